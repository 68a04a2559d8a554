package com.ss.android.common.applog;

import android.app.Activity;

/**
 * Stand-in for Tea analytics: keeps its settings and the activity last resumed and last paused.
 */
public class TeaAgent {

    public static TeaConfig config;
    public static Activity resumed;
    public static Activity paused;

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static void onResume(Activity activity) {
        resumed = activity;
    }

    public static void onPause(Activity activity) {
        paused = activity;
    }
}
