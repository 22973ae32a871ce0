package com.syvivex.shop.http;

import android.content.Context;

import dmax.dialog.SpotsDialog;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback that shows a SpotsDialog, with an optional message, while the request runs.
 * Failures and server errors are shown as toasts.
 */
public abstract class SpotsCallBack<T> extends SimpleCallback<T> {

	private final SpotsDialog mDialog;

	public SpotsCallBack(Context context) {
		super(context);
		mDialog = new SpotsDialog(context);
	}

	public SpotsCallBack(Context context, String message) {
		super(context);
		mDialog = new SpotsDialog(context, message);
	}

	private void showDialog() {
		mDialog.show();
	}

	private void dismissDialog() {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onBeforeRequest(Request request) {
		showDialog();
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
}
