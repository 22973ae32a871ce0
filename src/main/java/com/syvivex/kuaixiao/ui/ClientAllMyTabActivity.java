/*
 * Hosts the two client-record lists as swipeable tabs. initData starts each list as an embedded
 * activity through a LocalActivityManager and places their decor views in a ViewPager linked to
 * the TabLayout. The manager has to be created and given dispatchCreate before initData starts
 * anything. onActivityResult passes results on to whichever sub-activity the manager reports as
 * current, so that list can reload.
 */
package com.syvivex.kuaixiao.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.MeMarketOrderManagerAdapter;
import com.syvivex.kuaixiao.dao.OnTabActivityResultListener;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的客户 Tab 页
 * 
 */
public class ClientAllMyTabActivity extends EBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tab_layout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.id_viewpager)
    private ViewPager mViewPager;

    private MeMarketOrderManagerAdapter mAdapter;

    private LocalActivityManager lam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // true puts the manager in single mode, where only one embedded activity is resumed at a
        // time.
        lam = new LocalActivityManager(this, true);
        lam.dispatchCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        List<String> titleList = new ArrayList<>();
        titleList.add("新增客户记录");
        titleList.add("修改客户记录");

        Intent oldClientIntent = new Intent(this, ClientAllMyTotalItemTabActivity.class);
        View oldClientView = lam.startActivity("ClientAllMyTotalItemTabActivity", oldClientIntent).getDecorView();

        List<View> viewList = new ArrayList<>();
        Intent intent = new Intent(this, ClientAllMyEditeTotalItemTabActivity.class);
        View updateClientView = lam.startActivity("ClientAllMyEditeTotalItemTabActivity", intent).getDecorView();

        // Views are added in the same order as titleList, so tab 0 is the new-client list and tab
        // 1 the edit list.
        viewList.add(oldClientView);
        viewList.add(updateClientView);
        mAdapter = new MeMarketOrderManagerAdapter(viewList, titleList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a sub-activity implementing OnTabActivityResultListener receives the result;
        // otherwise it is dropped.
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
        // requestWindowFeature takes effect only before a content view is set, so this relies on
        // setLayout being read before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_client_update_check_tab;
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar_me_manager_order);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setTitelText("我的客户");
    }

    public void setTopbarTitle(String text) {
        mTopBar.setTitelText(text);
    }
}
