/*
 * Adapts DefaultPlatform for a store build: on create, unless PlatformManager.QA is set, it binds
 * to a remote license service, runs one check with the chosen AID and, on any failure, stores a
 * message in the wrapper activity's static resMsg and shows dialog 32. The binding code and the
 * connection callback share the armCon and service fields, and releaseArmService unbinds and
 * clears both after each check. reviewStore and goMoreGame build an explicit intent to the store
 * client app and launch it on the UI thread. The start, stop, pause and resume hooks do nothing.
 */
package com.daldavel.platform.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.daldavel.platform.DefaultPlatform;
import com.daldavel.platform.Logger;
import com.daldavel.platform.PlatformManager;
import com.daldavel.sliceit.WrapperActivity;
import com.skt.arm.aidl.IArmService;

public class SKTBeginsPlatform extends DefaultPlatform
{	
	/**
	 * Non-null from the bind request until release; runArmService binds only while it is null, and
	 * releaseArmService resets it.
	 */
	private ArmServiceConnection	armCon;
	/**
	 * Set inside onServiceConnected and cleared on disconnect or release, so it is usable only
	 * during the callback.
	 */
	private IArmService				service;
	
	private final String			_SKT_AID			= "YOUR_TSTORE_AID";
	private final String			_SKT_AIR_AID		= "YOUR_TSTORE_AIR_AID";
	/**
	 * Fixed in the constructor from the air flag and sent to executeArm.
	 */
	private final String			SKT_AID;
	
	private final String			FLURRY_CODE			= "YOUR_FLURRY_API_KEY";
	
	private final String MARKET_NAME = "ANDROID_MARKET_TSTORE(BEGINS)"; 
	
