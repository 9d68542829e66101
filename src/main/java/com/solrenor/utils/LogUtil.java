/*
 * Wraps android.util.Log with a fixed tag prefix; only the two-argument d obeys DEBUG, which
 * user-type builds tie to Log.isLoggable, while timed d and e always log.
 */
package com.solrenor.utils;

import android.os.Build;
import android.util.Log;

/**
 * Log 开关
 */
public class LogUtil {
	private static final String TAG = "GolfLog ";
	public static boolean DEBUG = Build.TYPE.startsWith("user") ? 
			Log.isLoggable(TAG, Log.DEBUG) : true;
			
	public static void d(String tag, String msg)
	{
		if (DEBUG)
		{
			Log.d(TAG+tag, msg);
		}
	}
	
	public static void d(String tag, String msg, long timePoint)
	{
		Log.d(TAG+tag, "[" + (System.currentTimeMillis() - timePoint) + "]" + msg);
	}
	public static void e(String tag, String msg)
	{
		Log.e(TAG+tag, msg);
	}
	
	
}
