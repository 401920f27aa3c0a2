/*
 * Writes a session into the module's preferences before init, then checks that FBInitializeEx
 * restores it, so the module reads as connected and FBLogin opens no dialog.
 */
package com.facebook.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookSessionTest {
	@Test
	public void initRestoresSessionSavedInModulePreferences() {
		FacebookManager fb = FacebookHost.start();
		// An expiry of 0 is accepted as a usable session, as the connected check after init shows.
		FacebookHost.activity.getSharedPreferences("facebook-session-game", Context.MODE_PRIVATE).edit()
				.putString("token", "saved-token").putLong("expires", 0).commit();
		assertFalse(fb.FBIsConnected());

		fb.FBInitializeEx("APP_ID", "API_KEY", "APP_SECRET");
		assertTrue(fb.FBIsConnected());

		// A restored session needs no login dialog.
		fb.FBLogin();
		assertTrue(Facebook.askedDialogs.isEmpty());
	}
}
