/*
 * Keeps one SharedPreferences file open in a static field, so any code can read the saved login
 * token without a Context.
 */
package com.evtavio.mobile.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings; HiApplication calls init when the app starts.
 */
public class Preferences {
	private static final String NAME = "preferences";
	private static final String ACCESS_TOKEN = "access_token";
	/**
	 * Null until init runs, so getAccessToken throws NullPointerException if it is called first.
	 */
	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The session token of the current login, or "" when there is none.
	 */
	public static String getAccessToken() {
		return preferences.getString(ACCESS_TOKEN, "");
	}
}
