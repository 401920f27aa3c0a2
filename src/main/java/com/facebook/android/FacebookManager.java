/*
 * Manages a Facebook session for the wrapper and reports each result to the SNSCallback as a
 * numeric code. FBInitializeEx restores a saved token and creates the Facebook and
 * AsyncFacebookRunner objects the other calls use, so it has to run first. Requests and dialogs
 * carry a state tag, and the two shared inner listeners dispatch on that tag. Friend lists come
 * from chained requests: the user's own record first, then all friends, or app-user ids followed
 * by all friends filtered against them.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.daldavel.wrapper.WrapperJinterface;
import com.daldavel.wrapper.module.SnsManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager extends SnsManager{
	/**
	 * Set only once a network check has passed in FBInitializeEx; FBIsConnected reads it so that
	 * session checks never touch mFacebook before it exists.
	 */
	private boolean isInit						= false;
	private SNSCallback mFacebookCallback;
	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;
    private Activity mActivity;
    private String mModuleName;
    /**
     * The mLike fields hold the arguments of the last FBLikeFanPage call until the me/likes reply
     * arrives, so a second call before that reply overwrites what the first reply will use.
     */
    private String mLikeAppID;
    private String mLikeFanURL;
    private String mLikeImgURL;
    private String mLikeTitle;
    /**
     * One instance of each listener serves every request; they tell the calls apart only by the
     * state tag passed with each call.
     */
    private FBDialogListener fbDialogListener = new FBDialogListener();
    private FBRequestListener fbRequestListener = new FBRequestListener();

    
    /**
     * Unlike the other constructor, this one takes mActivity from the name activity in scope
     * rather than from a parameter.
     */
    public FacebookManager( SNSCallback facebookCallback, String moduleName )
    {
    	mFacebookCallback = facebookCallback;
    	mModuleName		  = moduleName;
    	mActivity		  = activity;
    }
    
    public FacebookManager( SNSCallback facebookCallback, String moduleName, Activity _activity )
    {
    	mFacebookCallback = facebookCallback;
    	mModuleName		  = moduleName;
    	mActivity		  = _activity;
    }
    
	/**
	 * Calls after a successful init do nothing. A failed network check reports -3 and leaves
	 * isInit false, so a later call can retry.
	 */
	public void FBInitializeEx(String AppID, String APIKey, String AppSecret) {
    	if (isInit == false)
    	{
    		if (isAvailbleNetwork() == false) {
    			mFacebookCallback.onSnsCallback(-3 , 0 , "");
    			return;
    		}
    		
    		isInit = true;
            mFacebook    = new Facebook(AppID);
            // Both objects are built before the saved token is applied, and the stored session
            // replaces whatever token the new Facebook object starts with.
            mAsyncRunner = new AsyncFacebookRunner(mFacebook);
                        
            /*
             * Get existing access_token if any
             */  
            SessionRestore(mFacebook, mActivity);
    	}
	}
	
	/**
	 * The empty permission array asks for no extra permissions. If the session is already valid,
	 * nothing is opened and no callback fires.
	 */
	public void FBLogin() {
		final String[] mPermission = {};
		
		if (isAvailbleNetwork() == false) {
			mFacebookCallback.onSnsCallback(-3 , 0 , "");
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
	        public void run() {
	        	// The connection check runs on the UI thread at the moment the dialog would open,
	        	// not at the time of the call.
	        	if (FBIsConnected() == false) 
	        		mFacebook.authorize(mActivity, mPermission, fbDialogListener);
	        }
	    });
	}
	
	/**
	 * Short-circuits to false before init, so mFacebook is only dereferenced once it has been
	 * created.
	 */
	public boolean FBIsConnected() {
		return isInit && mFacebook.isSessionValid();
	}
	
	public void FBLogout() {
    	mActivity.runOnUiThread(new Runnable() {
            public void run() {
            	// A logout while not connected returns silently. The network is checked only after
            	// the connection test passes.
            	if (FBIsConnected() == true)
            	{
            		if (isAvailbleNetwork() == false) {
            			mFacebookCallback.onSnsCallback(-3 , 0 , "");
            			return;
            		}
            		
            		// A successful logout reaches FBRequestListener with RL_LOGOUT, which wipes
            		// the stored token.
            		mAsyncRunner.logout(mActivity, fbRequestListener, RL_LOGOUT);
            	}
            }
        });
	}
	
	/**
	 * Expects nine byte arrays in a fixed order, each decoded with activity.TextEncodingType. A
	 * bad cast, a short array or an unknown encoding is printed, and the fields assigned before it
	 * keep their new values.
	 */
	public void FBSetProperty(Object[] _snsProperty) {
		try {
			snsProperty.fbName			 		= new String((byte[])	_snsProperty[0], activity.TextEncodingType);
			snsProperty.fbLink					= new String((byte[])	_snsProperty[1], activity.TextEncodingType);
			snsProperty.fbCaption				= new String((byte[])	_snsProperty[2], activity.TextEncodingType);
			snsProperty.fbDescription			= new String((byte[])	_snsProperty[3], activity.TextEncodingType);
			snsProperty.fbImageSrc				= new String((byte[])	_snsProperty[4], activity.TextEncodingType);
			snsProperty.fbInfoText				= new String((byte[])	_snsProperty[5], activity.TextEncodingType);
			snsProperty.fbInfoLink				= new String((byte[])	_snsProperty[6], activity.TextEncodingType);
			snsProperty.fbActionlinksText		= new String((byte[])	_snsProperty[7], activity.TextEncodingType);
			snsProperty.fbActionlinksUrl		= new String((byte[])	_snsProperty[8], activity.TextEncodingType);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	public void FBPostMessage() {
		if (isAvailbleNetwork() == false) {
			mFacebookCallback.onSnsCallback(-3 , 0 , "");
			return;
		}
    	
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
            	if (FBIsConnected() == true)
            	{
            		// The feed dialog's outcome arrives in FBDialogListener under DL_POSTMESSAGE:
            		// success gives 1, cancel gives 6.
            		mFacebook.dialog(mActivity, "feed", fbDialogListener, DL_POSTMESSAGE, snsProperty.makePostSelection());
            	}
            }
        });
    }
	
	public void FBPostMessageToFriend(final String fuid) {
		if (isAvailbleNetwork() == false) {
			mFacebookCallback.onSnsCallback(-3 , 0 , "");
			return;
		}
    	
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
            	String fbValue = snsProperty.makePostSelection();
            	// Appends the recipient to the post parameters. For example, a selection of
            	// "name=A" becomes "name=A&to=123", and a null selection gives just "to=123".
            	fbValue = (fbValue == null) ? "" : fbValue + "&";
            	fbValue += "to=" + fuid;
            	
            	if (FBIsConnected() == true)
            	{
            		mFacebook.dialog(mActivity, "feed", fbDialogListener, DL_POSTMESSAGE, fbValue);
            	}
            }
        });
	}
	
	public void FBMakeFriendList(int snsFriendsGroup) {
		// Earlier results are cleared before the network check, so a failed call still leaves the
		// list empty.
		AppFriendList.clear();
		snsFriendInfo = null;
		
		if (isAvailbleNetwork() == false) {
			mFacebookCallback.onSnsCallback(-3 , 0 , "");
			return;
		}
		
		if (FBIsConnected() == true) {
			// Group 0 gives all friends and 1 gives app users. Any other value, or no valid
			// session, does nothing and reports nothing.
			switch (snsFriendsGroup) {
				case 0:	// all friends
					// Both groups start with the user's own record; the tag alone decides which
					// second request follows in FBRequestListener.
					mAsyncRunner.request("me", fbRequestListener, RL_MAKE_USER_LIST_ALL, "fields=id,name,picture,gender");
					break;
					
				case 1:	// friends using the app
                    mAsyncRunner.request("me", fbRequestListener, RL_MAKE_USER_LIST_APP, "fields=id,name,picture,gender");
					break;
					
				default:
					break;
			}
		}
	}
	
	 public void FBLikeFanPage(final String likeTitle, final String likeImgURL, 
			 				   String likeFanURL, String likeAppID) {
		if (isAvailbleNetwork() == false) {
			mFacebookCallback.onSnsCallback(-3 , 0 , "");
			return;
		}
		
	    // A non-empty fan URL or app id keeps both caller values as passed. Defaults are chosen by
	    // locale only when both are null or empty.
	    if ((likeFanURL != null && !likeFanURL.equals(""))
	            || (likeAppID != null && !likeAppID.equals(""))) {
	    }
	
	    else {
	        // Two locale codes get their own page and id, and every other locale falls through to
	        // the general one.
	        String country = (String) WrapperJinterface.GetLocale();
	        if (country.equals("KR"))
	        {
	        	likeFanURL = "http://www.facebook.com/examplegamekr";
	        	likeAppID = "KR_FAN_PAGE_ID";
	        }
	        else if (country.equals("JP"))
	        {
	        	likeFanURL = "http://www.facebook.com/examplegamejp";
	        	likeAppID = "JP_FAN_PAGE_ID";
	        }
	        else
	        {
	        	likeFanURL = "http://www.facebook.com/examplegame";
	        	likeAppID = "GLOBAL_FAN_PAGE_ID";
	        }
	    }
	
	    // Stored in fields because the like dialog opens later, from the me/likes reply handler.
	    mLikeTitle = likeTitle;
	    mLikeImgURL = likeImgURL;
	    mLikeFanURL = likeFanURL;
	    mLikeAppID = likeAppID;
	
	    // Without a valid session the values are stored, but no request is sent and no callback
	    // fires.
	    if (FBIsConnected() == true)
	    	mAsyncRunner.request("me/likes", fbRequestListener, RL_LIKE, "fields=id");
	  
	 }
	 
	 private static boolean isAvailbleNetwork() {
	    	// Counts as online when the Wi-Fi status is non-zero or a 3G network is reported
	    	// available.
	    	if (WrapperJinterface.GetActiveWifi() != 0 || WrapperJinterface.GetAvailable3gNetwork() == true)
	    		return true;
	    	
	    	return false;
	}
    
    private class FBDialogListener implements Facebook.DialogListener{
		/*
		 * Callback for dialog requests
		 */
		public void onComplete(Bundle values ,Object state) {
			// A null state means the authorize dialog finished, since FBLogin passes no tag. The
			// token is saved first, and the login code 0 is sent only after the name request
			// completes.
			if (state == null) {
				/*****
				 * Success login (session Save & Get username)
				 */
				// get user name
	        	SessionSave(mFacebook, mActivity);
	        	mAsyncRunner.request("me", fbRequestListener, RL_GET_USER_NAME, "fields=name");
	        }
			else if (state.equals(DL_POSTMESSAGE)) {
				/*****
				 * Success message post
				 */
				mFacebookCallback.onSnsCallback(1, 0 , "");
				
			}
			else if (state.equals(DL_LIKE)) {
				/*****
				 * Like fan page success
				 */
				mFacebookCallback.onSnsCallback(12, 0 , "");

			}
		}

		public void onFacebookError(FacebookError error) {
			// Dialog failures all report -1, with the SDK's error code and either its error type
			// or the failing URL as detail.
			mFacebookCallback.onSnsCallback(-1, error.getErrorCode() , error.getErrorType());
		}
		
		public void onError(DialogError error) {
			mFacebookCallback.onSnsCallback(-1, error.getErrorCode() , error.getFailingUrl());
		}

		/**
		 * Codes 6, 8 and 9 only relay the dialog's cancel, show and hide events.
		 */
		public void onCancel() {
			mFacebookCallback.onSnsCallback(6, 0 , "");
		}
		
		public void onDialogAppear() {
			mFacebookCallback.onSnsCallback(8, 0 , "");
		}

		public void onDialogDisappear() {
			mFacebookCallback.onSnsCallback(9, 0 , "");
		}
	}
    
    /*
	 * State tags for FBDialogListener and FBRequestListener
	 */
	private static final Object   DL_POSTMESSAGE = "dialog_postmessage";
	/**
	 * The tags are compared with equals, so each string must stay distinct from every other tag.
	 */
	private static final Object   DL_LIKE = "dialog_like";
	private static final Object   RL_LOGOUT = "request_logout";
	private static final Object   RL_MAKE_USER_LIST_ALL = "request_make_user_list_all";
	private static final Object   RL_MAKE_FRIEND_LIST_ALL = "request_make_friend_list_all";
	private static final Object   RL_MAKE_USER_LIST_APP = "request_make_user_list_app";
	private static final Object   RL_MAKE_FRIEND_LIST_APP = "request_make_friend_list_app";
	private static final Object   RL_MAKE_FRIEND_LIST_APP2 = "request_make_friend_list_app2";
	private static final Object   RL_GET_USER_NAME = "request_get_use_name";
	private static final Object   RL_LIKE = "request_like";
	
    
	/**
	 * Handles every AsyncFacebookRunner reply. Each onComplete branch either chains the next
	 * request or ends with a callback code.
	 */
	private class FBRequestListener implements AsyncFacebookRunner.RequestListener{
		/*
		 * Callback for fetching current user's name, picture, uid, etc.
		 */
		public void onComplete(String response, Object state) {
			// Every request sent here passes a non-null tag, which keeps state.equals from being
			// called on null.
			if (state.equals(RL_LOGOUT)) {
				/******
				 * Logout success
				 */
				SessionClear(mActivity);
			}
			else if (state.equals(RL_MAKE_USER_LIST_ALL)
					|| state.equals(RL_MAKE_USER_LIST_APP)) {
				/******
				 * get my information
				 */
				try {
					// The user record is rebuilt on every list build, and the friend list created
					// later is given this object.
					snsUserInfo				= new SnsFriendInfo(1); // save my information
					JSONObject jsonObject	= new JSONObject(response);
					long id 				= Long.valueOf(jsonObject.getString("id"));			// id
					String uName			= jsonObject.getString("name");						// name
					String pictureURL		= jsonObject.getString("picture");					// picture URL
					String gender			= jsonObject.getString("gender");					// gender
					snsUserInfo.inputData(id, uName, pictureURL, gender);
					
					// moving phase
					if (state.equals(RL_MAKE_USER_LIST_ALL)) {
						// ALL
						mAsyncRunner.request("me/friends", fbRequestListener, RL_MAKE_FRIEND_LIST_ALL, "fields=id,name,picture,gender");
					}
					else {
						// APP
						Bundle params = new Bundle();
						// The app-user ids come from a REST method passed in params, with a null
						// graph path and POST.
						params.putString("method", "friends.getAppUsers");

						mAsyncRunner.request(null, params, "POST", fbRequestListener, RL_MAKE_FRIEND_LIST_APP);
					}
				} catch (Exception e)  {
					e.printStackTrace();
					mFacebookCallback.onSnsCallback(-1 , 0 , "");
				}
			}
			else if (state.equals(RL_MAKE_FRIEND_LIST_ALL)) {
				/******
				 * get friend's Information - ALL
				 */
				try {
					JSONObject jsonObject	= new JSONObject(response);
					JSONArray data 			= jsonObject.optJSONArray("data");
					
					// optJSONArray returns null when "data" is missing; data.length() then throws
					// and is caught below, which reports the failure.
					snsFriendInfo = new SnsFriendInfo(snsUserInfo, data.length());
					
					// Each id is parsed with Long.valueOf, and a missing field or a non-numeric id
					// throws. The catch below then drops the whole list and reports -1.
					for (int i = 0; i < data.length(); ++i) {
						JSONObject aEntry	= data.getJSONObject(i);
						String id 			= aEntry.getString("id");					// id
						String uName		= aEntry.getString("name");					// name
						String pictureURL	= aEntry.getString("picture");				// picture URL
						String gender		= aEntry.getString("gender");				// gender
						snsFriendInfo.inputData(Long.valueOf(id), uName, pictureURL, gender);
					}
					
					mFacebookCallback.onSetFriendList(snsFriendInfo);
					mFacebookCallback.onSnsCallback(3, 0 , "");
					
				} catch (Exception e) {
					e.printStackTrace();
					mFacebookCallback.onSnsCallback(-1 , 0 , "");
				}
			}
			else if (state.equals(RL_MAKE_FRIEND_LIST_APP)) {
				/******
				 * get friend's ID - APP
				 */
				String tempId = "";
				
				// Reads the reply as plain text, not JSON. For "[11,22]", '[' is skipped, "11" is
				// added at ',' and "22" at ']'. Any other character, such as a quote or space,
				// stays in the id, and "[]" adds one empty string.
				for (int i = 0; i < response.length(); ++i) {
					char temp = response.charAt(i);
					
					switch (temp) {
						case '[':
							break;
							
						case ',':
						case ']':
							AppFriendList.add(tempId);
							tempId = "";
							break;
							
						default:
							tempId += String.valueOf(temp);
							break;
					}
				}
				//
				// moving phase
				//
				mAsyncRunner.request("me/friends", fbRequestListener, RL_MAKE_FRIEND_LIST_APP2, "fields=id,name,picture,gender");
			}
			else if (state.equals(RL_MAKE_FRIEND_LIST_APP2)) {
				/******
				 * get friend's Information - APP
				 */
				try {
					JSONObject jsonObject	= new JSONObject(response);
					JSONArray data 			= jsonObject.optJSONArray("data");
					
					// The list is sized by the full friend count, but only friends whose id is in
					// AppFriendList are entered.
					snsFriendInfo = new SnsFriendInfo(snsUserInfo, data.length());
					
					for (int i = 0; i < data.length(); ++i) {
						JSONObject aEntry	= data.getJSONObject(i);
						String id 			= aEntry.getString("id");					// id
						
						// The match is an exact string comparison, so ids must have the same text
						// form in both replies.
						if (AppFriendList.contains(id)) {
							String uName		= aEntry.getString("name");				// name
							String pictureURL	= aEntry.getString("picture");			// picture URL
							String gender		= aEntry.getString("gender");			// gender
							snsFriendInfo.inputData(Long.valueOf(id), uName, pictureURL, gender);
						}
						
					}
					
					mFacebookCallback.onSetFriendList(snsFriendInfo);
					mFacebookCallback.onSnsCallback(3, 0 , "");
					
				} catch (Exception e) {
					e.printStackTrace();
					mFacebookCallback.onSnsCallback(-1 , 0 , "");
				}
			}
			else if (state.equals(RL_GET_USER_NAME)) {
				/******
				 * get user name and callback
				 */
				try {
					JSONObject jsonObject	= new JSONObject(response);
					
					// The name is delivered before the success code 0, so the callback has it when
					// login completes.
					mFacebookCallback.onSetUserName(jsonObject.getString("name"));
					mFacebookCallback.onSnsCallback(0 , 0 , "");
					
				} catch (JSONException e) {
					e.printStackTrace();
					mFacebookCallback.onSnsCallback(-1 , 0 , "");
				}
			}
			else if (state.equals(RL_LIKE)) {
				try {
					JSONObject jsonObject	= new JSONObject(response);
					// Checks whether mLikeAppID is already among the user's liked pages. A match
					// reports 13 and stops; otherwise the like dialog opens on the UI thread, and
					// its success returns 12 through DL_LIKE.
					JSONArray data 			= jsonObject.optJSONArray("data");
					
					boolean checkLike = false;
					for (int i = 0; i < data.length(); ++i) {
						JSONObject aEntry	= data.getJSONObject(i);
						String id 			= aEntry.getString("id");		// id
						
						if (id.equals(mLikeAppID)) {
							checkLike = true;
							break;
						}
					}
					
					if (checkLike == true) {
						// page is already liked
						mFacebookCallback.onSnsCallback(13, 0 , "");
						return;
					}
					
					mActivity.runOnUiThread(new Runnable() {
				        public void run() {
				        	mFacebook.dialog(mActivity, fbDialogListener, DL_LIKE, mLikeTitle, mLikeImgURL, mLikeFanURL);
				        }
				    });
					
				} catch (Exception e) {
					e.printStackTrace();
					mFacebookCallback.onSnsCallback(-1 , 0 , "");
				}
			}
		}

		/**
		 * Every transport failure maps to -1 with no detail, whichever request it interrupted.
		 */
		public void onIOException(IOException e, Object state) {
			e.printStackTrace();
			mFacebookCallback.onSnsCallback(-1 , 0 , "");
		}

		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			e.printStackTrace();
			mFacebookCallback.onSnsCallback(-1 , 0 , "");
		}

		public void onMalformedURLException(MalformedURLException e, Object state) {
			e.printStackTrace();
			mFacebookCallback.onSnsCallback(-1 , 0 , "");
		}

		public void onFacebookError(FacebookError e, Object state) {
			mFacebookCallback.onSnsCallback(-1, e.getErrorCode() , e.getErrorType());
		}
	}
	
	/**
	 * Sessions are stored per module under "facebook-session-" plus mModuleName, so separate
	 * modules keep separate tokens; commit returns whether the write succeeded.
	 */
	private boolean SessionSave(Facebook session, Context context) {
	    SharedPreferences.Editor editor = context.getSharedPreferences("facebook-session-" + mModuleName, Context.MODE_PRIVATE).edit();
	    editor.putString("token", session.getAccessToken());
	    editor.putLong("expires", session.getAccessExpires());
	    return editor.commit();
	}

	private boolean SessionRestore(Facebook session, Context context) {
	    SharedPreferences savedSession = context.getSharedPreferences("facebook-session-" + mModuleName, Context.MODE_PRIVATE);
	    // With no stored session the token is null and the expiry 0, and the validity result is
	    // not checked by FBInitializeEx.
	    session.setAccessToken(savedSession.getString("token", null));
	    session.setAccessExpires(savedSession.getLong("expires", 0));
	
	    return session.isSessionValid();
	}

	private void SessionClear(Context context) {
	    // Clears every key in this module's preference file. The Facebook object in memory is not
	    // changed here.
	    SharedPreferences.Editor editor = context.getSharedPreferences("facebook-session-" + mModuleName, Context.MODE_PRIVATE).edit();
	    editor.clear();
	    editor.commit();
	}
}
