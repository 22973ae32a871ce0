/*
 * Looks up one goods item by bar code and lets the user change its quantity in a market order
 * stored locally through LitePal. onCreate reads the bar code, order and client from the launching
 * intent and, when the code is non-empty, starts a background task. onTask posts the code with
 * customer, grade and salesman ids, and onAfterTask fills the view from the returned GoodsInfo,
 * preferring the price, unit and count of a matching MarketOrderGoods row already saved for this
 * order. The plus and minus buttons then go through MarketOrderHandler, keep the count label in
 * step and broadcast the handler's result. goods is set only by a successful lookup, and
 * ll_goods_info, hidden in initViews, is shown only then.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinia.imageloader.ImageLoader;
import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.handler.MarketOrderHandler;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.BroadcastHelper;
import com.syvivex.kuaixiao.util.StringUtil;

import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class GoodsSearchResultActivity extends EBaseActivity implements
		View.OnClickListener {

	private TextView tv_search_code;
	private TextView tv_gooods_name;
	private TextView tv_goods_contains_one;
	private TextView tv_goods_unit;
	private TextView tv_goods_count;
	private ImageView iv_goods_pic;
	private ImageView iv_goods_count_substract;
	private ImageView iv_goods_count_add;
	private EditText et_goods_price;
	private LinearLayout ll_goods_price;
	private LinearLayout ll_goods_info;
	private MarketOrder order;
	private MarketOrderHandler orderHandler;
	/**
	 * Static, so all instances of this activity share it; each initViews replaces it with a loader
	 * built on the newest activity.
	 */
	private static ImageLoader imageLoader;
	private CustClient client;
	private GoodsInfo goods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String bar_code = intent.getStringExtra("bar_code");
		// order and client must both be present: onTask reads the client's grade id, and the order
		// id keys every database query below.
		order = (MarketOrder) intent.getSerializableExtra("order");
		client = (CustClient) intent.getSerializableExtra("client");
		// Must run before setText below, because initViews is what assigns tv_search_code.
		initViews();
		orderHandler = new MarketOrderHandler();
		tv_search_code.setText(bar_code);
		// With no bar code no request is made, so goods stays null and the info block stays
		// hidden.
		if (!TextUtils.isEmpty(bar_code)) {
			EDefaultAsyncTask task = new EDefaultAsyncTask(this,this);
			task.execute(bar_code);
		}
	}

	private void initViews() {
		tv_search_code = findTextViewById(R.id.tv_search_code);
		tv_gooods_name = findTextViewById(R.id.tv_gooods_name);
		tv_goods_contains_one = findTextViewById(R.id.tv_goods_contains_one);
		tv_goods_unit = findTextViewById(R.id.tv_goods_unit);
		tv_goods_count = findTextViewById(R.id.tv_goods_count);
		iv_goods_pic = findImageViewById(R.id.iv_goods_pic);
		iv_goods_count_substract = findImageViewById(R.id.iv_goods_count_substract);
		iv_goods_count_add = findImageViewById(R.id.iv_goods_count_add);
		et_goods_price = findEditTextById(R.id.et_goods_price);
		ll_goods_price = findLinearLayoutById(R.id.ll_goods_price);
		ll_goods_info = findLinearLayoutById(R.id.ll_goods_info);
		ll_goods_info.setVisibility(View.GONE);
		ll_goods_price.setOnClickListener(this);
		iv_goods_count_add.setOnClickListener(this);
		iv_goods_count_substract.setOnClickListener(this);
		//图片加载
		imageLoader = new ImageLoader(this);
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		// params[0] is the bar code handed to execute in onCreate, trimmed before it is sent.
		String bar_code = ((String) params[0]).trim();
		Result result = new Result();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("goods_code", bar_code);
		hashMap.put("cust_id", user.getJs_cust_id());
		hashMap.put("cust_grade_id", client.getcust_grade_id());
		hashMap.put("salesman_id", user.getSalesman_id());
		// Any exception from the post is thrown out of onTask to the running task instead of being
		// handled here.
		result = httpClient.post(Constant.APIURL.GET_GOODS_BY_CODE, hashMap,
				Result.class);
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		// A null result changes nothing on screen.
		if (res != null) {
			Result result = (Result) res;
			if (result.getCode().equals("000000")) {
				goods = result.getResult(GoodsInfo.class);
				if (goods != null) {
					ll_goods_info.setVisibility(View.VISIBLE);
					// The image URL is the picture server prefix joined directly to the goods'
					// small detail image path.
					String image_url = Constant.PICTURE_SERVER+ goods.getImg_details_small1();
					imageLoader.download(image_url,iv_goods_pic);
					// For example, whole_contains_one 12, unit "瓶" and whole unit "箱" give "12瓶/箱".
					String goods_guige = goods.getWhole_contains_one()+goods.getUnit()+"/"+goods.getWhole_unit();
					tv_goods_contains_one.setText(goods_guige);
					tv_gooods_name.setText(goods.getGoods_name());
					tv_goods_unit.setText(goods.getUnit() + ">");
					// The server price is only a default; a row already saved for this order
					// overwrites it below.
					et_goods_price.setText(StringUtil.nvl(goods.getPrice()));
				//查询是否有此商品
					List<MarketOrderGoods> goodsList = 
							DataSupport.where("goods_info_id=? and order_id=?", goods.getGoods_info_id(),order.getMarket_order_id()).find(MarketOrderGoods.class);
				// 一个订单中相同商品合并
					if (goodsList != null && goodsList.size() ==1) {
						MarketOrderGoods dbGoods = goodsList.get(0);
						//0箱1散
						if ("1".equals(dbGoods.getGoods_type() )) {
							tv_goods_unit.setText(dbGoods.getUnit()+">");
							et_goods_price.setText(dbGoods.getGood_price());
						} else {
							tv_goods_unit.setText(goods.getWhole_unit()+">");
							et_goods_price.setText(dbGoods.getWhole_goods_price());
						}
						
						// goods_add and goods_substract parse this label with Integer.valueOf, so
						// it has to hold a whole number.
						tv_goods_count.setText(dbGoods.getGood_count());
					} 
					
				}

			} else {
				showToastMsg("暂无此商品");
			}
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_search_result;
	}
	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_search_result);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(true);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setRightButtonBackground(R.drawable.bt_ok);
		mTopBar.setRightButtonOnClickListener(this);
		mTopBar.setTitelText("搜索结果");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goods_count_substract:
			goods_substract();
			break;
		case R.id.iv_goods_count_add:
			goods_add();
			break;
		// Both top bar buttons only close the screen; order changes are already made by the plus
		// and minus buttons.
		case R.id.btn_topbar_let:
			finish();
			break;
		case R.id.btn_topbar_right:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Needs a non-empty price and does nothing at count 0. Count 2 calls initOrderGoods with
	 * "substrac" and shows 1; count 1 deletes the saved row, asks the handler to update the order,
	 * clears the price, restores the single unit label and shows 0. Either way the handler's
	 * result is broadcast.
	 */
	private void goods_substract() {
		String price = et_goods_price.getText().toString().trim();
		if (TextUtils.isEmpty(price) ) {
			showToastMsg("请先输入价格");
		} else {
			String count = tv_goods_count.getText().toString();
			// Integer.valueOf throws NumberFormatException if the label is not a whole number.
			int goods_count = Integer.valueOf(count);
			if (goods_count!=0) {
				String result = "";
				goods_count--;
				// 如果数量为零，则删除订单中次商品
				if (goods_count == 0) {
					// 查询是否有此商品
					List<MarketOrderGoods> goodsList = DataSupport
							.where("goods_info_id=? and order_id=?",
									goods.getGoods_info_id(),
									order.getMarket_order_id()).find(
									MarketOrderGoods.class);
					// The row is deleted only when exactly one match exists; the order is updated
					// either way.
					if (goodsList != null && goodsList.size() == 1) {
						DataSupport.deleteAll(MarketOrderGoods.class,
								"goods_info_id=? and order_id=?",
								goods.getGoods_info_id(),
								order.getMarket_order_id());
					}
					result = orderHandler.updateOrder(order);
					et_goods_price.setText("");
					tv_goods_unit.setText(goods.getUnit());
				} else {
					result = orderHandler.initOrderGoods(goods, price,
							"substrac", order,1);
				}
				tv_goods_count.setText(goods_count+"");
				//购物车计数变化
				BroadcastHelper.sendBroadCast(this, "com_syvivex_kuaixiao_goods_acount_action", "goods_change", result);
			}
		}
	}

	/**
	 * Passes the typed price and "add" to the handler before bumping the label, so count 0 becomes
	 * 1 and the handler's result is broadcast.
	 */
	private void goods_add() {
		String price = et_goods_price.getText().toString().trim();
		if (TextUtils.isEmpty(price) ) {
			showToastMsg("请先输入价格");
		} else {
			String result = orderHandler.initOrderGoods(goods, price, "add", order,1);
			String count = tv_goods_count.getText().toString();
			int goods_count = Integer.valueOf(count);
			tv_goods_count.setText((++goods_count)+"");
			//购物车计数变化
			BroadcastHelper.sendBroadCast(this, "com_syvivex_kuaixiao_goods_acount_action", "goods_change", result);
		}
	}

}
