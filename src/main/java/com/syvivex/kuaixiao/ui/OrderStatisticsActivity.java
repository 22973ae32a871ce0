/*
 * Shows order statistics for a time range, optionally scoped to a department id taken from the end
 * of deptList, with a back key that steps back through that list. Every query goes through
 * requestRegiseterClient, which sends the range and a dept id. On success it stores the result and
 * rebuilds the screen in showData, including the department rows. A range pick keeps the current
 * department, and the back key pops one entry and reloads before the activity is allowed to handle
 * back itself. Gross profit figures appear only when the result's is_majordomo is "1".
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.StatisticsDeptAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ClientStatistics;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.NumberUtil;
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

public class OrderStatisticsActivity extends EBaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.tv_order_count)
	private TextView tv_total_count;
	@ViewInject(R.id.tv_order_price)
	private TextView tv_order_price;
	@ViewInject(R.id.ll_top)
	private LinearLayout ll_top;
	@ViewInject(R.id.tv_maoli)
	private TextView tv_maoli;
	@ViewInject(R.id.tv_maolilv)
	private TextView tv_maolilv;

	/**
	 * Zero-based range index. It is sent as date_sign plus one, so position 0 goes out as "1".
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
	private TopMiddlePopup middlePopup;
	@ViewInject(R.id.ll_maolilv_title)
	private LinearLayout ll_maolilv_title;
	@ViewInject(R.id.ll_order_maoli_title)
	private LinearLayout ll_order_maoli_title;
	@ViewInject(R.id.ll_maolilv)
	private LinearLayout ll_maolilv;
	@ViewInject(R.id.ll_order_maoli)
	private LinearLayout ll_order_maoli;
	private ClientStatistics statistics;
	private StatisticsDeptAdapter salesmanAdapter;

	public ArrayList<String> items = new ArrayList<String>();
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	/**
	 * Used as a stack of dept ids. The last entry is the department every request uses, and an
	 * empty list means dept_id "".
	 */
	public ArrayList<String> deptList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPop();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext,
				1, DensityUtil
						.dip2px(mContext, 0)));

		// The first load uses an empty dept_id and the default range.
		requestRegiseterClient("");
	}

	private void initPop() {
		items.add("当日");
		items.add("本周");
		items.add("本月");
		items.add("本季");
		items.add("本年");

		middlePopup = new TopMiddlePopup(this, WindowUtil.getWindowWidth(mContext),
				WindowUtil.getWindowHeight(mContext), onItemClickListener,
				items, 1,5);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			middlePopup.dismiss();
			currentTiemFlag = position;
			// Here the chosen label goes to tv_time, not to the top bar.
			tv_time.setText(items.get(position));
			String dept_id = "";
			// Keeps the current department scope while only the range changes.
			if (deptList.size() > 0)
				dept_id = deptList.get(deptList.size() - 1);
			requestRegiseterClient(dept_id);
		}
	};

	/**
	 * The range popup opens from the ll_time_flag row, anchored to ll_top, not from the top bar.
	 */
	@OnClick(R.id.ll_time_flag)
	public void ll_time_flagClick(View view) {
		middlePopup.show(ll_top);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String dept_id = "";
			// Example: with ["a","b"], back removes "b" and reloads for "a". With ["a"], it
			// removes "a" and reloads with "". With an empty list the key falls through to the
			// default handling.
			if (deptList.size() > 0) {
				deptList.remove(deptList.size() - 1);
				if (deptList.size() > 0)
					dept_id = deptList.get(deptList.size() - 1);
				requestRegiseterClient(dept_id);
				// Returning true consumes the key, so the activity stays open after the reload.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void requestRegiseterClient(String dept_id) {
		String url = Constant.APIURL.QUERY_STATISTICS_ORDER;
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("js_cust_id", user.getJs_cust_id());
		hashMap.put("salesman_id", user.getSalesman_id());
		hashMap.put("date_sign", (currentTiemFlag + 1) + "");
		hashMap.put("dept_id", dept_id);
		httpHelper.post(url, hashMap,
				new SpotsCallBack<ClientStatistics>(mContext) {
					@Override
					public void onSuccess(Response response,
							ClientStatistics result) {
						// Kept in a field because showData reads everything from it.
						statistics = result;
						showData();
					}
				});
	}

	private void showData() {
		tv_total_count.setText(statistics.sales_volume);
		tv_order_price.setText(statistics.total_amount);
		if ("1".equals(statistics.is_majordomo)) {
			tv_maoli.setText(statistics.gross_profit);
			// gross_margin is scaled by 100 and passed to NumberUtil.RoundNum with 2, so "0.25"
			// enters as "25.0". A null or non-numeric value makes parseDouble throw.
			tv_maolilv.setText(NumberUtil.RoundNum(Double.parseDouble(statistics.gross_margin) * 100 + "", 2)+"");
		} else {
			// This branch only hides views. Nothing in this class makes them visible again, so
			// once hidden they stay hidden on later loads.
			tv_maoli.setVisibility(View.GONE);
			tv_maolilv.setVisibility(View.GONE);
			ll_order_maoli_title.setVisibility(View.GONE);
			ll_maolilv_title.setVisibility(View.GONE);
			ll_order_maoli.setVisibility(View.GONE);
			ll_maolilv.setVisibility(View.GONE);
		}
		// Department rows come from the same response's deptOrderList, and a new adapter replaces
		// the old one each time.
		salesmanAdapter = new StatisticsDeptAdapter(mContext,
				statistics.deptOrderList);
		mRecyclerView.setAdapter(salesmanAdapter);
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_client_all_statistics);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("订单统计");
	}

	@Override
	public int setLayout() {
		return R.layout.activity_client_all_statistics;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_let:
			finish();
			break;
		default:
			break;
		}
	}
}
