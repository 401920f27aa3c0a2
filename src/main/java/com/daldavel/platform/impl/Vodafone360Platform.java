/*
 * Adapts the shared platform base with a constant analytics key and market name and a more-games
 * action that opens a fixed redirect link; the review and lifecycle hooks do nothing.
 */
package com.daldavel.platform.impl;

import android.content.Intent;
import android.net.Uri;

import com.daldavel.platform.DefaultPlatform;
import com.daldavel.platform.Logger;
import com.daldavel.sliceit.WrapperActivity;

public class Vodafone360Platform extends DefaultPlatform {

	private final String FLURRY_CODE = "YOUR_FLURRY_API_KEY"; 
	private final String MARKET_NAME = "ANDROID_MARKET_VODAFONE360";
	
	public Vodafone360Platform(WrapperActivity activity) {
		super(activity);
		// Sets the shared static flag false, as VCASTPlatform does.
		WrapperActivity.ISKORVER = false;
		Logger.Info(this, "[construct] === Vodafone360   ===");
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
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	
	/**
	 * Starts the VIEW intent on the calling thread. The link differs from the VCAST build only in
	 * its g value.
	 */
	@Override
	public void goMoreGame() {
		Logger.Info(this, "GoMoreGame");
		String DALDAVEL_URI = "http://bridge.example/redirect/r.c2s?g=308";
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(DALDAVEL_URI));
		activity.startActivity(marketIntent);
	}
}
