/*
 * Binds each GoodsInfo of the shop goods list into a template_goods_base_list row: a thumbnail
 * loaded from the picture server, a spec line built from three fields, and the goods name.
 */
package com.syvivex.kuaixiao.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

/**
 * 商城商品列表的adapter
 */
public class ShopGoodsAdapter extends SimpleAdapter<GoodsInfo> {
	

	public ShopGoodsAdapter(Context context, List<GoodsInfo> datas) {
		super(context, datas, R.layout.template_goods_base_list);
	}

	@Override
	public void bindData(BaseViewHolder holder, GoodsInfo good) {
		SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.iv_goods_pic);
		// The URL is built before the check, but it is only applied when the image path is
		// non-empty; otherwise the image view is cleared.
		String image_url = Constant.PICTURE_SERVER + good.getImg_details_small1();
		if (!TextUtils.isEmpty(good.getImg_details_small1())) {
			 imageView.setImageURI(Uri.parse(image_url));
		} else {
			 // The (Uri) cast picks the Uri overload of setImageURI, and clearing the image means
			 // a reused row does not show the picture of an earlier item.
			 imageView.setImageURI((Uri) null);
		}
        // The empty string forces string concatenation; for example 12, "瓶" and "箱" give "12瓶/箱".
        String goods_guige = good.getWhole_contains_one()+""+good.getUnit()+"/"+good.getWhole_unit();
        holder.getTextView(R.id.tv_goods_contains_one).setText("规格："+goods_guige);
		holder.getTextView(R.id.tv_gooods_name)
				.setText(good.getGoods_name());
	}
}
