/*
 * Shows order management as a tabbed pager: five titled tabs, three of which hold list screens.
 * Those three screens run as embedded activities under a local activity manager, and their window
 * decor views become the pager pages. Titles and views are matched by list index.
 */
package com.syvivex.kuaixiao.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.MeMarketOrderManagerAdapter;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：订单管理
 */
public class MeManagerMarketOrderActivity extends EBaseActivity implements View.OnClickListener {

	private ViewPager mViewPager;
	private MeMarketOrderManagerAdapter mAdapter;
	private TabPageIndicator mTabPageIndicator;
	private LocalActivityManager lam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dispatchCreate must run before startActivity, so the embedded activities are created
		// with this activity's saved state.
		lam = new LocalActivityManager(this, true);
		lam.dispatchCreate(savedInstanceState);
		initView();

		initData();
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
	}

	private void initData() {
		List<String> titleList = new ArrayList<String>();
		titleList.add("全部订单");
		titleList.add("待到货");
		titleList.add("已到货");
		titleList.add("待付款");
		titleList.add("已完成");

		List<View> viewList = new ArrayList<View>();
		Intent intent = new Intent(this, NoAcceptMarketOrderActivity.class);
		intent.putExtra("order_state_not", "3");
		// Tab one uses the same screen as tab three, but with the "order_state_not" filter instead
		// of "order_state".
		View view = lam.startActivity("NoAcceptMarketOrderActivity", intent).getDecorView();

		Intent intent3 = new Intent(this, WaitSureMarketOrderActivity.class);
		View view3 = lam.startActivity("WaitSureMarketOrderActivity", intent3).getDecorView();

		Intent intent4 = new Intent(this, NoAcceptMarketOrderActivity.class);
		intent4.putExtra("order_state", "3");
		// The embedded activity ids must differ. The local activity manager reuses an activity
		// already started under the same id, so a repeated id would drop the second filtered list.
		View view4 = lam.startActivity("NoAcceptMarketOrderActivity4", intent4).getDecorView();

		viewList.add(view);
		viewList.add(view3);
		viewList.add(view4);
		// The last two tabs show blank views, which keeps five views to match the five titles.
		viewList.add(new View(this));
		viewList.add(new View(this));
		mAdapter = new MeMarketOrderManagerAdapter(viewList, titleList);
		mViewPager.setAdapter(mAdapter);
		mTabPageIndicator.setViewPager(mViewPager, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_let:
			finish();
			break;
		}

	}

	@Override
	public int setLayout() {
		// A window feature must be requested before the content view is set, so it is done here
		// where the layout is chosen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		return R.layout.activity_me_manager_market_order;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_me_manager_order);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("我的订单");
	}
}
