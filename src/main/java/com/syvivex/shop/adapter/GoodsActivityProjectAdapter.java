/*
 * Lists promotional activities for goods, each with a type icon. Tapping "join now" opens the
 * full-cut detail screen with that activity.
 */
package com.syvivex.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.syvivex.kuaixiao.R;
import com.syvivex.shop.ShopGoodsFullCutDetailActivity;
import com.syvivex.shop.bean.GoodsActivityProject;

import java.util.List;

public class GoodsActivityProjectAdapter extends SimpleAdapter<GoodsActivityProject> {


    public GoodsActivityProjectAdapter(Context context, List<GoodsActivityProject> datas) {
        super(context, datas, R.layout.template_goods_activity_project);
    }

    @Override
    public void bindData(BaseViewHolder viewHoder, final GoodsActivityProject item) {

        viewHoder.getTextView(R.id.txt_activity_detail).setText(item.getActivity_name());

        ImageView view = viewHoder.getImageView(R.id.iv_type);
        // Activity type "1" gets the blue icon; any other type, null included, gets the purple
        // one.
        if("1".equals(item.getActivity_type())){
            view.setImageResource(R.drawable.activity_blue);
        }else{
            view.setImageResource(R.drawable.activity_purple);
        }

        // The listener is replaced on every bind, so a recycled row always opens its current item.
        viewHoder.getTextView(R.id.txt_now_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopGoodsFullCutDetailActivity.class);
                // The activity object itself travels as an intent extra, which compiles only
                // because its type is Serializable or Parcelable.
                intent.putExtra("goodsActivityProject",item);
                mContext.startActivity(intent);

            }
        });

    }



}
