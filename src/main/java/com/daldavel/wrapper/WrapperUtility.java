package com.daldavel.wrapper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Device checks the activity makes on resume and on regaining focus.
 */
public class WrapperUtility {
	/**
	 * Package (and process) names of known memory-editing tools: GameCIH, GameGuardian and
	 * SB Game Hacker.
	 */
	private static final String[] HACK_APPS = {
		"com.cih.game_cih",
		"com.cih.gamecih2",
		"catch_.me_.if_.you_.can_",
		"org.sbtools.gamehack",
	};

	/**
	 * True when one of the known memory-editing tools is running on the device.
	 */
	public static boolean isActivateHackApp(Activity activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A null list counts as no tool running.
		if (processes == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo process : processes) {
			for (String hackApp : HACK_APPS) {
				// Exact match on the process name only.
				if (hackApp.equals(process.processName))
					return true;
			}
		}
		return false;
	}
}
