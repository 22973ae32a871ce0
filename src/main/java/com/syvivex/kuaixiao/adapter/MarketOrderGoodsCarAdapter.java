/*
 * Binds goods in an order cart, showing the name, a price with its unit and the stored count from
 * the LitePal database, plus minus and plus buttons. The buttons forward to substracGoodsCount or
 * addGoodsCount on the host activity, which must be MarketOrderGoodsActivity or
 * NoReturnOrderGoodsActivity; for any other context the clicks do nothing.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.ui.MarketOrderGoodsActivity;
import com.syvivex.kuaixiao.ui.NoReturnOrderGoodsActivity;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MarketOrderGoodsCarAdapter extends SimpleAdapter<MarketOrderGoods>{

	public MarketOrderGoodsCarAdapter(Context context,List<MarketOrderGoods> data) {
		super(context, data, R.layout.tempelet_market_order_car);
	}

	@Override
	public void bindData(BaseViewHolder holder, final MarketOrderGoods goodsInfo) {
		holder.getTextView(R.id.txt_goods_name).setText(goodsInfo.getGoods_name());
		// Goods type "1" shows the single price and unit; any other type shows the whole price and
		// whole unit, each written as the price, then 元/, then the unit.
		if ("1".equals(goodsInfo.getGoods_type())) {
			holder.getTextView(R.id.txt_goods_price).setText(goodsInfo.getGood_price()+"元/"+goodsInfo.getUnit());
		}else {
			holder.getTextView(R.id.txt_goods_price).setText(goodsInfo.getWhole_goods_price()+"元/"+goodsInfo.getWhole_unit());
		}
		// Queries the database on every bind for rows matching both the goods id and the order id.
		// The count is set only when exactly one row is found, and otherwise the count view is
		// left as it was.
		List<MarketOrderGoods> goodsList = DataSupport.where("goods_info_id=? and order_id=?",goodsInfo.getGoods_info_id(),goodsInfo.getOrder_id()).find(MarketOrderGoods.class);
		if (goodsList != null && goodsList.size() == 1) {
			MarketOrderGoods dbGoods = goodsList.get(0);
			holder.getTextView(R.id.tv_goods_count).setText(dbGoods.getGood_count());
		}

		// The listeners capture goodsInfo, so each press acts on the item bound most recently to
		// this row.
		holder.getImageView(R.id.iv_goods_count_substract).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mContext instanceof MarketOrderGoodsActivity) {
					((MarketOrderGoodsActivity)mContext).substracGoodsCount(goodsInfo);
				}else if(mContext instanceof NoReturnOrderGoodsActivity){
					((NoReturnOrderGoodsActivity)mContext).substracGoodsCount(goodsInfo);
				}
			}
		});
		holder.getImageView(R.id.iv_goods_count_add).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mContext instanceof MarketOrderGoodsActivity) {
					((MarketOrderGoodsActivity)mContext).addGoodsCount(goodsInfo);
				}else if(mContext instanceof NoReturnOrderGoodsActivity){
					((NoReturnOrderGoodsActivity)mContext).addGoodsCount(goodsInfo);
				}
			}
		});
	}

}
