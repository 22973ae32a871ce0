/*
 * Binds each goods-type entry to a menu row: the type name goes into the text view, and the icon
 * shows one of two drawables depending on a flag.
 */
package com.syvivex.shop.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.syvivex.kuaixiao.R;
import com.syvivex.shop.bean.JsGoodsType;

import java.util.List;

public class GoodsCatoryMenuAdapter extends SimpleAdapter<JsGoodsType> {

    public GoodsCatoryMenuAdapter(Context context, List<JsGoodsType> datas) {
        super(context, datas, R.layout.tempelet_goods_catory_menu);
    }


    @Override
    public void bindData(BaseViewHolder holder, JsGoodsType jsGoodsType) {
        holder.getTextView(R.id.tv_name).setText(jsGoodsType.getGoods_type_name());
        ImageView imageView=holder.getImageView(R.id.iv_icon);
        // The img_url field is used here as a flag: exactly "1" picks the checked icon, and any
        // other value, including null, gets the other drawable.
        if("1".equals(jsGoodsType.getImg_url())){//select

            imageView.setImageResource(R.drawable.icon_check_true2);
        }else {
            imageView.setImageResource(R.drawable.bantabbga);
        }
    }
}
