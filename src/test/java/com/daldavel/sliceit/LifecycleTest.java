/*
 * Takes the concrete Google-market activity through pause and resume with Robolectric's
 * ActivityController. It checks three things: that the device's music volume and the game's volume
 * are swapped on pause and resume, that a matching running process makes the activity finish on
 * resume, and that purchase details are recorded. launch builds the activity and runs setup. The
 * volume test waits 700 ms after each step before it reads or changes the volume.
 */
package com.daldavel.sliceit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;

import com.daldavel.host.Host;
import com.daldavel.wrapper.WrapperInAppPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import stubs.engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
	private static ActivityController<com.daldavel.SLICEITFULLGOOGLE.WrapperActivity> launch() {
		// setup takes the activity through create, start and resume, so it is running when
		// returned.
		return Robolectric.buildActivity(com.daldavel.SLICEITFULLGOOGLE.WrapperActivity.class).setup();
	}

	@Test
	public void pauseRestoresDeviceVolumeAndResumeTheGameVolume() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// The device's own music volume before the game starts.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		ActivityController<?> controller = launch();
		Thread.sleep(700);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);   // turned up in the game

		controller.pause();
		Thread.sleep(700);
		// Pausing puts back the volume the device had before the game.
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		controller.resume();
		Thread.sleep(700);
		// Resuming brings back the volume set during the game.
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void activeHackToolFinishesTheGame() {
		ActivityController<?> controller = launch();
		// With no matching process running, a pause and resume leaves the game running.
		controller.pause().resume();
		assertFalse(controller.get().isFinishing());

		ActivityManager.RunningAppProcessInfo tool = new ActivityManager.RunningAppProcessInfo();
		tool.processName = "catch_.me_.if_.you_.can_";
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// The process list now holds only the named process, and the next resume finds it.
		shadowOf(am).setProcesses(Collections.singletonList(tool));
		controller.pause().resume();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void purchaseIsRecordedAndNoResultReachesEngine() {
		WrapperActivity a = Host.start();
		// The item number and id are stored on the purchase singleton, where they are read back
		// below.
		a.runInAppPurchase(3, "gem_pack", 0);
		assertEquals(3, WrapperInAppPurchase.getInstance().getItemNumber());
		assertEquals("gem_pack", WrapperInAppPurchase.getInstance().getItemID());

		// Two focus gains with a purchase pending neither call the engine's purchase callback nor
		// close the activity.
		a.onWindowFocusChanged(true);
		a.onWindowFocusChanged(true);
		assertTrue(Engine.callsOf("callInAppResultCB").isEmpty());
		assertFalse(a.isFinishing());
	}
}
