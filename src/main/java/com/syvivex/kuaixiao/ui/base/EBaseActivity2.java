/*
 * Gives subclass activities a common setup: onCreate sets the layout returned by setLayout,
 * injects annotated views, registers the activity with ActivityStackUtil and the application,
 * fetches the HTTP and preference helpers, restores the saved user, and finally calls initTopBar.
 * It also implements AsyncTaskListener with default callbacks, so a subclass that overrides onTask
 * has its result checked and any error turned into a toast. The other methods are thin wrappers
 * over toasts, stored preferences and typed findViewById casts, and the preference wrappers rely
 * on onCreate having run first.
 */
package com.syvivex.kuaixiao.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

/**
 * Activity 基类
 */
public abstract class EBaseActivity2 extends FragmentActivity implements
		AsyncTaskListener {

	/**
	 * Never assigned in this class, so it stays null unless a subclass sets it.
	 */
	protected TopBar mTopBar;

	protected OkHttpHelper httpHelper;

	protected SharePreferenceUtil sharePreferenceUtil;

	protected Context mContext;

	/**
	 * Null when no non-empty JSON is stored under the "users" key, so subclasses must check it
	 * before use.
	 */
	protected Users user;

	protected EBaseHttpClient httpClient;

	/**
	 * 初始化布局
	 * 
	 * @return layoutId
	 */
	public abstract int setLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject runs, otherwise the annotated view fields
		// have nothing to bind to.
		setContentView(setLayout());
		ViewUtils.inject(this);

		// Added here and removed in onDestroy, so the stack holds only activities that have not
		// yet been destroyed.
		ActivityStackUtil.add(this);
		((EApplication) getApplication()).putActivity(getClass()
				.getCanonicalName(), this);
		httpClient = EApplication.getHttpClient();
		httpHelper = OkHttpHelper.getInstance();
		mContext = this;
		sharePreferenceUtil = EApplication.getSharePreferenceUtil();
		// The default is an empty string, so a missing key and a stored empty value are handled
		// the same way below.
		String userJson = sharePreferenceUtil.loadStringSharedPreference(
				"users", "");
		if (userJson != null && !"".equals(userJson)) {
			user = JSONUtil.fromJson(userJson, Users.class);
		}

		// Called last so that a subclass can already use user, mContext and the helpers while
		// building its top bar.
		initTopBar();
	}

	/**
	 * 初始化顶部导航栏
	 */
	public abstract void initTopBar();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStackUtil.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void showToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showToastMsg(int msgId) {
		// The int overloads resolve a string resource id with getString and forward to the
		// matching String version.
		showToastMsg(getString(msgId));
	}

	protected void showToastMsg(String msg, int time) {
		Toast.makeText(this, msg, time).show();
	}

	protected void showToastMsg(int msgId, int time) {
		showToastMsg(getString(msgId), time);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog id gets the same loading dialog.
		return ActivityHelper.createLoadingDialog(this);
	}

	public void onBeforeTask(Context context, int taskId) {
		
	}
	
	/**
	 * Returns null by default, which makes onAfterTask do nothing, so subclasses override this to
	 * do the real work.
	 */
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		return null;
	}
	
	public void onAfterTask(Context context, int taskId, Object res) {
		// Any non-null result must be a Result, because it is cast without a check. For example, a
		// code of "000001" shows the result's message as a toast, while "000000" shows nothing.
		if (res != null) {
			Result result = (Result) res;
			if (!result.getCode().equals("000000")) {
				showToastMsg(result.getMsg());
			}
		}
	}

	public void onTaskError(Context context, int taskId, Exception exception) {
		// These three connection and timeout types get the timeout message, and any other
		// exception gets the general network message. Both messages are shown as long toasts.
		if (exception instanceof ConnectTimeoutException
				|| exception instanceof SocketTimeoutException
				|| exception instanceof HttpHostConnectException) {
			showToastMsg("请求超时，请检查网络!", Toast.LENGTH_LONG);
		} else {
			showToastMsg("网络异常，请稍后再试", Toast.LENGTH_LONG);
		}
		exception.printStackTrace();
	}

	/**
	 * 获取String SharedPreference
	 * 
	 * @param key
	 * @param defaultStr
	 * @return
	 */
	public String getStringSharedPreference(String key, String defaultStr) {
		// This requires onCreate to have run, because sharePreferenceUtil is assigned only there.
		// The same holds for every preference wrapper below.
		return sharePreferenceUtil.loadStringSharedPreference(key, defaultStr);
	}

	/**
	 * 获取Boolean SharedPreference
	 * 
	 * @param key
	 * @param defaultBoolean
	 * @return
	 */
	public Boolean loadBooleanSharedPreference(String key,
			Boolean defaultBoolean) {
		return sharePreferenceUtil.loadBooleanSharedPreference(key,
				defaultBoolean);
	}

	/**
	 * 保存SharedPreference
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean saveSharedPreferences(String key, String value) {
		return sharePreferenceUtil.saveSharedPreferences(key, value);
	}

	/**
	 * 保存SharedPreference
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean saveSharedPreferences(String key, int value) {
		return sharePreferenceUtil.saveSharedPreferences(key, value);
	}

	/**
	 * 保存SharedPreference
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean saveSharedPreferences(String key, float value) {
		return sharePreferenceUtil.saveSharedPreferences(key, value);
	}

	/**
	 * 保存SharedPreference
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean saveSharedPreferences(String key, Long value) {
		return sharePreferenceUtil.saveSharedPreferences(key, value);
	}

	/**
	 * 保存SharedPreference
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean saveSharedPreferences(String key, Boolean value) {
		return sharePreferenceUtil.saveSharedPreferences(key, value);
	}


	/**
	 * 通过控件id实例化button
	 * 
	 * @param ResId
	 *            button控件id
	 * @return 实例化的button
	 */
	protected Button findButtonById(int ResId) {
		// Each find method casts the result of findViewById. It returns null when the id is not in
		// the current layout and throws ClassCastException when the view has another type.
		return (Button) findViewById(ResId);
	}

	/**
	 * 通过控件id实例化ListView
	 * 
	 * @param ResId
	 *            ListView控件id
	 * @return 实例化的ListView
	 */
	protected ListView findListViewById(int ResId) {
		return (ListView) findViewById(ResId);
	}

	/**
	 * 通过控件id实例化GridView
	 * 
	 * @param ResId
	 *            GridView控件id
	 * @return 实例化的GridView
	 */
	protected GridView findGridViewById(int ResId) {
		return (GridView) findViewById(ResId);
	}

	/**
	 * 通过控件id实例化ImageView
	 * 
	 * @param ResId
	 *            ImageView控件id
	 * @return 实例化的ImageView
	 */
	protected ImageView findImageViewById(int ResId) {
		return (ImageView) findViewById(ResId);
	}

	/**
	 * 通过控件id实例化surfaceView
	 * 
	 * @param ResId
	 *            surfaceView的控件id
	 * @return 实例化的SurfaceView
	 */
	protected SurfaceView findSurfaceViewById(int ResId) {
		return (SurfaceView) findViewById(ResId);
	}

	/**
	 * 通过控件id实例化progressBar
	 * 
	 * @param ResId
	 *            progressBar的控件id
	 * @return 实例化的progressBar
	 */
	protected ProgressBar findProgressBarById(int ResId) {
		return (ProgressBar) findViewById(ResId);
	}

	/**
	 * 通过控件id实例化textView
	 * 
	 * @param ResId
	 *            textView的控件id
	 * @return 实例化的textView
	 */
	protected TextView findTextViewById(int ResId) {
		return (TextView) findViewById(ResId);
	}

	/**
	 * 通过控件id实例化EditText
	 * 
	 * @param ResId
	 *            EditText的控件id
	 * @return 实例化的EditText
	 */
	protected EditText findEditTextById(int ResId) {
		return (EditText) findViewById(ResId);
	}

	/**
	 * 通过控件id实例化CheckBox
	 * 
	 * @param ResId
	 *            CheckBox的控件id
	 * @return 实例化的CheckBox
	 */
	protected CheckBox findCheckBoxById(int ResId) {
		return (CheckBox) findViewById(ResId);
	}

	/**
	 * 通过控件id实例化LinearLayout
	 * 
	 * @param ResId
	 *            LinearLayout的控件id
	 * @return 实例化的LinearLayout
	 */
	protected LinearLayout findLinearLayoutById(int ResId) {
		return (LinearLayout) findViewById(ResId);
	}

	/**
	 * 通过控件id实例化RelativeLayout
	 * 
	 * @param ResId
	 *            RelativeLayout的控件id
	 * @return 实例化的RelativeLayout
	 */
	protected RelativeLayout findRelativeLayoutById(int ResId) {
		return (RelativeLayout) findViewById(ResId);
	}
}
