/*
 * Checks a server for a newer version of the app on a background thread, then reacts on the
 * handler's thread. CheckApkVersionThread requests checkURL, parses the JSON reply into apkInfo,
 * compares its versionCode with the installed one and posts one of four status codes to handler.
 * On CHECK_SUCCESS the handler shows a non-cancelable dialog whose download button starts a
 * DownloadTask reporting to an APKDownloadListener. Every other outcome shows an optional toast,
 * then starts the activity class cla if one was given. apkInfo is written by the thread and read
 * later by the dialog, so the message hand-off orders the two.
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
import com.eldavik.appupdater.util.AppUtil;
import com.eldavik.appupdater.util.HttpRequestUtil;
import com.eldavik.appupdater.util.NetUtil;
import com.eldavik.appupdater.util.SharePreferenceUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class UpdateManager {
	/**
	 * Status codes posted from CheckApkVersionThread; each one selects one case in
	 * handler.handleMessage.
	 */
	private static final int CHECK_FAIL = 0;
	private static final int CHECK_SUCCESS = 1;
	private static final int CHECK_NO_UPGRADE = 2;
	private static final int CHECK_NET_FAIL = 3;

	private String checkURL;// 检查用户更新接口地址
	private String saveDir;// 下载文件保存的路径
	private ApkInfo apkInfo;// 封装服务器获取的下载信息
	/**
	 * When false, every toast in this class is suppressed; only the five-argument constructor can
	 * set it.
	 */
	private boolean is_toast = true;// 是否显示提示
	private AlertDialog mNoticeDialog;// 更新提示框
	private Context mContext;// 使用的Activity
	private SharePreferenceUtil sharePreferenceUtil = null;//管理Android中的轻型数据存储
	/**
	 * Activity launched by loadMainActivity after a failed or no-upgrade check; left null by the
	 * three-argument constructor, in which case nothing is launched and the current screen stays.
	 */
	private Class cla;

	/**************************** 省略is_toast的构造 ****************************************/
	public UpdateManager(Context mContext, Class cla,String checkURL,String saveDir) {
		this.mContext = mContext;
		this.checkURL = checkURL;
		this.saveDir = saveDir;
		this.cla = cla;
		this.sharePreferenceUtil = new SharePreferenceUtil(mContext);
	}

	/**************************** 全部属性构造 ****************************************/
	public UpdateManager(Context mContext, Class cla,String checkURL,String saveDir,boolean is_toast) {
		this.mContext = mContext;
		this.checkURL = checkURL;
		this.saveDir = saveDir;
		this.cla = cla;
		this.is_toast = is_toast;
		this.sharePreferenceUtil = new SharePreferenceUtil(mContext);
	}

	/**************************** 省略cla的更新 ****************************************/
	public UpdateManager(Context mContext,String checkURL,String saveDir) {
		this.mContext = mContext;
		this.checkURL = checkURL;
		this.saveDir = saveDir;
		this.sharePreferenceUtil = new SharePreferenceUtil(mContext);
	}

	/**
	 * Returns at once and the result arrives later through handler; the toast needs the calling
	 * thread to have a Looper, normally the UI thread.
	 */
	public void checkUpdate(){
		if(is_toast){
			Toast.makeText(mContext, "请稍后，正在检查更新...", Toast.LENGTH_SHORT).show();
		}
		CheckApkVersionThread checkApkVersionThread = new CheckApkVersionThread();
		checkApkVersionThread.start();
	}

	class CheckApkVersionThread	extends Thread{//开启线程去服务器对比
		@Override
		public void run(){
			// Checking connectivity first gives a distinct network message; the thread ends right
			// after posting CHECK_NET_FAIL.
			boolean isConnect = NetUtil.isConnect(mContext);
			if(!isConnect){
				handler.sendEmptyMessage(CHECK_NET_FAIL);
				return;
			}
			String res = HttpRequestUtil.request(checkURL, null);//请求服务器
			try {
				// Kept in a field so showNoticeDialog, running later on the handler's thread, can
				// read it.
				apkInfo = getApkInfo(res);//解析apk信息
				if(apkInfo!=null){
					boolean isUpdate = checkApkVersion();
					if(isUpdate){
						handler.sendEmptyMessage(CHECK_SUCCESS);//服务器有新版本,弹出更新框
					}else{
						handler.sendEmptyMessage(CHECK_NO_UPGRADE);//当前已经是最新版本
					}
				}else{
					// An empty reply makes getApkInfo return null, which is treated as already up
					// to date rather than as a failure.
					handler.sendEmptyMessage(CHECK_NO_UPGRADE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(CHECK_FAIL);
			}
		}
	}

	private void showNoticeDialog() {//异步下载弹出版本更新
		StringBuffer sb = new StringBuffer();
		sb.append("版本号：" + apkInfo.getVersionName() + "\n").append(
				"文件大小：" + apkInfo.getApkSize() + "\n").append(
				"更新日志：\n" + apkInfo.getUpdateLog());
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("强制更新：").setMessage(sb.toString());
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String savePath = saveDir+File.separator+apkInfo.getApkName();
				// Downloads only when the URL ends with ".apk" and the target path stays inside
				// saveDir once resolved; for example an apkName of "../x.apk" resolves outside and
				// is rejected, and the dialog simply closes.
				if(apkInfo.getDownloadUrl().endsWith(".apk") && isInSaveDir(savePath)){
					sharePreferenceUtil.removeAllKey();
					APKDownloadListener downloadListener = new APKDownloadListener(mContext, savePath);
					DownloadTask downloadTask = new DownloadTask(mContext, downloadListener, saveDir, savePath,apkInfo.getDownloadUrl());//异步URL下载task
					downloadTask.execute();
				}
				dialog.dismiss();
			}
		});
		// Declining closes the dialog and finishes the hosting Activity, so mContext must be an
		// Activity.
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				((Activity)mContext).finish();
			}
		});
		mNoticeDialog = builder.create();
		// Together with setCancelable(false), neither an outside touch nor the back key closes the
		// dialog; the user has to pick a button.
		mNoticeDialog.setCanceledOnTouchOutside(false);
		mNoticeDialog.setCancelable(false);
		mNoticeDialog.show();
	}

	/**
	 * Both paths are made canonical so ".." segments collapse before the prefix test; the trailing
	 * separator keeps a base of "/sd/app" from matching "/sd/apple/x.apk". If resolving fails it
	 * returns false, which blocks the download.
	 */
	private boolean isInSaveDir(String path) {
		try {
			String base = new File(saveDir + File.separator).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Only finishes the Activity when the dialog is actually on screen; otherwise it does nothing.
	 */
	public void cancleNoticeDialog(){//取消提示框并关闭当前Activity
		if(mNoticeDialog!=null && mNoticeDialog.isShowing()){
			mNoticeDialog.dismiss();
			((Activity)mContext).finish();
		}
	}

	/**
	 * Created in a field initializer, so it binds to the Looper of the thread that constructs
	 * UpdateManager; the dialogs and toasts below need that thread to be the UI thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_SUCCESS://当前版本可以升级
				showNoticeDialog();
				break;
			case CHECK_FAIL:
				if(is_toast){
					Toast.makeText(mContext, "从服务器获取更新数据失败", Toast.LENGTH_SHORT).show();
				}
				loadMainActivity();
				break;
			case CHECK_NO_UPGRADE:
				if(is_toast){
					Toast.makeText(mContext, "您现在使用的是最新版本，无需更新", Toast.LENGTH_SHORT).show();
				}
				loadMainActivity();
				break;
			case CHECK_NET_FAIL:
				if(is_toast){
					Toast.makeText(mContext, "连接服务失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
				loadMainActivity();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Does nothing when cla is null; otherwise it starts cla and finishes the current Activity so
	 * that Back does not return to it.
	 */
	private void loadMainActivity(){
		if(cla!=null){
			Intent intent = new Intent(mContext,cla);
			mContext.startActivity(intent);
			((Activity)mContext).finish();
		}
	}

	//解析Json数据
	private ApkInfo getApkInfo(String res) throws Exception{
		// Returns null only for a null or empty reply; every key is required, and getString or
		// getInt throws JSONException when one is missing, which propagates to run().
		ApkInfo apk = null;
		if(!TextUtils.isEmpty(res)){
			JSONObject jsonobject = new JSONObject(res);
			String versionName = jsonobject.getString("versionName");
			int versionCode = jsonobject.getInt("versionCode");
			String updateDate = jsonobject.getString("updateDate");
			String downloadUrl = jsonobject.getString("downloadUrl");
			String apkName = jsonobject.getString("apkName");
			String updateLog = jsonobject.getString("updateLog");
			String apkSize = jsonobject.getString("apkSize");
			apk = new ApkInfo(downloadUrl,versionName,apkSize,versionCode,apkName,updateLog,updateDate);
		}
		return apk;
	}

	//检查是否要更新
	private boolean checkApkVersion() {
		// A strict comparison: with 5 installed, a server code of 6 returns true, while 5 or lower
		// returns false.
		int appVersionCode = AppUtil.getAppVersionCode(mContext);
		if (appVersionCode < apkInfo.getVersionCode()) {
			return true;
		} else {
			return false;
		}
	}
}
