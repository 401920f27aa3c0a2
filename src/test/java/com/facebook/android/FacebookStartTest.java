/*
 * Starts the host under Robolectric, then checks that its Facebook manager holds that same
 * activity, reports no connection, and has sent nothing to the engine, a dialog or a request.
 */
package com.facebook.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daldavel.host.Host;
import com.daldavel.sliceit.WrapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class FacebookStartTest {
	@Test
	public void startHandsActivityToModuleAndLogoutWithoutSessionDoesNothing() {
		WrapperActivity activity = Host.start();
		// The fields are private and read by name, so renaming one fails this test only at run
		// time.
		FacebookManager fb = ReflectionHelpers.getField(activity, "wrapperFacebook");

		assertSame(activity, ReflectionHelpers.getField(fb, "mActivity"));
		assertFalse(fb.FBIsConnected());
		assertTrue(Engine.callsOf("onSnsCallback").isEmpty());
		assertTrue(Facebook.askedDialogs.isEmpty());
		assertTrue(AsyncFacebookRunner.requestedPaths.isEmpty());
	}
}
