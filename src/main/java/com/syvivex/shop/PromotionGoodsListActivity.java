/*
 * Shows a promotion channel's time slots in a horizontal list and the goods of the selected slot
 * in a paged, pull-to-refresh vertical list, with a countdown to the end of the running slot.
 * Control runs in a chain: initData calls requestServerTime, whose result sets currentHour and
 * calls requestTimeList; its result goes to showTimeList, which starts the countdown and calls
 * showPromotionGoods; that page result is then drawn by showListData according to the state field.
 * A refresh restarts the whole chain from the server time, while load-more and slot clicks call
 * showPromotionGoods directly. currPage, totalPage, currentTimeIndex and state are shared by these
 * steps and must be set before each goods request is sent.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.kuaixiao.util.DateUtil;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.GoodsPromotionTimeListAdapter;
import com.syvivex.shop.adapter.ShopGoodsPromotionAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.bean.PromotionTime;
import com.syvivex.shop.http.SimpleCallback;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.syvivex.shop.weiget.MyMaterialRefreshLayout;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 特价频道商品列表
 */
public class PromotionGoodsListActivity extends BaseActivity {
	
	@ViewInject(R.id.toolbar)
	private CnToolbar mToolbar;
	
	@ViewInject(R.id.rl_promotion_time)
	private RelativeLayout rl_promotion_time;
	@ViewInject(R.id.tv_hour)
	private TextView tv_hour;
	@ViewInject(R.id.tv_minute)
	private TextView tv_minute;
	@ViewInject(R.id.tv_second)
	private TextView tv_second;
	
	@ViewInject(R.id.recycler_view_time)
	private HotFixRecyclerView mRecyclerViewTime;
	
	private GoodsPromotionTimeListAdapter timeAdapter;
	
	@ViewInject(R.id.recycler_view)
	private HotFixRecyclerView mRecyclerView;
	
	private ShopGoodsPromotionAdapter mAdapter;
	
	@ViewInject(R.id.refresh_layout)
	private MyMaterialRefreshLayout mRefreshLayout ;
	
	/**
	 * Hour of the server time; it is compared as an integer with the start and end hours of the
	 * slots.
	 */
	public int currentHour = 0;
	public String currentTime = "";
	public int endHour = 0;
	
	
	private static final int STATE_NORMAL = 0;
	private static final int STATE_REFREH = 1;
	private static final int STATE_MORE = 2;
	/**
	 * Picks how showListData merges a page: NORMAL creates or replaces the adapter data, REFREH
	 * clears and re-adds it, MORE appends it. It also tells the failure callbacks which
	 * refresh-layout animation to finish.
	 */
	private int state = STATE_NORMAL;
	/**
	 * Page index sent as pageIndex, starting at 1. It is overwritten by the server's page index on
	 * success and stepped back by one when a load-more fails.
	 */
	private int currPage = 1;
	private int pageSize = 10;
	private int totalPage = 1;
	
	/**
	 * Seconds left until the running slot ends. Set in showTimeList and counted down by runnable.
	 */
	private int lastSencond = 0;
	private int currentTimeIndex = 0; //当前选中时间索引
	
	private Handler handler = new Handler();
	private List<GoodsInfo> datas;
	/**
	 * Each tick takes one second off, shows the hour, minute and second parts, and posts itself
	 * again one second later. It stops once the count reaches zero. An exception inside a tick
	 * also ends the countdown, because the repost is skipped.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			try{
				if (lastSencond > 0) {
					--lastSencond;
					tv_hour.setText(DateUtil.getTimeHourBySecond(lastSencond + ""));
					tv_minute.setText(DateUtil.getTimeMinuteBySecond(lastSencond + ""));
					tv_second.setText(DateUtil.getTimeSecondBySecond(lastSencond + ""));
					handler.postDelayed(this, 1000);
				}
			}catch(Exception e){}
		}
	};
	
	
	@Override
	public int setLayout() {
		return R.layout.activity_shop_promotion_goods_list;
	}


	@Override
	public void initToolBar() {
		//自定义ToolBar
		mToolbar.getTitTextView().setTextColor(mContext.getResources().getColor(R.color.red));
		mToolbar.getTitTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}
	
	@Override
	public void initData() {
		initRefreshLayout();
		//初始化商品列表
		HotFixRecyclerView listRecyclerView = mRecyclerView;
		DividerItemDecoration2 listDecoration = new DividerItemDecoration2(this, 1,10);
		listRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		listRecyclerView.setItemAnimator(new DefaultItemAnimator());
		listRecyclerView.addItemDecoration(listDecoration);
		
		//初始化时间列表
		LinearLayoutManager manager = new LinearLayoutManager(this);
		// The slot list scrolls sideways; the goods list keeps the default vertical layout.
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerViewTime.setLayoutManager(manager);
        requestServerTime();
	}
	
	/**
	 * 获取服务器时间
	 */
	private void requestServerTime() {
		 httpHelper.get(Constant.APIURL.QUERY_CURRENT_TIME, new SpotsCallBack<String>(mContext) {
			 @Override
	           	public void onSuccess(Response response, String data) {
				 // An empty response ends the chain here, so neither the slot list nor the goods
				 // are requested.
				 if(!TextUtils.isEmpty(data)){
					 currentTime = data;
					 currentHour = DateUtil.getHour(data) ;
	           		 requestTimeList();
	           	}
			 }
		 });
	}
	
