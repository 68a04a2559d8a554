/*
 * Runs the Csmaster platform end to end. It selects the platform through meta-data before launch,
 * then checks the launch chain, the SDK settings the application applies, and that account and pay
 * commands come back as proxy callbacks of the expected types.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lib.csmaster.sdk.CSMasterSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class CsmasterPlatformTest extends AppTestBase {

    @Before
    public void launchOnCsmaster() throws Exception {
        setConfig("platformSDK", "platformSDK_Csmaster");
        launch();
    }

    @Test
    public void launchGoesThroughTheSplashAndTheApplicationConfiguresTheSdk() throws Exception {
        assertEquals(Arrays.asList(QYFirstActivity.class, SDK_Csmaster_SplashActivity.class, MainActivity.class), started);
        assertTrue(MainActivity.sdkInterface instanceof SDK_Csmaster);
        assertTrue(CSMasterSDK.getInstance().config.openAccredit);

        // Re-running the application's onCreate after this change shows that openAccredit follows
        // the meta-data rather than a fixed value.
        setConfig("openAccredit", "false");
        ((SDK_Csmaster_Application) RuntimeEnvironment.getApplication()).onCreate();
        assertFalse(CSMasterSDK.getInstance().config.openAccredit);
    }

    @Test
    public void accountCommandsReachTheGame() throws Exception {
        exec("DoInit", "");
        assertEquals("true", last("DoInit").getString("IsSuccess"));

        // The listener must be in place before Login, because the login result arrives only
        // through it.
        exec("SetUserListener", "");
        exec("Login", "{}");
        JSONObject user = new JSONObject(last("Login").getString("JsonStr"));
        assertEquals(main.getPackageName(), user.getString("package"));

        exec("Logout", "{}");
        assertEquals("true", last("Logout").getString("IsSuccess"));
    }

    @Test
    public void payIsUnpaidAndMissingKeysAreReported() throws Exception {
        // A complete request that the SDK leaves unpaid comes back as Error with the SDK's text. A
        // request with missing keys is caught locally and reported under lowercase error.
        exec("Pay", "{\"json_id\":\"u1\",\"json_rmb\":\"6\",\"json_shop_name\":\"gems\",\"json_sid\":\"s1\",\"json_attach\":\"a\"}");
        assertEquals("unpaid", last("Error").getString("JsonStr"));

        exec("Pay", "{\"json_id\":\"u1\"}");
        assertEquals("false", last("error").getString("IsSuccess"));

        exec("UploadUserData", "{\"type\":\"loginReport\",\"sid\":\"s1\",\"roleid\":\"r1\"}");
        // The missing rolename key shows up in the returned exception text.
        assertTrue(last("Error").getString("JsonStr").contains("rolename"));
    }
}
