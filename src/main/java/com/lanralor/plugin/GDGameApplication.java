/*
 * On process start it runs the parent's setup and publishes itself as GDApplication.Instance, then
 * initializes the plugin service and the game service, in that order.
 */
package com.lanralor.plugin;

import com.lanralor.base.lib.GDGameService;
import com.lanralor.base.utils.GDPluginService;
import com.goodgamevivo.GameApplication;

public class GDGameApplication extends GameApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		GDApplication.Instance = this;
		GDPluginService.init(this);
		GDGameService.application_onCreate(this);
	}

}
