package com.daldavel.platform.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.daldavel.sliceit.WrapperActivity;
import com.daldavel.wrapper.WrapperJinterface;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.servers.BootServer;
import stubs.servers.StandInServers;

/** The start, and the Google Japan and GetJar platforms, post the device and app fields to the boot server. */
@RunWith(RobolectricTestRunner.class)
public class BootInfoTest {
	@Test
	public void startPostsDeviceAndAppFieldsOnce() throws Exception {
		StandInServers.start();
		// Seoul has no daylight saving, so local time and GMT differ by exactly 9 hours on any
		// day.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
		WrapperActivity a = com.daldavel.host.Host.start();

		// The start itself sends the boot report; nothing else calls sendSystemInfo.
		await(1);
		Map<String, String> boot = BootServer.boots.get(0);
		// Key order counts: keySet is compared in iteration order, so the report must keep its
		// field order.
		assertEquals(Arrays.asList("gameindex", "udid", "appid", "apptype", "targetmarket", "ostype", "osversion",
				"appversion", "handset", "location", "datelocal", "dategmt"), Arrays.asList(boot.keySet().toArray()));
		// Only the first ten values are compared; the two dates change with the clock.
		assertEquals(Arrays.asList("1077", WrapperJinterface.GetUDID(), "com.daldavel.sliceit", "0", "ANDROID_MARKET_GOOGLE", "Android",
				Build.VERSION.RELEASE, "1.0", Build.MODEL, Locale.getDefault().getCountry()),
				Arrays.asList(boot.values().toArray()).subList(0, 10));
		// Local time and GMT, 9 hours apart in Seoul.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 9 * 3600 * 1000 = 32,400,000 ms. The L makes both sides long for assertEquals.
		assertEquals(9 * 3600 * 1000L, format.parse(boot.get("datelocal")).getTime() - format.parse(boot.get("dategmt")).getTime());

		// The Japanese and GetJar builds report their boots the same way, with the device's id.
		shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("354402050146380");
		new GoogleJapanPlatform(a).sendSystemInfo();
		new GetJarPlatform(a).sendSystemInfo();
		// Three reports in all: the start's and the two sent here.
		await(3);
		assertEquals("354402050146380", BootServer.boots.get(2).get("udid"));
	}

	private static void await(int count) throws InterruptedException {
		// Polls up to 500 times 20 ms, about 10 s, since the reports arrive asynchronously. It
		// then requires the exact count, so an extra report fails too.
		for (int i = 0; i < 500 && BootServer.boots.size() < count; i++)
			Thread.sleep(20);
		assertEquals(count, BootServer.boots.size());
	}
}
