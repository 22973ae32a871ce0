/*
 * Shows a swipeable tab page for each salesman parsed from the "usersJson" extra. Each page embeds
 * a NoAcceptMarketOrderActivity, started through a LocalActivityManager with that salesman's
 * salesman_id and cust_id. Only page 0 gets its embedded activity in initData. The other pages
 * start as empty LinearLayouts tagged "0" and are filled the first time they are selected.
 * onCreate has to create and dispatch the manager and parse userList before initData runs, because
 * initData uses both. The top bar's left button closes the screen.
 */
package com.syvivex.kuaixiao.ui;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.MeMarketOrderManagerAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Salesman;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.UserUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 业务员管理
 */
public class MeManagerSalesmanActivity extends EBaseActivity implements View.OnClickListener{
	//管理业务员viewpager
	private ViewPager mViewPager;
	//业务员indicator
	private TabPageIndicator mTabPageIndicator;
	
	/**
	 * Receives viewList and titleList, whose entries share positions with userList, so tab i shows
	 * salesman i's name and page.
	 */
	private MeMarketOrderManagerAdapter mAdapter;
	
	/**
	 * Page position is used directly as an index into this list, so its order fixes the order of
	 * the tabs.
	 */
	private List<Salesman> userList;
	
	/**
	 * Starts and hosts the embedded order-list activities whose decor views become page content.
	 */
	private LocalActivityManager lam;
	
	/**
	 * One container per salesman. Tag "1" marks a page whose embedded activity has been started
	 * and "0" one still waiting for first selection.
	 */
	public List<View> viewList;
	@Override
	public int setLayout() {
		// Android requires window features to be requested before content is added, which is why
		// this happens while the layout is being chosen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_me_manager_market_order;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar)findViewById(R.id.topbar_me_manager_order);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("部门订单");
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		lam = new LocalActivityManager(this, true);
		// The manager must receive the saved state before any startActivity call, and initData
		// below makes those calls.
		lam.dispatchCreate(arg0);
		
		initView();
		String usersJson = this.getIntent().getStringExtra("usersJson");
		// initData iterates this list and dereferences it, so it has to be parsed before initData
		// is called.
		userList = UserUtil.parseJsonToSalesmans(usersJson);
		initData();
	}

	private void initView() {
		mViewPager = (ViewPager)findViewById(R.id.id_viewpager);
		mTabPageIndicator = (TabPageIndicator)findViewById(R.id.id_indicator);
	}
	
	private void initData() {
		List<String> titleList = new ArrayList<String>();
		viewList = new ArrayList<View>();
		for(int i=0; i<userList.size(); i++) {
			titleList.add(userList.get(i).getSalesman_real_name());
			if(i == 0) {
				String salesman_id = userList.get(i).getSalesman_id();
				String cust_id = userList.get(i).getCust_id();
				Intent intent1 = new Intent(MeManagerSalesmanActivity.this, NoAcceptMarketOrderActivity.class);
				intent1.putExtra("salesman_id", salesman_id);
				intent1.putExtra("cust_id", cust_id);
				LinearLayout ll = new LinearLayout(this);
				// Each embedded activity is keyed by this prefix plus the page index, so page 0
				// uses "MeManagerSalesmanActivity0". Its decor view is wrapped in the page's
				// LinearLayout.
				View view2 = lam.startActivity("MeManagerSalesmanActivity"+i, intent1).getDecorView();
				ll.addView(view2);
				ll.setTag("1");
				viewList.add(ll);
			}else {
				//如果不是第一个页面的分类上显示的是代购员工的话,以防加载重复数据
				LinearLayout view = new LinearLayout(this);
				view.setTag("0");
				viewList.add(view);
			}
			
		}
		
		mAdapter = new MeMarketOrderManagerAdapter(viewList, titleList);
		mViewPager.setAdapter(mAdapter);
		
		mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int postion) {
				// Lazy load: a page tagged "0" gets its embedded activity the first time it is
				// selected.
				View view = viewList.get(postion);
				String tag = view.getTag().toString();
				if ("0".equals(tag)){
					String salesman_id = userList.get(postion).getSalesman_id();
					String cust_id = userList.get(postion).getCust_id();
					Intent intent1 = new Intent(MeManagerSalesmanActivity.this, NoAcceptMarketOrderActivity.class);
					intent1.putExtra("salesman_id", salesman_id);
					intent1.putExtra("cust_id", cust_id);
					// Uses the same id scheme as initData, so each page position maps to exactly
					// one embedded activity id.
					View view2 = lam.startActivity("MeManagerSalesmanActivity"+postion, intent1).getDecorView();
					LinearLayout ll = (LinearLayout)viewList.get(postion);
					ll.addView(view2);
					// Retagging stops a later reselection of this page from adding a second decor
					// view.
					ll.setTag("1");
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			
		});
		
		//默认加载第一个
		mTabPageIndicator.setViewPager(mViewPager,0);
	}
	
	//请求该老板下的所有业务员信息
	private void loadSalesmanInfo() {
		// Passes this activity as the callback, so its onTask builds the request and onAfterTask
		// handles the result.
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
		task.execute();
	}
	
	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		Result result = new Result();
		HashMap<String,Object> hashMap = new HashMap<String,Object>();
		// Sends the logged-in user's salesman id and js cust id. The salesmen come back in the
		// Result, but only the code and message are read.
		hashMap.put("salesman_id", user.getSalesman_id());
		hashMap.put("cust_id", user.getJs_cust_id());
		result = httpClient.post(Constant.APIURL.QEURY_GET_SALESMANS_BY_ROOT, hashMap, Result.class);
		return result;
	}
	
	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if(res != null) {
			Result result = (Result)res;
			// Any code other than "000000" shows the server's message. A success changes nothing
			// on screen.
			if(!result.getCode().equals("000000")) {
				showToastMsg(result.getMsg());
			}
		}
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
