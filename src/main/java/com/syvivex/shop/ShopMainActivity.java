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

	private int currentIndex = -1;

	@Override
	public int setLayout() {
		return R.layout.activity_shop_main;
	}

	@Override
	public void initData() {
		fragments = new Fragment[] { new ShopHomeFragment(), new CategoryFragment(),
				new ShopCartFragment(), new MineFragment() };
		rg_shop_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < TAB_IDS.length; i++) {
					if (TAB_IDS[i] == checkedId) {
						showFragment(i);
					}
				}
			}
		});
		setTabCurrentIndex(0);
	}

	/**
	 * 切换到指定标签页
	 */
	public void setTabCurrentIndex(int index) {
		((RadioButton) findViewById(TAB_IDS[index])).setChecked(true);
		showFragment(index);
	}

	private void showFragment(int index) {
		if (index == currentIndex) {
			return;
		}
		// 购物车页自己设置标题栏，其他页不显示标题栏
		toolbar.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentIndex >= 0) {
			transaction.hide(fragments[currentIndex]);
		}
		if (fragments[index].isAdded()) {
			transaction.show(fragments[index]);
		} else {
			transaction.add(R.id.fl_shop_content, fragments[index]);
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
		Fragment fragment = fragments[currentIndex];
		if (fragment instanceof OnTabActivityResultListener) {
			((OnTabActivityResultListener) fragment).onTabActivityResult(requestCode,
					resultCode, data);
		}
	}
}
