/*
 * Implements the SNS callback by passing each of its three calls unchanged to a matching native
 * method.
 */
package com.facebook.android;

import com.daldavel.wrapper.module.SnsManager;

/**
 * Hands every result of FacebookManager to the engine.
 */
public class FacebookCallback implements SnsManager.SNSCallback {
	/**
	 * These bodies live in the engine's native library, which must be loaded before any callback
	 * runs, or the call throws UnsatisfiedLinkError.
	 */
	private static native void nativeOnSnsCallback(int type, int code, String message);
	private static native void nativeOnSetFriendList(SnsManager.SnsFriendInfo friendInfo);
	private static native void nativeOnSetUserName(String userName);

	public void onSnsCallback(int type, int code, String message) {
		nativeOnSnsCallback(type, code, message);
	}

	public void onSetFriendList(SnsManager.SnsFriendInfo friendInfo) {
		nativeOnSetFriendList(friendInfo);
	}

	public void onSetUserName(String userName) {
		nativeOnSetUserName(userName);
	}
}
