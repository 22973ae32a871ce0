/*
 * Downloads apkUrl to apkPath in the background and reports to a DownloadListener. onPreExecute
 * checks storage, creates saveDir and calls onPreare, or cancels the task. doInBackground streams
 * the body in 1 KB chunks and publishes percentages, which onProgressUpdate forwards on the UI
 * thread. onPostExecute maps SUCCESS or FAIL to onCompleted, and onCancelled disconnects.
 */
package com.eldavik.appupdater.task;

import android.content.Context;
import android.os.AsyncTask;

import com.eldavik.appupdater.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<Void, Integer, Integer>{

	public static final int SUCCESS = 1;
	public static final int FAIL = 0;

	private Context mContext;
	private DownloadListener downloadListener;
	private HttpURLConnection connection;

	private String saveDir;//保存目录
	private String apkPath;//保存地址
	private String apkUrl;//下载地址

	public DownloadTask(Context context,DownloadListener downloadListener,String saveDir,String apkPath,String apkUrl) {
		this.mContext = context;
		this.downloadListener = downloadListener;
		this.saveDir = saveDir;
		this.apkUrl = apkUrl;
		this.apkPath = apkPath;
	}

	//create save dir
	private void mkApkSaveDir(){
		File f = new File(saveDir);
		if(!f.exists()){
			f.mkdirs();
		}
	}

	@Override
	protected void onPreExecute() {
		if(AppUtil.checkSDCard(mContext)){//检测有无存储卡
			this.mkApkSaveDir();//创建保存目录
			downloadListener.onPreare();//下载前(初始化界面)
		}else{
			this.cancel(true);//取消任务
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(this.apkUrl);//基于HttpURLConnection的下载
			this.connection = (HttpURLConnection) url.openConnection();
			is = connection.getInputStream();
			fos = new FileOutputStream(apkPath);
			// This is -1 when the server sends no length; the download still proceeds, but no
			// progress is published.
			int fileLen = connection.getContentLength();
			int temp = 0;
			int progress = 0;
			byte[] buffer = new byte[1024];
			// Asks the listener before each read; when it returns true, the loop ends early.
			while(!downloadListener.onCancel()){
				int len = is.read(buffer);
				if(len==-1){
					break;
				}
				temp+=len;
				if(fileLen>0){
					// The float division keeps the ratio from truncating to 0; 51200 of 102400
					// bytes gives 50.
					progress = (int)(((float)temp/fileLen)*100);
					// Published after every chunk, even when the percentage has not changed.
					this.publishProgress(progress);//进度
				}
				fos.write(buffer, 0, len);
			}
			// Reached at end of stream or when the cancel poll stops the loop.
			fos.flush();
			return SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			try {
				if(fos!=null){
					fos.close();
				}
				if(is!=null){
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return FAIL;
	}

	//进度更新,在UI线程执行
	@Override
	protected void onProgressUpdate(Integer... values) {
		downloadListener.onChangeProgress(values[0]);
	}

	//after doBackground executed
	@Override
	protected void onPostExecute(Integer result) {
		// Only SUCCESS or FAIL can come from doInBackground.
		if(result==SUCCESS){
			downloadListener.onCompleted(true, null);
		}else if(result==FAIL){
			downloadListener.onCompleted(false, "下载失败！请稍后重试");
		}
	}

	@Override
	protected void onCancelled() {
		// Runs on the UI thread after cancellation and closes the connection if it was opened.
		if(connection!=null){
			connection.disconnect();
			connection = null;
		}
	}
}
