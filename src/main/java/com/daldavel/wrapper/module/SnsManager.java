package com.daldavel.wrapper.module;

import com.daldavel.sns.SnsProperty;
import com.daldavel.wrapper.WrapperActivity;

import java.util.ArrayList;

/**
 * Base of the SNS modules: keeps the activity they work in, the post property set by the engine,
 * and the user and friend information a friend-list request builds.
 */
public abstract class SnsManager {
	/**
	 * Static and bound once by setActivity, so a module created after that call (or never handed
	 * the activity itself) still works in it; the process ends with its activity.
	 */
	protected static WrapperActivity activity = null;
	/**
	 * Post fields, filled by the module's property call and turned into the post query.
	 */
	protected SnsProperty snsProperty = new SnsProperty();
	/**
	 * The signed-in user's own entry, and the friend list built around it.
	 */
	protected SnsFriendInfo snsUserInfo = null;
	/**
	 * Both stay null until a friend-list request builds them.
	 */
	protected SnsFriendInfo snsFriendInfo = null;
	/**
	 * Ids (as text) of the friends who also use the app.
	 */
	protected ArrayList<String> AppFriendList = new ArrayList<String>();

	public static void setActivity(WrapperActivity _activity) {
		// Only the first activity is kept; later calls, even with another activity, change
		// nothing.
		if (activity == null)
			activity = _activity;
	}

	/**
	 * Results of a module, handed on to the engine.
	 */
	public interface SNSCallback {
		void onSnsCallback(int type, int code, String message);
		void onSetFriendList(SnsFriendInfo friendInfo);
		void onSetUserName(String userName);
	}

	/**
	 * A fixed number of entries (id, name, picture URL, gender) filled in order by inputData; a
	 * friend list also holds the user's own entry it was built for.
	 */
	public static class SnsFriendInfo {
		public SnsFriendInfo userInfo;
		public int count;
		public long[] id;
		public String[] name;
		public String[] pictureURL;
		public String[] gender;

		public SnsFriendInfo(int size) {
			this(null, size);
		}

		/**
		 * size fixes the capacity; slots past count hold 0 or null.
		 */
		public SnsFriendInfo(SnsFriendInfo _userInfo, int size) {
			userInfo	= _userInfo;
			count		= 0;
			id			= new long[size];
			name		= new String[size];
			pictureURL	= new String[size];
			gender		= new String[size];
		}

		/**
		 * Writes the next free slot. A call when count equals size throws
		 * ArrayIndexOutOfBoundsException before anything is written, so count is unchanged.
		 */
		public void inputData(long _id, String _name, String _pictureURL, String _gender) {
			id[count]			= _id;
			name[count]			= _name;
			pictureURL[count]	= _pictureURL;
			gender[count]		= _gender;
			++count;
		}
	}
}
