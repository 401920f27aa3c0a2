/*
 * Sends one Flurry analytics event with at most one string parameter, logging what was sent.
 */
package com.daldavel.sliceit;

import com.daldavel.platform.Logger;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class FlurryHandler {

	// FLURRY
	public static void FLURRY_LOG_PARAM(String eventID, String key, String value) {

		Map<String, String> flurryParam = new HashMap<String, String>();

		// FLURRY HANDLER LOG NULL TEST
		if ((key == null || value == null)
				|| (key != null && key.length() == 0)
				|| (value != null && value.length() == 0)) {

			Logger.Info("FlurryHandler", "[FLURRY_LOG_PARAM:TYPE1] EventId : " + eventID + " key : " + key + " value : " + value + "   NULL ");
		} else {

			flurryParam.put(key, value);
			Logger.Info("FlurryHandler", "[FLURRY_LOG_PARAM:TYPE2] EventId : " + eventID + " key : " + key + " value : " + value);

		}

		FlurryAgent.onEvent(eventID, flurryParam);

	}

}
