/*
 * Binds one GoodsInfo to an order-goods row. It loads the big detail image from
 * Constant.PICTURE_SERVER plus its path, or clears the image when the path is empty, then fills
 * name, price per unit, seller name, spec and quantity.
 */
package com.syvivex.shop.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsInfo;

import java.util.List;

public class ShopOrderGoodsAdapter extends SimpleAdapter<GoodsInfo> {

    public ShopOrderGoodsAdapter(Context context, List<GoodsInfo> datas) {
        super(context, datas, R.layout.template_shop_order_goods_list);
    }

    @Override
    public void bindData(BaseViewHolder holder, final GoodsInfo goods) {
        SimpleDraweeView draweeView = (SimpleDraweeView)holder.getView(R.id.drawee_view);
        if (!TextUtils.isEmpty(goods.getImg_details_big())) {
            String url = Constant.PICTURE_SERVER+goods.getImg_details_big();
            draweeView.setImageURI(Uri.parse(url));
        } else {
            draweeView.setImageURI((Uri) null);
        }
        holder.getTextView(R.id.txt_goods_name).setText(goods.getGoods_name());
        // The price shows the plain price over the base unit, for example "3.5/bottle".
        holder.getTextView(R.id.text_price).setText(goods.getPrice()+"/"+goods.getUnit());
        holder.getTextView(R.id.text_js_cust_name).setText(goods.getCust_name());
        // The spec is count per whole unit, base unit, then whole unit, for example
        // "规格：12bottle/box". The quantity below is prefixed with "X".
        holder.getTextView(R.id.txt_goods_guige).setText("规格：" + goods.getWhole_contains_one() + goods.getUnit() + "/" + goods.getWhole_unit());
        holder.getTextView(R.id.txt_goods_count).setText("X" + goods.getGoods_count());
    }
}
