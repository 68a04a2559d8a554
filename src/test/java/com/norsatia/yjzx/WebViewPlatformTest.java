/*
 * Runs the WebView platform end to end: each test launches the app with that platform chosen,
 * sends game commands through exec and checks the callbacks the game got through last and types.
 * The WebViewSDK stub answers as EventBus messages, so tests also post EventParam messages
 * themselves to act as the SDK. The float menu view, added to the activity's content on login,
 * shows the UI side, and the tracking stubs' static fields show which lifecycle calls got through.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.qiyao.webviewsdklib.WebViewSDK;
import com.qiyao.webviewsdklib.common.EventParam;
import com.qiyao.webviewsdklib.common.PayResult;
import com.ss.android.common.applog.TeaAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class WebViewPlatformTest extends AppTestBase {

    /**
     * Its fields line up with WebViewSDK.Pay's id, rmb, shopName, sid and attach parameters.
     */
    private static final String PAY = "{\"json_id\":\"u1\",\"json_rmb\":\"6\",\"json_shop_name\":\"gems\",\"json_sid\":\"s1\",\"json_attach\":\"a\"}";

    private ViewGroup content;

    /**
     * The platform is set before launch(), and the tests then expect MainActivity.sdkInterface to
     * be an SDK_WebView.
     */
    @Before
    public void launchOnWebView() throws Exception {
        setConfig("platformSDK", "platformSDK_WebView");
        launch();
        content = main.findViewById(android.R.id.content);
    }

    /**
     * addContentView appends to the content view, so the float menu is the last child right after
     * login.
     */
    private View floatMenu() {
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void initLoginAndLogoutReachTheGame() throws Exception {
        assertTrue(MainActivity.sdkInterface instanceof SDK_WebView);
        // Set by the stub's initWithAppIdAndChannelId during launch.
        assertEquals("55", WebViewSDK.gameId);
        exec("DoInit", "");
        assertEquals("true", last("DoInit").getString("IsSuccess"));

        int views = content.getChildCount();
        exec("Login", "{}");
        JSONObject user = new JSONObject(last("Login").getString("JsonStr"));
        assertEquals("55", user.getString("gameid"));
        assertEquals("yjzxsy_yly", user.getString("channel"));
        // Login must add exactly one view, the float menu.
        assertEquals(views + 1, content.getChildCount());
        assertEquals(View.VISIBLE, floatMenu().getVisibility());

        exec("Logout", "{}");
        assertEquals("true", last("Logout").getString("IsSuccess"));
        // Logout hides the menu but leaves it in place.
        assertEquals(View.GONE, floatMenu().getVisibility());

        // A login event posted after logout, with null args, must not produce a second Login
        // callback.
        EventBus.getDefault().post(new EventParam(10006, null));
        assertEquals(1, types.stream().filter("Login"::equals).count());
    }

    @Test
    public void payAnswersUnpaidAndReportsErrors() throws Exception {
        // The stub always posts pay with null args, which must become an Error callback and no Pay
        // callback.
        exec("Pay", PAY);
        assertEquals("false", last("Error").getString("IsSuccess"));
        assertNull(last("Pay"));

        exec("Pay", "{\"json_id\":\"u1\"}");
        // Missing pay fields give an "error" callback in lower case, a different type from "Error"
        // above.
        assertEquals("false", last("error").getString("IsSuccess"));

        EventBus.getDefault().post(new EventParam(10008, new PayResult("order-9")));
        // The game receives PayResult's toString as JsonStr.
        assertEquals("order-9", last("Pay").getString("JsonStr"));
    }

    @Test
    public void loginReportReachesTheSdk() throws Exception {
        exec("UploadUserData", "{\"type\":\"loginReport\",\"sid\":\"s1\",\"roleid\":\"r1\",\"rolename\":\"hero\"}");
        // sid, roleid and rolename reach LoginReport in that order.
        assertArrayEquals(new String[]{"s1", "r1", "hero"}, WebViewSDK.lastReport);
        assertNull(last("Error"));

        exec("UploadUserData", "{\"type\":\"loginReport\",\"roleid\":\"r1\",\"rolename\":\"hero\"}");
        // Without sid, the report gives an Error callback.
        assertEquals("false", last("Error").getString("IsSuccess"));
    }

    @Test
    public void lifecycleReachesTrackingAndDestroyCleansUp() throws Exception {
        // Launching alone must already have reached both trackers' resume.
        assertEquals(main, DCTrackingAgent.resumed);
        assertEquals(main, TeaAgent.resumed);
        assertEquals("yjzxsy_yly", TeaAgent.config.appName);
        // The key code reaches the game as decimal text.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(String.valueOf(KeyEvent.KEYCODE_VOLUME_DOWN), last("OnKeyDown_Native").getString("JsonStr"));

        exec("Login", "{}");
        int views = content.getChildCount();
        SDK_WebView sdk = (SDK_WebView) MainActivity.sdkInterface;
        controller.pause();
        assertEquals(main, DCTrackingAgent.paused);
        assertEquals(main, TeaAgent.paused);
        controller.stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(sdk));
        // Destroy must unregister the SDK from EventBus and remove the float menu, leaving one
        // fewer child.
        assertEquals(views - 1, content.getChildCount());
    }
}
