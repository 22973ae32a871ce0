/*
 * Lists goods brands as menu rows, each with the brand name and a two-state icon.
 */
package com.syvivex.shop.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.syvivex.kuaixiao.R;
import com.syvivex.shop.bean.GoodsBrand;

import java.util.List;

public class GoodsBrandMenuAdapter extends SimpleAdapter<GoodsBrand> {


    public GoodsBrandMenuAdapter(Context context, List<GoodsBrand> datas) {
        super(context, datas, R.layout.tempelet_goods_catory_menu);
    }

    @Override
    public void bindData(BaseViewHolder holder, GoodsBrand goods) {
        holder.getTextView(R.id.tv_name).setText(goods.getGoods_brand_name());
        ImageView image = holder.getImageView(R.id.iv_icon);
        // The icon depends on whether the img_url field equals "1": the checked icon if so, the
        // other drawable otherwise. Both branches set it, so recycled rows reset.
        if("1".equals(goods.getImg_url())){
            image.setImageResource(R.drawable.icon_check_true2);
        }else{
            image.setImageResource(R.drawable.bantabbga);
        }


    }
}
