package com.syvivex.kuaixiao.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, in the order they were created. Base activities add themselves in onCreate
 * and remove themselves in onDestroy.
 */
public class ActivityStackUtil {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized void add(Activity activity) {
		activities.add(activity);
	}

	public static synchronized void remove(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every open activity whose class has the given simple name, e.g.
	 * "MarketOrderGoodsActivity".
	 */
	public static synchronized void finishAcitivity(String className) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().getSimpleName().equals(className)) {
				activity.finish();
			}
		}
	}

	/**
	 * Leaves the program by finishing every open activity.
	 */
	public static synchronized void finishProgram() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
