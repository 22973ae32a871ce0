package com.eldavik.appupdater.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Apk helpers for the patch update: the installed apk of a package, version and install.
 */
public class ApkUtil {

	public static int getAppVersionCode(Context context) {
		return AppUtil.getAppVersionCode(context);
	}

	public static String getAppVersionName(Context context) {
		return AppUtil.getAppVersionName(context);
	}

	// 已安装应用的apk文件路径，未安装时为null
	public static String getSourceApkPath(Context context, String packageName) {
		try {
			return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void installApk(Context context, String apkPath) {
		AppUtil.installApk(context, apkPath);
	}
}
