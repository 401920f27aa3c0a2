/*
 * Base class for each store or carrier variant. Subclasses supply the lifecycle hooks, the
 * analytics key and the market name. The shared activity reference opens web pages and starts and
 * ends the Flurry session. The ad and system-info hooks do nothing or return zero by default, so a
 * subclass overrides only what it uses.
 */
package com.daldavel.platform;

import android.content.Intent;
import android.net.Uri;

import com.daldavel.sliceit.WrapperActivity;
import com.flurry.android.FlurryAgent;

public abstract class DefaultPlatform {
	
	protected WrapperActivity activity;	
	
	protected DefaultPlatform(WrapperActivity activity) {
		this.activity = activity;
	}
	
	public abstract void pause();
	public abstract void resume();
	public abstract void reviewStore();
	public abstract void start();
	public abstract void stop();
	public abstract String flurryCode();
	public abstract String marketName();
	
	/**
	 * 회사 사이트(더 많은 게임)로 이동한다.
	 */
	public void goMoreGame() {
		Logger.Info("this", "GoMoreGame");
		String DALDAVEL_URI;
		// ISKORVER is a static flag shared by the whole app, and it picks which site opens.
		// Several platform constructors clear it before this method can run.
		if( WrapperActivity.ISKORVER )
			DALDAVEL_URI = "http://www.gamepublisher.example/kr/";
		else
			DALDAVEL_URI = "http://global.gamepublisher.example";
		
		Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse(DALDAVEL_URI));
		activity.startActivity(marketIntent);
	}
	
	
	/**
	 * Ad Banner의 visibility 조정
	 * @param toVisible
	 */
	public void setVisibleAdBanner(boolean toVisible) {
	}
	
	/**
	 * toVisible AppRect visibility 조정
	 * @param toVisible
	 */
	public void setVisibleAdRect(boolean toVisible) {
	}
	
	
	/**
	 * Ad Banner의 Height를 반환한다.
	 */
	public int getAdBannerHeight()
	{
		return 0;
	}
	
	/**
	 * 자신의 시스템정보를 서버에 send
	 * 
	 */
	public void sendSystemInfo() {
		
	}
	
	/**
	 * The analytics key is logged and then used to start the session. destroy ends that session,
	 * so create must come first.
	 */
	public void create() {
		Logger.Info(this, "FlurryCode : " + flurryCode());
        FlurryAgent.onStartSession(activity, flurryCode());
	}
	public void destroy() {
		FlurryAgent.onEndSession(activity);
	}
	
	public void onSurfaceCreated() {
	}
		
	/**
	 * Default game index. GoogleJapanPlatform is the only class here that overrides it.
	 */
	public String getGameIndex() {
		return "1077";
	}
	
}
