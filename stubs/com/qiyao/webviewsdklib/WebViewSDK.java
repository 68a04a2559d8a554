package com.qiyao.webviewsdklib;

import android.app.Activity;
import android.content.Context;

import com.qiyao.webviewsdklib.common.EventParam;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the WebView platform's sign-in and pay service, which is not rebuilt here. It keeps
 * what it is given and answers over EventBus: 10006 login (the user), 10007 logout, 10008 pay
 * (always unpaid: no PayResult).
 */
public class WebViewSDK {

    public static String gameId;
    public static String appId;
    public static String[] lastReport;

    public static void initWithAppIdAndChannelId(Context context, String gameId, String appId) {
        WebViewSDK.gameId = gameId;
        WebViewSDK.appId = appId;
    }

    public static void setLogoutWithLoginPage(Context context, boolean logoutWithLoginPage, boolean closeable) {
        // The stand-in has no login page to show.
    }

    public static void Login(Activity activity, String gameid, String channel) {
        Map<String, String> user = new HashMap<String, String>();
        user.put("gameid", gameid);
        user.put("channel", channel);
        EventBus.getDefault().post(new EventParam(10006, new JSONObject(user).toString()));
    }

    public static void Logout(Activity activity) {
        EventBus.getDefault().post(new EventParam(10007, "logout"));
    }

    public static void Pay(Context context, String id, String rmb, String shopName, String sid, String attach) {
        EventBus.getDefault().post(new EventParam(10008, null));
    }

    public static void LoginReport(Activity activity, String sid, String roleid, String rolename) {
        lastReport = new String[]{sid, roleid, rolename};
    }
}
