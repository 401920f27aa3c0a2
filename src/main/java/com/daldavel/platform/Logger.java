/*
 * Static logging helpers that write to Android's Log only while the global bLog switch is on. One
 * set takes the tag from an object's class, and the underscore set takes a tag string directly.
 * The critical variants frame the message between two separator lines.
 */
package com.daldavel.platform;

import android.util.Log;

public abstract class Logger {
	/**
	 * Every method checks this switch. PlatformManager.setActivity sets it from the LOG property.
	 */
	public static boolean bLog = true;	 
	
	/**
	 * obj must be non-null. The tag comes from its runtime class, not its value, so passing a
	 * String always yields the tag java.lang.String.
	 */
	public static void Info( Object obj, String msg )		{ if(bLog) Log.i( obj.getClass().getCanonicalName(), msg ); }
	public static void Debug( Object obj, String msg )		{ if(bLog) Log.d( obj.getClass().getCanonicalName(), msg ); }
	public static void Warn( Object obj, String msg )			{ if(bLog) Log.w( obj.getClass().getCanonicalName(), msg ); }	
	public static void Error( Object obj, String msg )		{ if(bLog) Log.e( obj.getClass().getCanonicalName(), msg ); }
	public static void CriticalError( Object obj, String msg )
	{
		if(bLog)
		{
			// The two framing lines are separate Log.e calls with the same tag as the message.
			Log.e( obj.getClass().getCanonicalName(), "====================================================" );
			Log.e( obj.getClass().getCanonicalName(), msg );
			Log.e( obj.getClass().getCanonicalName(), "====================================================" );
		}				
	}
	
	/**
	 * Underscore variants take the tag as given, for callers that have no instance to pass.
	 */
	public static void _Info( String className, String msg )		{ if(bLog) Log.i( className, msg ); }
	public static void _Debug( String className, String msg )		{ if(bLog) Log.d( className, msg ); }
	public static void _Warn( String className, String msg )		{ if(bLog) Log.w( className, msg ); }	
	public static void _Error( String className, String msg )		{ if(bLog) Log.e( className, msg ); }
	public static void _CriticalError( String className, String msg )
	{
		if(bLog)
		{
			Log.e( className, "====================================================" );
			Log.e( className, msg );
			Log.e( className, "====================================================" );
		}				
	}
}
