/*
 * Base activity that screen subclasses extend to get their layout, injected views, shared services
 * and stored user, all set up in a fixed order during onCreate. Each instance registers itself
 * with ActivityStackUtil and with the application when created, and leaves ActivityStackUtil when
 * destroyed. It also supplies default AsyncTaskListener callbacks. The result hook toasts the
 * server message for any code other than "000000", and the error hook toasts either a timeout
 * message or a generic network message. The remaining members are thin wrappers over
 * SharePreferenceUtil, Toast and findViewById.
 */
package com.syvivex.kuaixiao.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirinia.imageloader.ImageLoader;
import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.http.EBaseHttpClient;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.task.AsyncTaskListener;
import com.syvivex.kuaixiao.util.ActivityStackUtil;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.SharePreferenceUtil;
import com.syvivex.shop.http.OkHttpHelper;
import com.lidroid.xutils.ViewUtils;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public abstract class EBaseActivity extends Activity implements
		AsyncTaskListener {

	protected ImageLoader imageLoader;

	protected SharePreferenceUtil sharePreferenceUtil;

	/**
	 * Stays null when no "users" JSON is stored, so subclasses have to check it before use.
	 */
	protected Users user;

	protected EBaseHttpClient httpClient;

	protected TopBar mTopBar;

	protected OkHttpHelper httpHelper;

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be set before ViewUtils.inject, because injection looks up views in the
		// layout that was just inflated.
		setContentView(setLayout());
		ViewUtils.inject(this);

		ActivityStackUtil.add(this);

		EApplication application = (EApplication) getApplication();
		// The application registers the activity under its canonical class name.
		application.putActivity(getClass().getCanonicalName(), this);

		httpClient = EApplication.getHttpClient();
		sharePreferenceUtil = EApplication.getSharePreferenceUtil();
		imageLoader = EApplication.getImageLoader();
		httpHelper = OkHttpHelper.getInstance();
		mContext = this;

		// The empty default means no saved user; only a non-empty string is parsed into Users.
		String userJson = sharePreferenceUtil.loadStringSharedPreference(
				"users", "");
		if (userJson != null && !"".equals(userJson)) {
			user = JSONUtil.fromJson(userJson, Users.class);
		}

		// Called last, so a subclass's top bar setup can rely on the services and user loaded
		// above.
		initTopBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ActivityStackUtil.remove(this);
	}

	/**
	 * 显示默认0时长的Toast提示框
	 * 
	 * @param msg
	 *            提示内容
	 */
	protected void showToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示默认0时长的Toast提示框
	 * 
	 * @param msgId
	 *            提示内容资源ID
	 */
	protected void showToastMsg(int msgId) {
		showToastMsg(getString(msgId));
	}

	protected void showToastMsg(String msg, int duration) {
		Toast.makeText(this, msg, duration).show();
	}

	protected void showToastMsg(int msgId, int duration) {
		showToastMsg(getString(msgId), duration);
	}

	/**
	 * 设置使用的布局文件
	 * 
	 * @return 布局文件id
	 */
	public abstract int setLayout();

	public abstract void initTopBar();

	@Override
	protected Dialog onCreateDialog(int id) {

		return ActivityHelper.createLoadingDialog(EBaseActivity.this);
	}

	@Override
	public void onBeforeTask(Context context, int taskId) {

	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {

		return null;
	}

	/**
	 * res must be a Result or the cast throws. "000000" counts as success, any other code shows
	 * the server's message as a short toast, and a null res shows nothing.
	 */
	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if (res != null) {
			Result result = (Result) res;
			if (!result.getCode().equals("000000")) {
				this.showToastMsg(result.getMsg());
			}
		}

	}

	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {
		// Connect timeouts, socket timeouts and failed host connections get the timeout message;
		// any other exception gets the generic network-error message. Both appear as long toasts.
		if (!(exception instanceof ConnectTimeoutException)
				&& !(exception instanceof SocketTimeoutException)
				&& !(exception instanceof HttpHostConnectException)) {
			this.showToastMsg("网络异常，请稍后再试", Toast.LENGTH_LONG);
		} else {
			this.showToastMsg("请求超时，请检查网络!", Toast.LENGTH_LONG);
		}
		exception.printStackTrace();

	}

	/**
	 * These preference helpers delegate straight to the shared SharePreferenceUtil, so they only
	 * work after onCreate has assigned it.
	 */
	public String getStringSharedPreference(String key, String defaultStr) {
		String value = sharePreferenceUtil.loadStringSharedPreference(key,
				defaultStr);
		return value;
	}

	public Boolean loadBooleanSharedPreference(String key,
			Boolean defaultBoolean) {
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

	/**
	 * The typed finders cast without checking, so asking for the wrong widget type throws
	 * ClassCastException, and an id missing from the layout gives null.
	 */
	protected Button findButtonById(int id) {
		return (Button) findViewById(id);
	}

	protected ListView findListViewById(int id) {
		return (ListView) findViewById(id);
	}

	protected GridView findGridViewById(int id) {
		return (GridView) findViewById(id);
	}

	protected ImageView findImageViewById(int id) {
		return (ImageView) findViewById(id);
	}

	protected SurfaceView findSurfaceViewById(int id) {
		return (SurfaceView) findViewById(id);
	}

	protected ProgressBar findProgressBarById(int id) {
		return (ProgressBar) findViewById(id);
	}

	protected TextView findTextViewById(int id) {
		return (TextView) findViewById(id);
	}

	protected EditText findEditTextById(int id) {
		return (EditText) findViewById(id);
	}

	protected CheckBox findCheckBoxById(int id) {
		return (CheckBox) findViewById(id);
	}

	protected LinearLayout findLinearLayoutById(int id) {
		return (LinearLayout) findViewById(id);
	}

	protected RelativeLayout findRelativeLayoutById(int id) {
		return (RelativeLayout) findViewById(id);
	}
}
