/*
 * The shop main screen keeps four tab fragments and shows one at a time by hiding the previous one
 * and showing or adding the chosen one. initData builds the fragments, puts back any that the
 * fragment manager restored under their tags, wires the radio group to showFragment and then
 * selects tab 0. currentIndex records the visible tab. The toolbar layout depends on that tab, and
 * onActivityResult hands results to the fragment at currentIndex.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.dao.OnTabActivityResultListener;
import com.syvivex.shop.fragment.CategoryFragment;
import com.syvivex.shop.fragment.MineFragment;
import com.syvivex.shop.fragment.ShopCartFragment;
import com.syvivex.shop.fragment.ShopHomeFragment;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 商城主界面：首页、分类、购物车、我的四个标签
 */
public class ShopMainActivity extends BaseActivity {

	@ViewInject(R.id.toolbar)
	public CnToolbar toolbar;

	@ViewInject(R.id.rg_shop_tabs)
	private RadioGroup rg_shop_tabs;

	private static final int[] TAB_IDS = { R.id.rb_shop_home, R.id.rb_shop_category,
			R.id.rb_shop_cart, R.id.rb_shop_mine };

	private Fragment[] fragments;

	/**
	 * -1 means no tab is shown yet, so the first showFragment call has nothing to hide.
	 */
	private int currentIndex = -1;

	@Override
	public int setLayout() {
		return R.layout.activity_shop_main;
	}

	@Override
	public void initData() {
		fragments = new Fragment[] { new ShopHomeFragment(), new CategoryFragment(),
				new ShopCartFragment(), new MineFragment() };
		for (int i = 0; i < fragments.length; i++) {
			// After recreation the manager already holds the fragments added under these tags, and
			// using them instead of the new ones keeps a tab from being added twice.
			Fragment restored = getSupportFragmentManager().findFragmentByTag("shop_tab_" + i);
			if (restored != null) {
				fragments[i] = restored;
				// Restored fragments are hidden at once so that none shows over the tab chosen
				// below.
				getSupportFragmentManager().beginTransaction().hide(restored).commitNow();
			}
		}
		rg_shop_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < TAB_IDS.length; i++) {
					if (TAB_IDS[i] == checkedId) {
						// Ids that are not in TAB_IDS match nothing and are ignored.
						showFragment(i);
					}
				}
			}
		});
		setTabCurrentIndex(0);
	}

	/**
	 * 首页标题栏：所在城市（选择后经请求码10交给首页）和搜索框
	 */
	@Override
	public void initToolBar() {
		toolbar.getLeftTextView().setText(getStringSharedPreference("location_city", "选择城市"));
		toolbar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, ShopCitySelectActivity.class), 10);
			}
		});
		toolbar.getSearchView().setFocusable(false);
		toolbar.getSearchView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, ShopSearchHistoryActivity.class));
			}
		});
	}

	/**
	 * 切换到指定标签页
	 */
	public void setTabCurrentIndex(int index) {
		((RadioButton) findViewById(TAB_IDS[index])).setChecked(true);
		// When the button was unchecked, setChecked already fired the listener and this call
		// returns early because currentIndex matches; when it was already checked no change fires,
		// and this call shows the tab.
		showFragment(index);
	}

	private void showFragment(int index) {
		if (index == currentIndex) {
			return;
		}
		// 首页显示城市和搜索框，购物车页自己设置标题栏，其他页不显示标题栏
		toolbar.setVisibility(index == 0 || index == 2 ? View.VISIBLE : View.GONE);
		// Only the home tab shows the city label and the search box, while the cart tab shows the
		// title text instead.
		toolbar.getLeftTextView().setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		toolbar.getSearchView().setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		toolbar.getTitTextView().setVisibility(index == 0 ? View.GONE : View.VISIBLE);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentIndex >= 0) {
			transaction.hide(fragments[currentIndex]);
		}
		if (fragments[index].isAdded()) {
			transaction.show(fragments[index]);
		} else {
			// The tag is what lets initData find this fragment again after recreation.
			transaction.add(R.id.fl_shop_content, fragments[index], "shop_tab_" + index);
		}
		transaction.commitNow();
		currentIndex = index;
	}

	/**
	 * 碎片经由本界面启动的界面返回时，把结果交给当前标签页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The stored city is read again on every return, whatever the request code, so the label
		// matches the saved value.
		toolbar.getLeftTextView().setText(getStringSharedPreference("location_city", "选择城市"));
		// initData has set currentIndex to 0 by this point, so it is a valid array index here.
		Fragment fragment = fragments[currentIndex];
		if (fragment instanceof OnTabActivityResultListener) {
			((OnTabActivityResultListener) fragment).onTabActivityResult(requestCode,
					resultCode, data);
		}
	}
}
