/*
 * Relays Android lifecycle callbacks and game messages to plug-ins by reflection. Each activity_
 * and application_ hook passes its own name and arguments to callPlugins, which invokes a public
 * method of that name taking one Object[] on every plug-in GDPluginService holds, in its
 * registration order. gameSendMsgToSDKBy instead reaches one plug-in, by its simple class name,
 * with a String argument. The class keeps no state, so plug-ins must be registered before the
 * first hook, or that hook reaches none.
 */
package com.lanralor.base.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lanralor.base.utils.GDPluginService;
import com.lanralor.server.log.GDLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes the application's and GDActivity's callbacks to the registered plug-ins, and the game's
 * messages to the plug-in they name.
 */
public class GDGameService {

    public static void application_onCreate(Application application) {
        callPlugins("application_onCreate", application);
    }

    public static void activity_onCreate(Activity activity, Bundle savedInstanceState) throws JSONException {
        callPlugins("activity_onCreate", activity, savedInstanceState);
    }

    public static void activity_onPause() {
        callPlugins("activity_onPause");
    }

    public static void activity_onDestroy() {
        callPlugins("activity_onDestroy");
    }

    public static void activity_onStart() {
        callPlugins("activity_onStart");
    }

    public static void activity_onLowMemory() {
        callPlugins("activity_onLowMemory");
    }

    public static void activity_onTrimMemory(int level) {
        callPlugins("activity_onTrimMemory", level);
    }

    public static void activity_onStop() {
        callPlugins("activity_onStop");
    }

    public static void activity_onBackPressed() {
        callPlugins("activity_onBackPressed");
    }

    public static void activity_onActivityResult(int requestCode, int resultCode, Intent data) {
        callPlugins("activity_onActivityResult", requestCode, resultCode, data);
    }

    public static void activity_onNewIntent(Intent intent) {
        callPlugins("activity_onNewIntent", intent);
    }

    public static void activity_onRestart() {
        callPlugins("activity_onRestart");
    }

    public static void activity_onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        callPlugins("activity_onRequestPermissionsResult", requestCode, permissions, grantResults);
    }

    public static void activity_onResume() {
        callPlugins("activity_onResume");
    }

    public static boolean activity_onKeyDown(int keyCode, KeyEvent event) {
        // This is the only hook whose result is returned. A plug-in method that returns void gives
        // null, which counts as false, so only an explicit true from some plug-in makes this true.
        return callPlugins("activity_onKeyDown", keyCode, event);
    }

    public static void activity_onWindowFocusChanged(boolean hasFocus) {
        callPlugins("activity_onWindowFocusChanged", hasFocus);
    }

    public static void activity_onSaveInstanceState(Bundle outState) {
        callPlugins("activity_onSaveInstanceState", outState);
    }

    public static void activity_onRestoreInstanceState(Bundle savedInstanceState) {
        callPlugins("activity_onRestoreInstanceState", savedInstanceState);
    }

    public static void activity_onConfigurationChanged(Configuration newConfig) {
        callPlugins("activity_onConfigurationChanged", newConfig);
    }

    /**
     * Calls method(Object[]) with the arguments on each plug-in that has it. Returns true when one
     * of them returned true.
     */
    private static boolean callPlugins(String method, Object... list) {
        boolean handled = false;
        // Every plug-in is called even after one has returned true; there is no early exit.
        for (Object plugin : GDPluginService.getPlugins()) {
            try {
                // The cast makes the array a single argument. Passed bare, invoke would spread it
                // into separate arguments and fail against the one Object[] parameter whenever its
                // length is not one.
                Object result = plugin.getClass().getMethod(method, Object[].class).invoke(plugin, (Object) list);
                handled |= Boolean.TRUE.equals(result);
            } catch (NoSuchMethodException e) {
            } catch (Exception e) {
                // Plug-ins without the hook land in the silent catch above. A plug-in that throws
                // arrives here wrapped in InvocationTargetException and is logged, and the loop
                // goes on to the next plug-in.
                GDLog.error(method + ": " + e);
            }
        }
        return handled;
    }

    /**
     * Calls the public method(String) that the message names on the plug-in it names, with the
     * param as text, e.g. {"plugin":"GDPluginAdvertise","method":"initial","param":{"app_id":"a1"}}.
     * Any failure is logged and goes no further.
     */
    public static void gameSendMsgToSDKBy(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            // An unknown name gives null, so the next line throws and the failure is logged, as
            // happens for a missing key or for text that is not JSON.
            Object plugin = GDPluginService.getPlugin(json.getString("plugin"));
            // optString gives an empty string when param is absent, and an object param arrives as
            // its JSON text, such as {"app_id":"a1"}. The target method must take exactly one
            // String.
            plugin.getClass().getMethod(json.getString("method"), String.class).invoke(plugin, json.optString("param"));
        } catch (Exception e) {
            GDLog.error("gameSendMsgToSDKBy " + msg + ": " + e);
        }
    }
}
