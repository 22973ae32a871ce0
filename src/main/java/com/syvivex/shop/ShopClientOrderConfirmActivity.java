/*
 * Lets a user confirm and submit a store order placed for a client, built from the goods and
 * per-customer cart JSON passed in the launching Intent. initData splits goods that exceed a
 * purchase limit into a promotional line and a full-price line. requstFreight then sets each
 * customer's freight, shows the payable total and starts two requests: one for donation goods, and
 * one for order-confirm data that fills activity fields on each Cart and attaches the list
 * adapter. The shared goodsList, cartList and custfreightList are read by most helpers, which join
 * per-customer ids into comma-separated strings. Pressing create order posts one SubmitOrder per
 * cart, then either opens the market order list or hands the returned ids to CreateOrderActivity,
 * whose successful result is passed back to this screen's caller.
 */
package com.syvivex.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.model.Salesman;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.adapter.SureOrdreCustAdapter;
import com.syvivex.shop.adapter.layoutmanager.FullyLinearLayoutManager;
import com.syvivex.shop.bean.CardDetail;
import com.syvivex.shop.bean.Cart;
import com.syvivex.shop.bean.Coupons;
import com.syvivex.shop.bean.Freight;
import com.syvivex.shop.bean.FreightGoods;
import com.syvivex.shop.bean.FreightReulst;
import com.syvivex.shop.bean.GiveCoupons;
import com.syvivex.shop.bean.GoodsActivityProject;
import com.syvivex.shop.bean.GoodsDonatinInfo;
import com.syvivex.shop.bean.OrderConfirm;
import com.syvivex.shop.bean.ShopAddress;
import com.syvivex.shop.bean.SubmitOrder;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.SingleClick;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class ShopClientOrderConfirmActivity extends BaseActivity {
	@ViewInject(R.id.ll_add_address)
	private LinearLayout ll_add_address;
	@ViewInject(R.id.ll_address)
	private LinearLayout ll_address;
	@ViewInject(R.id.ll_buy_address)
	private LinearLayout ll_buy_address;
	@ViewInject(R.id.ll_self_take)
	private LinearLayout ll_self_take;
	@ViewInject(R.id.txt_buy_address)
	private TextView txt_buy_address;
	@ViewInject(R.id.txt_buy_name)
	private TextView txt_buy_name;
	@ViewInject(R.id.txt_buy_telephone)
	private TextView txt_buy_telephone;
	@ViewInject(R.id.txt_defualt)
	private TextView txt_defualt;

	@ViewInject(R.id.edittxt_remark)
	private EditText edittxt_remark;
	@ViewInject(R.id.btn_create_order)
	private Button btn_create_order;
	@ViewInject(R.id.txt_carry_flee)
	private TextView txt_carry_flee;
	@ViewInject(R.id.txt_total)
	private TextView txt_total;
	@ViewInject(R.id.txt_goods_total_price)
	private TextView txt_goods_total_price;

	@ViewInject(R.id.toggle_button)
	private ToggleButton toggleButton;
	/**
	 * Client the order is placed for, read from the "client" extra. Its gettype_cust_id value is
	 * sent as cust_id on submit, while the confirm request sends the logged-in user's cust_id
	 * instead.
	 */
	private CustClient client;

	/**
	 * Goods total plus freight, rounded to two places in requstFreight; it is forwarded as
	 * order_total_price and is the base for the payable amount.
	 */
	private Double orderTotal = 0.0;
	/**
	 * Amount shown as payable. It starts equal to orderTotal, and initTotalInfo then reduces it by
	 * the coupon, card and full-cut amounts.
	 */
	private Double orderPayMoney = 0.0;

	@ViewInject(R.id.toolbar)
	private CnToolbar mToolbar;
	@ViewInject(R.id.recycler_view)
	private HotFixRecyclerView mRecyclerView;
	/**
	 * Created only in the order-confirm callback, so anything that refreshes it, such as the
	 * salesman lookup, relies on that response having been handled.
	 */
	private SureOrdreCustAdapter mAdapter;
	private String goodsJson;
	private String cartJson;
	/**
	 * Goods after limit splitting. A split item appears twice with the same goods_info_id, once
	 * with is_goods_promotion 1 and once with 0.
	 */
	private List<GoodsInfo> goodsList;
	/**
	 * Carts parsed from the cartJson extra and matched to other data by cust_id; later responses
	 * write activity, coupon, donation and salesman fields into these objects.
	 */
	private List<Cart> cartList;
	/**
	 * Assigned only from an address result in onActivityResult. While it is null, freight carries
	 * no address and submitted orders carry no receiver_address_id.
	 */
	private ShopAddress address;
	/**
	 * Freight per customer id, rebuilt on every requstFreight call and read by
	 * getCustFreightByCustId.
	 */
	private List<FreightReulst> custfreightList;
	/**
	 * Mapped to ship_type on submit: Y gives 2, and any other value gives 1.
	 */
	private String isSelfTake = "Y";
	/**
	 * Generated once in initData and reused as the first cart's market_order_id on every submit.
	 */
	private String market_order_id;

	@Override
	public int setLayout() {
		return R.layout.activity_shop_order_confirm;
	}

	@Override
	public void initToolBar() {
		// The toolbar back button closes the screen without setting a result.
		mToolbar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopClientOrderConfirmActivity.this.finish();
			}
		});
	}

	@OnClick(R.id.btn_create_order)
	public void btn_create_orderClick(View view) {
		// SingleClick.isSingle gates repeated taps; when it returns false the tap is ignored.
		if (!SingleClick.isSingle()) {
			return;
		} else {
			// goodsList is built in initData, so this check only fails when the goodsJson extra
			// held no items.
			if (goodsList == null || goodsList.size() == 0) {
				showToastMsg("下单商品不能为空！");
				return;
			}
			HashMap<String, String> hashMap = new HashMap<>();
			// data is the JSON array from getSubmitOrderParams, with one entry per cart.
			hashMap.put("data", getSubmitOrderParams());
			hashMap.put("mode", "android_门店_下单");
			hashMap.put("cust_id", client.gettype_cust_id());
			httpHelper.post(Constant.APIURL.ADD_WEB_MARKET_SHOP_ORDER, hashMap, new SpotsCallBack<String>(mContext) {
				@Override
				public void onSuccess(Response response, String market_order_ids) {
					// On the literal reply ok, the caller gets isSuccess 1 and the market order
					// list opens with an empty order_state. Any other reply is treated as a comma
					// list of id:value pairs.
					if ("ok".equals(market_order_ids)) {
						Intent resultIntent = new Intent();
						resultIntent.putExtra("isSuccess", "1");
						setResult(Activity.RESULT_OK, resultIntent);
						Intent intent = new Intent(ShopClientOrderConfirmActivity.this, ShopMarketOrderListActivity.class);
						intent.putExtra("order_state", "");
						startActivity(intent);
						finish();
					} else {
						// Other replies go to CreateOrderActivity. For "A:x,B:y", market_order_ids
						// becomes "A,B" and market_order_ids_arry becomes "A:0,B:0".
						Intent intent = new Intent(mContext, CreateOrderActivity.class);
						intent.putExtra("market_order_ids", getMarketOrderIds(market_order_ids));
						intent.putExtra("order_total_price", orderTotal + "");
						intent.putExtra("order_type", "3");
						// The discount passed on is coupons plus cards plus full-cut money, e.g.
						// 10 + 5 + 20 = 35, rounded to two places as a string.
						Double tocal_cut_money = getCouponsMoney() + getCardMoney() + getActivityTotalCutMoney();
						intent.putExtra("activity_total_cut_money", NumberUtil.RoundNum(tocal_cut_money + "", 2));
						intent.putExtra("market_order_ids_arry", getActivityMoneyByOrder(market_order_ids));
						// Request code 6 is matched in onActivityResult, which forwards a
						// successful result and finishes this screen.
						startActivityForResult(intent, 6);
					}
				}
			});
		}
	}

	@Override
	public void initData() {
		client = (CustClient) getIntent().getSerializableExtra("client");
		market_order_id = StringUtil.getUUID();
		// goodsList must be built before requstFreight, whose total comes from getTotalGoodsPrice
		// over this list.
		updateGoodsInfoList();
		cartJson = getIntent().getStringExtra("cartJson");
		// cartList must be parsed before requstFreight, which iterates it to build one freight
		// entry per customer.
		cartList = JSONUtil.fromJson(cartJson, new TypeToken<List<Cart>>() {
		});
		// Only the layout manager is set here; the adapter is attached later, when the
		// order-confirm response arrives.
		mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(mContext));
		ll_address.setVisibility(View.GONE);
		ll_self_take.setVisibility(View.GONE);
		requstFreight();
		// ADJUST_PAN moves the window instead of resizing it when the keyboard opens, and
		// STATE_ALWAYS_HIDDEN keeps the keyboard closed when the screen gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * 循环goodslist,拆分为 同一个商品分为参与的限购活动和在参与活动中剩余的商品
	 */
	private void updateGoodsInfoList() {
		// Rebuilds goodsList from the goodsJson extra, keeping item order. Items with no positive
		// limit_buy_count, or whose single-unit count is within the limit, are added as they are.
		// Larger orders become a promotional copy capped at the limit plus a copy for the rest,
		// priced with price_yj and whole_price_yj.
		goodsList = new ArrayList<>();
		goodsJson = getIntent().getStringExtra("goodsJson");
		List<GoodsInfo> goodsList2 = JSONUtil.fromJson(goodsJson, new TypeToken<List<GoodsInfo>>() {
		});
		for (int i = 0; i < goodsList2.size(); i++) {
			GoodsInfo goodsInfo = goodsList2.get(i);
			String limit_buy_count = goodsList2.get(i).getLimit_buy_count();
			// limit_buy_count and the goods counts are parsed with Integer.parseInt, so a
			// non-numeric value throws here.
			if (!TextUtils.isEmpty(limit_buy_count) && Integer.parseInt(limit_buy_count) > 0) {//判断是否存在限购
				String goodsCountSingle = goodsInfo.getGoods_count();//单品的数量
				// Limits are in single units, so a whole-case count is converted first: 2 cases of
				// 6 give 12 units.
				if ("2".equals(goodsInfo.getGoods_type()))//如果是整件的,要变成单品的数目
					goodsCountSingle = Integer.parseInt(goodsInfo.getGoods_count()) * Integer.parseInt(goodsInfo.getWhole_contains_one()) + "";
				// The comparison is inclusive, so a count equal to the limit stays one line. An
				// over-limit item whose goods_type is neither 1 nor 2 matches no branch below and
				// is left out of goodsList.
				if (Integer.parseInt(goodsCountSingle) <= Integer.parseInt(limit_buy_count)) {//商品没有超过限购数量
					goodsList.add(goodsInfo);
				} else {//下单数量大于限购数量 商品拆成两个:一个参与限购活动,一个不参与
					// Single items: limit 3 with count 5 gives a promotional line of 3 and a
					// full-price line of 2.
					if ("1".equals(goodsInfo.getGoods_type())) {//单品
						GoodsInfo newGoodsInfo = (GoodsInfo) goodsInfo.clone();
						newGoodsInfo.setGoods_count(limit_buy_count);
						newGoodsInfo.setIs_goods_promotion("1");
						goodsList.add(newGoodsInfo);
						GoodsInfo newGoodsInfo2 = (GoodsInfo) goodsInfo.clone();
						newGoodsInfo2.setGoods_count(Integer.parseInt(goodsInfo.getGoods_count()) - Integer.parseInt(limit_buy_count) + "");
						newGoodsInfo2.setIs_goods_promotion("0");
						newGoodsInfo2.setPrice(newGoodsInfo2.getPrice_yj());
						newGoodsInfo2.setWhole_price(newGoodsInfo2.getWhole_price_yj());
						goodsList.add(newGoodsInfo2);
					} else if ("2".equals(goodsInfo.getGoods_type())) {//整件
						// The limit is turned into whole cases by integer division. A limit of 10
						// with 6 per case gives 1, so 2 cases split into 1 promotional case and 1
						// full-price case.
						String wholeGoodsLimitCount = Integer.parseInt(limit_buy_count) / Integer.parseInt(goodsInfo.getWhole_contains_one()) + "";
						// A limit smaller than one case, e.g. 4 with 6 per case, divides to 0, so
						// the item is kept whole with no split.
						if (Integer.parseInt(wholeGoodsLimitCount) == 0) {
							goodsList.add(goodsInfo);
						} else {
							GoodsInfo newGoodsInfo = (GoodsInfo) goodsInfo.clone();
							newGoodsInfo.setGoods_count(wholeGoodsLimitCount);
							newGoodsInfo.setIs_goods_promotion("1");
							goodsList.add(newGoodsInfo);
							GoodsInfo newGoodsInfo2 = (GoodsInfo) goodsInfo.clone();
							newGoodsInfo2.setGoods_count(Integer.parseInt(goodsInfo.getGoods_count()) - Integer.parseInt(wholeGoodsLimitCount) + "");
							newGoodsInfo2.setIs_goods_promotion("0");
							newGoodsInfo2.setPrice(newGoodsInfo2.getPrice_yj());
							newGoodsInfo2.setWhole_price(newGoodsInfo2.getWhole_price_yj());
							goodsList.add(newGoodsInfo2);
						}
					}
				}
			} else {//商品没参与限购
				goodsList.add(goodsInfo);
			}
		}
	}

	/**
	 * Asks for a service staff phone number or job number for one supplier's cart. Blank input
	 * only shows a toast; otherwise requestSalesmanInfo looks the person up for js_cust_id.
	 * Tapping outside does not close the dialog, and Cancel only closes it.
	 */
	public void showSalesmanDioag(String salesman_real_name, final String js_cust_id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("客服");
		final EditText eText = new EditText(mContext);
		eText.setHint("输入客服手机号码/工号");
		// TYPE_CLASS_PHONE brings up the phone-number keypad.
		eText.setInputType(InputType.TYPE_CLASS_PHONE);
		TextUtils.isEmpty(salesman_real_name);
		eText.setSingleLine(true);
		Dialog dialog = builder.setView(eText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String telephone = eText.getText().toString().trim();
						if (TextUtils.isEmpty(telephone)) {
							ToastUtils.show(mContext, "输入不能为空！");
						} else {
							requestSalesmanInfo(telephone, js_cust_id);
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Looks up a salesman by the entered telephone for one customer. On success the salesman is
	 * copied into that customer's carts, and the adapter is refreshed with cartList.
	 */
	private void requestSalesmanInfo(String salseman_telephone, final String js_cust_id) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("salseman_telephone", salseman_telephone);
		hashMap.put("js_cust_id", js_cust_id);
		httpHelper.get(Constant.APIURL.QUERY_SALESMAN_BY_CUST_TELEPHOPNE, hashMap, new SpotsCallBack<Salesman>(mContext) {
			@Override
			public void onSuccess(Response response, Salesman datas) {
				updateCatDatas(datas, js_cust_id);
				mAdapter.refreshData2(cartList);
			}
		});
	}

	/**
	 * Copies the salesman's id, name, province, city, area and address into every Cart whose
	 * cust_id equals js_cust_id; with no match nothing changes. js_cust_id must be non-null, since
	 * equals is called on it.
	 */
	private void updateCatDatas(Salesman salesman, String js_cust_id) {
		for (int i = 0; i < cartList.size(); i++) {
			if (js_cust_id.equals(cartList.get(i).cust_id)) {
				cartList.get(i).salesman_id = salesman.getSalesman_id();
				cartList.get(i).salesman_real_name = salesman.getSalesman_real_name();
				cartList.get(i).salesman_province = salesman.getSalesman_province();
				cartList.get(i).salesman_city = salesman.getSalesman_city();
				cartList.get(i).salesman_area = salesman.getSalesman_area();
				cartList.get(i).salesman_address = salesman.getAddress();
			}
		}
	}

	/**
	 * Sends one SubmitOrder per cart carrying only cust_id, the comma-joined goods ids and the
	 * customer's freight. The response fills activity fields on each Cart, totals are recomputed,
	 * and a new adapter over cartList replaces any earlier one.
	 */
	private void requestOrderConfirm() {
		List<SubmitOrder> orderList = new ArrayList<>();
		for (int i = 0; i < cartList.size(); i++) {
			Cart cart = cartList.get(i);
			SubmitOrder order = new SubmitOrder();
			order.cust_id = cart.cust_id;
			// custfreightList must already be set; requstFreight sets it before calling this
			// method.
			order.cart_id = getCartIdsByCustId(cart.cust_id);
			order.cust_freight_price = getCustFreightByCustId(cart.cust_id);
			orderList.add(order);
		}
		String data = JSONUtil.toJson(orderList);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("data", data);
		hashMap.put("cust_id", user.getCust_id());
		httpHelper.post(Constant.APIURL.QUERY_CONFIRM_ORDER, hashMap, new SpotsCallBack<List<OrderConfirm>>(mContext) {
			@Override
			public void onSuccess(Response response, List<OrderConfirm> result) {
				// updateCartList must run before initTotalInfo, because the payable amount
				// subtracts the full-cut money it writes into each Cart.
				updateCartList(result);
				initTotalInfo();
				mAdapter = new SureOrdreCustAdapter(mContext, cartList, "1");
				mRecyclerView.setAdapter(mAdapter);
			}
		});
	}

	/**
	 * Builds the JSON body for order creation, one SubmitOrder per Cart in list order. The
	 * per-customer strings come from the helpers below, while every entry carries the whole
	 * goodsList.
	 */
	private String getSubmitOrderParams() {
		List<SubmitOrder> orderList = new ArrayList<>();
		for (int i = 0; i < cartList.size(); i++) {
			Cart cart = cartList.get(i);
			SubmitOrder order = new SubmitOrder();
			order.cust_id = cart.cust_id;
			order.goodsList = goodsList;
			order.donation_goods_info_id = getDonationGoodsIdsByCustId(cart.cust_id);
			order.cust_name = cart.cust_name;
			order.freight_price = cart.carryFlee;
			order.remark = StringUtil.nvl(cart.remark);
			// Full-cut money for this customer, summed over matching carts, rounded to two places
			// and sent as text such as 20.0.
			order.activity_full_cut_money = getActivityTotalCutMoney(cart.cust_id) + "";
			if (address != null)
				order.receiver_address_id = address.getReceiver_address_id();
			order.give_goods_info_id = getGiveGoodsInfoIdsByCustId(cart.cust_id);
			order.salesman_id = cart.salesman_id;
			order.salesman_real_name = cart.salesman_real_name;
			// The first cart reuses market_order_id from initData. Every later cart gets a fresh
			// UUID on each call, so only the first id stays the same across repeated submits.
			if (i == 0)
				order.market_order_id = market_order_id;
			else
				order.market_order_id = StringUtil.getUUID();
			order.ship_type = "Y".equals(isSelfTake) ? "2" : "1";
			orderList.add(order);
		}
		return JSONUtil.toJson(orderList);
	}

	/**
	 * Joins the donations of every goods line in this customer's carts as id:donate_real,
	 * separated by commas; two donations give e.g. "a:2,b:1". Lines without donations add nothing,
	 * so an empty result means none. donate_real is set by setDonations, so the capped amount is
	 * what gets sent.
	 */
	private String getDonationGoodsIdsByCustId(String cust_id) {
		String ids = "";
		for (int i = 0; i < cartList.size(); i++) {
			if (cust_id.equals(cartList.get(i).cust_id)) {
				List<GoodsInfo> cartGoodsList = cartList.get(i).goods_list;
				for (int j = 0; j < cartGoodsList.size(); j++) {
					GoodsInfo cartGoods = cartGoodsList.get(j);
					List<GoodsDonatinInfo.GoodsDonation> donations = cartGoods.getDonateGoodsList();
					if (donations != null && donations.size() > 0) {
						for (int k = 0; k < donations.size(); k++) {
							ids = ids + "," + donations.get(k).donation_goods_info_id + ":" + donations.get(k).donate_real;
						}
					}
				}
			}
		}
		// Each entry is written with a leading comma, so only the first character is removed; an
		// empty string stays empty.
		if (ids.startsWith(",")) {
			ids = ids.substring(1);
		}
		return ids;
	}

	/**
	 * Joins this customer's giveCouponsList as coupons_id:give_count:activity_project_id, skipping
	 * null entries. If that list is null for a matching cart, size() throws.
	 */
	private String getDonationCouponsIdsByCustId(String cust_id) {
		String ids = "";
		for (int i = 0; i < cartList.size(); i++) {
			if (cust_id.equals(cartList.get(i).cust_id)) {
				List<GiveCoupons> cartGoodsList = cartList.get(i).giveCouponsList;
				for (int j = 0; j < cartGoodsList.size(); j++) {
					GiveCoupons cartGoods = cartGoodsList.get(j);
					if (cartGoods != null) {
						ids = ids + "," + cartGoods.coupons_id + ":" + cartGoods.give_count + ":" + cartGoods.activity_project_id;
					}
				}
			}
		}
		if (ids.startsWith(",")) {
			ids = ids.substring(1);
		}
		return ids;
	}

	/**
	 * Joins the coupons_id values of this customer's couponsDetailList with commas, skipping null
	 * entries. The list is filled by updateCartListByCoupons from custUsableCouponsList.
	 */
	private String getCoupnsByCustId(String cust_id) {
		String ids = "";
		for (int i = 0; i < cartList.size(); i++) {
			if (cust_id.equals(cartList.get(i).cust_id)) {
				List<Coupons.CouponsDetail> couponsDetailList = cartList.get(i).couponsDetailList;
				for (int j = 0; j < couponsDetailList.size(); j++) {
					Coupons.CouponsDetail detail = couponsDetailList.get(j);
					if (detail != null) {
						ids = ids + "," + detail.coupons_id;
					}
				}
			}
		}
		if (ids.startsWith(",")) {
			ids = ids.substring(1);
		}
		return ids;
	}

	/**
	 * Uses the same pattern for cards, joining crm_cust_card_set_id from cardDetailList and
	 * skipping null entries.
	 */
	private String getCardsByCustId(String cust_id) {
		String ids = "";
		for (int i = 0; i < cartList.size(); i++) {
			if (cust_id.equals(cartList.get(i).cust_id)) {
				List<CardDetail> cardDetailList = cartList.get(i).cardDetailList;
				for (int j = 0; j < cardDetailList.size(); j++) {
					CardDetail detail = cardDetailList.get(j);
					if (detail != null) {
						ids = ids + "," + detail.crm_cust_card_set_id;
					}
				}
			}
		}
		if (ids.startsWith(",")) {
			ids = ids.substring(1);
		}
		return ids;
	}

	/**
	 * Lists the gift goods offered to this customer as
	 * goods_info_id:goods_count:goods_activity_project_id, e.g. "g1:1:p1,g2:2:p1", taken from the
	 * giveGoodsList set by updateCartList.
	 */
	private String getGiveGoodsInfoIdsByCustId(String cust_id) {
		String cartIds = "";
		for (int i = 0; i < cartList.size(); i++) {
			if (cust_id.equals(cartList.get(i).cust_id)) {
				List<GoodsInfo> goodslist = cartList.get(i).giveGoodsList;
				for (int j = 0; j < goodslist.size(); j++) {
					String temp = goodslist.get(j).getGoods_info_id() + ":" + goodslist.get(j).getGoods_count() + ":" + goodslist.get(j).getGoods_activity_project_id();
					cartIds = cartIds + "," + temp;
				}
			}
		}
		if (cartIds.startsWith(",")) {
			cartIds = cartIds.substring(1);
		}
		return cartIds;
	}

	/**
	 * Joins goods_info_id for every line in this customer's goods_list, checked or not. If several
	 * carts share the cust_id, their ids are concatenated in list order.
	 */
	private String getCartIdsByCustId(String cust_id) {
		String cartIds = "";
		for (int i = 0; i < cartList.size(); i++) {
			if (cust_id.equals(cartList.get(i).cust_id)) {
				List<GoodsInfo> goodslist = cartList.get(i).goods_list;
				for (int j = 0; j < goodslist.size(); j++) {
					cartIds = cartIds + "," + goodslist.get(j).getGoods_info_id();
				}
			}
		}
		if (cartIds.startsWith(",")) {
			cartIds = cartIds.substring(1);
		}
		return cartIds;
	}

	/**
	 * Returns the freight of the last custfreightList entry with this cust_id, or 0.00 when none
	 * matches. It throws if custfreightList is still null, so it depends on requstFreight having
	 * run.
	 */
	private String getCustFreightByCustId(String cust_id) {
		String custFreight = "0.00";
		for (int i = 0; i < custfreightList.size(); i++) {
			if (cust_id.equals(custfreightList.get(i).cust_id)) {
				custFreight = custfreightList.get(i).freight_price;
			}
		}
		return custFreight;
	}

	/**
	 * Requests donation rules for the checked goods ids and applies them to the cart lines through
	 * setDonations.
	 */
	private void requestFreeGoods() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("goods_info_id", getGoodsIds());
		httpHelper.get(Constant.APIURL.QUERY_GET_GOODS_DONATION, hashMap, new SpotsCallBack<List<GoodsDonatinInfo>>(mContext) {
			@Override
			public void onSuccess(Response response, List<GoodsDonatinInfo> list) {
				setDonations(list);
			}
		});
	}

	/**
	 * For each cart line with a matching rule, stores the scaled donation list and its summed
	 * count. It then sets donate_real on each donation to the smaller of the scaled count and the
	 * stock, so a count of 4 with stock 3 gives 3.
	 */
	private void setDonations(List<GoodsDonatinInfo> list) {
		for (int i = 0; i < cartList.size(); i++) {
			List<GoodsInfo> cartGoodsList = cartList.get(i).goods_list;
			for (int j = 0; j < cartGoodsList.size(); j++) {
				GoodsInfo cartGoods = cartGoodsList.get(j);
				List<GoodsDonatinInfo.GoodsDonation> donations = getDonationGoodsById(cartGoods, list);
				if (donations != null && donations.size() > 0) {
					cartGoods.setDonateGoodsList(donations);
					// This runs after getDonationGoodsById has scaled donation_goods_count, so the
					// total sums the scaled values.
					String donateCount = getDonationTypeTotalCount(cartGoods, list);
					cartGoods.setDonateTypeTotalCount(donateCount);
					for (int k = 0; k < donations.size(); k++) {//库存与赠送数量取小
						int i1 = Integer.parseInt(donations.get(k).donation_goods_count) < Integer.parseInt(donations.get(k).goods_stock) ?
								Integer.parseInt(donations.get(k).donation_goods_count) : Integer.parseInt(donations.get(k).goods_stock);
						donations.get(k).donate_real = i1 + "";
					}
				}
			}
		}
	}

	/**
	 * Finds the first rule with this line's goods_info_id and computes how many times the line
	 * qualifies. 7 single units with qualification 3 give 2; 2 cases of 6 with qualification 5
	 * give 12 / 5 = 2. Each donation_goods_count in that rule is multiplied by this factor and
	 * written back into the response object, which is returned. Null means no rule applies.
	 */
	private List<GoodsDonatinInfo.GoodsDonation> getDonationGoodsById(GoodsInfo cartGoods, List<GoodsDonatinInfo> list) {
		Integer totalCount = 0;
		for (int i = 0; i < list.size(); i++) {
			if (cartGoods.getGoods_info_id().equals(list.get(i).goods_info_id)) {
				if ("1".equals(cartGoods.getGoods_type()))//单品
					totalCount = Integer.parseInt(cartGoods.getGoods_count()) / Integer.parseInt(list.get(i).qualification);
				else if ("2".equals(cartGoods.getGoods_type())) {//整件
					int parseInt = Integer.parseInt(cartGoods.getGoods_count());
					totalCount = Integer.parseInt(cartGoods.getWhole_contains_one()) * parseInt / Integer.parseInt(list.get(i).qualification);
				}
				for (int j = 0; j < list.get(i).goods_gonation_list.size(); j++) {
					GoodsDonatinInfo.GoodsDonation donation = list.get(i).goods_gonation_list.get(j);
					int intValue = totalCount.intValue();
					String s = Integer.parseInt(list.get(i).goods_gonation_list.get(j).donation_goods_count) * intValue + "";
					// The scaled count replaces the original in place, so if two cart lines share
					// a goods_info_id, the second line multiplies an already scaled count.
					donation.donation_goods_count = s;
				}
				return list.get(i).goods_gonation_list;
			}
		}
		return null;
	}

	/**
	 * Sums donation_goods_count over the first rule matching the line's goods_info_id, and returns
	 * 0 when no rule matches; scaled counts 2 and 4 give "6".
	 */
	private String getDonationTypeTotalCount(GoodsInfo cartGoods, List<GoodsDonatinInfo> list) {
		Integer totalCount = 0;
		for (int i = 0; i < list.size(); i++) {
			if (cartGoods.getGoods_info_id().equals(list.get(i).goods_info_id)) {
				for (int j = 0; j < list.get(i).goods_gonation_list.size(); j++) {
					int intValue = totalCount.intValue();
					totalCount = intValue + Integer.parseInt(list.get(i).goods_gonation_list.get(j).donation_goods_count);
				}
				return totalCount + "";
			}
		}
		return "0";
	}

	/**
	 * Joins the goods_info_id of checked goodsList entries with commas. A split item can add its
	 * id twice, since both copies share the id.
	 */
	private String getGoodsIds() {
		String result = "";
		for (GoodsInfo i : goodsList) {
			if (i.isChecked())
				result += i.getGoods_info_id() + ",";
		}
		if (result.endsWith(","))
			result = result.substring(0, result.length() - 1);
		return result;
	}

	/**
	 * Recomputes freight and totals, then starts the donation and confirm requests. A Freight is
	 * built per cart from the address and checked goods, but each customer's freight result is set
	 * to 0.00 here. So totalFreight is 0, and orderTotal equals the goods total. It runs from
	 * initData and again after an address change, rebuilding the adapter each time.
	 */
	private void requstFreight() {
		mRecyclerView.setVisibility(View.VISIBLE);
		List<Freight> freightList = new ArrayList<>();
		for (int i = 0; i < cartList.size(); i++) {
			Cart cart = cartList.get(i);
			Freight freight = new Freight();
			freight.cust_id = cart.cust_id;
			freight.cust_name = cart.cust_name;
			if (address != null) {
				// The address is sent as province:city:area.
				freight.freight_adders = address.getReceiver_address_province() + ":" + address.getReceiver_address_city()
						+ ":" + address.getReceiver_address_area();
			}
			freight.order_price = getOrderPriceByCust(cart.goods_list);
			List<FreightGoods> list = new ArrayList<>();
			for (int j = 0; j < cart.goods_list.size(); j++) {
				GoodsInfo goodsInfo = cart.goods_list.get(j);
				if (goodsInfo.isChecked()) {
					FreightGoods goods = new FreightGoods();
					goods.goods_count = goodsInfo.getGoods_count();
					goods.goods_info_id = goodsInfo.getGoods_info_id();
					goods.goods_type = "1";
					list.add(goods);
				}
			}
			freight.goods_list = JSONUtil.toJson(list);
			freightList.add(freight);
		}
		Double totalFreight = 0.0;
		List<FreightReulst> list = new ArrayList<>();
		for (int i = 0; i < freightList.size(); i++) {
			FreightReulst reulst = new FreightReulst();
			reulst.cust_id = freightList.get(i).cust_id;
			reulst.freight_price = "0.00";
			list.add(reulst);
		}
		for (FreightReulst i : list) {
			totalFreight += Double.parseDouble(i.freight_price);
		}

		// Either branch leaves custfreightList pointing at the new list; a non-empty old list is
		// emptied first.
		if (custfreightList != null && custfreightList.size() > 0) {
			custfreightList.clear();
			custfreightList = list;
		} else {
			custfreightList = list;
		}
		txt_carry_flee.setText("￥" + NumberUtil.DoubleSave2Point(totalFreight));
		// orderTotal rounds freight plus getTotalGoodsPrice, e.g. 0.0 + 37.5 gives 37.5. The
		// payable amount starts equal to it until initTotalInfo subtracts discounts.
		orderTotal = NumberUtil.DoubleSave2Point(totalFreight + Double.parseDouble(getTotalGoodsPrice()));
		orderPayMoney = orderTotal;
		txt_total.setText("应付款:￥" + NumberUtil.DoubleSave2Point(orderPayMoney));
		// Both requests read cartList and goodsList as the steps above left them.
		requestFreeGoods();
		requestOrderConfirm();
	}

	/**
	 * Keeps the part before the first colon of each comma-separated entry, so "A:12.5,B:3" gives
	 * "A,B". An entry without a colon is kept whole.
	 */
	private String getMarketOrderIds(String add_orderids) {
		String[] array = add_orderids.split(",");
		String result = "";
		String market_order_id = "";
		for (int i = 0; i < array.length; i++) {
			String supply_cust_id = array[i].split(":")[0];
			market_order_id = supply_cust_id;
			if (TextUtils.isEmpty(result))
				result = market_order_id;
			else
				result = result + "," + market_order_id;
		}
		return result;
	}

	/**
	 * Rebuilds the reply as id:0 pairs, so "A:12.5,B:3" gives "A:0,B:0". Each entry needs a colon,
	 * because temp[1] is read and throws ArrayIndexOutOfBoundsException when it is missing.
	 */
	private String getActivityMoneyByOrder(String add_orderids) {
		String[] array = add_orderids.split(",");
		String result = "";
		String supply_cust_id = "";
		String activity_money = "";
		for (int i = 0; i < array.length; i++) {
			String[] temp = array[i].split(":");
			supply_cust_id = temp[0];
			activity_money = temp[1];
			activity_money = "0";
			String total_str = supply_cust_id + ":" + activity_money;
			if (TextUtils.isEmpty(result))
				result = total_str;
			else
				result = result + "," + total_str;
		}
		return result;
	}


	/**
	 * Sums activity_full_cut_money over carts with this cust_id and rounds to two places. A null
	 * or non-numeric value in a matching cart throws.
	 */
	private Double getActivityTotalCutMoney(String cust_id) {
		Double totalCutMoney = 0.0;
		for (Cart i : cartList) {
			if (cust_id.equals(i.cust_id))
				totalCutMoney += Double.parseDouble(i.activity_full_cut_money);
		}
		return NumberUtil.DoubleSave2Point(totalCutMoney);
	}

	/**
	 * Takes the same sum over every cart; it feeds the payable amount and the discount passed on
	 * after submit.
	 */
	private Double getActivityTotalCutMoney() {
		Double totalCutMoney = 0.0;
		for (Cart i : cartList) {
			totalCutMoney += Double.parseDouble(i.activity_full_cut_money);
		}
		return NumberUtil.DoubleSave2Point(totalCutMoney);
	}

	/**
	 * Adds count times price for checked single items and count times whole_price for checked
	 * cases, so 3 × 2.5 + 1 × 30 gives "37.5". The sum is not rounded, and types other than 1 or 2
	 * add nothing.
	 */
	private String getOrderPriceByCust(List<GoodsInfo> goods_list) {
		Double result = 0.0;
		for (int i = 0; i < goods_list.size(); i++) {
			GoodsInfo item = goods_list.get(i);
			if (item.isChecked()) {
				if ("1".equals(goods_list.get(i).getGoods_type()))//如果是单品
					result += (Integer.valueOf(item.getGoods_count()) * Double
							.parseDouble(item.getPrice()));
				else if ("2".equals(goods_list.get(i).getGoods_type()))//如果是整件
					result += (Integer.valueOf(item.getGoods_count()) * Double
							.parseDouble(item.getWhole_price()));
			}
		}
		return result + "";
	}

	/**
	 * Payable equals orderTotal minus coupons, cards and full cut, e.g. 100 − 10 − 5 − 20 = 65.
	 * The result is not clamped at zero.
	 */
	private void initTotalInfo() {
		orderPayMoney = orderTotal - getCouponsMoney() - getCardMoney() - getActivityTotalCutMoney();
		txt_total.setText("应付款:￥" + NumberUtil.DoubleSave2Point(orderPayMoney));
		// The goods total is taken from the split goodsList rather than from orderTotal, so it
		// excludes freight.
		txt_goods_total_price.setText("￥" + NumberUtil.RoundNum(getTotalGoodsPrice(), 2));
	}

	/**
	 * 拿到优惠后重置cartList中的优惠信息
	 */
	private void updateCartListByCoupons(List<OrderConfirm> list) {
		// Copies coupon and card counts, amounts and default lists from the confirm response into
		// each Cart. The lookups fall back to "0" or an empty list when no entry has the cart's
		// cust_id.
		for (int i = 0; i < cartList.size(); i++) {
			cartList.get(i).totalCouponsCount = getTotalCouponsCountByCustId(cartList.get(i).cust_id, list);//优惠券数目
			cartList.get(i).totalCouponsPrice = getTotalCouponsMoneyByCustId(cartList.get(i).cust_id, list);//优惠券支付的金额
			cartList.get(i).couponsDetailList = getDefaultCouponsList(cartList.get(i).cust_id, list);//优惠券默认选中列表
			cartList.get(i).cardDetailList = getDefaultCardList(cartList.get(i).cust_id, list);//礼品券默认选中列表
			cartList.get(i).totalCardCount = getTotalCardCountByCustId(cartList.get(i).cust_id, list);//礼品券数目
			cartList.get(i).totalCardPrice = getTotalCardMoneyByCustId(cartList.get(i).cust_id, list);//礼品券支付的金额
		}
	}

	/**
	 * 拿到活动信息后重置cartList中的活动信息
	 */
	private void updateCartList(List<OrderConfirm> list) {
		// Matches each Cart to the response where cust_id equals js_cust_id. Scalar lookups fall
		// back to "0" and list lookups to an empty list when nothing matches.
		for (int i = 0; i < cartList.size(); i++) {
			//满减
			cartList.get(i).activity_full_cut_money = getActivityFullCutMoneyByCustId(cartList.get(i).cust_id, list);//满赠满减
			cartList.get(i).is_activity_give = getActivityGiveFlag(cartList.get(i).cust_id, list);//是否参与满赠
			cartList.get(i).giveGoodsList = getActivityGiveGoodsList(cartList.get(i).cust_id, list);//用户可赠商品列表
			cartList.get(i).projectList = getActivityProjectList(cartList.get(i).cust_id, list);//活动可选项目
			cartList.get(i).giveCouponsList = getActivityCouponsList(cartList.get(i).cust_id, list);//用户可赠券列表
		}
	}

	/**
	 * 拿到可选活动项目
	 */
	private List<GoodsActivityProject> getActivityProjectList(String cust_id,
															  List<OrderConfirm> confirmList) {
		// Takes the projectList of the last matching entry; with no match an empty list is
		// returned.
		List<GoodsActivityProject> list = new ArrayList<>();
		for (int i = 0; i < confirmList.size(); i++) {
			if (cust_id.equals(confirmList.get(i).js_cust_id)) {
				list = confirmList.get(i).projectList;
			}
		}
		return list;
	}

	/**
	 * 拿到可赠送的现金券列表
	 */
	private List<GiveCoupons> getActivityCouponsList(String cust_id, List<OrderConfirm> confirmList) {
		// Takes the giveCouponsList of the last matching entry, which
		// getDonationCouponsIdsByCustId later iterates.
		List<GiveCoupons> list = new ArrayList<>();
		for (int i = 0; i < confirmList.size(); i++) {
			if (cust_id.equals(confirmList.get(i).js_cust_id)) {
				list = confirmList.get(i).giveCouponsList;
			}
		}
		return list;
	}

	/**
	 * 拿到优惠券默认选中列表
	 */
	private List<Coupons.CouponsDetail> getDefaultCouponsList(String cust_id, List<OrderConfirm> couponsOrderList) {
		// Takes the custUsableCouponsList of the last match; its coupons become the cart's default
		// selection.
		List<Coupons.CouponsDetail> list = new ArrayList<>();
		for (int i = 0; i < couponsOrderList.size(); i++) {
			if (cust_id.equals(couponsOrderList.get(i).js_cust_id)) {
				list = couponsOrderList.get(i).custUsableCouponsList;
			}
		}
		return list;
	}

	/**
	 * 拿到礼品券默认选中列表
	 */
	private List<CardDetail> getDefaultCardList(String cust_id, List<OrderConfirm> cardOrderList) {
		// Takes the custUsableCardList of the last match; its cards become the cart's default
		// selection.
		List<CardDetail> list = new ArrayList<>();
		for (int i = 0; i < cardOrderList.size(); i++) {
			if (cust_id.equals(cardOrderList.get(i).js_cust_id)) {
				list = cardOrderList.get(i).custUsableCardList;
			}
		}
		return list;
	}

	/**
	 * 拿到可赠送的商品列表
	 */
	private List<GoodsInfo> getActivityGiveGoodsList(String cust_id, List<OrderConfirm> list) {
		// Unlike the list lookups above, this returns the list of the first matching entry.
		List<GoodsInfo> tempList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			if (cust_id.equals(list.get(i).js_cust_id)) {
				tempList = list.get(i).giveGoodsCustList;
				return tempList;
			}
		}
		return tempList;
	}

	/**
	 * 拿到是否参与满赠标志
	 */
	private String getActivityGiveFlag(String cust_id, List<OrderConfirm> list) {
		// Returns isFullGive from the first match, or "0" when the customer is absent.
		for (int i = 0; i < list.size(); i++) {
			if (cust_id.equals(list.get(i).js_cust_id)) {
				return list.get(i).isFullGive;
			}
		}
		return "0";
	}

	/**
	 * 拿到优惠券张数
	 */
	private String getTotalCouponsCountByCustId(String cust_id, List<OrderConfirm> list) {
		// Returns the first match's coupon count string unchanged.
		for (int i = 0; i < list.size(); i++) {
			if (cust_id.equals(list.get(i).js_cust_id)) {
				return list.get(i).totalCouponsCount;
			}
		}
		return "0";
	}

	/**
	 * 拿到礼品券张数
	 */
	private String getTotalCardCountByCustId(String cust_id, List<OrderConfirm> list) {
		// Returns the first match's card count string unchanged.
		for (int i = 0; i < list.size(); i++) {
			if (cust_id.equals(list.get(i).js_cust_id)) {
				return list.get(i).totalCardCount;
			}
		}
		return "0";
	}

	/**
	 * 拿到优惠券加和金额
	 */
	private String getTotalCouponsMoneyByCustId(String cust_id, List<OrderConfirm> list) {
		// Amount strings are returned as sent. getCouponsMoney later skips empty ones but parses
		// any other value as a double.
		for (int i = 0; i < list.size(); i++) {
			if (cust_id.equals(list.get(i).js_cust_id)) {
				return list.get(i).totalCouponsPrice;
			}
		}
		return "0";
	}

	/**
	 * 拿到礼品券加和金额
	 */
	private String getTotalCardMoneyByCustId(String cust_id, List<OrderConfirm> list) {
		// Returns the card amount of the first match, which getCardMoney later parses.
		for (int i = 0; i < list.size(); i++) {
			if (cust_id.equals(list.get(i).js_cust_id)) {
				return list.get(i).totalCardPrice;
			}
		}
		return "0";
	}

	/**
	 * 拿到满减信息
	 */
	private String getActivityFullCutMoneyByCustId(String cust_id, List<OrderConfirm> list) {
		// The result becomes the Cart's activity_full_cut_money, which the cut-money sums parse as
		// doubles.
		for (int i = 0; i < list.size(); i++) {
			if (cust_id.equals(list.get(i).js_cust_id)) {
				return list.get(i).full_cut_money;
			}
		}
		return "0";
	}

	/**
	 * Returns the first matching freight_price from the given list, or 0 when none matches.
	 */
	private String getFreightByCustId(String cust_id, List<FreightReulst> freightList) {
		for (int i = 0; i < freightList.size(); i++) {
			if (cust_id.equals(freightList.get(i).cust_id)) {
				return freightList.get(i).freight_price;
			}
		}
		return "0";
	}

	/**
	 * Sums count times unit or case price over the whole split goodsList, checked or not, and
	 * rounds to two places. A promotional line of 3 × 2.0 plus a full-price line of 2 × 2.5 gives
	 * 11.0.
	 */
	private String getTotalGoodsPrice() {
		Double total = 0.0;
		for (GoodsInfo goods : goodsList) {
			if ("1".equals(goods.getGoods_type()))
				total += (Integer.parseInt(goods.getGoods_count()) * Double.parseDouble(goods.getPrice()));
			else if ("2".equals(goods.getGoods_type()))
				total += (Integer.parseInt(goods.getGoods_count()) * Double.parseDouble(goods.getWhole_price()));
		}
		total = NumberUtil.DoubleSave2Point(total);
		return total + "";
	}

	/**
	 * Request 0 carries a new ShopAddress in the address extra and reruns requstFreight. Request 6
	 * is CreateOrderActivity, whose successful result is forwarded unchanged before closing. Other
	 * codes and cancelled results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {//切换地址
			if (resultCode == Activity.RESULT_OK) {
				address = (ShopAddress) data.getSerializableExtra("address");
				requstFreight();
			}
		} else if (requestCode == 6) {//下单成功
			if (resultCode == Activity.RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	/**
	 * 拿到优惠券总金额
	 */
	private Double getCouponsMoney() {
		// Adds each cart's totalCouponsPrice, skipping null or empty strings; the sum is not
		// rounded.
		Double couponsTotalMoneyTemp = 0.0;
		for (int i = 0; i < cartList.size(); i++) {
			String totalCouponsPrice = cartList.get(i).totalCouponsPrice;
			if (!TextUtils.isEmpty(totalCouponsPrice)) {
				couponsTotalMoneyTemp += Double.parseDouble(totalCouponsPrice);
			}
		}
		return couponsTotalMoneyTemp;
	}

	/**
	 * 拿到礼品券总金额
	 */
	private Double getCardMoney() {
		// Works like getCouponsMoney, but over totalCardPrice.
		Double couponsTotalMoneyTemp = 0.0;
		for (int i = 0; i < cartList.size(); i++) {
			String totalCouponsPrice = cartList.get(i).totalCardPrice;
			if (!TextUtils.isEmpty(totalCouponsPrice)) {
				couponsTotalMoneyTemp += Double.parseDouble(totalCouponsPrice);
			}
		}
		return couponsTotalMoneyTemp;
	}

	/**
	 * Masks characters 4 to 7 of strings longer than seven characters. The prefix length works out
	 * to 3, so "12345678901" becomes "123****8901". Shorter input is returned unchanged, and null
	 * throws.
	 */
	public String replacePhoneNum(String phone) {
		if (phone.length() > 7)
			return phone.substring(0, phone.length() - phone.substring(3).length()) + "****" + phone.substring(7);
		else
			return phone;
	}
}
