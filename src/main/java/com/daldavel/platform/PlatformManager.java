/*
 * Singleton that reads config.properties from the app assets once, when the first activity is
 * registered. From that file it sets logging, the QA flag and which DefaultPlatform subclass
 * serves the app. Later requests for the analytics key, market name, store and more-games pages,
 * ad height, system info and lifecycle events all go to that one platform object. setActivity must
 * run before any forwarding method or getVersion, because platform and activity both start as
 * null.
 */
package com.daldavel.platform;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.daldavel.platform.impl.AUONEPlatform;
import com.daldavel.platform.impl.GetJarPlatform;
import com.daldavel.platform.impl.GoogleJapanPlatform;
import com.daldavel.platform.impl.GooglePlatform;
import com.daldavel.platform.impl.KTPlatform;
import com.daldavel.platform.impl.KTtabPlatform;
import com.daldavel.platform.impl.LGTPlatform;
import com.daldavel.platform.impl.SKTBeginsPlatform;
import com.daldavel.platform.impl.SKTBeginsWynnPlatform;
import com.daldavel.platform.impl.SKTPlatform;
import com.daldavel.platform.impl.VCASTPlatform;
import com.daldavel.platform.impl.Vodafone360Platform;
import com.daldavel.sliceit.WrapperActivity;
import com.daldavel.wrapper.WrapperJinterface;
import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PlatformManager {
	/**
	 * setActivity sets this to true when the QA property reads TRUE in any case. Nothing here sets
	 * it back to false.
	 */
	public static boolean QA = false;
	/**
	 * Created eagerly and handed out by getInstance.
	 */
	private static PlatformManager manager = new PlatformManager();
	private WrapperActivity activity = null;
	protected DefaultPlatform platform;
	/**
	 * setActivity stamps this with wall-clock time as its last step. Nothing in this class assigns
	 * appEndTime, so it stays 0.
	 */
	private long appStartTime = 0;
	private long appEndTime = 0;
	
	private PlatformManager() {}
	
	public long getAppStartTime(){return appStartTime;}; 
	public long getAppEndTime(){return appEndTime;}; 
	
	public void setActivity(WrapperActivity activity) {
		// Only the first activity is kept. Later calls return without reloading the config or
		// replacing the platform.
		if( this.activity != null )
			return;

		this.activity = activity;		

		// config.properties 설정 따라 동작
		Properties properties = loadProperties();
		// getProperty returns null for a missing key, so LOG, PLATFORM and QA must each be present
		// or the toUpperCase call throws NullPointerException. A failed asset load leaves
		// properties empty, which hits the same case.
		if(properties.getProperty("LOG").toUpperCase().equals("TRUE"))
		{
			Logger.bLog = true;
		}
		else
		{
			// 로그 기록을 하지 않는다.
			Logger.bLog = false;
			// Turning logging off also silences the separate com.daldavel.log Logger and Flurry's
			// own logging. The TRUE branch leaves both of those untouched.
			com.daldavel.log.Logger.setLogEnabled(false);
			FlurryAgent.setLogEnabled(false);
		}
		
		//start process by config.properties
		String myPlatform = properties.getProperty("PLATFORM").toUpperCase();
		
		// Example: PLATFORM=google_full upper-cases to GOOGLE_FULL and selects GooglePlatform with
		// false. The second argument tells paired names apart, such as SKT_AIR (true) and SKT
		// (false). A name that matches nothing leaves platform null, and every forwarding method
		// then throws.
		if(myPlatform.equals("GOOGLE"))
		{			
			platform = new GooglePlatform(activity, true);
		}
		else if (myPlatform.equals("GOOGLE_FULL")) 
		{
			platform = new GooglePlatform(activity, false);
		}
		
		else if ( myPlatform.equals("SKT_AIR") ) 
		{
			platform = new SKTPlatform(activity, true); 
		}
		else if (myPlatform.equals("SKT")) 
		{
			platform = new SKTPlatform(activity, false); 
		}
		
		else if (myPlatform.equals("KT")) 
		{
			platform = new KTPlatform(activity, false);
		}
		else if (myPlatform.equals("KT_BEGINS")) 
		{
			platform = new KTPlatform(activity, true);
		}
		else if (myPlatform.equals("GETJAR")) 
		{
			platform = new GetJarPlatform(activity);
		}
		else if (myPlatform.equals("LGT")) 
		{
			platform = new LGTPlatform(activity);
		}
		else if (myPlatform.equals("VCAST")) 
		{
			platform = new VCASTPlatform(activity);
		}		
		else if (myPlatform.equals("VODAFONE360")) 
		{
			platform = new Vodafone360Platform(activity);
		} 
		else if (myPlatform.equals("AUONE")) 
		{
			platform = new AUONEPlatform(activity);
		}
		else if (myPlatform.equals("SKT_BEGINS")) 
		{
			platform = new SKTBeginsPlatform(activity, false); 
		}
		else if ( myPlatform.equals("SKT_AIR_BEGINS") ) 
		{
			platform = new SKTBeginsPlatform(activity, true); 
		}
		// KT 탭 플랫폼 지원
		else if (myPlatform.equals("KT_TAB")) {
			platform = new KTtabPlatform(activity);
		} 
		else if (myPlatform.equals("SKT_BEGINS_WYNN")) 
		{
			platform = new SKTBeginsWynnPlatform(activity); 
		}
		// Google PAID japan
		else if (myPlatform.equals("GOOGLE_FULL_JPN")) {
			platform = new GoogleJapanPlatform(activity);
		}
		
		if(properties.getProperty("QA").toUpperCase().equals("TRUE"))
		{
			QA = true;
		}
		// Recorded only on the first, effective call.
		appStartTime = System.currentTimeMillis();
	}
	
	/**
	 * Returns an empty Properties, not null, when the asset can't be opened. The IOException is
	 * printed and not rethrown.
	 */
	private Properties loadProperties() {
		InputStream is = null;
		Properties properties = new Properties();
		
		try {					
			is = activity.getResources().getAssets().open("config.properties");
			properties = new Properties();
			properties.load(is);
		} catch (IOException ex) {
			System.err.println("Failed to open microlog property file");
			ex.printStackTrace();
		} finally {
			// The stream is closed in finally whether or not load succeeded. A failure to close is
			// only printed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		

		return properties;
	}

	
	public static PlatformManager getInstance() {
		return manager;
	}
	
	public String getFlurryCode() {
		return platform.flurryCode();
	}
	
	public void reviewStore() {
		platform.reviewStore();
	}
	
	/**
	 * 더 많은 게임 페이지로 이동한다.
	 */
	public void goMoreGame() {
		platform.goMoreGame();
	}
	
	public String getMarketName() {		
		return platform.marketName();
	}

	/**
	 * Version
	 */
	public String getVersion() {		
    	// Stays empty if the package lookup fails. Otherwise it is whatever versionName the
    	// manifest gives, which may be null.
    	String versionName = "";
    	try {
			PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}        	
    	return versionName;
	}
	
	/**
	 * GameIndex  
	 */
	public String getGameIndex() {
		return platform.getGameIndex();
	}
	
	/**
	 * Ad Banner의 Height를 반환한다.
	 */
	public int getAdBannerHeight()
	{
		return platform.getAdBannerHeight();
	}
	
	/**
	 * 시스템 정보를 서버에 전달한다.
	 */
	public void sendSystemInfo() {
		platform.sendSystemInfo();
	}
	
	// platform으로 위임
	public void create() {platform.create();}
	/**
	 * These calls go straight to the platform. create must precede destroy so that the Flurry
	 * session is started before it is ended.
	 */
	public void resume() {platform.resume();}
	public void pause() {platform.pause();}
	public void stop() {platform.stop();}
	public void start() {platform.start();}
	public void destroy() {platform.destroy();}
	
	/**
	 * Example: a 320x480 screen on SDK 8 counts as low spec, but 480x320 does not, since width
	 * must be at most 320 and height at most 480. The display fields are static values read from
	 * WrapperJinterface.
	 */
	public boolean isLowSpecDevice() {
		// SDK 6 이하
		return Build.VERSION.SDK_INT <= 6
				// HVGA 이하 해상도 디바이스
				|| (WrapperJinterface.REAL_DISPLAY_WIDTH <= 320 && WrapperJinterface.REAL_DISPLAY_HEIGHT <= 480);
	}

	public void onSurfaceCreated()
	{
		platform.onSurfaceCreated();
	}
	
}
