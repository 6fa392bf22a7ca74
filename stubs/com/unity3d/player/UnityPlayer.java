// Stand-in for Unity's player: the game receives a message by its GameObject and method; here
// each message is logged on one line under the tag "Unity", so that a run can see what the game got.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
