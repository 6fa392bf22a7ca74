/*
 * Writes errors to Android's log under the tag GDLog; null text is logged as null.
 */
package com.lanralor.server.log;

import android.util.Log;

public class GDLog {

    private static final String TAG = "GDLog";

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
