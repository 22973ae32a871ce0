/*
 * Checks a server for a newer app version and either forces an update or manages hot-fix patch
 * files. checkUpdate starts a background thread that fetches JSON from checkURL, parses it into
 * apkInfo and posts one of four codes to handler, which runs on the thread that created this
 * object. A newer version broadcasts a delete, removes local .apatch files and shows an
 * uncancelable dialog that downloads either a full APK or a diff patch. Otherwise the fix patch is
 * downloaded, loaded or cleared, and failure paths jump to cla and finish the current page.
 */
package com.eldavik.appupdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.eldavik.appupdater.model.ApkInfo;
import com.eldavik.appupdater.task.APKDownloadListener;
import com.eldavik.appupdater.task.DownloadTask;
import com.eldavik.appupdater.util.ApkUtil;
import com.eldavik.appupdater.util.HttpRequestUtil;
import com.eldavik.appupdater.util.NetUtil;
import com.eldavik.appupdater.util.SharePreferenceUtil;

import java.io.File;

import org.json.JSONObject;

/***
 * 带广播的升级管理器：通过广播通知补丁的删除和加载，并提供强制升级功能
 */
public class UpdateManager2 {

	/**
	 * Written by the background thread before a message is posted and read by handler afterwards;
	 * null when the server response was empty.
	 */
	private ApkInfo apkInfo;
	// 检查URL
	private String checkURL;
	private Context mContext;
	// 保存目录
	private String saveDir;

	private AlertDialog mNoticeDialog;
	/**
	 * Defaults to true, so every constructor that lacks this flag shows toasts.
	 */
	private boolean is_toast = true;
	/**
	 * When false, the download button may fetch a diff patch instead of the full APK.
	 */
	private boolean is_apk_url = false;
	/**
	 * When null, loadMainActivity does nothing and the current page stays open.
	 */
	private Class cla;// 需要跳转的页面

	private static final int CHECK_FAIL = 0;
	private static final int CHECK_SUCCESS = 1;
	private static final int CHECK_NO_UPGRADE = 2;
	private static final int CHECK_NET_FAIL = 3;// 网络出错

	static {
		// Runs once on class initialization; if the library cannot be found, an
		// UnsatisfiedLinkError is thrown and the class is unusable.
		System.loadLibrary("ApkPatchLibrary");
	}

	/**
	 * 检查新版本过程
	 * 
	 * @param context
	 * @param cla
	 *            跳转的页面
	 * @param checkURL
	 *            检查地址
	 * @param saveDir
	 *            保存目录
	 */
	public UpdateManager2(Context context, Class cla, String checkURL, String saveDir) {
		mContext = context;
		this.checkURL = checkURL;
		this.saveDir = saveDir;
		this.cla = cla;
		sharePreferenceUtil = new SharePreferenceUtil(context);
	}

	/**
	 * 检查新版本过程
	 * 
	 * @param context
	 * @param cla
	 *            跳转的页面
	 * @param checkURL
	 *            检查地址
	 * @param saveDir
	 *            保存目录
	 * @param is_toast
	 *            是否显示提示文字
	 * 
	 *            is_toast为false 表示只更新并且不提示文字
	 */
	public UpdateManager2(Context context, Class cla, String checkURL, String saveDir, boolean is_toast) {
		mContext = context;
		this.checkURL = checkURL;
		this.saveDir = saveDir;
		this.cla = cla;
		this.is_toast = is_toast;
		sharePreferenceUtil = new SharePreferenceUtil(context);
	}

	/**
	 * 检查新版本过程
	 * 
	 * @param context
	 * @param cla
	 *            跳转的页面
	 * @param checkURL
	 *            检查地址
	 * @param saveDir
	 *            保存目录
	 * @param is_toast
	 *            是否显示提示文字
	 * @param is_apkUrl
	 *            是否直接下载apk地址
	 * 
	 */
	public UpdateManager2(Context context, Class cla, String checkURL, String saveDir, boolean is_toast,
			boolean is_apkUrl) {
		mContext = context;
		this.checkURL = checkURL;
		this.saveDir = saveDir;
		this.cla = cla;
		this.is_toast = is_toast;
		this.is_apk_url = is_apkUrl;
		sharePreferenceUtil = new SharePreferenceUtil(context);
	}

	/**
	 * Leaves cla null, so failure and no-patch paths do not navigate or finish the page.
	 */
	public UpdateManager2(Context context, String checkURL, String saveDir) {
		mContext = context;
		this.checkURL = checkURL;
		this.saveDir = saveDir;

		sharePreferenceUtil = new SharePreferenceUtil(context);

	}

	/**
	 * Returns at once; the result arrives later through handler.
	 */
	public void checkUpdate() {
		if (is_toast) {
			Toast.makeText(mContext, "请稍后，正在检查更新...", Toast.LENGTH_SHORT).show();
		}

		CheckApkVersionThread CAVThread = new CheckApkVersionThread();
		CAVThread.start();
	}

	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * builds this object, normally the UI thread, which the toasts, dialog and activity calls
	 * require.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_FAIL:
				if (is_toast) {
					Toast.makeText(mContext, "从服务器获取更新数据失败", Toast.LENGTH_SHORT).show();
				}
				loadMainActivity();
				break;
			case CHECK_SUCCESS:
				// 有新版本，删除已有补丁并提示升级

