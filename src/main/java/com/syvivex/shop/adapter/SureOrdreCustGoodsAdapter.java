/*
 * Binds one goods row of the order confirmation. It shows the name, the count, and a unit price
 * whose price and unit fields depend on whether the goods are single ("1") or whole package ("2"),
 * plus a pickup tag when the distribute type is "1". It loads the product image from the picture
 * server and shows a nested list of gifts attached to the goods. When there are no gifts, the gift
 * title and list are hidden; otherwise a SureOrdreCustGoodsdonateAdapter is given both the gift
 * list and the goods item.
 */
package com.syvivex.shop.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.shop.adapter.layoutmanager.FullyLinearLayoutManager;
import com.syvivex.shop.bean.GoodsDonatinInfo;

import java.util.List;

public class SureOrdreCustGoodsAdapter extends SimpleAdapter<GoodsInfo> {

	public SureOrdreCustGoodsAdapter(Context context, List<GoodsInfo> datas) {
		super(context, datas, R.layout.template_sure_order_goods);
	}

	@Override
	public void bindData(BaseViewHolder viewHoder, GoodsInfo goodsInfo) {
		viewHoder.getTextView(R.id.text_title).setText(goodsInfo.getGoods_name());
		viewHoder.getTextView(R.id.text_goods_count).setText("x"+goodsInfo.getGoods_count());
		if("1".equals(goodsInfo.getGoods_type())){//单品
			viewHoder.getTextView(R.id.text_price).setText("￥"+goodsInfo.getPrice()+"/"+goodsInfo.getUnit());
		}else if("2".equals(goodsInfo.getGoods_type())){//整件
			viewHoder.getTextView(R.id.text_price).setText("￥"+goodsInfo.getWhole_price()+"/"+goodsInfo.getWhole_unit());
		}
		
		//配送方式：1为自提
		if(goodsInfo.getDistribute_type() != null && "1".equalsIgnoreCase(goodsInfo.getDistribute_type())){
			viewHoder.getTextView(R.id.tv_distribute_type).setVisibility(View.VISIBLE);
			viewHoder.getTextView(R.id.tv_distribute_type).setText("自提");
		}else{
			viewHoder.getTextView(R.id.tv_distribute_type).setVisibility(View.GONE);
		}
		
		SimpleDraweeView draweeView = (SimpleDraweeView) viewHoder.getView(R.id.drawee_view);
		
		viewHoder.getTextView(R.id.tv_donate_title).setText("该商品赠品总数："+goodsInfo.getDonateTypeTotalCount());
		TextView tv_donate_title = viewHoder.getTextView(R.id.tv_donate_title);
		
		//设置图片
		if(!TextUtils.isEmpty(goodsInfo.getImg_details_big())){
			// The stored image path is relative and is appended to Constant.PICTURE_SERVER.
			String url = Constant.PICTURE_SERVER + goodsInfo.getImg_details_big();
			draweeView.setImageURI(Uri.parse(url));
		} else {
			// Setting a null URI clears the image, so a recycled view does not keep the previous
			// goods' picture.
			draweeView.setImageURI((Uri) null);
		}
		
		//设置赠品
		RecyclerView mRecyclerviewChild2 = (RecyclerView)viewHoder.getView(R.id.recyclerview);  
		// A new layout manager is set on each bind; the gift adapter is replaced only when there
		// are gifts to show.
		mRecyclerviewChild2.setLayoutManager(new FullyLinearLayoutManager(mContext));
		List<GoodsDonatinInfo.GoodsDonation> donateGoodsList = goodsInfo.getDonateGoodsList();
		
		// A null and an empty gift list are treated the same: both the title and the list are
		// hidden.
		if(donateGoodsList == null || donateGoodsList.size() ==0){//赠品为空的情况
			mRecyclerviewChild2.setVisibility(View.GONE);
			tv_donate_title.setVisibility(View.GONE);
		}else{
			mRecyclerviewChild2.setVisibility(View.VISIBLE);
			tv_donate_title.setVisibility(View.VISIBLE);
			SureOrdreCustGoodsdonateAdapter adapter = new SureOrdreCustGoodsdonateAdapter(mContext, donateGoodsList,goodsInfo);
			mRecyclerviewChild2.setAdapter(adapter);
		}
	}

}
