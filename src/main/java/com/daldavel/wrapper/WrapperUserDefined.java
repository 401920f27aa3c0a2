/*
 * Connects the game's native code with Android: local save files in the app's data folder, network
 * state checks, alert dialogs, device and language queries, and the ranking list shown over the
 * game. All state is static, so the singleton instance only exists to receive setActivity. The
 * other methods depend on activity and SaveDataPath being set there first. View changes are posted
 * to the main thread, while server save and load requests run on new threads after setting the
 * hold-event flag on WrapperEventHandler.
 */
package com.daldavel.wrapper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.daldavel.log.Logger;
import com.daldavel.platform.PlatformManager;
import com.daldavel.sliceit.WrapperActivity;
import com.daldavel.sliceit.R;
import com.daldavel.sliceit.ranking.HubRankingManager;
import com.daldavel.sliceit.ranking.RecvRankingData;
import com.daldavel.sliceit.ranking.RecvRankingDataAdapter;
import com.daldavel.sliceit.savedata.HubXmlParser;
import com.samsung.spen.SPenLibrary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class WrapperUserDefined
{
	public static String SaveDataPath;
	/**
	 * Set by setActivity and read by every dialog, network, review and ranking method to reach
	 * system services, views and the UI thread.
	 */
	static WrapperActivity activity = null;
	/**
	 * Read only by the local table's item click listener. showRankingTableLocal sets it to true,
	 * and the global and country tables set it to false.
	 */
	static boolean isShowRankingflg = true;	
	
	/**
	 * Created eagerly and holds no fields of its own. setActivity writes only static fields.
	 */
	private static WrapperUserDefined wrapperUserDefined = new WrapperUserDefined();
	public static WrapperUserDefined getInstance()
	{
		return wrapperUserDefined;
	}

// adbanner start
	public void setActivity( WrapperActivity _activity )
	{
		// For a package named "a.b", the local save files go under "/data/data/a.b", for example
		// "/data/data/a.b/game_info.dat".
		activity = _activity;
		// save data is kept inside the application's data folder
		System.out.println("[devuser]set savadatapath");
		SaveDataPath = "/data/data/" + _activity.getPackageName();
		// Records the wall-clock start in milliseconds.
		startTime = System.currentTimeMillis();
	}
	
	public static int GetAdBannerHeight()
	{
		// always return 0 for disable ad banner
		return 0;
	}
	
	public static void OpenAppCircle(String hookname, int language)
	{
		// Only logs the hook name and language; nothing is opened.
		Logger.info("WrapperUserDefined", "hookname : " + hookname + " language : " + language);			
	}
	
	public static boolean IsValidUDIDForAppCircle()
	{
		// always return false for disable appcircle udid
		return false;
	}
	
	/**
	 * Implemented in the game's native library and called from Java to notify it.
	 */
	public static native void NotExistAppCircleUDID();
	
	public static boolean IsLowSpecDevice()
	{
		// The && binds tighter than ||, so this is true for SDK 6 or lower, or for a screen whose
		// width is 320 or less and whose height is 480 or less. A 320x480 screen is low spec on
		// any SDK, while 320x800 on SDK 8 is not.
		if(Build.VERSION.SDK_INT <= 6 ||
			WrapperJinterface.REAL_DISPLAY_WIDTH <= 320 && WrapperJinterface.REAL_DISPLAY_HEIGHT <= 480)
			return true;
		return false;
	}
	
	public static boolean IsMultiTouch()
	{
		// Reports the event handler's current multi-touch state.
		return WrapperEventHandler.isMultiTouch();
	}
	
	public static void SetMultiTouch(boolean multi)
	{
		// Passes the flag to the event handler, which switches its touch listener.
		WrapperEventHandler.setMultiTouchListener(multi);
	}
	
// adbanner end

//TSTORE LINK
	public static void TstoreReview()
	{
	}
	
	// shows a simple dialog with an OK button; key presses are swallowed
	public static void alertPopup(byte[] title, byte[] message)
	{
		try{
			// Both strings are decoded with the activity's encoding. An unknown encoding throws
			// UnsupportedEncodingException, which the catch below only prints, so no dialog
			// appears.
			final String titleStr = new String(title, activity.TextEncodingType);
			final String messageStr = new String(message, activity.TextEncodingType);
			
			// Dialogs must be built on the UI thread, and this method may be called from the
			// native game thread.
			activity.runOnUiThread(new Runnable()  
			{  
				public void run()  
				{	
					AlertDialog.Builder resultDialog = new AlertDialog.Builder( activity ); 
					resultDialog.setTitle(titleStr); 
					resultDialog.setMessage(messageStr); 
							
					resultDialog.setPositiveButton("OK",new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss(); 
						}
					});
					// Returning true consumes every key, Back included, so the OK button is the
					// only way to close the dialog.
					resultDialog.setOnKeyListener(new DialogInterface.OnKeyListener() 
					{
						 @Override 
						 public boolean onKey(DialogInterface arg0, 
								int keyCode, KeyEvent event) 
						 { 
							 return true; 
						 } 
					});	
					resultDialog.create(); 
					resultDialog.show(); 	  
				} 
			});
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
// morelink start
	public static void MoreGames()
	{	
		// Same behaviour as GotoMoreGames; both go to PlatformManager.
		PlatformManager.getInstance().goMoreGame();
	}
	
	public static void GotoMoreGames()
	{
		PlatformManager.getInstance().goMoreGame();
	}
	
// morelink end

// tstore inapp start
	
	public static int GetDeviceLanguage()
	{
		// Gets the default locale's language name written in English, so a German locale gives
		// "German" whatever the UI language. The result maps to the codes English 1, Japanese 2,
		// German 3, Spanish 4, French 5 and Italian 6.
		String language = Locale.getDefault().getDisplayLanguage( new Locale("en"));
		int ret = 1;
		
		if(language.equalsIgnoreCase("FRANGE") || language.equalsIgnoreCase("FRENCH")){
			ret = 5; // french
		}else if(language.equalsIgnoreCase("GERMAN") || language.equalsIgnoreCase("GERMANY")){
			ret = 3; // german
		}else if(language.equalsIgnoreCase("ITALIAN") || language.equalsIgnoreCase("ITALY")){
			ret = 6; // italian
		}else if(language.equalsIgnoreCase("JAPAN") || language.equalsIgnoreCase("JAPANESE")){
			ret = 2; // japanese
		}else if(language.equalsIgnoreCase("ITALIAN") || language.equalsIgnoreCase("ITALY")){
			ret = 6; // italian
		}else if(language.equalsIgnoreCase("SPAIN") || language.equalsIgnoreCase("SPANISH")){
			ret = 4; // spanish
		}
		else{
			// Any language not matched above, such as "Korean", falls back to the English code 1.
			ret = 1; // english
		}
		
		return ret;
	}
	
	// disable tstore..
	public static boolean SendSMSAgreement(boolean isExistPopup)
	{
		// Returns true whatever isExistPopup holds.
		return true;
	}

	public static native void AgreeSMS();
	
// tstore inapp end

// network start
	public static boolean isConnectNetwork()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE); 
		// getActiveNetworkInfo returns null when there is no default network, for example in
		// airplane mode, and that case reports false.
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();  
       	
		if(netInfo != null) 
		{ 
		   return netInfo.isConnected(); 
		} 	
		return false;
	}
	
	public static boolean isUsableNetwork()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE); 
		// Same check as isConnectNetwork: connected active network gives true, none gives false.
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		if(netInfo != null)
		{
			return netInfo.isConnected();
		}
		return false;
	}
