/*
 * Signs in, then checks that FBLogout sends a single logout request, leaves the module
 * disconnected and empties the saved session preferences.
 */
package com.facebook.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookLogoutTest {
	@Test
	public void logoutClearsSavedSession() {
		FacebookManager fb = FacebookHost.start();
		FacebookHost.signIn(fb);
		SharedPreferences saved = FacebookHost.activity.getSharedPreferences("facebook-session-game", Context.MODE_PRIVATE);
		// The token is present before logout, so the empty check afterwards shows that logout
		// removed it.
		assertEquals("token-1", saved.getString("token", null));
		AsyncFacebookRunner.responses.put("logout", "true");

		fb.FBLogout();

		assertEquals("[logout]", AsyncFacebookRunner.requestedPaths.toString());
		assertFalse(fb.FBIsConnected());
		assertTrue(saved.getAll().isEmpty());
	}
}
