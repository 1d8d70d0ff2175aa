/*
 * Checks that an explicit call to WXEntryActivity resolves through the manifest, that other apps
 * may start it, and that it closes itself once created.
 */
package com.evtavio.yfx.taohuo188.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void weChatsCallOpensTheEntryActivityWhichCloses() {
		Application app = RuntimeEnvironment.getApplication();
		Intent call = new Intent().setClassName("com.evtavio.yfx.taohuo188", "com.evtavio.yfx.taohuo188.wxapi.WXEntryActivity");
		ResolveInfo target = app.getPackageManager().resolveActivity(call, 0);
		assertEquals(WXEntryActivity.class.getName(), target.activityInfo.name);
		// Exported lets another app's intent, such as WeChat's, start the activity.
		assertTrue(target.activityInfo.exported);

		// Finishing by the end of setup means the screen never stays visible.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, call).setup().get().isFinishing());
	}
}
