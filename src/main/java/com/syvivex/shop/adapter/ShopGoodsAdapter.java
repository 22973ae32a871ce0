/*
 * Binds each shop goods item to a row with its image, name, monthly sales, price, struck-through
 * original price, seller name, spec, promotion badges and a cart button. A sold-out state, decided
 * from the stock and a virtual-stock flag, switches the row to gray text and disabled icon
 * variants and blocks the cart click. Badges and the activity-price block are hidden at the start
 * of every bind and shown again only for flags set to "1". resetLayout replaces the stored layout
 * id and asks for every row to be rebound.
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
import com.syvivex.shop.ShopGoodsListActivity;

import java.util.List;

/**
 * <文件描述> 店铺商品列表Adapter
 */
public class ShopGoodsAdapter extends SimpleAdapter<GoodsInfo> {
    public ShopGoodsAdapter(Context context, List<GoodsInfo> datas) {
        super(context, datas, R.layout.template_shop_goods_list);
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


        // An empty or null sales volume hides the line. Otherwise it reads, for example, "月销量120件"
        // for 120.
        if (TextUtils.isEmpty(goods.getSales_volume())) {
            holder.getTextView(R.id.text_sales_volume).setVisibility(View.GONE);
        }else{
            holder.getTextView(R.id.text_sales_volume).setText("月销量"+goods.getSales_volume()+"件");
            holder.getTextView(R.id.text_sales_volume).setVisibility(View.VISIBLE);
        }
        // The price line is the grade name, then the whole or single price per the matching unit.
        // Unit types other than "1" and "2" leave this view unset.
        if ("2".equals(goods.getGoods_unit_type())) {

            holder.getTextView(R.id.text_price).setText(goods.getGrade_name() + "价:￥" + goods.getWhole_price() + "/" + goods.getWhole_unit());
        } else if ("1".equals(goods.getGoods_unit_type())) {
            holder.getTextView(R.id.text_price).setText(goods.getGrade_name() + "价:￥" + goods.getPrice() + "/" + goods.getUnit());
        }
        // The original price shows only when the price string differs from the old-price string,
        // compared as text, so "10" and "10.00" count as different. The type "2" branch shows the
        // whole old price, although the check uses the single prices.
        if(!goods.getPrice().equals(goods.getPrice_yj())) {
            if ("2".equals(goods.getGoods_unit_type())) {
                holder.getTextView(R.id.text_cost_price).setText("原价：" + goods.getWhole_price_yj() + "/" + goods.getWhole_unit());
            } else if ("1".equals(goods.getGoods_unit_type())) {
                holder.getTextView(R.id.text_cost_price).setText("原价：" + goods.getPrice_yj() + "/" + goods.getUnit());
            }
            holder.getTextView(R.id.text_cost_price).getPaint().setStrikeThruText(true); //加删除线
            holder.getTextView(R.id.text_cost_price).setVisibility(View.VISIBLE);
        }else{
            holder.getTextView(R.id.text_cost_price).setVisibility(View.GONE);
        }
        holder.getTextView(R.id.text_js_cust_name).setText(goods.getCust_name());
        holder.getTextView(R.id.txt_goods_guige).setText("规格：" + goods.getWhole_contains_one() + goods.getUnit() + "/" + goods.getWhole_unit());

        // Records whether any of the three activity flags is "1". After the branches, it sets the
        // visibility of the activity-price block.
        boolean isShowActivityPirce=false;
        // These resets run before the sold-out split, so each branch only turns badges on. A
        // recycled row therefore never keeps the badges or leading drawable of an earlier item.
        holder.getImageView(R.id.iv_promotion).setVisibility(View.GONE);
        holder.getImageView(R.id.iv_cut_activity).setVisibility(View.GONE);
        holder.getImageView(R.id.iv_give_activity).setVisibility(View.GONE);
        holder.getTextView(R.id.txt_goods_name).setCompoundDrawables(null, null, null, null);
        // Sold out means a stock that parses to 0 together with a virtual-stock flag of "0". A
        // stock of 0 with any other flag still counts as available.
        if (Integer.parseInt(goods.getGoods_stock()) == 0&&"0".equals(goods.getIs_link_virtual_stock())) {

            holder.getImageView(R.id.iv_no_stock).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.iv_cart).setImageResource(R.drawable.cart_disabled);
            holder.getTextView(R.id.txt_goods_name).setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
            holder.getTextView(R.id.text_price).setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
            holder.getTextView(R.id.txt_goods_guige).setTextColor(mContext.getResources().getColor(R.color.gray_text_color));

            // Goods whose seller id equals this fixed id get a leading drawable with 50 by 50
            // pixel bounds, padded by DensityUtil.dip2px(mContext, 2). This branch uses the grayed
            // variant.
            if("766604178B264D18B34CC10919961405".equals(goods.getCust_id())){
                Drawable d = mContext.getResources().getDrawable(R.drawable.icon_zy_dis);
                d.setBounds( 0, 0, 50,50);
                holder.getTextView(R.id.txt_goods_name).setCompoundDrawables(d, null, null, null);
                holder.getTextView(R.id.txt_goods_name).setCompoundDrawablePadding(DensityUtil.dip2px(mContext,2));
            }
            // In the sold-out branch, the three activity badges use their grayed drawables. Each
            // one shown also turns on the activity-price block.
            if("1".equals(goods.getIs_goods_promotion())){
                holder.getImageView(R.id.iv_promotion).setImageResource(R.drawable.activity_promotion_dis);
                holder.getImageView(R.id.iv_promotion).setVisibility(View.VISIBLE);
                isShowActivityPirce=true;
            }
            if("1".equals(goods.getIs_goods_cust_acitvity())){
                holder.getImageView(R.id.iv_cut_activity).setImageResource(R.drawable.activity_cut_dis);
                holder.getImageView(R.id.iv_cut_activity).setVisibility(View.VISIBLE);
                isShowActivityPirce=true;
            }
            if("1".equals(goods.getIs_goods_give_acitvity())){
                holder.getImageView(R.id.iv_give_activity).setImageResource(R.drawable.actvity_give_dis);
                holder.getImageView(R.id.iv_give_activity).setVisibility(View.VISIBLE);
                isShowActivityPirce=true;
            }
        } else {

            // Available rows restore the normal colors and cart icon, since a recycled row may
            // have been grayed.
            holder.getImageView(R.id.iv_no_stock).setVisibility(View.GONE);
            holder.getImageView(R.id.iv_cart).setImageResource(R.drawable.cart_default);
            holder.getTextView(R.id.txt_goods_name).setTextColor(mContext.getResources().getColor(R.color.black));
            holder.getTextView(R.id.text_price).setTextColor(mContext.getResources().getColor(R.color.firebrick));
            holder.getTextView(R.id.txt_goods_guige).setTextColor(mContext.getResources().getColor(R.color.black));


            // Same fixed-seller check as the sold-out branch, but with the normal drawable.
            if("766604178B264D18B34CC10919961405".equals(goods.getCust_id())){
                Drawable d = mContext.getResources().getDrawable(R.drawable.icon_zy);
                d.setBounds( 0, 0, 50,50);
                holder.getTextView(R.id.txt_goods_name).setCompoundDrawables(d, null, null, null);
                holder.getTextView(R.id.txt_goods_name).setCompoundDrawablePadding(DensityUtil.dip2px(mContext,2));

            }


            if("1".equals(goods.getIs_goods_promotion())){
                holder.getImageView(R.id.iv_promotion).setImageResource(R.drawable.activity_promotion);
                holder.getImageView(R.id.iv_promotion).setVisibility(View.VISIBLE);
                isShowActivityPirce=true;
            }
            if("1".equals(goods.getIs_goods_cust_acitvity())){
                holder.getImageView(R.id.iv_cut_activity).setImageResource(R.drawable.activity_blue);
                holder.getImageView(R.id.iv_cut_activity).setVisibility(View.VISIBLE);
                isShowActivityPirce=true;
            }
            if("1".equals(goods.getIs_goods_give_acitvity())){
                holder.getImageView(R.id.iv_give_activity).setImageResource(R.drawable.activity_purple);
                holder.getImageView(R.id.iv_give_activity).setVisibility(View.VISIBLE);
                isShowActivityPirce=true;
            }
        }
        // The block is visible when at least one badge is shown. For example, a promotion flag of
        // "1" alone is enough.
        holder.getView(R.id.ll_price_acivity).setVisibility(isShowActivityPirce?View.VISIBLE:View.GONE);
        holder.getImageView(R.id.iv_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is dropped only when the item is shown as sold out. The add is
                // forwarded only when the host is a ShopGoodsListActivity, and any other context
                // ignores it.
                if (!(Integer.parseInt(goods.getGoods_stock()) == 0&&"0".equals(goods.getIs_link_virtual_stock()))) {
                    if (mContext instanceof ShopGoodsListActivity) {
                        ((ShopGoodsListActivity) mContext).add_cart(goods);
                    }
                }

            }
        });

    }

    /**
     * Stores a new layout id in the inherited field, then notifies that every position from 0 up
     * to the data size has changed so the rows are bound again.
     */
    public void resetLayout(int layoutId) {
        mLayoutResId = layoutId;
        notifyItemRangeChanged(0, getDatas().size());
    }


}
