/*
 * Shows one market order's details from the MarketOrder passed in the intent under "order", then
 * fetches that order's goods from the server and lists them. onCreate binds the views first and
 * then fills them in initData, which starts a background task. onTask posts the order id, and
 * onAfterTask stores the returned goods in goodsList and shows them. The print button reads
 * goodsList, so printing works only after that request has succeeded; it forwards the order and
 * the goods, as JSON, to PrintOrderActivity.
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

public class GetMoneyByMarketOrderDetailActivity extends EBaseActivity implements View.OnClickListener {
	private MarketOrder order;
	private TextView tv_order_detail_client_name, tv_order_detail_client_address, tv_order_detail_code, tv_totalPrice, tv_order_remark;
	private ListView lv_order_detail_goodslist;
	/**
	 * Stays null until the goods request returns code "000000"; printOrder uses this to refuse
	 * printing.
	 */
	private List<MarketOrderGoods> goodsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before initData, because initData writes straight into them.
		initViews();
		initData();
	}

	private void initViews() {
		tv_order_detail_client_name = findTextViewById(R.id.tv_order_detail_client_name);
		tv_order_detail_client_address = findTextViewById(R.id.tv_order_detail_client_address);
		tv_order_detail_code = findTextViewById(R.id.tv_order_detail_code);
		tv_totalPrice = findTextViewById(R.id.tv_totalPrice);
		tv_order_remark = findTextViewById(R.id.tv_order_remark);
		lv_order_detail_goodslist = this.findListViewById(R.id.lv_order_detail_goodslist);
	}

	private void initData() {
		// The caller must supply a MarketOrder under "order"; if it is absent, the cast yields
		// null and the first getter call throws a NullPointerException.
		order = (MarketOrder) getIntent().getSerializableExtra("order");
		tv_order_detail_client_name.setText(order.getOther_cust_name());
		tv_order_detail_client_address.setText("收货地址：" + order.getBuy_address());
		tv_order_detail_code.setText("订单编号：" + order.getMarket_order_code());
		tv_totalPrice.setText(order.getTotal_price());
		tv_order_remark.setText(StringUtil.nvl(order.getRemark()));
		// No task id is set, because onTask and onAfterTask ignore taskId here; the only parameter
		// is the order id.
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
		task.execute(order.getMarket_order_id());
	}

	@Override
	public int setLayout() {
		return R.layout.activity_market_order_detail;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_market_order_detail);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(true);
		mTopBar.setRightButtonBackground(R.drawable.banprint);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setRightButtonOnClickListener(this);
		mTopBar.setTitelText("订单详情");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The left button only closes the screen; the right button, given the print icon in
			// initTopBar, prints.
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

	/**
	 * 打印订单
	 **/
	private void printOrder() {
		// This also covers pressing print before the goods request has finished, or after it
		// failed.
		if (goodsList == null || goodsList.size() == 0) {
			showToastMsg("该订单商品不存在，无法打印");
			return;
		} else {
			Intent intent = new Intent(this, PrintOrderActivity.class);
			intent.putExtra("order", order);
			// The goods list goes across as a JSON string, while the order itself goes as a
			// Serializable extra.
			intent.putExtra("goodsJson", JSONUtil.toJson(goodsList));
			startActivity(intent);
		}
	}

	@Override
	public Object onTask(Context ctx, int taskId, Object... params) throws Exception {
		// Expects params[0] to be the order id as a String; any other type fails this cast.
		String order_id = ((String) params[0]).trim();
		Result result = new Result();
		HashMap<String, Object> map = new HashMap<>();
		map.put("order_id", order_id);
		result = httpClient.post(Constant.APIURL.ORDERQUEY_NOACCEPT_GOODS, map, Result.class);
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		// A null result or a code other than "000000" is ignored silently, so the list stays empty
		// and printing stays blocked.
		if (res != null) {
			Result result = (Result) res;
			if (result.getCode().equals("000000")) {
				// The anonymous TypeToken subclass keeps the generic List<MarketOrderGoods> type
				// for deserialisation.
				goodsList = result.getResult(new TypeToken<List<MarketOrderGoods>>() {
				});
				MarketOrderGoodsAdapter goodsAdapter = new MarketOrderGoodsAdapter(this, goodsList);
				lv_order_detail_goodslist.setAdapter(goodsAdapter);
				ListViewUtil.setListViewHeightBasedOnChildren(lv_order_detail_goodslist);
			}
		}
	}
}
