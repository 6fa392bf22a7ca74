// Stand-in for the channel SDK: its privacy dialog, Agree calls onSuccess, Decline onFailed.
package com.goodgamevivo;

import android.app.Activity;
import android.app.AlertDialog;

public class Sdk {

    private static final Sdk sInstance = new Sdk();

    public static Sdk getInstance() {
        return sInstance;
    }

    public void showPrivace(Activity activity, final BaseCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy")
                .setMessage("This game and its ads use device data as its privacy policy says. Do you agree?")
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> callBack.onSuccess())
                .setNegativeButton("Decline", (dialog, which) -> callBack.onFailed())
                .show();
    }
}
