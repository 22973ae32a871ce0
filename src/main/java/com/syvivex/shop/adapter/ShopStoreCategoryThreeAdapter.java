/*
 * Binds one JsGoodsType to a third-level store category row, showing only its type name in the
 * single TextView of template_shop_store_category_child3.
 */
package com.syvivex.shop.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.shop.bean.JsGoodsType;

import java.util.List;

public class ShopStoreCategoryThreeAdapter extends SimpleAdapter<JsGoodsType> {

    public ShopStoreCategoryThreeAdapter(Context context, List<JsGoodsType> datas) {
        super(context, datas, R.layout.template_shop_store_category_child3);
    }

    @Override
    public void bindData(BaseViewHolder holder, final JsGoodsType goodsType) {
        TextView textView = holder.getTextView(R.id.textView);
        textView.setText(goodsType.getGoods_type_name());
    }

}
