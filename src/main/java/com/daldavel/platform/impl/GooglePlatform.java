/*
 * Google Play variant that covers both the ad-supported lite build and the paid full build, chosen
 * by the constructor flag. The lite build owns an AdContributor that supplies the banner height,
 * and it uses the lite analytics key. The full build has no ad manager and reports a height of 0.
 * create enables AppCircle before starting the Flurry session, and start registers a reward
 * listener. destroy ends the session and cancels reward requests.
 */
package com.daldavel.platform.impl;

import android.content.Intent;
import android.net.Uri;

import com.daldavel.ad.AdContributor;
import com.daldavel.ad.appcircle.AppCircleHandler;
import com.daldavel.ad.appcircle.AppCircleRewardListener;
import com.daldavel.platform.DefaultPlatform;
import com.daldavel.platform.Logger;
import com.daldavel.sliceit.WrapperActivity;
import com.daldavel.wrapper.WrapperUserDefined;

import java.util.HashMap;

public class GooglePlatform extends DefaultPlatform {
	private final String ADLITE_FLURRY_CODE = "YOUR_FLURRY_API_KEY_GOOGLE_LITE";	
	private final String FULL_FLURRY_CODE = "YOUR_FLURRY_API_KEY_GOOGLE_FULL";		
	private final String MARKET_NAME = "ANDROID_MARKET_GOOGLE";
	
	private AdContributor adManager = null;
	private boolean isFreeVersion = true;
	
	public GooglePlatform(WrapperActivity activity, boolean isAdLite)
	{
		super(activity);
		WrapperActivity.ISKORVER = false;
		// isFreeVersion decides the key flurryCode returns, and adManager exists only when the
		// flag is true.
		isFreeVersion = isAdLite; 

		// 광고 매니저 초기화
		if(isAdLite)
			adManager = new AdContributor(activity, activity.wrapperView);
		
		Logger.Info(this, "[construct] === GOOGLE  " + ( isAdLite ? "FREE" : "PAID" ) + "===" );
	}
	
	@Override
	public void reviewStore() {
		Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.daldavel.sliceit"));
		activity.startActivity(marketIntent);
	}

	@Override
	public String flurryCode() {
		// Example: config GOOGLE passes true and gets the lite key, while GOOGLE_FULL passes false
		// and gets the full key.
		return isFreeVersion ? ADLITE_FLURRY_CODE : FULL_FLURRY_CODE;
	}

	@Override
	public String marketName() {
		return MARKET_NAME;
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
		int adHeight = 0;
		// adManager is null in the paid build, so the height stays 0 there.
		if(adManager != null){
			adHeight = adManager.getAdBannerHeight();
		}
		return adHeight; 
	}
	
	@Override
	public void sendSystemInfo()
	{
		activity.httpPost();
	}
		
	@Override
	public void destroy() {
		super.destroy();
		// appcircle destory
		AppCircleHandler.cancelRewardRequests();
	}
	
	@Override
	public void start() {
		// appcircle init
		AppCircleRewardListener listener = new AppCircleRewardListener() {
			@Override
			public void onReceviedReward(HashMap<Integer, Integer> rewardList) {
				// Only the entry under key 1 is read, and any other keys in the map are ignored.
				Integer index = rewardList.get(1);
				// 보상 항목이 없으면 default로 처리
				switch( index == null ? -1 : index.intValue() )
				{
				case 1: 
					WrapperUserDefined.clickAdWidget(10);
					break;

				case 2:
					WrapperUserDefined.clickAdWidget(11);
					break;

				default:
					break;
				}
			}
		};

		// Each call to start registers a new listener. Requests are cancelled only in destroy,
		// since stop does nothing here.
		AppCircleHandler.requestReward(activity.wrapperView, listener);
		
	}

	@Override
	public void stop() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void pause() {

	}
	
	@Override
	public void create() {
		// appcircle enable
		AppCircleHandler.enable(activity);
		super.create();
	}


	@Override
	public void onSurfaceCreated() {
	}
}
