/*
 * Attaches a plain BaseFragMent to a running activity and checks its helpers: a progress dialog
 * that can't be cancelled and closes on request, and a toast whose single instance is reused.
 */
package com.evtavio.mobile.ui.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.evtavio.yfx.publish.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseFragMentTest {
	private BaseFragMent fragment;

	@Before
	public void setUp() {
		// BaseActivity is abstract, so BaseActivityWithMenu hosts the fragment.
		BaseActivity activity = Robolectric.setupActivity(BaseActivityWithMenu.class);
		fragment = new BaseFragMent();
		activity.getSupportFragmentManager().beginTransaction().add(fragment, "base").commit();
		// Runs the add now, so the fragment is attached and getString works before the tests call
		// it.
		activity.getSupportFragmentManager().executePendingTransactions();
	}

	@Test
	public void progressDialogOpensWithTheWaitingTextsAndCloses() {
		fragment.showProgressDlg();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(fragment.getString(R.string.dialog_title_waitting), shadowOf(dialog).getTitle());
		assertEquals(fragment.getString(R.string.dialog_content_waitting), shadowOf(dialog).getMessage());
		// Not cancelable, so the back key can't close it; only closeProgressDlg does.
		assertFalse(shadowOf(dialog).isCancelable());

		fragment.closeProgressDlg();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void showToastReplacesTheTextOfOneToastAndIgnoresNull() {
		fragment.showToast("added to cart");
		Toast first = ShadowToast.getLatestToast();
		assertEquals("added to cart", ShadowToast.getTextOfLatestToast());

		// A null text shows nothing, so the count of two covers the string and the resource id,
		// both shown on the first Toast object.
		fragment.showToast(null);
		fragment.showToast(R.string.dialog_title_waitting);
		assertSame(first, ShadowToast.getLatestToast());
		assertEquals(fragment.getString(R.string.dialog_title_waitting), ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
