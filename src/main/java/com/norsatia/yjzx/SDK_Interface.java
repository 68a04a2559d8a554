/*
 * Lists what MainActivity forwards to the active platform SDK: the Android lifecycle and input
 * hooks it relays, a generic ExecCmd entry that takes a command name and JSON, and the named
 * account, pay, report and download-state commands.
 */
package com.norsatia.yjzx;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The platform SDK that MainActivity drives: its lifecycle and the game's account, pay and report
 * commands.
 */
public interface SDK_Interface {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean isFocus);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onBackPressed();

    String ExecCmd(String cmd, String jsonData);

    void SetUserListener();

    void DoInit();

    void Login(String jsonData);

    void Logout(String jsonData);

    void Pay(String jsonData);

    /**
     * SDK_Csmaster returns an empty string on success and the exception text on failure.
     */
    String UploadUserData(String jsonData);

    String GetDownLoadState(String jsonData);
}
