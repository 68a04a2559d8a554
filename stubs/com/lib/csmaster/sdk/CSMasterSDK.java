/*
 * One shared instance answers each call at once: init succeeds only after initApplication stored a
 * config, login reports a numbered guest uid to the listener, and pay succeeds only when paid is
 * true.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.app.Application;

import com.cs.master.entity.CSMasterConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the CS-Master sign-in and pay service, which is not rebuilt here. It keeps what it
 * is given; login answers with a guest user, pay answers unpaid unless a test sets paid.
 */
public class CSMasterSDK {

    public interface Callback {
        void onResult(boolean success, String data);
    }

    public interface UserListener {
        void onLogin(String user);

        void onLogout(String msg);
    }

    private static final CSMasterSDK instance = new CSMasterSDK();

    public CSMasterConfig config;
    public boolean paid = false;
    public String[] lastRoleData;
    private UserListener userListener;
    private int logins = 0;

    public static CSMasterSDK getInstance() {
        return instance;
    }

    public void initApplication(Application application, CSMasterConfig config) {
        this.config = config;
    }

    public void init(Activity activity, Callback callback) {
        callback.onResult(config != null, config != null ? "init" : "initApplication was not called");
    }

    public void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public void login(Activity activity) {
        logins++;
        Map<String, String> user = new HashMap<String, String>();
        user.put("uid", "guest" + logins);
        user.put("package", activity.getPackageName());
        if (userListener != null) {
            userListener.onLogin(new JSONObject(user).toString());
        }
    }

    public void logout(Activity activity) {
        if (userListener != null) {
            userListener.onLogout("logout");
        }
    }

    public void pay(Activity activity, String id, String rmb, String shopName, String sid, String attach, Callback callback) {
        callback.onResult(paid, paid ? "paid:" + id + ":" + rmb : "unpaid");
    }

    public void submitRoleData(Activity activity, String type, String sid, String roleid, String rolename) {
        lastRoleData = new String[]{type, sid, roleid, rolename};
    }
}
