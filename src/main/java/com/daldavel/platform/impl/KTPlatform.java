/*
 * Adapts DefaultPlatform to one storefront by supplying the market name and analytics key, opening
 * the store's detail and search pages through typed VIEW intents, and running a license check at
 * start. start() calls runArmServiceOnStart(), which asks the activity's KAFInitialize() for a
 * status code. Depending on that code it retries, pauses the activity, or writes a message into
 * the wrapper's static resMsg and requests dialog 33. A static flag limits the check to one run
 * per process for this class, however many instances exist.
 */
package com.daldavel.platform.impl;

import android.content.Context;
import android.content.Intent;

import com.daldavel.platform.DefaultPlatform;
import com.daldavel.platform.Logger;
import com.daldavel.platform.PlatformManager;
import com.daldavel.sliceit.WrapperActivity;

public class KTPlatform extends DefaultPlatform {

	private final String MARKET_NAME = "ANDROID_MARKET_OLLEH_STORE";
	private final String FLURRY_CODE_FULL = "YOUR_FLURRY_API_KEY_FULL";
	private final String FLURRY_CODE_BEGINS = "YOUR_FLURRY_API_KEY_BEGINS";
	private String FLURRY_CODE = null;
	
	private String DALDAVEL_URI = null;
	
    /**
     * Static, so every instance of this class shares it. It is set before the first check begins,
     * so later calls to runArmService() skip straight to returning false.
     */
    private static boolean KT_ARM_FLAG = false;


	public KTPlatform(WrapperActivity activity, boolean Begins) {
		super(activity);

		// Begins selects which of the two analytics keys flurryCode() returns for this instance.
		FLURRY_CODE = ((Begins == true) ? FLURRY_CODE_BEGINS : FLURRY_CODE_FULL);
		WrapperActivity.ISKORVER = true;
		// ISKORVER was set to true on the line above, so this branch runs and the field gets the
		// first address.
		if(WrapperActivity.ISKORVER) {
        	DALDAVEL_URI = "http://www.publisher.example/kr/";
        } 
        else{
        	DALDAVEL_URI = "http://global.publisher.example";
        }
		
		Logger.Info(this, "[construct] === KT   ===");
	}

	
	@Override
	public void reviewStore() {
		
		// Posted through runOnUiThread so startActivity runs on the UI thread, whatever thread
		// calls reviewStore().
		Runnable r = new Runnable() {

			@Override
			public void run() {
				// The intent is matched by the storefront MIME type, and its extras select one
				// application's detail page. Any exception from starting it is printed and
				// dropped.
				try {
					Intent intent = new Intent( Intent.ACTION_VIEW );
				    intent.setType( "vnd.kt.olleh.storefront/detail.kt.olleh.storefront" );
				    intent.putExtra( "CONTENT_TYPE", "APPLICATION" );
				    intent.putExtra( "P_TYPE", "c" );
				    intent.putExtra( "P_ID", "YOUR_OLLEH_PRODUCT_ID" );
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
	 * Builds an implicit search intent for the storefront, with the publisher keyword passed as an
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
	 * Calls KAFInitialize() at most twice. For example, a first result of -5 waits 2000 ms and
	 * loops. A second -5 shows the -5 message, loops again and hits the cap. Any other first
	 * result ends the loop after its case runs.
	 */
	private boolean runArmService() {
		if(KT_ARM_FLAG == false) {
			KT_ARM_FLAG = true;
			int cnt = 0;
			int sktArm;
			do 
			{
				// On the pass after a second -5, cnt is already 2, so the method returns here
				// rather than calling KAFInitialize() a third time.
				if(cnt > 1) { return false; }
				cnt++;

				sktArm = activity.KAFInitialize();


				switch (sktArm) 
				{
				case -5:

					// cnt is 1 on the first try, which spins on the clock for 2000 ms before the
					// loop retries. cnt is 2 on the second try, which shows the -5 message
					// instead.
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
					// For -4 the activity's onPause() is called directly and the loop ends.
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
					
				// Any other code, zero and positive values included, ends the loop with no action.
				default:					
					break;
				}
			} while (sktArm == -5);
		}
		
		return false;
	}	
	
	/**
	 * Writes the message for the given code into com.daldavel.wrapper.WrapperActivity.resMsg, then
	 * requests dialog 33. An unlisted id leaves resMsg unchanged but still shows the dialog.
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
			// Runs only while PlatformManager.QA is false.
			runArmServiceOnStart();
		}
	}

	@Override
	public void stop() {
		
	}
}
