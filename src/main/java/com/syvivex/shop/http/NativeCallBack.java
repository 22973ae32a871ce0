package com.syvivex.shop.http;

import android.app.ProgressDialog;
import android.content.Context;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback that shows the platform's own ProgressDialog while the request runs. Failures and
 * server errors are shown as toasts.
 */
public abstract class NativeCallBack<T> extends SimpleCallback<T> {

	private final ProgressDialog mDialog;

	public NativeCallBack(Context context) {
		super(context);
		mDialog = new ProgressDialog(context);
		mDialog.setMessage("加载中...");
		mDialog.setCancelable(false);
	}

	@Override
	public void onBeforeRequest(Request request) {
		mDialog.show();
	}

	@Override
	public void onFailure(Request request, Exception e) {
		dismissDialog();
		super.onFailure(request, e);
	}

	@Override
	public void onResponse(Response response) {
		dismissDialog();
	}

	private void dismissDialog() {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
