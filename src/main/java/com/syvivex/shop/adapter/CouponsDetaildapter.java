/*
 * Draws one coupon detail with its amount, spending condition with remaining count and reuse rule,
 * name and validity period, greying the text when the coupon is not usable.
 */
package com.syvivex.shop.adapter;

import android.content.Context;

import com.syvivex.kuaixiao.R;
import com.syvivex.shop.bean.Coupons;

import java.util.List;

public class CouponsDetaildapter extends SimpleAdapter<Coupons.CouponsDetail> {

    public CouponsDetaildapter(Context context, List<Coupons.CouponsDetail> datas) {
        super(context, datas, R.layout.template_conupons_detail);
    }

    @Override
    public void bindData(BaseViewHolder holder, Coupons.CouponsDetail detail) {
        holder.getTextView(R.id.tv_amount).setText("￥" + detail.amount);
        holder.getTextView(R.id.tv_amount).setText("￥"+detail.amount);

        String is_repeat_use="不可重复使用";
        // Only "1" counts as reusable; any other value, null included, keeps the not-reusable
        // text.
        if("1".equals(detail.is_repeat_use)){
            is_repeat_use="可重复使用";
        }
        // With a condition of 100, an amount of 10 and 3 remaining, this reads "满100减10    (3张)
        // " followed by the reuse text.
        holder.getTextView(R.id.tv_condition).setText("满"+ detail.condition_amount+"减"+detail.amount+"    (" + detail.surplus_count + "张)    " + is_repeat_use);

        holder.getTextView(R.id.tv_coupons_name).setText(detail.coupons_name);

        holder.getTextView(R.id.tv_coupons_time).setText(detail.start_time+" ~ "+detail.end_time);

        // Colours are set in both branches so a recycled row never keeps the previous coupon's
        // colours. An unusable coupon is all grey; a usable one has a red amount and black text.
        if(!detail.is_usable){
            holder.getTextView(R.id.tv_amount).setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
            holder.getTextView(R.id.tv_condition).setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
            holder.getTextView(R.id.tv_coupons_name).setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
            holder.getTextView(R.id.tv_coupons_time).setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
        }else{
            holder.getTextView(R.id.tv_amount).setTextColor(mContext.getResources().getColor(R.color.red));
            holder.getTextView(R.id.tv_condition).setTextColor(mContext.getResources().getColor(R.color.black));
            holder.getTextView(R.id.tv_coupons_name).setTextColor(mContext.getResources().getColor(R.color.black));
            holder.getTextView(R.id.tv_coupons_time).setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }
}
