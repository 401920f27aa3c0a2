/*
 * Reports an app installation to a remote endpoint: it builds a JSON description of the device and
 * app, hashes it, Base64-encodes it and posts it as a form field. Either constructor stores the
 * running Activity and makes itself the static result notifier, so one must run before any static
 * reporting method. reportAppDownload sets the app ID, sends with bSMS false, and reports 1 on
 * success or -1 on failure through the notifier. A disconnected network also reports -2 first. In
 * native mode the notifier forwards each code to the native callback. An OK reply sent with bSMS
 * true stores a flag in shared preferences, and getSmsAgreementState reads it back.
 */
package com.daldavel.downcheck;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DownloadCheck implements DownloadCheckNotifier {
	
	private final static int version = 205;							// SDK version
	private static boolean bLog = false;							// SDK log
	private static boolean isNative = false; 						// Native(C++)	
	/**
	 * Shared by every static method and set only by a constructor, so a call made before
	 * construction has no Activity to use.
	 */
	private static Activity activity = null;							// Running Acticity
	private static String appId = "";								// App ID
	private static int TIMEOUT = 3000;								// Timeout value
	/**
	 * Holds the most recently constructed instance; the static reporting paths call it without a
	 * null check.
	 */
	private static DownloadCheckNotifier downloadCheckNotifier = null;	// CallBack
	
	public static native void downloadCheckCallback(int msg);
	public static native void initialize();
	
	/**
	 * Always calls native initialize(), yet leaves isNative at its previous value, so forwarding
	 * results to native code depends on the other constructor.
	 */
	public DownloadCheck(Activity activity) {
		DownloadCheck.activity = activity;
		initialize();
		downloadCheckNotifier = this;
	}
	
	public DownloadCheck(Activity activity, boolean isNative) {
		DownloadCheck.isNative = isNative;
		if (DownloadCheck.isNative) {
			initialize();
		}
		DownloadCheck.activity = activity;
		downloadCheckNotifier = this;
	}
	
	/**
	 * Reads the flag the private sendSMSAgreement writes after an OK reply sent with bSMS true;
	 * the key is the package name plus " smsAgreement", and it defaults to false.
	 */
	public static boolean getSmsAgreementState() {
		SharedPreferences settings = activity.getSharedPreferences("smsAgreement", 0);
		boolean sms = settings.getBoolean(activity.getPackageName() + " smsAgreement", false);
		if (sms == true) {
			LogI("Already sms agreement");
		}
		return sms;
	}
	
	public static int getVersion() {
		return version;
	}
	
	public static void setLog(boolean bSet) {
		bLog = bSet;
	}
	
	public static void setAppID(String appID) {
		LogI("setAppID() - " + "appID : " + appID);
		// Logs the old ID, because the assignment comes after this line.
		LogI(appId);
		appId = appID;
	}
	
	/**
	 * When the network is up but not connected, the notifier gets -2 from the sender and then -1
	 * here.
	 */
	public static boolean reportAppDownload(String appID) {
		appId = appID;
		LogI("reportAppDownload() - " + "appId : " + appId);
		if (sendSMSAgreement(false) == true) {
			LogI("DownloadCheck success!");
			downloadCheckNotifier.onDownloadCheckResult(1);
			return true;
		} else {
			LogI("DownloadCheck failed!");
			downloadCheckNotifier.onDownloadCheckResult(-1);
			return false;
		}
	}
	
	public static boolean sendSMSAgreement(boolean bSMS) {
		LogI("sendSMSAgreement : " + bSMS);
		return sendSMSAgreement(activity, bSMS, appId);
	}
	
	/**
	 * With no active network it returns false without notifying; when the network is not connected
	 * it notifies -2.
	 */
	private static boolean sendSMSAgreement(
			Activity activity, boolean bSMS, String marketAppID) {
		boolean ret = false;
		JSONObject jObject = new JSONObject();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			LogI("networkInfo == null");
			return false;
		} else if (networkInfo.isConnected() == false) {
			LogI("networkInfo.isConnected() false");
			downloadCheckNotifier.onDownloadCheckResult(-2);
			return false;
		} else {
			String sendJson;
			String sendJsonKey;
			try {
				jObject.put("com2usappid", activity.getPackageName());
				String udid = telephonyManager.getDeviceId();
				// A device without an ID is still reported, with a fixed placeholder.
				if (udid == null) {
					udid = "NULLERROR";
				}
				jObject.put("deviceid", udid);
				// Sent as the string "0" or "1", not as a JSON boolean.
				jObject.put("sms", String.valueOf(
						(bSMS == false) ? 0 : 1));
				String temp = telephonyManager.getLine1Number();
				// A null or empty number is sent as ""; numbers outside the two recognised shapes
				// are sent unchanged. For example, "01012345678" (11 chars) becomes
				// "+82-1012345678".
				if (temp == null || temp.equals("")) {
					temp = "";
				} else {
					if (temp.substring(0, 3).equals("+82") && 
							temp.length() >= 12 && temp.length() <= 13) {
						// +82 followed by the number, length 12 or 13: insert '-' after the country code
						temp = temp.substring(0, 3) + "-" + temp.substring(3);
					} else if (temp.substring(0, 2).equals("01") &&
							temp.length() >= 10 && temp.length() <= 11) {
						// Domestic number starting with 01, length 10 or 11: replace leading 0 with "+82-"
						temp = "+82-" + temp.substring(1); 
					}
				}
				jObject.put("mdn", temp);
				String carrier = telephonyManager.getSimOperator();
				if (carrier == null) {
					carrier = "0";
				}
				jObject.put("carrier", carrier);
				jObject.put("devicename", Build.MODEL);
				jObject.put("osversion", Build.VERSION.RELEASE);
				jObject.put("marketappid", marketAppID);
				jObject.put("appversion", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
				// Falls back to "US" when the default locale has no country.
				String locale = Locale.getDefault().getCountry().toUpperCase();
				if (locale == null || locale.length() == 0) {
					locale = "US";
				}
				jObject.put("device_locale", locale);
				locale = telephonyManager.getSimCountryIso().toUpperCase();
				jObject.put("usim_locale", locale);
				String ip = "";
				jObject.put("ip", ip);
				// Formatted in the device's default time zone, and also used in the key string
				// below.
				SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = sdfNow.format(new Date(System.currentTimeMillis()));
				jObject.put("datelocal", time);

				sendJson = jObject.toString();
				// Joins app package, device ID and local time; this string is hashed for a header
				// and is never sent itself.
				sendJsonKey = jObject.getString("com2usappid") 
						+ jObject.getString("deviceid") 
						+ jObject.getString("datelocal");
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			// Both digests are taken over the plain text before Base64 encoding, so they describe
			// the decoded payload and not the form field.
			String verifyResultStr = getHashHex(sendJson.getBytes(), "SHA-1");
			String keyResultStr = getHashHex(sendJsonKey.getBytes(), "SHA-1");

			sendJson = encodeBase64(sendJson);
			if (sendJson == null) {
				return false;
			}
			params.add(new BasicNameValuePair("data", sendJson));
			HttpClient client = null;
			try {
				HttpEntity entityRequest = new UrlEncodedFormEntity(params);
				HttpParams httpClientParams = new BasicHttpParams();
				// Connect and read each get 3000 ms.
				HttpConnectionParams.setConnectionTimeout(httpClientParams, TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpClientParams, TIMEOUT);
				client = new DefaultHttpClient(httpClientParams);
				HttpPost httpPost = new HttpPost("https://s.checkhost.example/common/download_check/v20110419.c2s");
				httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");
				httpPost.addHeader("C2S-Data-Verify", verifyResultStr);
				httpPost.addHeader("C2S-Data-Key", keyResultStr);
				httpPost.setEntity(entityRequest);

				HttpResponse response = client.execute(httpPost);
				HttpEntity entity = response.getEntity();
				String reStr = EntityUtils.toString(entity);
				LogI("Http result : " + reStr);
				// Any reply that does not begin with "OK" leaves ret false.
				if (reStr.substring(0, 2).equals("OK"))
				{
					ret = true;
					if (bSMS == true) {
						SharedPreferences settings = activity.getSharedPreferences("smsAgreement", 0);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean(activity.getPackageName() + " smsAgreement", true).commit();
					}
				}
					
			} catch (Exception e) {
				e.printStackTrace();
				ret = false;
			} finally {
				// The client's connections are released, whatever the reply.
				if (client != null)
					client.getConnectionManager().shutdown();
			}
		}
		return ret;
	}
		
	/**
	 * Writes each digest byte as two lowercase hex digits, so a byte of -1 becomes "ff" and a
	 * SHA-1 result is 40 characters.
	 */
	private static String getHashHex(byte[] targetByte, String hashType) {
		String ret = "";
		byte[] hashKey = getHash(targetByte, hashType);
		for (int i = 0; i < hashKey.length; i++) {
			ret += String.format("%02x", hashKey[i]);
		}
		return ret;
	}
	
	private static byte[] getHash(byte[] data, String type) {
		byte[] ret = null;
		try {
			MessageDigest verify = MessageDigest.getInstance(type);
			verify.update(data);
			ret = verify.digest();
		} catch(Exception e) { 
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Loads the commons-codec Base64 class by reflection and invokes its static
	 * encodeBase64(byte[]); if the class or method is absent it returns null.
	 */
	private static byte[] encodeBase64(byte[] data) {
		byte[] ret = null;
		try {
			Class<?> Base64 = Class.forName("org.apache.commons.codec.binary.Base64");

			Class<?>[] paramTypes  = { byte[].class };
			Method method = Base64.getMethod("encodeBase64", paramTypes);
			ret = (byte[])method.invoke(Base64, new Object[] { data });
		} catch(Exception e) { 
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Encodes the UTF-8 bytes and reads the result back as UTF-8; a failed inner encoding ends in
	 * the catch and returns null, which the sender checks.
	 */
	private static String encodeBase64(String data) {
		String ret = null;
		try {
			ret = new String(encodeBase64(data.getBytes("UTF-8")), "UTF-8");
		} catch(Exception e) { 
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Writes only after setLog(true).
	 */
	public static void LogI(String msg)
	{
		if (bLog)
		{
			Log.i("DownloadCheck", msg);
		}
	}

	@Override
	public void onDownloadCheckResult(int code) {
		LogI("Callback : " + code);
		if (isNative) {
			downloadCheckCallback(code);
		}
	}
}
