/*
 * Renders each JsGoodsType with its type name and an image. The image URL is
 * Constant.PICTURE_SERVER followed by img_url, and a bundled placeholder is used when img_url is
 * empty. createView follows the view-holder pattern: a view is inflated and its children cached in
 * a ViewHolder tag only when no convertView is offered, and otherwise the tag is reused.
 */
package com.syvivex.kuaixiao.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.shop.bean.JsGoodsType;

import java.util.List;

public class CategoryThreeTestAdapter extends EBaseAdapter<JsGoodsType> {

	public CategoryThreeTestAdapter(Context context, List<JsGoodsType> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView,ViewGroup parent) {
		JsGoodsType market = getData(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.template_category_child3, null);
			holder = new ViewHolder();
			holder.draweeView = (SimpleDraweeView) convertView.findViewById(R.id.iv_category_child);
			holder.textView= (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(market.getGoods_type_name());
		// The URL is built before the emptiness check but used only when img_url is non-empty,
		// because an empty path would leave just the server prefix.
		String url = Constant.PICTURE_SERVER+market.getImg_url();
		if (!TextUtils.isEmpty(market.getImg_url())) {
			holder.draweeView.setImageURI(Uri.parse(url));
		} else {
			// Setting the placeholder explicitly stops a reused view from keeping an earlier
			// item's image.
			holder.draweeView.setImageResource(R.drawable.loading_img);
		}

		return convertView;
	}
	

	/**
	 * Caches both child views so findViewById runs once per inflated view, not once per bind.
	 */
	static class ViewHolder {
		public SimpleDraweeView draweeView;
		public TextView textView;
	}
}
