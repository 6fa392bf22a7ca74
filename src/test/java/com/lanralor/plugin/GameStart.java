package com.lanralor.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app as a phone and a game would, with Robolectric as Android's host.
 * Unity's part is played here: each line of the file that -Dmessages names goes to
 * GDActivity.GameSendMessageToSDK, and each message that reached the game is printed.
 *
 *   mvn -B test -Dtest=GameStart -Dmessages=examples/messages.txt
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void run() throws Exception {
        start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages", "examples/messages.txt")))) {
            if (line.trim().isEmpty()) continue;
            System.out.println("game -> SDK: " + line);
            GDActivity.GameSendMessageToSDK(line);
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            for (String reply : replies()) System.out.println("SDK -> game: " + reply);
        }
    }

    /**
     * Starts the manifest's launcher activity, runs its splash, presses Agree in the privacy
     * dialog if it shows, and starts the activity that the splash asked for.
     */
    static Activity start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(launch);
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return launch(shadowOf(splash).getNextStartedActivity());
    }

    /** Starts the activity that the intent names, through its whole start-up. */
    private static Activity launch(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The messages that reached the game since the last call, as the Unity stand-in logged them. */
    static List<String> replies() {
        List<String> replies = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) replies.add(item.msg);
        ShadowLog.clear();
        return replies;
    }
}
