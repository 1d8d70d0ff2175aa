/*
 * Checks that AppConfig builds its addresses from the app_url string and the saved token, and that
 * ProductVo derives the large picture address from the small one.
 */
package com.evtavio.mobile.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.evtavio.yfx.publish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

	@Test
	public void apiUrlsStartWithAppUrlAndPageUrlsCarryTheSavedToken() {
		Application app = RuntimeEnvironment.getApplication();
		AppConfig config = new AppConfig(app);
		assertEquals(app.getString(R.string.app_url) + "/API/DefaultJson.ashx", config.getHomeDataUrl());

		// Writes the same file and key that Preferences reads; commit saves at once, so the next
		// call sees the value.
		app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("access_token", "t1").commit();
		assertEquals(app.getString(R.string.app_url) + "/AppShop/ShoppingCart.aspx?SessionId=t1", config.getUserCert());
		// Changing the token after AppConfig exists shows that the token is read on each call.
		app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("access_token", "t2").commit();
		assertTrue(config.getUserOrder().endsWith("SessionId=t2"));
	}

	@Test
	public void normalPictureIsThe310SizeOfThe60SizePicture() {
		ProductVo product = new ProductVo();
		// Both the thumbs60 folder and the 60_ prefix become 310.
		product.Picture = "http://localhost/Storage/thumbs60/60_a.jpg";
		assertEquals("http://localhost/Storage/thumbs310/310_a.jpg", product.getNormalPicture());
	}
}
