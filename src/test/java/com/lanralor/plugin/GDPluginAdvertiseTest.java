/*
 * Drives GDPluginAdvertise through game messages and checks each reply as "type status
 * isRewardVerify". The vivo stubs set the outcomes: init fails with 402 on an empty app_id,
 * loading fails with 402 on an empty code id, and a show plays a dialog for 15 seconds before
 * rewarding.
 */
package com.lanralor.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDPluginAdvertiseTest {

    private JSONObject last;

    @Before
    public void startGame() {
        Robolectric.buildActivity(GDActivity.class).setup();
    }

    /** Sends a game message and runs the main looper; returns the game's replies. */
    private List<String> send(String method, String param) throws Exception {
        // param is pasted in raw, so it must already be JSON: {} for an object, "" for an empty
        // string.
        GDActivity.GameSendMessageToSDK("{\"plugin\":\"GDPluginAdvertise\",\"method\":\"" + method + "\",\"param\":" + param + "}");
        // idle runs only the tasks that are due now, so the stub's delayed play completion does
        // not happen inside send.
        shadowOf(Looper.getMainLooper()).idle();
        return replies();
    }

    /** "type status", and isRewardVerify where given, of each reply since the last call. */
    private List<String> replies() throws Exception {
        List<String> replies = new ArrayList<String>();
        for (String reply : GameStart.replies()) {
            // Each reply reads GDSDK.SDKSendMessageToGame {...}, so the JSON starts at the first
            // brace. A missing isRewardVerify gives the trailing space of "5400 0 ".
            last = new JSONObject(reply.substring(reply.indexOf('{')));
            replies.add(last.getString("type") + " " + last.getString("status") + " " + last.optString("isRewardVerify"));
        }
        return replies;
    }

    @Test
    public void initLoadsFromMetaDataAndReportsReadiness() throws Exception {
        // An empty object still succeeds, so the app id and the code id come from meta-data.
        assertEquals(List.of("5400 0 ", "5505 0 "), send("initial", "{}"));
        assertEquals(List.of("5518 0 "), send("isRewardAdReady", "\"\""));
    }

    @Test
    public void initAndLoadFailuresCarryTheirError() throws Exception {
        assertEquals(List.of("5400 1 "), send("initial", "\"oops\""));
        assertEquals(List.of("5400 1 "), send("initial", "{\"app_id\":\"\",\"reward_code_id\":\"r1\"}"));
        assertEquals(402, last.getInt("errorCode"));
        // Here init succeeds, and the empty reward code id fails the load with 402.
        assertEquals(List.of("5400 0 ", "5505 1 "), send("initial", "{\"app_id\":\"a1\",\"reward_code_id\":\"\"}"));
        assertEquals(402, last.getInt("errorCode"));
        assertEquals(List.of("5518 1 "), send("isRewardAdReady", "\"\""));
    }

    @Test
    public void showRefusedBeforeAnyLoad() throws Exception {
        assertEquals(List.of("5402 8 "), send("showVideo", "\"\""));
        assertEquals(99, last.getInt("errorCode"));
    }

    @Test
    public void fullShowRewardsAndEndsReadiness() throws Exception {
        send("initial", "{}");
        assertEquals(List.of("5402 0 "), send("showVideo", "\"\""));
        // runToEndOfTasks moves the clock past the stub's 15 s play time, so completion rewards
        // and dismisses: 5402 5, then 5402 4 with isRewardVerify true.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertEquals(List.of("5402 5 ", "5402 4 true"), replies());
        assertEquals(List.of("5518 1 "), send("isRewardAdReady", "\"\""));
    }

    @Test
    public void earlyCloseGivesNoReward() throws Exception {
        send("initial", "{}");
        send("showVideo", "\"\"");
        // Closing early dismisses the dialog, whose listener cancels the pending completion, so
        // only the close arrives, with false.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertEquals(List.of("5402 4 false"), replies());
    }

    @Test
    public void tapAndSecondShowAreReported() throws Exception {
        send("initial", "{}");
        send("showVideo", "\"\"");
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The click above lands on the stub's TextView and is reported as 5402 3. A second show of
        // the same ad is a stub video error, reported as 5402 6.
        assertEquals(List.of("5402 3 "), replies());
        assertEquals(List.of("5402 6 "), send("showVideo", "\"\""));
    }
}
