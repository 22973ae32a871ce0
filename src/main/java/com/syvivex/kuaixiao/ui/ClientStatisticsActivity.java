/*
 * Shows visit statistics for the logged-in salesman over a chosen period, as four summary values
 * and a list from salesmanVisitList. onCreate relabels the summary views, builds the period popup
 * and loads the current period through requestRegiseterClient. Choosing a period in the popup
 * stores its index in currentTiemFlag and requests again. Each response is kept in statistics and
 * drawn by showData, which replaces the list adapter every time.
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
import com.syvivex.kuaixiao.adapter.StatisticsClientAdapter;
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

public class ClientStatisticsActivity extends EBaseActivity  implements View.OnClickListener {

	@ViewInject(R.id.recycler_view)
	private HotFixRecyclerView mRecyclerView;


	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	/**
	 * Replaced by a new instance on each response in showData.
	 */
	private StatisticsClientAdapter salesmanAdapter;
	@ViewInject(R.id.tv_order_count)
	private TextView tv_total_count;
	@ViewInject(R.id.tv_order_price)
	private TextView tv_order_price;
	@ViewInject(R.id.tv_maoli)
	private TextView tv_maoli;
	@ViewInject(R.id.tv_maolilv)
	private TextView tv_maolilv;
	@ViewInject(R.id.tv_maoli_title)
	private TextView tv_maoli_title;
	@ViewInject(R.id.tv_maolilv_title)
	private TextView tv_maolilv_title;
	@ViewInject(R.id.ll_maolilv_title)
	private LinearLayout ll_maolilv_title;
	@ViewInject(R.id.ll_maolilv)
	private LinearLayout ll_maolilv;
	@ViewInject(R.id.tv_order_price_title)
	private TextView tv_order_price_title;
	@ViewInject(R.id.tv_order_count_title)
	private TextView tv_order_count_title;
	@ViewInject(R.id.ll_top)
	private LinearLayout ll_top;

	/**
	 * Period chooser built in initPop from items and shown anchored to ll_top.
	 */
	private TopMiddlePopup middlePopup;








    public static  final  int TAG_ORDER_COUNT=10;
    public static  final  int TAG_ORDER_PRICE=11;
    public static  final  int TAG_ORDER_GROSSPROFIT=12;
    public static  final  int TAG_ORDER_GROSSMARGIN=13;

	/**
	 * Index of the chosen period in items, 0 to 4; it starts at 0, which is 当日.
	 */
	public int currentTiemFlag=0;
    public int  lastTabIndex=-1;
    public int  lastTimeFlag=-1;

    public int TAG_CURRENT=TAG_ORDER_COUNT;
	/**
	 * Period labels, in the order whose index plus one becomes date_sign.
	 */
	public ArrayList<String> items =new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Both calls use injected views, which must be set by the time super.onCreate returns.
		initView();

		initPop();

		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext, 1, DensityUtil.dip2px(mContext, 0)));



		requestRegiseterClient();
		
	}

	private void initView() {



		// The summary cells reuse views named for order figures. Only their titles change here,
		// and showData fills their values.
		tv_order_count_title.setText("已拜访");
		tv_order_price_title.setText("日平均");
		tv_maoli_title.setText("月待拜访");
		tv_maolilv_title.setText("已来访");

	}



	private void initPop(){


		items.add("当日");
		items.add("本周");
		items.add("本月");
		items.add("本季");
		items.add("本年");

		// The popup is built after items is filled because it receives that list; its size comes
		// from WindowUtil.
		middlePopup = new TopMiddlePopup(this, WindowUtil.getWindowWidth(mContext), WindowUtil.getWindowHeight(mContext), onItemClickListener,items,1,4);
	}


    @OnClick(R.id.ll_time_flag)
    public void ll_time_flagClick(View view){

		middlePopup.show(ll_top);

    }


	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The new period is stored and shown before the request, so requestRegiseterClient
			// reads the updated currentTiemFlag.
			middlePopup.dismiss();

			currentTiemFlag=position;
			tv_time.setText(items.get(position));

			requestRegiseterClient();

		}
	};




	private ClientStatistics statistics;


	public void requestRegiseterClient() {

        String url = Constant.APIURL.QUERY_STATISTICS_SALES_VISIT;

		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("js_cust_id", user.getJs_cust_id());
		hashMap.put("salesman_id", user.getSalesman_id());
		// date_sign is the period index plus one: 当日 sends "1", 本周 "2", and so on up to 本年 "5".
		hashMap.put("date_sign", (currentTiemFlag+1)+"");


		httpHelper.post(url, hashMap, new SpotsCallBack<ClientStatistics>(mContext) {
			@Override
			public void onSuccess(Response response, ClientStatistics result) {
				// Stored before showData runs, because showData reads the field rather than a
				// parameter.
				statistics=result;
				showData();
			}
		});
	}



	private void showData(){


		// The four values fill the cells in the same order as the titles set in initView.
		tv_total_count.setText(statistics.already_visit_total);
		tv_order_price.setText(statistics.date_avg_visit_count);
		tv_maoli.setText(statistics.no_visit_total);
		tv_maolilv.setText(statistics.already_visit_total_client);

		salesmanAdapter= new  StatisticsClientAdapter(mContext,statistics.salesmanVisitList);
		mRecyclerView.setAdapter(salesmanAdapter);
	}

	@Override
	public void initTopBar() {
		// This top bar is looked up by its own id rather than injected, and it is kept in the
		// inherited mTopBar.
		mTopBar = (TopBar) findViewById(R.id.topbar_client_all_statistics);

		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);

		// The activity itself handles the left button; onClick finishes when the clicked view has
		// the id btn_topbar_let.
		mTopBar.setLeftButtonOnClickListener(this);

		mTopBar.setTitelText("客户统计");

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
