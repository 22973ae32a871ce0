/*
 * Shows business totals for a customer account over a chosen time range, plus a per-department
 * list fetched by a second request. onCreate builds the range popup and calls requestOperate. Its
 * success callback stores the result in statistics, fills the text views through showData and only
 * then calls requestDeptList, so the list always follows the totals. Picking a range updates
 * currentTiemFlag and the top-bar right button text, then runs the whole chain again.
 * currentTiemFlag is the state both requests share, and each sends it as search_type.
 */
package com.syvivex.kuaixiao.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.StatisticsDeptOperateAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ClientStatistics;
import com.syvivex.kuaixiao.model.DeptOperate;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.WindowUtil;
import com.syvivex.kuaixiao.widget.TopMiddlePopup;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class OperateStatisticsActivity extends EBaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.tv_account_money)
	private TextView tv_account_money;
	@ViewInject(R.id.tv_sales_value)
	private TextView tv_sales_value;
	@ViewInject(R.id.ll_top)
	private LinearLayout ll_top;

	/**
	 * Zero-based index into items for the selected range. Each request sends it plus one, so index
	 * 0 goes out as "1" and index 4 as "5".
	 */
	public int currentTiemFlag = 0;
	public int lastTabIndex = -1;
	public int lastTimeFlag = -1;
	public int TAG_CURRENT = 10;
	public static final int TAG_ORDER_COUNT = 10;
	public static final int TAG_ORDER_PRICE = 11;
	public static final int TAG_ORDER_GROSSPROFIT = 12;
	public static final int TAG_ORDER_GROSSMARGIN = 13;
	@ViewInject(R.id.recycler_view)
	private HotFixRecyclerView mRecyclerView;
	private ClientStatistics statistics;
	private StatisticsDeptOperateAdapter salesmanAdapter;
	/**
	 * Range labels in popup order. A label's position in this list is the value stored in
	 * currentTiemFlag.
	 */
	public ArrayList<String> items = new ArrayList<String>();
	@ViewInject(R.id.tv_pay_money_total)
	private TextView tv_pay_money_total;
	@ViewInject(R.id.tv_storage_money_total)
	private TextView tv_storage_money_total;
	@ViewInject(R.id.tv_combined_total)
	private TextView tv_combined_total;
	@ViewInject(R.id.tv_margin)
	private TextView tv_margin;
	@ViewInject(R.id.tv_cost_fee)
	private TextView tv_cost_fee;
	@ViewInject(R.id.tv_earnings)
	private TextView tv_earnings;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	private TopMiddlePopup middlePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPop();
		// mRecyclerView is only ever assigned through @ViewInject, so it must already be injected
		// when super.onCreate returns.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext,
				1, DensityUtil
						.dip2px(mContext, 0)));
		requestOperate();
	}

	private void initPop() {
		items.add("当日");
		items.add("本周");
		items.add("本月");
		items.add("本季");
		items.add("本年");

		// The popup reports picks through onItemClickListener. That field is already set here
		// because field initializers run before onCreate.
		middlePopup = new TopMiddlePopup(this, WindowUtil.getWindowWidth(mContext),
				WindowUtil.getWindowHeight(mContext), onItemClickListener,
				items, 0,5);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			middlePopup.dismiss();
			currentTiemFlag = position;
			// Uses mTopBar, so initTopBar must have run before any pick can arrive.
			mTopBar.getRightButton().setText(items.get(position));
			requestOperate();
		}
	};

	public void requestOperate() {
		String url = Constant.APIURL.QUERY_STATISTICS_OPERATE_TOTAL;
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("js_cust_id", user.getJs_cust_id());
		// Example: choosing the third label gives position 2, which is stored as currentTiemFlag 2
		// and sent as search_type "3".
		hashMap.put("search_type", (currentTiemFlag + 1) + "");
		httpHelper.post(url, hashMap,
				new SpotsCallBack<ClientStatistics>(mContext) {
					@Override
					public void onSuccess(Response response,
							ClientStatistics result) {
						// Stored before showData, which reads every value from this field.
						statistics = result;
						showData();
						// Chained here so the department list is requested only after the totals
						// arrive. It uses whatever currentTiemFlag holds at that moment.
						requestDeptList();
					}
				});
	}

	private void showData() {
		tv_account_money.setText(statistics.monetary_capital);
		tv_pay_money_total.setText(statistics.receivables);
		tv_storage_money_total.setText(statistics.merchandise_inventory);
		tv_combined_total.setText(statistics.advances_received);
		tv_sales_value.setText(statistics.sales_amount);
		tv_margin.setText(statistics.sales_margin);
		tv_cost_fee.setText(statistics.cost_money);
		tv_earnings.setText(statistics.earnings_money);
	}

	private void requestDeptList() {
		String url = Constant.APIURL.QUERY_STATISTICS_OPERATE_DEPT_LIST;
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("js_cust_id", user.getJs_cust_id());
		hashMap.put("search_type", (currentTiemFlag + 1) + "");
		// Unlike the totals request, this one also sends the salesman id.
		hashMap.put("salesman_id", user.getSalesman_id());
		httpHelper.post(url, hashMap,
				new SpotsCallBack<List<DeptOperate>>(mContext) {
					@Override
					public void onSuccess(Response response,
							List<DeptOperate> result) {
						// A new adapter replaces the old one on each response, so no rows from a
						// previous range remain.
						salesmanAdapter = new StatisticsDeptOperateAdapter(
								mContext, result);
						mRecyclerView.setAdapter(salesmanAdapter);
					}
				});
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.showLeftButton(true);
		// The same button is then made VISIBLE explicitly, so the right button ends up shown and
		// serves as the range selector.
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.getRightButton().setTextColor(Color.WHITE);
		mTopBar.getRightButton().setTextSize(18);
		mTopBar.getRightButton().setBackgroundColor(Color.TRANSPARENT);
		// Matches items.get(0), the label for the default currentTiemFlag of 0.
		mTopBar.getRightButton().setText("当日");
		mTopBar.getRightButton().setVisibility(View.VISIBLE);
		mTopBar.getRightButton().setOnClickListener(this);
		mTopBar.setTitelText("经营汇总统计");
	}

	@Override
	public int setLayout() {
		return R.layout.activity_operate_statistics;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_let:
			finish();
			break;
		case R.id.btn_topbar_right:
			// The popup opens anchored to the top bar.
			middlePopup.show(mTopBar);
			break;
		default:
			break;
		}
	}
}
