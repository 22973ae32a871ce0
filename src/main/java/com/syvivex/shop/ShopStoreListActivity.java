/*
 * Lists shops found by a name search, paging the results through a Pager built in requstGoodsInfo.
 * The name arrives as the shop_name extra and is shown in the toolbar search box. If it is
 * non-empty, it is also sent as the shop_name request parameter. Touching the search box opens
 * ShopSearchHistoryActivity for a result, and a returned name is written back to the box and
 * requested again through the same pager. Each page lands in the listener's load, refresh or
 * loadMore callback, which fills the shared mAdapter, and tapping a shop opens its category page.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ShopInfo;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.ShopStoreListAdapter;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**商铺存在列表----搜索页面搜索后跳转到此页面*/
public class ShopStoreListActivity extends BaseActivity {

	@ViewInject(R.id.toolbar)
	private CnToolbar mToolbar;
	@ViewInject(R.id.recycler_view)
	private HotFixRecyclerView mRecyclerView;
	@ViewInject(R.id.refresh_layout)
	private MaterialRefreshLayout mRefreshLayout;
	@ViewInject(R.id.txt_note)
	private TextView txt_note; //提示
	
	/**
	 * Built on the first load call and reused by every later load, refresh and loadMore.
	 */
	private ShopStoreListAdapter mAdapter;
	private DividerItemDecoration listDecoration;
	private String shop_name;
	/**
	 * Kept so that onActivityResult can change the shop_name parameter and request again with the
	 * same listener.
	 */
	private Pager pager;
	/**  Action Code **/
	public static final int ACTION_LIST = 1;
	public static final int ACTION_GIRD = 2;
	@Override
	public int setLayout() {
		return R.layout.activity_shop_store_list;
	}
	@Override
	public void initToolBar() {
		mToolbar.showSearchView();
		mToolbar.getRightButton().setVisibility(View.GONE);
		mToolbar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		EditText searchView = mToolbar.getSearchView();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchView.getLayoutParams();
		// Places the search box to the right of the back button, with its text left-aligned.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, mToolbar.getLeftButton().getId());
		searchView.setLayoutParams(layoutParams);
		searchView.setGravity(Gravity.LEFT);
		searchView.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 5));
		
		mToolbar.getSearchView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Opens history on the first touch with requestCode 0, while onActivityResult
				// checks only resultCode.
				case MotionEvent.ACTION_DOWN:
					// 获取焦点显示跳转到搜索历史
					Intent intent = new Intent(ShopStoreListActivity.this,ShopSearchHistoryActivity.class);
					intent.putExtra("isFromShopList", true);
					startActivityForResult(intent, 0);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				// Returning false leaves the touch unconsumed, so the EditText still handles it as
				// well.
				return false;
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requstCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as backing out of history, leaves the current
		// results untouched.
		if(resultCode == RESULT_OK){
			shop_name = data.getStringExtra("shop_name");
			mToolbar.getSearchView().setText(StringUtil.nvl(shop_name));
			// Overwrites any shop_name set when the pager was built, then fetches again, and the
			// results come back through the same listener.
			pager.putParam("shop_name", shop_name);
			pager.request();
		}
	}

	@Override
	public void initData() {
		listDecoration = new DividerItemDecoration(this,LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.addItemDecoration(listDecoration);
		
		// The name may be null, so StringUtil.nvl is applied before setText, and the request
		// leaves the parameter out when the name is empty.
		shop_name = getIntent().getStringExtra("shop_name");
		mToolbar.getSearchView().setText(StringUtil.nvl(shop_name));
		requstGoodsInfo();
	}
	private void requstGoodsInfo() {
		/** 使用Builder来构造pager **/
		Pager.Builder builder = Pager.newBuilder().setUrl(Constant.APIURL.QUERY_SHOP_INFOS).setLoadMore(true)
				.setRefreshLayout(mRefreshLayout).setOnPageListener(new Pager.OnPageListener<ShopInfo>() {
					@Override
					public void load(List<ShopInfo> datas, int totalPage, int totalCount) {
						// A null or empty page shows the no-shops note; any shop in the page hides
						// it.
						if(datas!=null&&datas.size()>0){
							txt_note.setVisibility(View.GONE);
						}else{
							txt_note.setText(getString(R.string.search_no_shops));
							txt_note.setVisibility(View.VISIBLE);
						}
						// When load runs again with an adapter already built, as after a new
						// search, the data is replaced and the list returns to the top.
						if (mAdapter == null) {
							mAdapter = new ShopStoreListAdapter(ShopStoreListActivity.this, datas);
							mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

								@Override
								public void onItemClick(View view, int position) {
									ShopInfo shopInfo = mAdapter.getItem(position);
									Intent intent = new Intent(ShopStoreListActivity.this, ShopStoreCategoryActivity.class);
									// The shop's cust_id becomes js_cust_id, which is the key
									// ShopStoreCategoryActivity reads.
									intent.putExtra("js_cust_id", shopInfo.getCust_id());
									intent.putExtra("cust_name", shopInfo.getShop_name());
									startActivity(intent);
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
					public void refresh(List<ShopInfo> datas, int totalPage, int totalCount) {
						mAdapter.refreshData(datas);
						mRecyclerView.scrollToPosition(0);
					}

					@Override
					public void loadMore(List<ShopInfo> datas, int totalPage, int totalCount) {
						mAdapter.loadMoreData(datas);
						// Scrolls toward the end of the data, using the list size measured after
						// appending.
						mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
					}
				});
		
		// A null or empty name adds no parameter, so the first request carries no name filter.
		if (!TextUtils.isEmpty(shop_name)) {
			builder.putParam("shop_name", shop_name);
		}

		// The anonymous TypeToken subclass keeps the generic List<ShopInfo> type at runtime, which
		// a plain List.class could not express.
		pager = builder.build(this, new TypeToken<List<ShopInfo>>() {
		}.getType());

		pager.request();
	}
}
