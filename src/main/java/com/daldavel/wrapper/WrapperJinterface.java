package com.daldavel.wrapper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The Java side of the bridge to the native engine. The renderer drives it (initialize when the
 * GL surface is created, run every frame); the activity calls into the engine through it; the
 * engine and the Java side read the screen, device and shared input values from it.
 */
public class WrapperJinterface {
	/**
	 * Game area: the engine's source size scaled to fit the device screen.
	 */
	public static int DISPLAY_WIDTH = 0;
	public static int DISPLAY_HEIGHT = 0;
	/**
	 * The device screen.
	 */
	public static int REAL_DISPLAY_WIDTH = 0;
	public static int REAL_DISPLAY_HEIGHT = 0;

	/**
	 * Default input box: the text it opens with, and the text it hands back.
	 */
	public static String userInputString = "";
	public static String userInputStringOrigin = "";
	public static boolean IsShowInputControls = false;

	private static WrapperJinterface wrapperJinterface = new WrapperJinterface();

	/**
	 * Static, so the static getters the engine calls can reach them; each must be set before its
	 * first use, or that getter throws NullPointerException.
	 */
	private static Activity activity = null;
	private static GLSurfaceView glView = null;
	private static TelephonyManager telephonyManager = null;
	private static Vibrator vibrator = null;
	private static WifiManager wifiManager = null;

	private WrapperJinterface() {}

	public static WrapperJinterface getInstance() {
		return wrapperJinterface;
	}

	public void setActivity(Activity _activity) {
		activity = _activity;
	}

	public void setGLSurfaceView(GLSurfaceView _glView) {
		glView = _glView;
	}

	public void setTelephonyManager(TelephonyManager _telephonyManager) {
		telephonyManager = _telephonyManager;
	}

	public void setVibrator(Vibrator _vibrator) {
		vibrator = _vibrator;
	}

	public void setWifiManager(WifiManager _wifiManager) {
		wifiManager = _wifiManager;
	}

	/**
	 * Runs each time the GL surface is created: measures the screen, fits the game area into it
	 * and (re)starts the engine on it.
	 */
	public void initialize() {
		// Read on every surface creation, so a rotation in between changes all four sizes.
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		REAL_DISPLAY_WIDTH = dm.widthPixels;
		REAL_DISPLAY_HEIGHT = dm.heightPixels;

		// The smaller factor fits both sides and keeps the aspect ratio. Example: a 480x705 screen
		// and a 320x480 source give min(1.5, 1.46875) = 1.46875, a 470x705 game area.
		float scale = Math.min((float) REAL_DISPLAY_WIDTH / GetOriginSourceWidth(),
				(float) REAL_DISPLAY_HEIGHT / GetOriginSourceHeight());
		// The cast truncates, so the area never exceeds the screen; a zero source side leaves that
		// side at 0.
		DISPLAY_WIDTH = (int) (GetOriginSourceWidth() * scale);
		DISPLAY_HEIGHT = (int) (GetOriginSourceHeight() * scale);

		// The engine gets the fitted size, not the screen size.
		nativeInitialize(DISPLAY_WIDTH, DISPLAY_HEIGHT);
	}

	/**
	 * One frame: the queued input events go to the engine in order, then the engine runs.
	 */
	public void run() {
		WrapperEventHandler eventHandler = WrapperEventHandler.getInstance();
		// The whole queue is drained before nativeRun, so the engine sees this frame's input first
		// and in queue order.
		while (!eventHandler.isEventEmpty()) {
			EventItem item = eventHandler.getEvent();
			nativeEvent(item.type, item.param1, item.param2, item.param3);
		}
		nativeRun();
	}

	public void onPause() {
		nativePause();
	}

	public void onResume() {
		nativeResume();
	}

	public static int GetScreenWidth() {
		return DISPLAY_WIDTH;
	}

	public static int GetScreenHeight() {
		return DISPLAY_HEIGHT;
	}

	public static int GetRealScreenWidth() {
		return REAL_DISPLAY_WIDTH;
	}

	public static int GetRealScreenHeight() {
		return REAL_DISPLAY_HEIGHT;
	}

	public static Object GetModel() {
		return Build.MODEL;
	}

	public static Object GetSystemversion() {
		return Build.VERSION.RELEASE;
	}

	public static Object GetLocale() {
		// Empty string when the default locale has no country.
		return Locale.getDefault().getCountry();
	}

	/**
	 * The device id, or "NULLERROR" when the device gives none.
	 */
	public static Object GetUDID() {
		String udid = null;
		try {
			// Without the phone-state permission this throws SecurityException, which falls
			// through to the fallback below.
			udid = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return udid == null ? "NULLERROR" : udid;
	}

	public static Object GetPhoneNumber() {
		String number = null;
		try {
			number = telephonyManager.getLine1Number();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// Empty string rather than null, so the engine always gets a String.
		return number == null ? "" : number;
	}

	/**
	 * 1 when Wi-Fi is connected, else 0.
	 */
	public static int GetActiveWifi() {
		NetworkInfo info = getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi must be both enabled and connected; getNetworkInfo gives null for a type the
		// device lacks.
		return (wifiManager.isWifiEnabled() && info != null && info.isConnected()) ? 1 : 0;
	}

	public static boolean GetAvailable3gNetwork() {
		NetworkInfo info = getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isConnected();
	}

	private static NetworkInfo getNetworkInfo(int type) {
		// Needs setActivity first.
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getNetworkInfo(type);
	}

	/*
	 * Calls into the engine
	 */
	public static native int GetOriginSourceWidth();
	public static native int GetOriginSourceHeight();
	private static native void nativeInitialize(int width, int height);
	private static native void nativeEvent(int type, int param1, int param2, int param3);
	private static native void nativeRun();
	private static native void nativePause();
	private static native void nativeResume();
	public native void callNativeDownloadProcess();
	public native void callNativeForceStopDownload();
	public native void callNativeDefaultUserInput();
	public native void callNativeUserInput(int cb, int index, int code);
	public static native void callInAppResultCB(int state, int itemNumber, String itemID, int errorValue, int errorCode);
}
