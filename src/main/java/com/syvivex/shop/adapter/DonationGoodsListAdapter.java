/*
 * Shows donation goods as image tiles: the name goes in the price text view, the image loads from
 * the picture server, and the old-price view is hidden.
 */
package com.syvivex.shop.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.shop.bean.DonationGoods;

import java.util.List;

public class DonationGoodsListAdapter extends SimpleAdapter<DonationGoods> {


    public DonationGoodsListAdapter(Context context, List<DonationGoods> datas) {
        super(context, datas, R.layout.tempelet_image_list_2);
    }

    @Override
    public void bindData(BaseViewHolder holder, DonationGoods goods) {
        holder.getTextView(R.id.activity_price).setText(goods.getDonation_goods_name());
        // The name reuses the activity_price view, so its size is set to 14 (sp, the unit TextView
        // uses by default) on every bind.
        holder.getTextView(R.id.activity_price).setTextSize(14);

        SimpleDraweeView draweeView = (SimpleDraweeView)holder.getView(R.id.sdv_goods);
        // The image is loaded only for a non-empty path. Otherwise the view's image is cleared.
        if(!TextUtils.isEmpty(goods.getDonation_goods_imgURL())){
            String url = Constant.PICTURE_SERVER+goods.getDonation_goods_imgURL();
            draweeView.setImageURI(Uri.parse(url));
        } else {
            draweeView.setImageURI((Uri) null);
        }
        // The old-price view from the shared tile layout is hidden on every bind.
        holder.getTextView(R.id.old_price).setVisibility(View.GONE);
    }
}
