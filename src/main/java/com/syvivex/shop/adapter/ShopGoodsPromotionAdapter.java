/*
 * Binds one GoodsInfo to a promotion-list row whose layout is handed to the SimpleAdapter base
 * class by the constructor. bindData first fills the image, name, price, spec and seller text. It
 * then layers the row's state: a seller icon for one fixed customer id, three activity badges
 * driven by "1" flags, a greyed out-of-stock variant when stock is "0", and last a sold-out state
 * when the activity's used count reaches its positive total. Later blocks write to the same views
 * as earlier ones, so the order of these blocks decides what is finally shown.
 */
package com.syvivex.shop.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.util.DensityUtil;

import java.util.List;

public class ShopGoodsPromotionAdapter extends SimpleAdapter<GoodsInfo> {

    public ShopGoodsPromotionAdapter(Context context, List<GoodsInfo> datas) {
        super(context, datas, R.layout.template_shop_goods_promotion_list);
    }

    @Override
    public void bindData(BaseViewHolder holder, final GoodsInfo goods) {
        SimpleDraweeView draweeView = (SimpleDraweeView)holder.getView(R.id.drawee_view);
        // An image is requested only when a small-image path exists, and cleared otherwise. The
        // path is relative and is appended to a fixed host prefix.
        if (!TextUtils.isEmpty(goods.getImg_details_small1())) {
            String url = Constant.PICTURE_SERVER+goods.getImg_details_small1();
            draweeView.setImageURI(Uri.parse(url));
        }else{
            draweeView.setImageURI((Uri) null);
        }
        holder.getTextView(R.id.txt_goods_name).setText(goods.getGoods_name());
        // The label is grade name + "价:￥" + whole price + "/" + whole unit, so grade "VIP", price
        // "12.5" and unit "box" give "VIP价:￥12.5/box".
        holder.getTextView(R.id.text_price).setText(goods.getGrade_name()+"价:￥"+goods.getWhole_price()+"/"+goods.getWhole_unit());
        // The struck-through old price appears only when price and previous price differ as
        // strings, and equals is called on getPrice(), so that value must not be null. Otherwise
        // the text is emptied so a recycled row does not keep another item's figure.
        if(!goods.getPrice().equals(goods.getPrice_yj())) {
            holder.getTextView(R.id.text_price_yj).setText(goods.getWhole_price_yj());
            holder.getTextView(R.id.text_price_yj).getPaint().setStrikeThruText(true);
        }else{
            holder.getTextView(R.id.text_price_yj).setText("");
        }
        holder.getTextView(R.id.text_js_cust_name).setText(goods.getCust_name());
        // The spec is count per whole unit, then base unit, then whole unit, so 24, "bottle" and
        // "box" give "规格：24bottle/box".
        holder.getTextView(R.id.txt_goods_guige).setText("规格：" + goods.getWhole_contains_one() + goods.getUnit() + "/" + goods.getWhole_unit());
        //该店铺的商品显示专属图标
        if("766604178B264D18B34CC10919961405".equals(goods.getCust_id())){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_zy);
                /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, 50, 50);
            holder.getTextView(R.id.txt_goods_name). setCompoundDrawables(drawable, null, null, null);
            // The gap between icon and name is 2dp converted to pixels for the screen density.
            holder.getTextView(R.id.txt_goods_name).setCompoundDrawablePadding(DensityUtil.dip2px(mContext,2f));
        }else{
            holder.getTextView(R.id.txt_goods_name).setCompoundDrawables(null, null, null, null);
        }

        // Each of the three badges is shown for flag "1" and hidden for any other value. Because
        // equals is called on the literal, a null flag also just hides the badge.
        if("1".equals(goods.getIs_goods_promotion())){//全网促销活动
            holder.getImageView(R.id.iv_promotion).setImageResource(R.drawable.activity_promotion);
            holder.getImageView(R.id.iv_promotion).setVisibility(View.VISIBLE);
        }else{
            holder.getImageView(R.id.iv_promotion).setVisibility(View.GONE);
        }

        if("1".equals(goods.getIs_goods_cust_acitvity())){//店铺促销活动
            holder.getImageView(R.id.iv_cut_activity).setImageResource(R.drawable.activity_blue);
            holder.getImageView(R.id.iv_cut_activity).setVisibility(View.VISIBLE);
        }else{
            holder.getImageView(R.id.iv_cut_activity).setVisibility(View.GONE);
        }
        if("1".equals(goods.getIs_goods_give_acitvity())){//店铺限时赠送活动
            holder.getImageView(R.id.iv_give_activity).setImageResource(R.drawable.activity_purple);
            holder.getImageView(R.id.iv_give_activity).setVisibility(View.VISIBLE);
        }else{
            holder.getImageView(R.id.iv_give_activity).setVisibility(View.GONE);
        }
        holder.getTextView(R.id.tv_goods_activity_used_count).setText(goods.getGoods_activity_used_count());
        //库存为0
        if("0".equals(goods.getGoods_stock())){
            holder.getImageView(R.id.iv_no_stock).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.iv_cart).setImageResource(R.drawable.cart_disabled);
            holder.getTextView(R.id.txt_goods_name).setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
            holder.getTextView(R.id.text_price).setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
            holder.getTextView(R.id.txt_goods_guige).setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
            //该店铺的商品显示专属图标
            if("766604178B264D18B34CC10919961405".equals(goods.getCust_id())){
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_zy_dis);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, 50, 50);
                holder.getTextView(R.id.txt_goods_name). setCompoundDrawables(drawable, null, null, null);
                holder.getTextView(R.id.txt_goods_name).setCompoundDrawablePadding(DensityUtil.dip2px(mContext,2f));
            }

            if("1".equals(goods.getIs_goods_promotion())){//全网促销活动
                holder.getImageView(R.id.iv_promotion).setImageResource(R.drawable.activity_promotion_dis);
                holder.getImageView(R.id.iv_promotion).setVisibility(View.VISIBLE);
            }

            if("1".equals(goods.getIs_goods_cust_acitvity())){//店铺促销活动
                holder.getImageView(R.id.iv_cut_activity).setImageResource(R.drawable.activity_cut_dis);
                holder.getImageView(R.id.iv_cut_activity).setVisibility(View.VISIBLE);
            }
            if("1".equals(goods.getIs_goods_give_acitvity())){//店铺限时赠送活动
                holder.getImageView(R.id.iv_give_activity).setImageResource(R.drawable.actvity_give_dis);
                holder.getImageView(R.id.iv_give_activity).setVisibility(View.VISIBLE);
            }
        }

        //活动商品已售完
        if(Integer.parseInt(goods.getGoods_activity_total_count()) == Integer.parseInt(goods.getGoods_activity_used_count())
                && Integer.parseInt(goods.getGoods_activity_total_count())>0  && Integer.parseInt(goods.getGoods_activity_used_count())>0){
            holder.getImageView(R.id.iv_no_stock).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.iv_cart).setImageResource(R.drawable.activity_btn_end);
            // The used-count text is hidden only while sold out. The else branch shows it again
            // because row views are reused.
            holder.getTextView(R.id.tv_goods_activity_used_count).setVisibility(View.GONE);
        }else{
            holder.getTextView(R.id.tv_goods_activity_used_count).setVisibility(View.VISIBLE);
        }


    }
}
