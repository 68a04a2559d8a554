package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the CS-Master SDK's splash: calls onSplashBefore when created, shows a plain
 * coloured screen for 1.5 s, then calls onSplashFinish.
 */
public abstract class CSMasterSplashActivity extends Activity {

    public abstract void onSplashBefore(Context context, Bundle savedInstanceState);

    public abstract void onSplashFinish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSplashBefore(this, savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(0xFF1E3C78);
        setContentView(splash);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashFinish();
            }
        }, 1500);
    }
}
