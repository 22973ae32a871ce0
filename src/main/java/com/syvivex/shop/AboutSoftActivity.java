/*
 * Shows the installed app version on the about screen and, when the check-version button is
 * tapped, hands the update endpoint and the APK save directory to an UpdateManager and asks it to
 * check for a newer release.
 */
package com.syvivex.shop;

import android.view.View;
import android.widget.TextView;

import com.eldavik.appupdater.UpdateManager;
import com.eldavik.appupdater.util.ApkUtil;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AboutSoftActivity extends BaseActivity {

	@ViewInject(R.id.tv_about_versionname)
	private TextView tv_about_versionname;
	
	
	@Override
	public void initData() {
		tv_about_versionname.setText(ApkUtil.getAppVersionName(getApplicationContext()));
	}

	@Override
	public int setLayout() {
		return R.layout.activity_about_soft;
	}
	
	@OnClick(R.id.btn_check_version)
	public void btn_check_versionClick(View view){
		checkForUpdate();
	}
	
	
	/**
	 * 检查更新版本
	 */
	private void checkForUpdate()
	{
		String url = Constant.APIURL.UPDATE_VERSION;
		UpdateManager manager = new UpdateManager(this,url,Constant.APK_SAVE_DIR);
		// A new manager is built on every tap, so nothing is kept between checks.
		manager.checkUpdate();
	}
	
}
