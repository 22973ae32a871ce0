/*
 * Binds each goods item in a shop activity list to a row with its image, name, grade price, seller
 * name and package spec, plus a cart button. The cart click hands the item to the hosting
 * ShopGoodsFullCutDetailActivity, so the adapter is only usable with that activity as its context.
 */
package com.syvivex.shop.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.shop.ShopGoodsFullCutDetailActivity;

import java.util.List;

/**
 * <文件描述> 店铺活动商品 列表Adapter
 */
public class ShopGoodsActivityAdapter extends SimpleAdapter<GoodsInfo> {

    public ShopGoodsActivityAdapter(Context context, List<GoodsInfo> datas) {
        super(context, datas, R.layout.template_shop_goods_activity_list);
    }

    @Override
    public void bindData(BaseViewHolder holder, final GoodsInfo goods) {

        SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.drawee_view);
        if (!TextUtils.isEmpty(goods.getImg_details_small1())) {
            String imageUrl = Constant.PICTURE_SERVER + goods.getImg_details_small1();
            draweeView.setImageURI(Uri.parse(imageUrl));
        } else {
            draweeView.setImageURI((Uri) null);
        }
        holder.getTextView(R.id.txt_goods_name).setText(goods.getGoods_name());

        // Unit type "2" shows the whole price per whole unit, and "1" shows the single price per
        // unit, each prefixed by the grade name. For example, grade "VIP", price "5" and unit "瓶"
        // give "VIP价:￥5/瓶". Other types leave the price view unset.
        if("2".equals(goods.getGoods_unit_type())){
            holder.getTextView(R.id.text_price).setText(goods.getGrade_name() + "价:￥" + goods.getWhole_price()+"/"+goods.getWhole_unit());
        } else if ("1".equals(goods.getGoods_unit_type())) {
            holder.getTextView(R.id.text_price).setText(goods.getGrade_name() + "价:￥" + goods.getPrice()+"/"+goods.getUnit());
        }
        holder.getTextView(R.id.text_js_cust_name).setText(goods.getCust_name());
        // The spec reads count, unit, then whole unit: 12, "瓶" and "箱" give "规格：12瓶/箱".
        holder.getTextView(R.id.txt_goods_guige).setText("规格：" +goods.getWhole_contains_one()+goods.getUnit()+"/"+goods.getWhole_unit());
        RelativeLayout rl_cart=(RelativeLayout) holder.getView(R.id.rl_cart);
        rl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShopGoodsFullCutDetailActivity)mContext).add_to_cart(goods);
            }
        });

    }
}
