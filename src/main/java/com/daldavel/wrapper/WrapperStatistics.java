package com.daldavel.wrapper;

import android.app.Activity;

/**
 * Single shared statistics wrapper; the analytics sessions themselves are started by the store
 * platform (DefaultPlatform.create), so it only keeps the activity.
 */
public class WrapperStatistics {
	/**
	 * Created at class load; getInstance never returns null.
	 */
	private static WrapperStatistics wrapperStatistics = new WrapperStatistics();
	private Activity activity = null;

	private WrapperStatistics() {}

	public static WrapperStatistics getInstance() {
		return wrapperStatistics;
	}

	public void setActivity(Activity _activity) {
		activity = _activity;
	}
}
