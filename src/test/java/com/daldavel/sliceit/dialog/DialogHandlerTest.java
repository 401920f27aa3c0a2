/*
 * Checks that a network error dialog requested from a thread other than the main one is posted to
 * the UI thread and not shown at once. Once the main looper runs, the dialog shows the title,
 * message and button texts that argument 1 selects.
 */
package com.daldavel.sliceit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.daldavel.host.Host;
import com.daldavel.sliceit.WrapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogHandlerTest {
	@Test
	public void networkErrorDialogShowsLanguageTextsOnUiThread() throws Exception {
		final WrapperActivity a = Host.start();
		// The engine calls from its own (GL) thread; the dialog waits for the UI thread.
		Thread engine = new Thread(new Runnable() {
			public void run() {
				DialogHandler.createNetworkErrorDialog(a, 1);
			}
		});
		engine.start();
		// The join waits at most 5 seconds, so a blocked thread cannot hang the test. Once the
		// thread has finished, no dialog has been shown yet.
		engine.join(5000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Running the main looper's queued tasks builds and shows the dialog.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Attention", shadowOf(dialog).getTitle().toString());
		assertEquals("A network error has occurred.", shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}
}