				Intent intent = new Intent();
				// Receivers get fix_type=delete before the local .apatch files are removed.
				intent.setAction(Constants.FIX_DOWNLOAD_SUCCESS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra("fix_type", "delete");
				// 将消息发送出去
				mContext.sendBroadcast(intent);
				deleteFixFiles(saveDir);
				showNoticeDialog();
				break;
			case CHECK_NO_UPGRADE:
				if (is_toast) {
					Toast.makeText(mContext, "您现在使用的是最新版本，无需更新", Toast.LENGTH_SHORT).show();
				}
				// apkInfo is null only when the response was empty, so there is no patch
				// information to act on.
				if (apkInfo == null) {
					loadMainActivity();
				} else {
					String onlineUrl = apkInfo.getDownloadFixUrl();

					if (!TextUtils.isEmpty(onlineUrl)) {
						// A patch is downloaded only if no local file carries the URL's last
						// segment as its name; an existing file is loaded through a loadLocal
						// broadcast instead.
						if (isDwonLoadNewFix(onlineUrl)) {
							// 先删除文件夹下面apatch文件
							deleteFixFiles(saveDir);
							// 重新下载补丁
							String apathFileName = onlineUrl.substring(onlineUrl.lastIndexOf("/") + 1);

							String fileSavePath = saveDir + File.separator + apathFileName;
							String url = apkInfo.getDownloadFixUrl();
							APKDownloadListener listener = new APKDownloadListener(mContext, fileSavePath, apkInfo,
									false);
							DownloadTask task = new DownloadTask(mContext, listener, saveDir, fileSavePath, url);
							task.execute();
						} else {
							// 应该加载本地补丁
							Intent intent1 = new Intent();
							intent1.setAction(Constants.FIX_DOWNLOAD_SUCCESS);
							intent1.addCategory(Intent.CATEGORY_DEFAULT);
							intent1.putExtra("fix_type", "loadLocal");
							// 将消息发送出去
							mContext.sendBroadcast(intent1);
						}
					} else {
						// 没有补丁，应该删除所有的补丁文件
						deleteFixFiles(saveDir);
						loadMainActivity();
					}
				}
				break;
			case CHECK_NET_FAIL:
				if (is_toast) {
					Toast.makeText(mContext, "连接服务失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
				loadMainActivity();
				break;

			}
		}
	};

