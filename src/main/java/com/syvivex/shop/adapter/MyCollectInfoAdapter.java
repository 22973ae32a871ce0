/*
 * Binds each saved favorite to an image and a name, taking both from either the goods fields or
 * the shop fields depending on the favorite's type.
 */
package com.syvivex.shop.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.CollectInfo;

import java.util.List;

/**
 * <文件描述> 我的收藏列表Adapter
 */
public class MyCollectInfoAdapter extends SimpleAdapter<CollectInfo> {

    public MyCollectInfoAdapter(Context context, List<CollectInfo> datas) {
        super(context, datas, R.layout.template_single_sdview);
    }

    @Override
    public void bindData(BaseViewHolder holder,CollectInfo collectInfo) {
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.drawee_view);
        String imageUrl = null;
        String name=null;
        // Collect type "0" selects the goods image and goods name. Any other value, including
        // null, selects the shop image and shop name. If the chosen image getter returns null, the
        // empty-path branch below clears the image.
        if("0".equals(collectInfo.getCollect_type())){
            imageUrl = collectInfo.getCollect_goods_imgURL();
            name=collectInfo.getCollect_goods_name();
        }else{
            imageUrl = collectInfo.getCollect_shop_imgURL();
            name=collectInfo.getShop_name();
        }
        // An empty path clears the image. A non-empty one is prefixed with the fixed host.
        if (!TextUtils.isEmpty(imageUrl)) {
            String  imageUrl2 = Constant.PICTURE_SERVER + imageUrl;
            draweeView.setImageURI(Uri.parse(imageUrl2));
        } else {
            draweeView.setImageURI((Uri) null);
        }
        holder.getTextView(R.id.txt_name).setText(name);
    }
}
