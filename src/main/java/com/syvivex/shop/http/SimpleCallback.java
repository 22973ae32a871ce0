/*
 * Base for request callbacks that show no progress view: onBeforeRequest and onResponse do
 * nothing, a network failure toasts a fixed message asking to check the network, and a server or
 * parse error toasts the exception's message.
 */
package com.syvivex.shop.http;

import android.content.Context;

import com.syvivex.shop.utils.ToastUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback without a progress dialog. Failures and server errors are shown as toasts.
 */
public abstract class SimpleCallback<T> extends BaseCallback<T> {

	protected Context mContext;

	public SimpleCallback(Context context) {
		mContext = context;
	}

	@Override
	public void onBeforeRequest(Request request) {
	}

	@Override
	public void onFailure(Request request, Exception e) {
		ToastUtils.show(mContext, "网络请求失败，请检查网络");
	}

	@Override
	public void onResponse(Response response) {
	}

	@Override
	public void onError(Response response, int code, Exception e) {
		ToastUtils.show(mContext, e.getMessage());
	}
}
