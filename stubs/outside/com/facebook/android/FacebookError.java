/* Stand-in for the old Facebook Android SDK's FacebookError (an error the service answered;
 * outside code that no registry serves): a run or test makes one to set as an answer. */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	private final int mErrorCode;
	private final String mErrorType;

	public FacebookError(String message, String errorType, int errorCode) {
		super(message);
		mErrorType = errorType;
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorType() {
		return mErrorType;
	}
}
