package com.daldavel.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.ChartBoost;
import com.daldavel.ad.chartboost.ChartBoostDelegate;
import com.daldavel.ad.mopub.ADManager;
import com.daldavel.downcheck.DownloadCheck;
import com.daldavel.hub.R;
import com.daldavel.hub.activity.HubConstant;
import com.daldavel.module.c2dm.C2DM;
import com.daldavel.sns.SnsManager;
import com.daldavel.wrapper.GyroManager;
import com.daldavel.wrapper.WrapperActivity;
import com.daldavel.wrapper.WrapperData;
import com.daldavel.wrapper.WrapperJinterface;
import com.daldavel.wrapper.WrapperProtection;
import com.daldavel.wrapper.WrapperRenderer;
import com.daldavel.wrapper.WrapperUserDefined;
import com.daldavel.wrapper.WrapperUtility;
import com.daldavel.wrapper.module.Notice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class MainActivity extends WrapperActivity 
{

	/*********************************
	 * Static Values
	 ********************************/
	private static final float __APP_PACKAGE_SIZE = 1.91F;
	private static final float __APP_SND_SIZE = 1.24F;

	static
	{
		System.loadLibrary("game");

	}
	/*********************************
	 * Member Variables
	 ********************************/
	/**
	 * ADManager
	 */
	public ADManager wrapperAD = null;
	
	/**
	 * DownloadCheck
	 */
	DownloadCheck wrapperDownloadCheck = null;
	
	/**
	 * SnsManager
	 */
	SnsManager wrapperSNS = null;
	
	/**
	 * ConnectivityManager
	 */
	private ConnectivityManager connectivityManager = null;

	/**
	 * Consumes every key event so dialogs cannot be dismissed by keys
	 */
	private DialogInterface.OnKeyListener DialogKeyListener = new DialogInterface.OnKeyListener() {
		// Returning true swallows Back and every other key, so the dialogs built here only close
		// through their buttons.
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return true;
		}
	};

	/**
	 * Closes the activity
	 */
	private DialogInterface.OnClickListener ClicktoFinish = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			finish();
		}
	};

	/**
	 * Only closes the dialog
	 */
	private DialogInterface.OnClickListener ClicktoClose = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		}
	};

	public boolean isUsingPushTestServer = false;
	
	/*********************************
	 * Static Variables
	 ********************************/
	public static MainActivity mainactivity = null;

	/************************************************
	 * Override functions
	 ***********************************************/
	/**
	 * @category OnCreate
	 * Called when the activity is first created. 
	 * This is where you should do all of your normal static 
	 * set up: create views, bind data to lists, and so on. 
	 * This method is passed a Bundle object containing the 
	 * previous state of the activity, if that state was captured. 
	 * Always followed by onStart().
	 */
	 @Override
	 public void onCreate(Bundle savedInstanceState)
	 {
		super.onCreate(savedInstanceState);

		// The static reference is set first because the wrappers created below all receive this
		// activity through it.
		mainactivity = this;
		
		/*-----------------------------------------------------------------------------------------------
		 * Setting package name.	
		 * Package name should have the same value with Application's package name described at the manifest.
		 *-----------------------------------------------------------------------------------------------*/
		wrapperData.setPackageName(getPackageName());

		/*-----------------------------------------------------------------------------------------------
		 * Setting Root View
		 *-----------------------------------------------------------------------------------------------*/
		setContentView(R.layout.main);

		/*-----------------------------------------------------------------------------------------------
		 * Setting MainGLSurfaceView
		 *-----------------------------------------------------------------------------------------------*/
		wrapperView = (GLSurfaceView) findViewById(R.id.glsurfaceview);

		/*-----------------------------------------------------------------------------------------------
		 * Setting Renderer Class
		 *-----------------------------------------------------------------------------------------------*/
		wrapperRenderer = new WrapperRenderer(wrapperView, mainactivity);

		/*-----------------------------------------------------------------------------------------------
		 * Instance SnsManager, ADManager, Notice
		 *-----------------------------------------------------------------------------------------------*/
		wrapperSNS = new SnsManager(mainactivity, wrapperView);
		wrapperAD = new ADManager(mainactivity, wrapperView);
		wrapperNotice = new Notice(mainactivity, wrapperView);
		
		/*-----------------------------------------------------------------------------------------------
		 * Setting Activity Instance to Libraries
		 *-----------------------------------------------------------------------------------------------*/

		wrapperUserDefined.setActivity(mainactivity);
		wrapperJinterface.setActivity(mainactivity);
		wrapperStatistics.setActivity(mainactivity);
		wrapperInAppPurchase.setActivity(mainactivity);
		
		/*-----------------------------------------------------------------------------------------------
		 * SetGLSurfaceView(GLSurfaceView,wrapperRenderer) function
		 * Setting GL SurfaceView at WrapperJinterface Class.
		 *-----------------------------------------------------------------------------------------------*/
		wrapperJinterface.setGLSurfaceView(wrapperView, wrapperRenderer);

		/*-----------------------------------------------------------------------------------------------
		 * Setting Window Manager
		 * Setting the device's sleep options.
		 * Convention: Always stays awake
		 *-----------------------------------------------------------------------------------------------*/
		Window window = getWindow();
		window
				.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/*-----------------------------------------------------------------------------------------------
		 * Create and Setting SensorManager, TelephyManager
		 * Setting Manager to WrapperJinterface Class
		 *-----------------------------------------------------------------------------------------------*/
		sensorManager = (SensorManager) mainactivity
				.getSystemService(mainactivity.SENSOR_SERVICE);
		accelerometer_sensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		// Display.getRotation needs API level 8. Older devices get a GyroManager without
		// orientation data.
		if (Build.VERSION.SDK_INT >= 8) {
			WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();

			gyroManager = new GyroManager(getResources().getConfiguration().orientation, display.getRotation());
		} else {
			
			gyroManager = new GyroManager();
		}
		
		TelephonyManager telephonyManager = (TelephonyManager) mainactivity
				.getSystemService(mainactivity.TELEPHONY_SERVICE);
		wrapperJinterface.setTelephonyManager(telephonyManager);

		/*-----------------------------------------------------------------------------------------------
		 * Setting SoundManager
		 * Setting Current Activity to SoundManager Object.
		 *-----------------------------------------------------------------------------------------------*/
		soundManager.setActivity(mainactivity);

		/*-----------------------------------------------------------------------------------------------
		 * Setting Vibrator
		 *-----------------------------------------------------------------------------------------------*/
		Vibrator vibrator = (Vibrator) mainactivity
				.getSystemService(mainactivity.VIBRATOR_SERVICE);
		wrapperJinterface.setVibrator(vibrator);

		/*-----------------------------------------------------------------------------------------------
		 * Setting WifiManager, AudioManager
		 * You should have 'android.permission.ACCESS_WIFI_STATE' at the Manifest file 
		 * to use WifihManager.
		 *-----------------------------------------------------------------------------------------------*/
		WifiManager wifiManager = (WifiManager) mainactivity
				.getSystemService(mainactivity.WIFI_SERVICE);
		wrapperJinterface.setWifiManager(wifiManager);

		audioManager = (AudioManager) mainactivity
				.getSystemService(mainactivity.AUDIO_SERVICE);
		// The in-game music volume is saved now and swapped with the outside volume in onPause and
		// onResume.
		previousMediaVolInGame = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		mainactivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		/*-----------------------------------------------------------------------------------------------
		 * Setting ConnectivityManager
		 * ConnectivityManager is used for checking connectivity status.
		 *-----------------------------------------------------------------------------------------------*/
		connectivityManager = (ConnectivityManager) mainactivity
				.getSystemService(mainactivity.CONNECTIVITY_SERVICE);
		wrapperJinterface.setConnectivityManager(connectivityManager);

		/*-----------------------------------------------------------------------------------------------
		 * Initializing user input
		 *-----------------------------------------------------------------------------------------------*/
		FrameLayout layout = (FrameLayout) findViewById(R.id.hideDefaultInputContainer);
		EditText edit = (EditText) findViewById(R.id.userinput);
		Button button1 = (Button) findViewById(R.id.enter);
		Button button2 = (Button) findViewById(R.id.cancel);

		// The alpha byte 0xBB makes the input overlay a translucent black.
		layout.setBackgroundColor(0xBB000000);
		edit.setText(null);
		setControlWidthbyPercent(edit, 64.0f);
		setControlWidthbyPercent(button1, 32.0f);
		setControlWidthbyPercent(button2, 32.0f);
		setEditTextOnKeyListener(edit);
		setDefaultEditTextTextChangedListener(edit);
		setButtonOnClickListener();

		/*-----------------------------------------------------------------------------------------------
		 * Setting Application Status as Running
		 *-----------------------------------------------------------------------------------------------*/
		wrapperData.setAppRunning(true);
		
		/*-----------------------------------------------------------------------------------------------
		 * Setting the APK file path
		 *-----------------------------------------------------------------------------------------------*/
		PackageManager packManager= mainactivity.getPackageManager();		
		try
		{
			// If the lookup fails, the APK path stays unset and startup goes on.
			ApplicationInfo appInfo= packManager.getApplicationInfo(wrapperData.getPackageName(), 0);
			wrapperData.setApkFilePath(appInfo.sourceDir);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		/*-----------------------------------------------------------------------------------------------
		 * Deleting Resources for C2sNetwork
		 *-----------------------------------------------------------------------------------------------*/
		// C2S_Res
		removeFileRecursive("/data/data/" + wrapperData.getPackageName()
				+ "/C2S_Res/");

		// SE
		removeFileRecursive("/sdcard/Android/data/"
				+ wrapperData.getPackageName() + "/files/SE/");

		
		/*-----------------------------------------------------------------------------------------------
		 * Setting AssetManager to WrapperData Class.
		 *-----------------------------------------------------------------------------------------------*/
		wrapperData.setAssetManager(mainactivity.getAssets());
		
		
		/*-----------------------------------------------------------------------------------------------
		 * Checking the device's disposition.
		 *-----------------------------------------------------------------------------------------------*/
		wrapperProtection = new WrapperProtection(mainactivity);
		
		
		/*-----------------------------------------------------------------------------------------------
		 * Setting Hub
		 *-----------------------------------------------------------------------------------------------*/
		HubConstant.HubInitializeJNI(this);
		// The hub id is set after HubInitializeJNI, from the custom package name supplied by the
		// subclass.
		HubConstant.APPID = this.getCustomPackageName();
		/*-----------------------------------------------------------------------------------------------
		 * Setting C2DM
		 *-----------------------------------------------------------------------------------------------*/
		new C2DM( mainactivity , isUsingPushTestServer , false );
		
		/*-----------------------------------------------------------------------------------------------
		 * Setting Layout skins for the horizontal viewport.
		 *-----------------------------------------------------------------------------------------------*/
		setSkinProperty(1);
		
		InitializeSecurityModule();
	}
	 
	protected ChartBoost cb = null; 
	protected void initChartBoost(String appid, String signature)
	{
		// ChartBoost holds one shared instance, so calling this again reconfigures that same
		// object.
		cb = ChartBoost.getSharedChartBoost();

		cb.setContext(this);
		cb.setAppId(appid);
		cb.setAppSignature(signature);

		ChartBoostDelegate mCBDelegate = new ChartBoostDelegate();
		cb.setDelegate(mCBDelegate); 

		cb.install();
	}

	public void showChartBoost()
	{
		// Without initChartBoost this does nothing.
		if(cb != null)
		{
			Log.i("ChartBoost", "MainActivity : loadInterstitial()");
			
			this.runOnUiThread(new Runnable()
			{
				public void run()
				{
					// The interstitial is loaded on the UI thread because callers may be on the GL
					// or native thread.
					cb.loadInterstitial();
				}
			});	
		}    	
	}

	private void InitializeSecurityModule()
	{
	}

	/**
	 * Private function 
	 * removeFileRecursive
	 * This function is an recursive function for remove file.
	 * @param String file or directory path
	 * @return nothing
	 */
	private void removeFileRecursive(String path) {
		File thisfile = new File(path);

		if (thisfile.exists()) {
			if (thisfile.isDirectory()) {
				String[] childfiles = thisfile.list();
				if (childfiles != null) {
					for (int i = 0; i < childfiles.length; i++) {
						// Children of a directory need a separator before their name
						String childpath = path.endsWith("/") ? path + childfiles[i] : path + "/" + childfiles[i];
						removeFileRecursive(childpath);
					}
				}
			}
			// Failures are ignored. A file that cannot be deleted simply stays, and its parent
			// directory then stays too.
			thisfile.delete();
		}
	}

	/**
	 * This function is override functions of WrapperActivity.class to use in WrapperUserDefined.class
	 * Add codes to use this function.
	 * @param int Background viewport properties
	 * @return nothing
	 * @category background image 
	 */
	@Override
	public void setBackgroundImageProperty(int ViewPortFlag) {
		ImageView backimage = (ImageView) findViewById(R.id.image_bg);

		switch (ViewPortFlag) {
		case 1: // Horizontal Progressbar, Rendering Left
			// side, fill horizontal
			backimage.setScaleType(ImageView.ScaleType.FIT_START);
			break;
		case 2: // Progressbar in center, Image pivot top
			backimage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			break;
		case 3: // Vertical Progressbar, Render upper side,
			// Image pivot Bottom
			backimage.setScaleType(ImageView.ScaleType.FIT_END);
			break;
		default:
			break;
		}

	}

	/**
	 * This function is override function of WrapperActivity.class
	 * It used for drawing background image and adjust the size of image with "setBackgroundImageProperty" function.
	 * Add codes to use this function
	 * image resource name is "MainBackgroundImage"
	 * @param nothing
	 * @return nothing
	 * @category background image
	 */
	@Override
	public void initializeBackgroundImage() {
		String imagefilename = "MainBackgroundImage";
		final ImageView backimage = (ImageView) findViewById(R.id.image_bg);

		try {
			InputStream ims = wrapperData.getAssetManager().open(
					WrapperData.GAME_ASSETS_PATH + "/" + imagefilename + WrapperData.RES_NAME_APPEND);

			Bitmap bitmap = BitmapFactory.decodeStream(ims);
			ims.close();
			backimage.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		this.runOnUiThread(new Runnable(){
			public void run(){
				backimage.setVisibility(View.VISIBLE); 
			}
		});
	}

	/**
	 * This function is override function of WrapperActivity.class
	 * After loading all resources, dismiss background image. Add codes to use this function
	 * @param nothing
	 * @return nothing
	 * @category background image
	 */
	@Override
	public void dismissBackgroundImage() {
		final ImageView backimage = (ImageView) findViewById(R.id.image_bg);

		backimage.setVisibility(View.GONE);
	}

	/**
	 * ProgressBarStatus
	 * Override functions of WrapperActivity.class
	 * Progress status
	 * @param int current status value, max status value
	 */
	@Override
	public void ProgressBarStatus(int cur, int total) {

		ProgressBar progress = (ProgressBar) findViewById(R.id.progress_bar);
		progress.setProgress((int) (100.0 * cur / total));
	}

	/**
	 * InitializeProgressBar function
	 * Override functions of WrapperActivity.class
	 * Progress initialize
	 * @param String percent text - ex ( downloading resource...(0/0) )
	 */
	@Override
	public void InitializeProgressStatus(String text) {
		TextView percent = (TextView) findViewById(R.id.progress_text);
		percent.setText(text);
		// Passing 0 and 1 resets the bar to 0% without dividing by zero.
		ProgressBarStatus(0, 1);

		RelativeLayout progresslayout = (RelativeLayout) findViewById(R.id.ProgressStatus);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) progresslayout
				.getLayoutParams();

		View skin_bottom = mainactivity
				.findViewById(R.id.Skin_for_CENTER_BOTTOM);
		if (skin_bottom.getVisibility() == View.GONE) {
			// The progress bar is pinned to the parent bottom unless the bottom skin is shown, in
			// which case it sits just above the skin.
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else
			rlp.addRule(RelativeLayout.ABOVE, skin_bottom.getId());

		progresslayout.setLayoutParams(rlp);
	}

	/**
	 * @category OnPause
	 */
	 @Override
	 protected void onPause()
	 {
	 super.onPause();

	//Add Activity Status
	wrapperData.setAppRunning(false);
	// Input is held and pointer counts reset so that touches in flight are not delivered after
	// returning.
	wrapperEventHandler.setHoldEvent(true);

	isGoingtostartActivity = true;// This variable set true before going start
									// new Activity like camera and internet
									// browser
	wrapperEventHandler.ResetPointCount();

	// Code for soft keyboard Deactivation
	if (WrapperJinterface.IsShowInputControls || g_focusededitText!=null) 
	{
		InputMethodManager IMM = (InputMethodManager) mainactivity
				.getSystemService(INPUT_METHOD_SERVICE);
		IMM.hideSoftInputFromWindow(wrapperView.getWindowToken(), 0);
	}

	//in-app purchase
	wrapperInAppPurchase.onPause();
	
	Thread delayedThread = new Thread() 
	{
		@Override
		public void run() 
		{
			try {
				// The volume swap and sensor unregister run on a helper thread after 400 ms.
				// onResume waits 450 ms for its swap and skips it when this pause came in
				// between.
				Thread.sleep(400);
			} catch (Exception e) {
				e.printStackTrace();
			}
			previousMediaVolInGame = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// This puts back the volume the user had outside the game. onResume saves that value
			// before it applies the in-game volume.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					previousMediaVolOutOfGame, 0);

			// Set Accelerometer
			sensorManager.unregisterListener(gyroManager);
		}
	};

	delayedThread.start();

	// The renderer is paused last on this thread, after input is held.
	wrapperRenderer.onPause();
	}


	/**
	 * @category OnResume
	 * Called after onRestart(), or onPause(), 
	 * for your activity to start interacting with the user. 
	 * This is a good place to begin animations, open exclusive-access devices 
	 * (such as the camera), etc.
	 * 
	 * This method is called when the activity will start interacting with the user. 
	 * At this point the activity is at the top of the activity stack, with user input going to it.
	 */
	 @Override
	 protected void onResume()
	 {
		 super.onResume();

		 // The renderer resumes before input is released further below.
		 wrapperRenderer.onResume();

		 //Add Activity Status
		 wrapperData.setAppRunning(true);

		 Thread delayedThread = new Thread()
		 {
			 @Override
			 public void run()
			 {
				 try
				 {
					 Thread.sleep(450);
				 }
				 catch (Exception e)
				 {
					 e.printStackTrace(); 
				 }
				 // A pause that came within these 450 ms has already run its own swap; the
				 // next resume does this one.
				 if(!wrapperData.isAppRunning())
					 return;
				 previousMediaVolOutOfGame = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousMediaVolInGame,0);

				 sensorManager.registerListener(gyroManager, accelerometer_sensor,
							SensorManager.SENSOR_DELAY_FASTEST);
			 }
		 };

		 delayedThread.start();
		 
		 //in-app purchase
		 wrapperInAppPurchase.onResume();

		 wrapperEventHandler.ResetPointCount();

		 //Code for soft keyboard Activation
		 if (WrapperJinterface.IsShowInputControls || g_focusededitText!=null)
		 {
			 EditText edit;

			 if(g_focusededitText==null)
				 edit = (EditText) findViewById(R.id.userinput);
			 else
			 {
				 edit = g_focusededitText;
			 }

			 final EditText text = edit;

			 Thread showSoftkeyboard = new Thread()
			 {
				 @Override
				 public void run()
				 {
					 try
					 {
						 // The keyboard is shown after a delay, so the window has focus again when
						 // showSoftInput runs.
						 Thread.sleep(500); // make your thread sleep for
						 // 500msec.So here your runnable
						 // thread will sleep for 500msec.
					 }
					 catch (Exception e)
					 {
						 e.printStackTrace();
					 }
					 InputMethodManager IMM = (InputMethodManager) mainactivity.getSystemService(INPUT_METHOD_SERVICE);
					 IMM.showSoftInput(text, InputMethodManager.SHOW_FORCED);
				 }
			 };

			 showSoftkeyboard.start();// start your runnable thread
		 }

		 isGoingtostartActivity = false;
		 wrapperEventHandler.setHoldEvent(false);

		 wrapperAD.resume();

		 // The root dialog runs only if the protection check fails, the exit flag is set, and the
		 // utility reports a cracked device. The same test runs again on each window focus gain.
		 if(!wrapperProtection.excute() && isExitAppIfCracked && WrapperUtility.IsCracked())
		 {
			 WrapperUtility.ShowDialogBeforeExit( mainactivity,
					 							  "The device is rooted", 
					 							  getResources().getString(R.string.device_is_rooted_context) );
		 }
	 }

	 /**
	 * onDestroy
	 * Called before the activity is destroyed. This is the final call that the activity will receive. 
	 * When this is called, everything associated with the application should be released 
	 * (including threads, since they may keep the VM from shutting down properly.) 
	 * Depending on the overall set up of your application, you might well want to stop threads 
	 * at this point.
	 */
	 @Override
	 public void onDestroy()
	 {
		 super.onDestroy();
		 // Sound stops before the process is ended 450 ms later with System.exit, so every static
		 // state, the mainactivity included, is gone for the next launch.
		 soundManager.StopAll(true);

		 Thread delayedThread = new Thread()
		 {
			 @Override
			 public void run()
			 {
				 try
				 {
					 Thread.sleep(450);
				 }
				 catch (Exception e)
				 {
					 e.printStackTrace();
				 }

				 System.exit(0);
			 }
		 };

		 delayedThread.start(); 

	 }
	 
	 /*********************************
	 * Member Functions
	 ********************************/
	/**
	 * onCreateDialog
	 * Override functions of Activity.class
	 * Prepare manage of dialog-related events.
	 * @param int Dialog Id
	 * @return Dialog
	 * @category onCreateDialog
	 */
	 @Override
	 protected Dialog onCreateDialog(int id)
	 {
		 Dialog dialog = null;

		 //SMS Agreement Dialog
		 //-----------------------------------------------------------------------------
		 if(id == 113)
		 {
			 dialog = new AlertDialog.Builder(
			 this)
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle("알림")
			.setMessage(resMsg)
			.setPositiveButton("확인",
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			/**
			 * Dialog Ok Button Clicked
			 */
			MainActivity.this.ShowC2SCertDialog_SMS();
			}
		}).setOnKeyListener(DialogKeyListener).create();
		} 
		else if(id == 102)
		{
			dialog = new AlertDialog.Builder(this)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle("SMS 수신 동의")
				.setMessage("SMS 수신에 동의를 하시는 경우 Northwind의 새로운 소식 및 이벤트에 대한 정보를 SMS로 제공해 드립니다.\n" +
							"SMS 수신에 동의하시겠습니까?")
				.setPositiveButton("동의",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								new Thread()
								{
									public void run()
									{
										// The network call runs off the UI thread. On failure
										// dialog 104 offers a retry that leads back to 102.
										if (!WrapperUtility.sendSMSAgreement(mainactivity, true, AppID)) {
											//Sending SMS agree Failed
											runOnUiThread(new Runnable() {
												public void run() {
													showDialog(104);
												}
											});
										}
										else {
											//Succeeds to send SMS Agree
											wrapperView.queueEvent(new Runnable() {
												public void run() {
													wrapperUserDefined.AgreeSMS();
												}
											});

											FileOutputStream fos = null;

											try {
												fos = MainActivity.this.openFileOutput(
														"SmsAgreement.dat",
														Context.MODE_PRIVATE);

												// A single byte of value 1 is written. The file is
												// the saved record of agreement.
												fos.write(1);

												fos.close();
											} catch (Exception e) {
												e.printStackTrace();
											} finally {
												if (fos != null) {
													try {
														fos.close();
													} catch (Exception e) {
													}
												}
											}
										}//Succeds to Send SMS Agree
									}
								}.start();
								
							}
						})
				.setNegativeButton("다음에",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Send SMS Don't Agree
								wrapperView.queueEvent(new Runnable() {
									public void run() {
										wrapperUserDefined.AgreeSMS();
									}
								});

								new Thread() {
									public void run() {
										WrapperUtility.sendSMSAgreement(mainactivity, false, AppID);
									}
								}.start();
							}
						}).setOnKeyListener(DialogKeyListener).create();
		}
		else if(id == 103)
		{
			dialog = new AlertDialog.Builder(this)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle("SMS수신동의 진행 중")
				.setMessage("SMS 수신 동의를 진행 중 입니다.\n잠시만 기다려 주세요 ...")
				.setPositiveButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showDialog(104);
					}
				}).setOnKeyListener(DialogKeyListener).create();
		}
		else if(id == 104)
		{
			dialog = new AlertDialog.Builder(this)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle("SMS수신동의 실패")
				.setMessage("서버와의 접속이 원활하지 않아 SMS수신동의 진행을 할 수 없습니다.\n재시도 하시겠습니까?")
				.setPositiveButton("예", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showDialog(102);
					}
				})
				.setNegativeButton("아니요", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Unlike the other branches, this one calls AgreeSMS directly on the UI
						// thread and not through queueEvent.
						wrapperUserDefined.AgreeSMS();
					}
				})
				.setOnKeyListener(DialogKeyListener).create();
		}
		else if(id == 105)
		{
			dialog = new AlertDialog.Builder(this)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle("SMS수신동의 완료")
				.setMessage("SMS수신동의 완료가 되었습니다.\n감사합니다.")
				.setPositiveButton("확인", ClicktoClose).setOnKeyListener(DialogKeyListener)
				.create();
		}
		 //Explanation For install
		 //-----------------------------------------------------------------------------
		 else if (id == 16)
		 {
			 String INSTALLGUIDE = "Install Guide\n\n" +
			 		"Please make sure your SD-Card is inserted before installing this game. " +
			 		"More than 3.15 MB space is required to download the additional resources within your SD-Card.\n\n\n";

			 String RECOMMENDATIONS="Recommendations\n\n";
			 String RECOMMENDATIONS_1="* Installing additional resources will not affect any data loss to the players with previous versions.\n";
			 RECOMMENDATIONS+=RECOMMENDATIONS_1;
			 String RECOMMENDATIONS_2="* If this screen appears, even if you have successfully loaded the game after downloading the additional resources, check the status of your SD-Card and restart your application.\n";
			 RECOMMENDATIONS+=RECOMMENDATIONS_2;
			 String RECOMMENDATIONS_3="* If your SD-Card does not hold any problem, this might have occurred due to the few possible malfunctions. Please re-install the additional resources.\n";
			 RECOMMENDATIONS+=RECOMMENDATIONS_3;

			 String LICENSETERMS_LICENSE="\n\nLicense Terms\n\n" +
			 		"Please read the below License Terms carefully and if you do not accept these terms, you shall not install and use this game software.\n\n" +
			 		"1. LICENSE\n\n" +
			 		"Northwind grants you a non-exclusive, non-transferable, limited right and license to install and use the software.\n" +
			 		"Any terms and the rights granted to you, the user, by Northwind do not give you any title to or ownership of this game software and should not be construed as a sale or transfer of any intellectual property rights in or to this game software.\n\n";
			 LICENSETERMS_LICENSE+=
			 		"2. RESTRICTIONS:\n\n" +
			 		"You shall not,\n" +
			 		"1) Use, copy, transfer or distribute this game software or part of it;\n" +
			 		"2) Modify, merge, translate, decompile or reverse engineer or create derivative works out of this game software;\n" +
			 		"3) Rent, loan, charge or otherwise deal in this game software or any part or interest therein or under this License Terms;\n" +
			 		"4) Use the software for any illegal or immoral purposes;\n" +
			 		"5) Sell, license, distribute or otherwise transfer this software or and copies without the express consent of us.\n\n" +
			 		"Installation will be proceeded if you accept these License Terms.";

			 resMsg = INSTALLGUIDE + RECOMMENDATIONS + LICENSETERMS_LICENSE;

			 Dialog alertDialog =
			 new AlertDialog.Builder(mainactivity)
			 .setIcon(R.drawable.alert_dialog_icon)
			 .setTitle("License")
			 .setMessage(resMsg)
			 .setPositiveButton("ACCEPT",
			 new DialogInterface.OnClickListener() {
			 	public void onClick(
			 		DialogInterface dialog, int whichButton) {
			 		showDialog(17);
			 	}
			 })
			 .setNegativeButton("Decline", ClicktoFinish)
			 .setOnKeyListener(DialogKeyListener)
			 .create();
			 // Dialogs 16 to 22 return here at once. Dialog 17 is checked with a new if, but that
			 // does not change which branch runs.
			 return alertDialog;
		 }
		 //Check SD-Card status
		 //-----------------------------------------------------------------------------
		 if (id == 17)
		 {
			 resMsg = "Additional resources will be downloaded to your SD card.\nDo you agree?";

			 Dialog alertDialog =
			 new AlertDialog.Builder(mainactivity)
			 .setIcon(R.drawable.alert_dialog_icon)
			 .setTitle("SD-Card Notice")
			 .setMessage(resMsg)
			 .setPositiveButton("Agree",
			 new DialogInterface.OnClickListener()
			 {
			 	public void onClick(DialogInterface dialog, int whichButton)
			 	{
			 		// Any other state, read-only included, goes to dialog 18.
			 		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			 		{


			 			// GetActiveWifi returning 1 means Wi-Fi is active and leads to dialog 19.
			 			// Any other value offers the 3G choice.
			 			if (WrapperJinterface.GetActiveWifi() == 1)
			 			{
			 				showDialog(19);
			 			} 
			 			else
			 			{
			 				showDialog(20);
			 			}
			 		} 
			 		else {
			 			showDialog(18);
			 		}
			 	}
			 })
			 .setNegativeButton("Disagree", ClicktoFinish)
			 .setOnKeyListener(DialogKeyListener)
			 .create();
			 return alertDialog;
		 }

		 //SD-Card is unwritable
		 //-----------------------------------------------------------------------------
		 else if (id == 18)
		 {
			 resMsg = "Unwritable SD-card.\nYou need a writable SD-card.";

			 Dialog alertDialog =
			 new AlertDialog.Builder(mainactivity)
			 .setIcon(R.drawable.alert_dialog_icon)
			 .setTitle("SD-Card Error")
			 .setMessage(resMsg)
			 .setPositiveButton("ACCEPT", ClicktoFinish)
			 .setOnKeyListener(DialogKeyListener).create();
			 return alertDialog;
		 }

		 //Wi-fi access
		 //-----------------------------------------------------------------------------
		 else if (id == 19)
		 {
			 resMsg = "Wi-fi connection is available, now.\nDo you want to download the additional resources by using Wi-fi networks?";

			 Dialog alertDialog =
			 new AlertDialog.Builder(mainactivity)
			 .setIcon(R.drawable.alert_dialog_icon)
			 .setTitle("Wi-fi Notice")
			 .setMessage(resMsg)
			 .setPositiveButton("Agree",
			 new DialogInterface.OnClickListener()
			 {
			 	public void onClick(DialogInterface dialog, int whichButton)
			 	{
			 				wrapperJinterface.callNativeDownloadProcess();
			 	}
			 })
			 .setNegativeButton("Disagree", ClicktoFinish)
			 .setOnKeyListener(DialogKeyListener)
			 .create();
			 return alertDialog;
		 }
		 else if (id == 20)
		 {
			 resMsg = "Currently, Wi-fi connection is not available. Use 3g Networks or go to the 'Settings' to check your Wi-fi Networks.";

			 Dialog alertDialog =
			 new AlertDialog.Builder(mainactivity)
			 .setIcon(R.drawable.alert_dialog_icon)
			 .setTitle("Wi-fi Error")
			 .setMessage(resMsg)
			 .setPositiveButton("Retry",
			 new DialogInterface.OnClickListener()
			 {
			 	public void onClick(DialogInterface dialog, int whichButton)
			 	{
			 		if (WrapperJinterface.GetActiveWifi() == 1)
			 			showDialog(19);
			 		else
			 			showDialog(21);
			 	}
			 })
			 .setNeutralButton("Use 3G Network",
			 new DialogInterface.OnClickListener()
			 {
			 	public void onClick(DialogInterface dialog, int whichButton)
			 	{
			 		wrapperJinterface.callNativeDownloadProcess();
			 	}
			 })
			 .setNegativeButton("Exit", ClicktoFinish)
			 .setOnKeyListener(DialogKeyListener)
			 .create();
			 return alertDialog;
		 }
		 //Wi-fi error handling
		 //-----------------------------------------------------------------------------
		 else if (id == 21)
		 {
			 resMsg = "Still, unable to connect to Wi-fi networks. Would you like to use 3g networks to download it?";

			 Dialog alertDialog = new AlertDialog.Builder(mainactivity)
			 .setIcon(R.drawable.alert_dialog_icon)
			 .setTitle("Wi-fi recheck error")
			 .setMessage(resMsg)
			 .setPositiveButton("Use 3G Network",
			 new DialogInterface.OnClickListener()
			 {
			 	public void onClick(DialogInterface dialog, int whichButton)
			 	{
			 			// 3G Network
			 			wrapperJinterface.callNativeDownloadProcess();
			 	}
			 })
			 .setNegativeButton("Refuse", ClicktoFinish)
			 .setOnKeyListener(DialogKeyListener)
			 .create();
			 return alertDialog;
		 }
		 else if (id == 22)
		 {
			 resMsg = "Download failed. Please restart application.";

			 Dialog alertDialog =
			 new AlertDialog.Builder(mainactivity)
			 .setIcon(R.drawable.alert_dialog_icon)
			 .setTitle("Download error")
			 .setMessage(resMsg)
			 .setPositiveButton("ACCEPT", ClicktoFinish)
			 .setOnKeyListener(DialogKeyListener)
			 .create();
			 return alertDialog;
		 }
		 // An unknown id returns null, which Activity treats as no dialog.
		 return dialog; 
	 }

	 /**
	  * Show C2S Certification Dialog with UI
	  */
	public void ShowC2SCertDialog_SMS()
	{
		mainactivity.showDialog(102);
	}
	
	/**
	 * NetBillConnect
	 * Override functions of WrapperActivity.class
	 * NetBill connect
	 */
	@Override
	public void NetBillConnect(int platform){
		switch(platform)
		{
			default:
				break;
		}
	}

	/**
	 * NetBillSocketConnect
	 * Override functions of WrapperActivity.class
	 * NetBill Socket Connect
	 * @param String addr - remote ip address
	 * @param int port - remote port number
	 * @param int platform
	 */
	@Override
	public void NetBillSocketConnect(String addr, int port, boolean _mode, int platform){
		switch(platform)
		{
			default:
				break;
		}
	}

	/**
	 * NetBillSocketWrite
	 * Override functions of WrapperActivity.class
	 * NetBill Socket Write
	 * @param byte pointer array, int length, int platform
	 */
	@Override
	public void NetBillSocketWrite(byte buf[], int len, int platform){
		switch(platform)
		{	
			default:
				break;
		}
	}

		
	/**
	 * NetBillSocketRead
	 * Override functions of WrapperActivity.class
	 * NetBill Socket Read
	 * @param byte buffer, int length, int platform
	 */
	@Override
	public void NetBillSocketRead(byte[] buf, int len, int platform){
		switch(platform)
		{	
			default:
				break;
		}
	}
	
	/**
	 * NetBillSocketClose
	 * Override functions of WrapperActivity.class
	 * NetBill Socket Close
	 */
	@Override
	public void NetBillSocketClose(int platform){
		switch(platform)
		{	
			default:
				break;
		}
	}

	
	/**
	 * NetBillClose
	 * Override functions of WrapperActivity.class
	 * NetBill Close
	 */
	@Override
	public void NetBillClose(int platform){
		switch(platform)
		{	
			default:
				break;
		}
	}
	
	/**
	 * runInAppPurchase function
	 * Override functions of WrapperActivity.class
	 * This function connecting with JNI. Must be running at UI Thread
	 * Per each In-App Purchase Event, this function will be activated,
	 * according to AppStore Market
	 * @param int itemNumber, String itemID, int byMarket
	 * @return nothing
	 * @category in-app purchase
	 */
	@Override
	public void runInAppPurchase(final int itemNumber, final String itemID,final int byMarket)
	{
		// Item details are stored on the calling thread before the UI runnable. No market case is
		// handled, so nothing else happens.
		wrapperInAppPurchase.setItemNumber(itemNumber);
		wrapperInAppPurchase.setItemID(itemID);
		
		runOnUiThread(new Runnable() 
		{
			public void run()
			{		
				switch(byMarket)
				{
					
				}
			}
		});
	}
	/**
	 * @category show input controls
	 * set input control properties ( user input,show, hide ) 
	 */
	@Override
	public void showInputControls(boolean show)
	{
		FrameLayout layout = (FrameLayout) findViewById(R.id.hideDefaultInputContainer);
		layout.setVisibility(show ? View.VISIBLE : View.GONE);
		wrapperEventHandler.setShowInputControls(show);

		InputMethodManager IMM = (InputMethodManager) mainactivity.getSystemService(INPUT_METHOD_SERVICE);

		if (!show)
		{
			IMM.hideSoftInputFromWindow(wrapperView.getWindowToken(), 0);
			wrapperView.requestFocus();
		}
		else
		{
			EditText edit = (EditText) findViewById(R.id.userinput);
			// The field starts with the original text and the cursor at its end.
			// userInputStringOrigin must not be null here.
			edit.setText(WrapperJinterface.userInputStringOrigin);
			edit.setSelection(WrapperJinterface.userInputStringOrigin.length());
			edit.requestFocus();

			IMM.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * InitializeExitButton 
	 *  
	 */
	@Override
	public void InitializeExitButton() {
		Button exit_btn = (Button) findViewById(R.id.DView_Exit_Btn);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) exit_btn
				.getLayoutParams();

		View skin_top = mainactivity
				.findViewById(R.id.Skin_for_CENTER_TOP);
		if (skin_top.getVisibility() == View.GONE) {
			// This mirrors the progress bar rule: the exit button goes under the top skin when
			// that skin is visible, otherwise at the very top.
			rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else
			rlp.addRule(RelativeLayout.BELOW, skin_top.getId());

		exit_btn.setLayoutParams(rlp);
	}

	/**
	 * showDownloadView 
	 * show Download View 
	 */
	@Override
	public void showDownloadView(boolean show)
	{
		Button exit_btn = (Button) findViewById(R.id.DView_Exit_Btn);

		RelativeLayout progresslayout = (RelativeLayout) findViewById(R.id.ProgressStatus);
		if (show == true)
		{
			exit_btn.setVisibility(View.VISIBLE);
			progresslayout.setVisibility(View.VISIBLE);
		} else
		{
			exit_btn.setVisibility(View.GONE);
			progresslayout.setVisibility(View.GONE);
		}
	}

	/**
	 * initializeDownloadView
	 * Init Download View
	 */
	@Override
	public void initializeDownloadView()
	{

		Button ExitButton = (Button) findViewById(R.id.DView_Exit_Btn);
		
		ExitButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				wrapperJinterface.callNativeForceStopDownload();
			}
		});

	}
	
	
	/**
	 * setSkinProperty
	 * @param int viewport flag (1 horizontal, 2 keep ratio, 3 vertical)
	 * @return nothing
	 */
	@Override
	public void setSkinProperty(int ViewPortFlag) 
	{
		/**
		 * real screen height
		 */
		int screen_height = WrapperJinterface.GetRealScreenHeight();

		/**
		 * Game(View) Height
		 */
		int game_height = WrapperJinterface.GetScreenHeight();
		
		/**
		 * real screen width
		 */
		int screen_width = WrapperJinterface.GetRealScreenWidth();
		
		/**
		 * Game(View) Width
		 */
		int game_width = WrapperJinterface.GetScreenWidth();

		/**
		 * Percentage of the real screen not covered by the game view
		 */
		double rate_height = ((double) (screen_height - game_height) / (double) screen_height) * 100.0;
		// This is the share of the real screen not covered by the game view. For example a screen
		// 800 high with a game 720 high gives 10.0, so in mode 2 each bar gets 5%.
		double rate_width = ((double) (screen_width - game_width) / (double) screen_width) * 100.0;
		
		View skin_top;
		View skin_bottom;
		skin_top = findViewById(R.id.Skin_for_CENTER_TOP);
		// The bottom skin used here is the sliceit variant. InitializeProgressStatus checks
		// Skin_for_CENTER_BOTTOM instead, so the two can differ in visibility.
		skin_bottom = findViewById(R.id.Skin_for_CENTER_BOTTOM_sliceit);

		if (screen_height != game_height)
		{

			switch (ViewPortFlag)
			{
			/**
			 * horizontal viewport: bottom skin sized to the ad banner
			 */
			case 1: 
				skin_bottom.setVisibility(View.VISIBLE);
				// The bottom bar is one pixel shorter than the ad banner height reported for the
				// game.
				setControlHeightbyPixel(skin_bottom, WrapperUserDefined.GetAdBannerHeight() - 1);
				break;
					
			/*
			 * keep ratio on center
			 */
			case 2:
				skin_top.setVisibility(View.VISIBLE);
				setControlHeightbyPercent(skin_top, rate_height / 2.0);
				skin_bottom.setVisibility(View.VISIBLE);
				setControlHeightbyPercent(skin_bottom, rate_height / 2.0);
				break;
					
			/**
			 * vertical viewport
			 */
			case 3: 
				skin_top.setVisibility(View.VISIBLE);
				setControlHeightbyPercent(skin_top, rate_height);
				break;
			}
		}
		
		View skin_center_left = findViewById(R.id.Skin_for_CENTER_LEFT);
		View skin_center_right = findViewById(R.id.Skin_for_CENTER_RIGHT);

		// The side bars are only shown for the keep-ratio mode and are hidden in all other cases,
		// so calling this again with another flag clears them.
		if (screen_width != game_width
				&& ViewPortFlag == 2 )
		{
			skin_center_left.setVisibility(View.VISIBLE);
			skin_center_right.setVisibility(View.VISIBLE);
			setControlWidthbyPercent(skin_center_left, rate_width / 2.0);
			setControlWidthbyPercent(skin_center_right, rate_width / 2.0);
		}
		else
		{
			skin_center_left.setVisibility(View.GONE);
			skin_center_right.setVisibility(View.GONE);			
		}
	}
	
	
	
	/**
	 * @category user input
	 * setControlWidthbyPercent 
	 * Set your Control Width with Percentage of Screen
	 * @param double percentage of width (0.0~100.0)
	 * @return nothing
	 */
	private void setControlWidthbyPercent(View view, double percent)
	{
		Display disp = getWindowManager().getDefaultDisplay();
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Adding 0.5 before the cast rounds to the nearest pixel. For example 64% of 480 is 307.2,
		// which becomes 307.
		lp.width = (int) (disp.getWidth() * percent / 100.0 + 0.5);
		view.setLayoutParams(lp);
	}

	/**
	 * @category user input
	 * setControlHeightbyPercent 
	 * Set your Control Height with Percentage of Screen
	 * @param double percentage of height (0.0~100.0)
	 * @return nothing
	 */
	private void setControlHeightbyPercent(View view, double percent) 
	{
		Display disp = getWindowManager().getDefaultDisplay();
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Same rounding as the width version but on display height. For example 5% of 800 is 40.0,
		// which becomes 40.
		lp.height = (int) (disp.getHeight() * percent / 100.0 + 0.5);
		view.setLayoutParams(lp);
	}

	/**
	 * @category user input
	 * setControlWidthbyPixel 
	 * Set your Control Width with width pixel
	 * @param int width pixel
	 * @return nothing
	 */
	private void setControlWidthbyPixel(View view, int width) 
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = width;
		view.setLayoutParams(lp);
	}
	
	/**
	 * @category user input
	 * setControlHeightbyPixel 
	 * Set your Control Height with height pixel
	 * @param int height pixel
	 * @return nothing
	 */
	private void setControlHeightbyPixel(View view, int height) 
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = height;
		view.setLayoutParams(lp);
	}


	 /**
	 * user input close
	 * called when user input was over
	 */
	 private void UserInputOver(EditText editField, String text)
	 {
		 editField.setText(null);
	
		 // The string is stored before the native callback, which reads it from WrapperJinterface.
		 WrapperJinterface.userInputString = text;
	
		 wrapperJinterface.callNativeDefaultUserInput();
	 }
	
	 private void setEditTextOnKeyListener(EditText edit)
	 {
	
		 edit.setOnKeyListener(new View.OnKeyListener() {
	
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN)
					{
						if (KeyEvent.KEYCODE_ENTER == keyCode) 
						{
							EditText editField = (EditText) findViewById(R.id.userinput);
							UserInputOver(editField, editField.getText().toString());
							// Enter is consumed here. Back is passed on after restoring the
							// original text, so the system still handles it.
							return true;
						}
						else if (KeyEvent.KEYCODE_BACK == keyCode) 
						{
							EditText editField = (EditText) findViewById(R.id.userinput);
							UserInputOver(editField, WrapperJinterface.userInputStringOrigin);
						}
					}
	
					return false;
				}
			});
	
	 }
	
	 private void setButtonOnClickListener()
	 {
		 Button button1 = (Button) findViewById(R.id.enter);
	
		 button1.setOnClickListener(new View.OnClickListener() 
		 {			
					public void onClick(View view) {
						EditText editField = (EditText) findViewById(R.id.userinput);
						UserInputOver(editField, editField.getText().toString());
					}
			});
	
			Button button2 = (Button) findViewById(R.id.cancel);
	
			button2.setOnClickListener(new View.OnClickListener() 
			{
	
				public void onClick(View view) 
				{
					EditText editField = (EditText) findViewById(R.id.userinput);
					UserInputOver(editField, WrapperJinterface.userInputStringOrigin);
				}
			});
		}
	
	 private void setDefaultEditTextTextChangedListener(EditText edit)
	 {
		 //for userinput key auto disable
		 edit.addTextChangedListener(new TextWatcher(){

			 public void onTextChanged(CharSequence s, int start, int before, int count)
			 {
			 }

			 public void beforeTextChanged(CharSequence s, int start, int count, int after)
			 {
			 }

			 public void afterTextChanged(Editable s)
			 {

			 }
		 });
	 }
	 
	 /************************************************
	 * Advanced user input functions 
	 ***********************************************/
	 
	 private void setEditTextFocusChangedListener(EditText edit, final int index)
	 {
		 edit.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		 {
			public void onFocusChange(View view, boolean focused)
			{	
				if(focused)
					g_focusededitText = (EditText) view;
				else
					g_focusededitText = null;
				
				// Focus is reported as 0 when gained and 1 when lost. Text changes use 2 in the
				// TextWatcher above.
				wrapperJinterface.callNativeUserInput(g_userInputCB[index], index, focused ? 0 : 1);
			}			   
		 });
	 }
	
	 private void setEditTextTextChangedListener(EditText edit, final int index)
	 {
		 g_TextWatcher[index] = new TextWatcher()
		 {
			 public void onTextChanged(CharSequence s, int start, int before, int count)
			 {
				 // An input type change that alters masking or the line mode rebuilds the text and
				 // fires onTextChanged once, so each flag swallows exactly one such event. When both
				 // flags are set, only g_justSecureChanged is cleared on this call.
				 if(!g_justSecureChanged && !g_justkeyboardChanged)
				 {
					 g_Text[index] = g_editText[index].getText().toString();
					 wrapperJinterface.callNativeUserInput(g_userInputCB[index], index, 2);
				 }
				 else if(g_justSecureChanged)
					 g_justSecureChanged = false;
				 else if(g_justkeyboardChanged)
					 g_justkeyboardChanged = false;
			 }
		
			 public void beforeTextChanged(CharSequence s, int start, int count, int after)
			 {
			    
			 }
		
		 	 public void afterTextChanged(Editable s)
		 	 {
		
		 	 }
		 };
		
		 edit.addTextChangedListener(g_TextWatcher[index]);
	 }
	
	 private void setEditTextEditorActionListener(EditText edit, final int index)
	 {
		 edit.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		 {
			 public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			 {
				 if (actionId == EditorInfo.IME_ACTION_DONE) 
				 {
					 UicSetTextInputProperty_FOCUS(index, false);
				 }
				 return false;
			 }
	     });
	 }
	
	 private int GetAvailableIndexOfEditText()
	 {
		 int index = -1;
		
		 for(int i=0; i<32; i++)
		 {	
			 if(g_checkflag[i] == false)
			 {
				 index = i;
				 break;
			 }
		 }
		 return index;
	 }
	
	 @Override
	 public int UicCreateTextInput(
				   final int x, final int y, final int w, final int h,
				   final int type, final int cb)
	 {
		 // GetAvailableIndexOfEditText returns -1 when all 32 slots are taken, and nothing here
		 // checks for it before it is used as an array index, so a 33rd live text input throws
		 // ArrayIndexOutOfBoundsException on the calling thread.
		 final int index = GetAvailableIndexOfEditText();
		 g_checkflag[index] = true;
		 g_Text[index] = new String("");
		 //실제 에딧텍스트의 패딩을 0으로 주고 프레임레이아웃으로 묶어서 패딩과 사이즈를 조절할 수 있는 기능을 셋팅한다.
		 g_frameData[index] = new int[4];
		 g_frameData[index][0] = x;
		 g_frameData[index][1] = y;
		 g_frameData[index][2] = w;
		 g_frameData[index][3] = h;
		
		 g_BackColor[index] = 0xFFFFFFFF;
		 g_TextColor[index] = 0xFF000000; 
		 g_keyboardType[index] = 0;//CHETAH_TEXT_INPUT_KEYBOARD_DEFAULT
	     
		 // The slot is marked used and its data filled on the calling thread, but the EditText
		 // itself is only built later on the UI thread, so g_editText[index] is still null until
		 // that runnable has run.
		 runOnUiThread(new Runnable() 
		 {
			 // synchronized here locks each new Runnable instance, so it gives no mutual exclusion
			 // between these UI tasks. Their order comes from the UI thread queue alone.
			 public synchronized void run() {		
	        
			 g_frameLayout[index] = new FrameLayout(mainactivity);
	         g_frameLayout[index].setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));
	         
			 g_editText[index] = new EditText(mainactivity);
			 g_frameLayout[index].addView(g_editText[index]);
			         
			 // Frame x and y become the wrapper's left and top padding while the EditText padding
			 // is zero, so the text box sits exactly at the given pixel offset with the given
			 // pixel size.
			 g_frameLayout[index].setPadding(g_frameData[index][0], g_frameData[index][1], 0, 0);
			 g_editText[index].setPadding(0, 0, 0, 0);

			 setControlWidthbyPixel(g_editText[index], g_frameData[index][2]);
			 setControlHeightbyPixel(g_editText[index], g_frameData[index][3]);
			 
			 FrameLayout layout = (FrameLayout) findViewById(R.id.InputContainer);
			 layout.addView(g_frameLayout[index]);
			
			 if(type == 0){
				 g_editText[index].setInputType(InputType.TYPE_CLASS_TEXT);	
			 } else if (type == 1) {
				 g_editText[index].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);	
			 }
			
			 g_userInputCB[index] = cb;
			
			 setEditTextTextChangedListener(g_editText[index], index);
			 setEditTextFocusChangedListener(g_editText[index], index);
			 setEditTextEditorActionListener(g_editText[index], index);
				 
			 }
		 });
	    
		 return index;
	 }
	
	 /**
	 * @return int
	 * @category text Input
	 * destroy instance of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput"
	 */
	 @Override
	 public int UicDestroyTextInput(final int handle)
	 {
		 int error = 0;
		     
		 // Every Uic method indexes g_checkflag with the handle before any range check, so a
		 // negative or too large handle throws instead of returning -1.
		 if(g_checkflag[handle] != true){
			 error = -1;//CHETAH_ERROR_CODE_FAILED;
		 } else if(g_editText[handle] == null) {
			 // The UI thread has not built this field yet, so it is destroyed there, after the
			 // runnable that builds it.
			 runOnUiThread(new Runnable() {
				 public void run() {
					 UicDestroyTextInput(handle);
				 }
			 });
		 } else {
			
			 // Listeners are detached at once on the calling thread, so a late text or focus
			 // change cannot report to native code through a freed slot.
			 g_editText[handle].setOnFocusChangeListener(null);
			 g_editText[handle].removeTextChangedListener(g_TextWatcher[handle]);
			 g_editText[handle].setOnEditorActionListener(null);
			 g_TextWatcher[handle] = null; 
			 // Clearing the flag here frees the slot for GetAvailableIndexOfEditText before the UI
			 // runnable below has removed the old views, so a quick create can reuse the index
			 // while those views are still attached.
			 g_checkflag[handle] = false;
			 g_Text[handle] = null;
			 g_frameData[handle] = null;
			 
			 runOnUiThread(new Runnable()  
                 {
                         public synchronized void run() {
                         
                             g_frameLayout[handle].removeView(g_editText[handle]);
                                    
                             FrameLayout layout = (FrameLayout) findViewById(R.id.InputContainer);
                             layout.removeView(g_frameLayout[handle]);
                                         
                             InputMethodManager IMM = (InputMethodManager) mainactivity.getSystemService(INPUT_METHOD_SERVICE);
                             IMM.hideSoftInputFromWindow(wrapperView.getWindowToken(), 0);
                             wrapperView.requestFocus();
                             // The views and callback are cleared only after being detached from
                             // the layout, because the runnable still reads g_editText and
                             // g_frameLayout for that.
                             g_editText[handle] = null;
                             g_frameLayout[handle] = null;
                             g_userInputCB[handle] = 0;
                         }
                 });
		 }
		 return error;
	 }
		
	 /**
	 * @category text Input
	 * set text of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput", text which will be set
	 */
	 @Override
	 public int UicSetTextInputProperty_TEXT(final int handle, String text)
	 {
		 int error = 0;
	
		 if(g_checkflag[handle] != true)
				error = -1;//CHETAH_ERROR_CODE_FAILED;
		 else{
			 g_Text[handle] = text;
	         
	         runOnUiThread(new Runnable() 
	         {
	                 public synchronized void run()
	                 {	
	                 	g_editText[handle].setText(g_Text[handle]);	
	                 }
	         });
		 }
		 return error;
	 }
	
	 /**
	 * @category text Input
	 * set text-alignment of user input component
	 * @param handle, handle of component which is got through "UicCreateTextInput", align which will be set
	 */
	 @Override
	 public int UicSetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(final int handle, final int align)
	 {
		 int error = 0;
	
		 if(g_checkflag[handle] != true)
				error = -1;//CHETAH_ERROR_CODE_FAILED;
		 else{
        
			 runOnUiThread(new Runnable() 
			 {
			         public synchronized void run()
			         {
					  int gravity = g_editText[handle].getGravity();
					  // Only the horizontal gravity bits are replaced, so a vertical alignment set
					  // earlier is kept. An unknown align value leaves the gravity as it is.
					  gravity = gravity & (~ Gravity.HORIZONTAL_GRAVITY_MASK);
					
					  switch(align)
					  {
					  	case 2://HUB_TEXT_ALIGNMENT_HORIZONTAL_CENTER:
					  		g_editText[handle].setGravity(gravity | Gravity.CENTER_HORIZONTAL);break;
					  	case 3://HUB_TEXT_ALIGNMENT_HORIZONTAL_LEFT:
					  		g_editText[handle].setGravity(gravity | Gravity.LEFT);break;
					  	case 4://HUB_TEXT_ALIGNMENT_HORIZONTAL_RIGHT:
					  		g_editText[handle].setGravity(gravity | Gravity.RIGHT);break;
					  	default:break;
					  }	
				 }
				});
		 }
		 return error;
	 }
	
	 @Override
	 public int UicSetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(final int handle, final int align)
	 {
		int error = 0;
	
		if(g_checkflag[handle] != true)
			error = -1;//CHETAH_ERROR_CODE_FAILED;
		else{
		
			runOnUiThread(new Runnable() 
			{
			        public synchronized void run()
			        {
					  int gravity = g_editText[handle].getGravity();
					  // Only the vertical gravity bits are replaced, so a horizontal alignment set
					  // earlier is kept.
					  gravity = gravity & (~ Gravity.VERTICAL_GRAVITY_MASK);
					
					  switch(align)
					  {
					  	case 0://HUB_TEXT_ALIGNMENT_VERTICAL_TOP:
					  		g_editText[handle].setGravity(gravity | Gravity.TOP);break;
					  	case 1://HUB_TEXT_ALIGNMENT_VERTICAL_BOTTOM:
					  		g_editText[handle].setGravity(gravity | Gravity.BOTTOM);break;
					  	case 2://HUB_TEXT_ALIGNMENT_VERTICAL_CENTER:
					  		g_editText[handle].setGravity(gravity | Gravity.CENTER_VERTICAL);break;
					  	default:break;
					  }
					
					 }
			});
		}
		return error;
	 }
	
	 /**
	 * @category text Input
	 * set frame of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput", frame which will be set
	 */
	 @Override
	 public int UicSetTextInputProperty_FRAME(final int handle,final int[] frame)
	 {
		int error = 0;
		if(g_checkflag[handle] != true)
			error = -1;//CHETAH_ERROR_CODE_FAILED;
		else{
		
			// frame must have at least four entries in the order x, y, width, height. The values
			// are copied into the slot's own array before the UI thread applies them.
			g_frameData[handle][0] = frame[0];
			g_frameData[handle][1] = frame[1];
			g_frameData[handle][2] = frame[2];
			g_frameData[handle][3] = frame[3];
		
			runOnUiThread(new Runnable() {
				public synchronized void run() {
				         
					g_frameLayout[handle].setPadding(g_frameData[handle][0], g_frameData[handle][1], 0, 0);
									
					setControlWidthbyPixel(g_editText[handle], g_frameData[handle][2]);
					setControlHeightbyPixel(g_editText[handle], g_frameData[handle][3]);
				}
			});
		}
		return error;
	 }
	
	 /**
	 * @category text Input
	 * set textcolor of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput", color which will be set
	 */
	 @Override
	 public int UicSetTextInputProperty_TEXT_COLOR(final int handle, int color)
	 {
		 int error = 0;
	
		 if(g_checkflag[handle] != true)
		    	error = -1;//CHETAH_ERROR_CODE_FAILED;
		 else{
			g_TextColor[handle] = color;
                 	
		    runOnUiThread(new Runnable()
		    {
		      public synchronized void run(){	
		       g_editText[handle].setTextColor(g_TextColor[handle]);	
		      }
		    });
		 }
		 return error;
	 }
	
	 /**
	 * @category text Input
	 * set TextInputProperty_BACK_COLOR of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput", color which will be set
	 */
	 @Override
	 public int UicSetTextInputProperty_BACK_COLOR(final int handle, int color)
	 {
		 int error = 0;
	
		 if(g_checkflag[handle] != true)
			 error = -1;//CHETAH_ERROR_CODE_FAILED;
		 else{
			 g_BackColor[handle] = color;
	         
			 runOnUiThread(new Runnable() {
	         	public synchronized void run() {	
	        			g_editText[handle].setBackgroundColor(g_BackColor[handle]);
	         	}
			 });
		 }
		 return error;
	 }
	
	 /**
	 * @category text Input
	 * set TextInputProperty_KEYBOARD_TYPE of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput", type which will be set
	 */
	 @Override
	 public int UicSetTextInputProperty_KEYBOARD_TYPE(final int handle, int type)
	 {
		 int error = 0;
		
		 // Keyboard types outside 0 to 3 are rejected here, so the default branch in the UI switch
		 // is never reached with a stored value.
		 if(g_checkflag[handle] != true || type < 0 || type > 3)
			 error = -1;//CHETAH_ERROR_CODE_FAILED;
		 else{
			 g_keyboardType[handle] = type;
	       
			 runOnUiThread(new Runnable() {
			         public synchronized void run() {	
	         		
		        	int beforeType = g_editText[handle].getInputType();
		        	switch(g_keyboardType[handle])
					{
					case 0: //CHETAH_TEXT_INPUT_KEYBOARD_DEFAULT:

						if( ((beforeType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT) || 
							((beforeType & InputType.TYPE_MASK_VARIATION) != 0) ) // 앞 값과 지금의 값이 같지 않다면
						{
							if((beforeType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT)
							{
								g_justkeyboardChanged = true;
								beforeType = (beforeType & (~InputType.TYPE_MASK_CLASS));
								beforeType = beforeType | InputType.TYPE_CLASS_TEXT;
							}

							// The password bit lies inside the variation mask that is cleared
							// next, so the secure state is read first and then put back. Without
							// it, switching to the default keyboard would show a password in plain
							// text.
							boolean	secure = (UicGetTextInputProperty_SECURE(handle) == 1);

							beforeType = (beforeType & (~InputType.TYPE_MASK_VARIATION)); 
							if(secure)
								beforeType = (beforeType | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							
							g_editText[handle].setInputType(beforeType);
						}
						break;
					case 1:

						if( ((beforeType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT)
							|| ((beforeType & InputType.TYPE_MASK_VARIATION) != InputType.TYPE_TEXT_VARIATION_URI) ) 
						{
							if((beforeType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT)
							{
								g_justkeyboardChanged = true;
								beforeType = (beforeType & (~InputType.TYPE_MASK_CLASS));
								beforeType = beforeType | InputType.TYPE_CLASS_TEXT;
							}
							// A secure field keeps the password variation, as in case 0.
							boolean	secure = (UicGetTextInputProperty_SECURE(handle) == 1);
							beforeType = (beforeType & (~InputType.TYPE_MASK_VARIATION)); 
							beforeType = (beforeType | (secure ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_URI));	

							g_editText[handle].setInputType(beforeType);
						}
			            break;
					case 2:

						if( ((beforeType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT) 
							|| ((beforeType & InputType.TYPE_MASK_VARIATION) != InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) ) 
						{
							if((beforeType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT)
							{
								g_justkeyboardChanged = true;
								beforeType = (beforeType & (~InputType.TYPE_MASK_CLASS));
								beforeType = beforeType | InputType.TYPE_CLASS_TEXT;
							}
							boolean	secure = (UicGetTextInputProperty_SECURE(handle) == 1);
							beforeType = (beforeType & (~InputType.TYPE_MASK_VARIATION)); 
							beforeType = (beforeType | (secure ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS));	
						
							g_editText[handle].setInputType(beforeType);
						}
						break;
					case 3:
					
						// Only the class is checked for the number keyboard. Clearing the
						// variation also clears the password bit, so a secure number field turns
						// plain.
						if( (beforeType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_NUMBER )
						{
							g_justkeyboardChanged = true;
							beforeType = (beforeType & (~InputType.TYPE_MASK_CLASS));
							beforeType = beforeType | InputType.TYPE_CLASS_NUMBER;
							beforeType = (beforeType & (~InputType.TYPE_MASK_VARIATION)); 
							g_editText[handle].setInputType(beforeType);
						}
						break;
					default:
						break;	
		        	}
		        	// A class change rewrites the text only when masking or the line mode changes
		        	// with it, so a flag left set here would swallow the user's next edit.
		        	g_justkeyboardChanged = false;
			        
				}
			});
		 }
	
		 return error;
	 }
	
	 /**
	 * @category text Input
	 * set TextInputProperty_SECURE(password) of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput", secure which will be set
	 */
	 @Override
	 public int UicSetTextInputProperty_SECURE(final int handle, final boolean isPassword)
	 {
		int error = 0;
	
		if(g_checkflag[handle] != true)
			error = -1;//CHETAH_ERROR_CODE_FAILED;
		else{
			
			runOnUiThread(new Runnable() 
			{
			        public synchronized void run()
			        {	
			         int beforeType = g_editText[handle].getInputType();
			         
			         if(isPassword){
			         	// The secure state is read from the live input type and not stored
			         	// elsewhere, so this call has to run on the UI thread after any pending
			         	// keyboard-type change.
			         	if(UicGetTextInputProperty_SECURE(handle) == 0)//only set next from unsecure state to secure state
				        {
				        	// On a text field the change of masking rewrites the text once, which
				        	// the skip flag absorbs.
				        	if( (beforeType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT)
				    			g_justSecureChanged = true;
		
				        	// The password variation replaces the variation, since a URI or email
				        	// variation ORed with it would be a visible password.
				        	g_editText[handle].setInputType((beforeType & ~InputType.TYPE_MASK_VARIATION) | InputType.TYPE_TEXT_VARIATION_PASSWORD);	
				         }
			         }else{
				         if(UicGetTextInputProperty_SECURE(handle) == 1)//only set next from secure state to unsecure state
				         {	
				         	if( (beforeType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT)
				         		g_justSecureChanged = true;
				        		
				        	// The variation of the field's keyboard type comes back: URI, email or none.
				        	int variation = (g_keyboardType[handle] == 1) ? InputType.TYPE_TEXT_VARIATION_URI
				        			: (g_keyboardType[handle] == 2) ? InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS : 0;
				        	g_editText[handle].setInputType((beforeType & ~InputType.TYPE_MASK_VARIATION) | variation);		
				         }
			         }
			        }
			
			});
		}
		return error;
	 }
	
	 /**
	 * @category text Input
	 * set TextInputProperty_FOCUS of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput", focused which will be set
	 */
	 @Override
	 public int UicSetTextInputProperty_FOCUS(final int handle,final boolean isFocused)
	 {
		int error = 0;
	
		if(g_checkflag[handle] != true)
			error  = -1;//CHETAH_ERROR_CODE_FAILED;
		else{
	
			runOnUiThread(new Runnable() {
				
				public synchronized void run()
				{		
					
					if(isFocused)
					{	
						if(!g_editText[handle].hasFocus())
					    {
							g_editText[handle].requestFocus();
							InputMethodManager IMM = (InputMethodManager) mainactivity.getSystemService(INPUT_METHOD_SERVICE);
							IMM.showSoftInput(g_editText[handle], InputMethodManager.SHOW_FORCED);
					    }
					}else
					{
					 
					 if(g_editText[handle].hasFocus())
					 {
						 InputMethodManager IMM= (InputMethodManager) mainactivity.getSystemService(INPUT_METHOD_SERVICE);
						 IMM.hideSoftInputFromWindow(wrapperView.getWindowToken(), 0);
						 wrapperView.requestFocus();
					 }
					}
				 }
				});
		}
		return error;
	 }
	
	 /**
	 * @category text Input
	 * set TextInputProperty_TEXT_SIZE of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput", size which will be set
	 */
	 @Override
	 public int UicSetTextInputProperty_TEXT_SIZE(final int handle, final int size)
	 {
		int error = 0;
	
		if(g_checkflag[handle] != true)
			error  = -1;//CHETAH_ERROR_CODE_FAILED;
		else{
	
			runOnUiThread(new Runnable() 
			{
			        public synchronized void run()
			        {	
			          // The size is in raw pixels, and the getter returns pixels as well, so a set
			          // and get pair round-trips apart from float truncation.
			          g_editText[handle].setTextSize(TypedValue.COMPLEX_UNIT_PX, size);				
			        }
			});
	
		}
		return error;
	 }
	
	 /**
	 * @category text Input
	 * returns text of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput"
	 */
	 @Override
	 public Object UicGetTextInputProperty_TEXT(final int handle )
	 {
		// The autoboxed 0 is always replaced, by null for a free slot or by the cached text, so
		// callers get either a String or null.
		Object obj = 0;
	
		if(g_checkflag[handle] != true)
			obj  = null;//CHETAH_ERROR_CODE_FAILED;
		else{
			//새로운 스트링 객체를 만드는게 아니기 때문에 등호로 가도 괜찮다.
			obj = g_Text[handle];
		}
		return obj;
	 }
	
	 /**
	 * @category text Input
	 * returns length of text of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput"
	 */
	 @Override
	 public int UicGetTextInputProperty_TEXT_LENGTH(final int handle )
	 {
		 int length = 0;
	
		 if(g_checkflag[handle] != true)
			length  = -1;//CHETAH_ERROR_CODE_FAILED;
		 else{
			// g_Text holds the last text reported through the TextWatcher or set by the TEXT
			// setter, so the length can differ from the widget while a UI runnable is still
			// pending.
			length = g_Text[handle].length();
		 }
		 return length;
	 }
	
	 @Override
	 public int UicGetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(final int handle )
	 {
		 int error = -1;
	
		 if(g_checkflag[handle] == true && g_editText[handle] != null)
		 {
			 // These are the reverse of the codes accepted by the setter: left 3, center 2, right
			 // 4, and -1 for anything else, a free slot or a field not built yet.
			 switch(g_editText[handle].getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK)
			 {
			 	case Gravity.LEFT:
			 		error = 3;//HUB_TEXT_ALIGNMENT_HORIZONTAL_LEFT;
			 		break;
			 	case Gravity.CENTER_HORIZONTAL:
			 		error = 2;//HUB_TEXT_ALIGNMENT_HORIZONTAL_CENTER;
			 		break;
			 	case Gravity.RIGHT:
			 		error = 4;//HUB_TEXT_ALIGNMENT_HORIZONTAL_RIGHT;
			 		break;
			 	default:
			 		break;
			 };
		 }
		 return error;
	 }
		
	 @Override
	 public int UicGetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(final int handle )
	 {
		int error = -1;
	
		if(g_checkflag[handle] == true && g_editText[handle] != null)
		{
			switch(g_editText[handle].getGravity() & Gravity.VERTICAL_GRAVITY_MASK)
			{
			 		// Top 0, bottom 1, center 2, matching the setter; -1 for any other gravity, a
			 		// free slot or a field not built yet.
			 		case Gravity.TOP:
			 			error = 0;//HUB_TEXT_ALIGNMENT_VERTICAL_TOP;
			 			break;
						case Gravity.BOTTOM:
							error = 1;//HUB_TEXT_ALIGNMENT_VERTICAL_BOTTOM;
							break;
						case Gravity.CENTER_VERTICAL:
							error = 2;//HUB_TEXT_ALIGNMENT_VERTICAL_CENTER;
							break;
						default:
			 			break;
			};
		}
		return error;
	 }
	
	 /**
	 * @category text Input
	 * returns frame of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput"
	 */
	 @Override
	 public int[] UicGetTextInputProperty_FRAME(final int handle )
	 {
		 int[] frame = null;
	
		 if(g_checkflag[handle] != true)
		    	frame  = null;//CHETAH_ERROR_CODE_FAILED;
		 else{
		     // The stored array itself is returned, not a copy, so a caller who writes into it
		     // changes g_frameData without relayout.
		     frame = g_frameData[handle];
		     
		 }
		 return frame;
	 }
	
	 /**
	 * @category text Input
	 * returns color of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput"
	 */
	 @Override
	 public int UicGetTextInputProperty_TEXT_COLOR(final int handle )
	 {
		 int result = 0;
	
		 if(g_checkflag[handle] != true)
			 result  = -1;//CHETAH_ERROR_CODE_FAILED;
		 else{
		 		result = g_TextColor[handle];
		 }
		 return result;
	 }
	
	 /**
	 * @category text Input
	 * returns backColor of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput"
	 */
	 @Override
	 public int UicGetTextInputProperty_BACK_COLOR(final int handle )
	 {
		 int result = 0;
	
		 if(g_checkflag[handle] != true)
			 result  = -1;//CHETAH_ERROR_CODE_FAILED;
		 else{
		 	 result = g_BackColor[handle];
		 }
		 return result;
	 }
	
	 /**
	 * @category text Input
	 * returns keyboardType of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput"
	 */
	 @Override
	 public int UicGetTextInputProperty_KEYBOARD_TYPE(final int handle )
	 {
		 int result = 0;
	
		 if(g_checkflag[handle] != true)
			 result  = -1;//CHETAH_ERROR_CODE_FAILED;
		 else{
	
		     result = g_keyboardType[handle];
		 
		 }
		 return result;
	 }
	
	 /**
	 * @category text Input
	 * returns isPassword(secure) of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput"
	 */
	 @Override
	 public int UicGetTextInputProperty_SECURE(final int handle)
	 {
	     int result = -1;
	    
		 if(g_checkflag[handle] != true)
			 result  = -1;//CHETAH_ERROR_CODE_FAILED;
		 else{
		 	 // This is a mask test on the live input type, so it reports 1 for any variation whose
		 	 // bits contain the password bits, not only a pure password type. A field whose
		 	 // EditText the UI thread has not built yet is new, so it reports 0.
		 	 result = (g_editText[handle] != null && (g_editText[handle].getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) == InputType.TYPE_TEXT_VARIATION_PASSWORD ? 1 : 0);
		 }
		 return result;                       
	 }
	
	 /**
	 * @category text Input
	 * returns isFocus of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput"
	 */
	 @Override
	 public int UicGetTextInputProperty_FOCUS(final int handle )
	 {
	     int result = -1;
	     
		 if(g_checkflag[handle] != true)
			 result  = -1;//CHETAH_ERROR_CODE_FAILED;
		 else{
			 result = (g_editText[handle] != null && g_editText[handle].hasFocus() == true ? 1 : 0);
		 }
		 return result;       
	 }
	
	 /**
	 * @category text Input
	 * returns text size of user input component
	 * @param instance, handle of component which is got through "UicCreateTextInput"
	 */
	 @Override
	 public int UicGetTextInputProperty_TEXT_SIZE(final int handle )
	 {
		 int result = -1;
	
		 if(g_checkflag[handle] != true || g_editText[handle] == null)
			 result  = -1;//CHETAH_ERROR_CODE_FAILED;
		 else{
	
		    result = (int)g_editText[handle].getTextSize();
		
		 }
		
		 return result;
	 }
	 /*END OF USER INPUT FUNCTION*/ 

	 /**
	 * @category user input
	 * set input type and info text of the default user input
	 * @param int type (0 text, 1 number)
	 */
	 @Override
	 public void setEditTextInputType(final int type)
	 {
		 runOnUiThread(new Runnable()
		 {
			 public synchronized void run()
			 {
				 EditText edit = (EditText) findViewById(R.id.userinput);
				 TextView infoText = (TextView) findViewById(R.id.InputInfoText);

				 switch(type)
				 {
				 	case 0:
				 		edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
				 		infoText.setText(R.string.InfoElse);
				 		break;
				 	case 1:
				 		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
				 		infoText.setText(R.string.InfoTel);
				 		break;
				 	default:
				 		break;
				 }
			 }
		 });
	 }

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
		 // Volume keys are not passed to the game
		 if(keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP)
			 wrapperEventHandler.getKeyDown(keyCode);

		 // Back is always consumed after being passed to the game, so the activity is never closed
		 // by it.
		 if(keyCode == KeyEvent.KEYCODE_BACK)
			 return true;

		 return super.onKeyDown(keyCode, event);
	 }

	 @Override
	 public boolean onKeyUp(int keyCode, KeyEvent event)
	 {
		 if(keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP)
			 wrapperEventHandler.getKeyUp(keyCode);

		 return super.onKeyUp(keyCode, event);
	 }

	 @Override
	 public void onWindowFocusChanged(boolean hasFocus)
	 {
		 super.onWindowFocusChanged(hasFocus);

		 if(hasFocus && !wrapperProtection.excute() && isExitAppIfCracked && WrapperUtility.IsCracked())
		 {
			 WrapperUtility.ShowDialogBeforeExit( mainactivity,
					 							  "The device is rooted", 
					 							  getResources().getString(R.string.device_is_rooted_context) );
		 }

		 // Purchase handling on the renderer is triggered on every focus gain, after the root
		 // check.
		 if(hasFocus)
			 wrapperRenderer.InappPurchase();

		 if(!FOCUS_CHANGED)
			 FOCUS_CHANGED = true;
	 }
}
