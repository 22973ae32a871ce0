package com.syvivex.kuaixiao.util;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public class Logger {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
