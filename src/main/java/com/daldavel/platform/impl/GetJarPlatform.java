/*
 * Platform variant for GetJar. It builds a MobclixManager from the activity's wrapper view,
 * returns fixed analytics and market keys, and opens a fixed redirect page for reviews.
 * sendSystemInfo is handed to the activity's httpPost. The lifecycle and ad-visibility hooks do
 * nothing, and the banner height is 0.
 */
package com.daldavel.platform.impl;

import android.content.Intent;
import android.net.Uri;

import com.daldavel.ad.mobclix.MobclixManager;
import com.daldavel.platform.DefaultPlatform;
import com.daldavel.platform.Logger;
import com.daldavel.sliceit.WrapperActivity;

public class GetJarPlatform extends DefaultPlatform {
	private final String FLURRY_CODE = "YOUR_FLURRY_API_KEY_GETJAR";
	private final String MARKET_NAME = "ANDROID_MARKET_GETJAR";
	private MobclixManager mobclixManager = null;
	
	public GetJarPlatform(WrapperActivity activity)
	{
		// Unlike the Google and AUONE variants, this constructor leaves ISKORVER as it is. The
		// inherited goMoreGame picks its site from whatever value the flag already holds.
		super(activity);
		
		// 광고 매니저 초기화
		mobclixManager = new MobclixManager(activity, activity.wrapperView);
		Logger.Info(this, "[construct] === GetJar   ===" );
	}
		
	@Override
	public String flurryCode() {
		return FLURRY_CODE;
	}

	@Override
	public void reviewStore() {
		// Started directly on the calling thread, not through runOnUiThread as in AUONEPlatform.
		Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www2.gamepublisher.example/redirect/r.asp?g=249"));
		activity.startActivity(marketIntent);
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
	public void start() {
		
	}

	@Override
	public void stop() {

	}
	
	@Override
	public void setVisibleAdBanner(boolean toVisible)
	{
	}
	
	@Override
	public void setVisibleAdRect(boolean toVisible)
	{
	}
	
	
	@Override
	public int getAdBannerHeight() 
	{
		return 0;
	}
	
	@Override
	public void sendSystemInfo()
	{
		activity.httpPost();
	}

	public MobclixManager getMobclixManager() {
		return null;
	}

	@Override
	public void onSurfaceCreated() {
		
	}
}
