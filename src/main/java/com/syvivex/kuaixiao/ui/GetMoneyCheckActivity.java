/*
 * Shows the current salesman's payment review records in a paged RecyclerView with pull-to-refresh
 * and load-more. A Pager posts salesman_id and js_cust_id to the review-page URL and reports each
 * page through load, refresh or loadMore. The first load creates the adapter and the click
 * listener, and tapping a row opens GetMoneyCheckDetailActivity for a result. An OK result from
 * that screen makes the same pager request the list again.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.GetMoneyCheckAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.GetMoneyCheck;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

/**
 * 收款审核列表界面
 */
public class GetMoneyCheckActivity extends EBaseActivity {

	//收款审核列表
	@ViewInject(R.id.recycler_view)
	private HotFixRecyclerView mRecyclerView;
	//刷新
	@ViewInject(R.id.refresh_layout)
	private MaterialRefreshLayout mRefreshLayout;
	//适配器
	private GetMoneyCheckAdapter mAdapter;
	//金额列标题
	@ViewInject(R.id.tv_order_price)
	private TextView tv_order_price;

	/**
	 * Kept as a field so that onActivityResult can repeat the same request.
	 */
	private Pager pager;

	@Override
	public int setLayout() {
		return R.layout.activity_return_goods_check;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);

		mTopBar.setTitelText("收款审核查看");

		mTopBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The @ViewInject fields are used right after this call, so they must be bound by then.
		super.onCreate(savedInstanceState);

		// The layout is the one used for return-goods review, so the amount column header is
		// relabelled here.
		tv_order_price.setText("收款金额");

		DividerItemDecoration2 listDecoration = new DividerItemDecoration2(this, 1, 2, R.color.bg_color);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.addItemDecoration(listDecoration);

		requestReturnGoodsApplyList();
	}

	/**
	 * 请求收款审核列表
	 */
	private void requestReturnGoodsApplyList() {
		// load-more is on and the refresh layout is passed in, so pulling to refresh and reaching
		// the end both go through the callbacks below.
		Pager.Builder builder = Pager.newBuilder().setUrl(Constant.APIURL.QUERY_GET_MONEY_CHECK_PAGE).setLoadMore(true).setRefreshLayout(mRefreshLayout).setOnPageListener(new Pager.OnPageListener<GetMoneyCheck>() {
			@Override
			public void load(List<GetMoneyCheck> datas, int totalPage, int totalCount) {
				// The adapter and its click listener are created once; later full loads reuse the
				// adapter, swap in the data, reattach it and jump back to the top.
				if (mAdapter == null) {
					mAdapter = new GetMoneyCheckAdapter(mContext, datas);
					mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							Intent intent = new Intent(mContext, GetMoneyCheckDetailActivity.class);
							// GetMoneyCheck items must be Serializable for this cast and the extra
							// to work.
							intent.putExtra("getMoneyCheck", (Serializable) mAdapter.getItem(position));
							startActivityForResult(intent, 0);
						}
					});
					mRecyclerView.setAdapter(mAdapter);
				} else {
					mAdapter.refreshData(datas);
					mRecyclerView.setAdapter(mAdapter);
					mRecyclerView.scrollToPosition(0);
				}
			}

			@Override
			public void refresh(List<GetMoneyCheck> datas, int totalPage, int totalCount) {
				// Assumes load has already created mAdapter; a refresh before the first load would
				// find it null.
				mAdapter.refreshData(datas);
				mRecyclerView.scrollToPosition(0);
			}

			@Override
			public void loadMore(List<GetMoneyCheck> datas, int totalPage, int totalCount) {
				mAdapter.loadMoreData(datas);
				// Scrolls to the position equal to the new total item count, which is the end of
				// the appended list.
				mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
			}
		});
		builder.putParam("salesman_id", user.getSalesman_id());
		builder.putParam("js_cust_id", user.getJs_cust_id());
		pager = builder.build(mContext, new TypeToken<List<GetMoneyCheck>>() {
		}.getType());
		pager.request();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored, since 0 is the only code started here; any OK result
		// reloads the list.
		if (resultCode == RESULT_OK) {
			pager.request();
		}
	}
}
