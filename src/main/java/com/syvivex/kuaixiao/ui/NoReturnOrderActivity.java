/*
 * Edits a locally stored market order before it is submitted as a no-return order. The order's
 * goods are loaded from MarketOrderHandler into a swipe list; its header picks the storage and its
 * footer holds the remark, the total and the submit button. A swipe deletes a goods row from the
 * list and from local storage, then shows the recomputed total. Submit needs a chosen storage and
 * a non-empty stored goods list; it posts both as JSON, deletes the local data and finishes with
 * RESULT_OK. Leaving by back or the top bar returns result 9999 with the order.
 */
package com.syvivex.kuaixiao.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.MarketOrderGoodsAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.handler.MarketOrderHandler;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.model.Storage;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.OnSingleClickListener;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class NoReturnOrderActivity extends EBaseActivity implements
		View.OnClickListener {

	/**
	 * Request code for StorageActivity, checked again in onActivityResult.
	 */
	private final int FLAG_SELECT_STORAGE = 0x00;// 进入仓库

	private TextView tv_storage_name;
	private MarketOrder order;
	private MarketOrderHandler orderHandler;
	private List<MarketOrderGoods> goodsList;
	private RelativeLayout rl_storage;
	private MarketOrderGoodsAdapter goodsAdapter;
	private SwipeMenuListView lv_goodslist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, because initData uses lv_goodslist, tv_totalPrice and
		// tv_storage_name, which initViews looks up.
		initViews();
		initData();
	}

	private void initData() {
		orderHandler = new MarketOrderHandler();

		// The order extra is required; its market_order_id keys every local lookup, delete and
		// update below.
		order = (MarketOrder) getIntent().getSerializableExtra("order");

		goodsList = orderHandler.getMarketOrderGoodsList(order
				.getMarket_order_id());
		goodsAdapter = new MarketOrderGoodsAdapter(NoReturnOrderActivity.this,
				goodsList);
		lv_goodslist.setAdapter(goodsAdapter);

		// The total is first shown as stored on the order; deletions replace it with the
		// recomputed value.
		tv_totalPrice.setText(order.getTotal_price());
		
		String storage = order.getStorage_name();
		// If no storage name is set, the header keeps the layout's default text.
		if(!TextUtils.isEmpty(storage)){//新增订单然见默认带一个仓库，取出来显示上
			tv_storage_name.setText(storage);
		}
		

		// Each row gets one red delete item, 90 dp wide, so index 0 is the only action
		// onMenuItemClick handles.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
						37)));
				deleteItem.setWidth(DensityUtil.dip2px(mContext, 90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);

			}
		};
		lv_goodslist.setMenuCreator(creator);

		lv_goodslist.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {

				// The goods are fetched before removal, so their id is still available for the
				// stored delete.
				MarketOrderGoods goods = goodsList.get(position);
				switch (index) {
				case 0:
					goodsList.remove(position);
					goodsAdapter.remove(position);
					// 删除单个商品
					orderHandler.deleteMarketOrderGoods(goods.getGoods_info_id(),
							order.getMarket_order_id());
					// 更新总价
					String result = orderHandler.updateOrder(order);
					tv_totalPrice.setText(result.split(",")[1]);

					// Leaving through back or the top bar later replaces it with 9999.
					setResult(RESULT_OK);
					break;
				}
			}
		});

	}

	private EditText et_order_remark;
	private TextView tv_totalPrice;
	private LinearLayout ll_submit;

	private void initViews() {
		// The footer holds the remark, total and submit views; the header holds the storage row.
		View footView = View.inflate(this, R.layout.foot_market_order, null);
		View headView = View.inflate(this, R.layout.head_no_return_order, null);

		rl_storage = (RelativeLayout) headView.findViewById(R.id.rl_storage);
		tv_storage_name = (TextView) headView.findViewById(R.id.tv_storage_name);
		
		lv_goodslist = (SwipeMenuListView) findViewById(R.id.lv_goodslist);

		et_order_remark = (EditText) footView
				.findViewById(R.id.et_order_remark);
		tv_totalPrice = (TextView) footView.findViewById(R.id.tv_totalPrice);
		ll_submit = (LinearLayout) footView.findViewById(R.id.ll_submit);

		rl_storage.setOnClickListener(this);
		ll_submit.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(View view) {
				submit();
			}
		});
		
		// Both are added unselectable, and before initData sets the adapter; older ListView
		// versions reject headers added after setAdapter.
		lv_goodslist.addHeaderView(headView, null, false);
		lv_goodslist.addFooterView(footView, null, false);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_market_order;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_market_order);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setRightButtonOnClickListener(this);
		mTopBar.setTitelText("订单详情");
	}

	/**
	 * Result 9999 carries the order back, including any storage chosen here, to the calling
	 * screen.
	 */
	private void backToGoodsActivity() {
		Intent intent = new Intent();
		intent.putExtra("order", order);
		setResult(9999, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_storage:// 进入仓库
			selectStorage();
			break;
		case R.id.btn_topbar_let:
			backToGoodsActivity();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also goes through backToGoodsActivity, so the caller receives the 9999
		// result with the order.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backToGoodsActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void submit() {
		// A storage must be chosen first; onActivityResult is what sets storage_id.
		if (TextUtils.isEmpty(order.getStorage_id())) {
			showToastMsg("请先选择仓库");
		} else {
			// Reloads the goods from local storage, so the request sends what is stored rather
			// than the list shown on screen.
			goodsList = orderHandler.getMarketOrderGoodsList(order.getMarket_order_id());
			if(goodsList!=null && goodsList.size()==0){
				showToastMsg("请先返回选择商品");
			}else{
				// The trimmed remark is copied onto the order before it is serialized.
				order.setRemark(et_order_remark.getText().toString().trim());
				// 订单参数
				String orderJson = JSONUtil.toJson(order);
				String goodsJson = JSONUtil.toJson(goodsList);
				// 提交服务器
				HashMap<String, String> params = new HashMap<String, String>();
				// The order and its goods travel as two JSON strings in the form parameters.
				params.put("orderJson", orderJson);
				params.put("goodsJson", goodsJson);
				httpHelper.post(Constant.APIURL.ADD_NO_RETURN_ORDER, params,
						new SpotsCallBack<String>(mContext, "提交中...") {
							@Override
							public void onSuccess(Response response, String datas) {
								showToastMsg("新增成功！");
								// After the server accepts the order, the local order and its
								// goods are deleted, and RESULT_OK replaces the 9999 path.
								orderHandler.deleteOrderAndGoods(order.getMarket_order_id());
								setResult(RESULT_OK);
								finish();
							}
						});
			}
		}
	}

	private void selectStorage() {
		Intent intent = new Intent(this, StorageActivity.class);
		startActivityForResult(intent, FLAG_SELECT_STORAGE);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and other request codes are ignored.
		if (requestCode == FLAG_SELECT_STORAGE && resultCode == RESULT_OK) {
			// The storage is read from a bundle extra named "storage", under the key "storage"
			// inside that bundle.
			Storage storage = (Storage) data.getBundleExtra("storage").get("storage");
			if (storage != null) {
				tv_storage_name.setText(storage.getStorage_name());
				// Setting storage_id here is what lets submit pass its storage check.
				order.setStorage_id(storage.getStorage_id());
				order.setStorage_name(storage.getStorage_name());
			}
		}
	}
}
