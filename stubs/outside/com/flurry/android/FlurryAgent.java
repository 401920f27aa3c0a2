/* Stand-in for the Flurry Analytics SDK's FlurryAgent (outside code that no registry serves):
 * it sends nothing anywhere; it records the sessions and events it is given in lists a run or
 * test can read, and hands out the one AppCircle offer wall. */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

	/** One logged event: its id and the parameter map it came with. */
	public static final class Event {
		public final String id;
		public final Map<String, String> params;

		Event(String id, Map<String, String> params) {
			this.id = id;
			this.params = params;
		}

		@Override
		public String toString() {
			return id + " " + params;
		}
	}

	/** API keys of the sessions started, in call order. */
	public static final List<String> sessionsStarted = new ArrayList<String>();
	/** Contexts whose sessions were ended, in call order. */
	public static final List<Context> sessionsEnded = new ArrayList<Context>();
	/** Events logged, in call order. */
	public static final List<Event> events = new ArrayList<Event>();

	public static boolean logEnabled = true;
	public static boolean appCircleEnabled = false;
	public static String catalogIntentName = null;

	private static final AppCircle appCircle = new AppCircle();

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		sessionsStarted.add(apiKey);
	}

	public static void onEndSession(Context context) {
		sessionsEnded.add(context);
	}

	public static void onEvent(String eventId, Map<String, String> parameters) {
		events.add(new Event(eventId, parameters));
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void setCatalogIntentName(String intentName) {
		catalogIntentName = intentName;
	}

	public static void enableAppCircle() {
		appCircleEnabled = true;
	}

	public static AppCircle getAppCircle() {
		return appCircle;
	}
}
