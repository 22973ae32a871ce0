/*
 * Binds each goods category to a single-text row and highlights the selected one.
 */
package com.syvivex.shop.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.shop.bean.JsGoodsType;

import java.util.List;

/**
 * <文件描述> 商品分类列表
 */
public class ShopCategoryAdapter extends SimpleAdapter<JsGoodsType> {
    public ShopCategoryAdapter(Context context, List<JsGoodsType> datas) {
        super(context, datas, R.layout.template_single_text);
    }

    @Override
    public void bindData(BaseViewHolder holder, JsGoodsType goodsType) {
        TextView textView = holder.getTextView(R.id.textView);
        LinearLayout linearLayout=holder.getLinearLayout(R.id.ll_single);
        textView.setText(goodsType.getGoods_type_name());
        // The img_url field acts as the selection flag. "1" enables the text and paints the row
        // AliceBlue, and anything else disables the text and paints the row white. Both branches
        // set both properties, so a recycled row never keeps the other state.
        if ("1".equals(goodsType.getImg_url())) {
            textView.setEnabled(true);
            linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.AliceBlue));
        } else {
            textView.setEnabled(false);
            linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));


        }
    }
}
