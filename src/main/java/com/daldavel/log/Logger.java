package com.daldavel.log;

import android.util.Log;

/**
 * Static-only logging gate over android.util.Log; every method drops its message unless bLog is
 * true, which it is not until setLogEnabled(true) is called.
 */
public abstract class Logger {
	/**
	 * Check to be or not to use Logger
	 */
	public static boolean bLog = false;

	/**
	 * set Logger Enabled flag
	 * @param _log : if true use Logger, false not use Logger
	 */
	public static void setLogEnabled(boolean _log) {
		// Plain static write with no synchronization, so another thread may briefly keep seeing
		// the old value.
		bLog = _log;
	}
	
	/**
	 * process Logger with Log.i
	 * @param tag : TAG. in general, class name
	 * @param msg : Log message
	 */
	public static void info(String tag, String msg) {
		if(bLog) {
			Log.i(tag, msg);
		}
	}
	
	/**
	 * process Logger with Log.i, tagged with the class name of obj
	 */
	public static void info(Object obj, String msg) {
		info(obj.getClass().getName(), msg);
	}
	
	/**
	 * process Logger with Log.d
	 * @param tag : TAG. in general, class name
	 * @param msg : Log message
	 */
	public static void debug(String tag, String msg) {
		if(bLog) {
			Log.d(tag, msg);
		}
	}
	
	/**
	 * process Logger with Log.w
	 * @param tag : TAG. in general, class name
	 * @param msg : Log message
	 */
	public static void warn(String tag, String msg) {
		if(bLog) {
			Log.w(tag, msg);
		}
	}
	
	/**
	 * process Logger with Log.e
	 * @param tag : TAG. in general, class name
	 * @param msg : Log message
	 */
	public static void error(String tag, String msg) {
		if(bLog) {
			Log.e(tag, msg);
		}
	}
	
	/**
	 * Same as error, but the message is framed by separator lines, all three at Log.e level.
	 */
	public static void fatalError(String tag, String msg) {
		if(bLog) {
			Log.e(tag, "====================================================");
			Log.e(tag, msg);
			Log.e(tag, "====================================================");
		}
	}	
}
