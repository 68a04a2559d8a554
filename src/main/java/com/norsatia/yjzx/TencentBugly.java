/*
 * Wraps Bugly crash reporting. InitBugly reads app config to decide whether to start Bugly and in
 * which mode. The setters pass channel, version and package tags to CrashReport, using the main
 * activity as context.
 */
package com.norsatia.yjzx;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

public class TencentBugly {

    public static void InitBugly() {

        String openBugly = ToolActivity.GetAppConfig(ToolActivity.GetActivity(), "openBugly", "true");
        // Only the exact text "false" disables Bugly; a missing key defaults to enabled.
        if (openBugly.equals("false")) {
            ToolActivity.Logger("unUse Bugly");
        } else {

            String buglyDebug = ToolActivity.GetAppConfig(ToolActivity.GetActivity(), "buglyDebug", "false");
            // Debug mode is on only when buglyDebug is exactly "true". The config is read through
            // ToolActivity, while the context passed here comes from CommonHelper.
            CrashReport.initCrashReport(CommonHelper.GetMainActivity(), "YOUR_BUGLY_APP_ID", buglyDebug.equals("true"));

            Log.i("com.norsatia.yjzx", "Bugly_Init");
        }
    }

    //设置渠道id，Bugly崩溃统计后台可按渠道区分崩溃
    public static void SetChannel(String ch) {
        CrashReport.setAppChannel(CommonHelper.GetMainActivity(), ch);
    }

    //设置游戏版本，Bugly崩溃统计后台可按版本区分崩溃
    public static void SetAppVersion(String version) {
        CrashReport.setAppVersion(CommonHelper.GetMainActivity(), version);
    }

    //设置游戏包名，Bugly崩溃统计后台可按包名区分崩溃
    public static void SetPackage(String packageName) {
        CrashReport.setAppPackage(CommonHelper.GetMainActivity(), packageName);
    }

}
