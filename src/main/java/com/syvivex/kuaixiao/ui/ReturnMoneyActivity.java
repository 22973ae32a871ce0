/*
 * Shows a paged, pull-to-refresh list of refund records for one market order. The order id arrives
 * in the market_order_id extra and is sent as a request parameter. The screen reuses the
 * activity_client_sure_pay_money layout and relabels two column headers as creation time and
 * refund amount. A Pager drives the list through its listener: load creates the adapter or refills
 * it, refresh replaces the data, and loadMore appends it. Rows have no click action.
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ReturnMoneyRecordAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ReturnMoneyRecord;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ReturnMoneyActivity extends EBaseActivity {
	
	@ViewInject(R.id.tv_money_title)
	private TextView tv_money_title;
	@ViewInject(R.id.tv_code_title)
	private TextView tv_code_title;
	@ViewInject(R.id.refresh_layout)
	private MaterialRefreshLayout mRefreshLayout;
	@ViewInject(R.id.recycler_view)
	private HotFixRecyclerView mRecyclerView;
	private ReturnMoneyRecordAdapter mAdapter;
	/**
	 * Built once in requestReturnMoenyList; it keeps the URL, the market_order_id parameter and
	 * the listener.
	 */
	private Pager pager;
	/**
	 * Set from the intent in onCreate, which must happen before requestReturnMoenyList puts it
	 * into the pager's parameters.
	 */
	private String market_order_id;

	@Override
	public int setLayout() {
		return R.layout.activity_client_sure_pay_money;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setTitelText("退款记录");
		mTopBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DividerItemDecoration2 listDecoration = new DividerItemDecoration2(this,
				LinearLayoutManager.VERTICAL, 2, R.color.bg_color);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.addItemDecoration(listDecoration);
		market_order_id = getIntent().getStringExtra("market_order_id");
		// The headers of the reused layout are overwritten here so the columns describe refunds.
		tv_code_title.setText("创建时间");
		tv_money_title.setText("退款金额");
		requestReturnMoenyList();
	}
	
	private void requestReturnMoenyList(){
		Pager.Builder builder = Pager.newBuilder().setUrl(Constant.APIURL.QUERY_CONTACTANALYSIS_RETURN_MONEY)
				.setLoadMore(true).setRefreshLayout(mRefreshLayout)
				.setOnPageListener(new Pager.OnPageListener<ReturnMoneyRecord>() {
					@Override
					public void load(List<ReturnMoneyRecord> datas, int totalPage, int totalCount) {
						// The adapter is made on the first page only. A later load reuses it,
						// swaps its data and scrolls back to the top.
						if(mAdapter==null){
							mAdapter = new ReturnMoneyRecordAdapter(mContext, datas);
							mRecyclerView.setAdapter(mAdapter);
						}else{
							mAdapter.refreshData(datas);
							mRecyclerView.setAdapter(mAdapter);
							mRecyclerView.scrollToPosition(0);
						}
					}
					
					@Override
					public void refresh(List<ReturnMoneyRecord> datas, int totalPage, int totalCount) {
						// Assumes load has already run, because mAdapter is only created there.
						mAdapter.refreshData(datas);
						mRecyclerView.scrollToPosition(0);
					}
					
					@Override
					public void loadMore(List<ReturnMoneyRecord> datas, int totalPage, int totalCount) {
						mAdapter.loadMoreData(datas);
						// Scrolls to the grown item count: 10 rows plus 5 appended gives position
						// 15, which is the end of the list.
						mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
					}
				});
		builder.putParam("market_order_id", market_order_id);
		pager = builder.build(mContext, new TypeToken<List<ReturnMoneyRecord>>() {
		}.getType());
		pager.request();
	}
	
}
