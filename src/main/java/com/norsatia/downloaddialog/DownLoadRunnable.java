/*
 * Streams a URL into the app's external files directory on a worker thread and then opens the
 * package installer on the file. A stop instance does no download; it only raises a flag that the
 * running download polls. The flag is static, so a stop instance can reach a download that another
 * instance started.
 */
package com.norsatia.downloaddialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.norsatia.yjzx.ToolActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the game's APK and hands it to the installer, or stops the download that is running.
 * Messages to the handler: 1 prepare, 2 progress (obj = percent), 8 done, 16 failed, 4 stopped.
 */
public class DownLoadRunnable implements Runnable {

    /**
     * Cleared at the start of each download, so a stop sent before a download begins has no
     * effect.
     */
    private static volatile boolean mStopRequested = false;

    private final Context mContext;
    private final String mUrl;
    private final Handler mHandler;
    private final boolean mStop;

    public DownLoadRunnable(Context context, String url, Handler handler, boolean stop) {
        mContext = context;
        mUrl = url;
        mHandler = handler;
        mStop = stop;
    }

    @Override
    public void run() {
        if (mStop) {
            mStopRequested = true;
            mHandler.sendEmptyMessage(4);
            return;
        }

        mStopRequested = false;
        mHandler.sendEmptyMessage(1);
        File file = null;
        try {
            URL url = new URL(mUrl);
            file = new File(mContext.getExternalFilesDir(null), new File(url.getPath()).getName());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            long done = 0;
            int percent = 0;
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while (!mStopRequested && (count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    done += count;
                    // A message goes out only when the integer percent rises: with total 200000, a
                    // first 8192-byte read gives 819200 / 200000 = 4, so 4 is sent. When the
                    // length is unknown, getContentLength gives -1 and no progress is sent at all.
                    if (total > 0 && done * 100 / total > percent) {
                        percent = (int) (done * 100 / total);
                        mHandler.obtainMessage(2, percent).sendToTarget();
                    }
                }
            } finally {
                output.close();
                input.close();
                connection.disconnect();
            }

            // The worker notices a stop at its next loop check, deletes the partial file and sends
            // nothing, because the stop instance already sent 4.
            if (mStopRequested) {
                ToolActivity.Logger("下载已停止:" + mUrl);
                file.delete();
                return;
            }
            mHandler.sendEmptyMessage(8);
            Install(file);
        } catch (Exception e) {
            ToolActivity.Logger("下载失败:" + e.toString());
            if (file != null) {
                file.delete();
            }
            mHandler.sendEmptyMessage(16);
        }
    }

    private void Install(final File file) {
        // Posted to the same Handler after message 8, so the done message is handled before the
        // installer opens.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }
}
