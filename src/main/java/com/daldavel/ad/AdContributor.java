/*
 * Computes standard ad sizes in pixels from the display density and converts the rectangle ad size
 * into the game's fixed 384x512 coordinate space. The constructor fixes the pixel sizes and seeds
 * the device size from WrapperJinterface. setDisplaySize must run after the GL view has been laid
 * out, since it reads the view's size and the screen height and then pushes the converted
 * rectangle size to WrapperUserDefined.
 */
package com.daldavel.ad;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;

import com.daldavel.wrapper.WrapperJinterface;
import com.daldavel.wrapper.WrapperUserDefined;
import com.mopub.mobileads.MoPubView;

public class AdContributor {
	private final Activity mainActivity;
	private final GLSurfaceView glView;
	private final float densityLCD;
	private final int adBannerWidth;
	private final int adBannerHeight;
	private final int adRectWidth;
	private final int adRectHeight;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * Stays 0 until setDisplaySize runs, so the height conversion needs that call first.
	 */
	int screenHeight;
	private boolean log = false;
	
	private final int GAME_ORIGINAL_WIDTH = 384;
	private final int GAME_ORIGINAL_HEIGHT = 512;
	
	public static final int AD_BANNER_ID = 0;
	public static final int AD_RECT_ID = 1;
	public static final int AD_DEFAULT_BANNER_ID = 2;
	public static final int AD_DEFAULT_RECT_ID = 3;
	public static final int AD_RECT_NETWORK_DISCONNECT = 4;

	private static final String DEFAULT_URL = "market://details?id=com.daldavel.HB3DLITE";

	private MoPubView adRect = null;
	private MoPubView adBanner = null;
	
	public AdContributor(Activity activity, GLSurfaceView view){
		mainActivity = activity;
		glView = view;
		
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityLCD = dm.density;

		// Sizes are density-independent units scaled to pixels and truncated; at density 1.5 the
		// banner is 480 by 75 and the rectangle 450 by 375.
		adBannerWidth = (int) (320 * densityLCD);
		adBannerHeight = (int) (50 * densityLCD);
		adRectWidth = (int) (300 * densityLCD);
		adRectHeight = (int) (250 * densityLCD);

		deviceWidth = WrapperJinterface.DISPLAY_WIDTH;
		deviceHeight = WrapperJinterface.DISPLAY_HEIGHT;
	}
	
	public void setDisplaySize(){
		deviceWidth = glView.getWidth();
		deviceHeight = glView.getHeight();

		screenHeight = WrapperJinterface.GetScreenHeight();
		// Ad Rect Size 세팅
		WrapperUserDefined.SetAdRectSize(getAdRectWidthAsGameResolution(), getAdRectHeightAsGameResolution());
	}
	public int getAdBannerHeight() {
		return adBannerHeight;
	}

	public int getAdRectHeight() {
		return adRectHeight;
	}
	
	public int getAdRectHeightAsGameResolution() {
		// The product is taken in int before the float division, and the height is scaled by
		// screenHeight rather than deviceHeight; a 500-pixel rectangle on a 1280-pixel screen
		// gives 500*512/1280 = 200.0, and adding 0.5 then truncating rounds it to 200.
		return (int) ((float)(adRectHeight * GAME_ORIGINAL_HEIGHT) / screenHeight + 0.5f);
	}
	
	public int getAdRectWidthAsGameResolution() {
		// Scales the pixel width into the 384-wide game space, rounding half up: 600*384/1080 =
		// 213.3, and adding 0.5 then truncating gives 213.
		return (int) ((float)(adRectWidth * GAME_ORIGINAL_WIDTH) / deviceWidth + 0.5f);
	}
	
	public void LogI(String log_msg){
		// log is private, starts false and is never set elsewhere in this class, so nothing is
		// written.
		if (log)
			Log.i("MobclixManager", log_msg);
	}

}
