/* Stand-in for the old Facebook Android SDK's Facebook class (sign-in; outside code that no
 * registry serves, and the service is not rebuilt): it shows no dialog and reaches no server.
 * Each dialog asked for is recorded in askedDialogs; the user's answer is whatever a run or test
 * set in the static answer fields (values, a Facebook error, a dialog error, or, with none set,
 * a cancel). The session token and expiry are held here; a completed sign-in takes them from
 * the answered values "access_token" and "expires_in" (seconds from now, 0 for no expiry). */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values, Object state);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
		void onDialogAppear();
		void onDialogDisappear();
	}

	/** One dialog asked for: its action ("oauth" for sign-in, "like" for the like dialog), its
	 *  parameters as given, and the state it was opened with. */
	public static final class AskedDialog {
		public final String action;
		public final String[] params;
		public final Object state;

		AskedDialog(String action, String[] params, Object state) {
			this.action = action;
			this.params = params;
			this.state = state;
		}

		@Override
		public String toString() {
			return action + " " + java.util.Arrays.toString(params) + " " + state;
		}
	}

	/** Dialogs asked for, in call order. */
	public static final List<AskedDialog> askedDialogs = new ArrayList<AskedDialog>();

	/** The user's answer to every dialog: the first of these that is set is given; none set means
	 *  the user cancels. */
	public static DialogError answerError = null;
	public static FacebookError answerFacebookError = null;
	public static Bundle answerValues = null;

	private final String mAppId;
	private String mAccessToken = null;
	private long mAccessExpires = 0;

	public Facebook(String appId) {
		mAppId = appId;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		askedDialogs.add(new AskedDialog("oauth", permissions, null));
		listener.onDialogAppear();
		if (answerError == null && answerFacebookError == null && answerValues != null) {
			setAccessToken(answerValues.getString("access_token"));
			String expiresIn = answerValues.getString("expires_in");
			if (expiresIn != null)
				setAccessExpires(Long.parseLong(expiresIn) == 0 ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
		}
		// The listener is answered before authorize returns; with the SDK it is answered later,
		// once the user closes the sign-in dialog.
		answer(listener, null);
		listener.onDialogDisappear();
	}

	public void dialog(Context context, String action, DialogListener listener, Object state, String query) {
		askedDialogs.add(new AskedDialog(action, new String[] { query }, state));
		listener.onDialogAppear();
		answer(listener, state);
		listener.onDialogDisappear();
	}

	public void dialog(Context context, DialogListener listener, Object state, String title, String imageURL, String pageURL) {
		askedDialogs.add(new AskedDialog("like", new String[] { title, imageURL, pageURL }, state));
		listener.onDialogAppear();
		answer(listener, state);
		listener.onDialogDisappear();
	}

	private static void answer(DialogListener listener, Object state) {
		if (answerError != null)
			listener.onError(answerError);
		else if (answerFacebookError != null)
			listener.onFacebookError(answerFacebookError);
		else if (answerValues != null)
			listener.onComplete(answerValues, state);
		else
			listener.onCancel();
	}

	/** A token is held and its expiry (0 = none) has not passed. */
	public boolean isSessionValid() {
		return mAccessToken != null && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}
}
