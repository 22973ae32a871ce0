/*
 * Binds each refund or return application to a list row. The large detail image is loaded from the
 * picture server, and the goods name, returned quantity and returned price fill three text views.
 * Data only flows from the bean to the views, and no clicks are handled here.
 */
package com.syvivex.shop.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.shop.bean.ReturnGoodsMoneyApply;

import java.util.List;

/**
 * <文件描述> （退款，退货）列表Adapter
 */
public class ReturnGoodsAdapter extends SimpleAdapter<ReturnGoodsMoneyApply> {

    public ReturnGoodsAdapter(Context context, List<ReturnGoodsMoneyApply> datas) {
        super(context, datas, R.layout.template_return_goods_list);
    }

    @Override
    public void bindData(BaseViewHolder holder, ReturnGoodsMoneyApply goods) {

        TextView text_title = holder.getTextView(R.id.text_title);
        TextView text_price = holder.getTextView(R.id.text_price);
        TextView text_goods_count = holder.getTextView(R.id.text_goods_count);
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.drawee_view);
        // The big detail image is loaded only when its path is non-empty, and cleared otherwise.
        if (!TextUtils.isEmpty(goods.getImg_details_big())) {
            String imageUrl = Constant.PICTURE_SERVER + goods.getImg_details_big();
            draweeView.setImageURI(Uri.parse(imageUrl));
        } else {
            draweeView.setImageURI((Uri) null);
        }
        // Quantity and price are plain string concatenations with fixed prefixes, so a count of 3
        // reads "X3" and a price of 12.5 reads "￥12.5".
        text_goods_count.setText("X" + goods.getReturn_goods_count());
        text_price.setText("￥" + goods.getReturn_price());
        text_title.setText(goods.getGoods_name());
    }
}
