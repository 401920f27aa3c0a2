/*
 * Declares the calls a Facebook integration offers: setup, login state, user and friend data,
 * posting and fan-page likes.
 */
package com.daldavel.fbmanager;

import com.daldavel.sns.SnsProperty;

public interface FacebookTemplete {
	/**
	 * Names ten of the operations, one per interface method name; FBIsConnected has no entry.
	 */
	enum EFuncId {
		FBInitializeEx,
		FBLogin,
		FBLogout,
		FBUninitialize,
		FBSetProperty,
		FBPostMessage,
		FBPostMessageToFriend,
		FBMakeFriendList,
		FBLikeFanPage,
		FBMakeUserInfo,
	};
	
	void FBInitializeEx(String appId, String appSecret, String appName);
	void FBMakeFriendList(int queryType);
	void FBMakeUserInfo();
	boolean FBIsConnected();
	void FBLogout();
	void FBLogin();
	void FBUninitialize();
	void FBSetProperty(Object[] properties);
	void FBPostMessage();
	void FBPostMessageToFriend(SnsProperty pszName,String message);
	void FBPostMessageToFriend(String message);
	void FBLikeFanPage(byte[] data, String pageid, String description, String name);
	void FBLikeFanPage(String pageid, String description, String name,String link);
}
