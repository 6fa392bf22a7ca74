/*
 * Tests the two launch activities. GDSplash forwards its launch to GDActivity and finishes inside
 * onCreate. GDSplashActivity, built on the channel SDK's splash stub, asks for privacy consent
 * once and enters GDActivity at once on later launches; on decline it exits the process without
 * storing consent.
 */
package com.lanralor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class GDSplashTest {

    private Intent forwarded(Intent intent) {
        // Only create() runs, so the checks cover what onCreate alone does.
        GDSplash splash = Robolectric.buildActivity(GDSplash.class, intent).create().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashForwardsToGDActivityAndDropsRepeatLaunches() {
        assertEquals(GDActivity.class.getName(), forwarded(new Intent()).getComponent().getClassName());
        // A launch brought to the front of an existing task finishes without starting anything.
        assertNull(forwarded(new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)));
        assertEquals(GDActivity.class.getName(), forwarded(new Intent().setFlags(809500672)).getComponent().getClassName());
    }

    @Test
    public void splashReusesTheIncomingIntentOnlyWithData() {
        // With data, the incoming Intent is reused and keeps its extras; without data, a fresh
        // Intent carries none.
        assertEquals("x", forwarded(new Intent().setData(Uri.parse("game://a")).putExtra("k", "x")).getStringExtra("k"));
        assertNull(forwarded(new Intent().putExtra("k", "x")).getStringExtra("k"));
    }

    @Test
    public void consentSplashAsksOnceThenEntersAtOnce() throws Exception {
        // GameStart.start presses Agree, which stores consent for the rest of this test.
        assertTrue(GameStart.start() instanceof GDActivity);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        ShadowAlertDialog.reset();
        Activity splash = Robolectric.buildActivity(GDSplashActivity.class).setup().get();
        // This passes the stub splash's 2 s delay, so onSplashStop runs.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(GDActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineEndsTheProcess() {
        Activity splash = Robolectric.buildActivity(GDSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        SecurityManager before = System.getSecurityManager();
        // checkExit throws, turning System.exit(0) into an exception the test can catch instead of
        // ending the JVM. checkPermission allows everything else, including restoring the old
        // manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Reached only if decline did not exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Robolectric gives each test fresh preferences, so false here means decline stored no
        // consent.
        assertFalse(splash.getSharedPreferences("sp_privace", 0).getBoolean("is_agree_privace", false));
    }
}
