/*
 * Static helpers that log under one fixed tag, read manifest meta-data, probe assets and the
 * clipboard, and restart the app. Every helper except Logger and GetAppConfig reaches Android
 * through GetActivity, so MainActivity.mMainActivity must be set before they are called.
 */
package com.norsatia.yjzx;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers shared by the activities and the platform SDKs.
 */
public class ToolActivity {

    public static void Logger(String msg) {
        // The tests read logs back by this tag, so changing it hides them from ShadowLog lookups.
        Log.i("com.norsatia.yjzx", msg);
    }

    public static MainActivity GetActivity() {
        return MainActivity.mMainActivity;
    }

    /**
     * The manifest's meta-data value as text, or the default when the key is absent.
     */
    public static String GetAppConfig(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                // String.valueOf turns non-string meta-data into text, so a boolean true becomes
                // "true".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is only logged, and the default is then returned.
            Logger(e.toString());
        }
        return defaultValue;
    }

    public static int GetAssetFileLength(String name) throws IOException {
        InputStream stream = GetActivity().getAssets().open(name);
        // Takes available() on the freshly opened stream as the length. A missing asset throws
        // IOException to the caller.
        int len = stream.available();
        stream.close();
        return len;
    }

    public static boolean CheckOpenAssetFile(String name) {
        try {
            GetActivity().getAssets().open(name).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void CopyTextToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) GetActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String GetClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) GetActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Returns an empty string when there is no clip, the clip has no items, or its first item
        // carries no text.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    /**
     * Starts the app again from its launcher and ends this process.
     */
    public static void DoRestart(String msg) {
        Logger("DoRestart:" + msg);
        Context context = GetActivity();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TASK together with NEW_TASK drops the current task's activities, so the launcher
        // activity starts alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Ends this process right after the start request, so nothing after this call runs in it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
