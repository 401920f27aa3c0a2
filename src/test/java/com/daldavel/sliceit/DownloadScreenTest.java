/*
 * Drives the activity's download screen, install dialogs and error dialogs under Robolectric,
 * checking layout rules, visibility and the native calls the stub Engine records. Each test starts
 * the activity with Host.start, calls the activity's screen methods directly and reads views back
 * by id. Button clicks are checked by counting recorded engine calls. Dialog tests open a dialog
 * by its id, press a button with click, which also runs queued main-looper work so the next dialog
 * is showing, and take the newest dialog with latest.
 */
package com.daldavel.sliceit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavel.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {
	/**
	 * Reads one RelativeLayout rule of a view; the cast needs the view to sit in a RelativeLayout.
	 * An unset rule reads 0, and a set boolean rule reads RelativeLayout.TRUE.
	 */
	private static int rule(View view, int verb) {
		return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRule(verb);
	}

	@Test
	public void downloadScreenShowsProgressSkinsAndBackground() {
		// A 320x400 game on a 320x470 screen leaves 70 px of spare height.
		Engine.originSourceHeight = 400;
		WrapperActivity a = Host.start();

		a.InitializeProgressStatus("Downloading");
		View progress = a.findViewById(R.id.ProgressStatus);
		assertEquals("Downloading", ((TextView) a.findViewById(R.id.progress_text)).getText().toString());
		assertEquals(RelativeLayout.TRUE, rule(progress, RelativeLayout.ALIGN_PARENT_BOTTOM));
		// 30 of 120 is a quarter, so the bar reads 25 on its 0 to 100 scale rather than the raw
		// count of 30.
		a.ProgressBarStatus(30, 120);
		assertEquals(25, ((ProgressBar) a.findViewById(R.id.progress_bar)).getProgress());

		a.initializeDownloadView();
		a.InitializeExitButton();
		View exit = a.findViewById(R.id.DView_Exit_Btn);
		assertEquals(RelativeLayout.TRUE, rule(exit, RelativeLayout.ALIGN_PARENT_TOP));
		a.showDownloadView(true);
		assertEquals(View.VISIBLE, exit.getVisibility());
		assertEquals(View.VISIBLE, progress.getVisibility());
		// One click must send exactly one force-stop request to the engine.
		exit.performClick();
		assertEquals(1, Engine.callsOf("callNativeForceStopDownload").size());
		// Hiding the download view hides both the exit button and the progress block that showing
		// it made visible.
		a.showDownloadView(false);
		assertEquals(View.GONE, exit.getVisibility());
		assertEquals(View.GONE, progress.getVisibility());

		// Viewport 2 splits the spare height above and below the game.
		a.setSkinProperty(2);
		View top = a.findViewById(R.id.Skin_for_CENTER_TOP);
		View bottom = a.findViewById(R.id.Skin_for_CENTER_BOTTOM);
		assertEquals(View.VISIBLE, top.getVisibility());
		// The 70 spare pixels split evenly, 70 / 2 = 35, for the top strip and for the bottom
		// strip.
		assertEquals(35, top.getLayoutParams().height);
		assertEquals(35, bottom.getLayoutParams().height);
		// Viewport 2 uses only the top and bottom strips, so the side skin stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.Skin_for_CENTER_LEFT).getVisibility());
		// With the bottom skin showing, the progress block sits above it.
		a.InitializeProgressStatus("Downloading");
		// The progress block is laid out again after the skins change, and its ABOVE rule now
		// names the bottom skin's id.
		assertEquals(R.id.Skin_for_CENTER_BOTTOM, rule(progress, RelativeLayout.ABOVE));

		ImageView background = (ImageView) a.findViewById(R.id.image_bg);
		// Property 1 gives FIT_START, which scales the image to fit and anchors it at the top-left
		// of the view.
		a.setBackgroundImageProperty(1);
		assertEquals(ImageView.ScaleType.FIT_START, background.getScaleType());
		a.initializeBackgroundImage();
		assertEquals(View.VISIBLE, background.getVisibility());
		assertNotNull(background.getDrawable());
		a.dismissBackgroundImage();
		assertEquals(View.GONE, background.getVisibility());
	}

	/**
	 * Clicks one dialog button and then runs the main looper's queued tasks, so any dialog the
	 * click opens is already showing when the test goes on.
	 */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Takes the newest alert dialog and fails the test unless it is showing; with no dialog at
	 * all, the isShowing call throws.
	 */
	private static AlertDialog latest() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void installDialogsLeadToDownloadOrExit() {
		// With external storage reported as mounted, the flow gets past the SD card check to the
		// network check.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WrapperActivity a = Host.start();
		// Id 16 opens the first install dialog, held here as license.
		a.showDialog(16);
		AlertDialog license = latest();
		// Back does not dismiss an install dialog.
		license.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		license.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(license.isShowing());
		click(license, DialogInterface.BUTTON_POSITIVE);

		// SD card mounted, no Wi-Fi: the Wi-Fi error offers the 3G download.
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog wifiError = latest();
		assertEquals("Currently, Wi-fi connection is not available. Use 3g Networks or go to the 'Settings' to check your Wi-fi Networks.",
				shadowOf(wifiError).getMessage().toString());
		// The neutral button chooses the 3G download: one download call reaches the engine and the
		// activity stays open.
		click(wifiError, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(1, Engine.callsOf("callNativeDownloadProcess").size());
		assertFalse(a.isFinishing());
	}

	@Test
	public void errorDialogsShowMessageAndFinishOnConfirm() {
		WrapperActivity a = Host.start();
		// The static message is set before the dialog is built, so the dialog shows it as its
		// text.
		com.daldavel.wrapper.WrapperActivity.resMsg = "refused (9)";
		// Id 33 opens an error dialog that shows resMsg.
		a.showDialog(33);
		AlertDialog dialog = latest();
		assertEquals("refused (9)", shadowOf(dialog).getMessage().toString());
		// A back press does not close the error dialog either.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// Confirming the error dialog finishes the activity.
		assertTrue(a.isFinishing());
	}
}
