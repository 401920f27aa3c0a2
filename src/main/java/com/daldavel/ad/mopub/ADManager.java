/*
 * Static facade that sets up MoPub ads for a game drawn in a GLSurfaceView. It turns game-space
 * coordinates and sizes into device pixels and forwards each call to one shared MopubManager. The
 * constructors store the activity and view in static fields. When native code is used, they run
 * mopubInitialize on the GL thread if there is a view, or directly if not. After that, every
 * static call goes through adMopub. Screen and ad sizes are read lazily and cached. adCreate or
 * getAdSize fills them before setAdProperty reads them.
 */
package com.daldavel.ad.mopub;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

@SuppressWarnings("deprecation")
public class ADManager implements ADType
{
	public static final int AD_MOPUB = 0;
	
	/**
	 * Shared by all instances and static calls. Each constructor with a non-null activity replaces
	 * it. Most methods dereference it without a null check.
	 */
	private static MopubManager adMopub;
	
	private static String MoPub_ID_320x50 = null;
	private static String MoPub_ID_300x250 = null;
	private static String MoPub_ID_728x90 = null;
	private static String MoPub_ID_INTERSTITIAL = null;
	private static Activity activity = null;
	private static GLSurfaceView glView;
	private static boolean isSetDisplay = false;
	private static float densityLCD;
	
	/**
	 * Design resolution of the game. It is used to scale between game units and device pixels, and
	 * setGameResolution changes it.
	 */
	private static int GAME_ORIGINAL_WIDTH = 320;
	private static int GAME_ORIGINAL_HEIGHT = 480;
	private static int deviceWidth = 0, deviceHeight = 0;
	private static int adBannerHeight = 0;
	private static int adBannerWidth = 0;
	private static int adRectHeight = 0;
	private static int adRectWidth = 0;
	private static int adPadHeight = 0;
	private static int adPadWidth = 0;
	
	
	private static boolean log = false;
	private static boolean useNative = false;

	/**
	 * Always enables native mode, unlike the three-argument constructor, which only calls
	 * mopubInitialize when _useNative is true.
	 */
	public ADManager(Activity _activity, GLSurfaceView _view)
	{
		activity = _activity;
		glView = _view;
		useNative = true;
		
		if(activity != null)
		{		
			if(glView != null)
			{
				// Queues the native initializer onto the view's GL rendering thread instead of
				// running it on the caller's thread.
				glView.queueEvent(new Runnable() {
				    public void run() {
				    	ADManager.mopubInitialize();
				    }
				});
			} 
			else
			{
				mopubInitialize();
			}
			
			adMopub = new MopubManager(activity, glView, true);
		}
		
	}
	
	public ADManager(Activity _activity, GLSurfaceView _view, boolean _useNative)
	{
		useNative = _useNative;
		activity = _activity;
		glView = _view;
		
		if(activity != null)
		{		
			if(useNative)
			{
				if(glView != null)
				{
					glView.queueEvent(new Runnable() {
					    public void run() {
					    	ADManager.mopubInitialize();
					    }
					});
				} 
				else
				{
					mopubInitialize();
				}
			}
			
			adMopub = new MopubManager(activity, glView, useNative);
		}
	}
	
	public void setNotifier(MopubManagerNotifier mopubManagerNotifier)
	{
		if(adMopub != null)
		{
			adMopub.setNotifier(mopubManagerNotifier);
		}
		else
		{
			LogI("Failed setNotifier! adCreate() is null"); 
		}
	}
	/**
	 * Fills the size caches, then asks the manager to create the ad slot. Index 0 is 320x50, 1 is
	 * 300x250, 2 is 728x90 and 3 is interstitial. A missing id only logs a warning and creation
	 * still goes ahead. Any other index does nothing.
	 */
	public static void adCreate(int ADType, int ADSize)
	{ 
		setDisplaySize();
		setBannerSize();
		
		switch(ADSize)
		{			
			case 0:
				if(MoPub_ID_320x50 == null)
					Log.w("ADManager", "Mopub id(320X50) is null");
				adMopub.create(0, 0, 0, 0, 0);
				break;
				
			case 1:
				if(MoPub_ID_300x250 == null)
					Log.w("ADManager", "Mopub id(300X250) is null");
				adMopub.create(1, 0, 0, 0, 0);
				break;
				
			case 2:
				if(MoPub_ID_728x90 == null)
					Log.w("ADManager", "Mopub id(728X90) is null");
				adMopub.create(2, 0, 0, 0, 0);
				break;
				
			case 3:
				if(MoPub_ID_INTERSTITIAL == null)
					Log.w("ADManager", "Mopub id(FULL) is null");
				adMopub.create(3, 0, 0, 0, 0);
				break;
		}
	}
	
	public static void reportAppDownload()
	{
		if(adMopub != null)
			MopubManager.reportAppDownload();
	}
	
	public static int getVersion()
	{
		return MopubManager.getVersion();
	}
	

