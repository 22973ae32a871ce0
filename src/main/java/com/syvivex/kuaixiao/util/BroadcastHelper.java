package com.syvivex.kuaixiao.util;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the app's broadcasts (action names in Constant).
 */
public class BroadcastHelper {

	public static void sendBroadCast(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}

	/**
	 * Sends action with one string extra.
	 */
	public static void sendBroadCast(Context context, String action,
			String key, String value) {
		Intent intent = new Intent(action);
		intent.putExtra(key, value);
		context.sendBroadcast(intent);
	}
}
