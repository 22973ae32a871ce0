/*
 * Shows one shop order passed in under "shop_order", fetches its detail from the server and lets
 * the user act on it according to its state. initData sets up the goods list and calls
 * requestOrderDetail. Its success callback stores the discount and price totals in fields, appends
 * gifted coupons as goods rows, then calls showOrderDetail, which sets button visibility and hands
 * off to initOrder to fill the text views and the adapter. Status, address and buyer text come
 * from the intent's order, while the money figures come from the server reply. Cancel, confirm
 * receipt and a successful re-buy each report RESULT_OK and close the screen.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.adapter.ShopOrderCustGoodsAdapter;
import com.syvivex.shop.adapter.layoutmanager.FullyLinearLayoutManager;
import com.syvivex.shop.bean.GiveCoupons;
import com.syvivex.shop.bean.ShopOrder;
import com.syvivex.shop.bean.ShopOrderGoods;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 订单详情
 */
public class ShopMarketOrderDetailActivity extends BaseActivity {
	
	@ViewInject(R.id.ll_bottom)
	private LinearLayout ll_bottom;
	

	@ViewInject(R.id.txt_state)
	private TextView txt_state;
	
	@ViewInject(R.id.iv_state)
	private ImageView iv_state;
	
	@ViewInject(R.id.txt_address)
	private TextView txt_address;

	@ViewInject(R.id.txt_buy_names)
	private TextView txt_buy_names;

	@ViewInject(R.id.txt_buy_telephone)
	private TextView txt_buy_telephone;

	@ViewInject(R.id.txt_code)
	private TextView txt_code;
	
	@ViewInject(R.id.txt_cust_name)
	private TextView txt_cust_name;
	
	@ViewInject(R.id.txt_cut_money)
	private TextView txt_cut_money;
	
	@ViewInject(R.id.txt_coupons_cut_money)
	private TextView txt_coupons_cut_money;  // 优惠券

	@ViewInject(R.id.txt_card_cut_money)
	private TextView txt_card_cut_money;
	
	@ViewInject(R.id.txt_pay_type)
	private TextView txt_pay_type;

	@ViewInject(R.id.txt_ship_type)
	private TextView txt_ship_type;
	
	@ViewInject(R.id.txt_pay_actual)
	private TextView txt_pay_actual;
	
	@ViewInject(R.id.txt_carry_flee)
	private TextView txt_carry_flee;
	
	@ViewInject(R.id.txt_goods_total_price)
	private TextView txt_goods_total_price;
	
	@ViewInject(R.id.txt_create_time)
	private TextView txt_create_time;

	@ViewInject(R.id.tv_actual_pay_name)
	private TextView tv_actual_pay_name;
	
	@ViewInject(R.id.recyclerview)
	private HotFixRecyclerView mRecyclerView;

	@ViewInject(R.id.btn_to_pay)
	private Button btn_to_pay;
	
	@ViewInject(R.id.btn_cancel_order)
	private Button btn_cancel_order;
	
	@ViewInject(R.id.btn_sure_get_goods)
	private Button btn_sure_get_goods;
	
	@ViewInject(R.id.ll_cust_info)
	private LinearLayout ll_cust_info;
	
	@ViewInject(R.id.rl_bottom)
	private RelativeLayout rl_bottom;
	
	@ViewInject(R.id.btn_apply_return)
	private Button btn_apply_return; // 申请退货
	
	@ViewInject(R.id.btn_to_buy)
	private Button btn_to_buy; // 再次购买
	
	@ViewInject(R.id.toolbar)
    private CnToolbar mToolBar;


	/**
	 * Order received through the intent; its goods_list and order_state are changed in place
	 * later, so screens opened from here receive the modified object.
	 */
	private ShopOrder order;
	/**
	 * Goods total plus freight from the server reply; it stays 0.0 until requestOrderDetail
	 * succeeds, so a button click before then passes zero values on.
	 */
	private Double totalPrice = 0.0;
	private Double fullCutMoney = 0.0;
	private Double couponsCutMoney = 0.0;
	private Double cardCutMoney = 0.0;
	/**
	 * Sum of the full-cut, coupon and card discounts, used for the actual-pay figure and passed on
	 * to re-buy.
	 */
	private Double activityCutMoney = 0.0;
	private ShopOrderCustGoodsAdapter mAdapter;
	/**
	 * Request code for the return-apply screen, checked in onActivityResult next to the re-buy
	 * code 6.
	 */
	private int request_return_order_detail=1;
	
