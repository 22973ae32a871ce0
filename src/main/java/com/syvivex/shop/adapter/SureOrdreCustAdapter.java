/*
 * Binds one order-confirmation block per cart group: salesman address and name, customer name,
 * carriage fee, coupon and member-card amounts, the goods list, a full-cut discount row, gift
 * goods, gift coupons and a remark field. Goods first pass through updateGoodsInfoList, which
 * splits lines over their purchase limit into a promotional-price part and an original-price part.
 * That split list feeds the item count, the total price and the nested SureOrdreCustGoodsAdapter.
 * The remark field writes back into Cart.remark through a watcher kept in the view's tag.
 */
package com.syvivex.shop.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.ShopOrderConfirmActivity;
import com.syvivex.shop.adapter.layoutmanager.FullyLinearLayoutManager;
import com.syvivex.shop.bean.Cart;
import com.syvivex.shop.bean.GiveCoupons;

import java.util.ArrayList;
import java.util.List;

public class SureOrdreCustAdapter extends SimpleAdapter<Cart> {

	/**
	 * Stays "0" when the two-argument constructor is used, so the coupon, card and
	 * salesman-address rows stay visible.
	 */
	private String isClientShopOrder = "0";

	public SureOrdreCustAdapter(Context context, List<Cart> datas,String isClientShopOrder) {
		super(context, datas, R.layout.template_order_sure_cust);
		this.isClientShopOrder = isClientShopOrder;
	}

	public SureOrdreCustAdapter(Context context, List<Cart> datas) {

		super(context, datas, R.layout.template_order_sure_cust);
	}
	
	/**
	 * 按限购数量拆分商品：限购以内按特价，超出部分按原价
	 * @param goodsList2 购买的商品
	 */
	private List<GoodsInfo> updateGoodsInfoList(List<GoodsInfo> goodsList2) {
		// Output keeps input order, and each input item gives one entry or two cloned entries; the
		// input items themselves are never modified by a split.
		List<GoodsInfo> goodsList = new ArrayList<>();
		for (int i = 0; i < goodsList2.size(); i++) {
			GoodsInfo goodsInfo = goodsList2.get(i);
			String limit_buy_count = goodsList2.get(i).getLimit_buy_count();
			// An empty or non-positive limit keeps the item as it is; a non-numeric limit throws
			// NumberFormatException.
			if(TextUtils.isEmpty(limit_buy_count) || Integer.parseInt(limit_buy_count) <= 0){//限购数量为空或者0，直接返回物品
				goodsList.add(goodsInfo);
			} else {
				String goodsCountSingle = goodsInfo.getGoods_count();//购买单品的数量
				if("2".equals(goodsInfo.getGoods_type())){//如果是整件，则计算整件中的单品数量
					// The limit is counted in single units, so whole-package counts are converted
					// first: 3 packages of 12 give 36 singles.
					goodsCountSingle = (Integer.parseInt(goodsInfo.getGoods_count()) * Integer.parseInt(goodsInfo.getWhole_contains_one()))+"";
				}
				if(Integer.parseInt(goodsCountSingle) <= Integer.parseInt(limit_buy_count)){//购买数量不超过限购数量
					goodsList.add(goodsInfo);
				} else {//判断购买数量已经超出了限购数量，需要从中剔除
					if("1".equals(goodsInfo.getGoods_type())){//如果是单品限购
						
							GoodsInfo goodsInfo1 = (GoodsInfo)goodsInfo.clone();
							goodsInfo1.setGoods_count(limit_buy_count);//更改购买数量为限购数量
							goodsInfo1.setIs_goods_promotion("1");//0表示原价，1表示特价
							goodsList.add(goodsInfo1);//添加物品--按照限购价格计算
							
							GoodsInfo goodsInfo2 = (GoodsInfo)goodsInfo.clone();
							// Example: limit 5, bought 8 singles, gives a 5-unit line at the
							// promotional price and a 3-unit line with price and whole_price reset
							// to the _yj values.
							goodsInfo2.setGoods_count((Integer.parseInt(goodsInfo.getGoods_count()) - Integer.parseInt((limit_buy_count)))+"");
							goodsInfo2.setIs_goods_promotion("0");//0表示原价，1表示特价
							goodsInfo2.setPrice(goodsInfo2.getPrice_yj());
							goodsInfo2.setWhole_price(goodsInfo2.getWhole_price_yj());
							goodsList.add(goodsInfo2);//添加物品--按照原价计算
					}else if("2".equals(goodsInfo.getGoods_type())){//如果是整件限购
						
						// 限购整件数量 = 限购单品数量/整件数量
						String wholeGoodsLimitCount = (Integer.parseInt(limit_buy_count) / Integer.parseInt(goodsInfo.getWhole_contains_one())) + "";
						// Integer division truncates: a 10-single limit with 12 per package gives
						// 0 packages, so the item is kept unsplit.
						if(Integer.parseInt(wholeGoodsLimitCount) == 0){//限购整件数量为0
							goodsList.add(goodsInfo);//直接添加原有物品
						}else{
							//限购部分
							GoodsInfo goodsInfo1 = (GoodsInfo)goodsInfo.clone();
							goodsInfo1.setGoods_count(wholeGoodsLimitCount);//更改购买数量为限购数量
							goodsInfo1.setIs_goods_promotion("1");//0表示原价，1表示特价
							goodsList.add(goodsInfo1);//添加物品--按照限购价格计算
							
							GoodsInfo goodsInfo2 = (GoodsInfo)goodsInfo.clone();
							// Example: limit 30, 12 per package, 4 packages bought (48 > 30) gives
							// 30/12 = 2 packages at the promotional price and 4 - 2 = 2 packages
							// at the original price.
							goodsInfo2.setGoods_count((Integer.parseInt(goodsInfo.getGoods_count()) - Integer.parseInt((wholeGoodsLimitCount)))+"");
							goodsInfo2.setIs_goods_promotion("0");//0表示原价，1表示特价
							goodsInfo2.setPrice(goodsInfo2.getPrice_yj());
							goodsInfo2.setWhole_price(goodsInfo2.getWhole_price_yj());
							goodsList.add(goodsInfo2);//添加物品--按照原价计算
						}
					}
				}
			}
		}
		return goodsList;
	}

