package com.syvivex.kuaixiao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvivex.kuaixiao.ui.LoginActivity;
import com.syvivex.kuaixiao.ui.MainTabActivity;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

/**
 * 首次启动页：未同意隐私政策时打开隐私政策页，同意后按是否已登录进入主界面或登录界面
 */
public class SplashActivity extends EBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent;
		if (!loadBooleanSharedPreference("is_allow_privacy_policy", false)) {
			intent = new Intent(this, PrivacyPolicyActivity.class);
		} else if (!TextUtils.isEmpty(getStringSharedPreference("users", ""))) {
			intent = new Intent(this, MainTabActivity.class);
		} else {
			intent = new Intent(this, LoginActivity.class);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public int setLayout() {
		return R.layout.activity_splash;
	}

	@Override
	public void initTopBar() {
	}
}
