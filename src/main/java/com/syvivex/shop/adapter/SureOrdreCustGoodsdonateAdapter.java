/*
 * Binds each gift row of the order confirmation list: title, gift count and stock with their unit,
 * image, and a plus/minus counter resized in code. All rows share the GoodsInfo given to the
 * constructor, whose created_time string serves as the running count of gifts chosen across rows.
 * Pressing add checks that count against getDonateTypeTotalCount, then the row's donate_real
 * against goods_stock, and rolls the counter back if either would be passed; pressing subtract
 * lowers the count. Counts are strings read with Integer.parseInt, so each must hold a decimal
 * integer.
 */
package com.syvivex.shop.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.shop.bean.GoodsDonatinInfo;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.NumberAddSubSamllView;

import java.util.List;

public class SureOrdreCustGoodsdonateAdapter extends SimpleAdapter<GoodsDonatinInfo.GoodsDonation> {

	/**
	 * Shared by every row, so one row's handler changes what the other rows check.
	 */
	private GoodsInfo currentGoods;
	public SureOrdreCustGoodsdonateAdapter(Context context, List<GoodsDonatinInfo.GoodsDonation> datas,GoodsInfo goodsInfo) {
		super(context, datas, R.layout.template_sure_order_goods_donate);
		this.currentGoods =goodsInfo;
	}

	@Override
	public void bindData(BaseViewHolder viewHoder, final GoodsDonatinInfo.GoodsDonation goodsInfo) {
		viewHoder.getTextView(R.id.text_title).setText(goodsInfo.donation_goods_name);
		viewHoder.getTextView(R.id.text_goods_count).setText("赠送数量:"+goodsInfo.donation_goods_count+goodsInfo.donation_unit);
		viewHoder.getTextView(R.id.text_goods_stock).setText("库存数量:"+goodsInfo.goods_stock+goodsInfo.donation_unit);
		SimpleDraweeView draweeView = (SimpleDraweeView) viewHoder.getView(R.id.drawee_view);
		if(!TextUtils.isEmpty(goodsInfo.donation_goods_imgURL)){
			// The stored path is relative and gets a fixed host prefix. An empty path clears
			// the image.
			String url = Constant.PICTURE_SERVER+goodsInfo.donation_goods_imgURL;
			draweeView.setImageURI(Uri.parse(url));
		} else {
			draweeView.setImageURI((Uri) null);
		}
		final NumberAddSubSamllView numberAddSubView = (NumberAddSubSamllView) viewHoder.getView(R.id.num_control);

		//created_time 字段用作已赠送数量的计数
		if(TextUtils.isEmpty(currentGoods.getCreated_time())){
			currentGoods.setCreated_time(currentGoods.getDonateTypeTotalCount());
		}
		
		// Set from donate_real on each bind, so a recycled counter shows this row's value rather
		// than the last row it held.
		numberAddSubView.setValue(Integer.parseInt(goodsInfo.donate_real));
		Button subButton = numberAddSubView.getSubButton();
		Button addButton = numberAddSubView.getAddButton();
		TextView textView = numberAddSubView.getTextView();

		ViewGroup.LayoutParams subButtonLayoutParams = subButton.getLayoutParams();
		ViewGroup.LayoutParams addButtonLayoutParams = addButton.getLayoutParams();
		ViewGroup.LayoutParams textViewLayoutParams = textView.getLayoutParams();

		subButtonLayoutParams.width = DensityUtil.dip2px(mContext, 40);
		subButtonLayoutParams.height = DensityUtil.dip2px(mContext, 30);

		addButtonLayoutParams.width = DensityUtil.dip2px(mContext, 40);
		addButtonLayoutParams.height = DensityUtil.dip2px(mContext, 30);

		textViewLayoutParams.width = DensityUtil.dip2px(mContext, 50);
		textViewLayoutParams.height = DensityUtil.dip2px(mContext, 30);

		// Replaced on each bind and bound to this row's goodsInfo, so a recycled counter updates
		// only the row it now shows.
		numberAddSubView.setOnButtonClickListener(new NumberAddSubSamllView.OnButtonClickListener() {
			
			@Override
			public void onButtonAddClick(View view, int value) {
				//更新订单结算页面赠送商品总数
				if(Integer.parseInt(currentGoods.getCreated_time())+1>Integer.parseInt(currentGoods.getDonateTypeTotalCount())){
					//说明赠送商品数量超过了规定的赠送商品总数量
					ToastUtils.show(mContext, "不能大于赠品总数量");
					// Example: allowance 5, running count 5, add pressed with value 3: 5+1 > 5, so
					// the counter returns to 2, donate_real becomes "2" and the running count
					// stays 5.
					numberAddSubView.setValue(value-1);
					goodsInfo.donate_real = String.valueOf(numberAddSubView.getValue());
				}else{
					//还未超过，判断单行是否超过库存数量
					if(Integer.parseInt(goodsInfo.donate_real)+1>Integer.parseInt(goodsInfo.goods_stock)){
						//说明赠送商品数量超过了库存数量
						ToastUtils.show(mContext, "不能大于赠品库存数量");
						// Same rollback for stock, e.g. goods_stock "4" and donate_real "4": 4+1 >
						// 4, so the counter returns to value-1.
						numberAddSubView.setValue(value-1);
						goodsInfo.donate_real = String.valueOf(numberAddSubView.getValue());
					}else{
						//可以赠送
						goodsInfo.donate_real = String.valueOf(numberAddSubView.getValue());
						currentGoods.setCreated_time(String.valueOf(Integer.parseInt(currentGoods.getCreated_time())+1));
					}
				}
			}
			
			@Override
			public void onButtonSubClick(View view, int value) {
				//不能小于0
				if(Integer.parseInt(goodsInfo.donate_real)<=0){
					// At zero the running count is left unchanged, so repeated presses cannot
					// lower it.
					goodsInfo.donate_real = "0";
				}else{
					goodsInfo.donate_real = String.valueOf(numberAddSubView.getValue());
					// Decrements the shared count by one per accepted subtraction, matching the
					// increment in the add branch.
					currentGoods.setCreated_time(String.valueOf(Integer.parseInt(currentGoods.getCreated_time())-1));
				}
			}
			
		});
		
	}

}
