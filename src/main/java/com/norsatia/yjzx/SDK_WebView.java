/*
 * Platform adapter for the WebView SDK build. MainActivity's lifecycle and game commands arrive
 * through SDK_Interface, and results go back to the game through MainActivity.DoCallBack as a
 * name, a success flag and a payload. onCreate must run first: it copies the static MainActivity
 * references that the other methods use, initialises the analytics agent and the WebView SDK, and
 * subscribes to EventBus. Login, logout and pay results come back later as EventBus events handled
 * in onMessageEvent, which also shows or hides the floating menu. onDestroy unsubscribes and tears
 * the menu down.
 */
package com.norsatia.yjzx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.qiyao.webviewsdklib.WebViewSDK;
import com.qiyao.webviewsdklib.common.EventParam;
import com.qiyao.webviewsdklib.common.PayResult;
import com.qiyao.webviewsdklib.floatmenu.FloatLogoMenu;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SDK_WebView implements SDK_Interface{

    /**
     * Set in onCreate from MainActivity's statics and null until then.
     */
    MainActivity mMainActivity = null;
    Activity mActivity = null;
    Context mMainContext;
    /**
     * Created by the first showFloat call and reset to null by destroyFloat.
     */
    private FloatLogoMenu mFloatMenu;

    /**
     * 0 until onCreate finishes WebView SDK initialisation, then 1. DoInit reports it to the game.
     */
    private int initStatus = 0; //初始化状态码


    public SDK_WebView() {
        ToolActivity.Logger("Create Instance SDK_WebView");
    }

    //DKM
    private void InitDKM() {

    }

    /**
     * Configures the analytics agent from app config. ttid must be numeric: parseInt throws
     * NumberFormatException on anything else, which aborts onCreate before the WebView SDK is
     * initialised.
     */
    private void InitTeaAgent() {
        String APPSX = ToolActivity.GetAppConfig(mMainContext, "APPSX", "yjzxsy_yly");
        String channelName = ToolActivity.GetAppConfig(mMainContext, "channelName", "yjzxsy_yly");
        String ttid = ToolActivity.GetAppConfig(mMainContext, "ttid", "0");

        TeaAgent.init(TeaConfigBuilder.create(mMainContext)
                .setAppName(APPSX)
                .setChannel(channelName)
                .setAid(Integer.parseInt(ttid))
                .createTeaConfig());
    }

    /**
     * Requires sid, roleid and rolename in the message. A missing key throws JSONException inside
     * the UI-thread task and reaches the game as an "Error" callback; it is not returned from
     * UploadUserData.
     */
    private void loginReport(final JSONObject messageJson) {

        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String sid = messageJson.getString("sid");
                    String roleid = messageJson.getString("roleid");
                    String rolename = messageJson.getString("rolename");
                    WebViewSDK.LoginReport(mMainActivity, sid, roleid, rolename);
                    ToolActivity.Logger(String.format("请求登陆上报,sid=%s,roleid=%s,rolename=%s", sid, roleid, rolename));
                } catch (Exception e) {
                    e.printStackTrace();
                    mMainActivity.DoCallBack("Error", false, e.toString());
                }
            }
        });


    }

    /**
     * Only logs the sid on the UI thread; nothing is passed to the WebView SDK.
     */
    private void registerReport(final JSONObject messageJson) {

        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ToolActivity.Logger(String.format("请求注册上报,sid=%s", messageJson.getString("sid")));
                } catch (Exception e) {
                    e.printStackTrace();
                    mMainActivity.DoCallBack("Error", false, e.toString());
                }
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        mMainActivity = MainActivity.mMainActivity;
        mMainContext = MainActivity.mContext;
        mActivity = MainActivity.mActivity;

        InitDKM();
        InitTeaAgent();

        String gameId = ToolActivity.GetAppConfig(mMainActivity, "gameid", "55");
        String appId = ToolActivity.GetAppConfig(mMainContext, "appId", "YOUR_APP_ID");
        WebViewSDK.initWithAppIdAndChannelId(mMainContext, gameId, appId);
        // Set only after init returns without throwing.
        initStatus = 1;

        // Pairs with the unregister in onDestroy. Without it, onMessageEvent would never receive
        // the SDK's login, logout or pay results.
        EventBus.getDefault().register(this);
        WebViewSDK.setLogoutWithLoginPage(mMainContext,false,false);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {
        DCTrackingAgent.resume(mMainActivity);
        TeaAgent.onResume(mMainActivity);
    }

    @Override
    public void onPause() {
        DCTrackingAgent.pause(mMainActivity);
        TeaAgent.onPause(mMainActivity);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        destroyFloat();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override // 接受窗口对象焦点改变
    public void onWindowFocusChanged(boolean isFocus) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (mMainActivity != null) {

            //监听手机按键，如音量键，并通知游戏
            mMainActivity.DoCallBack("OnKeyDown_Native", true, String.valueOf(keyCode));
            ToolActivity.Logger("Android " + "onKeyDown:" + keyCode);
            // Returning true consumes the key, so default handling such as back navigation does
            // not run while mMainActivity is set.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onBackPressed() {
        ToolActivity.Logger("onBackPressed");
    }

    @Override
    public String ExecCmd(String cmd, String jsonData) {
        return null;
    }

    @Override
    public void SetUserListener() {

    }

    @Override
    public void DoInit() {

        // The success flag is true only once onCreate has reached initStatus 1. The payload is the
        // status as text, "1" or "0".
        mMainActivity.DoCallBack("DoInit", initStatus == 1, String.valueOf(initStatus));

    }

    @Override
    public void Login(String jsonData) {
        String gameid = ToolActivity.GetAppConfig(mMainActivity, "gameid", "55");
        // The channel comes from the "pkg" key here, while InitTeaAgent reads "channelName". Both
        // default to the same text.
        String channelName = ToolActivity.GetAppConfig(mMainActivity, "pkg", "yjzxsy_yly");
        WebViewSDK.Login(mMainActivity, gameid, channelName);

        ToolActivity.Logger(String.format("请求登陆：gameid=%s,pkg=%s", gameid, channelName));
    }

    @Override
    public void Logout(String jsonData) {

        // Runs on the UI thread. The result arrives later as event 10007 in onMessageEvent.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewSDK.Logout(mActivity);
                ToolActivity.Logger("请求退出");
            }
        });

    }

    @Override
    public void Pay(String jsonData) {
        try {
            //json_id 玩家账号id
            //json_rmb 支付金额
            //json_shop_name 商品名称
            //json_sid 区服id
            //json_attach 关联参数
            JSONObject messageJson = new JSONObject(jsonData);
            // A missing field throws JSONException before Pay is called. The game then gets an
            // "error" callback in lower case, not the "Error" name used elsewhere in this class.
            String json_id = messageJson.getString("json_id");
            String json_rmb = messageJson.getString("json_rmb");
            String json_shop_name = messageJson.getString("json_shop_name");
            String json_sid = messageJson.getString("json_sid");
            String json_attach = messageJson.getString("json_attach");

            WebViewSDK.Pay(mMainContext, json_id, json_rmb, json_shop_name, json_sid, json_attach);
            ToolActivity.Logger(String.format("请求支付：玩家账号id=%s,支付金额=%s,商品名称=%s,区服id=%s,关联参数=%s", json_id, json_rmb, json_shop_name, json_sid, json_attach));
        } catch (Exception e) {
            ToolActivity.Logger(String.format("支付失败%s", e.toString()));
            mMainActivity.DoCallBack("error", false, e.toString());
        }
    }

    @Override
    public String UploadUserData(String jsonData) {

        // Returns an empty string once the message is parsed and dispatched, even though the
        // report itself runs later on the UI thread. An unknown type is ignored and also returns
        // empty. Bad JSON or a missing type key returns the exception text.
        String res = "";

        try {
            JSONObject messageJson = new JSONObject(jsonData);

            String type = messageJson.getString("type");

            switch (type) {
                case "loginReport":
                    loginReport(messageJson);
                    break;
                case "registerReport":
                    registerReport(messageJson);
                    break;
            }
        } catch (Exception e) {
            res = e.toString();
        }

        return res;
    }

    @Override
    public String GetDownLoadState(String jsonData) {
        return "false";
    }

    /**
     * 显示悬浮球
     */
    public void showFloat() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first call only builds the menu through setDefault. Later calls show the
                // existing menu, which hideFloat may have hidden.
                if (mFloatMenu == null) {
                    mFloatMenu = new FloatLogoMenu.Builder().setDefault(mActivity);
                } else {
                    mFloatMenu.show();
                }
            }
        });

    }

    /**
     * 隐藏悬浮球
     */
    public void hideFloat() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFloatMenu != null) {
                    mFloatMenu.hide();
                }
            }
        });

    }

    /**
     * 销毁悬浮球
     */
    public void destroyFloat() {
        // Runs on the calling thread, unlike showFloat and hideFloat. Clearing the field makes the
        // next showFloat build a new menu.
        if (mFloatMenu != null) {
            mFloatMenu.destoryFloat();
        }
        mFloatMenu = null;
    }


    /**
     * 1.接收sdk方法回调
     * 2.传递游戏需要参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventParam event) {
        /**
         *  登录 10006
         *  注销 10007
         *  支付 10008
         */
        if (event.getType() == 10006) {
            //登录，传登录正常后的用户参数
            String paramUser = (String) event.getArgs();
            // A null user payload is ignored: no menu and no callback.
            if (paramUser != null) {
                showFloat();
                ToolActivity.Logger("loginSuccess");
                if (mMainActivity != null) {
                    mMainActivity.DoCallBack("Login", true, paramUser);
                }
            }
        }
        if (event.getType() == 10007) {
            hideFloat();
            // Logout hides the menu and reports success whatever the payload is, even null.
            String paramUser = (String) event.getArgs();
            ToolActivity.Logger("logoutSuccess");
            if (mMainActivity != null) {
                mMainActivity.DoCallBack("Logout", true, paramUser);
            }
        }
        if (event.getType() == 10008) {
            PayResult paramPay = (PayResult) event.getArgs();
            // A null PayResult counts as a failed payment and is sent as an "Error" callback with
            // an empty payload.
            if (paramPay != null) {
                ToolActivity.Logger("paySuccess");
                if (mMainActivity != null) {
                    mMainActivity.DoCallBack("Pay", true, paramPay.toString());
                }
            } else {
                ToolActivity.Logger("payError");
                if (mMainActivity != null) {
                    mMainActivity.DoCallBack("Error", false, "");
                }
            }
        }
    }

}
