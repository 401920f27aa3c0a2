/*
 * Adapts the shared platform base for a build that, unless PlatformManager.QA is set, checks its
 * license through LicenseAuthenticator on create. The check runs on a new thread. Results 0 and 1
 * end there, while 52 and 100 finish the activity without a dialog. Any other result is posted to
 * a Looper prepared on that thread, which shows an alert whose only button finishes the activity.
 * Review and more-games open fixed links, and the getters return constants.
 */
package com.daldavel.platform.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.daldavel.platform.DefaultPlatform;
import com.daldavel.platform.Logger;
import com.daldavel.platform.PlatformManager;
import com.daldavel.sliceit.WrapperActivity;
import com.verizon.vcast.apps.LicenseAuthenticator;

public class VCASTPlatform extends DefaultPlatform {

	private final String FLURRY_CODE = "YOUR_FLURRY_API_KEY";
	private final String MARKET_NAME = "ANDROID_MARKET_VCAST";
	private final String VCAST_KEYWORD = "Sliceit";

	public VCASTPlatform(WrapperActivity activity) {
		super(activity);
		// Sets the shared static flag false, the opposite of what SKTPlatform sets.
		WrapperActivity.ISKORVER = false;
		Logger.Info(this, "[construct] === VCAST   ===");
	}

	@Override
	public String flurryCode() {
		return FLURRY_CODE;
	}

	@Override
	public String marketName() {
		return MARKET_NAME;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void reviewStore() {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.daldavel.sliceit"));
		activity.startActivity(marketIntent);
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void create() {
		super.create();
		if (!PlatformManager.QA) {
			checkLicense();
		}
	}

	/**
	 * Maps a result code to text. For example, 107 gives "Please try again later", while 101, 102,
	 * 106 and unlisted codes share one message. Pressing Ok always finishes the activity.
	 */
	private void showDialog(int checkLicenseRetVal) {
		AlertDialog.Builder msg = new AlertDialog.Builder(activity);
		// checkLicenseRetVal is a result code of LicenseAuthenticator
		switch (checkLicenseRetVal) {
		case 50:
			msg.setMessage("You have not purchased this application or purchase period has expired. "
					+ "Launch V Cast Apps client to purchase. Application will now exit.");
			break;
		case 51:
			msg.setMessage("This item is not available for your device or no longer available in the V Cast Apps catalog. Application will now exit.");
			break;
		case 101:
		case 102:
		case 106:
			msg.setMessage("Error occurred while validating license. If error persists "
					+ "launch V Cast Apps client to re-download application.");
			break;
		case 107:
			msg.setMessage("Error occurred while validating license. Please try again later.");
			break;
		default:
			msg.setMessage("Error occurred while validating license. If error persists "
					+ "launch V Cast Apps client to re-download application.");
		}

		msg.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				activity.finish();
			}
		});
		msg.show();
	}

	@Override
	public void goMoreGame() {
		Logger.Info(this, "GoMoreGame");
		String DALDAVEL_URI = "http://bridge.example/redirect/r.c2s?g=307";
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(DALDAVEL_URI));
		activity.startActivity(marketIntent);
	}

	private void checkLicense() {
		// Created on the calling thread; only the license call itself runs on the new thread.
		final LicenseAuthenticator licenseLib = new LicenseAuthenticator(activity);

		new Thread() {
			public void run() {
				try {
					int retVal = 0;

					if (PlatformManager.QA) {
						retVal = licenseLib.checkTestLicense(VCAST_KEYWORD, 0);	
					} else {
						retVal = licenseLib.checkLicense(VCAST_KEYWORD);
					}

					// these results show no dialog; 52 and 100 still close the game
					if ((retVal == 0)
							|| (retVal == 1)
							|| (retVal == 100)
							|| (retVal == 52)) {
						if ((retVal == 52) 
								|| (retVal == 100))
							activity.finish();
						return;
					}

					// A Looper is prepared on this worker thread so that the Handler has a queue
					// to post to. loop() then keeps the thread running to deliver the dialog
					// Runnable.
					Looper.prepare();
					Handler handler = new Handler();
					// Copied into a final local so the posted Runnable can capture it.
					final int licenseResult = retVal;
					handler.post(new Runnable() {
						@Override
						public void run() {
							showDialog(licenseResult);
						}
					});
					Looper.loop();

				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
			}
		}.start();
	}
}
