/*
 * Covers MainActivity's behaviour as the game sees it: the launch chain, the start-up splash and
 * SDK choice, callbacks through the proxy, battery, signal and clipboard commands, restart and
 * exit, key forwarding and Bugly settings. Each test launches the app and drives it through exec
 * or direct calls. It then checks the recorded callbacks, the shadowed system services, or the log
 * lines written under the app's tag.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    /**
     * Matches whole messages, so a log line with extra text does not count.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("com.norsatia.yjzx").stream().anyMatch(item -> item.msg.equals(text));
    }

    @Test
    public void launcherOpensMainActivityAndWebViewSplashHandsOn() throws Exception {
        launch();
        // With no platform meta-data, the launcher hands straight to MainActivity.
        assertEquals(Arrays.asList(QYFirstActivity.class, MainActivity.class), started);

        // An unknown platform name still ends at MainActivity, as does the WebView splash below.
        setConfig("platformSDK", "platformSDK_Unknown");
        Intent next = shadowOf(Robolectric.buildActivity(QYFirstActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        next = shadowOf(Robolectric.buildActivity(SDK_WebView_SplashActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startShowsSplashWithTipsAndCreatesTheSdk() throws Exception {
        launch();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The splash is the last child added to the content view, holding an image and a tip text.
        RelativeLayout splash = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        ImageView image = (ImageView) splash.getChildAt(0);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());
        String tip = ((TextView) splash.getChildAt(1)).getText().toString();
        assertTrue(tip, tip.startsWith("Tip: "));

        // With no platform configured, the SDK falls back to SDK_None. Start-up also initialises
        // Bugly and hands the voice engine this activity.
        assertTrue(MainActivity.sdkInterface instanceof SDK_None);
        assertTrue(logged("Bugly_Init"));
        assertEquals(main, GCloudVoiceEngine.getInstance().activity);

        exec("HideCustomSplash", "");
        // Three seconds of looper time lets the hide run and log its line. Once the splash is
        // gone, a second call logs the skip line instead.
        idle(3000);
        assertTrue(logged("隐藏自定义闪屏"));
        assertEquals(View.GONE, splash.getVisibility());
        exec("HideCustomSplash", "");
        assertTrue(logged("跳过隐藏自定义闪屏"));
    }

    @Test
    public void callbacksReachTheProxyOnlyWhenSet() throws Exception {
        launch();
        // DoCallBack sends IsSuccess as the text true or false and the payload as JsonStr.
        main.DoCallBack("Test", true, "hello");
        assertEquals("true", last("Test").getString("IsSuccess"));
        assertEquals("hello", last("Test").getString("JsonStr"));

        // With no proxy set, the callback is only logged, with the unheard type named in the
        // message.
        main.SetProxy(null);
        main.DoCallBack("Unheard", false, "x");
        assertTrue(logged("SDK 回调:c#未设置,无法回调至C#方法：Unheard"));
    }

    @Test
    public void batteryBroadcastsBecomeCallbacks() throws Exception {
        launch();
        // The interval is passed as text. The battery values then come from a broadcast rather
        // than from waiting for the interval.
        exec("StartListenerBattery", "{\"interval\":\"1000\"}");
        main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 30).putExtra("scale", 60).putExtra("status", 2).putExtra("plugged", 1));
        idle(10);
        JSONObject battery = new JSONObject(last("Battery").getString("JsonStr"));
        assertEquals("30", battery.getString("current"));
        assertEquals("60", battery.getString("total"));
        // percent is level over scale, so 30 of 60 gives 50.
        assertEquals("50", battery.getString("percent"));
        assertEquals("2", battery.getString("status"));
        assertEquals("1", battery.getString("chargePlug"));
    }

    @Test
    public void signalChangesReportTypeAndLevels() throws Exception {
        launch();
        TelephonyManager telephony = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        // Listening starts before the signal changes. The test reads each MobNetWork result right
        // after setSignalStrength without idling, and expects EDGE to be reported as 2g along with
        // these RSSI-derived levels.
        exec("StartListenMobNetwork", "");
        List<CellSignalStrength> gsm = List.of(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-75).build());
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(gsm).build());
        JSONObject mobile = new JSONObject(last("MobNetWork").getString("JsonStr"));
        assertEquals("2g", mobile.getString("xType"));
        assertEquals(-75, mobile.getInt("signalLevel"));
        assertEquals(4, mobile.getInt("iconLevel"));

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Once Wi-Fi is the active network, the same signal event reports the Wi-Fi RSSI instead
        // of the cell one.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-60);
        shadowOf((WifiManager) main.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(gsm).build());
        JSONObject wifiResult = new JSONObject(last("MobNetWork").getString("JsonStr"));
        assertEquals("wifi", wifiResult.getString("xType"));
        assertEquals(-60, wifiResult.getInt("signalLevel"));
        assertEquals(2, wifiResult.getInt("iconLevel"));
    }

    @Test
    public void clipboardRoundTrip() throws Exception {
        launch();
        // The non-ASCII sample checks that the exact string survives both ways through the
        // clipboard.
        exec("CopyTextToClipboard", "邀请码 A1B2");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 A1B2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请码 A1B2", exec("GetClipboardText", ""));
    }

    @Test
    public void restartStartsTheLauncherAndExitFinishes() throws Exception {
        launch();
        exec("DoRestart", "");
        // The restart intent targets the launcher activity, and ShadowProcess records the kill
        // instead of ending the test VM.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(QYFirstActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Clearing the record lets Exit's own kill be checked apart from the restart's.
        ShadowProcess.clearKilledProcesses();
        exec("Exit", "");
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void keyPressReachesTheGame() throws Exception {
        launch();
        // The key code reaches the game as its decimal string.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(String.valueOf(KeyEvent.KEYCODE_VOLUME_UP), last("OnKeyDown_Native").getString("JsonStr"));
    }

    @Test
    public void buglyFollowsItsSettings() throws Exception {
        launch();
        // The Bugly setters are called by class name and method name through ReflectionHelper.
        ReflectionHelper.Execute(TencentBugly.class.getName(), "SetChannel", "channel_7");
        ReflectionHelper.Execute(TencentBugly.class.getName(), "SetAppVersion", "1.2.3");
        assertEquals("channel_7", CrashReport.getAppChannel());
        assertEquals("1.2.3", CrashReport.getAppVer());

        // Clearing the log first means a Bugly_Init line could only come from the re-run
        // InitBugly. With openBugly set to false, that call must log unUse Bugly instead.
        ShadowLog.clear();
        setConfig("openBugly", "false");
        TencentBugly.InitBugly();
        assertTrue(logged("unUse Bugly"));
        assertFalse(logged("Bugly_Init"));
    }
}
