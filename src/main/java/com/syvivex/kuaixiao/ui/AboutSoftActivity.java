/*
 * Shows the installed version name and lets the user start an update check or leave the screen.
 * Views are looked up right after super.onCreate, so they depend on the layout from setLayout
 * being in place by then. initTopBar hides the right button and routes the left one to onClick.
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldavik.appupdater.UpdateManager;
import com.eldavik.appupdater.util.AppUtil;
import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

public class AboutSoftActivity extends EBaseActivity implements View.OnClickListener {

	private TextView tv_about_versionname;
	private LinearLayout ll_about_checkforupdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_about_versionname = findTextViewById(R.id.tv_about_versionname);
		ll_about_checkforupdate = findLinearLayoutById(R.id.ll_about_checkforupdate);
		tv_about_versionname.setText(AppUtil.getAppVersionName(getApplicationContext()));
		
        
		ll_about_checkforupdate.setOnClickListener(this);
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_aboutsoft);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("关于"+getString(R.string.app_name));
	}

	@Override
	public int setLayout() {
		return R.layout.activity_about_soft;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_about_checkforupdate:// 检查更新
			checkForUpdate();
			break;
		// The same click listener serves the top bar's left button, which closes the screen.
		case R.id.btn_topbar_let:
			finish();
			break;
		default:
			break;
		}

	}

	private void checkForUpdate() {
		// A new manager is built on every tap with the update endpoint and a download folder, so
		// nothing is kept between checks.
		UpdateManager updateManager = new UpdateManager(this,Constant.APIURL.UPDATE_VERSION,"mnt/sdcard/temp_apk/");
		updateManager.checkUpdate();
	}
}
