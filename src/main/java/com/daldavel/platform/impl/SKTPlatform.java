/*
 * Adapts the shared platform base for a build that sets WrapperActivity.ISKORVER and, on create,
 * binds to the ARM service unless PlatformManager.QA is set. When the binding connects, executeArm
 * is called with the chosen AID. Any result other than 1 stores a message in resMsg and shows
 * dialog 32, and the binding is then released. The armCon and service fields carry state between
 * runArmService, the connection callbacks and releaseArmService. Review and more-games requests
 * build intents, and the getters return constants.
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
import com.skt.arm.aidl.IArmService;

public class SKTPlatform extends DefaultPlatform {

	/**
	 * Non-null from a bind attempt until releaseArmService clears it. While it is set,
	 * runArmService does not bind again.
	 */
	private ArmServiceConnection armCon;
	/**
	 * Filled from the binder in onServiceConnected, and cleared on release or on disconnect.
	 */
	private IArmService service;

	private final String _SKT_AID = "YOUR_SKT_AID";
	private final String _SKT_AIR_AID = "YOUR_SKT_AIR_AID";
	/**
	 * Chosen once in the constructor from the air flag. It is passed to executeArm and appended to
	 * the more-games link.
	 */
	private final String SKT_AID;

	private final String FLURRY_CODE = "YOUR_FLURRY_API_KEY"; 
	private final String MARKET_NAME = "ANDROID_MARKET_TSTORE";

	public SKTPlatform(WrapperActivity activity, boolean air) {
		super(activity);
		// For example, air true selects _SKT_AIR_AID and air false selects _SKT_AID.
		SKT_AID = (air == true) ? _SKT_AIR_AID : _SKT_AID;
		WrapperActivity.ISKORVER = true;

		Logger.Info(this, "[Construct]=== SKT : " + ((air == true) ? "AIR" : "NO AIR") + " ===");
		Logger.Info(this, "[Consturct]=== AID : " + SKT_AID + "===");
	}

	/**
	 * Returns true only when a fresh bind succeeds; the license result itself arrives later in
	 * onServiceConnected. If a connection already exists, or bindService returns false or throws,
	 * the connection is released and false is returned.
	 */
	public boolean runArmService() {
		try {
			if (armCon == null) {
				armCon = new ArmServiceConnection();
				// The implicit intent uses the AIDL interface name as its action, and
				// BIND_AUTO_CREATE starts the service if it is not running.
				boolean conRes = activity.bindService(new Intent(IArmService.class.getName()), armCon, Context.BIND_AUTO_CREATE);				

				if (conRes == true) {
					return true;
				}
				else {
					releaseArmService();
					return false;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		releaseArmService();
		return false;
	}

	/**
	 * Does nothing when no connection is held. Otherwise it unbinds and clears both fields so that
	 * a later runArmService can bind again.
	 */
	private void releaseArmService() {
		if (armCon != null) {
			activity.unbindService(armCon);
			armCon = null;
			service = null;
		}
	}

	class ArmServiceConnection implements ServiceConnection {
		public void onServiceConnected(ComponentName name, IBinder boundService) {
			if (service == null)
				service = IArmService.Stub.asInterface(boundService);

			// Stays 0 only if executeArm throws, and that case is handled by the catch below.
			int res = 0x00000000;

			try {
				res = service.executeArm(SKT_AID);
				// 1 is the only success value. Each listed code gets fixed text, and any other
				// value is shown in hex, so a result of 2 yields "결과코드=2".
				switch (res) {
				case 0x00000001:
					break;
				case 0xF0000004:
					com.daldavel.wrapper.WrapperActivity.resMsg = "일시적인 장애로 라이선스 발급에 실패하였습니다.\n잠시후에 다시 시도해 주십시요.(04)";
					break;
				case 0xF0000008:
					com.daldavel.wrapper.WrapperActivity.resMsg = "일시적인 장애로 라이선스 발급에 실패하였습니다.\n잠시후에 다시 시도해 주십시요.(08)";
					break;
				case 0xF0000009:
					com.daldavel.wrapper.WrapperActivity.resMsg = "상품 구매내역 확인에 실패하였습니다.\n자세한 사항은 고객센터로 문의 바랍니다.(09)";
					break;
				case 0xF000000A:
					com.daldavel.wrapper.WrapperActivity.resMsg = "Tstore 미가입된 단말입니다.\n가입 후 이용을 해주시기 바랍니다.(0A)";
					break;
				case 0xF000000C:
					com.daldavel.wrapper.WrapperActivity.resMsg = "일시적인 장애로 라이선스 발급에 실패하였습니다.\n잠시후에 다시 시도해 주십시요.(0C)";
					break;
				case 0xF000000D:
					com.daldavel.wrapper.WrapperActivity.resMsg = "어플리케이션의 라이선스 정보 확인이 불가능합니다.\n자세한 사항은 고객센터로 문의 바랍니다.(0D)";
					break;
				case 0xF000000E:
					com.daldavel.wrapper.WrapperActivity.resMsg = "일시적인 장애로 라이선스 발급에 실패하였습니다.\n잠시후에 다시 시도해 주십시요.(0E)";
					break;
				case 0xF0000011:
					com.daldavel.wrapper.WrapperActivity.resMsg = "핸드폰 번호를 확인할 수 없습니다.\n비행모드 설정여부 및 USIM 장착여부를 확인하시고 USIM 잠금이 된 경우 해제를 해주시기 바랍니다.(11)";
					break;
				case 0xF0000012:
					com.daldavel.wrapper.WrapperActivity.resMsg = "어플리케이션의 정보 확인이 불가능합니다.\n자세한 사항은 고객센터로 문의 바랍니다.(12)";
					break;
				case 0xF0000013:
					com.daldavel.wrapper.WrapperActivity.resMsg = "최초 실행시 인증은 3G 망으로 변경하여 인증하셔야 합니다.\n핸드폰의 데이터 통신 설정부분을 확인 후 재 실행을 해 주십시요.(13)";
					break;
				case 0xF0000014:
					com.daldavel.wrapper.WrapperActivity.resMsg = "Tstore 전용프로그램이 설치 되어 있지 않습니다.\nTstore 전용프로그램을 설치하신 후 재 실행을 해 주십시요.(14)";
					break;
				default:
					com.daldavel.wrapper.WrapperActivity.resMsg = "결과코드=" + Integer.toHexString(res);
				}

				if (res != 0x00000001) {
					ShowErrorDialog_SKT_ARM();
				}
			} catch (Exception e) {
				e.printStackTrace();
				releaseArmService();
				com.daldavel.wrapper.WrapperActivity.resMsg = "서비스 실행 실패";
				ShowErrorDialog_SKT_ARM();
				return;
			}
			// Whatever the result, the binding is dropped once it has been checked, so each bind
			// triggers exactly one executeArm call.
			releaseArmService();
		}

		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	private void ShowErrorDialog_SKT_ARM() {
		// dialog id of the ARM failure dialog
		activity.showDialog(32);
	}

	@Override
	public void reviewStore() {
		// The intent is built and started on the UI thread, and any exception from either step is
		// caught and printed.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Intent intent = requestCollaborationReview(activity);
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns null when there is no package manager or the package has no launch intent. Otherwise
	 * it retargets that launch intent to the fixed class and action, then adds the product URI and
	 * requester extras.
	 */
	private Intent requestCollaborationReview(Context context) {
		Intent intent = null;

		String PACKAGE_NAME = "com.skt.skaf.A000Z00040";
		String CLASS_NAME = "com.skt.skaf.A000Z00040.A000Z00040";
		String ACTION_KEY = "COLLAB_ACTION";
		String EXTRA_URI_KEY = "com.skt.skaf.COL.URI";
		String EXTRA_REQ_KEY = "com.skt.skaf.COL.REQUESTER";
		String EXTRA_REQ_VALUE = "A000Z00040";


		PackageManager pm = context.getPackageManager();

		if (pm != null) {

			intent = pm.getLaunchIntentForPackage(PACKAGE_NAME);

			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClassName(PACKAGE_NAME, CLASS_NAME);
				intent.setAction(ACTION_KEY);

				String URI_VALUE = "PRODUCT_VIEW/YOUR_PRODUCT_ID/0";
				// The URI extra is sent as a byte array from the default charset rather than as a
				// String.
				intent.putExtra(EXTRA_URI_KEY, URI_VALUE.getBytes());
				intent.putExtra(EXTRA_REQ_KEY, EXTRA_REQ_VALUE);
			}
		}
		return intent;
	}

	@Override
	public void goMoreGame() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Intent intent = requestCollaboration(activity);
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds a VIEW intent for the fixed link, with SKT_AID appended as the aid query value.
	 */
	private Intent requestCollaboration(Context context) {
		String SKT_URI = "http://shortlink.example/market/tstore.asp?aid=";
		String DALDAVEL_URI = SKT_URI + SKT_AID;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DALDAVEL_URI));
		return intent;
	}

	@Override
	public String flurryCode() {
		return FLURRY_CODE;
	}

	/**
	 * Always returns true. A failed bind is reported through resMsg and dialog 32 instead.
	 */
	public boolean runArmServiceOnCreate() {
		System.out.println("public boolean runArmServiceOnCreate() {");
		if (!runArmService()) {
			com.daldavel.wrapper.WrapperActivity.resMsg = "ARM 연동실패";
			ShowErrorDialog_SKT_ARM();
		}
		return true;
	}

	@Override
	public String marketName() {
		return MARKET_NAME;
	}

	/**
	 * These lifecycle hooks do nothing for this platform.
	 */
	@Override
	public void pause() {		
	}

	@Override
	public void resume() {
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}
	
	/**
	 * The base create runs first, and the ARM check is skipped entirely when PlatformManager.QA is
	 * true.
	 */
	@Override
	public void create() {
		super.create();
		if (!PlatformManager.QA) {
			runArmServiceOnCreate();
		}
	}
}
