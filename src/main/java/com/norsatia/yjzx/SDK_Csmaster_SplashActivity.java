/*
 * Splash screen for the Csmaster build, opened by class name from QYFirstActivity. The SDK base
 * class drives the splash; when it reports completion, this activity starts MainActivity and
 * finishes so that back does not return to it.
 */
package com.norsatia.yjzx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lib.csmaster.sdk.CSMasterSplashActivity;

/**
 * CS-Master的SplashActivity
 */
public class SDK_Csmaster_SplashActivity extends CSMasterSplashActivity {

    @Override
    public void onSplashBefore(Context context, Bundle savedInstanceState) {
        //闪屏页前的操作
    }

    @Override
    public void onSplashFinish() {
        //闪屏页结束后
        Intent intent = new Intent(SDK_Csmaster_SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
