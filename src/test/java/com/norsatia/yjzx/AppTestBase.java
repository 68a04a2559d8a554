/*
 * Base for Robolectric tests that boot the app through its real launcher chain and stand in for
 * the game. launch follows each started activity until MainActivity runs, then installs a proxy
 * that appends every callback's type and parsed JSON to two parallel lists, which last and the
 * subclasses read. setConfig edits manifest meta-data and must run before launch for start-up code
 * to see the change. idle advances the main looper's clock so that posted and delayed work runs.
 */
package com.norsatia.yjzx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way Android does and plays the game's side: a CSharpProxy that records callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Parallel lists: types.get(i) names the callback whose parsed payload is results.get(i).
     */
    final List<String> types = new ArrayList<>();
    final List<JSONObject> results = new ArrayList<>();
    /**
     * Activity classes in the order they were launched, ending with MainActivity.
     */
    final List<Class<?>> started = new ArrayList<>();
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void keepBuglyFromEndingTheVm() {
        // Bugly's handler ends the VM on a background crash unless a default handler was set first.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
    }

    @After
    public void destroyMain() {
        // Skips teardown when launch never ran or a test has already destroyed the activity.
        if (controller != null && !main.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void setConfig(String key, String value) {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the launcher activity and follows each started activity until MainActivity runs. */
    MainActivity launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<?> next = Class.forName(intent.getComponent().getClassName());
        while (next != MainActivity.class) {
            started.add(next);
            Activity activity = Robolectric.buildActivity(next.asSubclass(Activity.class), intent).setup().get();
            // Two seconds of looper time lets a splash's delayed hand-off fire before the next
            // started intent is read.
            idle(2000);
            intent = shadowOf(activity).getNextStartedActivity();
            next = Class.forName(intent.getComponent().getClassName());
        }
        started.add(next);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        // The proxy is set after setup, so callbacks sent during MainActivity start-up are not
        // recorded. A payload that is not JSON fails the test.
        main.SetProxy((type, json) -> {
            types.add(type);
            try {
                results.add(new JSONObject(json));
            } catch (Exception e) {
                throw new AssertionError(json, e);
            }
        });
        return main;
    }

    /** The last callback of this type, or null. */
    JSONObject last(String type) {
        int index = types.lastIndexOf(type);
        return index < 0 ? null : results.get(index);
    }

    /** Sends a command as the game does and lets the main looper run. */
    String exec(String command, String json) {
        String result = main.ExecCmd(command, json);
        // Ten milliseconds of looper time runs any work the command posted to the main thread.
        idle(10);
        return result;
    }
}
