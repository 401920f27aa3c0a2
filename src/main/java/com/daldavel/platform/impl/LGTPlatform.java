/*
 * Adapts DefaultPlatform to another storefront whose license check goes through a bound AIDL
 * service. start() calls runArmServiceOnCreate(), which asks runArmService() to bind. The result
 * arrives later in ArmServiceConnection.onServiceConnected, which calls executeArm once, maps the
 * returned code to a message in the wrapper's static resMsg, shows dialog 32 for any non-success
 * code, and unbinds. armCon and armInterface hold the binding between those steps, and
 * releaseArmService() clears both. Review and more-games requests post intents to the UI thread.
 */
package com.daldavel.platform.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;

import com.daldavel.platform.DefaultPlatform;
import com.daldavel.platform.Logger;
import com.daldavel.platform.PlatformManager;
import com.daldavel.sliceit.WrapperActivity;
import com.lgt.arm.ArmInterface;

public class LGTPlatform extends DefaultPlatform {

	private final String LGT_AID = "YOUR_LGT_ARM_AID";
	private final String FLURRY_CODE = "YOUR_FLURRY_API_KEY_LGT";
	private final String MARKET_NAME = "ANDROID_MARKET_OZSTORE";
    
	/**
	 * Non-null from the bind request until releaseArmService(). runArmService() binds only while
	 * it is null.
	 */
	private ArmServiceConnection armCon;
    private ArmInterface armInterface;
	
	public LGTPlatform(WrapperActivity activity) {
		super(activity);	

		WrapperActivity.ISKORVER = true;
		
		Logger.Info(this, "[Construct]=== LGT :  ===");
		Logger.Info(this, "[Consturct]=== AID : " + LGT_AID + "===");
	}

	/**
	 * Performs the whole check when the service connects, in this order: wrap the binder, execute
	 * once, set resMsg, show dialog 32 on failure, then unbind.
	 */
	class ArmServiceConnection implements ServiceConnection {
        
        public void onServiceConnected(ComponentName name, IBinder boundService) {
            // Keeps an interface already wrapped. onServiceDisconnected() and releaseArmService()
            // reset it to null.
            if (armInterface == null) {
                armInterface = ArmInterface.Stub.asInterface(boundService);
            }
            try {
                int res = armInterface.executeArm(LGT_AID);        
                System.out.println("res : " + res);
                
                // Each listed negative code gets its own message. 1 is the success code, and any
                // unlisted value falls to the generic message.
                switch (res) {
    			case -268435452 :
    				com.daldavel.wrapper.WrapperActivity.resMsg = " 사용권한을 확인할 수 없습니다. 휴대폰의 콘텐츠관리자->어플리케이션메뉴에서 com.lgt.arm을 다시 설치해 주세요(4)";
    				break;
    				
    			case -268435448 :
    				com.daldavel.wrapper.WrapperActivity.resMsg = "사용권한이 확인되지 않았습니다. 다시 시도해 주세요.(8)";
    				break;
    			
    			case -268435447 :
    				com.daldavel.wrapper.WrapperActivity.resMsg = "구매이력이 확인되지 않았습니다. 고객센터(019114)로 문의하세요(9)";
    				break;
    				
    			case -268435446 :
    				com.daldavel.wrapper.WrapperActivity.resMsg = "OZ 스토어 사용권한이 등록되지 않았습니다. 가입 후 이용해주세요(A)";
    				break;
    			
    			case -268435444 :
    				com.daldavel.wrapper.WrapperActivity.resMsg =  " 사용권한 확인 시간을 초과하였습니다.다시 시도해주세요(C)";
    				break;
    				
    			case -268435443 :
    				com.daldavel.wrapper.WrapperActivity.resMsg = "어플리케이션의 사용권한이 등록되지 않았습니다. 고객센터(019114)로 문의하세요(D)";
    				break;
    			
    			case -268435442 :
    				com.daldavel.wrapper.WrapperActivity.resMsg = "사용권한을 확인할 수 없습니다. 다시 시도해 주세요 (E)";
    				break;
    				
    			case -268435439 :
    				com.daldavel.wrapper.WrapperActivity.resMsg = "단말의 사용권한을 확인할 수 없습니다.(11)";
    				break;
    			
    			case -268435438 :
    				com.daldavel.wrapper.WrapperActivity.resMsg = "어플리케이션의 사용권한을 확인할 수 없습니다. 고객센터(019114)로 문의하세요(12)";
    				break;
    			
    			case -268435437 :
    				com.daldavel.wrapper.WrapperActivity.resMsg = "서비스 연결이 어렵습니다. 네트워크 설정을 WiFi 또는 3G로 설정하시고 잠시 후 다시 시도해주세요(13)";
    				break;
    			
    			case -268435436 :
    				com.daldavel.wrapper.WrapperActivity.resMsg = "사용권한을 확인할 수 없습니다. 휴대폰의 콘텐츠관리자->어플리케이션 메뉴에서 com.lgt.arm을 다시 설치해 주세요(14)";
    				break;
    				
                // Success
                case 1 :
                	com.daldavel.wrapper.WrapperActivity.resMsg = "라이센스 발급이 성공하였습니다(1)";
                	break;
                
    			default:
    				com.daldavel.wrapper.WrapperActivity.resMsg = "예상치 못한 오류입니다. 다시 시도해 주세요.";
    				break;
                }
                System.out.println("res : " + res);
                // any result other than 1 means the license check failed
                if ((res != 1)) {
                	ShowErrorDialog_SKT_ARM();
                }
			}catch (Exception e) {
				e.printStackTrace();
				releaseArmService();
				com.daldavel.wrapper.WrapperActivity.resMsg = " 사용권한을 확인할 수 없습니다. 휴대폰의 콘텐츠관리자->어플리케이션 메뉴에서 com.lgt.arm을 다시 설치해 주세요";
				
				ShowErrorDialog_SKT_ARM();
				return;
			}
            
         // Unbinds once the result is handled, so armCon is null again and a later runArmService()
         // call can bind afresh.
         releaseArmService();
        }

