package com.daldavel.platform.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.provider.Settings;

import com.daldavel.network.HttpProcessor;
import com.daldavel.platform.PlatformManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.engine.Engine;
import stubs.servers.RewardsServer;
import stubs.servers.StandInServers;

/** The Google platform's start asks the rewards server for AppCircle rewards and applies them. */
@RunWith(RobolectricTestRunner.class)
public class GoogleRewardsTest {
	private static final String UDID = "9774d56d682e549c";

	@Test
	public void startTakesChapterRewardsIntoTheGameAndDestroyStopsAsking() throws Exception {
		StandInServers.start();
		// A page the server does not have is no answer.
		assertNull(HttpProcessor.processToString("http://rewards.example/game/sliceit/none.c2s"));
		// The device's id, which AppCircle reads through Settings.System; a device answers that from
		// Settings.Secure, the host keeps the two apart.
		ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
		Settings.Secure.putString(settings, Settings.Secure.ANDROID_ID, UDID);
		Settings.System.putString(settings, Settings.Secure.ANDROID_ID, UDID);
		RewardsServer.held.put(UDID, new HashMap<Integer, Integer>());
		Map<Integer, Integer> held = RewardsServer.held.get(UDID);

		// One chapter reward waiting: the start takes it and the engine opens widget 10.
		held.put(1, 1);
		com.daldavel.host.Host.start();
		await(Arrays.asList(10));
		// Taking a reward removes its entry from the server's map.
		assertFalse(held.containsKey(1));

		// Two chapter rewards: widget 11, on the next start.
		held.put(1, 2);
		PlatformManager.getInstance().start();
		await(Arrays.asList(10, 11));

		// Other counts are taken from the server but open nothing.
		held.put(1, 3);
		int asked = RewardsServer.requests.size();
		PlatformManager.getInstance().start();
		// This start sends two requests. Waiting for both, then 300 ms, gives the engine time to
		// open a widget if one were coming.
		awaitRequests(asked + 2);
		Thread.sleep(300);
		assertFalse(held.containsKey(1));
		assertEquals(Arrays.asList(10, 11), widgets());

		// After destroy no request goes out.
		PlatformManager.getInstance().destroy();
		held.put(1, 1);
		asked = RewardsServer.requests.size();
		PlatformManager.getInstance().start();
		// A fixed wait, since the check is that nothing arrives.
		Thread.sleep(300);
		assertEquals(asked, RewardsServer.requests.size());
		assertEquals(Arrays.asList(10, 11), widgets());
	}

	private static List<Object> widgets() {
		List<Object> types = new ArrayList<Object>();
		for (Engine.Call call : Engine.callsOf("clickAdWidget"))
			types.add(call.args[0]);
		return types;
	}

	/**
	 * Polls up to 500 times 20 ms, about 10 s; the widget list must equal the expected list, not
	 * merely contain it.
	 */
	private static void await(List<Integer> expected) throws InterruptedException {
		for (int i = 0; i < 500 && !widgets().equals(expected); i++)
			Thread.sleep(20);
		assertEquals(expected, widgets());
	}

	private static void awaitRequests(int count) throws InterruptedException {
		for (int i = 0; i < 500 && RewardsServer.requests.size() < count; i++)
			Thread.sleep(20);
		assertEquals(count, RewardsServer.requests.size());
	}
}