	/**
	 * A bandwidth of 0 returns the width; any other value returns the height.
	 */
	public static int getScreenSize(int bandwidth)
	{
		if(deviceWidth == 0 || deviceHeight == 0)
		{
			setDisplaySize();
		}
			
		return (bandwidth == 0 ? deviceWidth:deviceHeight);
	}
	
	public static int getSizeAsGameResolution(int bandwidth, int size)
	{
		return (bandwidth == 0 ? getWidthAsGameResolution(size):getHeightAsGameResolution(size));
	}
	
	public static int getWidthAsGameResolution(int width)
	{
		// Example: with game width 320 and device width 720, 360 pixels gives 320*360/720 = 160.0,
		// which is 160 after rounding.
		float res = ((GAME_ORIGINAL_WIDTH * width) / (float)deviceWidth);
		return (int)(0.5f + res);
	}
	
	public static int getHeightAsGameResolution(int height)
	{
		float res = ((GAME_ORIGINAL_HEIGHT * height) / (float)deviceHeight);
		return (int)(0.5f + res);
	}
	
	
	/**
	 * Returns the ad's width when bandWidth is 0, otherwise its height. A screenType of 0 gives
	 * game units, 1 gives raw pixels, and any other value gives -1. Example: a banner at density 2
	 * is 100 px high, so on a 1280-px-high screen with game height 480 it becomes 480*100/1280 =
	 * 37.5, rounded to 38. An ADSize outside 0..2 yields 0.
	 */
	public static int getAdSize(int ADSize, int screenType, int bandWidth)
	{
		int size = 0;
		int resAdSize = 0;
		setDisplaySize();
		setBannerSize();
		
		if(ADSize == 0)
		{
			size = adBannerWidth;
			resAdSize = adBannerHeight;
		} 
		else if(ADSize == 1)
		{
			size = adRectWidth;
			resAdSize = adRectHeight;
		} 
		else if(ADSize == 2)
		{
			size = adPadWidth;
			resAdSize = adPadHeight;
		}
		

		if(bandWidth == 0)
			resAdSize = size;
		
		if(screenType == 0)
		{
			resAdSize = getSizeAsGameResolution(bandWidth, resAdSize);
		} 
		else if(screenType != 1)
		{
			resAdSize = -1;
		}
		
		return resAdSize;
	}

	public static void setLog(boolean isEnable)
	{
		log = isEnable;
		if(adMopub != null)
			MopubManager.setLog(isEnable);
		else
			ADManager.LogI("MopubManager is null");
	}
	
	public static void setGameResolution(int original_width, int original_height)
	{
		GAME_ORIGINAL_WIDTH = original_width;
		GAME_ORIGINAL_HEIGHT = original_height;
	}
	
	/**
	 * Updates one slot, then pushes all four ids to the manager. An unknown index changes no slot
	 * but still pushes.
	 */
	public static void setMopubID(int ADSize, String id)
	{
		ADManager.LogI("setMopubID(ADSize, id) : " + ADSize + ", " + id);
		switch(ADSize)
		{			
			case 0:
				MoPub_ID_320x50 = id;
				break;
				
			case 1:
				MoPub_ID_300x250 = id;
				break;
				
			case 2:
				MoPub_ID_728x90 = id;
				break;
				
			case 3:
				MoPub_ID_INTERSTITIAL = id;
				break;
		}
		
		adMopub.setMopubID(MoPub_ID_320x50, MoPub_ID_300x250, MoPub_ID_728x90, MoPub_ID_INTERSTITIAL);
	}
	
	public static void setMopubID(String smallId, String mediumId, String largeId, String fullId)
	{
		MoPub_ID_320x50 = smallId;
		MoPub_ID_300x250 = mediumId;
		MoPub_ID_728x90 = largeId;
		MoPub_ID_INTERSTITIAL = fullId;
		adMopub.setMopubID(smallId, mediumId, largeId, fullId);		
	}
	
	
	/**
	 * The dimensions are cached only after both are nonzero. A view that has not been laid out yet
	 * reports 0, so a later call tries again.
	 */
	private static void setDisplaySize()
	{
		if(deviceWidth == 0 || deviceHeight == 0)
		{
			if(glView != null)
			{
				deviceWidth = glView.getWidth();
				deviceHeight = glView.getHeight();
			}
			else
			{
				display = activity.getWindowManager().getDefaultDisplay();
				deviceWidth = display.getWidth();
				deviceHeight = display.getHeight();
			}
		}
	}
	
	/**
	 * Runs once because of isSetDisplay. It scales the standard dp sizes by screen density, so at
	 * density 2.0 the banner is 640x100, the rect 600x500 and the pad 1456x180.
	 */
	private static void setBannerSize()
	{
		if(!isSetDisplay)
		{
			outDisplayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(outDisplayMetrics);
			densityLCD = outDisplayMetrics.density;
			adBannerWidth = (int)(320.0f * densityLCD);
			adBannerHeight = (int)(50.0f * densityLCD);
			adRectWidth = (int)(300 * densityLCD);
			adRectHeight = (int)(250 * densityLCD); 
			adPadWidth = (int)(728 * densityLCD);
			adPadHeight = (int)(90 * densityLCD);
			isSetDisplay = true;
		}
	}
	

