/*
 * Common base for the app's screens. onCreate inflates the subclass layout, injects annotated
 * views and click handlers, and registers the activity with the application under its class name.
 * It then loads the saved user, the toolbar and the data, in that order. Subclasses supply
 * setLayout and initData and can rely on views, httpHelper, sharePreferenceUtil and user being set
 * up before initData runs. The remaining methods wrap the shared-preferences helper and add a
 * login-gated startActivity.
 */
package com.syvivex.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.SharePreferenceUtil;
import com.syvivex.shop.http.OkHttpHelper;
import com.syvivex.shop.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * 项目中所有的Activity公共基类
 */
public abstract class BaseActivity extends AppCompatActivity {

	protected OkHttpHelper httpHelper;
	protected Context mContext;
	protected SharePreferenceUtil sharePreferenceUtil;
	protected Users user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(setLayout());
		// Injection must follow setContentView, since the annotated fields are looked up in the
		// inflated layout.
		ViewUtils.inject(this);
		((EApplication) getApplication()).putActivity(getClass()
				.getCanonicalName(), this);
		mContext = this;
		httpHelper = OkHttpHelper.getInstance();
		sharePreferenceUtil = EApplication.getSharePreferenceUtil();
		initUser();
		initToolBar();
		initData();
	}

	/**
	 * 初始化用户
	 */
	public void initUser() {
		String userJson = sharePreferenceUtil.loadStringSharedPreference("users","");
		// A missing or empty entry leaves user unchanged, so a user loaded earlier is not cleared
		// here.
		if (userJson != null && !"".equals(userJson)) {
			user = JSONUtil.fromJson(userJson, Users.class);
		}
	}

	/**
	 * 初始化布局
	 * 
	 * @return 布局资源ID
	 */
	public abstract int setLayout();

	/**
	 * 初始加载数据
	 */
	public abstract void initData();

	/**
	 * 初始化ToolBar 数据
	 */
	public void initToolBar() {

	}

	/**
	 * When login is required and no user is loaded, the target intent is stored in the application
	 * and the login screen opens in its place.
	 */
	public void startActivity(Intent intent, boolean isNeedLogin) {
		if (isNeedLogin) {
			if (user != null) {
				super.startActivity(intent);
			} else {
				EApplication.putIntent(intent);
				Intent loginIntent = new Intent(this, ShopLoginActivity.class);
				super.startActivity(loginIntent);
			}
		} else {
			super.startActivity(intent);
		}
	}

	public void showToastMsg(String msg) {
		ToastUtils.show(mContext, msg);
	}

	public String getStringSharedPreference(String key, String defaultStr) {
		return sharePreferenceUtil.loadStringSharedPreference(key, defaultStr);
	}

	public Boolean loadBooleanSharedPreference(String key, Boolean defaultBoolean) {
		return sharePreferenceUtil.loadBooleanSharedPreference(key,
				defaultBoolean);
	}

	public boolean saveSharedPreferences(String key, String value) {
		return sharePreferenceUtil.saveSharedPreferences(key, value);
	}

	public boolean saveSharedPreferences(String key, int value) {
		return sharePreferenceUtil.saveSharedPreferences(key, value);
	}

	public boolean saveSharedPreferences(String key, float value) {
		return sharePreferenceUtil.saveSharedPreferences(key, value);
	}

	public boolean saveSharedPreferences(String key, Long value) {
		return sharePreferenceUtil.saveSharedPreferences(key, value);
	}

	public boolean saveSharedPreferences(String key, Boolean value) {
		return sharePreferenceUtil.saveSharedPreferences(key, value);
	}

}
