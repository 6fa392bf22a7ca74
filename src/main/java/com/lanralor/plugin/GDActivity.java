/*
 * Hosts the Unity player and relays its lifecycle, permission, state, configuration and key
 * callbacks to GDGameService, mostly after the parent has handled them. The static currentActivity
 * is set in onCreate and cleared in onDestroy. While it is set, messages from the game reach the
 * service on this activity's UI thread. Key and generic motion events go first to an optional
 * control listener and reach the parent only when that listener does not consume them.
 */
package com.lanralor.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanralor.base.lib.GDGameService;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;

public class GDActivity extends UnityPlayerActivity {

	/**
	 * While this is null, GameSendMessageToSDK calls the service on whatever thread the game used.
	 */
	public static Activity currentActivity = null;

	/**
	 * The activity is not finished, so the game only moves to the background behind the home
	 * screen.
	 */
	public void CallHomeKey() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	/**
	 * Entry point called with a message string from the game; it posts the service call to the UI
	 * thread when an activity exists, otherwise it calls the service directly.
	 */
	public static void GameSendMessageToSDK(final String msg) {
		Log.i("Good321","Android 收到来自 Unity 的消息："+msg);
		
		if (currentActivity != null){
		    currentActivity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	GDGameService.gameSendMsgToSDKBy(msg);
	            }
	        });
		}else {
			GDGameService.gameSendMsgToSDKBy(msg);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Set before the service's onCreate, so any message sent from then on is posted to this
		// activity's UI thread.
		currentActivity = this;
		
		// A JSONException from service setup is only printed, and the activity keeps running.
		try {
			GDGameService.activity_onCreate(this, savedInstanceState);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		Log.d("GDActivity", "onPause enter super before");
		super.onPause();
		Log.d("GDActivity", "onPause enter super after");
		GDGameService.activity_onPause();
		Log.d("GDActivity", "onPause enter activity_onPause after");
	}

	@Override
	protected void onDestroy() {
		Log.d("GDActivity", "onDestroy enter super before");
		super.onDestroy();
		Log.d("GDActivity", "onDestroy enter super after");

		// Cleared before the service's onDestroy, so later game messages no longer post to a
		// destroyed activity and run on the caller's thread instead.
		GDActivity.currentActivity = null;
		
		GDGameService.activity_onDestroy();
		Log.d("GDActivity", "onDestroy enter activity_onDestroy after");
	}

	@Override
	protected void onStart() {
		super.onStart();
		GDGameService.activity_onStart();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		GDGameService.activity_onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		GDGameService.activity_onTrimMemory(level);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GDGameService.activity_onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		GDGameService.activity_onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GDGameService.activity_onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GDGameService.activity_onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GDGameService.activity_onRestart();

		// When the major segment of the Unity version is below 2020, the parent's onResume and
		// onWindowFocusChanged(true) are called directly. This skips this class's overrides, so
		// the service is not notified a second time. For example "2019.4.1" gives 2019, which
		// replays resume and focus, while "2021.3.0" does nothing.
		try {
			PackageManager pm = getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			String unityVersion = "";
			if (ai != null && ai.metaData != null) {
				// Missing meta-data leaves "", which splits to [""]. parseInt("") then throws, the
				// catch swallows it, and nothing is replayed.
				unityVersion = ai.metaData.getString("unity.version", "");
			}

			Log.d("GDActivity", "unityVersion:" + unityVersion);
			String[] unityVersionArray = unityVersion.split("\\.");
			if (unityVersionArray.length > 0) {
				int firstSegNum = Integer.parseInt(unityVersionArray[0]);
				if (firstSegNum < 2020) {
					Log.d("GDActivity", "unityVersion < 2020");
					super.onResume();
					super.onWindowFocusChanged(true);
				}
			}

		} catch (Exception e) {
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		GDGameService.activity_onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GDGameService.activity_onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The service sees the key before the parent does, and its result is discarded, so only
		// the parent decides the return value.
		GDGameService.activity_onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		GDGameService.activity_onWindowFocusChanged(hasFocus);
	}

	// 按键与手柄事件先交给 mControlListener 处理，未消费时再交给父类
	private IActivityControlListener mControlListener;

	/**
	 * Passing null removes the listener, so every event goes straight to the parent.
	 */
	public void setControlListener(IActivityControlListener controlListener) {
		this.mControlListener = controlListener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Short-circuit order: the parent dispatches only when there is no listener or the
		// listener returns false.
		return (mControlListener != null && mControlListener.dispatchKeyEvent(event))
				|| super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		return (mControlListener != null && mControlListener.dispatchGenericMotionEvent(event))
				|| super.dispatchGenericMotionEvent(event);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		GDGameService.activity_onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		GDGameService.activity_onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GDGameService.activity_onConfigurationChanged(newConfig);
	}
	
}
