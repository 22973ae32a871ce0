/*
 * Shows two embedded activities, ApplyCompanyActivity and ApplyTeamActivity, as swipeable tabbed
 * pages. They run inside a LocalActivityManager, and their decor views are handed to a ViewPager
 * adapter linked to a TabPageIndicator. The top-bar left button shows the user's head image with
 * rounded corners and is updated whenever a head-change broadcast carrying a Bitmap arrives.
 * Pressing that button sends a different broadcast instead of closing the screen.
 */
package com.syvivex.kuaixiao.ui;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.MeMarketOrderManagerAdapter;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.ui.base.MainTabBaseActivity;
import com.syvivex.kuaixiao.util.BroadcastHelper;
import com.syvivex.kuaixiao.util.ImageUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SalesmanApplyActivity extends MainTabBaseActivity implements OnClickListener {
    private TabPageIndicator mTabPageIndicator;
    private ViewPager mViewPager;
    private MeMarketOrderManagerAdapter mAdapter;
    private LocalActivityManager lam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must receive dispatchCreate with the saved state before initData starts the
        // embedded activities.
        lam = new LocalActivityManager(this, true);
        lam.dispatchCreate(savedInstanceState);
        // initView must run before initData, because initData uses the ViewPager and indicator it
        // looks up.
        initView();
        initData();
        IntentFilter intentHeadChangeFilter = new IntentFilter("com_syvivex_kuaixiao_head_change_action");
        intentHeadChangeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered here and unregistered in onDestroy; the two calls must stay paired for the
        // life of the activity.
        registerReceiver(headChangeReceiver, intentHeadChangeFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(headChangeReceiver);
    }

    // 更改头像的广播接收器
    private BroadcastReceiver headChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com_syvivex_kuaixiao_head_change_action")) {
                // If the "head" extra is missing, bm is null and setHeadPic leaves the button
                // unchanged.
                Bitmap bm = intent.getParcelableExtra("head");
                setHeadPic(bm);
            }
        }
    };

    private void setHeadPic(Bitmap mPhotoImg) {
        if (mPhotoImg != null) {
            Bitmap headImg = ImageUtil.getRoundedCornerBitmap(mPhotoImg);
            Drawable drawable = new BitmapDrawable(headImg);
            mTopBar.getLeftButton().setBackgroundDrawable(drawable);
            // The button text is cleared so only the rounded image shows.
            mTopBar.getLeftButton().setText("");
        }
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
    }

    private void initData() {
        List<String> titleList = new ArrayList<String>();
        titleList.add("公司");
        titleList.add("金色网团队");
        List<View> viewList = new ArrayList<View>();

        Intent companyIntent = new Intent(this, ApplyCompanyActivity.class);
        // The ids "company" and "jscyTeam" are keys inside the manager. The order of viewList must
        // match titleList, so page 0 is the company tab.
        View companyIntentView = lam.startActivity("company", companyIntent).getDecorView();
        viewList.add(companyIntentView);

        Intent jscyIntent = new Intent(this, ApplyTeamActivity.class);
        View jscyView = lam.startActivity("jscyTeam", jscyIntent).getDecorView();
        viewList.add(jscyView);

        mAdapter = new MeMarketOrderManagerAdapter(viewList, titleList);
        mViewPager.setAdapter(mAdapter);
        mTabPageIndicator.setViewPager(mViewPager, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_topbar_let:
            BroadcastHelper.sendBroadCast(SalesmanApplyActivity.this, "com_syvivex_kuaixiao_market_sling_action");
            break;
        }
    }

    @Override
    public int setLayout() {
        // requestWindowFeature only takes effect before the content view is attached, which is why
        // it is called here, before returning the layout id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_me_manager_market_order;
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar_me_manager_order);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        // A null head image keeps the button's default look, because of the null check in
        // setHeadPic.
        setHeadPic(EApplication.getHeadImage());
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setTitelText(" 招聘");

    }

}
