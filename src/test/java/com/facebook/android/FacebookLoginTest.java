/*
 * Checks a first sign-in on the activity's SNS module. When the dialog answers a token, FBLogin
 * opens the oauth dialog, marks the module connected, stores the token and expiry in the
 * facebook-session-game preferences and reports to the engine in a fixed order. FacebookHost.start
 * clears the dialog answers and request records first.
 */
package com.facebook.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
	@Test
	public void loginSavesSessionAndHandsOnUserName() {
		FacebookManager fb = FacebookHost.start();
		FacebookHost.answer("access_token", "token-1", "expires_in", "3600");
		// The name in the me reply is what the engine receives through onSetUserName.
		AsyncFacebookRunner.responses.put("me", "{\"name\":\"Mina\"}");
		fb.FBInitializeEx("APP_ID", "API_KEY", "APP_SECRET");

		fb.FBLogin();

		assertEquals("oauth", Facebook.askedDialogs.get(0).action);
		assertTrue(fb.FBIsConnected());
		SharedPreferences saved = FacebookHost.activity.getSharedPreferences("facebook-session-game", Context.MODE_PRIVATE);
		assertEquals("token-1", saved.getString("token", null));
		// An expires_in of 3600 leads to a stored expiry other than 0.
		assertNotEquals(0, saved.getLong("expires", 0));
		List<String> engine = new ArrayList<String>();
		for (Engine.Call call : Engine.calls)
			engine.add(call.toString());
		// Dialog shown (8), the name, success (0), dialog gone (9).
		assertEquals("[onSnsCallback(8, 0, ), onSetUserName(Mina), onSnsCallback(0, 0, ), onSnsCallback(9, 0, )]", engine.toString());
	}
}
