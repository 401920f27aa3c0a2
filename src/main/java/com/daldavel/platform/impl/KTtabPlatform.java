/*
 * Adapts DefaultPlatform to the same storefront for a tab build that has one analytics key and its
 * own product id. reviewStore() and goMoreGame() post typed VIEW intents to the UI thread. start()
 * runs a license check through the activity's KAFInitialize() and reacts to the returned code by
 * retrying, pausing the activity, or setting the wrapper's static resMsg and requesting dialog 33.
 * A static flag lets that check run only once per process for this class.
 */
package com.daldavel.platform.impl;

import android.content.Context;
import android.content.Intent;

import com.daldavel.platform.DefaultPlatform;
import com.daldavel.platform.Logger;
import com.daldavel.platform.PlatformManager;
import com.daldavel.sliceit.WrapperActivity;

public class KTtabPlatform extends DefaultPlatform {
	private String DALDAVEL_URI = null;
	private final String MARKET_NAME = "ANDROID_MARKET_OLLEH_STORE";
	private final String FLURRY_CODE = "YOUR_FLURRY_API_KEY_TAB";
	/**
	 * Shared by all instances and set before the first check, so each later runArmService() call
	 * returns false without calling KAFInitialize().
	 */
	private static boolean KT_ARM_FLAG = false;

	public KTtabPlatform(WrapperActivity activity) {
		super(activity);

		WrapperActivity.ISKORVER = true;

        // ISKORVER is forced to true just above, so the first address is the one stored.
        if(WrapperActivity.ISKORVER) {
        	DALDAVEL_URI = "http://www.publisher.example/kr/";
        } 
        else{
        	DALDAVEL_URI = "http://global.publisher.example";
        }
		Logger.Info(this, "[construct] === KT TAB  ===");
	}

	
	@Override
	public void reviewStore() {
		
		// Wrapped in a Runnable and posted with runOnUiThread so the activity is started on the UI
		// thread.
		Runnable r = new Runnable() {

			@Override
			public void run() {
				// The extras select the tab product's detail page. An exception from startActivity
				// is printed and otherwise ignored.
				try {
					Intent intent = new Intent( Intent.ACTION_VIEW );
				    intent.setType( "vnd.kt.olleh.storefront/detail.kt.olleh.storefront" );
				    intent.putExtra( "CONTENT_TYPE", "APPLICATION" );
				    intent.putExtra( "P_TYPE", "c" );
				    intent.putExtra( "P_ID", "YOUR_OLLEH_TAB_PRODUCT_ID" );
				    intent.putExtra( "N_ID", "A0001" );
					
				    activity.startActivity(intent);
				}
				catch (Exception e) {
					 e.printStackTrace();
				}
			}
		};

		activity.runOnUiThread(r);
	}

	@Override
	public void goMoreGame() {
		
		Runnable r = new Runnable() {

			@Override
			public void run() {				
				try {
					Intent intent = requestCollaboration(activity);
					activity.startActivity(intent);

				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

		};

		activity.runOnUiThread(r);
	}

	
	/**
	 * Returns an implicit search intent typed for the storefront, with the publisher keyword as an
	 * extra.
	 */
	private Intent requestCollaboration( Context context )
	{
		Intent intent = new Intent( Intent.ACTION_VIEW );
		intent.setType( "vnd.kt.olleh.storefront/search.kt.olleh.storefront" );
		intent.putExtra( "N_ID", "A" );
		intent.putExtra( "KEYWORD", "(주)컴투스");
		return intent;
	}
	
	
	public boolean runArmServiceOnStart() {
		return runArmService();
	}
	
	/**
	 * Makes at most two KAFInitialize() calls. Only -5 repeats the loop. The first -5 waits 2000
	 * ms, and the second shows the -5 message and returns at the cap on the next pass. Every path
	 * returns false.
	 */
	private boolean runArmService() {
		if(KT_ARM_FLAG == false) {
			KT_ARM_FLAG = true;
			int cnt = 0;
			int sktArm;
			do 
			{
				// After two calls with -5, cnt is 2 here, so the method returns instead of calling
				// a third time.
				if(cnt > 1) { return false; }
				cnt++;
				sktArm = activity.KAFInitialize();


				switch (sktArm) 
				{
				case -5:

					// cnt 1 means the first try, which spins until 2000 ms have passed on the
					// clock. cnt 2 means the retry also got -5, so the message is shown.
					switch (cnt) {
					case 1:
						// first attempt: wait 2 seconds, then retry
						long curTime = System.currentTimeMillis();
	                	while (true) {
	                		if (System.currentTimeMillis() - curTime >= 2000)
	                			break;
	                	}
						break;

					default:
						ShowErrorDialog_KT_ARM( -5);
						break;
					}
					break;
				
				case -4:
					// A -4 result calls the activity's onPause() itself and ends the loop.
					activity.onPause();
					break;
					
				case -3:
					ShowErrorDialog_KT_ARM( -3);
					break;
					
				case -2:
					ShowErrorDialog_KT_ARM( -2);					
					break;
					
				case -1:
					ShowErrorDialog_KT_ARM(-1);
					break;
					
				// Zero, positive and other negative codes end the loop without any action.
				default:					
					break;
				}
			} while (sktArm == -5);
		}
		
		return false;
	}	
	
	/**
	 * Stores the message for the id in com.daldavel.wrapper.WrapperActivity.resMsg, then asks for
	 * dialog 33. For an unlisted id, resMsg keeps its earlier value.
	 */
	private void ShowErrorDialog_KT_ARM (int id) {
		switch (id) {
		case -5:
			com.daldavel.wrapper.WrapperActivity.resMsg = "잠시 후 다시 실행하세요";
			break;
			
		case -3:
			com.daldavel.wrapper.WrapperActivity.resMsg = "불법복제 어플리케이션입니다. 정품을 이용해 주세요.";
			break;

		case -2:
			com.daldavel.wrapper.WrapperActivity.resMsg = "USIM을 장착후 프로그램을 실행해 주세요.";
			break;
			
		case -1:
			com.daldavel.wrapper.WrapperActivity.resMsg = "오류가 발생하였습니다. 잠시 후 다시 실행해 주세요.";
			break;
		default:
			break;
		}		
		activity.showDialog(33);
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
	public void start() {

		//// KT ARM /////////
		if (PlatformManager.QA == false)
		{
			// Skipped while PlatformManager.QA is true.
			runArmServiceOnStart();
		}
	}

	@Override
	public void stop() {
		
	}
}
