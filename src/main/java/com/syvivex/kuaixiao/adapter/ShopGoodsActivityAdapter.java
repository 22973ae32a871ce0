/*
 * Lists the goods in a full-cut promotion. Each row shows the goods image, name, price for the
 * customer's grade, seller name and pack size, plus a cart area. Rows are recycled through a
 * ViewHolder. Tapping the cart area hands the row's goods to the hosting
 * ShopGoodsFullCutDetailActivity, so the adapter has to be built with that activity as its
 * context.
 */
package com.syvivex.kuaixiao.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.shop.ShopGoodsFullCutDetailActivity;

import java.util.List;

/**
 * 满减活动列表
 * 
 */
public class ShopGoodsActivityAdapter extends EBaseAdapter<GoodsInfo> {
	public ShopGoodsActivityAdapter(Context context, List<GoodsInfo> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		final GoodsInfo goods = getData(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.template_shop_goods_activity_list, null);
			holder = new ViewHolder();
			holder.txt_goods_name = (TextView) convertView
					.findViewById(R.id.txt_goods_name);
			holder.text_price = (TextView) convertView
					.findViewById(R.id.text_price);
			holder.text_js_cust_name = (TextView) convertView
					.findViewById(R.id.text_js_cust_name);
			holder.txt_goods_guige = (TextView) convertView
					.findViewById(R.id.txt_goods_guige);
			holder.rl_cart = (RelativeLayout) convertView
					.findViewById(R.id.rl_cart);
			holder.draweeView = (SimpleDraweeView) convertView
					.findViewById(R.id.drawee_view);
			holder.txt_goods_guige = (TextView) convertView
					.findViewById(R.id.txt_goods_guige);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image is set when the item has a small image path, and cleared otherwise. The path
		// is appended to a fixed host.
		if (!TextUtils.isEmpty(goods.getImg_details_small1())) {
			String url = Constant.PICTURE_SERVER+goods.getImg_details_small1();
			holder.draweeView.setImageURI(Uri.parse(url));
		} else {
			// Clearing the image matters for recycled rows; without it, a row for goods with no
			// image would keep the previous item's picture.
			holder.draweeView.setImageURI((Uri) null);
		}
		holder.txt_goods_name.setText(goods.getGoods_name());
		// The price shown is per single unit, labelled with the grade name and followed by the
		// unit.
		holder.text_price.setText(goods.getGrade_name() + "价:￥"
				+ goods.getPrice() + "/" + goods.getUnit());// 展示的全部是单价
		holder.text_js_cust_name.setText(goods.getCust_name());
		// Shows the pack size as whole_contains_one, then the unit, a slash and the whole unit;
		// for example, 12 units per carton reads as 12, the unit, "/", the carton unit.
		holder.txt_goods_guige.setText("规格："+goods.getWhole_contains_one()+goods.getUnit()+"/"+goods.getWhole_unit());
		// The listener is replaced on each bind so that a recycled row adds its current goods to
		// the cart, not the goods it showed before. The cast fails if the context is any other
		// activity.
		holder.rl_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ShopGoodsFullCutDetailActivity) context)
						.add_to_cart(goods);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		public SimpleDraweeView draweeView;
		public TextView txt_goods_name;
		public TextView text_price;
		public TextView text_js_cust_name;
		public TextView txt_goods_guige;
		public RelativeLayout rl_cart;
	}

}
