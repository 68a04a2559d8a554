package com.dataeye.tracking.sdk.trackingAPI;

import android.app.Activity;

/**
 * Stand-in for DataEye tracking: keeps the activity last resumed and last paused.
 */
public class DCTrackingAgent {

    public static Activity resumed;
    public static Activity paused;

    public static void resume(Activity activity) {
        resumed = activity;
    }

    public static void pause(Activity activity) {
        paused = activity;
    }
}
