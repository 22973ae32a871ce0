package com.syvivex.shop.adapter;

import android.content.Context;

import java.util.List;

/**
 * {@link BaseAdapter} whose rows use the plain {@link BaseViewHolder}.
 */
public abstract class SimpleAdapter<T> extends BaseAdapter<T, BaseViewHolder> {

	public SimpleAdapter(Context context, List<T> datas, int layoutResId) {
		super(context, datas, layoutResId);
	}
}
