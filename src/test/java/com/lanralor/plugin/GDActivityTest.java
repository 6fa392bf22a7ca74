/*
 * Robolectric tests of GDActivity's wiring: hooks reaching plug-ins, the home key, a control
 * listener that can consume keys, and game messages routed to a plug-in. registerRecorder appends
 * Recorder to the gd.plugins meta-data and reruns GDPluginService.init, so Recorder.calls shows
 * which hooks arrived. Routing failures are counted by their GDLog log lines.
 */
package com.lanralor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanralor.base.utils.GDPluginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDActivityTest {

    /** A plug-in that records the hooks it receives. */
    public static class Recorder {
        /**
         * This list is static and shared by all tests. It is cleared after registration, and again
         * before the key checks, to drop hooks from earlier steps.
         */
        static final List<String> calls = new ArrayList<String>();

        /**
         * The Object[] parameter is required, because callPlugins looks methods up by name with
         * exactly one Object[] parameter.
         */
        public void activity_onPause(Object[] list) {
            calls.add("onPause");
        }

        public void activity_onResume(Object[] list) {
            calls.add("onResume");
        }

        public void activity_onKeyDown(Object[] list) {
            calls.add("onKeyDown " + list[0]);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** The manifest's meta-data, as the app reads it. */
    private Bundle metaData() {
        // The test relies on this Bundle being the one the app reads as meta-data, so puts here
        // reach GDPluginService.init.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    private void registerRecorder() {
        // Appending keeps the manifest's plug-ins. getName gives the binary name with $, which
        // Class.forName needs, while the registry key is the simple name Recorder.
        metaData().putString("gd.plugins", metaData().getString("gd.plugins") + "," + Recorder.class.getName());
        GDPluginService.init(app);
        Recorder.calls.clear();
    }

    private static Object field(Object plugin, String name) throws Exception {
        java.lang.reflect.Field field = plugin.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(plugin);
    }

    @Test
    public void applicationAndActivityReachThePlugins() throws Exception {
        Activity activity = Robolectric.buildActivity(GDActivity.class).setup().get();
        assertSame(app, GDApplication.Instance);
        // GDPluginAdvertise is expected to come from the manifest's list and to keep the
        // application and the created activity in its private fields.
        assertSame(app, field(GDPluginService.getPlugin("GDPluginAdvertise"), "mApplication"));
        assertSame(activity, field(GDPluginService.getPlugin("GDPluginAdvertise"), "mActivity"));
    }

    @Test
    public void lifecycleReachesThePluginsAndRestartReplaysResumeBelowUnity2020() {
        registerRecorder();
        ActivityController<GDActivity> controller = Robolectric.buildActivity(GDActivity.class).setup();
        final int[] resumes = new int[1];
        // The callback is registered after setup, so the first resume is not counted. The
        // one-element array lets the anonymous class change the count.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { resumes[0]++; }
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        // restart() does not resume the activity, yet one resume is expected: without
        // unity.version meta-data, the activity reports a resume to the app's callbacks on
        // restart.
        controller.pause().stop().restart();
        assertEquals(1, resumes[0]);
        // With a 2020 version set, the second cycle adds no resume, so the count stays at one.
        metaData().putString("unity.version", "2020.3.1f1");
        controller.pause().stop().restart();
        assertEquals(1, resumes[0]);
        // The plug-ins saw the resume from setup and both pauses, but not the resume reported on
        // restart.
        assertEquals(List.of("onResume", "onPause", "onPause"), Recorder.calls);
    }

    @Test
    public void homeKeyStartsTheHomeScreen() {
        GDActivity activity = Robolectric.buildActivity(GDActivity.class).setup().get();
        activity.CallHomeKey();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
    }

    @Test
    public void controlListenerConsumesKeysBeforeTheActivity() {
        registerRecorder();
        GDActivity activity = Robolectric.buildActivity(GDActivity.class).setup().get();
        final List<KeyEvent> seen = new ArrayList<KeyEvent>();
        activity.setControlListener(new IActivityControlListener() {
            public boolean dispatchKeyEvent(KeyEvent event) {
                seen.add(event);
                return event.getKeyCode() == KeyEvent.KEYCODE_A;
            }

            public boolean dispatchGenericMotionEvent(MotionEvent event) {
                return false;
            }
        });
        Recorder.calls.clear();
        // The listener consumes KEYCODE_A, so the activity reports the key handled and no plug-in
        // sees it.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B));
        assertEquals(2, seen.size());
        // The listener saw both keys; only B reached the plug-ins' activity_onKeyDown.
        assertEquals(List.of("onKeyDown " + KeyEvent.KEYCODE_B), Recorder.calls);
    }

    @Test
    public void gameMessagesReachThePluginAndItsAnswerTheGame() {
        Robolectric.buildActivity(GDActivity.class).setup();
        GDActivity.GameSendMessageToSDK("{\"plugin\":\"GDPluginAdvertise\",\"method\":\"isRewardAdReady\"}");
        // Before any initial, the readiness reply has status 1. The line shows how the UnityPlayer
        // stub logs the GameObject, the method and the JSON.
        assertEquals(List.of("GDSDK.SDKSendMessageToGame {\"type\":\"5518\",\"status\":\"1\"}"), GameStart.replies());

        GDActivity.GameSendMessageToSDK("not json");
        GDActivity.GameSendMessageToSDK("{\"plugin\":\"Nobody\",\"method\":\"initial\"}");
        GDActivity.GameSendMessageToSDK("{\"plugin\":\"GDPluginAdvertise\",\"method\":\"nothing\"}");
        // Bad JSON, an unknown plug-in and a missing method each log exactly one GDLog line; the
        // earlier successful message logs none.
        assertEquals(3, ShadowLog.getLogsForTag("GDLog").size());
    }

    @Test
    public void gameMessagesFromAnotherThreadRunOnTheUiThread() throws Exception {
        Robolectric.buildActivity(GDActivity.class).setup();
        Thread game = new Thread(() -> GDActivity.GameSendMessageToSDK("{\"plugin\":\"GDPluginAdvertise\",\"method\":\"isRewardAdReady\"}"));
        game.start();
        game.join();
        // Robolectric's main looper runs posted work only when told to, so the message handed over
        // from the game thread has not run yet.
        assertEquals(List.of(), GameStart.replies());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, GameStart.replies().size());
    }
}
