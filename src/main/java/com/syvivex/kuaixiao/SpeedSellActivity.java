/*
 * Launch screen that runs before the app's main screens. If the "is_description" preference is
 * false, it opens SplashActivity and closes itself. Otherwise it fades in the layout and, when the
 * fade ends, either logs in again with the cached phone and password through an EDefaultAsyncTask
 * or goes straight to an update check. onTask posts the credentials to the login URL. onAfterTask
 * stores the returned user or wipes the preferences, then starts UpdateManager with the target
 * screen from loadMainClass. onTaskError and the back key both go through loadMainUI, which picks
 * the main tab or the login screen depending on whether the "users" preference is non-empty.
 */
package com.syvivex.kuaixiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldavik.appupdater.UpdateManager;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.LoginActivity;
import com.syvivex.kuaixiao.ui.MainTabActivity;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;

import java.util.HashMap;

/**
 * 快销管家启动页
 */
public class SpeedSellActivity extends EBaseActivity {

	private RelativeLayout ll_splash_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//判断是否显示过引导页
		boolean isDescription = loadBooleanSharedPreference("is_description", false);
		if (!isDescription) {
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
			// Finishing here keeps this screen out of the back stack behind SplashActivity.
			this.finish();
		} else {
			ll_splash_main = findRelativeLayoutById(R.id.ll_splash_main);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_anim);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				//动画重复响应动作
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				//动画结束响应动作
				@Override
				public void onAnimationEnd(Animation animation) {
					// A silent re-login is tried only when the cached user has both a phone and a
					// password; otherwise the update check runs at once.
					if(user != null && !TextUtils.isEmpty(user.getCust_telephone()) && !TextUtils.isEmpty(user.getUser_password())){
						//登陆
						String username = user.getCust_telephone();
						String passwordForMD5 = user.getUser_password();
						EDefaultAsyncTask task = new EDefaultAsyncTask(SpeedSellActivity.this, false, SpeedSellActivity.this);
						task.execute(username,passwordForMD5);
					}else{
						// The screen opened after the update check comes from loadMainClass, so it
						// reflects whatever "users" JSON is stored right now.
						UpdateManager update = new UpdateManager(SpeedSellActivity.this, loadMainClass(), Constant.APIURL.UPDATE_VERSION, "mnt/sdcard/temp_apk/",false);
						update.checkUpdate();
					}
				}
			});
			ll_splash_main.startAnimation(animation);
		}
	}

	@Override
	public int setLayout() {
		return R.layout.alpha;
	}

	@Override
	public void initTopBar() {
	}

	@Override
	public Object onTask(Context context, int taskCode, Object... taskParams) throws Exception {
		// The parameter order matches task.execute(username, passwordForMD5). The first is cast to
		// String, the second goes through toString(), and both are trimmed before posting.
		String username = ((String) taskParams[0]).trim();
		String password = taskParams[1].toString().trim();
		Result result = new Result();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_name", username);
		params.put("passwordForMD5", password);
		result = httpClient.post(Constant.APIURL.LOGIN, params, Result.class);
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskCode, Object data) {
		// When data is null, this method neither navigates nor starts the update check.
		if (data != null) {
			Result result = (Result) data;
			// "000000" is the login success code. On success the returned user is cached as JSON,
			// and that JSON is what later makes loadMainClass choose MainTabActivity.
			if (result.getCode().equals("000000")) {
				Users dbuser = result.getResult(Users.class);
				String json = JSONUtil.toJson(dbuser);
				saveSharedPreferences("users", json);
				saveSharedPreferences("is_description", true);
			} else {
				showToastMsg("密码已过期，请重新登录", Toast.LENGTH_LONG);
				// Clearing every key also empties "users", so loadMainClass then returns
				// LoginActivity. "is_description" is written back right after the clear so that
				// the guide screen is not shown again.
				sharePreferenceUtil.removeAllKey();
				saveSharedPreferences("is_description", true);
			}
			//检查更新
			UpdateManager um = new UpdateManager(SpeedSellActivity.this, loadMainClass(), 
					 																Constant.APIURL.UPDATE_VERSION, "mnt/sdcard/temp_apk/",false);	
			um.checkUpdate();
		}
	}

	@Override
	public void onTaskError(Context context, int taskCode, Exception exception) {
		loadMainUI();
	}

	/**
	 * 根据是否已登录返回要跳转的界面
	 * @return 主界面或登录界面
	 */
	private Class loadMainClass() {
		Class clazz = null;
		String json = getStringSharedPreference("users", "");
		// An empty or absent "users" JSON counts as not logged in. Example: after a failed
		// re-login clears the preferences, this returns LoginActivity.
		if (!TextUtils.isEmpty(json)) {
			clazz = MainTabActivity.class;
		}else{
			clazz = LoginActivity.class;
		}
		return clazz;
	}

	/**
	 * 根据是否已登录跳转到主界面或登录界面
	 */
	private void loadMainUI() {
		Intent intent = null;
		String json = getStringSharedPreference("users", "");
		if (!TextUtils.isEmpty(json)) {
			intent = new Intent(this, MainTabActivity.class);
		}else{
			intent = new Intent(this, LoginActivity.class);
		}
		startActivity(intent);
		this.finish();
	}
	
	//返回键直接跳转到主界面或登录界面
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		 // Returning true consumes the back key, so the default back handling does not run;
		 // loadMainUI starts the next screen and finishes this one itself.
		 if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			 loadMainUI();
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
	}  
}
