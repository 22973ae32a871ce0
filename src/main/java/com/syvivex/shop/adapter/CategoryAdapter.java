/*
 * Shows first-level goods types as a list of single text rows, highlighting the row whose id
 * equals the application-wide current first-level type id.
 */
package com.syvivex.shop.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.shop.bean.JsGoodsType;

import java.util.List;

public class CategoryAdapter extends SimpleAdapter<JsGoodsType> {

    public CategoryAdapter(Context context, List<JsGoodsType> datas){
        super(context,datas,R.layout.template_single_text);
    }

    @Override
    public void bindData(BaseViewHolder holder, JsGoodsType goodsType) {

        TextView textView = holder.getTextView(R.id.textView);
        LinearLayout linearLayout = holder.getLinearLayout(R.id.ll_single);
        textView.setText(goodsType.getGoods_type_name());
        // The matching row gets enabled text and an AliceBlue background, and every other row gets
        // disabled text and white. Both branches set the look, so a recycled row never keeps the
        // old state. A null type id throws here.
        if(goodsType.getGoods_type_id().equals(EApplication.current_js_goods_type_id_1)){
            textView.setEnabled(true);
            linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.AliceBlue));
        }else{
            textView.setEnabled(false);
            linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
