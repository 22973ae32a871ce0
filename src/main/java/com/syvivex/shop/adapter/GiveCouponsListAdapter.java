/*
 * Shows given coupons as gallery tiles with the same image on each, the coupon name with its given
 * count, and a used-up marker.
 */
package com.syvivex.shop.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.shop.bean.GiveCoupons;

import java.util.List;

public class GiveCouponsListAdapter extends SimpleAdapter<GiveCoupons> {


    public GiveCouponsListAdapter(Context context, List<GiveCoupons> datas) {
        super(context, datas, R.layout.template_index_gallery_goods_item);
    }

    @Override
    public void bindData(BaseViewHolder holder, GiveCoupons item) {
        SimpleDraweeView draweeView = (SimpleDraweeView)holder.getView(R.id.drawee_view);
        draweeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageView viewFlag = (ImageView) holder.getView(R.id.iv_check);
        ImageView  goodsNoneView = (ImageView) holder.getView(R.id.iv_give_goods_none);
        // Every tile loads the same image from a drawable resource URI, scaled with CENTER_INSIDE
        // to fit within the view.
        draweeView.setImageURI(Uri.parse("res://drawable/2130837682"));
        viewFlag.setVisibility(View.GONE);
        // The used-up marker shows when give_count equals use_count as strings, e.g. "2" and "2".
        // The check flag is always hidden.
        if(item.give_count.equals(item.use_count)){
            goodsNoneView.setVisibility(View.VISIBLE);
        }else{
            goodsNoneView.setVisibility(View.GONE);
        }
        holder.getTextView(R.id.tv_goods_name).setText(item.coupons_name+"  x"+item.give_count);
    }


}
