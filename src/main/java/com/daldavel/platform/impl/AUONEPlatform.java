/*
 * Platform variant for the AuOne market. It clears the Korean-version flag on construction and
 * returns fixed analytics and market keys. It opens fixed redirect pages for reviews and for more
 * games, and its lifecycle hooks do nothing.
 */
package com.daldavel.platform.impl;

import android.content.Intent;
import android.net.Uri;

import com.daldavel.platform.DefaultPlatform;
import com.daldavel.platform.Logger;
import com.daldavel.sliceit.WrapperActivity;

public class AUONEPlatform extends DefaultPlatform {
	private final String FLURRY_CODE = "YOUR_FLURRY_API_KEY_AUONE";
	private final String MARKET_NAME = "ANDROID_MARKET_AUONE";
	
	public AUONEPlatform(WrapperActivity activity)
	{
		super(activity);
		// ISKORVER is a static shared by the whole app, so the last platform constructed decides
		// its value.
		WrapperActivity.ISKORVER = false;
		Logger.Info(this, "[construct] === AuOne (KDDI)  ===" );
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
		// Posted with runOnUiThread, so the intent starts on the UI thread whichever thread calls
		// reviewStore.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www2.gamepublisher.example/redirect/r.asp?g=249"));
				activity.startActivity(marketIntent);
			}
		});
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}
	
	@Override
	public void goMoreGame() {
		Logger.Info(this, "GoMoreGame");
           
		// This override uses one fixed page, so ISKORVER plays no part here.
		String DALDAVEL_URI = "http://bridge.gamepublisher.example/redirect/r.do?g=306";	// AUONE		
		Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse(DALDAVEL_URI));
		activity.startActivity(marketIntent);
	}
}