	static DisplayMetrics outDisplayMetrics;
    static Display display;
    
	/**
	 * Implemented in native code. The constructors run it on the GL thread when a view is given.
	 */
	public static native void mopubInitialize();

	/**
	 * Relies on deviceWidth, deviceHeight and the banner sizes already being filled by adCreate or
	 * getAdSize; until then they are 0. For screenType 0, x and y are in game units and are scaled
	 * to pixels first.
	 */
	public static void setAdProperty(int ADType, int ADSize, int screenType, final int x, final int y, int align, int orientationType)
	{
		LogI("setAdProperty() - ADSize : " + ADSize + ", screenType : " + screenType + ", x : " + x + ", y : " + y + 
				", align : " + align + ", orientationType : " + orientationType);
		int adWidth = 0;
		int adHeight = 0;
		int adPosX = x;
		int adPosY = y;
		
		if(screenType == 0)
		{
			LogI("setAdProperty() - SCREEN_GAME - original width : " + GAME_ORIGINAL_WIDTH + ", original height : " + GAME_ORIGINAL_HEIGHT);

			// Example: on a 720x1280 device with game size 320x480, x=160 and y=480 map to 360 and
			// 1280.
			adPosX = (int)((((deviceWidth * x) / (float)GAME_ORIGINAL_WIDTH) + 0.5f));
			adPosY = (int)((((deviceHeight * y) / (float)GAME_ORIGINAL_HEIGHT) + 0.5f));
		}
		
		switch(ADSize)
		{
			case 0 :
				adWidth = adBannerWidth;
				adHeight = adBannerHeight;
				break;
				
			case 1 :
				adWidth = adRectWidth;
				adHeight = adRectHeight;
				break;
				
			case 2 :
				adWidth = adPadWidth;
				adHeight = adPadHeight;
				break;
				
			case 3 :
				// The interstitial is sized to the whole screen.
				adWidth = deviceWidth;
				adHeight = deviceHeight;
				break;
		}
		
		// Align values not matched below keep left or top at the given point, so 0, 3 and 6 anchor
		// to the left edge, and 0, 1 and 2 anchor to the top edge.
		int left = adPosX;
		int top = adPosY;
		
		// horizontal anchor: 1/4/7 centered, 2/5/8 right edge
		switch(align)
		{
			case 1:
			case 4:
			case 7:
				left = (int) (adPosX - (adWidth/2) + 0.5f);
				break;
			
			case 2:
			case 5:
			case 8:
				left = adPosX - adWidth;
				break;
		}
		
		// vertical anchor: 3/4/5 middle, 6/7/8 bottom edge
		switch(align)
		{
			case 3:
			case 4:
			case 5:
				top = (int) (adPosY - (adHeight/2) + 0.5f);
				break;
			
			case 6:
			case 7:
			case 8:
				top = adPosY - adHeight;
				break;
		}
		
		// Margins run from the far screen edges and go negative if the ad spills past them.
		// Example: a 640x100 banner with align 7 at (360,1280) on 720x1280 gives left 40, top
		// 1180, right 40, bottom 0.
		int right = (deviceWidth - (left + adWidth));
		int bottom = (deviceHeight - (top + adHeight));
		adMopub.setADViewPosition(ADSize, left, top, right, bottom);
	}
	
	public static void refreshAdBanner(int ADSize)
	{
		adMopub.refreshAdBanner(ADSize);
	}
	

	public static void setVisibleAdBanner(int ADType, int visible)
	{
		LogI("setVisibleAdBanner()");
		adMopub.setVisibleAdBanner(visible);
	}
	
	public static void setVisibleAdRect(int ADType, int visible)
	{
		LogI("setVisibleAdRect()");
		adMopub.setVisibleAdRect(visible);
	}

	public static void setVisibleAdPad(int ADType, int visible)
	{
		LogI("setVisibleAdPad()");
		adMopub.setVisibleAdPad(visible);
	}
	
	public static void setVisibleAdFull(int ADType, int visible)
	{
		LogI("setVisibleAdFull()");
		adMopub.setVisibleAdFull(visible);
	}
	
	public void start()
	{
		LogI("start");
		adMopub.start();
	}
	
	public void stop()
	{
		LogI("stop()");
		adMopub.stop();
	}
	
	public void resume()
	{
		LogI("resume()");
		adMopub.resume();
	}
	
	public void pause()
	{
		LogI("pause()");
		adMopub.pause();
	}
	
	/**
	 * Indexes outside 0..3 are ignored.
	 */
	public static void destroy( int ADSize )
	{	
		LogI("Ad destroy(" + ADSize + ")");
		switch(ADSize)
		{
		case 0:
			adMopub.destroy(0);
			break;

		case 1:
			adMopub.destroy(1);
			break;

		case 2:
			adMopub.destroy(2);
			break;

		case 3:
			adMopub.destroy(3);
			break;
		}
	}	
	
	/**
	 * Prints only after setLog(true); logging starts disabled.
	 */
	private static void LogI(String strLog)
	{
		if(log)
		{
			Log.i("ADManager", strLog);
		}
	}

}
