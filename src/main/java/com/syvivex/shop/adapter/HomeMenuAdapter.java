/*
 * Shows each activity icon in a single image view, loading it with Picasso from the picture server
 * or falling back to a local drawable.
 */
package com.syvivex.shop.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.syvivex.kuaixiao.R;
import com.syvivex.shop.bean.ActivityIcon;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * <文件描述> 活动图标列表Adapter
 */
public class HomeMenuAdapter extends SimpleAdapter<ActivityIcon> {

    public HomeMenuAdapter(Context context, List<ActivityIcon> datas) {
        super(context, datas, R.layout.template_single_image);
    }

    @Override
    public void bindData(BaseViewHolder holder, ActivityIcon banner2) {
        ImageView imageView = holder.getImageView(R.id.imageView);

        // A non-empty relative path is appended to the fixed picture host. An empty or null path
        // sets the default drawable directly instead of loading anything.
        if (!TextUtils.isEmpty(banner2.getActivity_icon_img_url())) {
            String imageUrl = Constant.PICTURE_SERVER + banner2.getActivity_icon_img_url();
            Picasso.with(mContext).load(imageUrl).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.default_head);
        }

    }
}
