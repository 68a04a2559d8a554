/*
 * Shows a bare progress window that starts a download on a new thread in onCreate and mirrors the
 * runnable's messages in a progress bar and status text. The URL comes from a static that
 * SetLoadUrl must set before the activity starts. The back key sends a stop through a second
 * runnable and closes the window.
 */
package com.norsatia.downloaddialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Download window: runs a DownLoadRunnable for the URL set by SetLoadUrl and shows its progress.
 */
public class downloadActivity extends Activity {

    private static String mLoadUrl;

    private ProgressBar mProgressBar;
    private TextView mTextView;

    public static void SetLoadUrl(String url) {
        mLoadUrl = url;
    }

    /**
     * Bound to the main looper, so messages from the worker thread update the views on the UI
     * thread. Message 4 falls to default and is ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mTextView.setText("准备下载");
                    break;

                case 2:
                    // obj carries the boxed Integer percent sent by the runnable.
                    mProgressBar.setProgress((int) msg.obj);
                    mTextView.setText(String.format("正在下载:%d%%", (int) msg.obj));
                    break;

                case 8:
                    mProgressBar.setProgress(100);
                    mTextView.setText("下载完成");
                    finish();
                    break;

                case 16:
                    mTextView.setText("下载失败");
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        layout.addView(mProgressBar);
        mTextView = new TextView(this);
        layout.addView(mTextView);
        setContentView(layout);

        new Thread(new DownLoadRunnable(this, mLoadUrl, mHandler, false)).start();
    }

    @Override
    public void onBackPressed() {
        // Stops through the shared static flag and finishes at once, without waiting for the
        // worker to end.
        new Thread(new DownLoadRunnable(this, mLoadUrl, mHandler, true)).start();
        finish();
    }
}
