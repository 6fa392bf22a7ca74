package com.lanralor.plugin;

import android.app.Application;

/**
 * Holds the running Application, which GDGameApplication sets.
 */
public class GDApplication {

	public static Application Instance;
}
