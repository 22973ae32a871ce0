package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.Arrays;

/**
 * The jobs offered at a client's shop, one grid cell each, in the order the task screen handles
 * clicks: 0 orders, 1 shop records, 2 sales forecast.
 */
public class ShopTaskAdpter extends EBaseAdapter<String> {

	public ShopTaskAdpter(Context context) {
		super(context, Arrays.asList("实时进销存", "档案处理", "预测销量"));
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
			textView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		textView.setText(getData(position));
		return textView;
	}
}
