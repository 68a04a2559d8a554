/*
 * Pass-through splash screen. As soon as it starts, it launches MainActivity with no transition
 * animation and finishes itself. It keeps a static reference to the current instance, set in
 * onCreate, and uses it for those calls.
 */
package com.norsatia.yjzx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SDK_WebView_SplashActivity extends Activity {

    private static Activity mDKMSPLActivity;
    private static final int DKM_SPLASHFINISH = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDKMSPLActivity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();

        ToolActivity.Logger("闪屏开始");

        Intent intent = new Intent(mDKMSPLActivity, MainActivity.class);

        startActivity(intent);
        mDKMSPLActivity.overridePendingTransition(0, 0);
        mDKMSPLActivity.finish();

    }


}
