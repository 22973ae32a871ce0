/*
 * Shows a paged, pull-to-refresh list of the return orders belonging to one market order, whose id
 * comes from the market_order_id extra. onCreate sets up the recycler view and reads the id, then
 * builds a Pager that sends that id to the return-order query. The Pager's listener keeps one
 * adapter: load creates it or refills it, refresh replaces its data, and loadMore appends to it.
 * The list has no row click action.
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ReturnOrderAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ReturnOrder;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.syvivex.shop.weiget.MyMaterialRefreshLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ReturnOrderActivity extends EBaseActivity {
	
	@ViewInject(R.id.recycler_view)
	private HotFixRecyclerView  mRecyclerView;
	/**
	 * Of the list screens, this one types the refresh layout as MyMaterialRefreshLayout because it
	 * needs setScrollUpChild.
	 */
	@ViewInject(R.id.refresh_layout)
	private MyMaterialRefreshLayout mRefreshLayout;
	private Pager pager;
	private String market_order_id;
	private ReturnOrderAdapter mAdapter;
	
	@Override
	public int setLayout() {
		return R.layout.activity_return_order;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setTitelText("退货单列表");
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
		// Gives the refresh layout the recycler view as its scroll child before the list itself is
		// configured.
		mRefreshLayout.setScrollUpChild(mRecyclerView);
		DividerItemDecoration2 listDecoration = new DividerItemDecoration2(this,
				LinearLayoutManager.VERTICAL, 2, R.color.bg_color);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.addItemDecoration(listDecoration);
		// Read before requestReturnOrder, because the pager's parameter is taken from this field
		// when the builder is set up.
		market_order_id = getIntent().getStringExtra("market_order_id");
		requestReturnOrder();
	}
	
	
	private void requestReturnOrder(){
		Pager.Builder builder = Pager.newBuilder().setUrl(Constant.APIURL.QUERY_CONTACTANALYSIS_RETURN_ORDER)
				.setLoadMore(true).setRefreshLayout(mRefreshLayout)
				.setOnPageListener(new Pager.OnPageListener<ReturnOrder>() {
					@Override
					public void load(List<ReturnOrder> datas, int totalPage, int totalCount) {
						// Only the first page creates the adapter. A later load reuses it,
						// replaces the data and returns to the top.
						if(mAdapter==null){
							mAdapter = new ReturnOrderAdapter(mContext, datas);
							mRecyclerView.setAdapter(mAdapter);
						}else{
							mAdapter.refreshData(datas);
							mRecyclerView.setAdapter(mAdapter);
							mRecyclerView.scrollToPosition(0);
						}
					}
					
					@Override
					public void refresh(List<ReturnOrder> datas, int totalPage, int totalCount) {
						// Needs mAdapter from an earlier load, since this callback never creates
						// it.
						mAdapter.refreshData(datas);
						mRecyclerView.scrollToPosition(0);
					}
					
					@Override
					public void loadMore(List<ReturnOrder> datas, int totalPage, int totalCount) {
						mAdapter.loadMoreData(datas);
						// Scrolls to the new item count: 20 rows plus 10 more gives position 30,
						// the end of the appended list.
						mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
					}
				});
		builder.putParam("market_order_id", market_order_id);
		pager = builder.build(mContext, new TypeToken<List<ReturnOrder>>() {
		}.getType());
		pager.request();
	}
	
}
