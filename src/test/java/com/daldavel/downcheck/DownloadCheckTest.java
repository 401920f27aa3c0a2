/*
 * Drives the download-check library through its static entry points after building it on the
 * started launcher. It then compares what the download-check server recorded with the result codes
 * the engine stub received through downloadCheckCallback. Before each test the launcher and the
 * servers are started, the telephony shadow gets a device id and a line number, and the engine's
 * recorded calls are cleared. The second constructor argument decides whether results reach the
 * engine, so the last test builds the library again to switch it.
 */
package com.daldavel.downcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.daldavel.host.Host;
import com.daldavel.sliceit.WrapperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.engine.Engine;
import stubs.servers.DownloadCheckServer;
import stubs.servers.StandInServers;

/**
 * The download-check library, called as its caller (outside this program) calls it, on the
 * started launcher, against the download-check stand-in server.
 */
@RunWith(ApacheHttpRunner.class)
public class DownloadCheckTest {
	private WrapperActivity a;

	@Before
	public void startWithPhone() {
		a = Host.start();
		StandInServers.start();
		// The phone as the device has it: its id and line number, readable with the manifest's
		// phone-state permission.
		shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("358000000000001");
		shadowOf(phone).setLine1Number("01012345678");
		// Cleared after Host.start, so engine calls made during the start are not counted by any
		// test.
		Engine.calls.clear();
	}

	/**
	 * Takes the first argument of each downloadCheckCallback call in call order, so a list such as
	 * [-2, -1] is the sequence of result codes the engine saw.
	 */
	private static List<Object> engineResults() {
		List<Object> results = new ArrayList<Object>();
		for (Engine.Call call : Engine.callsOf("downloadCheckCallback"))
			results.add(call.args[0]);
		return results;
	}

	/**
	 * Replaces the active network on the connectivity shadow; null stands for no network at all.
	 */
	private void setNetwork(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	@Test
	public void reportReachesServerAndOkReachesEngine() {
		// The instance is not kept: what is checked are the static calls made after building with
		// native on.
		new DownloadCheck(a, true);
		assertTrue(DownloadCheck.reportAppDownload("app-1"));

		assertEquals(List.of(1), engineResults());
		// Reads the latest report, so reports sent earlier in the same server list do not affect
		// the checks.
		Map<String, String> report = DownloadCheckServer.reports.get(DownloadCheckServer.reports.size() - 1);
		assertEquals("com.daldavel.sliceit", report.get("com2usappid"));
		assertEquals("358000000000001", report.get("deviceid"));
		assertEquals("app-1", report.get("marketappid"));
		assertEquals("0", report.get("sms"));
		// Worked: the line number 01012345678 loses its leading 0 and gets the +82- prefix.
		assertEquals("+82-1012345678", report.get("mdn"));
		assertEquals(Build.MODEL, report.get("devicename"));
		// A report on its own leaves the SMS agreement off, in line with sms "0" in the report.
		assertFalse(DownloadCheck.getSmsAgreementState());
	}

	@Test
	public void disconnectedNetworkReportsMinusTwoAndNoNetworkOnlyMinusOne() {
		new DownloadCheck(a, true);
		// The count is taken before the network is cut, so the last assertion proves that neither
		// failing call reached the server.
		int sent = DownloadCheckServer.reports.size();

		setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(DownloadCheck.reportAppDownload("app-1"));
		// A network that exists but is disconnected gives -2 and then -1. With no network at all,
		// only -1 follows.
		assertEquals(List.of(-2, -1), engineResults());

		Engine.calls.clear();
		setNetwork(null);
		assertFalse(DownloadCheck.reportAppDownload("app-1"));
		assertEquals(List.of(-1), engineResults());
		assertEquals(sent, DownloadCheckServer.reports.size());
	}

	@Test
	public void acceptedSmsAgreementIsRemembered() {
		new DownloadCheck(a, true);
		DownloadCheck.setAppID("app-1");
		assertFalse(DownloadCheck.getSmsAgreementState());

		assertTrue(DownloadCheck.sendSMSAgreement(true));
		assertTrue(DownloadCheck.getSmsAgreementState());
		// The server stores an agreement as the package name and the device id joined by one
		// space.
		assertTrue(DownloadCheckServer.smsAgreements.contains("com.daldavel.sliceit 358000000000001"));
	}

	@Test
	public void resultsReachEngineOnlyWithNativeOn() {
		// With native off, a report still succeeds, but no engine call of any kind is made.
		new DownloadCheck(a, false);
		assertTrue(DownloadCheck.reportAppDownload("app-1"));
		assertEquals(0, Engine.calls.size());

		// The one-argument constructor initializes the engine side but leaves native off.
		new DownloadCheck(a);
		assertEquals(1, Engine.callsOf("DownloadCheck.initialize").size());
		assertTrue(DownloadCheck.reportAppDownload("app-1"));
		assertEquals(List.of(), engineResults());

		new DownloadCheck(a, true);
		// Worked: the false build made no initialize call, because the engine list was still empty
		// after it. The plain build made the first call and this build the second, which gives 2.
		assertEquals(2, Engine.callsOf("DownloadCheck.initialize").size());
		assertTrue(DownloadCheck.reportAppDownload("app-1"));
		assertEquals(List.of(1), engineResults());
	}
}
