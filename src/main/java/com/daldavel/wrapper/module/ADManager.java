/*
 * Keeps one shared instance that owns up to five ad-network managers, each built lazily and
 * tracked by its own created flag. Callers pass the activity and GL view through setActivity
 * first, then call adCreate, which measures the display and caches banner and rectangle sizes
 * scaled by screen density. setAdProperty then turns a position into a top-left corner and hands
 * it to the chosen manager. Lifecycle calls fan out to every created manager, while visibility and
 * destroy target one network by its integer type, 0 for Mopub through 4 for AdMob.
 */
package com.daldavel.wrapper.module;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import com.daldavel.ad.admarvel.AdMarvelManager;
import com.daldavel.ad.admob.AdMobManager;
import com.daldavel.ad.burstly.BurstlyManager;
import com.daldavel.ad.mobclix.MobclixManager;
import com.daldavel.ad.mopub.MopubManager;
import com.daldavel.wrapper.WrapperJinterface;

public class ADManager {
	/*
	 * Singleton Pattern
	 */
	private static ADManager manager = new ADManager();
	
	public static final boolean log = false;
	
	private MopubManager adMopub;
	private boolean isAdMopubCreated;
	
	private BurstlyManager adBurstly;
	private boolean isAdBurstlyCreated;
	
	private AdMarvelManager adAdMarvel;
	private boolean isAdAdMarvelCreated;
	
	private MobclixManager adMobclix;
	private boolean isAdMobclixCreated;
	
	private AdMobManager adAdMob;
	private boolean isAdAdMobCreated;
	
	private GLSurfaceView glView = null;
	private Activity activity = null;
	
	/**
	 * Banner and rect sizes are device pixels fixed once by setDisplay; deviceWidth and
	 * deviceHeight come from the GL view and are refreshed on each adCreate.
	 */
	private int adBannerWidth,
		adBannerHeight,
		adRectWidth,
		adRectHeight,
		deviceWidth,
		deviceHeight,
		GAME_ORIGINAL_WIDTH,
		GAME_ORIGINAL_HEIGHT;
	
	private float densityLCD;
	
	private boolean isSetDisplay = false; // prevents setting the display values twice

	private ADManager()
	{
		adMopub = null;
		isAdMopubCreated = false;
		
		adBurstly = null;
		isAdBurstlyCreated = false;
		
		adAdMarvel = null;
		isAdAdMarvelCreated = false;
		
		adMobclix = null;
		isAdMobclixCreated = false;
		
		adAdMob = null;
		isAdAdMobCreated = false;
	}
	
	
	public static ADManager getInstance()
	{
		return manager;
	}

	
	/**
	 * Only the first call that brings a non-null activity takes effect; later calls are ignored,
	 * so the view stays the one passed with that activity.
	 */
	public void setActivity(Activity _activity, GLSurfaceView _view)
	{
		if (activity == null) {
			activity = _activity;
			glView = _view;
		}
	}
	
	
	/**
	 * Needs setActivity first, because it reads the activity window's display metrics.
	 */
	private void setDisplay()
	{
		if (!isSetDisplay){
			isSetDisplay = true;
			
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics (dm);
			densityLCD = dm.density;
						
			// The casts truncate; at density 1.5 the banner is 480x75 and the rect 450x375.
			adBannerWidth  = (int) (320 * densityLCD); 
			adBannerHeight = (int) (50  * densityLCD);
			
			adRectWidth = (int) (300 * densityLCD); 
			adRectHeight = (int) (250  * densityLCD);
			
			GAME_ORIGINAL_WIDTH  = WrapperJinterface.GetOriginSourceWidth();
			GAME_ORIGINAL_HEIGHT = WrapperJinterface.GetOriginSourceHeight();
		}
	}
	
	
	public int getAdBannerHeight()
	{
		return adBannerHeight;
	}

	/**
	 * Scales a device-pixel length by game width over GL view width, rounding half up. With game
	 * width 480, view width 960 and size 640: 480*640/960 = 320, plus 0.5, gives 320.
	 */
	public int getWidthAsGameResolution( int _size )
	{
		return (int)((((float)(GAME_ORIGINAL_WIDTH * _size)) / deviceWidth) + 0.5F );
	}

