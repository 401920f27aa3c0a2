/*
 * Engine stand-in (see Engine): the native methods of FacebookCallback.
 */
package stubs.engine;

import com.daldavel.wrapper.module.SnsManager;
import com.facebook.android.FacebookCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FacebookCallback.class)
public class ShadowFacebookCallback {
	@Implementation
	protected static void nativeOnSnsCallback(int type, int code, String message) {
		Engine.record("onSnsCallback", type, code, message);
	}

	@Implementation
	protected static void nativeOnSetFriendList(SnsManager.SnsFriendInfo friendInfo) {
		Engine.record("onSetFriendList", friendInfo);
	}

	@Implementation
	protected static void nativeOnSetUserName(String userName) {
		Engine.record("onSetUserName", userName);
	}
}
