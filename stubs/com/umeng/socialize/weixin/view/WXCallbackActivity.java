package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng's WeChat share and login SDK, which no registry here serves: it does no
 * sign-in, and closes itself once WeChat's call has reached it.
 */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishes without Umeng's WeChat reply handling.
		finish();
	}
}
