package com.eldavik.appupdater.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's saved settings, as the updater sees them: it clears them before a new version is
 * installed. They are the app's default shared preferences.
 */
public class SharePreferenceUtil {

	private Context mContext;

	public SharePreferenceUtil(Context context) {
		this.mContext = context;
	}

	// 清除保存的全部数据
	public boolean removeAllKey() {
		return PreferenceManager.getDefaultSharedPreferences(mContext).edit().clear().commit();
	}
}
