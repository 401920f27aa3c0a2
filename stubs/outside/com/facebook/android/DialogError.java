/* Stand-in for the old Facebook Android SDK's DialogError (a dialog page that failed to load;
 * outside code that no registry serves): a run or test makes one to set as an answer. */
package com.facebook.android;

public class DialogError extends Throwable {

	private final int mErrorCode;
	private final String mFailingUrl;

	public DialogError(String message, int errorCode, String failingUrl) {
		super(message);
		mErrorCode = errorCode;
		mFailingUrl = failingUrl;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getFailingUrl() {
		return mFailingUrl;
	}
}
