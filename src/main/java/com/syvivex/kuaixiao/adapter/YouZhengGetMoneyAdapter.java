/*
 * Fills one list row per GoodsInfo item with its name, unit price, count, a computed line total
 * and stock text. The item list and context come from EBaseAdapter. createView reuses a recycled
 * row when one is passed in, so findViewById runs once per new row and the views are cached in a
 * ViewHolder stored as the row's tag.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.util.NumberUtil;

import java.util.List;

/**
 * 收款商品列表
 *
 */

public class YouZhengGetMoneyAdapter extends EBaseAdapter<GoodsInfo> {


	public YouZhengGetMoneyAdapter(Context context, List<GoodsInfo> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		GoodsInfo g  = getData(position);
		ViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views cached; otherwise the holder saved in the tag is read back.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.tempelet_youzheng_get_money, null);
			holder = new ViewHolder();
			holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);//商品名称
			holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);//商品价格
			holder.tv_goods_count = (TextView) convertView.findViewById(R.id.tv_goods_count);//商品数量
			holder.tv_goods_total_price = (TextView) convertView.findViewById(R.id.tv_goods_total_price);//商品总价

			holder.tv_goods_stock = (TextView) convertView.findViewById(R.id.tv_goods_stock);//有货没货

			convertView.setTag(holder);
		} else{
			holder = (ViewHolder)convertView.getTag();
		}

		holder.tv_goods_name.setText(g.getGoods_name());
		holder.tv_goods_price.setText(g.getPrice());
		holder.tv_goods_count.setText(g.getGoods_count());
		// Price and count are parsed from text on every bind, e.g. price "12.5" and count "3" give
		// 37.5 before formatting. A null or non-numeric value throws, and nothing here catches it.
		Double totalPrice = Double.parseDouble(g.getPrice()) * Integer.parseInt(g.getGoods_count());
		holder.tv_goods_total_price.setText(""+ NumberUtil.DoubleSave2Point(totalPrice));
		holder.tv_goods_stock.setText(g.getGoods_stock());
		return convertView;
	}


	/**
	 * Holds the five views of one row so a recycled row skips the lookups.
	 */
	static class ViewHolder{
		public TextView tv_goods_name;
		public TextView tv_goods_price;
		public TextView tv_goods_count;
		public TextView tv_goods_total_price;
		public TextView tv_goods_stock;
	}

}
