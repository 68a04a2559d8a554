package com.ss.android.common.applog;

import android.content.Context;

/**
 * Stand-in for Tea analytics' settings: what TeaConfigBuilder was given.
 */
public class TeaConfig {

    public Context context;
    public String appName;
    public String channel;
    public int aid;
}