	private void requestTimeList() {
		HashMap<String, String> paramMap = new HashMap<String, String>() ;
		paramMap.put("platform_promotion_activity_id","C3EAE325CED24D449DCCA210634948D4");
		paramMap.put("nowHour", currentHour + "");
		String cityName = sharePreferenceUtil.loadStringSharedPreference("location_city","");
		if(!TextUtils.isEmpty(cityName)){
			// The city is sent only when a location city has been saved.
			paramMap.put("city_name", cityName);
		}
		httpHelper.get(Constant.APIURL.QUERY_ACTIVITY_GOODS_TIME_LIST,paramMap,new SimpleCallback<List<PromotionTime>>(mContext){
			@Override
			public void onSuccess(Response response,List<PromotionTime> datas) {
				// Only the first slot is checked. If currentHour lies within its start and end
				// hours, both ends included, it is marked selected and started. For example, with
				// hour 10 a slot from 10 to 12 is marked and a slot from 12 to 14 is not. The
				// start and end times must parse as integers.
				if(datas.size()>0 && currentHour>=Integer.parseInt(datas.get(0).getStart_time()) && currentHour<=Integer.parseInt(datas.get(0).getEnd_time())){
					datas.get(0).setIsSelect("1");
					datas.get(0).setIsStart("1");
				}
				showTimeList(datas);
			}
		}) ;
	}
	
