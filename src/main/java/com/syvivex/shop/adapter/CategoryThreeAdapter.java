/*
 * Shows third-level goods types as a name with an image loaded from the picture server.
 */
package com.syvivex.shop.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.shop.bean.JsGoodsType;

import java.util.List;

public class CategoryThreeAdapter extends SimpleAdapter<JsGoodsType> {
    public CategoryThreeAdapter(Context context, List<JsGoodsType> datas) {
        super(context, datas, R.layout.template_category_child3);
    }
    @Override
    public void bindData(BaseViewHolder holder, JsGoodsType goodsType) {
        TextView textView = holder.getTextView(R.id.textView);
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.iv_category_child);
        textView.setText(goodsType.getGoods_type_name());
        // The URL is built before the check but used only when the image path is non-empty.
        // Otherwise a loading drawable replaces any image left in a recycled row.
        String url = Constant.PICTURE_SERVER+goodsType.getImg_url();
        if(!TextUtils.isEmpty(goodsType.getImg_url())){
            imageView.setImageURI(Uri.parse(url));
        }else{
            imageView.setImageResource(R.drawable.loading_img);
        }
    }
}
