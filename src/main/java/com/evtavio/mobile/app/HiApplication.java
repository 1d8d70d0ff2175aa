/*
 * Opens the saved settings when the process starts, before any screen.
 */
package com.evtavio.mobile.app;

import android.app.Application;

public class HiApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Preferences.init(this);
	}
}