	private void showTimeList(List<PromotionTime> datas) {
		// On refresh the existing adapter is reused and only its data is swapped.
		if(timeAdapter != null){
			timeAdapter.refreshData(datas);
		}else{
			timeAdapter = new GoodsPromotionTimeListAdapter(mContext, datas);
			mRecyclerViewTime.setAdapter(timeAdapter);
		}
		  //时间列表item点击
		timeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
	           	@Override
	           	public void onItemClick(View view, int pos) {
	           		currentTimeIndex = pos;
	           		currPage = 1;
					state = STATE_NORMAL;
	           		// Leaves exactly one slot flagged as selected.
	           		for(int i=0;i<timeAdapter.getDatas().size();i++){
	           			if(i == pos){
	           				timeAdapter.getDatas().get(i).setIsSelect("1");
	           			}else{
	           				timeAdapter.getDatas().get(i).setIsSelect("0");
	           			}
	           		}
	           		if(timeAdapter.getDatas().size()>0){
	           			if(pos != 0){ //选中的不是第一个时间段
	           				rl_promotion_time.setVisibility(View.GONE);
	           			}else{
	           				if(timeAdapter.getDatas().get(0).getIsStart().equals("1")){
	           					rl_promotion_time.setVisibility(View.VISIBLE);
	           				}else{
	           					rl_promotion_time.setVisibility(View.GONE);
	           				}
	           			}
	           		}
	           		// Redraws the slot list with the updated selection flags.
	           		timeAdapter.refreshData2(timeAdapter.getDatas());
	           		showPromotionGoods();
           		}
	    });
		
		if(datas.size()>0){
			// This uses the selected slot index, which a refresh resets to the first slot.
			if(currentHour >= Integer.parseInt(timeAdapter.getDatas().get(currentTimeIndex).getStart_time()) && currentHour <= Integer.parseInt(timeAdapter.getDatas().get(currentTimeIndex).getEnd_time())){
				rl_promotion_time.setVisibility(View.VISIBLE);
				// The target is the slot's end hour on the hour. For example, end time 12 gives
				// 12:00:00, and the remaining seconds are measured from the clock part of the
				// server time.
				endHour = Integer.parseInt(timeAdapter.getDatas().get(currentTimeIndex).getEnd_time());
				String lastTime = DateUtil.getDistanceTimeSecond(DateUtil.getTime(currentTime), endHour + ":00:00");
				lastSencond = Integer.parseInt(lastTime);
				// The first tick comes one second later. refreshData removes pending ticks before
				// this runs again, so a refresh does not leave two countdowns running.
				handler.postDelayed(runnable, 1000);
			}else{
				rl_promotion_time.setVisibility(View.GONE);
			}
		}
		if(datas.size()>0){
			showPromotionGoods();
		}else if(STATE_REFREH == state){
			mRefreshLayout.finishRefresh();
		}
	}
	
	private void showPromotionGoods() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		if(user != null){
			// cust_id is only sent when a user is logged in.
			hashMap.put("cust_id", user.getCust_id());
		}
		// currentTimeIndex must be a valid index into the slot adapter's data. Both clicks and
		// refresh keep it within the list.
		hashMap.put("platform_promotion_time_id", timeAdapter.getDatas().get(currentTimeIndex).getPlatform_promotion_time_id());
		hashMap.put("pageIndex", currPage+"");
		hashMap.put("pageSize", pageSize+"");
		
		String city_name = sharePreferenceUtil.loadStringSharedPreference("location_city","");
		String province_name = sharePreferenceUtil.loadStringSharedPreference("location_province","");
		String district_name = sharePreferenceUtil.loadStringSharedPreference("location_area","");
		if(!TextUtils.isEmpty(city_name)){
			// Province and district are only sent together with a non-empty city, and may
			// themselves be empty strings.
			hashMap.put("province_name", province_name);
			hashMap.put("city_name", city_name);
			hashMap.put("district_name", district_name);
		}
		httpHelper.get(Constant.APIURL.QUERY_PROMOTION_GOODS_BY_TIME,hashMap, new SpotsCallBack<Page>(mContext) {

					@Override
					public void onSuccess(Response response, Page page) {
						String datasJson = page.getDatas();
						datas = JSONUtil.fromJson(datasJson, new TypeToken<List<GoodsInfo>>() {
						});
						// A null parse result becomes an empty list, so showListData always gets a
						// list to pass to the adapter.
						if (datas == null) {
							datas = new ArrayList<GoodsInfo>();
						}
						currPage = page.getPageIndex();
						// totalPage from the server decides whether load-more requests another
						// page.
						totalPage = page.getTotalPage();
						showListData();
					}

					@Override
					public void onFailure(Request request, Exception e) {
						super.onFailure(request, e);
						if (STATE_REFREH == state) {
							mRefreshLayout.finishRefresh();
						} else if (STATE_MORE == state) {
							// Undoing the increment makes the next load-more retry the same page.
							currPage--;
							mRefreshLayout.finishRefreshLoadMore();
						}
					}

					@Override
					public void onError(Response response, int errorCode,Exception e) {
						super.onError(response, errorCode, e);
						if (STATE_REFREH == state) {
							mRefreshLayout.finishRefresh();
						} else if (STATE_MORE == state) {
							// Same recovery as onFailure, for error responses.
							currPage--;
							mRefreshLayout.finishRefreshLoadMore();
						}
					}
					
				});
	}
		
	private void initRefreshLayout() {
		mRefreshLayout.setScrollUpChild(mRecyclerView);
		mRefreshLayout.setLoadMore(true);
		mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				refreshData();
			}

			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				// A new page is requested only while pages remain. Otherwise only the load-more
				// animation is stopped.
				if (currPage < totalPage) {
					loadMoreData();
				} else {
					mRefreshLayout.finishRefreshLoadMore();
				}
			}
		});
	}
	
	/**
	 * Resets to page 1 and the first slot, stops the countdown, and fetches the server time again.
	 * The slots, the countdown and the goods are all rebuilt from that new time.
	 */
	private void refreshData() {
		currPage = 1;
		currentTimeIndex = 0;
		state = STATE_REFREH;
		if(runnable != null) {
			handler.removeCallbacks(runnable);
		}
		requestServerTime();
	}
	
	private void loadMoreData() {
		currPage++;
		state = STATE_MORE;
		showPromotionGoods();
	}
	
	 private void showListData() {
	    	switch (state) {
			case STATE_NORMAL:
				if (mAdapter == null) {
					mAdapter = new ShopGoodsPromotionAdapter(mContext, datas);
					mRecyclerView.setAdapter(mAdapter);
				} else {
					mAdapter.refreshData(datas);
					// Setting the adapter again after refreshData redraws the list from the top.
					mRecyclerView.setAdapter(mAdapter);
				}
				mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
	                    @Override
	                    public void onItemClick(View view, int pos) {
	                    		Intent intent = new Intent(mContext,ShopGoodsDetailActivity.class);
	                    		GoodsInfo g = new GoodsInfo();
	                    		// Only the goods id is set on a new GoodsInfo before it is passed
	                    		// as the "goods" extra.
	                    		g.setGoods_info_id(mAdapter.getDatas().get(pos).getGoods_info_id());
	                    		intent.putExtra("goods", g);
	        					startActivity(intent);
	                    	
	                    }
	             });
				break;
			case STATE_REFREH:
				// Relies on mAdapter having been created by an earlier NORMAL load.
				mAdapter.clear();
				mAdapter.addData(datas);
				mRecyclerView.scrollToPosition(0);
				mRefreshLayout.finishRefresh();
				break;
			case STATE_MORE:
				int position = mAdapter.getDatas().size();
				// New items are appended after the current last item, and the list then scrolls to
				// the new end.
				mAdapter.addData(position, datas);
				mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
				mRefreshLayout.finishRefreshLoadMore();
				break;
			}
	    }
	
	@Override
	protected void onDestroy() {
		// Removes the pending tick, so the runnable stops touching the views after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
}
