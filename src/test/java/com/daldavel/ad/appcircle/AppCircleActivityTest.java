/*
 * Robolectric test of the AppCircle offer flow. It seeds the device id and two offers, then opens
 * the offer screen from the game activity through AppCircleHandler. It checks the title and each
 * row's name, chapter text and price icon, accepts an offer, closes the screen and delivers the
 * result back. It then builds the screen with no offers to check the empty message.
 */
package com.daldavel.ad.appcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavel.sliceit.R;
import com.daldavel.sliceit.WrapperActivity;
import com.flurry.android.AdImage;
import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.flurry.android.Offer;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The AppCircle offer screen, opened for a result by the main activity. */
@RunWith(RobolectricTestRunner.class)
public class AppCircleActivityTest {
	@Test
	public void offerScreenListsOffersAcceptsOneAndClosesBackToTheGame() {
		// The device's id, which AppCircle reads through Settings.System; a device answers that from
		// Settings.Secure, the host keeps the two apart.
		ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
		Settings.Secure.putString(settings, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		Settings.System.putString(settings, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		WrapperActivity a = com.daldavel.host.Host.start();
		AppCircle circle = FlurryAgent.getAppCircle();
		circle.offers.add(new Offer(7, "Paint Pop", "http://offers.example/7", 0, icon()));
		circle.offers.add(new Offer(8, "Road Run", "http://offers.example/8", 199, icon()));

		AppCircleHandler.startActivity(a, "chapter2", 1);
		// The screen must be started for a result with AppCircleActivity.id as the request code,
		// because the game view's background changes only when that result is received below.
		ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(AppCircleActivity.id, opened.requestCode);
		// Built from the captured intent, so the screen sees the extras the handler put in it.
		AppCircleActivity wall = Robolectric.buildActivity(AppCircleActivity.class, opened.intent).setup().get();
		// Runs the work posted to the main looper during setup before the list is read.
		ShadowLooper.idleMainLooper();

		assertEquals("After installing the recommended application the next chapter will open.",
				((TextView) wall.findViewById(R.id.title)).getText().toString());
		ListView list = wall.getListView();
		assertEquals(2, list.getAdapter().getCount());
		// Expected text, chapter label and icon resource per row. The label follows position
		// (1ch., 2ch.), and price 0 gives the free icon while 199 gives the paid one.
		String[][] rows = { { "Paint Pop", "1ch.", "" + R.drawable.free }, { "Road Run", "2ch.", "" + R.drawable.paid } };
		for (int i = 0; i < rows.length; i++) {
			// A null convertView makes the adapter inflate a fresh row.
			View row = list.getAdapter().getView(i, null, list);
			ImageView priceIcon = (ImageView) row.findViewById(R.id.priceImageView);
			assertEquals(Arrays.asList(rows[i]), Arrays.asList(((TextView) row.findViewById(R.id.text)).getText().toString(),
					((TextView) row.findViewById(R.id.price)).getText().toString(),
					"" + shadowOf(priceIcon.getDrawable()).getCreatedFromResId()));
		}

		// Position 1 is Road Run, so offer id 8 is the one accepted.
		shadowOf(list).performItemClick(1);
		assertEquals(Arrays.asList(8L), circle.acceptedOfferIds);

		wall.findViewById(R.id.exit_button).performClick();
		assertTrue(wall.isFinishing());
		// The background stays unset until the result is delivered. After RESULT_OK it becomes a
		// transparent colour of 0.
		assertNull(a.wrapperView.getBackground());
		shadowOf(a).receiveResult(opened.intent, Activity.RESULT_OK, null);
		assertEquals(0x00000000, ((ColorDrawable) a.wrapperView.getBackground()).getColor());

		// With no offers the screen says so, in the language asked for.
		circle.offers.clear();
		// With language 2 and no offers, the screen shows the message checked below and sets no
		// list adapter.
		Intent noOffers = new Intent(a, AppCircleActivity.class).putExtra("hookname", "chapter2").putExtra("language", 2);
		AppCircleActivity empty = Robolectric.buildActivity(AppCircleActivity.class, noOffers).setup().get();
		assertEquals("アプリが見つかりません。", ((TextView) empty.findViewById(R.id.app_circle_main)).getText().toString());
		assertNull(empty.getListAdapter());
	}

	/**
	 * Encodes an 8x8 bitmap as PNG bytes so each offer carries an icon image that a row can
	 * decode.
	 */
	private static AdImage icon() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return new AdImage(8, 8, png.toByteArray());
	}
}
