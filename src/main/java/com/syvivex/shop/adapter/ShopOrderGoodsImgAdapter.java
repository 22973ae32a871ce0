/*
 * Binds one ShopOrderGoods to an image-only gallery cell, which ShopOrderByCustAdapter uses for
 * the horizontal goods strip in each order row.
 */
package com.syvivex.shop.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.shop.bean.ShopOrderGoods;

import java.util.List;

public class ShopOrderGoodsImgAdapter extends SimpleAdapter<ShopOrderGoods> {

    public ShopOrderGoodsImgAdapter(Context context, List<ShopOrderGoods> datas) {
        super(context, datas, R.layout.template_index_gallery_item);
    }

    @Override
    public void bindData(BaseViewHolder holder, final ShopOrderGoods goods) {
        SimpleDraweeView drawwView = (SimpleDraweeView)holder.getView(R.id.drawee_view);
        // When there is no image path, the view's image is cleared.
        if (!TextUtils.isEmpty(goods.goods_img)) {
            // The stored path is relative, so it is appended to Constant.PICTURE_SERVER before
            // being parsed into a Uri for the drawee view.
            String url = Constant.PICTURE_SERVER+goods.goods_img;
            drawwView.setImageURI(Uri.parse(url));
        } else {
            drawwView.setImageURI((Uri) null);
        }
    }
}
