/*
 * Shows one order received as the "order" extra. initData fills the text fields straight from the
 * order, then starts a task with the order id. onTask posts that id to fetch the order's goods,
 * and onAfterTask shows them in the list. goodsList is the state shared with printing: printOrder
 * opens PrintOrderActivity only once a successful fetch has filled it, and until then it shows a
 * toast. The top bar's left button closes the screen and its right button prints.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.MarketOrderGoodsAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.ListViewUtil;
import com.syvivex.kuaixiao.util.StringUtil;

import java.util.HashMap;
import java.util.List;

public class NoAcceptMarketOrderDetailActivity extends EBaseActivity implements View.OnClickListener{
	private TextView tv_order_detail_client_name;// 客户名
	private TextView tv_order_detail_client_address;// 客户地址
	private TextView tv_order_detail_code;// 订单编号
	private TextView tv_totalPrice;// 总价格
	private TextView tv_order_remark;//备注
	private ListView lv_order_detail_goodslist;
	private MarketOrder order;
	/**
	 * Null until the goods request succeeds, and printOrder refuses to print while it is null or
	 * empty.
	 */
	private List<MarketOrderGoods> goodsList;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// Views must be found first because initData writes into them right away.
		initData();
	}
	
	private void initViews() {
		tv_order_detail_client_name = findTextViewById(R.id.tv_order_detail_client_name);
		tv_order_detail_client_address = findTextViewById(R.id.tv_order_detail_client_address);
		tv_order_detail_code = findTextViewById(R.id.tv_order_detail_code);
		tv_totalPrice = findTextViewById(R.id.tv_totalPrice);
		tv_order_remark = findTextViewById(R.id.tv_order_remark);
		lv_order_detail_goodslist = findListViewById(R.id.lv_order_detail_goodslist);
	}
	
	private void initData() {
		order = (MarketOrder)getIntent().getSerializableExtra("order");
		
		tv_order_detail_client_name.setText(order.getOther_cust_name());
		tv_order_detail_client_address.setText("收货地址："+order.getBuy_address());
		tv_order_detail_code.setText("订单编号："+order.getMarket_order_code());
		tv_totalPrice.setText(order.getTotal_price());
		tv_order_remark.setText(StringUtil.nvl(order.getRemark()));
		EDefaultAsyncTask task = new EDefaultAsyncTask(NoAcceptMarketOrderDetailActivity.this, NoAcceptMarketOrderDetailActivity.this);
		// The order id becomes params[0] in onTask, which casts it to String and trims it before
		// sending.
		task.execute(order.getMarket_order_id());
	}

	@Override
	public int setLayout() {
		return R.layout.activity_market_order_detail;
	}
	
	@Override
	public void initTopBar() {
		mTopBar = (TopBar)findViewById(R.id.topbar_market_order_detail);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(true);
		// The right button shows a print image and calls printOrder through onClick.
		mTopBar.setRightButtonBackground(R.drawable.banprint);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setRightButtonOnClickListener(this);
		mTopBar.setTitelText("订单详情");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_let:
			finish();
			break;
		case R.id.btn_topbar_right:
			printOrder();
			break;
		default:
			break;
		}
	}
	
	private void printOrder() {
		// Covers both a fetch that has not yet succeeded (null) and an order with no goods
		// (empty).
		if(goodsList != null && goodsList.size() !=0) {
			Intent intent = new Intent(NoAcceptMarketOrderDetailActivity.this, PrintOrderActivity.class);
			intent.putExtra("order", order);
			// The order goes on as a serializable extra and the goods list is passed as a JSON
			// string.
			intent.putExtra("goodsJson", JSONUtil.toJson(goodsList));
			startActivity(intent);
		}else {
			showToastMsg("该订单商品不存在，无法打印");
		}
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		
		String order_id = ((String)params[0]).trim();
		Result result = new Result();
		HashMap<String,Object> hashMap = new HashMap<String,Object>();
		hashMap.put("order_id", order_id);
		result = httpClient.post(Constant.APIURL.ORDERQUEY_NOACCEPT_GOODS, hashMap, Result.class);
		return result;
	}
	
	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if(res != null) {
			Result result = (Result)res;
			// A non-success code leaves goodsList as it was, so printing stays refused if no fetch
			// has succeeded.
			if(result.getCode().equals("000000")) {
				goodsList = result.getResult(new TypeToken<List<MarketOrderGoods>>(){});
				MarketOrderGoodsAdapter goodsAdapter = new MarketOrderGoodsAdapter(NoAcceptMarketOrderDetailActivity.this, goodsList);
				lv_order_detail_goodslist.setAdapter(goodsAdapter);
				ListViewUtil.setListViewHeightBasedOnChildren(lv_order_detail_goodslist);
			}
		}
	}
}
