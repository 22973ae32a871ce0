/*
 * Binds each promotion time slot to a row showing its start hour and a status note, both colored
 * red or gray by the slot's selection flag.
 */
package com.syvivex.shop.adapter;

import android.content.Context;

import com.syvivex.kuaixiao.R;
import com.syvivex.shop.bean.PromotionTime;

import java.util.List;

public class GoodsPromotionTimeListAdapter extends SimpleAdapter<PromotionTime> {

    public GoodsPromotionTimeListAdapter(Context context, List<PromotionTime> datas) {
        super(context, datas, R.layout.template_promotion_time);
    }


    @Override
    public void bindData(BaseViewHolder viewHoder, PromotionTime activityTimeList) {

        // The start time is shown as an hour with ":00" appended, so "10" becomes "10:00".
        viewHoder.getTextView(R.id.tv_time).setText(activityTimeList.getStart_time()+":00");
        // Only isStart "1" shows the in-progress note. Any other value, including null, shows the
        // upcoming note.
        if("1".equals(activityTimeList.getIsStart())){
            viewHoder.getTextView(R.id.tv_note).setText("抢购中");

        }else{
            viewHoder.getTextView(R.id.tv_note).setText("即将开始");

        }
        // Only isSelect "0" gives gray text. Every other value makes both the note and the time
        // red.
        if(activityTimeList.getIsSelect().equals("0")){
            viewHoder.getTextView(R.id.tv_note).setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
            viewHoder.getTextView(R.id.tv_time).setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
        }else{
            viewHoder.getTextView(R.id.tv_note).setTextColor(mContext.getResources().getColor(R.color.red));
            viewHoder.getTextView(R.id.tv_time).setTextColor(mContext.getResources().getColor(R.color.red));
        }
    }
}
