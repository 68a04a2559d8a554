/*
 * No-op SDK_Interface used when no platform SDK applies. Lifecycle, login, logout and pay calls do
 * nothing, so the game can call the same interface in any build. The only active hook forwards key
 * presses to the game. Queries return fixed answers: null for command and upload results and
 * "false" for download state.
 */
package com.norsatia.yjzx;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public class SDK_None implements SDK_Interface {

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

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

        //监听手机按键，如音量键，并通知游戏
        MainActivity.mMainActivity.DoCallBack("OnKeyDown_Native", true, String.valueOf(keyCode));
        MainActivity.Logger("Android " + "onKeyDown:" + keyCode);

        // Returning false leaves the key unconsumed, so Android still applies its default
        // handling, such as volume changes or back navigation.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onBackPressed() {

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

    }

    @Override
    public void Login(String jsonData) {

    }

    @Override
    public void Logout(String jsonData) {

    }

    @Override
    public void Pay(String jsonData) {

    }

    @Override
    public String UploadUserData(String jsonData) {
        return null;
    }

    @Override
    public String GetDownLoadState(String jsonData) {
        // A fixed "false" string, the same reply SDK_WebView gives.
        return "false";
    }

}
