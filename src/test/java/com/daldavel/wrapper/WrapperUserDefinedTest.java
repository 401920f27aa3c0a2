/*
 * Checks the small WrapperUserDefined helpers: fixed answers, the pen and multi-touch switches,
 * low-spec detection from screen size, the alert dialog, language codes and network checks.
 * Multi-touch is judged by its effect: a second finger is dispatched to the activity's view, and
 * the matching nativeEvent calls the engine gets on the next GL frame are counted. Each test
 * starts the app through Host.start so the static helpers have an activity to reach.
 */
package com.daldavel.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import com.daldavel.host.Host;
import com.daldavel.sliceit.WrapperRenderer;
import com.samsung.spen.SPenLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Locale;

import stubs.engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class WrapperUserDefinedTest {
	/** Touch-down events the engine gets in the next frame for a second finger going down. */
	private static int secondFingerDownEvents(com.daldavel.sliceit.WrapperActivity a) {
		// Pointer 0 keeps id 0 and pointer 1 gets id 1. The action's pointer-index bits mark
		// pointer 1 as the one going down while pointer 0 is already down.
		PointerProperties[] props = { new PointerProperties(), new PointerProperties() };
		PointerCoords[] coords = { new PointerCoords(), new PointerCoords() };
		props[1].id = 1;
		coords[0].x = coords[0].y = 50;
		coords[1].x = coords[1].y = 100;
		long now = SystemClock.uptimeMillis();
		// The remaining arguments are meta and button state 0, x and y precision 1, and device,
		// edge flags, source and flags all 0.
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		a.wrapperView.dispatchTouchEvent(event);
		event.recycle();
		// Calls from before are cleared, so only events delivered during this frame are counted.
		// The touch reaches the engine inside Host.frame.
		Engine.calls.clear();
		Host.frame();
		int found = 0;
		for (Engine.Call call : Engine.callsOf("nativeEvent"))
			if ((Integer) call.args[0] == 0x80000004 && (Integer) call.args[1] == 2)
				found++;
		return found;
	}

	@Test
	public void helpersAnswerAsWritten() throws Exception {
		com.daldavel.sliceit.WrapperActivity a = Host.start();

		// These helpers return the constant values asserted here, whatever the device.
		assertEquals(0, WrapperUserDefined.GetAdBannerHeight());
		assertFalse(WrapperUserDefined.IsValidUDIDForAppCircle());
		assertTrue(WrapperUserDefined.SendSMSAgreement(true));
		assertEquals(2, WrapperUserDefined.GetDragInterval());
		// Each character becomes a single byte, 'A' becoming 0x41 and U+00E9 becoming 0xE9.
		assertArrayEquals(new byte[] { 0x41, (byte) 0xE9 }, (byte[]) WrapperUserDefined.ConvertUTF8ToByte("A\u00e9"));

		// OpenAppCircle only logs: no offer wall opens.
		WrapperUserDefined.OpenAppCircle("chapter2", 1);
		assertNull(shadowOf(a).getNextStartedActivity());

		// The pen follows the device (the stand-in's setting).
		assertFalse(WrapperUserDefined.IsUsablePen());
		// IsUsablePen reads the library's supportedDevice flag on each call, so flipping the flag
		// changes the next answer.
		SPenLibrary.supportedDevice = true;
		assertTrue(WrapperUserDefined.IsUsablePen());

		// Multi-touch is on from the start; SetMultiTouch(false) limits the game to the first
		// pointer, so a second finger is then not sent.
		assertTrue(WrapperUserDefined.IsMultiTouch());
		WrapperUserDefined.SetMultiTouch(false);
		// With multi-touch off the second pointer's event is dropped, giving 0 events, and once it
		// is back on exactly 1 arrives.
		assertEquals(0, secondFingerDownEvents(a));
		WrapperUserDefined.SetMultiTouch(true);
		assertEquals(1, secondFingerDownEvents(a));

		// Robolectric's default 320x470 screen is low spec; a 480x800 one, measured at the next
		// surface creation, is not.
		assertTrue(WrapperUserDefined.IsLowSpecDevice());
		// The new size counts only after onSurfaceCreated runs again, called here with null GL and
		// config, and re-measures the screen.
		RuntimeEnvironment.setQualifiers("w480dp-h800dp");
		WrapperRenderer.getInstance().onSurfaceCreated(null, null);
		assertFalse(WrapperUserDefined.IsLowSpecDevice());
	}

	@Test
	public void alertPopupShowsDecodedTextAndOnlyOkClosesIt() throws Exception {
		com.daldavel.sliceit.WrapperActivity a = Host.start();
		// Title and message go in as bytes in the activity's TextEncodingType, and the dialog must
		// show them decoded back to the same text.
		WrapperUserDefined.alertPopup("주의".getBytes(a.TextEncodingType), "저장했습니다".getBytes(a.TextEncodingType));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("주의", shadowOf(dialog).getTitle().toString());
		assertEquals("저장했습니다", shadowOf(dialog).getMessage().toString());

		// A Back press, its release tracked as the device's key dispatcher marks it.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
		// The dialog stays open after a full Back press, so Back does not cancel it.
		assertTrue(dialog.isShowing());

		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dismissal runs through the main looper, so the idle is needed before isShowing reads
		// false.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void deviceLanguageMapsToGameCodes() {
		Host.start();
		Locale saved = Locale.getDefault();
		try {
			// English, Japanese, German, Spanish, French and Italian map to 1 through 6, and
			// Korean maps to 1, the same as English.
			Locale[] locales = { Locale.US, Locale.JAPAN, Locale.GERMANY, new Locale("es", "ES"),
					Locale.FRANCE, Locale.ITALY, Locale.KOREA };
			int[] codes = { 1, 2, 3, 4, 5, 6, 1 };
			for (int i = 0; i < locales.length; i++) {
				Locale.setDefault(locales[i]);
				assertEquals(locales[i].toString(), codes[i], WrapperUserDefined.GetDeviceLanguage());
			}
		} finally {
			// Locale.setDefault changes the whole JVM, so the saved locale is restored even when
			// an assertion fails.
			Locale.setDefault(saved);
		}
	}

	@Test
	public void networkChecksFollowActiveNetwork() {
		com.daldavel.sliceit.WrapperActivity a = Host.start();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A connected Wi-Fi network makes both checks true. A disconnected network, or no active
		// network at all, makes both false without throwing.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(WrapperUserDefined.isConnectNetwork());
		assertTrue(WrapperUserDefined.isUsableNetwork());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(WrapperUserDefined.isConnectNetwork());
		assertFalse(WrapperUserDefined.isUsableNetwork());

		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(WrapperUserDefined.isConnectNetwork());
		assertFalse(WrapperUserDefined.isUsableNetwork());
	}
}
