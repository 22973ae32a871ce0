/*
 * Shows one client-edit application as two tabs, the original record and the edited data. A
 * LocalActivityManager starts one child activity for each tab, and their decor views become the
 * pages of a ViewPager that the TabLayout follows. onActivityResult is passed on to the manager's
 * current child when that child implements OnTabActivityResultListener, which lets a tab handle
 * results of activities it started.
 */
package com.syvivex.kuaixiao.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.MeMarketOrderManagerAdapter;
import com.syvivex.kuaixiao.dao.OnTabActivityResultListener;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.CustClientEditApply;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户修改审核TA页
 *
 */
public class ClientUpdateCheckTabActivity extends EBaseActivity implements View.OnClickListener {
	private CustClientEditApply clientApply;

    private MeMarketOrderManagerAdapter mAdapter;

    @ViewInject(R.id.id_viewpager)
    private ViewPager mViewPager;
    @ViewInject(R.id.tab_layout)
    private TabLayout mTabLayout;

    /**
     * Hosts both tab activities; it has to exist and receive dispatchCreate before initData starts
     * them.
     */
    private LocalActivityManager lam;
    private Button btn_access_up;
	private Button btn_accept_pass;
	private Button btn_accept_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Application passed in the "clientApply" extra; initData needs it, so it is read before
		// initData runs.
		clientApply = (CustClientEditApply) getIntent().getSerializableExtra("clientApply");
		lam = new LocalActivityManager(this, true);
    	lam.dispatchCreate(savedInstanceState);
    	initData();
	}
	
	private void initData() {
        List<String> mContentTitle = new ArrayList<String>();
        mContentTitle.add("原数据");
        mContentTitle.add("修改数据");

        List<View> mContentViews = new ArrayList<View>();
        // Only the client id is copied; the old-data tab fetches the full record from the server
        // with it.
        CustClient original = new CustClient();
        original.setcrm_cust_client_id(clientApply.getCrm_cust_client_id());
        Intent oldIntent = new Intent(this, ClientUpdateItemInfoCheckOldTabActivity.class);
        oldIntent.putExtra("client", original);
        // The string ids name each child inside the manager; titles and views are added in the
        // same order, so tab 0 is original data and tab 1 is edited data.
        mContentViews.add(lam.startActivity("ClientUpdateItemInfoCheckOldTabActivity", oldIntent).getDecorView());
        Intent intent = new Intent(this, ClientUpdateItemInfoCheckTabActivity.class);
		intent.putExtra("clientApply", clientApply);
        View clientUpdateItemOld = lam.startActivity("ClientUpdateItemInfoCheckTabActivity", intent).getDecorView();
        mContentViews.add(clientUpdateItemOld);

        mAdapter = new MeMarketOrderManagerAdapter(mContentViews, mContentTitle);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }


	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the manager's current child gets the result; if it does not implement the listener,
		// the result is dropped, and super.onActivityResult is not called.
		Activity subActivity = lam.getCurrentActivity();
        if (subActivity instanceof OnTabActivityResultListener) {
        	OnTabActivityResultListener listener = (OnTabActivityResultListener) subActivity;
            listener.onTabActivityResult(requestCode, resultCode, data);
        }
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
		return R.layout.activity_client_update_check_tab;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_me_manager_order);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setTitelText("修改客户审核");
	}
	
	/**
	 * Public so that code holding this activity, such as a hosted tab, can change the shared
	 * title.
	 */
	public void setTopbarTitle(String title){
		mTopBar.setTitelText(title);
	}
}
