/*
 * Shows a market order passed in the "order" intent extra, with its goods loaded from the local
 * LitePal store by order id. The user picks a storage and a payment mode and, when needed, fills
 * in client details before posting the order. The order object is the shared state:
 * onActivityResult writes the chosen storage and payment mode into it or replaces it, and submit
 * reads those fields to decide whether it can send. Sending goes through EDefaultAsyncTask: onTask
 * posts the order and goods as JSON, and on success onAfterTask closes this screen and the goods
 * screen. The top bar's right button opens a print screen with the same data.
 */
package com.syvivex.kuaixiao.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.MarketOrderGoodsAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.SalesmanOfPaymentMode;
import com.syvivex.kuaixiao.model.Storage;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.ActivityStackUtil;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.ListViewUtil;

import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MarketOrderActivity extends EBaseActivity implements View.OnClickListener {
	/**
	 * Request codes 0, 1 and 2 for the three screens started for a result; onActivityResult
	 * dispatches on them, so each must stay distinct.
	 */
	private final int FLAG_SELECT_STORAGE = 0;// 仓库选择
	private final int FLAG_TO_CUST_CLINET=1;//完善客户信息
	private final int FLAG_SELECT_MARKET_ORDER_PAY_TYPE=2;//市场订单支付方式
	private LinearLayout ll_storage;// 仓库栏
	private TextView tv_storage_name;// 仓库名称
	private TextView tv_storage_address;// 仓库地址
	private EditText et_order_remark;//订单备注
	private TextView tv_totalPrice;//总价
	private ListView lv_goodslist;//商品列表
	private MarketOrderGoodsAdapter goodsAdapter;
	private RelativeLayout rl_market_order_pay_type;//订单支付方式
	private TextView tv_market_order_pay_type;//订单支付方式
	private LinearLayout ll_submit;// 提交按钮
	/**
	 * Loaded from the intent and then changed by onActivityResult; submit serializes whatever it
	 * holds at send time.
	 */
	private MarketOrder order;
	private List<MarketOrderGoods> goodsList;//商品列表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before initData, which sets the adapter and the total text on them.
		initViews();//初始化控件
		initData();//加载数据
	}

	private void initData() {
		order=(MarketOrder) getIntent().getSerializableExtra("order");
		// The "order" extra is required here, since its market_order_id is the value matched
		// against the order_id column to find the goods.
		goodsList=DataSupport.where("order_id=?",order.getMarket_order_id()).find(MarketOrderGoods.class);
		goodsAdapter=new MarketOrderGoodsAdapter(this, goodsList);
		lv_goodslist.setAdapter(goodsAdapter);
		// Height is computed after the adapter is set, so it reflects the rows just loaded.
		ListViewUtil.setListViewHeightBasedOnChildren(lv_goodslist);
		// The total comes from the order itself, not summed from goodsList.
		tv_totalPrice.setText(order.getTotal_price());
	}

	private void initViews() {
		ll_storage = findLinearLayoutById(R.id.ll_storage);
		tv_storage_name = findTextViewById(R.id.tv_storage_name);
		tv_storage_address = findTextViewById(R.id.tv_storage_address);
		et_order_remark=findEditTextById(R.id.et_order_remark);
		tv_totalPrice=findTextViewById(R.id.tv_totalPrice);
		lv_goodslist=findListViewById(R.id.lv_goodslist);
		ll_submit =findLinearLayoutById( R.id.ll_submit);
		rl_market_order_pay_type=findRelativeLayoutById(R.id.rl_market_order_pay_type);
		tv_market_order_pay_type=findTextViewById(R.id.tv_market_order_pay_type);
		ll_storage.setOnClickListener(this);
		ll_submit.setOnClickListener(this);
		et_order_remark.clearFocus();//取消焦点
		rl_market_order_pay_type.setOnClickListener(this);
	}



	@Override
	public int setLayout() {
		return R.layout.activity_market_order;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_market_order);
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
			case R.id.ll_submit: // 下单
				submit();
				break;
			case R.id.ll_storage: // 选择仓库
				selectStorage();
				break;
			case R.id.rl_market_order_pay_type://市场订单支付方式
				selectOrderPayType();
				break;
			// btn_topbar_let and btn_topbar_right are the top bar buttons wired in initTopBar, so
			// the left one closes the screen and the right one prints.
			case R.id.btn_topbar_let: // 返回
				finish();
				break;
			case R.id.btn_topbar_right:
				printOrder();
				break;

		}
	}

	/**
	 * 市场订单支付方式
	 */
	private void selectOrderPayType() {
		Intent intent=new Intent(this,MarketOrderPayTypeActivity.class);
		startActivityForResult(intent, FLAG_SELECT_MARKET_ORDER_PAY_TYPE);
	}

	/**
	 * 打印
	 */
	private void printOrder() {
		Intent intent = new Intent(this, PrintOrderActivity.class);
		intent.putExtra("order",order);
		// The goods travel as a JSON string while the order goes as a Serializable extra.
		intent.putExtra("goodsJson",JSONUtil.toJson(goodsList));
		startActivity(intent);
	}

	private void submit() {
		// Checks run in a fixed order (storage, payment mode, then client details), and each tap
		// reports only the first missing item.
		if(TextUtils.isEmpty(order.getStorage_id())){
			showToastMsg("请先选择仓库");

		}
		else if(TextUtils.isEmpty(order.getSalesman_of_payment_mode_id())){
			showToastMsg("请先选择结算方式");

		}
		else if(TextUtils.isEmpty(order.getLinkman_names())||TextUtils.isEmpty(order.getLinkman_phones())||TextUtils.isEmpty(order.getBuy_address())||TextUtils.isEmpty(order.getBuy_province())){
			showToastMsg("请先完善客户信息");
			Intent intent=new Intent(this,ClientInfoActivity.class);
			intent.putExtra("order", order);
			intent.putExtra("client", (CustClient)getIntent().getSerializableExtra("client"));
			startActivityForResult(intent,FLAG_TO_CUST_CLINET);
		}
		else {
			// The remark is copied into the order only here, after every check passes, so typed
			// remarks are not in the order passed to the client or print screens.
			order.setRemark(et_order_remark.getText().toString().trim());
			String orderJson = JSONUtil.toJson(order);
			String goodsJson = JSONUtil.toJson(goodsList);
			EDefaultAsyncTask task = new EDefaultAsyncTask(this,
					this);
			// Order JSON first, goods JSON second, matching how onTask reads params.
			task.execute(orderJson, goodsJson);
		}
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		String orderJson = ((String) params[0]).trim();
		String goodsJson = (params[1]).toString().trim();
		Result result = new Result();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("orderJson", orderJson);
		hashMap.put("goodsJson", goodsJson);
		result = httpClient.post(
				Constant.APIURL.ADD_MARKETORDER, hashMap, Result.class);
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if (res != null) {
			Result result = (Result) res;
			// On "000000" this screen closes and the goods screen is closed by name through
			// ActivityStackUtil; any other code shows the server's message and leaves the order
			// editable.
			if (result.getCode().equals("000000")) {
				showToastMsg("下单成功！", 1);
				finish();
				ActivityStackUtil.finishAcitivity("MarketOrderGoodsActivity");
			} 
			else {
				showToastMsg(result.getMsg());
			}
		}
	}

	/**
	 * 跳转到选择仓库页面
	 */
	private void selectStorage() {
		Intent intent = new Intent(this, StorageActivity.class);
		startActivityForResult(intent, FLAG_SELECT_STORAGE);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==FLAG_SELECT_STORAGE){
			if (resultCode == Activity.RESULT_OK) { // 取得选择仓库信息

				// The storage arrives inside a Bundle extra named "storage" under the same key; a
				// null storage leaves the previous choice unchanged.
				Bundle storageBundle = data.getBundleExtra("storage");
				Storage storage = (Storage) storageBundle.get("storage"); // 仓库
				if (storage != null) {
					tv_storage_address.setText(storage.getStorage_address());
					tv_storage_name.setText(storage.getStorage_name());
					order.setStorage_id(storage.getStorage_id());
					order.setStorage_name(storage.getStorage_name());
				}
			}
		}
		else if(requestCode==FLAG_TO_CUST_CLINET){
			//订单被修改
			if(resultCode==9991){
				// Only result code 9991 means the client screen changed the order; the returned
				// object then replaces order entirely, so storage and payment values now come from
				// that copy.
				order=(MarketOrder) data.getSerializableExtra("order");
			}
		}
		else if(requestCode==FLAG_SELECT_MARKET_ORDER_PAY_TYPE){
			//订单支付方式
			  if(resultCode==Activity.RESULT_OK){
			    SalesmanOfPaymentMode mode=(SalesmanOfPaymentMode) data.getSerializableExtra("mode");
				  if(mode!=null){
					  tv_market_order_pay_type.setText(mode.getMode_of_payment_name());
					  // The mode's id is what submit checks later, while its name is only
					  // displayed.
					  order.setSalesman_of_payment_mode_id(mode.getSalesman_of_payment_mode_id());
				  }
			  }
		}
	}

}
