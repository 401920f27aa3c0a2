/*
 * Checks how touch and key input goes from the activity's view into the engine's event queue.
 * touch builds and dispatches single-pointer MotionEvents. frameEvents clears the stub engine's
 * record, runs one frame with Host.frame and turns each recorded nativeEvent call into a string,
 * so each test compares what a single frame delivered. The tests cover mapping touches into a
 * centred game area, drag throttling, cancel handling, held events, and which keys reach the
 * engine.
 */
package com.daldavel.sliceit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.daldavel.host.Host;
import com.daldavel.wrapper.WrapperEventHandler;
import com.daldavel.wrapper.WrapperJinterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class InputTest {
	/**
	 * Uses the current uptime as both down time and event time. The event is recycled after
	 * dispatch because MotionEvent objects come from a pool.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The events the engine got in the last frame, as "type param1 param2 param3". */
	private static List<String> frameEvents() {
		Engine.calls.clear();
		Host.frame();
		List<String> events = new ArrayList<String>();
		for (Engine.Call call : Engine.callsOf("nativeEvent"))
			events.add(String.format("%x %d %x %d", call.args));
		return events;
	}

	@Test
	public void touchesReachEngineInOrderMappedIntoGameArea() {
		WrapperActivity activity = Host.start();
		View view = activity.wrapperView;
		// The game area is centred horizontally: 320 px of screen, 313 px of game.
		WrapperEventHandler.getInstance().setViewPortWay(1);
		// (320 − 313) / 2 = 7 / 2, which integer division rounds down to 3.
		int offset = (WrapperJinterface.GetRealScreenWidth() - WrapperJinterface.GetScreenWidth()) / 2;
		assertEquals(3, offset);

		touch(view, MotionEvent.ACTION_DOWN, 100, 200);
		ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		touch(view, MotionEvent.ACTION_MOVE, 110, 220);
		ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		touch(view, MotionEvent.ACTION_MOVE, 111, 221);   // within the drag interval: not sent
		touch(view, MotionEvent.ACTION_UP, 111, 221);

		List<String> events = frameEvents();
		assertEquals(3, events.size());
		// From the down touch: x 100 − 3 = 97 is packed into the high 16 bits and y 200 into the
		// low 16 bits.
		assertEquals(String.format("80000004 1 %x 1", (97 << 16) | 200), events.get(0));
		// The first move, 100 ms after the down: x 110 − 3 = 107, y 220.
		assertEquals(String.format("80000005 1 %x 1", (107 << 16) | 220), events.get(1));
		// The up touch: x 111 − 3 = 108. The throttled second move sends nothing, so only three
		// events arrive.
		assertEquals(String.format("80000006 1 %x 1", (108 << 16) | 221), events.get(2));
		// The frame runs the engine exactly once.
		assertEquals(1, Engine.callsOf("nativeRun").size());
	}

	@Test
	public void gestureTheSystemCancelsIsReleased() {
		WrapperActivity activity = Host.start();
		touch(activity.wrapperView, MotionEvent.ACTION_DOWN, 100, 200);
		// A cancelled gesture still reaches the engine as two events: the down, then a release of
		// the same type the up touch sends.
		touch(activity.wrapperView, MotionEvent.ACTION_CANCEL, 100, 200);

		List<String> events = frameEvents();
		assertEquals(2, events.size());
		assertTrue(events.get(1).startsWith("80000006 1 "));
	}

	@Test
	public void heldEventsAreNotQueued() {
		WrapperActivity activity = Host.start();
		// While events are held, both the touch and the menu key are dropped and are not delivered
		// in a later frame.
		WrapperEventHandler.getInstance().setHoldEvent(true);
		touch(activity.wrapperView, MotionEvent.ACTION_DOWN, 50, 50);
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(frameEvents().isEmpty());

		WrapperEventHandler.getInstance().setHoldEvent(false);
		// With hold off, a shown input box still keeps touches on the game view out of the queue.
		activity.showInputControls(true);
		touch(activity.wrapperView, MotionEvent.ACTION_DOWN, 50, 50);
		assertTrue(frameEvents().isEmpty());
	}

	@Test
	public void backKeyReachesEngineWithoutClosingAndVolumeKeysStayWithSystem() {
		WrapperActivity activity = Host.start();
		// Only the back key's down event is sent, and the volume keys are left to the system.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));

		List<String> events = frameEvents();
		assertEquals(1, events.size());
		// Type 2, key code of back, −1 printed in hex as ffffffff, and −1 in decimal.
		assertEquals("2 " + KeyEvent.KEYCODE_BACK + " ffffffff -1", events.get(0));
		assertFalse(activity.isFinishing());
	}
}
