/*
 * Application subclass for the Csmaster platform build. In onCreate it fills a CSMasterConfig with
 * landscape mode, debug mode and the automatic authorization flag read from app config, then hands
 * it to the SDK. It stores itself in the static mContext before the config lookup, because that
 * lookup uses it.
 */
package com.norsatia.yjzx;

import android.content.Context;
import android.util.Log;

import com.cs.master.entity.CSMasterConfig;
import com.lib.csmaster.sdk.CSMasterApplication;
import com.lib.csmaster.sdk.CSMasterSDK;

/**
 * CS-Master的Application
 */
public class SDK_Csmaster_Application extends CSMasterApplication {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化Application
        CSMasterConfig config = new CSMasterConfig();
        config.setLandscape(true); //游戏横屏方向
        config.setDebug(true); //调试开关

        mContext = this;

        // Only the exact text "true" enables it. The default "true" applies when the key is
        // absent.
        Boolean openAccredit = ToolActivity.GetAppConfig(mContext, "openAccredit", "true").equals("true");
        Log.i("com.norsatia.yjzx", String.format("自动权限：%s", String.valueOf(openAccredit)));

        config.setOpenAccredit(openAccredit); //开启自动授权

        CSMasterSDK.getInstance().initApplication(this, config);
    }

}
