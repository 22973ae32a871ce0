/*
 * Fills each promoted-goods row with a thumbnail and a price line, and adds a struck-through old
 * price when the current and old prices differ. The unit type picks between the per-unit prices
 * and the whole-package prices.
 */
package com.syvivex.shop.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsInfo;

import java.util.List;

/**
 * <文件描述> 促销商品列表Adapter
 */
public class GoodsPromotionAdapter extends SimpleAdapter<GoodsInfo> {

    public GoodsPromotionAdapter(Context context, List<GoodsInfo> datas) {
        super(context, datas, R.layout.tempelet_image_list_2);
    }

    @Override
    public void bindData(BaseViewHolder viewHoder, GoodsInfo banner) {
        SimpleDraweeView draweeView = (SimpleDraweeView) viewHoder.getView(R.id.sdv_goods);
        // An empty or null path clears the image. Otherwise the relative path is prefixed with
        // the fixed host.
        if (!TextUtils.isEmpty(banner.getImg_details_small1())) {
            String imageUrl = Constant.PICTURE_SERVER + banner.getImg_details_small1();
            draweeView.setImageURI(Uri.parse(imageUrl));
        } else {
            draweeView.setImageURI((Uri) null);
        }

        // is_activity is true only when both price strings are non-empty and parse to different
        // doubles. For example, "8.5" against "10" gives true, while "10" against "10.00" gives
        // false because both parse to 10.0. The comparison always uses the per-unit fields, even
        // for unit type "2".
        boolean is_activity=false;
        if(!TextUtils.isEmpty(banner.getPrice())&&!TextUtils.isEmpty(banner.getPrice_yj())){
            if(Double.parseDouble(banner.getPrice())!=Double.parseDouble(banner.getPrice_yj())) {
                is_activity=true;
            }
        }
        // Unit type "1" shows the per-unit price and unit, and "2" shows the whole price and whole
        // unit. Other values set neither price view.
        if ("1".equals(banner.getGoods_unit_type())) {
            if(!is_activity){
                viewHoder.getTextView(R.id.activity_price).setText("￥" + banner.getPrice() + "/" + banner.getUnit());
                viewHoder.getTextView(R.id.old_price).setVisibility(View.GONE);
            }else {
                viewHoder.getTextView(R.id.activity_price).setText("￥" + banner.getPrice() + "/" + banner.getUnit());
                viewHoder.getTextView(R.id.old_price).setText("￥" + banner.getPrice_yj());
                viewHoder.getTextView(R.id.old_price).setVisibility(View.VISIBLE);

            }
        } else if ("2".equals(banner.getGoods_unit_type())) {
            if(!is_activity){
                viewHoder.getTextView(R.id.activity_price).setText("￥" + banner.getWhole_price() + "/" + banner.getWhole_unit());
                viewHoder.getTextView(R.id.old_price).setVisibility(View.GONE);
            }else {
                viewHoder.getTextView(R.id.activity_price).setText("￥" + banner.getWhole_price() + "/" + banner.getWhole_unit());
                viewHoder.getTextView(R.id.old_price).setText("￥" + banner.getWhole_price_yj());
                viewHoder.getTextView(R.id.old_price).setVisibility(View.VISIBLE);

            }
        }
        // The strike-through is set on the old-price paint on every bind, whether or not that view
        // is visible.
        viewHoder.getTextView(R.id.old_price).getPaint().setStrikeThruText(true);
    }
}