	class ArmServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName className, IBinder boundService) {

			// A proxy kept from an earlier connection is reused; otherwise the bound binder is
			// wrapped.
			if (service == null) 
			{
				service = IArmService.Stub.asInterface((IBinder) boundService);
			}
						
			try 
			{
				// Remote call that runs the license check; 1 means success, and any other value
				// picks a message below.
				int res = service.executeArm(SKT_AID);

				// ARM결과코드에 따른 대응작업
				switch(res)
				{
					case 1 : 
						break;
					case -268435452 : 
						com.daldavel.wrapper.WrapperActivity.resMsg = "일시적인 장애로 라이선스 발급에 실패하였습니다.\n잠시후에 다시 시도해 주십시요.(04)"; break;
					case -268435448 : 
						com.daldavel.wrapper.WrapperActivity.resMsg = "일시적인 장애로 라이선스 발급에 실패하였습니다.\n잠시후에 다시 시도해 주십시요.(08)"; break;
					case -268435447 : 
						com.daldavel.wrapper.WrapperActivity.resMsg = "상품 구매내역 확인에 실패하였습니다.\n자세한 사항은 고객센터로 문의 바랍니다.(09)"; break;
					case -268435446 : 
						com.daldavel.wrapper.WrapperActivity.resMsg = "Tstore 미가입된 단말입니다.\n가입 후 이용을 해주시기 바랍니다.(0A)"; break;
					case -268435444 : 
						com.daldavel.wrapper.WrapperActivity.resMsg = "일시적인 장애로 라이선스 발급에 실패하였습니다.\n잠시후에 다시 시도해 주십시요.(0C)"; break;
					case -268435443 : 
						com.daldavel.wrapper.WrapperActivity.resMsg = "어플리케이션의 라이선스 정보 확인이 불가능합니다.\n자세한 사항은 고객센터로 문의 바랍니다.(0D)"; break;
					case -268435442 : 
						com.daldavel.wrapper.WrapperActivity.resMsg = "일시적인 장애로 라이선스 발급에 실패하였습니다.\n잠시후에 다시 시도해 주십시요.(0E)"; break;
					case -268435439 : 
						com.daldavel.wrapper.WrapperActivity.resMsg = "핸드폰 번호를 확인할 수 없습니다.\n비행모드 설정여부 및 USIM 장착여부를 확인하시고 USIM 잠금이 된 경우 해제를 해주시기 바랍니다.(11)"; break;
					case -268435438 : 
						com.daldavel.wrapper.WrapperActivity.resMsg = "어플리케이션의 정보 확인이 불가능합니다.\n자세한 사항은 고객센터로 문의 바랍니다.(12)"; break;
					case -268435437 : 
						com.daldavel.wrapper.WrapperActivity.resMsg = "최초 실행시 인증은 3G 망으로 변경하여 인증하셔야 합니다.\n핸드폰의 데이터 통신 설정부분을 확인 후 재 실행을 해 주십시요.(13)"; break;
					case -268435436 : 
						com.daldavel.wrapper.WrapperActivity.resMsg = "Tstore 전용프로그램이 설치 되어 있지 않습니다.\nTstore 전용프로그램을 설치하신 후 재 실행을 해 주십시요.(14)"; break;
					// Codes without a case show the raw value in hex, so 255 would read "ff".
					default: 
						com.daldavel.wrapper.WrapperActivity.resMsg = "결과코드=" + Integer.toHexString(res);
				}
			
				// On success resMsg is left unchanged and no dialog appears.
				if( res != 1 )
				{
					ShowErrorDialog_SKT_ARM();
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				// The binding is dropped before the dialog, and the return skips the later
				// release, which would do nothing anyway because armCon is already null.
				releaseArmService();
				
				com.daldavel.wrapper.WrapperActivity.resMsg = "서비스 실행 실패";
				ShowErrorDialog_SKT_ARM();
				return;
			}
			
			// Each completed check unbinds, so every run makes a new binding.
			releaseArmService();		
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Only the proxy is cleared; armCon stays set, so runArmService will not bind again
			// until releaseArmService runs.
			service = null;
		}
	};
	
	/////////////////////////////////////////////////////////////////////////
	public SKTBeginsPlatform(WrapperActivity activity, boolean air) 
	{
		super(activity);
		
		SKT_AID = (air ? _SKT_AIR_AID : _SKT_AID);
		
		// Static flag, so it applies to the activity class as a whole, not to this instance.
		WrapperActivity.ISKORVER = true;
		
		Logger.Info(this, "[Construct]=== SKT : " + (air ? "AIR" : "NO AIR") + " ===");
		Logger.Info(this, "[Consturct]=== AID : " + SKT_AID + "===");
	}
	
	@Override
	public void start() {
		
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public String marketName() {
		return this.MARKET_NAME;
	}
	
	@Override
	public void create() 
	{
		super.create();
		
		// In QA mode no license check runs.
		if(PlatformManager.QA == false) {
			runArmServiceOnCreate();
		}
	}

	public boolean runArmService() 
	{
		try 
		{
			if ( armCon == null ) 
			{
				armCon = new ArmServiceConnection();
				
				// Implicit intent whose action is the AIDL interface name.
				Intent in = new Intent(IArmService.class.getName());
				// When bindService returns false, the connection is released and cleared so a
				// later call can try again.
				boolean conRes = activity.bindService(in, armCon, Context.BIND_AUTO_CREATE);
				
				if (conRes) 
				{
					return true;
				}
				else 
				{
					releaseArmService();
					return false;
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// Reached after an exception while binding, or when armCon was already set.
		releaseArmService();
		return false;
	}
	
	private void releaseArmService()
	{
		if ( armCon != null )
		{
			activity.unbindService(armCon);
			armCon = null;
			service = null;
		}
	}
	
	private void ShowErrorDialog_SKT_ARM()
	{

		// Every caller sets resMsg before calling this.
		activity.showDialog(32);

	}

	
	

	/////////////////////////////////////////////////////////////////////////////////////////////
	// reviewStore()
	////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void reviewStore() {
		// Building and starting the intent is posted to the UI thread, so callers may run on any
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try
				{
					// If the store app is missing, this yields null and startActivity fails inside
					// the try, so the error is only printed.
					Intent i = requestCollaborationReview( activity );
					activity.startActivity(i);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	private Intent requestCollaborationReview(Context context){ 
		Intent i = null; 
		PackageManager manager = context.getPackageManager();
		if(manager != null){ 
			// Returns null when the package has no launch activity, and the method then returns
			// null unchanged.
			i = manager.getLaunchIntentForPackage("com.skt.skaf.A000Z00040"); 
			if(i != null){ 
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040"); 
				i.setAction("COLLAB_ACTION"); 
				// The URI goes in as bytes in the platform default charset.
				String strUri = "PRODUCT_VIEW/YOUR_TSTORE_PRODUCT_ID/0"; 
				i.putExtra("com.skt.skaf.COL.URI", strUri.getBytes()); 
				String strRequester = "A000Z00040"; 
				i.putExtra("com.skt.skaf.COL.REQUESTER", strRequester); 
			} 
		} 
		return i; 
	}
	
	
	
	
	
	
	
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// goMoreGame()
	////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void goMoreGame() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try
				{
					Intent i = requestCollaboration( activity );
					activity.startActivity(i);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	private Intent requestCollaboration(Context context){ 
		Intent i = null; 
		PackageManager manager = context.getPackageManager();
		if(manager != null){ 
			i = manager.getLaunchIntentForPackage("com.skt.skaf.A000Z00040"); 
			if(i != null){ 
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040"); 
				i.setAction("COLLAB_ACTION"); 
				String strUri = "PRODUCT_VIEW/YOUR_TSTORE_PRODUCT_ID/0"; 
				i.putExtra("com.skt.skaf.COL.URI", strUri.getBytes()); 
				String strRequester = "A000Z00040"; 
				i.putExtra("com.skt.skaf.COL.REQUESTER", strRequester); 
			} 
		} 
		return i; 
	}
	
	
	
	////////////////////////////////////////////////////////////////////////////////
	// 플러리 CODE 가져오기
	///////////////////////////////////////////////////////////////////////////////
	@Override
	public String flurryCode() 
	{
		return FLURRY_CODE;
	}
	
	
	
	
	////////////////////////////////////////////////////////////////////////////////
	// runArmServiceOnCreate()
	///////////////////////////////////////////////////////////////////////////////
	public boolean runArmServiceOnCreate()
	{
		System.out.println("public boolean runArmServiceOnCreate() {");
		
		// True here means only that the bind request was accepted; the check itself finishes later
		// in onServiceConnected.
		if ( !runArmService() ) 
		{
			com.daldavel.wrapper.WrapperActivity.resMsg = "ARM 연동실패";
			ShowErrorDialog_SKT_ARM();
		}
		
		// Always true, so the return value says nothing about whether the bind succeeded.
		return true;
	}
	
	
}
