/*
 * Calls FLURRY_LOG_PARAM on three handler classes, once with a single key and value and once with
 * parallel key and value arrays. It then compares each event the FlurryAgent stub recorded,
 * written as its id, a space and its parameter map, against the expected list in call order.
 */
package com.daldavel.flurry;

import static org.junit.Assert.assertEquals;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's FLURRY_LOG_PARAM calls of the sliceit, wrapper and flurry handlers. */
@RunWith(RobolectricTestRunner.class)
public class FlurryHandlerTest {
	/**
	 * Paired by index. An empty or null key or value spoils its pair: "" with "x", "time" with "",
	 * and null with "y". "score" appears twice, so its later value 12 is kept.
	 */
	private static final String[] KEYS = { "score", "", "time", null, "mode", "score" };
	private static final String[] VALUES = { "10", "x", "", "y", "hard", "12" };

	@Test
	public void eachFormSendsOneEventWithTheValidPairsOnly() {
		com.daldavel.sliceit.FlurryHandler.FLURRY_LOG_PARAM("stage", "level", "3");
		com.daldavel.sliceit.FlurryHandler.FLURRY_LOG_PARAM("stage", "level", "");
		com.daldavel.wrapper.FlurryHandler.FLURRY_LOG_PARAM("buy", "item", "sword");
		com.daldavel.wrapper.FlurryHandler.FLURRY_LOG_PARAM("buy", null, "sword");
		com.daldavel.wrapper.FlurryHandler.FLURRY_LOG_PARAM("end", KEYS, VALUES);
		FlurryHandler.FLURRY_LOG_PARAM("open", "menu", "main");
		FlurryHandler.FLURRY_LOG_PARAM("open", "", "main");
		FlurryHandler.FLURRY_LOG_PARAM("end", KEYS, VALUES);

		// Invalid pairs are left out; an event without a valid pair still goes out, empty;
		// a repeated key keeps its last value.
		Map<String, String> end = new HashMap<String, String>();
		// Worked from KEYS and VALUES: pairs 0 and 5 give score (5 wins), pair 4 gives mode, and
		// pairs 1 to 3 are dropped.
		end.put("score", "12");
		end.put("mode", "hard");
		List<Object> expected = new ArrayList<Object>();
		expected.add("stage " + one("level", "3"));
		expected.add("stage {}");
		expected.add("buy " + one("item", "sword"));
		expected.add("buy {}");
		expected.add("end " + end);
		expected.add("open " + one("menu", "main"));
		expected.add("open {}");
		expected.add("end " + end);
		// The comparison is on strings, so each expected map's text must match how the stub's
		// params print.
		List<Object> sent = new ArrayList<Object>();
		for (FlurryAgent.Event event : FlurryAgent.events)
			sent.add(event.id + " " + event.params);
		assertEquals(expected, sent);
	}

	/**
	 * With one entry, a HashMap prints as {key=value}, which is the form the events are compared
	 * against.
	 */
	private static Map<String, String> one(String key, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		return map;
	}
}