	/**
	 * Builds the forced-update dialog from apkInfo, which CHECK_SUCCESS guarantees is non-null and
	 * newer than the installed version.
	 */
	private void showNoticeDialog() {
		StringBuffer sb = new StringBuffer();
		sb.append("版本号：" + apkInfo.getVersionName() + "\n").append("文件大小：" + apkInfo.getApkSize() + "\n")
				.append("更新日志：\n" + apkInfo.getUpdateLog());
		final int versionCodeDB = apkInfo.getVersionCode();
		final int versionCodeCurrent = ApkUtil.getAppVersionCode(mContext);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("强制更新：").setMessage(sb.toString());
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String url = "";
				String fileSavePath = "";
				if (is_apk_url) {
					fileSavePath = saveDir + File.separator + "jscy.apk";
					url = apkInfo.getDownloadUrl();
				} else {
					// Being more than four versions behind selects the full APK: server 10 and
					// installed 5 gives 5, so the full APK is fetched, while installed 7 gives 3
					// and the patch jscy_3.patch.
					if ((versionCodeDB - versionCodeCurrent) > 4) {
						url = apkInfo.getDownloadUrl();
						fileSavePath = saveDir + File.separator + "jscy.apk";
					} else {
						url = getPatchDownLoadUrl();
						fileSavePath = saveDir + File.separator + "jscy.patch";
					}
				}

				// Guards against an empty URL; preferences are cleared only when a download
				// actually starts.
				if (!"".equals(url) && !"".equals(fileSavePath)){
					sharePreferenceUtil.removeAllKey();
					// The listener always receives the APK path as well, even when a patch file is
					// being downloaded.
					String new_apk_path = saveDir + File.separator + "jscy.apk";
					APKDownloadListener listener = new APKDownloadListener(mContext, fileSavePath, new_apk_path,
							apkInfo);
					DownloadTask task = new DownloadTask(mContext, listener, saveDir, fileSavePath, url);
					task.execute();
				}
				dialog.dismiss();

			}
		});
		// Declining a forced update closes the current Activity, which requires mContext to be
		// one.
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				((Activity) mContext).finish();
			}
		});
		mNoticeDialog = builder.create();
		// With both disabled, only the two buttons can close the dialog.
		mNoticeDialog.setCanceledOnTouchOutside(false);
		mNoticeDialog.setCancelable(false);
		mNoticeDialog.show();

	}

	/**
	 * Derives the patch URL from the APK download URL's folder and the version gap: a URL ending
	 * in /app/x.apk, new code 12 and installed 10 give /app/jscy_2.patch. Returns an empty string
	 * when the installed version is not older, and needs a slash in downloadUrl.
	 */
	private String getPatchDownLoadUrl() {
		String s = "";
		int newCode = apkInfo.getVersionCode();
		int currentCode = ApkUtil.getAppVersionCode(mContext);
		String apk_url = apkInfo.getDownloadUrl();
		String patch_dir = apk_url.substring(0, apk_url.lastIndexOf("/"));
		if (newCode > currentCode) {
			int patchCode = newCode - currentCode;
			s = patch_dir + "/" + "jscy_" + (patchCode) + ".patch";
		}

		return s;
	}

	/**
	 * Assigned in every constructor, so it is non-null whenever the dialog runs.
	 */
	private SharePreferenceUtil sharePreferenceUtil = null;

	/**
	 * 删除文件夹下面的全部补丁文件
	 * 
	 * @param folderPath
	 *            文件路径
	 */
	private void deleteFixFiles(String folderPath) {
		// Only names ending in .apatch are removed; the .apk and .patch downloads in the same
		// folder are left alone, and a missing folder is ignored.
		File myFolderPath = new File(folderPath);
		if (myFolderPath.exists()) {
			File[] tempList = myFolderPath.listFiles();

			for (int i = 0; i < tempList.length; i++) {
				File temp = tempList[i];
				if (temp.getName().endsWith(".apatch")) {
					temp.delete();
				}
			}
		}

	}

	/**
	 * 是否当前下载是新补丁，如果是true，则删除之前，重新下载覆盖， 如果不是新的，就直接加载该文件
	 * 
	 * @param onlineUrl
	 *            补丁在线地址
	 * @return 本地不存在该补丁文件时返回true
	 */
	private boolean isDwonLoadNewFix(String onlineUrl) {
		// An empty URL yields false, meaning nothing to download.
		boolean is_new_fix = false;
		if (!TextUtils.isEmpty(onlineUrl)) {
			String apathFileName = onlineUrl.substring(onlineUrl.lastIndexOf("/") + 1);
			java.io.File file = new java.io.File(saveDir + File.separator + apathFileName);
			// 如果文件存在，直接加载补丁文件
			if (file.exists()) {
				is_new_fix = false;
			} else {
				// 下载覆盖
				is_new_fix = true;
			}
		}
		return is_new_fix;
	}

	// 跳转到指定页面并结束当前页面
	private void loadMainActivity() {
		// Finishing casts mContext to Activity, so callers passing cla must supply an Activity
		// context.
		if (cla != null) {
			Intent intent = new Intent(mContext, cla);
			mContext.startActivity(intent);
			((Activity) mContext).finish();
		}
	}

	/***
	 * 解析服务器返回的版本信息
	 * 
	 * @param upInfoStr
	 *            服务器返回的JSON
	 * @return 版本信息，内容为空时返回null
	 */
	private ApkInfo getApkInfo(String upInfoStr) throws Exception {
		// Every key is required; a missing key throws JSONException, which the thread turns into
		// CHECK_FAIL.
		ApkInfo apk = null;
		if (!TextUtils.isEmpty(upInfoStr)) {
			JSONObject jsonObj = new JSONObject(upInfoStr);

			String versionName = jsonObj.getString("versionName");
			int versionCode = jsonObj.getInt("versionCode");
			String updateDate = jsonObj.getString("updateDate");
			String downloadUrl = jsonObj.getString("downloadUrl");
			String apkName = jsonObj.getString("apkName");
			String updateLog = jsonObj.getString("updateLog");
			String apkSize = jsonObj.getString("apkSize");
			String downloadFixUrl = jsonObj.getString("downloadFixUrl");
			// A JSON null comes back from getString as the text null; mapping it to an empty
			// string sends the handler down its no-patch branch.
			if ("null".equals(downloadFixUrl)) {
				downloadFixUrl = "";
			}
			apk = new ApkInfo(downloadUrl, versionName, apkSize, versionCode, apkName, updateLog, updateDate,
					downloadFixUrl);

		}
		return apk;
	}

	// 比较版本
	private boolean checkApkVersion() {
		// Strictly less than, so an equal version code counts as no upgrade.
		int appVersion = ApkUtil.getAppVersionCode(mContext);
		return appVersion < apkInfo.getVersionCode();
	}

	class CheckApkVersionThread extends Thread {
		@Override
		public void run() {
			// Without connectivity no request is made.
			if (!NetUtil.isConnect(mContext)) {
				handler.sendEmptyMessage(CHECK_NET_FAIL);
				return;
			}
			// An empty response makes apkInfo null and reports CHECK_NO_UPGRADE, whereas malformed
			// JSON reports CHECK_FAIL.
			String response = HttpRequestUtil.request(checkURL, null);

			try {
				apkInfo = getApkInfo(response);

				if (apkInfo != null && checkApkVersion()) {

					// 需要更新下载
					handler.sendEmptyMessage(CHECK_SUCCESS);
				} else {
					// 不需要下载
					handler.sendEmptyMessage(CHECK_NO_UPGRADE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(CHECK_FAIL);
			}

		}

	}
}
