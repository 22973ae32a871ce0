/*
 * Shows a paged, pull-to-refresh list of return and refund applications for the logged-in user,
 * fetched through a Pager that sends the user's salesman_id and js_cust_id. The Pager's listener
 * drives the list: load fills the list or replaces all of it, refresh replaces the data, and
 * loadMore appends to it. Tapping a row opens ReturnOrdersApplyDetailActivity with that order.
 * When that screen returns RESULT_OK, the same pager is asked to request again, so the list picks
 * up the changed states.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ReturnOrdersApplyAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

public class ReturnGoodsCheckActivity extends EBaseActivity {
	
	@ViewInject(R.id.recycler_view)
	private HotFixRecyclerView mRecyclerView;
	@ViewInject(R.id.refresh_layout)
	private MaterialRefreshLayout mRefreshLayout;
	/**
	 * Built once in requestReturnGoodsApplyList and reused by onActivityResult to fetch the list
	 * again with the same URL and parameters.
	 */
	private Pager pager;
	/**
	 * Created lazily in the first load callback, so it stays null until the first page arrives.
	 */
	private ReturnOrdersApplyAdapter mAdapter;
	@Override
	public int setLayout() {
		return R.layout.activity_return_goods_check;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setTitelText("退货/退款审核");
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
		requestReturnGoodsApplyList();
	}
	
	
	private void requestReturnGoodsApplyList(){
		Pager.Builder builder = Pager.newBuilder().setUrl(Constant.APIURL.QUERY_RETURN_ORDER_CHECK_PAGE)
				.setLoadMore(true).setRefreshLayout(mRefreshLayout)
				.setOnPageListener(new Pager.OnPageListener<MarketOrder>() {
					@Override
					public void load(List<MarketOrder> datas, int totalPage, int totalCount) {
						// The first load creates the adapter and its click handler. A later load,
						// such as the one after onActivityResult calls request again, reuses the
						// adapter, replaces its data and jumps back to the top.
						if(mAdapter==null){
							mAdapter = new ReturnOrdersApplyAdapter(mContext, datas);
							mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
								@Override
								public void onItemClick(View view, int position) {
									Intent intent = new Intent(mContext,ReturnOrdersApplyDetailActivity.class);
									// The item is cast to Serializable because putExtra needs that
									// type; the detail screen receives it under the key order.
									intent.putExtra("order", (Serializable) mAdapter.getItem(position));
									startActivityForResult(intent, 0);
								}
							});
							mRecyclerView.setAdapter(mAdapter);
						}else{
							mAdapter.refreshData(datas);
							mRecyclerView.setAdapter(mAdapter);
							mRecyclerView.scrollToPosition(0);
						}
					}
					
					@Override
					public void refresh(List<MarketOrder> datas, int totalPage, int totalCount) {
						// Relies on load having run first, because mAdapter is only created there.
						mAdapter.refreshData(datas);
						mRecyclerView.scrollToPosition(0);
					}
					
					@Override
					public void loadMore(List<MarketOrder> datas, int totalPage, int totalCount) {
						mAdapter.loadMoreData(datas);
						// Scrolls to the new item count: 20 rows plus 10 appended gives position
						// 30, which brings the view to the end of the longer list.
						mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
					}
				});
		builder.putParam("salesman_id", user.getSalesman_id());
		builder.putParam("js_cust_id", user.getJs_cust_id());
		pager = builder.build(mContext, new TypeToken<List<MarketOrder>>() {
		}.getType());
		pager.request();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as the user backing out, leaves the list as it is and sends
		// no request.
		if(resultCode==RESULT_OK){
			pager.request();
		}
	}
}