	/**
	 * Divides by screenHeight from WrapperJinterface, not the GL view height the width version
	 * uses. With game height 800, screenHeight 1600 and size 100 the result is 50.
	 */
	public int getHeightAsGameResolution( int _size )
	{
		return (int)((((float)(GAME_ORIGINAL_HEIGHT * _size)) / screenHeight) + 0.5F );
	}

	int screenHeight;
	
	/**
	 * Re-reads the view size and screen height on every call, even for a network that already
	 * exists or an unknown type. Calling it again after a resize therefore updates the scaling
	 * used by getAdSize and setAdProperty.
	 */
	public void adCreate( int ADType, int CPType )
	{
		setDisplay();
		deviceWidth = glView.getWidth();
		deviceHeight = glView.getHeight();
		screenHeight = WrapperJinterface.GetScreenHeight();

		switch ( ADType ) {
		case 0: // Mopub
			// A second call for the same type keeps the existing manager instead of replacing it.
			if ( !isAdMopubCreated ) {
				adMopub = new MopubManager(activity, glView);
				isAdMopubCreated = true;
			}
			break;
		case 1: // Burstly
			if ( !isAdBurstlyCreated ) {
				adBurstly = new BurstlyManager(activity, glView);
				isAdBurstlyCreated = true;
			}
			break;
		case 2: // AdMarvel
			if ( !isAdAdMarvelCreated ) {
				adAdMarvel = new AdMarvelManager(activity, glView);
				isAdAdMarvelCreated = true;
			}
			break;
		case 3: // Mobclix
			if ( !isAdMobclixCreated ) {
				adMobclix = new MobclixManager(activity, glView);
				isAdMobclixCreated = true;
			}
			break;
		case 4: // AdMob
			if ( !isAdAdMobCreated ) {
				adAdMob = new AdMobManager(activity, glView);
				isAdAdMobCreated = true;
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Any unknown size, screen type or dimension selector returns 0. For example, at density 2 a
	 * banner (0) in native source (1) asked for its height (1) returns 100.
	 */
	public int getAdSize(int ADSize, int screenType, int Bandwidth )
	{
		int width = 0;
		int height = 0;
		
		switch (ADSize) {
			case 0: // banner
				width = adBannerWidth;
				height = adBannerHeight;
				break;
			case 1: // rect
				width = adRectWidth;
				height = adRectHeight;
				break;
			default:
				return 0;
		}

		switch (screenType) {
			case 0: // game source
				switch (Bandwidth) {
					case 0: // Width
						return getWidthAsGameResolution(width);
					case 1: // Height
						return getHeightAsGameResolution(height);
					default:
						return 0;
				}
			case 1: // native source
				switch (Bandwidth) {
					case 0: // Width
						return width;
					case 1: // Height
						return height;
					default:
						return 0;
				}
			default:
				return 0;
		}
	}
	
	
	/**
	 * With SourceType 0, positions are scaled from game units to view pixels. With game width 480,
	 * view width 960 and X 100, X becomes 200.
	 */
	public void setAdProperty( int ADType, int Size, int SourceType, int X, int Y, int AlignOrientation, int Orientation )
	{
		int adWidth = 0, adHeight = 0;
		
		switch(SourceType) {
		case 0: // game resolution
			X = (int)((((float)(deviceWidth * X)) / GAME_ORIGINAL_WIDTH) + 0.5F );
			Y = (int)((((float)(deviceHeight * Y)) / GAME_ORIGINAL_HEIGHT) + 0.5F );
			break;
		case 1: // native resolution
		default:
			break;
		}
		
		// An unknown Size leaves the ad size at 0, so alignment below does not shift the point.
		switch(Size) {
		case 0: // banner
			adWidth = adBannerWidth;
			adHeight = adBannerHeight;
			System.out.println("Banner Property x , y : " + X +", "+Y);
			break;
			
		case 1: // Rect
			adWidth = adRectWidth;
			adHeight = adRectHeight;
			System.out.println("Rect Property x , y : " + X +", "+Y);
			break;
			
		case 2: // full
			adWidth = deviceWidth;
			adHeight = deviceHeight;
			System.out.println("Full Property x , y : " + X +", "+Y);
			break;
			
		default:
			break;
		}
		System.out.println("adWidth, adHeight : " + adWidth +", "+adHeight);
			
		// Moves the given anchor point to the ad's top-left corner. adWidth/2 is integer division
		// before the float add: centring a 301-wide ad at X 400 gives 400-150+0.5 = 250.5, cast to
		// 250.
		switch(AlignOrientation) {
		case 0: // top-left
			break;
		case 1: // top-center
			X = (int)((float)X - adWidth/2 + 0.5F);
			break;
		case 2: // top-right
			X =  X - adWidth;
			break;
		case 3: // middle-left
			Y = (int)((float)Y - adHeight/2 + 0.5F);
			break;
		case 4: // center
			X = (int)((float)X - adWidth/2  + 0.5F);
			Y = (int)((float)Y - adHeight/2 + 0.5F);
			break;
		case 5: // middle-right
			X =  X - adWidth ;
			Y = (int)((float)Y - adHeight/2 + 0.5F);
			break;
		case 6: // bottom-left
			Y =  Y - adHeight;
			break;
		case 7: // bottom-center
			X = (int)((float)X - adWidth/2 + 0.5F);
			Y = Y - adHeight;
			break;
		case 8: // bottom-right
			X =  X - adWidth;
			Y =  Y - adHeight;
			break;
		default:
			// An unrecognised alignment discards the position and places the ad at 0,0.
			X = 0;
			Y = 0;
			break;
		}
		
		// Managers get the corner in left and top; right is a copy of left and bottom is 0.
		int left = X;
		int top = Y ;
		int right = left ;
		int bottom = 0 ;

		switch(ADType) {
		case 0: // Mopub
			
			// A network that adCreate has not built is skipped without any message.
			if ( isAdMopubCreated ) {
				adMopub.create(Size, left, top, right, bottom);
			}
			
			break;
		case 1: // Burstly
			
			if ( isAdBurstlyCreated ) {
				adBurstly.create(Size, left, top, right, bottom);
			}
			
			break;
		case 2: // AdMarvel
			
			if ( isAdAdMarvelCreated ) {
				adAdMarvel.create(Size, left, top, right, bottom);
			}
			
			break;
		case 3: // Mobclix
			
			if ( isAdMobclixCreated ) {
				adMobclix.create(Size, left, top, right, bottom);
			}
			
			break;
		case 4: // AdMob
			
			if ( isAdAdMobCreated ) {
				adAdMob.create(Size, left, top, right, bottom);
			}
			
			break;
			default:
				break;
		}
	}
	
	
	/**
	 * Does not check the created flag, so the chosen network must have been built by adCreate
	 * first.
	 */
	public void setVisibleAdBanner( int ADType, int Visible )
	{
		switch (ADType) {
		case 0: // mopub
			adMopub.setVisibleAdBanner(Visible);
			break;
		case 1: // burstly
			adBurstly.setVisibleAdBanner(Visible);
			break;
		case 2: // admarvel
			adAdMarvel.setVisibleAdBanner(Visible);
			break;
		case 3: // mobclix
			adMobclix.setVisibleAdBanner(Visible);
			break;
		case 4: // admob
			adAdMob.setVisibleAdBanner(Visible);
			break;
		default:
			break;
		}
	}


	/**
	 * Same precondition as the banner version: the manager field for ADType must already be set.
	 */
	public void setVisibleAdRect( int ADType, int Visible )
	{
		switch (ADType) {
		case 0: // mopub
			adMopub.setVisibleAdRect(Visible);
			break;
		case 1: // burstly
			adBurstly.setVisibleAdRect(Visible);
			break;
		case 2: // admarvel
			adAdMarvel.setVisibleAdRect(Visible);
			break;
		case 3: // mobclix
			adMobclix.setVisibleAdRect(Visible);
			break;
		case 4: // admob
			adAdMob.setVisibleAdRect(Visible);
			break;
		default:
			break;
		}
	}

	
	/**
	 * Same dispatch as the other visibility calls; unknown types do nothing.
	 */
	public void setVisibleAdFull( int ADType, int Visible )
	{
		switch (ADType) {
		case 0: // mopub
			adMopub.setVisibleAdFull(Visible);
			break;
		case 1: // burstly
			adBurstly.setVisibleAdFull(Visible);
			break;
		case 2: // admarvel
			adAdMarvel.setVisibleAdFull(Visible);
			break;
		case 3: // mobclix
			adMobclix.setVisibleAdFull(Visible);
			break;
		case 4: // admob
			adAdMob.setVisibleAdFull(Visible);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Reaches each created network in a fixed order: Mopub, Burstly, AdMarvel, Mobclix, AdMob.
	 */
	public void start()
	{
		if ( isAdMopubCreated ) {
			adMopub.start();
		}
		if ( isAdBurstlyCreated ) {
			adBurstly.start();
		}
		if ( isAdAdMarvelCreated ) {
			adAdMarvel.start();
		}
		if ( isAdMobclixCreated ) {
			adMobclix.start();
		}
		if ( isAdAdMobCreated ) {
			adAdMob.start();
		}
	}
	
	
	/**
	 * Calls stop on every created network, in the same order as start.
	 */
	public void stop()
	{
		if ( isAdMopubCreated ) {
			adMopub.stop();
		}
		if ( isAdBurstlyCreated ) {
			adBurstly.stop();
		}
		if ( isAdAdMarvelCreated ) {
			adAdMarvel.stop();
		}
		if ( isAdMobclixCreated ) {
			adMobclix.stop();
		}
		if ( isAdAdMobCreated ) {
			adAdMob.stop();
		}
	}
	
	
	/**
	 * Calls resume on every created network, in the same order as start.
	 */
	public void resume()
	{
		if ( isAdMopubCreated ) {
			adMopub.resume();
		}
		if ( isAdBurstlyCreated ) {
			adBurstly.resume();
		}
		if ( isAdAdMarvelCreated ) {
			adAdMarvel.resume();
		}
		if ( isAdMobclixCreated ) {
			adMobclix.resume();
		}
		if ( isAdAdMobCreated ) {
			adAdMob.resume();
		}
	}
	
	
	/**
	 * Calls pause on every created network, in the same order as start.
	 */
	public void pause()
	{
		if ( isAdMopubCreated ) {
			adMopub.pause();
		}
		if ( isAdBurstlyCreated ) {
			adBurstly.pause();
		}
		if ( isAdAdMarvelCreated ) {
			adAdMarvel.pause();
		}
		if ( isAdMobclixCreated ) {
			adMobclix.pause();
		}
		if ( isAdAdMobCreated ) {
			adAdMob.pause();
		}
	}
	
	
	/**
	 * Clears only the created flag and leaves the manager reference in place. The getters below
	 * still return the old object, and a later adCreate for that type builds a new one.
	 */
	public void destroy( int ADType )
	{
		switch (ADType) {
		case 0: // mopub
			adMopub.destroy();
			isAdMopubCreated = false;
			break;
		case 1: // burstly
			adBurstly.destroy();
			isAdBurstlyCreated = false;
			break;
		case 2: // Admarvel
			adAdMarvel.destroy();
			isAdAdMarvelCreated = false;
			break;
		case 3: // mobclix
			adMobclix.destroy();
			isAdMobclixCreated = false;
			break;
		case 4: // admob
			adAdMob.destroy();
			isAdAdMobCreated = false;
			break;
		default:
			break;
		}
	}
		
	/**
	 * Each getter returns null until adCreate has built that network.
	 */
	public MopubManager getMopubManager()
	{
		return adMopub;
	}
	
	public BurstlyManager getBurstlyManager()
	{
		return adBurstly;
	}
	
	public AdMarvelManager getAdMarvelManager()
	{
		return adAdMarvel;
	}
	
	public MobclixManager getMobclixManager()
	{
		return adMobclix;
	}
	
	public AdMobManager getAdMobManager()
	{
		return adAdMob;
	}
}
