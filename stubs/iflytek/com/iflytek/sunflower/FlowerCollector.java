/*
 * Stand-in for iFlytek's usage statistics (an outside analytics service, not rebuilt): events
 * are not sent anywhere.
 */
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

	private FlowerCollector() {
	}

	/** Records nothing: there is no statistics service behind the stand-in. */
	public static void onEvent(Context context, String eventId) {
	}
}
