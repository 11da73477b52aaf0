/*
 * Logs a message at debug level under one fixed tag; a null message is logged as "null".
 */
package com.example.log;

import android.util.Log;

public class LogUtil
{
	private static final String TAG = "LogUtil";

	public static void log(String msg)
	{
		Log.d(TAG, String.valueOf(msg));
	}
}
