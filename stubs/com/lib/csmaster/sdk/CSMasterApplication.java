package com.lib.csmaster.sdk;

import android.app.Application;

/**
 * Stand-in for the CS-Master SDK's application class: a plain Application.
 */
public class CSMasterApplication extends Application {
}