	@Override
	public int setLayout() {
		return R.layout.activity_shop_market_order_detail;
	}

	@Override
	public void initData() {
		order = (ShopOrder) getIntent().getSerializableExtra("shop_order");
		mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(mContext));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
		
		requestOrderDetail();
	}
	
	private void requestOrderDetail(){
		HashMap<String, String> params = new HashMap<String, String>();
		// Only the order id is sent; the reply t supplies the money values, while the other
		// displayed fields still come from the intent's order.
		params.put("market_order_id", order.market_order_id);
		httpHelper.post(Constant.APIURL.QUERY_ORDER_DETAIL, params,
				new SpotsCallBack<ShopOrder>(mContext) {
					@Override
					public void onSuccess(Response response, ShopOrder t) {
						fullCutMoney = NumberUtil.DoubleSave2Point(Double.parseDouble(t.full_cut_money));
						cardCutMoney = NumberUtil.DoubleSave2Point(Double.parseDouble(t.card_total_cut_money));
						couponsCutMoney = NumberUtil.DoubleSave2Point(Double.parseDouble(t.coupons_total_cut_money));
						// Example: full cut 5, coupons 3 and card 2 give 10; with total_price 100
						// and freight_price 10, totalPrice is 110 and the actual pay shown is 110
						// - 10 = 100. Double.parseDouble throws on a null or non-numeric string,
						// so each of these reply fields must hold a number.
						activityCutMoney = NumberUtil.DoubleSave2Point(fullCutMoney+couponsCutMoney+cardCutMoney);
						totalPrice = NumberUtil.DoubleSave2Point(Double.parseDouble(t.total_price) + Double.parseDouble(t.freight_price));
						// These labels show the reply strings as received, not the rounded
						// doubles.
						txt_cut_money.setText("-" + t.full_cut_money);
						txt_coupons_cut_money.setText("-" + t.coupons_total_cut_money);
						txt_card_cut_money.setText("-" + t.card_total_cut_money);
						txt_pay_actual.setText("￥" + NumberUtil.DoubleSave2Point(totalPrice - activityCutMoney));
						
						// 赠送的优惠券作为商品行显示
						List<GiveCoupons> give_coupons_list = t.give_coupons_list;
						// Each gifted coupon becomes a row with goods_type "3", which
						// getGoodsTotalPrice skips, so gifts appear in the list without changing
						// the goods total.
						for (int i = 0; i < give_coupons_list.size(); i++) {
							ShopOrderGoods goodsInfo = new ShopOrderGoods();
							goodsInfo.goods_name = give_coupons_list.get(i).coupons_name;
							goodsInfo.goods_count = give_coupons_list.get(i).use_count;
							goodsInfo.goods_type = "3";
							goodsInfo.goods_img = "res://drawable/2130837682";
							order.goods_list.add(goodsInfo);
						}
						
						// Must run after the rows are appended, since initOrder builds the adapter
						// from order.goods_list.
						showOrderDetail();
					}
				});
	}
	
	private void showOrderDetail() {
		rl_bottom.setVisibility(View.VISIBLE);
		// Closed orders (state 4) hide the whole bottom bar.
		if ("4".equals(order.order_state)) {
			rl_bottom.setVisibility(View.GONE);
		}
		
		// The pay and cancel buttons appear only for an unpaid order awaiting payment.
		if ("0".equals(order.order_state) && "0".equals(order.pay_flag)) {
			ll_bottom.setVisibility(View.VISIBLE);
		} else {
			ll_bottom.setVisibility(View.GONE);
		}
		
		if ("2".equals(order.order_state)) {
			btn_sure_get_goods.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space in the row.
			btn_sure_get_goods.setVisibility(View.INVISIBLE);
		}

		// For states other than 1, 2, 3, 5 and 7 this method leaves the return button's visibility
		// as the layout sets it.
		if ("1".equals(order.order_state) || "2".equals(order.order_state)
				|| "3".equals(order.order_state)) {
			btn_apply_return.setVisibility(View.VISIBLE);
		}
		
		// 申请退货后，按钮改为查询退货申请
		if ("5".equals(order.order_state)) {
			btn_apply_return.setText("查询退货申请");
			btn_apply_return.setVisibility(View.VISIBLE);
		}
		
		// 退货成功
		if ("7".equals(order.order_state)) {
			btn_apply_return.setText("退款成功");
			// A refunded order shows the button as a disabled label.
			btn_apply_return.setEnabled(false);
			btn_apply_return.setVisibility(View.VISIBLE);
		}

		
		txt_ship_type.setText("1".equals(order.ship_type)?"配送":"自提");
		initOrder();
	}

	@OnClick(R.id.btn_apply_return)
	public void btn_apply_returnClick(View view){
		// 查询退货申请 
		if ("5".equals(order.order_state)) {
			// A pending return (state 5) opens the return detail screen instead of a new
			// application.
			Intent intent = new Intent(mContext, ReurnGoodsDetailActivity.class);
			intent.putExtra("order", order);
			mContext.startActivity(intent);
		} else {
			// Overwrites the order's total_price with goods plus freight before passing it to the
			// return form.
			order.total_price = totalPrice+"";
			Intent intent = new Intent(mContext, ReturnGoodsApplyActivity.class);
			intent.putExtra("order", order);
			// A RESULT_OK from this screen is handled in onActivityResult by switching the button
			// to the query text.
			startActivityForResult(intent, request_return_order_detail);
		}
	}
	
	@Override
	public void initToolBar() {
		mToolBar.getLeftButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
	
	@OnClick(R.id.btn_cancel_order)
	public void btn_cancel_orderClick(View view) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("market_order_id", order.market_order_id);
		httpHelper.post(Constant.APIURL.UPDATE_CANCEL_MARKET_ORDER, params,
				new SpotsCallBack<String>(mContext) {
					@Override
					public void onSuccess(Response response, String t) {
						setResult(RESULT_OK);
						finish();
					}
				});
	}
	
	@OnClick(R.id.btn_sure_get_goods)
	public void btn_sure_get_goodsClick(View view) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("market_order_id", order.market_order_id);
		httpHelper.post(Constant.APIURL.UPDATE_SURE_GET_GOODS, params,
				new SpotsCallBack<String>(mContext) {
					@Override
					public void onSuccess(Response response, String t) {
						setResult(RESULT_OK);
						finish();
					}
				});
	}
	
	@OnClick(R.id.btn_to_buy)
	public void btn_to_buyClick(View view) {
		Intent intent = new Intent(mContext, CreateOrderActivity.class);
		intent.putExtra("market_order_ids", order.market_order_id);
		// Encoded as id:discount, e.g. "A1:10.0", because the Double is concatenated directly.
		intent.putExtra("market_order_ids_arry", order.market_order_id+":"+activityCutMoney);  
        intent.putExtra("order_total_price", totalPrice + "");
        intent.putExtra("activity_total_cut_money", activityCutMoney + "");
        // Request code 6; if the new order succeeds, onActivityResult closes this screen with
        // RESULT_OK as well.
        startActivityForResult(intent, 6);
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		if (arg0 == 6) {
			if (arg1 == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}else if(arg0==request_return_order_detail){
			if (arg1 == RESULT_OK) {
				btn_apply_return.setText("查询退货申请");
				// Setting state 5 locally makes the next click on the return button open the
				// return detail without reloading the order.
				order.order_state = "5";
				btn_sure_get_goods.setVisibility(View.GONE);
			}
		}
		
	}
	
	private void initOrder() {
		txt_address.setText(StringUtil.nvl(order.buy_province) + StringUtil.nvl(order.buy_city) + StringUtil.nvl(order.buy_area)
				+ StringUtil.nvl(order.buy_address));
		txt_buy_names.setText("收件人："+order.buy_name);
		txt_buy_telephone.setText(replacePhoneNum(order.buy_mobile));
		// Integer.parseInt throws NumberFormatException if order_state is not a whole number; the
		// same holds in initOrderStateBg.
		String state = getState(Integer.parseInt(order.order_state));
		txt_state.setText(state);
		initOrderStateBg();
		txt_code.setText(order.market_order_code);
		txt_cust_name.setText(order.cust_name);
		txt_pay_type.setText(getPayType());

		mAdapter = new ShopOrderCustGoodsAdapter(mContext, order.goods_list, order);
		mRecyclerView.setAdapter(mAdapter);
		// The goods total is recomputed from the rows, separately from the server's total_price.
		txt_goods_total_price.setText("￥"+NumberUtil.DoubleSave2Point(Double.parseDouble(getGoodsTotalPrice())));
		txt_carry_flee.setText("￥" + NumberUtil.DoubleSave2Point(Double.parseDouble(order.freight_price)));
		
		txt_create_time.setText(order.created_time);
		// The label changes only when pay_state_online is "1"; otherwise the layout's text stays.
		if ("1".equals(order.pay_state_online)) {
			tv_actual_pay_name.setText("实付款:");
		}
	}
	
	private String getPayType() {
		// "0" shows as unpaid and "1" as paid; another pay_flag, such as 货到付款, shows as it is.
		String result = order.pay_flag;
		if ("0".equals(result)) {
			result = "未支付";
		} else if ("1".equals(result)) {
			result = "已支付";
		}
		return result;
	}
	
	private String getGoodsTotalPrice() {
		Double total = 0.0;
		for (int i = 0; i < order.goods_list.size(); i++) {
			// goods_type "1" uses good_price and "2" uses whole_goods_price, each multiplied by
			// goods_count; e.g. 2 × 12.5 + 1 × 30 = 55. Any other type, including the gift rows of
			// type "3", adds nothing.
			if ("1".equals(order.goods_list.get(i).goods_type)) {
				total = total + Integer.parseInt(order.goods_list.get(i).goods_count) * Double.parseDouble(order.goods_list.get(i).good_price);
			} else if ("2".equals(order.goods_list.get(i).goods_type)) {
				total = total + Integer.parseInt(order.goods_list.get(i).goods_count) * Double.parseDouble(order.goods_list.get(i).whole_goods_price);
			}
		}
		return ""+NumberUtil.DoubleSave2Point(total);
	}

	public String replacePhoneNum(String phone) {
		// Null or empty numbers, and numbers of seven characters or fewer, come back unmasked.
		if (TextUtils.isEmpty(phone) || phone.length() <= 7) {
			return phone;
		}

		int length = phone.substring(3).length();
		// substring(3) has length n - 3, so the prefix is always the first three characters and
		// characters 3 to 6 become "****". Example: "13812345678" gives "138****5678".
		return phone.substring(0, phone.length() - length) + "****" + phone.substring(7);
	}
	
	private void initOrderStateBg() {
		int state = Integer.parseInt(order.order_state);
		// States 5 to 7 and unknown values leave the image background unchanged.
		if (state == 0) {
			iv_state.setBackgroundResource(R.drawable.order_wait_pay);
		} else if (state == 1) {
			iv_state.setBackgroundResource(R.drawable.order_payed);
		} else if (state == 2) {
			iv_state.setBackgroundResource(R.drawable.order_sended);
		} else if (state == 3) {
			iv_state.setBackgroundResource(R.drawable.order_success);
		} else if (state == 4) {
			iv_state.setBackgroundResource(R.drawable.order_close);
		} 
	}

	private String getState(int state) {
		// An unknown state returns an empty label.
		String result = "";
		if (state == 0) {
			result = "待付款";
		} else if (state == 1) {
			result = "等待卖家发货";
		} else if (state == 2) {
			result = "待收货";
		} else if (state == 3) {
			result = "交易完成";
		} else if (state == 4) {
			result = "交易关闭";
		} else if (state == 5) {
			result = "申请退款中";
		}else if (state == 6) {
			result = "卖家退款处理";
		}else if (state == 7) {
			result = "退款成功";
		}
		return result;
	}
}