        public void onServiceDisconnected(ComponentName name) {
        	armInterface = null;    
        }
    }	
    /**
     * A true result means only that the bind request was accepted; the verdict comes later in
     * onServiceConnected. With armCon null, a true bindService gives true, and a false one
     * unbinds, stores an install message and gives false. With armCon already set, the method
     * skips the block, releases the pending binding below and gives false.
     */
    public boolean runArmService() {
    	try {
    		if (armCon == null)	{
	    		armCon = new ArmServiceConnection();

	            // An implicit intent whose action is the AIDL interface's fully qualified class
	            // name.
	            Intent intent = new Intent(ArmInterface.class.getName());
	            boolean conRes  = activity.bindService(intent, armCon, Context.BIND_AUTO_CREATE);
	            if (conRes == true) { 
	            	return true; 
	            }
	            
	            releaseArmService();
	            
	            WrapperActivity.resMsg = "연동 프로그램이 설치되어 있지 않습니다. 휴대폰의 콘텐츠관리자->어플리케이션 메뉴에서 com.lgt.arm을 다시 설치해 주세요";
	    		return false;
	    	}
    		
    	} catch (Exception e) {	
    		// Exceptions from binding are printed, then fall through to the release and false
    		// below.
    		e.printStackTrace();
    	}
    	releaseArmService();
    	return false;
    }

    /**
     * Does nothing when armCon is null, so calls after the first release have no effect.
     */
    private void releaseArmService() {
        if (armCon != null) {
        	activity.unbindService(armCon);
        	armCon = null;
        	armInterface = null;
        }
    }	
    
    private void ShowErrorDialog_SKT_ARM () {
		activity.showDialog(32);
    }


	@Override
	public void reviewStore() {
		
		Runnable r = new Runnable() {

			@Override
			public void run() {
				try {
					Intent intent = requestCollaborationReview(activity);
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
	 * Returns null when there is no package manager or the store package has no launch intent.
	 * Otherwise it retargets that launch intent to the store's Store class with a custom action.
	 * The product URI goes in the payload extra as bytes in the platform default charset.
	 */
	private Intent requestCollaborationReview( Context context )
	{
		Intent intent = null;
		PackageManager pm = context.getPackageManager();

		if ( pm != null )
		{
			String packageName = "android.lgt.appstore";

			intent = pm.getLaunchIntentForPackage( packageName );

			if ( intent != null )
			{
				// SINGLE_TOP reuses the store activity when it is already on top instead of
				// stacking a new copy.
				intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
				intent.setClassName( packageName, packageName + ".Store" );
				intent.setAction( "COLLAB_ACTION" );
				String stringUri = "OZStore://detail:YOUR_OZSTORE_PRODUCT_ID";
				intent.putExtra( "payload", stringUri.getBytes() );			

			}
		}

		return intent;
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
	 * Returns a plain VIEW intent for a fixed web address, which any handler of http links may
	 * open.
	 */
	private Intent requestCollaboration( Context context )
	{
		final String DALDAVEL_URI = "http://go.publisher.example/market/oz.asp?gn=sliceit";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DALDAVEL_URI));
	    return intent;
	}
	
	
	
	
	
	
	@Override
	public String flurryCode() {
		return FLURRY_CODE;
	}

	
	/**
	 * Always returns true. A false from runArmService() means no bind was made, so a failure
	 * message is set and dialog 32 shown here. After a true result nothing is shown until the
	 * connection callback runs.
	 */
	public boolean runArmServiceOnCreate() {
		
		// 사용권한 check start 
		if (runArmService() == false)   
        {
        	com.daldavel.wrapper.WrapperActivity.resMsg = "ARM 연동실패";
        	ShowErrorDialog_SKT_ARM();
        }
		return true;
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
		//// LGT ARM /////////
        if (PlatformManager.QA == false)
        {
        	// Runs only while PlatformManager.QA is false. Each start() call tries a new bind
        	// whenever none is held.
        	runArmServiceOnCreate();
        }		
	}

	@Override
	public void stop() {
		
		
	}
}
