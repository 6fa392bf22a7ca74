/*
 * Once the splash ends, it enters GDActivity directly if privacy consent was stored earlier;
 * otherwise it shows the SDK's privacy dialog. Accepting enters the game and stores consent, and
 * refusing finishes the activity and exits the process.
 */
package com.lanralor.plugin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import com.goodgamevivo.BaseCallBack;
import com.goodgamevivo.GameSplashActivity;
import com.goodgamevivo.Sdk;

public class GDSplashActivity extends GameSplashActivity {

	private SharedPreferences mSharedPreferences;

	@Override
	public void onSplashStop() {
		mSharedPreferences = getSharedPreferences("sp_privace", MODE_PRIVATE);
		boolean canEnter = mSharedPreferences.getBoolean("is_agree_privace", false);
		if (canEnter) {
			enterGame();
		} else {
			Sdk.getInstance().showPrivace(this, new BaseCallBack() {
				@Override
				public void onSuccess(Object... args) {
					enterGame();

					// Consent is only saved at API level GINGERBREAD and above, so below that the
					// dialog shows on every start.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
						mSharedPreferences.edit().putBoolean("is_agree_privace", true).apply();
					}
				}

				@Override
				public void onFailed(Object... args) {
					GDSplashActivity.this.finish();

					System.exit(0);
				}
			});
		}
	}

	private void enterGame() {
		startActivity(new Intent(this, GDActivity.class));
		finish();
	}

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}
}
