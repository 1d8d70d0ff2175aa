/*
 * Gives each screen one setup order, run after the platform's own onCreate: views first, so that
 * data loading can fill them. Subclasses also handle clicks.
 */
package com.evtavio.mobile.ui.comm;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View.OnClickListener;

/**
 * A FragmentActivity, so it hosts the app's BaseFragMent fragments.
 */
public abstract class BaseActivity extends FragmentActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	protected abstract void initViews();

	protected abstract void initData();
}
