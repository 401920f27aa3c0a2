/*
 * Hosts a native game in a GLSurfaceView and connects it to Android services through the inherited
 * wrapper helpers, which onCreate hands this activity before any other callback uses them.
 * Lifecycle callbacks forward to the platform manager and swap the music volume between in-game
 * and outside levels on short-delayed threads, and onDestroy ends the process. onCreateDialog
 * chains the license, SD-card and Wi-Fi prompts that lead to the native resource download. The Uic
 * methods manage up to 32 native-created text fields held in parallel g_ arrays indexed by handle.
 * The calling thread updates the stored values, and posted UI-thread runnables apply them to the
 * views.
 */
package com.daldavel.sliceit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.daldavel.ad.appcircle.AppCircleActivity;
import com.daldavel.log.Logger;
import com.daldavel.platform.PlatformManager;
import com.daldavel.wrapper.WrapperData;
import com.daldavel.wrapper.WrapperJinterface;
import com.daldavel.wrapper.WrapperUtility;
import com.facebook.android.FacebookCallback;
import com.facebook.android.FacebookManager;
import com.kaf.KafManager;
import com.kaf.net.BcmSocket;
import com.kaf.net.Network;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class WrapperActivity extends com.daldavel.wrapper.WrapperActivity {
    
    private static final float __APP_PACKAGE_SIZE = 1.91f; // current apk package size(MB)
    private static final float  __APP_SND_SIZE    = 1.24f;
    /**
     * Set to the running instance in onCreate and used by the callbacks here as the Context for
     * system services, dialogs and hack checks. It is null from class loading until the first
     * onCreate.
     */
    public static WrapperActivity mainactivity;
    public static boolean ISKORVER;

    /*
     *  BILLING과 부모클래스 별도의 Property.
     */
    private BcmSocket bm = null;

    private int CONNECTED_TYPE = 0;
    private final int CB_TYPE_CONNECT = 0;
    private final int CB_TYPE_SOCKCONNECT = 1;
    private final int CB_TYPE_WRITE = 2;
    private final int CB_TYPE_READ = 3;
 
    private byte[] write_buf;
    private byte[] read_buf;
    private int BillSocketWriteLength;
    private int BillSocketReadLength;
    private Network KAFnet;
    /**
     * Singleton fetched in onCreate. Every lifecycle callback below forwards to it, so onCreate
     * must assign it before onStart, onResume or onPause reach it, and the Android lifecycle order
     * ensures that.
     */
    private PlatformManager platformManager;

    // Swallows every key event while a dialog is shown
    protected DialogInterface.OnKeyListener DialogKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes every key, Back included, so none of these dialogs can be
            // cancelled from the keyboard and the user has to pick one of the buttons.
            return true;
        }
    };

    /**
     * Shared by every dialog button that ends the game. Finishing the activity leads to onDestroy,
     * which stops all sound and exits the process shortly after.
     */
    protected DialogInterface.OnClickListener ClicktoFinish = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            WrapperActivity.this.finish();
        }
    };

    static {
         // Runs once when the class is loaded, before any instance exists, so the native code is
         // available by the time onCreate wires the helpers. If the library cannot be found, class
         // loading fails with UnsatisfiedLinkError.
         System.loadLibrary("game");
         mainactivity = null;
         ISKORVER = false;
    }
    
    
    
    /*******************************************************************************************
     * Event Callbacks ( Called from Framework )
     ******************************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before the helpers are wired, because they are handed this reference and the
        // listeners created below read it later.
        mainactivity = this;
         
        /*
         * 사용자 상황에 따라 필요한 WrapperXXX의 setActivity
         */
        wrapperData.setPackageName(getPackageName());
        // Each helper is handed this activity before the layout exists. The ones that also need
        // the GL view receive it once the view has been looked up.
        wrapperUserDefined.setActivity(mainactivity);    
        wrapperJinterface.setActivity(mainactivity);
        wrapperStatistics.setActivity(mainactivity);
        wrapperInAppPurchase.setActivity(mainactivity);    
        wrapperFacebook.setActivity(mainactivity);
        wrapperFacebook = new FacebookManager(new FacebookCallback(), "game");
        wrapperFacebook.FBLogout();
        // Keeps the display on for as long as this window is visible, so the screen does not dim
        // during play without touch input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        /*
         * accelerometer, gyro
         */
        sensorManager = (SensorManager) mainactivity.getSystemService(Context.SENSOR_SERVICE);
        // Only the lookup happens here. onResume registers the gyro manager for this sensor and
        // onPause unregisters it, so sensor events arrive only while the activity is in the
        // foreground. getDefaultSensor returns null on a device without an accelerometer.
        accelerometer_sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroManager = GyroManager.getInstance();

        // Must come before every findViewById call in this class, since all the views looked up
        // below are inflated from this layout.
        setContentView(R.layout.main);

        wrapperView = ((GLSurfaceView) findViewById(R.id.glsurfaceview));
        // The renderer is a singleton, so a recreated activity attaches the same renderer object
        // to its new view.
        wrapperView.setRenderer(WrapperRenderer.getInstance());
        wrapperEventHandler.initialize(IsMultiTouch);
        wrapperView.setFocusableInTouchMode(true);
        // Gaining or losing focus resets the handler's pointer count to zero. A finger that was
        // down when focus moved, for example to a text field, is then not left counted as pressed.
        wrapperView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean focused) {
                wrapperEventHandler.SetPointCount(0);
            }
        });
        
        wrapperJinterface.setGLSurfaceView(wrapperView);


        platformManager = PlatformManager.getInstance();
        platformManager.setActivity(this);
        // setActivity has to precede create so the manager already has its activity when it
        // initialises.
        platformManager.create();
        
        wrapperAD.setActivity(mainactivity, wrapperView);
        TelephonyManager telephonyManager = (TelephonyManager) mainactivity.getSystemService(Context.TELEPHONY_SERVICE);
        wrapperJinterface.setTelephonyManager(telephonyManager);
        // The boot report reads the device id, so it is sent once the telephony manager is set.
        platformManager.sendSystemInfo();

        /*
         * Media sound manager
         */
        soundManager.setActivity(mainactivity);


        /*
         * vibrator
         */
        Vibrator vibrator  = (Vibrator) mainactivity.getSystemService(Context.VIBRATOR_SERVICE);
        wrapperJinterface.setVibrator(vibrator);

        WifiManager wifiManager = (WifiManager) mainactivity.getSystemService(Context.WIFI_SERVICE);
        wrapperJinterface.setWifiManager(wifiManager);

        /*
         * objects related to volume control
         */
        audioManager = (AudioManager) mainactivity.getSystemService(Context.AUDIO_SERVICE);
        // Seeds the in-game level with the current music volume. For example, at volume 7 the
        // first onResume thread saves 7 as the outside level and sets 7 back. From then on onPause
        // saves the game's level and restores the outside one, and onResume does the reverse.
        previousMediaVolInGame = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Routes the hardware volume keys to the music stream. onKeyDown passes those two keys to
        // the framework rather than to the game, so they change this stream.
        mainactivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
             
        // Setting for UserInput(default)
        FrameLayout layout = (FrameLayout)findViewById(R.id.hideDefaultInputContainer);
        EditText editField = (EditText) findViewById(R.id.userinput);
        Button enterButton = (Button) findViewById(R.id.enter);
        Button cancelButton = (Button) findViewById(R.id.cancel);

        layout.setBackgroundColor(0xBB000000);                   // Alpha: 187, RGB: Black
        editField.setText(null);    // default text

        // Setting size as a percentage of the screen width
        setControlWidthbyPercent(editField, 64);
        setControlWidthbyPercent(enterButton, 32);
        setControlWidthbyPercent(cancelButton, 32);
        setEditTextOnKeyListener(editField);
        setDefaultEditTextTextChangedListener(editField);
        setButtonOnClickListener();
        
        // Setting for Download
        wrapperData.setAppRunning(true);
        // The APK path is read from the installed package's ApplicationInfo. If the lookup throws,
        // the trace is printed and onCreate continues without setting a path.
        PackageManager packManager = mainactivity.getPackageManager();
        try {         
          ApplicationInfo appInfo = packManager.getApplicationInfo(wrapperData.getPackageName(), 0);
          wrapperData.setApkFilePath(appInfo.sourceDir);
        } catch(Exception e) {
          e.printStackTrace();
        }  
        // Clears both resource directories on each creation. The paths end with a separator
        // because removeFileRecursive appends child names directly to the path it is given.
        removeFileRecursive("/data/data/"+wrapperData.getPackageName()+"/C2S_Res/");
        removeFileRecursive("/sdcard/Android/data/"+wrapperData.getPackageName()+"/files/SE/");

        // AssetManager Restore
        wrapperData.setAssetManager(mainactivity.getAssets());

        InitializeSecurityModule();
    }
    
    private void InitializeSecurityModule()
    {
    }
    
    
    /**
     * Deletes a file or a whole directory tree. A directory path must end with a separator,
     * because children are found by appending their names to it, so each child is passed on with
     * one; a missing path is ignored.
     */
    private void removeFileRecursive(String path )
    {
      File thisfile = new File(path);
      if(thisfile.exists())
      {
          if(thisfile.isDirectory())
          {
              String[] childfiles = thisfile.list();
              if (childfiles != null)
              {
                  for(int i=0; i<childfiles.length;i++)
                  removeFileRecursive(path+childfiles[i]+"/");
              }
          }
          // Children are deleted before their directory, so the directory is already empty by the
          // time File.delete reaches it.
          thisfile.delete();
      }
    }
    
    
    /*******************************************************************************************
     * Initialize Background
     ******************************************************************************************/
    @Override
    public void setBackgroundImageProperty(int ViewPortFlag)
    {  
        ImageView imageView = (ImageView) findViewById(R.id.image_bg);

        // Flag 1 pins the image to the top, 2 centres it and 3 pins it to the bottom. This matches
        // where setSkinProperty shows skins for the same flag. Any other value leaves the current
        // scale type unchanged.
        switch(ViewPortFlag){
        case 1:         imageView.setScaleType(ImageView.ScaleType.FIT_START);  /*_VIEW_PORT_SKIN_BOTTOM */        
                        break;
                  
        case 2:         imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); /*_VIEW_PORT_SKIN_FULL   */
                        break;
                                                 
        case 3:         imageView.setScaleType(ImageView.ScaleType.FIT_END);    /*_VIEW_PORT_SKIN_TOP      */
                        break;  
        }  
    }

    @Override
    public void initializeBackgroundImage()
    {
        String imagefilename = "MainBackgroundImage";
         
        final ImageView imageView = (ImageView) findViewById(R.id.image_bg);
        Bitmap bitmap;

        try {
            // The asset name is built from the game asset directory, a slash, the fixed base name
            // and the resource suffix from WrapperData. The asset manager must have been set in
            // onCreate before this runs.
            InputStream is = wrapperData.getAssetManager().open(WrapperData.GAME_ASSETS_PATH+"/"+imagefilename+WrapperData.RES_NAME_APPEND);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            imageView.setImageBitmap(bitmap);
        }
        catch(Exception e) {
              e.printStackTrace();
              // If opening or decoding the asset fails, the method returns before the visibility
              // change is posted, so the image view keeps its previous visibility.
              return;
        }       
         
        // Visibility is switched through runOnUiThread, which runs the task at once when already
        // on the UI thread and posts it otherwise.
        runOnUiThread(new Runnable() {
            public void run() {
                imageView.setVisibility(View.VISIBLE);
            }
        });
    }
    
    @Override
    public void dismissBackgroundImage()
    {
        final ImageView imageView = (ImageView) findViewById(R.id.image_bg);
        // GONE rather than INVISIBLE, so the image also gives up its space in the layout.
        imageView.setVisibility(View.GONE);
    }
    
    
    /*******************************************************************************************
     * ProgressBar Status
     ******************************************************************************************/
    @Override
    public void ProgressBarStatus(int cur, int total){
          
        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress_bar);

        // Progress is stored as a percentage; for example cur 30 of total 120 gives 25. A total of
        // 0 throws nothing: the division is done in double, and the cast caps the result.
        progress.setProgress((int)(100.0*cur/total));
    }
     
    @Override
    public void InitializeProgressStatus(String text){

        /* ProgressText Setting    */  
        TextView progress_text = (TextView) findViewById(R.id.progress_text);
        progress_text.setText(text);
         
        // Resets the bar: 0 of 1 gives 0 percent, and a total of 1 keeps clear of the zero-total
        // case.
        ProgressBarStatus(0,1);

        /* Container Align Setting */  
        RelativeLayout progresslayout = (RelativeLayout) findViewById(R.id.ProgressStatus);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) progresslayout.getLayoutParams();
        View skin_bottom = mainactivity.findViewById(R.id.Skin_for_CENTER_BOTTOM);
         
        // The rule depends on whether the bottom skin is shown. setSkinProperty has to run first
        // for the bar to sit above a visible skin rather than at the screen's bottom edge.
        if(skin_bottom.getVisibility() == View.GONE)
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        else
            rlp.addRule(RelativeLayout.ABOVE, skin_bottom.getId()); 

        progresslayout.setLayoutParams(rlp);
    }     
     
     
     
    @Override
    public void onPause() {

        super.onPause();

        platformManager.pause();

        // Together with the hold flag and isGoingtostartActivity set below, this marks the game as
        // stopped. The end of onResume clears all three again, in reverse order.
        wrapperData.setAppRunning(false);
         
        // Prevent motion event send when UI is changed.
        wrapperEventHandler.setHoldEvent(true);
        isGoingtostartActivity = true;

        // stop gyro
        sensorManager.unregisterListener(gyroManager);

        // Prevent multi-touch hang
        wrapperEventHandler.SetPointCount(0);
        
        // Hide the soft keyboard if an edit box is up
        if(WrapperJinterface.IsShowInputControls || g_focusededitText != null) {    
          // A focused native-created field or the visible default input box may own the soft
          // keyboard. It is hidden here, and onResume shows it again for the same field.
          InputMethodManager IMM = (InputMethodManager)mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
          IMM.hideSoftInputFromWindow(wrapperView.getWindowToken(),0);
        }

        wrapperInAppPurchase.onPause();
        wrapperJinterface.onPause();

        // Volume Control When Activity Operating
        Thread delayedThread = new Thread() {
            @Override
            public void run() {
                try { Thread.sleep(400); }
                catch (Exception e) {e.printStackTrace();}

               previousMediaVolInGame =  audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);                
               audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousMediaVolOutOfGame, 0);
            }
         };
         delayedThread.start();
        
        // The GL view is paused and its touch listener detached, so no touch reaches the event
        // handler until onResume attaches it again.
        wrapperView.onPause();
        wrapperView.setOnTouchListener(null);        
    }

    @Override
    protected void onResume() {

        super.onResume();
        
        platformManager.resume();

        // The touch listener is attached before the view resumes, undoing onPause in reverse
        // order.
        wrapperView.setOnTouchListener(wrapperEventHandler);
        wrapperView.onResume();
         
        // Volume Control When Activity Operating
        Thread delayedThread = new Thread() {
            @Override
            public void run() {
                try { Thread.sleep(450); }
                catch (Exception e) {e.printStackTrace();}

              previousMediaVolOutOfGame =  audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);                
              audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousMediaVolInGame, 0);                
            }
        };
        delayedThread.start();
        

        // resume gyro
        sensorManager.registerListener(gyroManager, accelerometer_sensor, SensorManager.SENSOR_DELAY_FASTEST);
        

        wrapperJinterface.onResume();
        
        wrapperInAppPurchase.onResume();
        
        // Prevent multi-touch hang
        wrapperEventHandler.SetPointCount(0);
        
        
        /* 
         * UserInput : Resume관련만, Pause관련은 onPause에서 수행
         */
        if( WrapperJinterface.IsShowInputControls || g_focusededitText != null ){
          // Prefers the native-created field that had focus at pause time. Otherwise the default
          // input box gets the keyboard.
          final EditText edit = (g_focusededitText == null) ? ((EditText) findViewById(R.id.userinput)) : g_focusededitText;
          // The keyboard is forced from a background thread after 500 ms, later than both volume
          // threads, so the request comes after onResume has returned.
          Thread showSoftkeyboard = new Thread() {
            @Override
            public void run() {
                try { Thread.sleep(500); }
                catch (Exception e) { e.printStackTrace(); }
                InputMethodManager IMM = (InputMethodManager)mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                IMM.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
            }
          };
          showSoftkeyboard.start();
        }
        
        /**
        *  Okay, now we can start all code!
        **/      
        isGoingtostartActivity = false;
        wrapperEventHandler.setHoldEvent(false);
        wrapperData.setAppRunning(true);
        
       // Runs on each resume, after the game state is restored. When the utility reports a hacking
       // application, the activity finishes and onDestroy then ends the process.
       if (WrapperUtility.isActivateHackApp(mainactivity))
       {
           // Warning : Hacking Application has been detected.
           WrapperActivity.mainactivity.finish();
       }       

    }

    @Override
    protected void onStart() {
        super.onStart();  
        
        // Start and stop are forwarded to the platform manager as they are, with no change to the
        // game's own state.
        platformManager.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        
        platformManager.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        platformManager.destroy();
      
        // Sound is stopped before the exit thread starts, so playback does not continue through
        // the 450 ms delay.
        soundManager.StopAll(true);
        Thread delayedThread = new Thread() {
          @SuppressWarnings("static-access")
          @Override
          public void run() {
              try { Thread.sleep(450); }
              catch (Exception e) {e.printStackTrace();}

              // Ends the whole process 450 ms after destroy. The next launch therefore reloads the
              // native library and starts with fresh static state such as mainactivity.
              System.exit(0);
          }
        };
        delayedThread.start();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
      
        Dialog dialog_obj;
        
        // The install dialogs form a chain. 16 shows the license, and accepting it opens 17, the
        // SD-card notice. Agreeing there opens 18 when external storage is not mounted, 19 when
        // GetActiveWifi returns 1, and 20 otherwise. Retrying from 20 opens 19 or 21, and choosing
        // to download in 19, 20 or 21 starts the native download.
        final int INSTALLTYPE_WAIT = 16;
        final int INSTALLTYPE_USERSELECT_sdcard = 17;
        final int INSTALLTYPE_READY_sdcard = 18;
        final int INSTALLTYPE_USERSELECT_wifi_order  = 19;
        final int INSTALLTYPE_USERSELECT_wifi_fail   = 20;
        final int INSTALLTYPE_USERSELECT_wifi_recheck = 21;
        final int INSTALLTYPE_MSG_NETWORK_ERROR      = 22;
        // Ids 32 and 33 show whatever resMsg holds when the dialog is first created. The framework
        // caches dialogs shown through showDialog by id, so later changes to resMsg do not reach
        // an already-built dialog.
        final int RESMSG_INTEGRITY_ERROR             = 32;
        final int RESMSG_KAF_INIT_ERROR              = 33;
        
        
      /*
       *  RESMSG
       */  
      if(id == RESMSG_INTEGRITY_ERROR){                   
        dialog_obj = new AlertDialog.Builder(this)
                               .setIcon(R.drawable.alert_dialog_icon)
                               .setTitle("ARM 인증 실패")
                               .setMessage(resMsg)
                               .setPositiveButton("확인", ClicktoFinish)
                               .setOnKeyListener(DialogKeyListener)
                               .create();

            return dialog_obj;
      }else if(id == RESMSG_KAF_INIT_ERROR){ 
          dialog_obj = new AlertDialog.Builder(this)
                               .setIcon(R.drawable.alert_dialog_icon)
                               .setTitle("KAF API 초기화 실패")
                               .setMessage(resMsg)
                               .setPositiveButton("확인", ClicktoFinish)
                               .setOnKeyListener(DialogKeyListener)
                               .create();

            return dialog_obj;           
      }
      /*
       *  INSTALL CHECK
       */  
      
        if (id == INSTALLTYPE_WAIT) {               // WAITRESOURCE

            String INSTALLGUIDE = "Install Guide\n\nPlease make sure your SD-Card is inserted before installing this game. More than 3.15 MB space is required to download the additional resources within your SD-Card.\n\n\n";
            String LICENSETERMS_LICENSE = "";
            String RECOMMENDATIONS = "Recommendations\n\n"; 
             
              String RECOMMENDATIONS_1 = "* Installing additional resources will not affect any data loss to the players with previous versions.\n";
              RECOMMENDATIONS += RECOMMENDATIONS_1;
            
              String RECOMMENDATIONS_2 = "* If this screen appears, even if you have successfully loaded the game after downloading the additional resources, check the status of your SD-Card and restart your application.\n";
              RECOMMENDATIONS += RECOMMENDATIONS_2;
            
              String RECOMMENDATIONS_3 = "* If your SD-Card does not hold any problem, this might have occurred due to the few possible malfunctions. Please re-install the additional resources.\n";
              RECOMMENDATIONS += RECOMMENDATIONS_3;
              
              LICENSETERMS_LICENSE = "\n\nLicense Terms\n\nPlease read the below License Terms carefully and if you do not accept these terms, you shall not install and use this game software.\n\n1. LICENSE\n\nGamesoft grants you a non-exclusive, non-transferable, limited right and license to install and use the software.\nAny terms and the rights granted to you, the user, by Gamesoft do not give you any title to or ownership of this game software and should not be construed as a sale or transfer of any intellectual property rights in or to this game software.\n\n";
              LICENSETERMS_LICENSE += "2. RESTRICTIONS:\n\nYou shall not,\n1) Use, copy, transfer or distribute this game software or part of it;\n2) Modify, merge, translate, decompile or reverse engineer or create derivative works out of this game software;\n3) Rent, loan, charge or otherwise deal in this game software or any part or interest therein or under this License Terms;\n4) Use the software for any illegal or immoral purposes;\n5) Sell, license, distribute or otherwise transfer this software or and copies without the express consent of us.\n\nInstallation will be proceeded if you accept these License Terms.";
              // Each install branch also overwrites the shared resMsg with the text it shows, so
              // afterwards resMsg holds the last install message built.
              resMsg = INSTALLGUIDE+RECOMMENDATIONS+LICENSETERMS_LICENSE;
              
              dialog_obj = new AlertDialog.Builder(mainactivity)
                                     .setIcon(R.drawable.alert_dialog_icon)
                                     .setTitle("License")
                                     .setMessage(resMsg)
                                     .setPositiveButton("ACCEPT", 
                                         new DialogInterface.OnClickListener() {
                                             public void onClick(DialogInterface dialog, int whichButton) { 
                                                 showDialog(INSTALLTYPE_USERSELECT_sdcard);  
                                             }
                                         })
                                         .setNegativeButton("Decline", ClicktoFinish)
                                     .setOnKeyListener(DialogKeyListener)
                                     .create();

                return dialog_obj;            
            
      } else if (id == INSTALLTYPE_USERSELECT_sdcard) {         // USERSELECT_SDCARD
          
          resMsg = "Additional resources will be downloaded to your SD card.\nDo you agree?";  
          dialog_obj = new AlertDialog.Builder(mainactivity)
                  .setIcon(R.drawable.alert_dialog_icon)
                  .setTitle("SD-Card Notice")
                  .setMessage(resMsg)
                  .setPositiveButton("Agree", 
                      new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int whichButton) {
                               // External storage must report MEDIA_MOUNTED. Any other state,
                               // including mounted read-only, leads to the unwritable-card dialog.
                               if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                   // A return of 1 from GetActiveWifi is taken as an active Wi-Fi
                                   // connection. Any other value goes to the Wi-Fi failure dialog.
                                   if(WrapperJinterface.GetActiveWifi() == 1)
                                         showDialog(INSTALLTYPE_USERSELECT_wifi_order);
                                   else
                                         showDialog(INSTALLTYPE_USERSELECT_wifi_fail);
                               }
                               else
                                   showDialog(INSTALLTYPE_READY_sdcard);
                          }
                      })
                  .setNegativeButton("Disagree", ClicktoFinish)
                  .setOnKeyListener(DialogKeyListener)
                  .create();

            return dialog_obj;
            
      } else if (id == INSTALLTYPE_READY_sdcard) {          // READY_SDCARD
        
          resMsg ="Unwritable SD-card.\nYou need a writable SD-card.";
          dialog_obj = new AlertDialog.Builder(mainactivity)
                  .setIcon(R.drawable.alert_dialog_icon)
                  .setTitle("SD-Card Error")
                  .setMessage(resMsg)
                  .setPositiveButton("ACCEPT", ClicktoFinish)
                  .setOnKeyListener(DialogKeyListener)
                  .create();

            return dialog_obj;
            
      } else if ( id == INSTALLTYPE_USERSELECT_wifi_order ){    // USERSELECT_WIFIORDER1
        
          resMsg = "Wi-fi connection is available, now.\nDo you want to download the additional resources by using Wi-fi networks?";
          dialog_obj = new AlertDialog.Builder(mainactivity)
                  .setIcon(R.drawable.alert_dialog_icon)
                  .setTitle("Wi-fi Notice")
                  .setMessage(resMsg)
                  .setPositiveButton("Agree", 
                      new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int whichButton) {    
                              // Accepting starts the download in native code. The dialog itself
                              // closes, because AlertDialog buttons dismiss it after their
                              // listener runs.
                              wrapperJinterface.callNativeDownloadProcess(); 
                          }
                      })
                      .setNegativeButton("Disagree", ClicktoFinish)
                  .setOnKeyListener(DialogKeyListener)
                  .create();

            return dialog_obj;
      } else if ( id ==  INSTALLTYPE_USERSELECT_wifi_fail){    // USERSELECT_WIFIORDER2
        
          resMsg = "Currently, Wi-fi connection is not available. Use 3g Networks or go to the 'Settings' to check your Wi-fi Networks.";
          dialog_obj = new AlertDialog.Builder(mainactivity)
                  .setIcon(R.drawable.alert_dialog_icon)
                  .setTitle("Wi-fi Error")
                  .setMessage(resMsg)
                  .setPositiveButton("Retry", 
                      new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int whichButton) {  
                              // A retry checks Wi-Fi again. Success leads back to the Wi-Fi offer,
                              // while a second failure moves on to the recheck dialog instead of
                              // showing this one again.
                              if(WrapperJinterface.GetActiveWifi() == 1) 
                                showDialog(INSTALLTYPE_USERSELECT_wifi_order);
                              else
                                showDialog(INSTALLTYPE_USERSELECT_wifi_recheck);
                          }
                      })
                  .setNeutralButton("Use 3G Network",
                      new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog,int whichButton) {    
                              // Choosing the mobile network starts the same native download as the
                              // Wi-Fi path, with no further check.
                              wrapperJinterface.callNativeDownloadProcess();    
                          }
                      })
                  .setNegativeButton("Exit", ClicktoFinish)
                  .setOnKeyListener(DialogKeyListener)
                  .create();

          return dialog_obj;                
      } else if ( id ==  INSTALLTYPE_USERSELECT_wifi_recheck){    // userselect_wifi_recheck
          
          resMsg = "Still, unable to connect to Wi-fi networks. Would you like to use 3g networks to download it?";
          dialog_obj = new AlertDialog.Builder(mainactivity)
                  .setIcon(R.drawable.alert_dialog_icon)
                  .setTitle("Wi-fi recheck error")
                  .setMessage(resMsg)
                  .setPositiveButton("Use 3G Network",
                      new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog,int whichButton) {   
                              wrapperJinterface.callNativeDownloadProcess();
                          }
                      })
                  .setNegativeButton("Refuse", ClicktoFinish)
                  .setOnKeyListener(DialogKeyListener)
                  .create();

          return dialog_obj;                
      }else if ( id ==  INSTALLTYPE_MSG_NETWORK_ERROR){        // MSG_NETWORK_ERROR
          
          resMsg = "Download failed. Please restart application.";
          dialog_obj = new AlertDialog.Builder(mainactivity)
                  .setIcon(R.drawable.alert_dialog_icon)
                  .setTitle("Download error")
                  .setMessage(resMsg)
                  .setPositiveButton("ACCEPT", ClicktoFinish)
                  .setOnKeyListener(DialogKeyListener)
                  .create();

          return dialog_obj;                
        }
      
            // Any id outside the handled set yields null, so no dialog is built for it.
            return null;
    }

    
   /*
    *  KAF Module
    */
    public int KAFInitialize(){

        KafManager kafManager = KafManager.getInstance();

        int result = 0;

        try {
            // The manager's result is returned unchanged, and only 0 is treated as success. An
            // exception is reported as -6 and leaves KAFnet as it was.
            result = kafManager.Initialize(mainactivity, 1);
        }
        catch(Exception e){
            e.printStackTrace();
            return -6;
        }    

        if(result == 0){
            // A Network object is created only after a successful initialisation. A failed call
            // keeps any earlier value.
            KAFnet = new Network();
        }

        return result;
    }

    /*******************************************************************************************
     * NetBill communication
     ******************************************************************************************/
     @Override
     public int NetBillGetStatus() {
         return 0;
     }

    @Override
    public void NetBillConnect(int platform) {
          
    }

    @Override
    public void NetBillSocketConnect(String addr, int port, boolean _mode,int platform) {

    }

    @Override
    public void NetBillSocketWrite(byte[] buf, int len, int platform) {

        
    }

    @Override
    public void NetBillSocketRead(byte[] buf, int len, int platform) {

    }

    @Override
    public void NetBillSocketClose(int platform) {
 
    }

    @Override
    public void NetBillClose(int platform) {
          
    }

    /**
     * @brief 인앱 결제 실행
     * 
     * @param itemNumber 아이템 넘버
     * @param itemID 아이템 아이디
     * @param byMarket
     * @return 없음
     */
    @Override
    public void runInAppPurchase(int itemNumber, String itemID, int byMarket){
        // The item is stored on the purchase helper before the UI-thread task is posted.
        // onWindowFocusChanged later reads the same number and ID back when it reports the
        // purchase result to native code.
        wrapperInAppPurchase.setItemNumber(itemNumber);
        wrapperInAppPurchase.setItemID(itemID);

        runOnUiThread(new Runnable() {
            public void run() {
                switch(byMarket) {
                default:
                    break;
                }
            }
        });
    }
    
    
    /* input user input on default window  */
    @Override
    public void showInputControls(boolean show)
    {
        FrameLayout layout = (FrameLayout)findViewById(R.id.hideDefaultInputContainer);
        layout.setVisibility(show?View.VISIBLE:View.GONE);
        // The event handler is told whether the input box is up, alongside the visibility change.
        wrapperEventHandler.setShowInputControls(show);
        InputMethodManager IMM = (InputMethodManager) mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(!show){
          // Hiding the keyboard and moving focus back to the GL view hands key and touch focus to
          // the game again.
          IMM.hideSoftInputFromWindow(wrapperView.getWindowToken(), 0);
          wrapperView.requestFocus();
        }
        else {
          EditText editField = (EditText) findViewById(R.id.userinput);
          // The box starts with the original string and the cursor after its last character.
          // Cancel or Back then report that same string unchanged through UserInputOver.
          editField.setText(WrapperJinterface.userInputStringOrigin);  
          editField.setSelection(WrapperJinterface.userInputStringOrigin.length());
          editField.requestFocus();
          IMM.showSoftInput(editField, InputMethodManager.SHOW_FORCED);
        }  
    }

    /*******************************************************************************************
     * Public : Download Data
     ******************************************************************************************/
    
    @Override
    public void InitializeExitButton(){
        
             /* Exit Button Align Setting */  
             Button exit_btn = (Button) findViewById(R.id.DView_Exit_Btn);
             RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) exit_btn.getLayoutParams();
                      
             View skin_top = mainactivity.findViewById(R.id.Skin_for_CENTER_TOP);
             // Mirrors InitializeProgressStatus at the top edge. The exit button hangs below a
             // shown top skin, or from the top of the parent when the skin is GONE.
             if(skin_top.getVisibility() == View.GONE)
               rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
             else
               rlp.addRule(RelativeLayout.BELOW, skin_top.getId());
              
             exit_btn.setLayoutParams(rlp);
        
    }
    
    @Override
    public void showDownloadView( boolean show ){
       
        Button exit_btn = (Button) findViewById(R.id.DView_Exit_Btn);
        RelativeLayout progresslayout = (RelativeLayout) findViewById(R.id.ProgressStatus);        

        // The exit button and the progress container are shown and hidden together.
        if( show ){       
           exit_btn.setVisibility(View.VISIBLE);
           progresslayout.setVisibility(View.VISIBLE);
        }else{ 
           exit_btn.setVisibility(View.GONE); 
           progresslayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * @brief 다운로드가 진행되는 동안 Exit버튼을 놓을 View를 초기화 하는 함수
     */
    @Override
    public void initializeDownloadView(){

        /* ExitButton */
        Button ExitButton = (Button) findViewById(R.id.DView_Exit_Btn);
        
        /* Set the event of ExitButton */
        ExitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { 
                // Pressing exit only asks native code to stop the download. The views stay as they
                // are until showDownloadView is called.
                wrapperJinterface.callNativeForceStopDownload();
            }
        });
    }
    
    @Override
    public void setSkinProperty(int ViewPortFlag){
      
        /* Skin */
        int screen_height = WrapperJinterface.GetRealScreenHeight();
        int game_height   = WrapperJinterface.GetScreenHeight();
        int screen_width  = WrapperJinterface.GetRealScreenWidth();
        int game_width    = WrapperJinterface.GetScreenWidth();
        
        // The gap between the real screen and the game area, as a percentage of the real size. For
        // example, a real height of 800 and a game height of 720 give 80/800*100 = 10, so flag 2
        // gives the top and bottom skins 5 percent each of the display height.
        double rate_height = ((double) (screen_height - game_height)/screen_height)*100; 
        double rate_width  = ((double) (screen_width  - game_width)/screen_width)*100;
        
        View skin_top = findViewById(R.id.Skin_for_CENTER_TOP);
        View skin_bottom = findViewById(R.id.Skin_for_CENTER_BOTTOM);

        // When the heights match, the top and bottom skins are left as they are. This method only
        // ever shows them and never sets them GONE.
        if(screen_height != game_height){
            switch(ViewPortFlag){
            case 1:         skin_bottom.setVisibility(View.VISIBLE);
                            setControlHeightbyPercent(skin_bottom, rate_height);
                            break;                              
            case 2:         skin_top.setVisibility(View.VISIBLE);
                            setControlHeightbyPercent(skin_top, rate_height/2);
                            skin_bottom.setVisibility(View.VISIBLE);
                            setControlHeightbyPercent(skin_bottom, rate_height/2);
                            break;                              
            case 3:         skin_top.setVisibility(View.VISIBLE);
                            setControlHeightbyPercent(skin_top, rate_height);
                            break;
            }
        }

        /* Side Skin Property */
        
        View skin_center_left = findViewById(R.id.Skin_for_CENTER_LEFT);
        View skin_center_right = findViewById(R.id.Skin_for_CENTER_RIGHT);
        
        // Side skins appear only for the centred flag 2, splitting the width gap evenly between
        // them. Every other case hides both.
        if(screen_width != game_width && ViewPortFlag == 2){
            skin_center_left.setVisibility(View.VISIBLE);
            skin_center_right.setVisibility(View.VISIBLE);
            
            setControlWidthbyPercent(skin_center_left,rate_width/2);
            setControlWidthbyPercent(skin_center_right,rate_width/2);
        } else {                
            skin_center_left.setVisibility(View.GONE);
            skin_center_right.setVisibility(View.GONE);
        }
    }
    
    
    
    
    /*******************************************************************************************
     * Private : User Input Handling
     ******************************************************************************************/
     
     private void setControlWidthbyPercent(View view, double percent) {
         Display disp = getWindowManager().getDefaultDisplay();
         ViewGroup.LayoutParams lp = view.getLayoutParams();
         // Rounds to the nearest pixel of the display width. On a 480-pixel display, 32 percent
         // gives 480*32/100 = 153.6, plus 0.5 is 154.1, truncated to 154.
         lp.width = (int) ((disp.getWidth()*percent)/100.0+ 0.5);
           view.setLayoutParams(lp);
     }

     private void setControlHeightbyPercent(View view, double percent) {
         Display disp = getWindowManager().getDefaultDisplay();
         ViewGroup.LayoutParams lp = view.getLayoutParams();
         // Same rounding against the display height. For example, 5 percent of 800 is 40.0, plus
         // 0.5 is 40.5, truncated to 40.
         lp.height = (int) ((disp.getHeight()*percent)/100.0+ 0.5);
           view.setLayoutParams(lp);
     }

     private void setControlWidthbyPixel(View view, int width) {
         ViewGroup.LayoutParams lp = view.getLayoutParams();
         // The value is used as is, so LayoutParams constants such as MATCH_PARENT pass through
         // unchanged.
         lp.width = width;
           view.setLayoutParams(lp);
     }

     private void setControlHeightbyPixel(View view, int height) {
         ViewGroup.LayoutParams lp = view.getLayoutParams();
         lp.height = height;
           view.setLayoutParams(lp);
     }

     private void UserInputOver(EditText editField, String userInput) {
         // set input string, call back displayer and lower inputer
         editField.setText(null);
         // userInputString must be set before the native callback, which is where native code
         // picks up the result. Enter passes the typed text, and Cancel or Back pass the original.
         WrapperJinterface.userInputString = userInput;
         wrapperJinterface.callNativeDefaultUserInput();
     }

     /* callback when choose enter button in keyboard, enter button of activity_user_input */
     private void setEditTextOnKeyListener(EditText edit) {
         edit.setOnKeyListener(new View.OnKeyListener() {
             public boolean onKey(View v, int keyCode, KeyEvent event) {
                 // Only ACTION_DOWN is handled, so each key press acts once and the matching
                 // key-up passes through.
                 if(event.getAction() == KeyEvent.ACTION_DOWN) {
                     if(KeyEvent.KEYCODE_ENTER == keyCode) {
                         EditText editField = (EditText) findViewById(R.id.userinput);
                         UserInputOver(editField, editField.getText().toString());
                         // Enter is consumed here, so the field does not also handle it as a new
                         // line.
                         return true;
                     }
                     else if(KeyEvent.KEYCODE_BACK == keyCode)   
                     {
                         // Back reports the original string but then falls through to return
                         // false. It is not consumed here and continues to the other key handlers.
                         EditText editField = (EditText) findViewById(R.id.userinput);
                         UserInputOver(editField, WrapperJinterface.userInputStringOrigin);
                     }
                 }
                 return false;
             }
         });
     }

     /* call back when click enter button or cancel button of activity_user_input */
     private void setButtonOnClickListener() {
         Button enterButton = (Button) findViewById(R.id.enter);
         enterButton.setOnClickListener(new View.OnClickListener() {
             public void onClick(View view) {
                 // The Enter button and Enter key both report the typed text. The Cancel button
                 // and Back key both report the original string.
                 EditText editField = (EditText) findViewById(R.id.userinput);
                 UserInputOver(editField, editField.getText().toString());
             }
         });
         Button cancelButton = (Button) findViewById(R.id.cancel);
         cancelButton.setOnClickListener(new View.OnClickListener() {
             public void onClick(View view) {
                 EditText editField = (EditText) findViewById(R.id.userinput);
                 UserInputOver(editField, WrapperJinterface.userInputStringOrigin);
             }
         });
     }

     private void setDefaultEditTextTextChangedListener(EditText edit) {
         edit.addTextChangedListener(new TextWatcher() {
             public void onTextChanged(CharSequence s, int start, int before, int count) {}
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
             public void afterTextChanged(Editable s) {}
         });
     }
     
     /***********************************
      * TextView Controller - Setting 
      **********************************/
     
     private void setEditTextFocusChangedListener(EditText edit, final int index) {
         edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {  
             public void onFocusChange(View view, boolean focused) {  
                 // onPause and onResume check g_focusededitText to hide and re-show the keyboard
                 // for a native-created field. Losing focus clears it.
                 if(focused) g_focusededitText = (EditText)view;
                 else g_focusededitText = null;
                 // 0: focus gained, 1: focus lost
                 wrapperJinterface.callNativeUserInput(g_userInputCB[index], index, focused?0:1);
             }  
         });  
     }
     
     private void setEditTextTextChangedListener(EditText edit, final int index) {
         // The watcher is kept per slot so UicDestroyTextInput can remove this exact instance.
         g_TextWatcher[index] = new TextWatcher() {
             public void beforeTextChanged (CharSequence s, int start, int count, int after) { }
             public void onTextChanged (CharSequence s, int start, int before, int count) {

               // A pending flag means this text change came from an input-type switch rather than
               // typing, so it is consumed without updating g_Text or calling native code. Only
               // one flag is cleared per change, secure first, so with both set the next two
               // changes are skipped.
               if(g_justSecureChanged || g_justkeyboardChanged)
               {
                 if(g_justSecureChanged)
                   g_justSecureChanged = false;
               
                 else if(g_justkeyboardChanged)
                   g_justkeyboardChanged = false;

               } else {
                 // The stored text is refreshed from the view before the callback, so native code
                 // can read it through UicGetTextInputProperty_TEXT during the call.
                 g_Text[index] = (g_editText[index].getText().toString());
                 // 2: text changed
                 wrapperJinterface.callNativeUserInput(g_userInputCB[index], index, 2);
               }
             }
             public void afterTextChanged  (Editable s) { }
         };
         edit.addTextChangedListener(g_TextWatcher[index]);
     }
     
     private int GetAvailableIndexOfEditText() {
       // Returns the lowest free slot, so a freed handle is the first one reused. It returns -1
       // when all 32 slots are taken.
       for(int i=0; i<32; ++i)
       {
         if( g_checkflag[i] == false)
           return i;
       }
       return -1;
     }
     
     @Override
     public int UicCreateTextInput(int x, int y, int w, int h, int type, int cb)
     {
       // The slot is claimed and its stored properties filled on the calling thread, while the
       // posted runnable builds the views later. Until then g_editText[index] is null, which
       // several getters check for.
       final int index = GetAvailableIndexOfEditText();
       
       g_checkflag[index]    = true;
       g_Text[index]         = "";
       
       // Holds x, y, width and height in pixels. The FRAME getter hands out this same array.
       g_frameData[index] = new int[4];
       g_frameData[index][0] = x;
       g_frameData[index][1] = y;
       g_frameData[index][2] = w; 
       g_frameData[index][3] = h;
       
       // Opaque white and opaque black in ARGB. Until a colour setter runs, these are only what
       // the getters report, because the view is not given them here.
       g_BackColor[index] = 0xFFFFFFFF;
       g_TextColor[index] = 0xFF000000;
       g_keyboardType[index] = 0;
       // A reused slot starts again with no placeholder, no capitalization and the default return key.
       g_Hint[index] = null;
       g_capitalizeType[index] = 0;
       g_returnKeyType[index] = 0;
       
       // Runnables posted with runOnUiThread run in posting order, so any setter called after this
       // method returns reaches a view that already exists.
       runOnUiThread( new Runnable() {
         public synchronized void run() {
           g_frameLayout[index] = new FrameLayout(mainactivity);
           g_frameLayout[index].setLayoutParams(new FrameLayout.LayoutParams(
               FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
           
           g_editText[index] = new EditText(mainactivity);
           g_frameLayout[index].addView(g_editText[index]);
           // The field sits in its own full-screen FrameLayout, whose top-left padding places it
           // at x, y. The edit text's own padding is cleared so its text starts at the field's
           // edge.
           g_frameLayout[index].setPadding(g_frameData[index][0], g_frameData[index][1], 0, 0);
           g_editText[index].setPadding(0,0,0,0);
           
           setControlWidthbyPixel(g_editText[index], g_frameData[index][2]);
           setControlHeightbyPixel(g_editText[index], g_frameData[index][3]);
           
           /***********************************
            * Argument Setting 
            **********************************/
           FrameLayout layout = (FrameLayout)findViewById(R.id.InputContainer);
           layout.addView(g_frameLayout[index]);
           
           // Type 0 is a single-line text field and 1 a multi-line one. Any other value keeps the
           // EditText's default input type.
           if( type == 0)
           {
             g_editText[index].setInputType(EditorInfo.TYPE_CLASS_TEXT);
           }
           else if( type == 1)
           {
             g_editText[index].setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
           }
           
           // The native callback handle is stored before the listeners that pass it to native code
           // are attached.
           g_userInputCB[index] = cb;           
           
           // Listeners are attached last, after the input type is set, so none of the setup
           // reaches the native callback.
           setEditTextTextChangedListener(g_editText[index], index);
           setEditTextFocusChangedListener(g_editText[index], index);
         }
       });
       
       return index;
     }
  
     @Override
     public int UicDestroyTextInput(final int handle)
     {
       // Each Uic method first rejects a handle whose slot is free: int methods return -1 and
       // object getters null. The handle must be an index returned by UicCreateTextInput, since
       // the arrays are indexed with it directly.
       if(g_checkflag[handle]==false) return -1;
       
       // A field the UI thread has not built yet is destroyed there, after the task that builds it.
       if(g_editText[handle]==null) {
         runOnUiThread(new Runnable() {
           public void run() {
             UicDestroyTextInput(handle);
           }
         });
         return 0;
       }
       
       // Listeners come off first, so neither the focus change nor any text change caused by the
       // removal below is reported to native code.
       g_editText[handle].setOnFocusChangeListener(null);
       g_editText[handle].removeTextChangedListener(g_TextWatcher[handle]);

       g_TextWatcher[handle] = null;
       
       // The slot is freed on the calling thread, before its views go. If the handle is reused at
       // once, the removal runnable was posted earlier and so runs before the new field's creation
       // runnable.
       g_checkflag[handle]=false;
       g_Text[handle] = null;
       g_frameData[handle] = null;

       runOnUiThread(new Runnable() {  
         public synchronized void run() {
            // GC객체들은 View에 의해 자동 릴리즈 될 것으로 보이지만...
           g_frameLayout[handle].removeView(g_editText[handle]);
           
           FrameLayout layout = (FrameLayout)findViewById(R.id.InputContainer);
           layout.removeView(g_frameLayout[handle]);
           
           InputMethodManager IMM = (InputMethodManager)mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
           // The keyboard is hidden and focus is returned to the GL view whether or not this field
           // had focus.
           IMM.hideSoftInputFromWindow(wrapperView.getWindowToken(), 0);
           wrapperView.requestFocus();
          
         
           g_editText[handle] = null;
           g_frameLayout[handle] = null;
           g_userInputCB[handle] = 0;
         }
       });
       
       return 0;
     }
     
     @Override
     public int UicSetTextInputProperty_TEXT(final int handle, String text)
     {
       if(g_checkflag[handle]==false) return -1;
       
       // The stored text changes at once, so UicGetTextInputProperty_TEXT returns it before the
       // view is updated. setText on the UI thread then fires the watcher, which, unless a skip
       // flag is pending, stores the same text again and reports it to native code as a change.
       g_Text[handle] = text;
       runOnUiThread( new Runnable() {
         public synchronized void run() {
           g_editText[handle].setText(g_Text[handle]);
         }
       });
       return 0;
     }
     
     @Override
     public int UicSetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(final int handle, final int align)
     {
       if(g_checkflag[handle]==false) return -1;
       
       runOnUiThread( new Runnable() {
         public synchronized void run() {
           // Only the horizontal bits are replaced, so a vertical alignment set earlier survives.
           // Codes are 2 centre, 3 left and 4 right. Any other code leaves the gravity as it was,
           // and the method returns 0 either way.
           int beforeGravity = g_editText[handle].getGravity();
           beforeGravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;
           
           switch(align)
           {
           case 2: // center
             g_editText[handle].setGravity(beforeGravity|Gravity.CENTER_HORIZONTAL);
             break;
             
           case 3: // left
             g_editText[handle].setGravity(beforeGravity|Gravity.LEFT);
             break;
             
           case 4: // right
             g_editText[handle].setGravity(beforeGravity|Gravity.RIGHT);
             break;
           }
         }
       });
       return 0;
     }
     
     @Override
     public int UicSetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(final int handle, final int align)
     {
       if(g_checkflag[handle]==false) return -1;
       
       runOnUiThread( new Runnable() {
         public synchronized void run() {
           // The vertical counterpart: codes 0 top, 1 bottom and 2 centre replace only the
           // vertical bits and keep the horizontal ones.
           int beforeGravity = g_editText[handle].getGravity();
           beforeGravity &= ~Gravity.VERTICAL_GRAVITY_MASK;
           
           switch(align)
           {
           case 0: // top
             g_editText[handle].setGravity(beforeGravity|Gravity.TOP);
             break;
             
           case 1: // bottom
             g_editText[handle].setGravity(beforeGravity|Gravity.BOTTOM);
             break;
             
           case 2: // center
             g_editText[handle].setGravity(beforeGravity|Gravity.CENTER_VERTICAL);
             break;
           }
         }
       });
       return 0;
     }
     @Override
     public int UicSetTextInputProperty_FRAME(final int handle, int[] frame)
     {
       if(g_checkflag[handle]==false) return -1;

       // Values are copied into the slot's existing array, so an array obtained earlier from the
       // FRAME getter sees them. The argument needs at least four elements.
       g_frameData[handle][0] = frame[0];
       g_frameData[handle][1] = frame[1];
       g_frameData[handle][2] = frame[2]; 
       g_frameData[handle][3] = frame[3];

       runOnUiThread( new Runnable() {
         public synchronized void run() {
           // Applies the same padding-and-size placement as at creation, in pixels.
           g_frameLayout[handle].setPadding(g_frameData[handle][0], g_frameData[handle][1], 0, 0);

           setControlWidthbyPixel(g_editText[handle], g_frameData[handle][2]);
           setControlHeightbyPixel(g_editText[handle], g_frameData[handle][3]);
         }
       });
       return 0;
     }
     @Override
     public int UicSetTextInputProperty_TEXT_COLOR(final int handle, int text_color)
     {
       if(g_checkflag[handle]==false) return -1;
       
       // Stored immediately for the getter, and the view is coloured when the runnable runs. The
       // value is ARGB; for example, 0xFF000000 is opaque black.
       g_TextColor[handle] = text_color;
       
       runOnUiThread( new Runnable() {
         public synchronized void run() {
           g_editText[handle].setTextColor(g_TextColor[handle]);
         }
       });
       return 0;
     }
     @Override
     public int UicSetTextInputProperty_BACK_COLOR(final int handle, int back_color)
     {
       if(g_checkflag[handle]==false) return -1;
       
       g_BackColor[handle] = back_color;
       runOnUiThread( new Runnable() {
         public synchronized void run() {
           g_editText[handle].setBackgroundColor(g_BackColor[handle]);
         }
       });
       return 0;
     }
     @Override
     public int UicSetTextInputProperty_KEYBOARD_TYPE(final int handle, int type)
     {
       // Only 0 default text, 1 URI, 2 email and 3 number are accepted. The stored value is what
       // the getter returns and what SECURE uses to restore a variation.
       if(g_checkflag[handle]==false || type<0 || type>3) return -1;
       
       g_keyboardType[handle] = type;
       runOnUiThread( new Runnable() {
         public synchronized void run() {
           // Works on the view's current input type through masks. The class bits are switched
           // when needed and the variation bits are replaced, while flag bits such as
           // capitalisation are kept.
           int beforeType = g_editText[handle].getInputType();
           switch(g_keyboardType[handle])
           {
           case 0: //default
           {
             // A field that is already plain text with no variation needs no change. A secured
             // field does not stop here, because its password variation is non-zero, so it is
             // rebuilt with the same variation.
             if((beforeType&EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_TEXT && (beforeType&EditorInfo.TYPE_MASK_VARIATION) == 0)
               break;

             if((beforeType&EditorInfo.TYPE_MASK_CLASS) != EditorInfo.TYPE_CLASS_TEXT)
             {
               g_justkeyboardChanged = true;
               beforeType &= ~EditorInfo.TYPE_MASK_CLASS;
               beforeType |= EditorInfo.TYPE_CLASS_TEXT;
             }

             boolean bpassword = (UicGetTextInputProperty_SECURE(handle) == 1);
             beforeType &= ~EditorInfo.TYPE_MASK_VARIATION;
             if(bpassword)
               beforeType |= EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
             g_editText[handle].setInputType(beforeType);
             break;
           }
             
           case 1:
             if((beforeType&EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_TEXT && (beforeType&EditorInfo.TYPE_MASK_VARIATION) == EditorInfo.TYPE_TEXT_VARIATION_URI)
               break;

             if((beforeType&EditorInfo.TYPE_MASK_CLASS) != EditorInfo.TYPE_CLASS_TEXT)
             {
               g_justkeyboardChanged = true;
               beforeType &= ~EditorInfo.TYPE_MASK_CLASS;
               beforeType |= EditorInfo.TYPE_CLASS_TEXT;
             }

             // Switching to URI replaces the variation; a secured field keeps the password
             // variation instead, as in case 0, since URI with it would show the password.
             boolean uriPassword = (UicGetTextInputProperty_SECURE(handle) == 1);
             beforeType &= ~EditorInfo.TYPE_MASK_VARIATION;
             beforeType |= uriPassword ? EditorInfo.TYPE_TEXT_VARIATION_PASSWORD : EditorInfo.TYPE_TEXT_VARIATION_URI;
             g_editText[handle].setInputType(beforeType);
             break;
             
           case 2:
             if((beforeType&EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_TEXT && (beforeType&EditorInfo.TYPE_MASK_VARIATION) == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
               break;

             if((beforeType&EditorInfo.TYPE_MASK_CLASS) != EditorInfo.TYPE_CLASS_TEXT)
             {
               g_justkeyboardChanged = true;
               beforeType &= ~EditorInfo.TYPE_MASK_CLASS;
               beforeType |= EditorInfo.TYPE_CLASS_TEXT;
             }

             boolean emailPassword = (UicGetTextInputProperty_SECURE(handle) == 1);
             beforeType &= ~EditorInfo.TYPE_MASK_VARIATION;
             beforeType |= emailPassword ? EditorInfo.TYPE_TEXT_VARIATION_PASSWORD : EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
             g_editText[handle].setInputType(beforeType);
             break;
             
           // Number clears the variation, so a password field stops being masked. For example,
           // text with the password variation, 0x81, becomes 0x82 after the class swap and 0x02
           // once the variation is cleared. A field that is already numeric is left untouched.
           case 3: //number
             if((beforeType&EditorInfo.TYPE_MASK_CLASS) != EditorInfo.TYPE_CLASS_NUMBER)
             {
               g_justkeyboardChanged = true;
               beforeType &= ~EditorInfo.TYPE_MASK_CLASS;
               beforeType |= EditorInfo.TYPE_CLASS_NUMBER;
               beforeType &= ~EditorInfo.TYPE_MASK_VARIATION;
               g_editText[handle].setInputType(beforeType);
             }
             break;             
             
           }
           // A class change rewrites the text only when masking or the line mode changes with it,
           // so a flag left set here would swallow the user's next edit.
           g_justkeyboardChanged = false;
         }
       });
       return 0;
     }
     
     /***********************************
      * Property Setting 
      **********************************/
   
     @Override
     public int UicSetTextInputProperty_SECURE(final int handle, final boolean isPassword)
     {
       if(g_checkflag[handle]==false) return -1;
       
       runOnUiThread( new Runnable() {
         public synchronized void run() {
           // Secure state is not stored anywhere; it is read back from the view's input type. This
           // runnable therefore compares against the type as it stands on the UI thread.
           int beforeType = g_editText[handle].getInputType();
           if(isPassword)
           {
             // Acts only on a real change, so repeating the same setting leaves the skip flag
             // unset.
             if( UicGetTextInputProperty_SECURE(handle) == 0 )
             {
               // The skip flag is set for text fields, where toggling the password variation
               // rewrites the text once, which is handled as a type switch rather than a user edit.
               if((beforeType&EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_TEXT)
               {
                 g_justSecureChanged = true;
               }
               // The password variation replaces the variation: a URI or email variation ORed
               // with it would be a visible password.
               g_editText[handle].setInputType((beforeType&~EditorInfo.TYPE_MASK_VARIATION)|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
             }
           }
           else
           {
             // For example, an email field of type 0x21 becomes 0x81 when secured, and unsecuring
             // it with keyboard type 2 restores 0x01|0x20 = 0x21.
             if( UicGetTextInputProperty_SECURE(handle) == 1 )
             {
               if((beforeType&EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_TEXT)
               {
                 g_justSecureChanged = true;
               }
               // The class stays, and the variation of the field's keyboard type comes back: URI,
               // email or none.
               int variation = (g_keyboardType[handle] == 1) ? EditorInfo.TYPE_TEXT_VARIATION_URI
                   : (g_keyboardType[handle] == 2) ? EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS : 0;
               g_editText[handle].setInputType((beforeType&~EditorInfo.TYPE_MASK_VARIATION)|variation);
             }
           }
         }
       });
       return 0;
     }
     @Override
     public int UicSetTextInputProperty_FOCUS(final int handle, final boolean isFocused)
     {
       if(g_checkflag[handle]==false) return -1;

       runOnUiThread( new Runnable() {
         public synchronized void run() {
           // Focusing a field that already has focus does nothing. Otherwise it takes focus, which
           // fires its focus listener with code 0, and the keyboard is forced up.
           if(isFocused)
           {
             if(!g_editText[handle].hasFocus())
             {
               g_editText[handle].requestFocus();
               InputMethodManager IMM = (InputMethodManager) mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
               IMM.showSoftInput(g_editText[handle], InputMethodManager.SHOW_FORCED);
             }
           }
           else
           {
             // Unfocusing works by moving focus to the GL view, which fires the field's focus
             // listener with code 1 and clears g_focusededitText. A field without focus is left
             // alone.
             if(g_editText[handle].hasFocus())
             {
               InputMethodManager IMM = (InputMethodManager)mainactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
               IMM.hideSoftInputFromWindow(wrapperView.getWindowToken(), 0);
               wrapperView.requestFocus();
             }
           }
         }
       });
       return 0;
     }
     
     @Override
     public int UicSetTextInputProperty_TEXT_SIZE(final int handle, final int size)
     {
       if(g_checkflag[handle]==false) return -1;
       
       runOnUiThread( new Runnable() {
         public synchronized void run() {
           // The size is in raw pixels, so once this has run, the getter's getTextSize (also in
           // pixels) returns the same number. For example, setting 24 reads back as 24.
           g_editText[handle].setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
         }
       });
       return 0;
     }
     
     @Override
     public Object UicGetTextInputProperty_TEXT(int handle)
     {
       if(g_checkflag[handle]==false) return null;
       
       // g_Text follows the view through the watcher and the TEXT setter, so this returns the last
       // text reported to native code or set by it, without touching the view.
       return g_Text[handle];
     }
     
     @Override
     public int UicGetTextInputProperty_TEXT_LENGTH(int handle)
     {
       if(g_checkflag[handle]==false) return -1;
       
       return g_Text[handle].length();
     }
     @Override
     public int UicGetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(int handle)
     {
       if(g_checkflag[handle]==false) return -1;
       
       // Maps gravity back to the same codes the setter takes; a field with no horizontal bits set,
       // or not built yet on the UI thread, returns -1.
       if(g_editText[handle]==null) return -1;
       switch(g_editText[handle].getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK)
       {
         case Gravity.CENTER_HORIZONTAL:
           return 2;
         case Gravity.LEFT:
           return 3;
         case Gravity.RIGHT:
           return 4;
       }

       return -1;
     }
     @Override
     public int UicGetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(int handle)
     {
       if(g_checkflag[handle]==false) return -1;
       
       if(g_editText[handle]==null) return -1;
       switch(g_editText[handle].getGravity() & Gravity.VERTICAL_GRAVITY_MASK)
       {
         case Gravity.CENTER_VERTICAL:
           return 2;
         case Gravity.TOP:
           return 0;
         case Gravity.BOTTOM:
           return 1;
       }
       
       return -1;
     }
     @Override
     public int[] UicGetTextInputProperty_FRAME(int handle)
     {
       if(g_checkflag[handle]==false) return null;
       
       // Returns the slot's own array, so changes a caller makes to it change the stored frame.
       return g_frameData[handle];
     }
     @Override
     public int UicGetTextInputProperty_TEXT_COLOR(int handle)
     {
       if(g_checkflag[handle]==false) return -1;
       
       // Returns the stored value, not one read from the view.
       return g_TextColor[handle];
     }
     @Override
     public int UicGetTextInputProperty_BACK_COLOR(int handle)
     {
       if(g_checkflag[handle]==false) return -1;
       
       return g_BackColor[handle];
     }
     
     @Override
     public int UicGetTextInputProperty_KEYBOARD_TYPE(int handle)
     {
       if(g_checkflag[handle]==false) return -1;
       
       return g_keyboardType[handle];
     }
     
     @Override
     public int UicGetTextInputProperty_SECURE(int handle)
     {
       if(g_checkflag[handle]==false) return -1;
       
       // Reads the view's current input type, so the answer reflects any SECURE or KEYBOARD_TYPE
       // change only after its UI-thread runnable has run; a field not built yet is not secure.
       if(g_editText[handle]==null) return 0;
       int type = g_editText[handle].getInputType();
       
       // Checks that every bit of the password variation is present in the input type. It answers
       // 1 for secure and 0 otherwise.
       return ((type & EditorInfo.TYPE_TEXT_VARIATION_PASSWORD) == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD)? 1 : 0;
     }
     
     @Override
     public int UicGetTextInputProperty_FOCUS(int handle)
     {
       if(g_checkflag[handle]==false) return -1;
       
       // Reads live focus from the view, so a field still waiting on its creation runnable reports
       // 0.
       return (g_editText[handle]!=null && g_editText[handle].hasFocus()) ? 1 : 0;
     }
     
     @Override
     public int UicGetTextInputProperty_TEXT_SIZE(int handle)
     {
       if(g_checkflag[handle]==false || g_editText[handle]==null) return -1;
       
       // Truncates the view's float size in pixels; for example, 24.7 reads as 24.
       return (int)g_editText[handle].getTextSize();
     }
     
     @Override
     public int UicSetTextInputProperty_PLACEHOLDER(final int handle, String text)
     {
       if(g_checkflag[handle]==false) return -1;
       
       // Stored before the view is updated, so the getter returns the new hint at once. A null
       // hint clears the placeholder.
       g_Hint[handle] = text;
       runOnUiThread( new Runnable() {
         public synchronized void run() {
           g_editText[handle].setHint(g_Hint[handle]);
         }
       });
       return 0;
     }
     
     @Override
     public Object UicGetTextInputProperty_PLACEHOLDER(int handle)
     {
       if(g_checkflag[handle]==false) return null;
       
       return g_Hint[handle];
     }
     
     @Override
     public int UicSetTextInputProperty_KEYBOARD_CAPITALIZATION(final int handle, int type)
     {
       // Capitalization types are 0 none, 1 words, 2 sentences, 3 all characters; anything outside
       // 0..3 is rejected before it is stored.
       if(g_checkflag[handle]==false || type<0 || type>3) return -1;
       
       g_capitalizeType[handle] = type;
       runOnUiThread( new Runnable() {
         public synchronized void run() {
           int beforeType = g_editText[handle].getInputType();
           // All three capitalisation flags are cleared first, so the chosen type replaces any
           // earlier one and type 0 leaves none. Class and variation bits are kept.
           beforeType &= ~(EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS|EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES|EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS);
           switch(g_capitalizeType[handle])
           {
           case 1: beforeType |= EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS;      break;
           case 2: beforeType |= EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES;  break;
           case 3: beforeType |= EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS; break;
           }
           g_editText[handle].setInputType(beforeType);
         }
       });
       return 0;
     }
     
     @Override
     public int UicGetTextInputProperty_KEYBOARD_CAPITALIZATION(int handle)
     {
       if(g_checkflag[handle]==false) return -1;
       
       return g_capitalizeType[handle];
     }
     
     @Override
     public int UicSetTextInputProperty_RETURN_KEY_TYPE(final int handle, int type)
     {
       // Return key types are 0 default, 1 go, 2 next, 3 search, 4 send, 5 done; anything outside
       // 0..5 is rejected before it is stored.
       final int[] imeActions = { EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT,
           EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_DONE };
       if(g_checkflag[handle]==false || type<0 || type>=imeActions.length) return -1;
       
       g_returnKeyType[handle] = type;
       runOnUiThread( new Runnable() {
         public synchronized void run() {
           // setImeOptions replaces all IME options with the single chosen action; for example,
           // type 5 sets IME_ACTION_DONE.
           g_editText[handle].setImeOptions(imeActions[g_returnKeyType[handle]]);
         }
       });
       return 0;
     }
     
     @Override
     public int UicGetTextInputProperty_RETURN_KEY_TYPE(int handle)
     {
       if(g_checkflag[handle]==false) return -1;
       
       return g_returnKeyType[handle];
     }
     
     @Override
     public void setEditTextInputType(int type) {
         // change appearance and input type of Input container
         
         EditText edit = (EditText) findViewById(R.id.userinput);
         TextView textView = (TextView) findViewById(R.id.InputInfoText);

         switch(type) {
         // Type 0 gives a text keyboard with the short-message variation and the general hint.
         // Type 1 gives a numeric keyboard with the phone hint. Other values change nothing.
         case 0:
             edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
             textView.setText(R.string.InfoElse);
             break;
         case 1:
             edit.setInputType(InputType.TYPE_CLASS_NUMBER);
             textView.setText(R.string.InfoTel);
             break;
         }
     }
    

    
    /*******************************************************************************************
     * Input Handling
     ******************************************************************************************/
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Volume keys are left to the framework, which adjusts the music stream chosen in
        // onCreate. Every other key is forwarded to the game before the framework sees it.
        if(keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            wrapperEventHandler.getKeyDown(keyCode);
        }
        
        // Back key inactivate
        if(keyCode == KeyEvent.KEYCODE_BACK) return true;
        
        // All other keys continue to the framework's default handling after the game has seen
        // them.
        return super.onKeyDown(keyCode, event);
        
    }
   
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        
        // Key-ups follow the same forwarding rule, but Back's key-up is not consumed here.
        if(keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            wrapperEventHandler.getKeyUp(keyCode);
        }
        
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The hack check runs whenever the window gains focus, in addition to the one in onResume.
        if (hasFocus && WrapperUtility.isActivateHackApp(mainactivity)) 
        {
            WrapperActivity.mainactivity.finish();
        }
          
        // Queue Event Handling
        if(!FOCUS_CHANGED){
            // While FOCUS_CHANGED is false, a focus change only sets it. Once it is set, every
            // focus change goes on to the branch below.
            FOCUS_CHANGED = true;
        } else {
            wrapperView.queueEvent(new Runnable() {
                public void run() { }
            });

            if (hasFocus) {
                // On regaining focus, states 0 to 2 are passed to native code with the item and
                // error details stored by the purchase helper, then cleared, so each result is
                // reported once. Any other state stays pending for a later focus gain.
                int inAppState = wrapperInAppPurchase.getInAppState();
                switch(inAppState)
                {
                case 0:
                case 1:
                case 2:
                        int inAppItemNumber = wrapperInAppPurchase.getItemNumber();
                        String inAppItemID = wrapperInAppPurchase.getItemID();
                        int inAppErrorValue = wrapperInAppPurchase.getInAppErrorValue();
                        int inAppErrorCode = wrapperInAppPurchase.getInAppErrorCode();
                        WrapperJinterface.callInAppResultCB(inAppState, inAppItemNumber, inAppItemID, inAppErrorValue,inAppErrorCode);
                        wrapperInAppPurchase.clearInAppPurchase();
                        break;
                }
            }
        }
    }

    /**
     * Opens the review page of the store platform this build runs on.
     */
    public void reviewStore(int marketType) {
        platformManager.reviewStore();
    }

    public void httpPost() {
        
        // Runs on its own thread because the HTTP call blocks. The caller gets nothing back, and
        // the response is only logged.
        new Thread() {
            
            public void run() {
            
                try {
                  HttpClient client = new DefaultHttpClient();
                        
                  List<NameValuePair> params = new ArrayList<NameValuePair>();
                  // The form fields are the game index, device id, package name, app type 0,
                  // market, OS type and version, app version, handset model and locale.
                  params.add(new BasicNameValuePair("gameindex", platformManager.getGameIndex()));
                  String udid = (String) WrapperJinterface.GetUDID();
                  params.add(new BasicNameValuePair("udid", udid));
                  params.add(new BasicNameValuePair("appid", getPackageName()));
                  params.add(new BasicNameValuePair("apptype", "0"));
                  params.add(new BasicNameValuePair("targetmarket", platformManager.getMarketName()));
                  params.add(new BasicNameValuePair("ostype", "Android"));
                  String osVersion = (String) WrapperJinterface.GetSystemversion();
                  params.add(new BasicNameValuePair("osversion", osVersion));
                  params.add(new BasicNameValuePair("appversion", platformManager.getVersion()));
                  String model = (String) WrapperJinterface.GetModel();
                  params.add(new BasicNameValuePair("handset", model));
                  String locale = (String) WrapperJinterface.GetLocale();
                  params.add(new BasicNameValuePair("location", locale));

                  long now = System.currentTimeMillis();
                  
                  // The offset at this moment, daylight saving included.
                  long GMTOffsetTime = TimeZone.getDefault().getOffset(now);
                  
                  String dateText = null;
                  // SimpleDateFormat uses the default time zone, so formatting the current instant
                  // gives local wall-clock time.
                  SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                  dateText = sdfNow.format(new Date(now));
                  params.add(new BasicNameValuePair("datelocal", "" + dateText));

                  // Shifting the instant back by the offset makes the same local-zone formatter
                  // print GMT. For example, in a zone nine hours ahead the offset is 32,400,000
                  // ms, and a local 21:00:00 prints as 12:00:00.
                  now = now - GMTOffsetTime;
                  dateText = sdfNow.format(new Date(now));
                  params.add(new BasicNameValuePair("dategmt", "" + dateText));
                  
                  // Encoded as an application/x-www-form-urlencoded body in UTF-8.
                  UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
                  
                  Logger.info(this, params.toString());

                  HttpPost httpPost = new HttpPost("http://boot.example/app/boot/");
                  httpPost.setEntity(entity);
                  
                  HttpResponse response = client.execute(httpPost);
                  
                  Logger.info(this, ">> HttpResponse !! " + response);

                } catch (Exception e) {
                  // Any failure, from encoding through the network call, is only logged, and
                  // nothing is retried.
                  e.printStackTrace();
                  Logger.info(this, ">> Error !!");
                }
            }
            
         }.start();
        
    }
     
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {

        // Returning from the app-circle activity makes the GL view's background fully transparent,
        // set on the UI thread.
        case AppCircleActivity.id:
            
            runOnUiThread(new Runnable() 
            {
                public void run() { wrapperView.setBackgroundColor(0x00000000); }
            });
            
            break;
        }
    }
}
