package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the ListView adapters: holds the context and the rows, and leaves the row view to
 * createView. The list passed in is kept as it is, so the caller and the adapter share it: a caller
 * that changes its list calls notifyDataSetChanged, while the methods here change the shared list
 * and refresh the view themselves.
 */
public abstract class EBaseAdapter<T> extends BaseAdapter {

	protected Context context;

	protected List<T> datas;

	public EBaseAdapter(Context context, List<T> datas) {
		this.context = context;
		this.datas = datas == null ? new ArrayList<T>() : datas;
	}

	/**
	 * Builds or refills the row view for position.
	 */
	public abstract View createView(int position, View convertView, ViewGroup parent);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public T getData(int position) {
		return datas.get(position);
	}

	public List<T> getDatas() {
		return datas;
	}

	/**
	 * Shows list from now on in place of the rows held so far.
	 */
	public void refreshData(List<T> list) {
		datas = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	/**
	 * Appends list after the rows held so far.
	 */
	public void addAll(List<T> list) {
		if (list != null) {
			datas.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends one row.
	 */
	public void addT(T t) {
		datas.add(t);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		datas.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Removes every row.
	 */
	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}

	/**
	 * Removes every row, as clear does.
	 */
	public void clearData() {
		clear();
	}
}
