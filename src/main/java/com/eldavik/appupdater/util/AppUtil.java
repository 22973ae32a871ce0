/*
 * Reads the running app's own package record and the external storage state, and opens the system
 * installer for an apk file. Both version getters go through getPackageInfo. It turns a failed
 * lookup into null, so each getter falls back to a default instead of throwing.
 */
package com.eldavik.appupdater.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Facts about the running app and the device that the updater needs.
 */
public class AppUtil {

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 ask for the basic package record only, which is enough for versionCode and
			// versionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	// 当前应用的版本号，取不到时为0
	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	// 当前应用的版本名，取不到时为空串
	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	// 是否有可写的存储卡
	public static boolean checkSDCard(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	// 打开系统安装界面安装下载好的apk
	public static void installApk(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// Starting an activity from a context that is not an activity requires a new task, and the
		// caller's context may be of either kind.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
