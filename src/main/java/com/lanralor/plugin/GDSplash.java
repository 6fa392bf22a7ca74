/*
 * Launch entry that closes itself on a repeat launch, then chooses the game activity and starts
 * it. The class named in code is used when meta-data "use.good.splash" is true and the class
 * loads; otherwise GDActivity is used. Either way this activity finishes right after starting the
 * next one.
 */
package com.lanralor.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class GDSplash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 防止重复启动Activity
        boolean isLauncherTask = true;

        // Flags of exactly 809500672 always count as a launcher start. Any other launch with
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT set is treated as a repeat and closed.
        if (getIntent().getFlags() != 809500672 && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            isLauncherTask = false;
        }

        if (!isLauncherTask) {
            finish();

            return;
        }

        Class classGameActivity = null;
        boolean useGoodSplashUtil = false;

        // A failed lookup or missing metaData is printed, and the flag stays false.
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);

            if((ai != null) && ai.metaData.containsKey("use.good.splash")){
                useGoodSplashUtil = ai.metaData.getBoolean("use.good.splash");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(useGoodSplashUtil) {
            try {
                classGameActivity = Class.forName("com.lanralor.splash.activity.GDGameActivity");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent;
        // The loaded class gets the incoming intent whole, with extras, data and flags. GDActivity
        // gets it only when it carries a data URI; otherwise it gets a fresh intent.
        if(classGameActivity != null) {
            intent = (getIntent() != null) ? getIntent() : new Intent();
            intent.setClass(this, classGameActivity);
        }
        else {
            intent = (getIntent() != null) && (getIntent().getData() != null) ?
                    getIntent() : new Intent();
            intent.setClass(this, GDActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
