package com.daldavel.platform.impl;

import android.content.Intent;
import android.net.Uri;

import com.daldavel.ad.AdContributor;
import com.daldavel.ad.appcircle.AppCircleHandler;
import com.daldavel.platform.DefaultPlatform;
import com.daldavel.platform.Logger;
import com.daldavel.sliceit.WrapperActivity;

public class GoogleJapanPlatform extends DefaultPlatform {
	private final String FLURRY_CODE = "YOUR_FLURRY_API_KEY_GOOGLE_JAPAN";
	private final String MARKET_NAME = "ANDROID_MARKET_GOOGLE_JAPAN";
	private final String GAME_INDEX = "1142";
	
	private AdContributor adManager = null;
	private boolean isFreeVersion = true;
	
	public GoogleJapanPlatform(WrapperActivity activity)
	{
		super(activity);		
		// This is set before goMoreGame could read it, but this class overrides goMoreGame, so
		// only other readers of the static see the change.
		WrapperActivity.ISKORVER = false;
		Logger.Info(this, "[construct] === GOOGLE JAPAN ===" );
	}
	
	@Override
	public void reviewStore() {
		Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.daldavel.sliceit.normal.paidfull.google.jp.android.common"));
		activity.startActivity(marketIntent);
	}

	@Override
	public String flurryCode() {
		return FLURRY_CODE;
	}

	/**
	 * 일본 회사 사이트(더 많은 게임)로 이동한다.
	 */
	@Override
	public void goMoreGame() {
		Logger.Info(this, "GoMoreGame");
		String DALDAVEL_URI = "http://m.gamepublisher-jp.example";
		
		Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse(DALDAVEL_URI));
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
		
	@Override
	public void destroy() {
		// super runs first, so the Flurry session ends before pending AppCircle reward requests
		// are cancelled.
		super.destroy();
		// appcircle destory
		AppCircleHandler.cancelRewardRequests();
	}
	
	@Override
	public String getGameIndex()
	{
		// PlatformManager.getGameIndex returns this value, so this build reports 1142.
		return GAME_INDEX;
	}
}
