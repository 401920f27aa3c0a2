package com.facebook.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.daldavel.host.Host;
import com.daldavel.sliceit.WrapperActivity;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.engine.Engine;

/**
 * The program started, with its SNS module as the engine reaches it (the activity's protected
 * wrapperFacebook), and the sign-in stand-in's answers and the recordings cleared.
 */
class FacebookHost {
	/**
	 * Set by start(); setNetwork reads its connectivity service through it.
	 */
	static WrapperActivity activity;

	static FacebookManager start() {
		activity = Host.start();
		Engine.calls.clear();
		Facebook.askedDialogs.clear();
		// With null answers a dialog ends with no values, which the module reports as a cancel
		// (6).
		Facebook.answerValues = null;
		Facebook.answerError = null;
		Facebook.answerFacebookError = null;
		AsyncFacebookRunner.requestedPaths.clear();
		AsyncFacebookRunner.responses.clear();
		AsyncFacebookRunner.errors.clear();
		// Read by reflection because the field is protected and this class is in another package.
		return ReflectionHelpers.getField(activity, "wrapperFacebook");
	}

	/** The user's answer to a dialog: the given values. */
	static void answer(String... keysAndValues) {
		Bundle values = new Bundle();
		// Arguments come in key-then-value pairs. An odd count fails on the last key with an index
		// out of bounds.
		for (int i = 0; i < keysAndValues.length; i += 2)
			values.putString(keysAndValues[i], keysAndValues[i + 1]);
		Facebook.answerValues = values;
	}

	/** Init and a completed sign-in, then the recordings cleared. */
	static void signIn(FacebookManager fb) {
		// The me reply carries id, name, picture and gender, which friend lists later read as the
		// user's own entry.
		answer("access_token", "token-1", "expires_in", "0");
		AsyncFacebookRunner.responses.put("me", "{\"id\":\"1001\",\"name\":\"Mina\",\"picture\":\"http://pic.example/1001\",\"gender\":\"female\"}");
		fb.FBInitializeEx("APP_ID", "API_KEY", "APP_SECRET");
		fb.FBLogin();
		// Cleared so that each test sees only what its own calls record.
		Engine.calls.clear();
		Facebook.askedDialogs.clear();
		AsyncFacebookRunner.requestedPaths.clear();
	}

	/** The engine's onSnsCallback calls, each as "type code message". */
	static List<String> snsCallbacks() {
		List<String> found = new ArrayList<String>();
		for (Engine.Call call : Engine.callsOf("onSnsCallback"))
			found.add(call.args[0] + " " + call.args[1] + " " + call.args[2]);
		return found;
	}

	/** Wi-Fi and mobile data both connected or both not. */
	static void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.DetailedState detailed = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		// Wi-Fi and mobile are set separately; the active network is left unchanged.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_MOBILE, 0, true, state));
	}
}
