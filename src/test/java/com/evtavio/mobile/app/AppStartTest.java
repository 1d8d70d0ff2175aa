/*
 * Reads the launcher intent from the package manager, starts whatever activity it names, and
 * checks both the application class and that screen.
 */
package com.evtavio.mobile.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evtavio.mobile.ui.comm.BaseActivityWithMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way the launcher icon does; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensTheMenuScreenInHiApplication() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loads the class by name, so the test follows whatever the manifest declares as the
		// launcher.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the activity through create, start and resume, so a screen that finishes
		// itself during startup fails the last check.
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		System.out.println("Opened " + activity.getClass().getName() + " in " + app.getClass().getName());
		assertTrue(app instanceof HiApplication);
		assertTrue(activity instanceof BaseActivityWithMenu);
		assertFalse(activity.isFinishing());
	}
}
