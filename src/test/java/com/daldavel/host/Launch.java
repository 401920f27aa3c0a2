/*
 * Plays a short session on the launcher. It starts the servers and the host, runs a frame, sends a
 * touch down, move and up with 50 ms of clock between the down and the move, then presses and
 * releases the menu key and runs another frame. Finally it prints the visible view tree, the
 * message of any dialog that is showing, and every call the engine stub recorded.
 */
package com.daldavel.host;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldavel.sliceit.WrapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import stubs.engine.Engine;
import stubs.servers.StandInServers;

/**
 * The start command (README): starts the launcher as a device would, feeds it a few touches and
 * keys through its real listeners, and prints what the screen shows and what the engine received.
 * It asserts nothing and is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() {
		StandInServers.start();
		WrapperActivity activity = Host.start();
		// The first frame runs the UI thread's pending work from the start before any input
		// arrives.
		Host.frame();

		View view = activity.wrapperView;
		touch(view, MotionEvent.ACTION_DOWN, 100, 200);
		// Advancing the clock makes the move's time 50 ms later than the down's, because touch
		// stamps each event with uptimeMillis.
		ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		touch(view, MotionEvent.ACTION_MOVE, 120, 230);
		touch(view, MotionEvent.ACTION_UP, 120, 230);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		// Lets the UI work posted by the touches and keys run, then draws once more.
		Host.frame();

		System.out.println("== Screen (" + activity.getClass().getName() + ")");
		print(activity.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog is null when no dialog was ever shown, and a dialog that was dismissed
		// is skipped.
		if (dialog != null && dialog.isShowing())
			System.out.println("== Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
		System.out.println("== Engine received");
		for (Engine.Call call : Engine.calls)
			System.out.println("  " + call);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the pool after dispatch, so a listener must not keep a reference
		// to it.
		event.recycle();
	}

	/**
	 * Skips a hidden view together with its whole subtree, since isShown is false below a hidden
	 * ancestor. Each level adds two spaces, and a line shows the type, an optional #entry name,
	 * quoted text, and widthxheight.
	 */
	private static void print(View view, String indent) {
		if (!view.isShown())
			return;
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text
				+ " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i), indent + "  ");
		}
	}
}
