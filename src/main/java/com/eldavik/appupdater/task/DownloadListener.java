/*
 * Callbacks DownloadTask makes around one download: setup, percentage progress, outcome and a
 * cancel poll.
 */
package com.eldavik.appupdater.task;

public interface DownloadListener {
	void onPreare();//下载前
	void onChangeProgress(int progress);//进度的变化
	void onCompleted(boolean result, String errorMsg);//下载完成
	boolean onCancel();//是否已经被取消了下载
}
