/*
 * Shows order statistics for one department passed in by the starting Intent, with the same
 * time-range popup as the summary screen. The department comes from the "dept" extra and the
 * starting range index from "currentTiemFlag". dept must be present, and the index, which defaults
 * to 0, must lie between 0 and 4. Each load goes through requestRegiseterClient, whose success
 * callback stores the result and redraws through showData. A range pick updates currentTiemFlag
 * and tv_time, then reloads.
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
import com.syvivex.kuaixiao.adapter.StatisticsDeptDetailAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ClientStatistics;
import com.syvivex.kuaixiao.model.Dept;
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

public class OrderStatisticsDetailActivity extends EBaseActivity implements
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
	 * Zero-based range index, first read from the Intent in onCreate. It is sent as date_sign
	 * after adding one.
	 */
	public int currentTiemFlag = 0;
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
	private StatisticsDeptDetailAdapter salesmanAdapter;

	public ArrayList<String> items = new ArrayList<String>();
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	/**
	 * The department passed by the caller. Its dept_id scopes every request and its dept_name
	 * titles the top bar.
	 */
	private Dept dept;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initTopBar reads this extra again for the title, so the top bar gets dept_name without
		// relying on this line.
		dept = (Dept) getIntent().getSerializableExtra("dept");
		currentTiemFlag = getIntent().getIntExtra("currentTiemFlag", 0);
		// Must come after the Intent read, because initPop labels tv_time from currentTiemFlag.
		initPop();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext,
				1, DensityUtil
						.dip2px(mContext, 0)));

		requestRegiseterClient();
	}

	private void initPop() {
		items.add("当日");
		items.add("本周");
		items.add("本月");
		items.add("本季");
		items.add("本年");
		// Shows the incoming range's label, and an index outside 0 to 4 throws here. Example: an
		// extra of 3 shows items.get(3) and later sends date_sign "4".
		tv_time.setText(items.get(currentTiemFlag));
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
			// Updates the label before the reload so it reflects the pick even while the request
			// is pending.
			tv_time.setText(items.get(position));
			requestRegiseterClient();
		}
	};

	@OnClick(R.id.ll_time_flag)
	public void ll_time_flagClick(View view) {
		middlePopup.show(ll_top);
	}

	public void requestRegiseterClient() {
		String url = Constant.APIURL.QUERY_STATISTICS_ORDER_DETAIL;
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("js_cust_id", user.getJs_cust_id());
		hashMap.put("salesman_id", user.getSalesman_id());
		hashMap.put("date_sign", (currentTiemFlag + 1) + "");
		// Read without a check, so dept must be non-null here.
		hashMap.put("dept_id", dept.dept_id);
		httpHelper.post(url, hashMap,
				new SpotsCallBack<ClientStatistics>(mContext) {
					@Override
					public void onSuccess(Response response,
							ClientStatistics result) {
						statistics = result;
						showData();
					}
				});
	}

	private void showData() {
		tv_total_count.setText(statistics.sales_volume);
		tv_order_price.setText(statistics.total_amount);
		// Figures depend on the response: gross profit and margin show only when is_majordomo is
		// "1".
		if ("1".equals(statistics.is_majordomo)) {
			tv_maoli.setText(statistics.gross_profit);
			// The margin is scaled by 100 and passed to NumberUtil.RoundNum with 2, so "0.25"
			// enters as "25.0". A null or non-numeric gross_margin makes parseDouble throw.
			tv_maolilv.setText(NumberUtil.RoundNum(Double.parseDouble(statistics.gross_margin) * 100 + "", 2)+"");
		} else {
			// Only hides views. Nothing here shows them again, so they stay hidden on later loads.
			tv_maoli.setVisibility(View.GONE);
			tv_maolilv.setVisibility(View.GONE);
			ll_order_maoli_title.setVisibility(View.GONE);
			ll_maolilv_title.setVisibility(View.GONE);
			ll_order_maoli.setVisibility(View.GONE);
			ll_maolilv.setVisibility(View.GONE);
		}
		// Each response builds a fresh adapter from its deptOrderList, dropping the previous rows.
		salesmanAdapter = new StatisticsDeptDetailAdapter(mContext,
				statistics.deptOrderList);
		mRecyclerView.setAdapter(salesmanAdapter);
	}

	@Override
	public void initTopBar() {
		dept = (Dept) getIntent().getSerializableExtra("dept");
		mTopBar = (TopBar) findViewById(R.id.topbar_client_all_statistics);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		// The title comes from the department, so a missing "dept" extra fails here.
		mTopBar.setTitelText(dept.dept_name);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_client_all_statistics_detail;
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
