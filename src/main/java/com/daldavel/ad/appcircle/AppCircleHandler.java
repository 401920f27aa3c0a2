/*
 * Static entry points for Flurry AppCircle and the reward server. Either enable call turns
 * AppCircle on and stores the device ID through AppCircleRewardProcessor; which enable call ran
 * last decides whether startActivity opens this app's own list screen or Flurry's catalog.
 * isUsable reports whether a device ID was obtained. The reward and cancel methods pass straight
 * through to AppCircleRewardProcessor, which does the network work on background threads.
 */
package com.daldavel.ad.appcircle;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import com.flurry.android.FlurryAgent;

public abstract class AppCircleHandler {
	/**
	 * Shared static flag; whichever enable call ran last decides the UI startActivity opens.
	 */
	private static boolean isDefaultUI = false;

	public static void enableDefault(Activity context, String catalogName) {
		isDefaultUI = true;
		FlurryAgent.setCatalogIntentName(catalogName);
		FlurryAgent.enableAppCircle();
		AppCircleRewardProcessor.setUDID(context);
	}

	public static void enable(Activity context) {
		isDefaultUI = false;
		FlurryAgent.enableAppCircle();
		AppCircleRewardProcessor.setUDID(context);
	}

	/**
	 * True only once setUDID has read a non-null device ID, which requires an earlier enable call.
	 */
	public static boolean isUsable() {
		return AppCircleRewardProcessor.getUDID() == null ? false : true;
	}

	public static void startActivity(Activity activity, String hookname,
			int language) {
		// The custom screen gets the hook name and language as extras and reports back under
		// AppCircleActivity.id; the default UI hands the hook name to Flurry's catalog.
		if (isDefaultUI == false) {
			Intent i = new Intent(activity, AppCircleActivity.class);
			i.putExtra("hookname", hookname);
			i.putExtra("language", language);
			activity.startActivityForResult(i, AppCircleActivity.id);
		} else
			FlurryAgent.getAppCircle().openCatalog(activity, hookname);
	}

	/**
	 * 
	 * 
	 * @param view
	 *            - the view whose thread receives the reward
	 * @param task
	 *            - implements AppCircleRewardListener interface
	 */
	public static void requestReward(final GLSurfaceView view,
			final AppCircleRewardListener task) {
		AppCircleRewardProcessor.excute(view, task);
	}

	/**
	 * 
	 * 
	 * @param task
	 *            - pass runnable
	 */
	public static void requestReward(Runnable task) {
		AppCircleRewardProcessor.excute(task);
	}

	/**
	 * call when unload your threads
	 */
	public static void cancelRewardRequests() {
		AppCircleRewardProcessor.close();
	}
}
