/*
 * Builds the shared loading indicator, a ProgressDialog showing "Loading...", which EBaseActivity
 * returns for every dialog request.
 */
package com.syvivex.kuaixiao.ui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class ActivityHelper {
	/**
	 * 创建加载圈
	 */
	public static Dialog createLoadingDialog(Context context) {
		ProgressDialog dlg = new ProgressDialog(context);
		dlg.setMessage("Loading...");
		return dlg;
	}
}