	@Override
	public void bindData(BaseViewHolder holder, final Cart item) {

		String address = StringUtil.nvl(item.salesman_province)
				+ StringUtil.nvl(item.salesman_city)
				+ StringUtil.nvl(item.salesman_area)
				+ StringUtil.nvl(item.salesman_address);

		holder.getTextView(R.id.txt_salesman_addr).setText(address);
		holder.getTextView(R.id.txt_cust_name).setText(item.cust_name);
		holder.getTextView(R.id.txt_salesman_real_name)
				.setText(item.salesman_real_name);// 业务员姓名
		holder.getTextView(R.id.txt_cust_carry_flee).setText("￥"+item.carryFlee);// 运费
		holder.getTextView(R.id.txt_coupons_count).setText("共"+item.totalCouponsCount+"张");// 优惠券数量
		holder.getTextView(R.id.txt_coupons_money).setText("-"+item.totalCouponsPrice+"元");// 优惠券金额
		holder.getTextView(R.id.txt_card_count).setText("共"+item.totalCardCount+"张");// 会员卡数量
		holder.getTextView(R.id.txt_card_money).setText("-"+item.totalCardPrice+"元");// 会员卡金额
		
		RecyclerView mRecyclerviewChild2 = (RecyclerView)holder.getView(R.id.recyclerview);  
		mRecyclerviewChild2.setLayoutManager(new FullyLinearLayoutManager(mContext));
		// The split list, not item.goods_list, is what gets counted, totaled and shown, so a
		// limited item can appear as two rows.
		List<GoodsInfo> list = updateGoodsInfoList(item.goods_list);//购买系列商品
		holder.getTextView(R.id.txt_cust_total_count).setText("共" + getCustTotalCount(list) +"件商品");// 本单共{}件商品
		// The total from getCustTotalPrice is parsed back to a Double and formatted by
		// NumberUtil.DoubleSave2Point.
		holder.getTextView(R.id.txt_cust_total_price).setText("合计:￥"+NumberUtil.DoubleSave2Point(Double.valueOf(getCustTotalPrice(list,item.activity_full_cut_money))));// 本单合计金额
		SureOrdreCustGoodsAdapter adapter = new SureOrdreCustGoodsAdapter(mContext, list);
		mRecyclerviewChild2.setAdapter(adapter);

		// The host must be a ShopOrderConfirmActivity, which shows the salesman dialog for this
		// cart's salesman and customer.
		holder.getView(R.id.rl_link_salesman).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((ShopOrderConfirmActivity) mContext).showSalesmanDioag(
								item.salesman_real_name,
								item.cust_id);

					}
				});
		
		//满减功能处理
		RelativeLayout rl_activity_cut_money = (RelativeLayout) holder.getView(R.id.rl_activity_cut_money);//活动满减金额
		holder.getTextView(R.id.txt_activity_cut_money).setText("-"+item.activity_full_cut_money);
		// Only the exact string "0" hides the discount row; any other value, including null, shows
		// it.
		if("0".equals(item.activity_full_cut_money)){
			rl_activity_cut_money.setVisibility(View.GONE);
		}else{
			rl_activity_cut_money.setVisibility(View.VISIBLE);
		}
		
		{
			//赠品模块
			LinearLayout ll_give_goods = (LinearLayout) holder.getView(R.id.ll_give_goods);//满赠活动赠品
			RecyclerView recyclerview_horizontal = (RecyclerView)holder.getView(R.id.id_recyclerview_horizontal);  
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerview_horizontal.setLayoutManager(linearLayoutManager);
			
			// The adapter gets the raw list even when it is null; visibility of the whole gift
			// section is decided just below.
			GiveGoodsListAdapter giveGoodsAdapter = new GiveGoodsListAdapter(mContext, item.giveGoodsList);
			recyclerview_horizontal.setAdapter(giveGoodsAdapter);
			if(item.giveGoodsList!=null && item.giveGoodsList.size() > 0){
				ll_give_goods.setVisibility(View.VISIBLE);
			}else{
				ll_give_goods.setVisibility(View.GONE);
			}
			
			// Gift counts are summed with empty values taken as 0, so counts "2", "" and "3" give
			// 5.
			int total_give_goods_count = 0;
			List<GoodsInfo> giveGoodsList = item.giveGoodsList;
			if(giveGoodsList == null){
				giveGoodsList = new ArrayList<>();
			}
			for (int i = 0; i < giveGoodsList.size(); i++) {
				String goods_count = giveGoodsList.get(i).getGoods_count();//单次赠品的数目
				if(TextUtils.isEmpty(goods_count)){
					goods_count = "0";
				}
				total_give_goods_count += Integer.parseInt(goods_count);
			}
			
			//赠券模块
			LinearLayout ll_give_coupons = (LinearLayout) holder.getView(R.id.ll_give_coupons);//赠券
			RecyclerView id_recyclerview_coupons = (RecyclerView) holder.getView(R.id.id_recyclerview_coupons);//赠券
			LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
			linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
			id_recyclerview_coupons.setLayoutManager(linearLayoutManager2);
			GiveCouponsListAdapter giveCouponnsAdapter = new GiveCouponsListAdapter(mContext, item.giveCouponsList);
			id_recyclerview_coupons.setAdapter(giveCouponnsAdapter);
			if(item.giveCouponsList!=null && item.giveCouponsList.size() > 0){
				ll_give_coupons.setVisibility(View.VISIBLE);
			}else{
				ll_give_coupons.setVisibility(View.GONE);
			}
			
			// Coupon give_count values are summed the same way, with empty taken as 0.
			int total_give_coupons_count = 0;
			List<GiveCoupons> giveCouponsList = item.giveCouponsList;
			if(giveCouponsList == null){
				giveCouponsList = new ArrayList<>();
			}
			for (int i = 0; i < giveCouponsList.size(); i++) {
				String give_count = giveCouponsList.get(i).give_count;//单次赠送的数目
				if(TextUtils.isEmpty(give_count)){
					give_count = "0";
				}
				total_give_coupons_count += Integer.parseInt(give_count);
			}
			
			holder.getTextView(R.id.tv_give_coupons_total_count).setText("共" + total_give_coupons_count + "张");// 赠券总张数
			holder.getTextView(R.id.tv_give_goods_total_count).setText("共" + total_give_goods_count + "件");// 赠品总件数
			
		}
		
		holder.getEditText(R.id.edittxt_remark).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
            	
                // Returning false leaves every key event to the EditText's default handling.
                return false;
            }
        });
		// A recycled view still holds the previous cart's watcher in its tag; removing it first
		// keeps the setText below from writing this cart's remark into the old cart.
		Object oldRemarkWatcher = holder.getEditText(R.id.edittxt_remark).getTag(R.id.edittxt_remark);
		if (oldRemarkWatcher instanceof TextWatcher) {
			holder.getEditText(R.id.edittxt_remark).removeTextChangedListener((TextWatcher) oldRemarkWatcher);
		}
		// The saved remark is loaded while no watcher from this class is attached, and the new
		// watcher is added only afterwards.
		holder.getEditText(R.id.edittxt_remark).setText(item.remark);
		TextWatcher remarkWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				item.remark = s.toString();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				item.remark = s.toString();
			}
			@Override
			public void afterTextChanged(Editable s) {
				// All three callbacks write the current text, and afterTextChanged runs last, so
				// the remark ends up as the final text.
				item.remark = s.toString();
			}
		};
		// The watcher is stored under the same tag key so the next bind of this view can find and
		// remove it.
		holder.getEditText(R.id.edittxt_remark).addTextChangedListener(remarkWatcher);
		holder.getEditText(R.id.edittxt_remark).setTag(R.id.edittxt_remark, remarkWatcher);
		
		// For client shop orders the coupon, card and salesman-address rows are hidden.
		if("1".equals(isClientShopOrder)){
			holder.getView(R.id.rl_coupons).setVisibility(View.GONE);
			holder.getView(R.id.rl_coupons_money).setVisibility(View.GONE);
			holder.getView(R.id.rl_card).setVisibility(View.GONE);
			holder.getView(R.id.rl_card_money).setVisibility(View.GONE);
			holder.getView(R.id.rl_link_salesman_addr).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sums goods_count over the split lines, so packages count as packages, not singles: 2
	 * packages plus 3 singles give 5; a null or non-numeric count throws NumberFormatException.
	 */
	private String getCustTotalCount(List<GoodsInfo> list){
		int totalCount = 0;
		for (GoodsInfo goodsInfo : list) {
			totalCount += Integer.parseInt(goodsInfo.getGoods_count());
		}
		return totalCount + "";
	}
	/**
	 * Single-unit lines ("1") add count × price, whole-package lines ("2") add count ×
	 * whole_price, and other types add nothing; for example, 5 × 2.5 + 3 × 3.0 gives "21.5".
	 */
	private String getCustTotalPrice(List<GoodsInfo> list,String activity_full_cut_money){
		Double totalPrice = 0.00;
		for (GoodsInfo goodsInfo : list) {
			if("1".equals(goodsInfo.getGoods_type())){//按照单品进行购买物品
				totalPrice += Integer.parseInt(goodsInfo.getGoods_count()) * Double.parseDouble(goodsInfo.getPrice());
			}else if("2".equals(goodsInfo.getGoods_type())){//按照整件携带物品
				totalPrice += Integer.parseInt(goodsInfo.getGoods_count()) * Double.parseDouble(goodsInfo.getWhole_price());
			}
		}
		return totalPrice + "";
	}
	

}
