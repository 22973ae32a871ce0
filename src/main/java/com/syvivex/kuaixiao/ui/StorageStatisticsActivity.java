/*
 * Shows stock totals and a per-item stock list from one server response. onCreate hides the margin
 * columns, sets the column titles, builds a three-entry period popup and the recycler view, then
 * posts a single request whose date_sign comes from currentTiemFlag. The response is kept in
 * statistics, and showData fills the totals and gives stockGoodsList to a new adapter. Picking a
 * popup entry changes only currentTiemFlag, the label and the two totals, which are read from the
 * stored response, so no new request is sent and the list stays as it was.
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.StatisticsStoregeAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ClientStatistics;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.WindowUtil;
import com.syvivex.kuaixiao.widget.TopMiddlePopup;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 
 * 库存统计
 */
public class StorageStatisticsActivity extends EBaseActivity implements
		View.OnClickListener {

	/**
	 * Bound to the order-count view, but showTotal puts the item quantity for the chosen period
	 * here.
	 */
	@ViewInject(R.id.tv_order_count)
	private TextView tv_total_count;
	@ViewInject(R.id.tv_order_price)
	private TextView tv_order_price;
	@ViewInject(R.id.ll_maolilv_title)
	private LinearLayout ll_maolilv_title;

	@ViewInject(R.id.tv_order_price_title)
	private TextView tv_order_price_title;
	@ViewInject(R.id.tv_order_count_title)
	private TextView tv_order_count_title;
	@ViewInject(R.id.recycler_view)
	private HotFixRecyclerView mRecyclerView;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	private TopMiddlePopup middlePopup;
	@ViewInject(R.id.ll_top)
	private LinearLayout ll_top;
	/**
	 * Index of the chosen popup entry, 0 to 2, in the same order as items. showTotal reads it to
	 * pick the in, out or balance totals, and requestRegiseterClient sends it plus one.
	 */
	public int currentTiemFlag = 0;
	/**
	 * The order of these labels fixes which flag value each popup entry gives, and tv_time shows
	 * the chosen label.
	 */
	public ArrayList<String> items = new ArrayList<String>();
	@ViewInject(R.id.ll_order_maoli)
	private LinearLayout ll_order_maoli;
	@ViewInject(R.id.ll_order_pirce)
	private LinearLayout ll_order_pirce;
	@ViewInject(R.id.ll_maolilv)
	private LinearLayout ll_maolilv;

	@ViewInject(R.id.tv_maoli_title)
	private TextView tv_maoli_title;
	@ViewInject(R.id.tv_maoli)
	private TextView tv_maoli;
	@ViewInject(R.id.tv_maolilv)
	private TextView tv_maolilv;

	@ViewInject(R.id.ll_order_pirce_title)
	private LinearLayout ll_order_pirce_title;
	@ViewInject(R.id.ll_order_maoli_title)
	private LinearLayout ll_order_maoli_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView hides the margin layouts so that only the quantity and amount columns show.
		initView();
		// middlePopup stays null until initPop runs, so this call must come before any tap on
		// ll_time.
		initPop();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext,
				LinearLayoutManager.VERTICAL, DensityUtil.dip2px(mContext, 0)));

		// Sent once here while currentTiemFlag is still 0, so date_sign is "1".
		requestRegiseterClient();

	}

	private void initView() {
		ll_order_maoli_title.setVisibility(View.GONE);
		ll_maolilv_title.setVisibility(View.GONE);
		ll_order_maoli.setVisibility(View.GONE);
		ll_maolilv.setVisibility(View.GONE);
		tv_order_count_title.setText("数量/件");
		tv_order_price_title.setText("金额/元");
		tv_time.setText("本月入库");
	}

	private void initPop() {
		items.add("本月入库");
		items.add("本月出库");
		items.add("当前余额");
		// Gets the window size and the shared item listener, and lists items in the same order as
		// the flag values.
		middlePopup = new TopMiddlePopup(this, WindowUtil.getWindowWidth(mContext),
				WindowUtil.getWindowHeight(mContext), onItemClickListener,
				items, 1, 3);
	}

	@OnClick(R.id.ll_time)
	public void ll_time_flagClick(View v) {
		// The popup is anchored to ll_top, and its item clicks arrive in onItemClickListener.
		middlePopup.show(ll_top);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			middlePopup.dismiss();
			// The position indexes items directly, so it stays within 0 to 2 for the three labels
			// added in initPop.
			currentTiemFlag = position;
			tv_time.setText(items.get(position));
			// Redraws only the totals from the stored response, and nothing is requested again.
			showTotal();
		}
	};

	private void showTotal() {
		// Before the response arrives statistics is null, so a selection changes only the label.
		if (statistics != null) {
			// Each flag maps to one pair of fields. A value outside 0 to 2 leaves both texts as
			// they were.
			if (currentTiemFlag == 0) {
				tv_total_count.setText(statistics.in_total_count);
				tv_order_price.setText(statistics.in_total_money);
			} else if (currentTiemFlag == 1) {
				tv_total_count.setText(statistics.out_total_count);
				tv_order_price.setText(statistics.out_total_money);
			} else if (currentTiemFlag == 2) {
				tv_total_count.setText(statistics.balance_total_count);
				tv_order_price.setText(statistics.balance_total_money);
			}
		}
	}

	private ClientStatistics statistics;
	private StatisticsStoregeAdapter salesmanAdapter;

	public void requestRegiseterClient() {
		String url = Constant.APIURL.QUERY_STATISTICS_STORAGE;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("js_cust_id", user.getJs_cust_id());
		map.put("salesman_id", user.getSalesman_id());
		// Evaluated left to right with the integer addition first, so flag 0 gives 0 + 1 = 1 and
		// then the string "1".
		map.put("date_sign", currentTiemFlag + 1 + "");
		httpHelper.post(url, map, new SpotsCallBack<ClientStatistics>(
				mContext) {

			@Override
			public void onSuccess(Response response, ClientStatistics result) {
				// Later popup selections read their totals from this stored result in showTotal.
				statistics = result;
				showData();
			}
		});
	}

	private void showData() {
		showTotal();
		// A new adapter is built from the response list each time a response arrives.
		salesmanAdapter = new StatisticsStoregeAdapter(mContext,
				statistics.stockGoodsList);
		mRecyclerView.setAdapter(salesmanAdapter);
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_client_all_statistics);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		// Routes the left button to onClick, which finishes the screen when the id is
		// btn_topbar_let.
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("库存统计");
	}

	@Override
	public int setLayout() {
		return R.layout.activity_client_all_statistics;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_let://返回
			this.finish();
			break;
		default:
			break;
		}
	}
}
