/*
 * Shows given goods in the same gallery tile layout with a small image, the goods name with its
 * count, and a marker once every given unit has been used.
 */
package com.syvivex.shop.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsInfo;

import java.util.List;

public class GiveGoodsListAdapter extends SimpleAdapter<GoodsInfo> {


    public GiveGoodsListAdapter(Context context, List<GoodsInfo> datas) {
        super(context, datas, R.layout.template_index_gallery_goods_item);
    }

    @Override
    public void bindData(BaseViewHolder holder, GoodsInfo goodsInfo) {
        SimpleDraweeView draweeView = (SimpleDraweeView)holder.getView(R.id.drawee_view);
        ImageView viewFlag = (ImageView) holder.getView(R.id.iv_check);
        ImageView  goodsNoneView = (ImageView) holder.getView(R.id.iv_give_goods_none);
        // An empty path clears the image, so a recycled row does not keep its old image.
        if(!TextUtils.isEmpty(goodsInfo.getImg_details_small1())){
            String url = Constant.PICTURE_SERVER+goodsInfo.getImg_details_small1();
            draweeView.setImageURI(Uri.parse(url));
        }else{
            draweeView.setImageURI((Uri) null);
        }

        viewFlag.setVisibility(View.GONE);
        // The counts are compared as strings, so "2" and "2" match but "2" and "02" do not; a null
        // give count throws.
        if(goodsInfo.getGive_count().equals(goodsInfo.getUse_count())){
            goodsNoneView.setVisibility(View.VISIBLE);
        }else{
            goodsNoneView.setVisibility(View.GONE);
        }
        // The label uses goods_count, not give_count, e.g. a name "Tea" with a count of "3" reads
        // "Tea  x3".
        holder.getTextView(R.id.tv_goods_name).setText(goodsInfo.getGoods_name()+"  x"+goodsInfo.getGoods_count());
    }


}
