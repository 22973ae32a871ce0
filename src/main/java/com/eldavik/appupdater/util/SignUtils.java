/*
 * Reads signing certificates through the package manager, either from an apk file on disk or from
 * an installed package. Each result is reduced to the first signature's text form, giving strings
 * that callers can compare. A missing package, an archive the package manager cannot parse, or an
 * empty signature list returns null.
 */
package com.eldavik.appupdater.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Signatures of an apk file and of an installed package, to check a patched apk before installing.
 */
public class SignUtils {

	// 未安装的apk文件的签名，取不到时为null
	public static String getUninstallApkSignature(Context context, String apkPath) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		return info == null ? null : firstSignature(info.signatures);
	}

	// 已安装应用的签名，取不到时为null
	public static String getInstalledApkSignature(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			return firstSignature(info.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String firstSignature(Signature[] signatures) {
		if (signatures == null || signatures.length == 0) {
			return null;
		}
		return signatures[0].toCharsString();
	}
}
