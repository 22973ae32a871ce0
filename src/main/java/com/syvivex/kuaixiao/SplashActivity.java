/*
 * Chooses the first screen at launch: the privacy policy screen until consent is stored, then the
 * shop main screen.
 */
package com.syvivex.kuaixiao;

import android.content.Intent;
import android.os.Bundle;

import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.shop.ShopMainActivity;

/**
 * 首次启动页：未同意隐私政策时打开隐私政策页，同意后进入商城主界面
 */
public class SplashActivity extends EBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent;
		if (!loadBooleanSharedPreference("is_allow_privacy_policy", false)) {
			intent = new Intent(this, PrivacyPolicyActivity.class);
		} else {
			intent = new Intent(this, ShopMainActivity.class);
		}
		startActivity(intent);
		// Finishing here keeps the splash off the back stack, so Back does not return to it.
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