// network end

// savedata start
	public static void RequestSaveData()
	{
		// The hold is set on the calling thread before the worker starts, so events are already
		// held while the request runs. This method is the only one here that clears the hold
		// itself, once the request returns.
		WrapperEventHandler.getInstance().setHoldEvent(true);
		new Thread(new Runnable() 
		{
			public void run()
			{
				// A new parser is made for each request on its own thread, which keeps the network
				// exchange off the UI thread.
				HubXmlParser savedataXmlParser = new HubXmlParser();
				savedataXmlParser.send_type_request_save();
				WrapperEventHandler.getInstance().setHoldEvent(false);
			}
		}).start();
	}
	
	public static void RequestSaveData3()
	{
		// Sets the hold like RequestSaveData but does not clear it in this method.
		WrapperEventHandler.getInstance().setHoldEvent( true );
		new Thread(new Runnable()
		{
			public void run()
			{
				HubXmlParser savedataXmlParser = new HubXmlParser();
				savedataXmlParser.send_type_request_save3();
			}
		}).start();
	}
	
	public static void RequestSaveFileCheck()
	{
		WrapperEventHandler.getInstance().setHoldEvent(true);
		new Thread( new Runnable()
		{
			public void run()
			{
				HubXmlParser savedataXmlParser = new HubXmlParser();
				savedataXmlParser.send_type_request_savedata_check();
			}
		}).start();
	}
	
	public static void RequestLoadData()
	{
		WrapperEventHandler.getInstance().setHoldEvent(true);
		new Thread(new Runnable() 
		{
			public void run()
			{
				HubXmlParser savedataXmlParser = new HubXmlParser();
				savedataXmlParser.send_type_request_load();
			}
		}).start();
	}
	
	public static void RequestLoadDataConfirm()
	{
		WrapperEventHandler.getInstance().setHoldEvent(true);
		new Thread(new Runnable() 
		{
			public void run()
			{
				HubXmlParser savedataXmlParser = new HubXmlParser();
				savedataXmlParser.send_type_request_load_confirm();
			}
		}).start();
	}
	
	public static void RequestDeleteSaveFile()
	{
		File saveFile1 = new File(SaveDataPath + "/game_info.dat");
		File saveFile2 = new File(SaveDataPath + "/game_info_2.dat");
		// delete() returns false for a missing file and the result is ignored, so deleting absent
		// files is silent.
		saveFile1.delete();
		saveFile2.delete();
	}
		
	public static void RequestDelete3SaveFile()
	{
		File saveFile1 = new File( SaveDataPath + "/game_info.dat");
		File saveFile2 = new File( SaveDataPath + "/game_info_2.dat");
		// Same as RequestDeleteSaveFile, but also removes the third slot file.
		File saveFile3 = new File( SaveDataPath + "/game_info_3.dat");
		saveFile1.delete();
		saveFile2.delete();
		saveFile3.delete();
	}
	
	public static void RequestMakeCheckFile()
	{ // writes a marker file into the save data folder
		FileOutputStream File=null;
		byte [] FileBuffer = null;
		
		String str= "";
		
		str += "done";
		
		try 
		{
			// "done" gives four ASCII bytes.
			FileBuffer = str.getBytes("US-ASCII");
		} 
		catch (UnsupportedEncodingException e1) 
		{
			e1.printStackTrace();
		}
		
		try {
			// Opening without append mode truncates any earlier datafile.dat, so the file always
			// holds just those four bytes.
			File = new FileOutputStream(SaveDataPath + "/datafile.dat");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		try {
			File.write(FileBuffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			File.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void RequestDeleteServerSaveFile()
	{
		WrapperEventHandler.getInstance().setHoldEvent(true);
		new Thread(new Runnable() 
		{
			public void run()
			{
				HubXmlParser hubXmlParser = new HubXmlParser();
				hubXmlParser.send_type_request_savedata_delete();
			}
		}).start();
	}
	
	public static void RequestDeleteServerSaveFileNoReason()
	{
		WrapperEventHandler.getInstance().setHoldEvent(true);
		new Thread( new Runnable()
		{
			public void run()
			{
				HubXmlParser hubXmlParser = new HubXmlParser();				
				hubXmlParser.send_type_request_delete_savedata_no_reason();
			}
		}).start();
	}
	
	public static native void NotExistUDIDForNetworkSaveData();
	// writes the upper-cased UDID to user_info.dat
	public static void MakeUDIDFile()
	{
		FileOutputStream File = null;
		try {
			File = new FileOutputStream(SaveDataPath + "/user_info.dat");
			{
				// The UDID is upper-cased before writing, and getBytes uses the platform default
				// charset.
				String strUDID = ((String)WrapperJinterface.GetUDID()).toUpperCase();
				
				byte[] FileBuffer = strUDID.getBytes();
				
				try {
					File.write(FileBuffer);
					File.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
// savedata end

// ranking start
	static native void showDetailPopup( int rank_num );

	public static void setRankingTableSize()
	{
		final float origWidth  		= WrapperJinterface.GetOriginSourceWidth();
		final float origHeight 		= WrapperJinterface.GetOriginSourceHeight();
		final float scaleWidth  	= WrapperJinterface.GetScreenWidth();
		final float scaleHeight 	= WrapperJinterface.GetScreenHeight();
	
		// Maps a layout designed for the source size onto the real screen. With an origin width of
		// 320 and a screen width of 640, WRatio is 2, giving a left margin of 88 and a width of
		// 584. With heights 480 and 720, HRatio is 1.5, giving top 262 and height 343 after the
		// int cast truncates.
		final float WRatio  		= scaleWidth/origWidth;
		final float HRatio  		= scaleHeight/origHeight;
		
		// A zero-delay post on the main looper lets callers on any thread queue view changes.
		// Runnables posted this way run in the order they were posted.
		Handler h = new Handler( activity.getMainLooper() );
		h.postDelayed( new Runnable()
		{
			public void run()
			{
				ListView lvRankingResult			= (ListView)activity.findViewById(R.id.RankingResultTable);
				ViewGroup.MarginLayoutParams mlp	= (ViewGroup.MarginLayoutParams) lvRankingResult.getLayoutParams();
				mlp.leftMargin	= (int) ( 44 * WRatio );
				mlp.topMargin	= (int) ( 175 * HRatio );
				mlp.width		= (int) ( 292 * WRatio );
				mlp.height		= (int) ( 229 * HRatio );
				// Setting the params again makes the list lay itself out with the new margins and
				// size.
				lvRankingResult.setLayoutParams( mlp );
			}
		}, 0 );
	}
	
	public static void showRankingTable()
	{
		Handler h = new Handler( activity.getMainLooper() );
		h.postDelayed( new Runnable()
		{ 
			public void run()
			{
				ListView lvRankingResult = (ListView) activity.findViewById( R.id.RankingResultTable );
				lvRankingResult.setVisibility( View.VISIBLE );
			}
		}, 0 );
	}
	
	public static void hideRankingTable()
	{
		Handler h = new Handler( activity.getMainLooper() );
		h.postDelayed( new Runnable()
		{
			public void run()
			{
				ListView lvRankingResult = (ListView) activity.findViewById( R.id.RankingResultTable );
				// Hiding the table also hides the progress bar, so neither is left showing.
				lvRankingResult.setVisibility( View.GONE );
						
				ProgressBar pbRankingResult = (ProgressBar) activity.findViewById( R.id.RankingResultProgressBar );
				pbRankingResult.setVisibility( View.GONE );
			}
		}, 0 );
	}
	
	public static void showRankingProgressBar()
	{
		Handler h = new Handler( activity.getMainLooper() );
		h.postDelayed( new Runnable()
		{
			public void run()
			{
				ProgressBar pbRankingResult = (ProgressBar) activity.findViewById( R.id.RankingResultProgressBar );
				pbRankingResult.setVisibility( View.VISIBLE );
			}
		}, 0 );
	}
	
	public static void hideRankingProgressBar()
	{
		Handler h = new Handler( activity.getMainLooper() );
		h.postDelayed( new Runnable()
		{
			public void run()
			{
				ProgressBar pbRankingResult = (ProgressBar) activity.findViewById( R.id.RankingResultProgressBar );
				pbRankingResult.setVisibility( View.GONE );
			}
		}, 0 );
	}
	
	/**
	 * Holds the local and received ranking data that the three table methods read.
	 */
	static HubRankingManager hrManager = new HubRankingManager();
	
	public static boolean isVisibleRankingTable()
	{
		// Reads the view directly on the calling thread instead of posting. A show or hide that is
		// still queued is not reflected yet, and both INVISIBLE and GONE give false.
		ListView lvRankingResult = (ListView) activity.findViewById( R.id.RankingResultTable );
		if( lvRankingResult.getVisibility() == View.VISIBLE )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static void showRankingTableLocal()
	{
		Handler h = new Handler( activity.getMainLooper() );
		h.postDelayed( new Runnable()
		{	
			public void run()
			{
				// Set inside the posted runnable, so the flag turns true only when the table is
				// actually filled.
				isShowRankingflg = true;
				
				ListView lvRankingResult = (ListView) activity.findViewById( R.id.RankingResultTable );
				RecvRankingData[] recvRankingDatas = hrManager.getLocalRankingDatas();
				// Each call builds a new adapter from the current local data, replacing the
				// earlier one.
				RecvRankingDataAdapter adapter = new RecvRankingDataAdapter(activity, R.layout.rank_list_row , recvRankingDatas );
				lvRankingResult.setAdapter( adapter );
				
				lvRankingResult.setOnItemClickListener( new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
					{
						if( isShowRankingflg == true )
						{
							 ListView lvRankingResult = (ListView) activity.findViewById( R.id.RankingResultTable );
							 // Passes the zero-based row position to native code, then makes the
							 // list INVISIBLE so it keeps its layout space while the popup shows.
							 showDetailPopup(position);
							 lvRankingResult.setVisibility( View.INVISIBLE );
						}
					}
				});
				lvRankingResult.setVisibility( View.VISIBLE );
							
				ProgressBar pbRankingResult = (ProgressBar) activity.findViewById( R.id.RankingResultProgressBar );
				pbRankingResult.setVisibility( View.GONE );
			}
		}, 0 );
	}
	
	public static void showRankingTableGlobal()
	{
		// Cleared before anything is posted, so a local click listener that is still attached
		// ignores clicks from then on.
		isShowRankingflg = false;
		
		showRankingProgressBar();		

		// Runs on the calling thread. The posted runnable below shows whatever received data
		// hrManager holds when it runs.
		hrManager.sendMyDataForGlobal(); // set Type as global
	
		Handler h = new Handler( activity.getMainLooper() );
		h.postDelayed( new Runnable()
		{
			public void run()
			{
				ListView lvRankingResult = (ListView) activity.findViewById( R.id.RankingResultTable );
				RecvRankingData[] recvRankingDatas = hrManager.getRecivedRankingDatas();
				RecvRankingDataAdapter adapter = new RecvRankingDataAdapter(activity, R.layout.rank_list_row , recvRankingDatas );
				lvRankingResult.setAdapter( adapter );
				
				lvRankingResult.setOnItemClickListener( new AdapterView.OnItemClickListener()
				{
					// An empty listener replaces the local one, so global rows do nothing when
					// tapped.
					public void onItemClick( AdapterView<?> arg0, View view, int position, long id )
					{}
				});
				lvRankingResult.setVisibility( View.VISIBLE );
	
			}
		}, 0 );
		
		// Posted after the table runnable on the same looper, so the bar hides only after the
		// table has been filled.
		hideRankingProgressBar();
	}
	
	public static void showRankingTableCountry()
	{
		isShowRankingflg = false;
		
		showRankingProgressBar();

		// Same sequence as showRankingTableGlobal, but it sends country data.
		hrManager.sendMyDataForCountry();
	
		Handler h = new Handler( activity.getMainLooper() );
		h.postDelayed( new Runnable()
		{
			public void run()
			{
				ListView lvRankingResult = (ListView) activity.findViewById( R.id.RankingResultTable );
				RecvRankingData[] recvRankingDatas = hrManager.getRecivedRankingDatas();
				RecvRankingDataAdapter adapter = new RecvRankingDataAdapter(activity, R.layout.rank_list_row , recvRankingDatas );
				lvRankingResult.setAdapter( adapter );
				
				lvRankingResult.setOnItemClickListener( new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> arg0, View view, int position, long id )
					{}
				});
				lvRankingResult.setVisibility( View.VISIBLE );
			}
		}, 0 );
		
		hideRankingProgressBar();
	}
// ranking end

	public static native void StartGame();	
	
	public static int GetDragInterval()
	{
		// Gives native code the event handler's drag interval.
		return WrapperEventHandler.DRAG_APPROVED_INTERVAL;
	}

	static public native void  clickAdWidget(int type);
	
	public static void YOUR_CUSTOM_FUNCTION()
	{
		// Only prints a line to standard output.
		System.out.println( "THIS IS YOUR_CUSTOM_FUNCTION()!!!!!!" );
	}
	
	public static Object ConvertUTF8ToByte(String str)
	{
		byte[] array = null;
		
		try {
			// ISO-8859-1 maps each character up to U+00FF to one byte, so "é" becomes the single
			// byte 0xE9, and characters above that become '?'. Because every Java platform
			// supports this charset, the catch never runs and the result is not null.
			array = str.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return array;
	}
	
	static public native void  SetAdRectSize(int height, int width);
	
	public static boolean IsUsablePen()
	{
		// Asks the S Pen library whether this device supports the pen.
		return SPenLibrary.isSupportedDevice();
	}

	private static long startTime = 0;
	
	static public void goReviewSite(int marketType)
	{
		// Passes the market type unchanged to the activity's reviewStore.
		activity.reviewStore(marketType);
	}
	
}
