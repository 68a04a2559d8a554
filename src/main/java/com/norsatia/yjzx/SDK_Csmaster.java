/*
 * Maps the game's account, pay and report commands onto CSMasterSDK calls and turns the SDK's
 * results into DoCallBack calls on the main activity. onCreate must run first, because it copies
 * the activity references that every other method uses. Login and Logout only start a request;
 * their outcomes arrive through the listener that SetUserListener installs, so that listener must
 * be set before logging in. Failed SDK payments report type Error, while bad pay input reports
 * lowercase error.
 */
package com.norsatia.yjzx;

import android.app.Activity;
import android.os.Bundle;

import com.lib.csmaster.sdk.CSMasterSDK;

import org.json.JSONObject;

/**
 * SDK_Interface implementation backed by CSMasterSDK. Its results reach the game through DoCallBack;
 * the lifecycle hooks and key forwarding are SDK_None's.
 */
public class SDK_Csmaster extends SDK_None {

    /**
     * Both stay null until onCreate copies them from MainActivity's statics.
     */
    MainActivity mMainActivity = null;
    Activity mActivity = null;

    public SDK_Csmaster() {
        ToolActivity.Logger("Create Instance SDK_Csmaster");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mMainActivity = MainActivity.mMainActivity;
        mActivity = MainActivity.mActivity;
    }

    @Override
    public void SetUserListener() {
        CSMasterSDK.getInstance().setUserListener(new CSMasterSDK.UserListener() {
            @Override
            public void onLogin(String user) {
                ToolActivity.Logger("loginSuccess");
                // The SDK's user string is passed on unparsed as the payload.
                mMainActivity.DoCallBack("Login", true, user);
            }

            @Override
            public void onLogout(String msg) {
                ToolActivity.Logger("logoutSuccess");
                mMainActivity.DoCallBack("Logout", true, msg);
            }
        });
    }

    @Override
    public void DoInit() {
        CSMasterSDK.getInstance().init(mActivity, new CSMasterSDK.Callback() {
            @Override
            public void onResult(boolean success, String data) {
                mMainActivity.DoCallBack("DoInit", success, data);
            }
        });
    }

    @Override
    public void Login(String jsonData) {
        // jsonData is unused, and the outcome comes back through onLogin, not here.
        CSMasterSDK.getInstance().login(mActivity);
        ToolActivity.Logger("请求登陆");
    }

    @Override
    public void Logout(String jsonData) {
        CSMasterSDK.getInstance().logout(mActivity);
        ToolActivity.Logger("请求退出");
    }

    @Override
    public void Pay(String jsonData) {
        try {
            JSONObject messageJson = new JSONObject(jsonData);
            // getString throws JSONException when a key is missing, so if any of the five keys is
            // absent the code lands in the catch and no pay call is made.
            String json_id = messageJson.getString("json_id");
            String json_rmb = messageJson.getString("json_rmb");
            String json_shop_name = messageJson.getString("json_shop_name");
            String json_sid = messageJson.getString("json_sid");
            String json_attach = messageJson.getString("json_attach");

            CSMasterSDK.getInstance().pay(mActivity, json_id, json_rmb, json_shop_name, json_sid, json_attach, new CSMasterSDK.Callback() {
                @Override
                public void onResult(boolean success, String data) {
                    // A failed payment is reported under type Error with success false, not under
                    // Pay.
                    mMainActivity.DoCallBack(success ? "Pay" : "Error", success, data);
                }
            });
            ToolActivity.Logger(String.format("请求支付：玩家账号id=%s,支付金额=%s,商品名称=%s,区服id=%s,关联参数=%s", json_id, json_rmb, json_shop_name, json_sid, json_attach));
        } catch (Exception e) {
            ToolActivity.Logger(String.format("支付失败%s", e.toString()));
            mMainActivity.DoCallBack("error", false, e.toString());
        }
    }

    @Override
    public String UploadUserData(String jsonData) {

        // Stays empty on success, so the result is either an empty string or the exception text.
        String res = "";

        try {
            JSONObject messageJson = new JSONObject(jsonData);
            // A missing key throws before submitRoleData, so no partial report is sent, and the
            // exception text names that key.
            String type = messageJson.getString("type");
            String sid = messageJson.getString("sid");
            String roleid = messageJson.getString("roleid");
            String rolename = messageJson.getString("rolename");
            CSMasterSDK.getInstance().submitRoleData(mActivity, type, sid, roleid, rolename);
            ToolActivity.Logger(String.format("请求上报%s,sid=%s,roleid=%s,rolename=%s", type, sid, roleid, rolename));
        } catch (Exception e) {
            res = e.toString();
            mMainActivity.DoCallBack("Error", false, res);
        }

        return res;
    }

}
