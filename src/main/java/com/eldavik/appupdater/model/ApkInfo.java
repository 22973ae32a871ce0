/*
 * Holds one update description in private fields. The constructors set them and getters read them,
 * and no setter changes them afterwards.
 */
package com.eldavik.appupdater.model;

/**
 * Version information of the newest apk, as the update server describes it.
 */
public class ApkInfo {

	private String downloadUrl;// 下载地址
	private String versionName;// 版本名
	private String apkSize;// 文件大小
	private int versionCode;// 版本号
	private String apkName;// 文件名
	private String updateLog;// 更新日志
	private String updateDate;// 更新日期
	/**
	 * Stays null when the seven-argument constructor is used, since only the eight-argument
	 * constructor assigns it.
	 */
	private String downloadFixUrl;// 补丁下载地址

	public ApkInfo(String downloadUrl, String versionName, String apkSize, int versionCode, String apkName,
			String updateLog, String updateDate) {
		this.downloadUrl = downloadUrl;
		this.versionName = versionName;
		this.apkSize = apkSize;
		this.versionCode = versionCode;
		this.apkName = apkName;
		this.updateLog = updateLog;
		this.updateDate = updateDate;
	}

	public ApkInfo(String downloadUrl, String versionName, String apkSize, int versionCode, String apkName,
			String updateLog, String updateDate, String downloadFixUrl) {
		// this(...) must come first, so the other constructor sets the seven shared fields before
		// this one adds the patch url.
		this(downloadUrl, versionName, apkSize, versionCode, apkName, updateLog, updateDate);
		this.downloadFixUrl = downloadFixUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getApkSize() {
		return apkSize;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getApkName() {
		return apkName;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public String getDownloadFixUrl() {
		return downloadFixUrl;
	}
}
