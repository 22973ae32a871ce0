/*
 * Shows download progress in a dialog and, when the download ends, either installs the saved APK
 * or shows the error text. DownloadTask drives it: onPreare builds the dialog and views, so it
 * must run before onChangeProgress, which writes to them. onCompleted closes the dialog, and
 * onCancel reports isCancle to the download loop.
 */
package com.eldavik.appupdater.task;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eldavik.appupdater.R;
import com.eldavik.appupdater.util.AppUtil;

public class APKDownloadListener implements DownloadListener {

	private Context mContext;
	private LayoutInflater inflater;
	private Dialog progressDialog;
	private ProgressBar progressBar;
	private TextView txtProgress;
	/**
	 * Polled before each read in DownloadTask's loop; true stops the download.
	 */
	private Boolean isCancle = false;
	private String apkPath;//安装包地址

	public APKDownloadListener(Context context,String apkPath) {
		this.mContext = context;
		this.apkPath = apkPath;
	}

	/**
	 * Inflates template_upgrade, resets it to 0% and sizes the window to 75% of the display width,
	 * for example 810 px on a 1080 px screen. An outside touch does not close it, but Back still
	 * can, since setCancelable is left at its default.
	 */
	private void initView(){
		inflater = LayoutInflater.from(mContext);
		View layout = inflater.inflate(R.layout.template_upgrade, null);
		txtProgress = (TextView) layout.findViewById(R.id.txt_progress);
		progressBar = (ProgressBar) layout.findViewById(R.id.progressbar);
		txtProgress.setText("当前进度:0%");
		progressBar.setProgress(0);
		progressDialog = new Dialog(mContext);
		progressDialog.setContentView(layout);
		progressDialog.setTitle("强制更新:");
		Window dialogWindow = progressDialog.getWindow();
		WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay(); 
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = (int) (d.getWidth() * 0.75); 
		dialogWindow.setAttributes(p);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	public void onPreare() {
		this.initView();
	}

	@Override
	public void onChangeProgress(int progress) {
		// progress is a percentage from 0 to 100 computed by DownloadTask.
		txtProgress.setText("当前进度:"+progress+"%");
		progressBar.setProgress(progress);
	}

	@Override
	public void onCompleted(boolean result, String errorMsg) {
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
		if(result){
			AppUtil.installApk(mContext, apkPath);
		}else{
			Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCancel() {
		return isCancle;
	}
}
