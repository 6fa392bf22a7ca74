package com.lanralor.base.lib;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the plug-ins' messages to the game, as JSON text.
 */
public class GDMsgService {

    /** The GameObject in the game's scene, and its method, that receive the messages. */
    public static final String GAME_OBJECT = "GDSDK";
    public static final String GAME_METHOD = "SDKSendMessageToGame";

    public static void sendMsgToGame(JSONObject msg) throws JSONException {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, GAME_METHOD, msg.toString());
    }
}
