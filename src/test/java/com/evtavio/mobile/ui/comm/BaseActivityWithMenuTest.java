/*
 * Drives the popup menu of BaseActivityWithMenu: showMenu toggles a popup holding four labelled
 * items below a given view, and the back key or a touch inside it dismisses it.
 */
package com.evtavio.mobile.ui.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtavio.yfx.publish.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityWithMenuTest {
	private BaseActivityWithMenu activity;
	/**
	 * The view the menu is shown against; it becomes the content view, so it is attached to a
	 * window.
	 */
	private View anchor;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(BaseActivityWithMenu.class);
		anchor = new View(activity);
		activity.setContentView(anchor);
	}

	private PopupWindow showMenu() {
		activity.showMenu(anchor);
		// showMenu returns nothing, so the popup is taken as the shadow application's latest one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void showMenuPopsUpTheFourItemsBelowTheAnchorAndASecondCallClosesIt() {
		PopupWindow menu = showMenu();
		assertTrue(menu.isShowing());
		// False means the popup sits below the anchor rather than flipped above it.
		assertFalse(menu.isAboveAnchor());
		View content = menu.getContentView();
		assertEquals(activity.getString(R.string.menu_home), ((TextView) content.findViewById(R.id.tvMenuHome)).getText());
		assertEquals(activity.getString(R.string.menu_category), ((TextView) content.findViewById(R.id.tvMenuCategory)).getText());
		assertEquals(activity.getString(R.string.menu_shopping_cart), ((TextView) content.findViewById(R.id.tvMenuShoppingCert)).getText());
		assertEquals(activity.getString(R.string.menu_profile), ((TextView) content.findViewById(R.id.tvMenuProfile)).getText());

		// A call while the menu is showing closes it, and the next call builds a new PopupWindow
		// instead of reusing the old one.
		activity.showMenu(anchor);
		assertFalse(menu.isShowing());
		assertNotSame(menu, showMenu());
	}

	@Test
	public void backOrATouchClosesTheMenu() {
		PopupWindow menu = showMenu();
		// Laying out the popup's window gives its focusable content the focus that key events need.
		shadowOf(Looper.getMainLooper()).idle();
		menu.getContentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(menu.isShowing());

		menu = showMenu();
		long now = SystemClock.uptimeMillis();
		// A down event at (1, 1) falls inside the popup's content, so a touch there alone closes
		// the menu.
		menu.getContentView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(menu.isShowing());
	}
}
