/*
 * Startup screen: on start it reads the "platformSDK" app setting, picks the next screen from it,
 * launches that screen with no transition animation and finishes itself. Only the Csmaster value
 * leads to a separate splash screen. That screen is loaded by class name, so a build without that
 * class falls back to MainActivity.
 */
package com.norsatia.yjzx;

import android.app.Activity;
import android.content.Intent;

public class QYFirstActivity extends Activity {

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = null;
        String platform = ToolActivity.GetAppConfig(this, "platformSDK", "platformSDK_None");

        ToolActivity.Logger("platform:" + platform);

        switch (platform) {
            case "platformSDK_WebView":
                intent = new Intent(QYFirstActivity.this, MainActivity.class);
                break;
            case "platformSDK_Csmaster":
                try {
                    intent = new Intent(QYFirstActivity.this, Class.forName("com.norsatia.yjzx.SDK_Csmaster_SplashActivity"));
                } catch (Exception e) {
                    ToolActivity.Logger("platform splash missing:" + e);
                    intent = new Intent(QYFirstActivity.this, MainActivity.class);
                }
                break;
            default:
                intent = new Intent(QYFirstActivity.this, MainActivity.class);
                break;
        }

        startActivity(intent);
        // Zero resource ids turn off both the enter and exit animations, so the hand-off shows no
        // transition.
        overridePendingTransition(0, 0);
        finish();
    }
}
