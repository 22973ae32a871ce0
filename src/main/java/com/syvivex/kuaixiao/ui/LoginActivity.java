/*
 * Collects a username and password, posts them to the login endpoint on a background task, and on
 * success saves the returned user as JSON in shared preferences before opening the main tab
 * screen. onClick validates the input and starts an EDefaultAsyncTask built with this activity.
 * The activity supplies onTask for the request and onAfterTask for handling its Result. The
 * register and find-password links open the same phone screen, told apart by a "type" extra, and a
 * RESULT_OK from that screen also leads to the main tab screen.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;

import java.util.HashMap;

/**
 * 登陆
 */
public class LoginActivity extends EBaseActivity implements View.OnClickListener {
	private LinearLayout bt_login;// 登录按钮
	private EditText et_username;// 手机号文本框
	private EditText et_password;// 密码文本框
	private TextView tv_login_register;//注册
	private TextView tv_find_passwrod;//找回密码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		et_username = findEditTextById(R.id.etxt_username);
		et_password = findEditTextById(R.id.etxt_password);
		bt_login = findLinearLayoutById(R.id.bt_js_login);
		tv_login_register=findTextViewById(R.id.tv_login_register);
		tv_find_passwrod=findTextViewById(R.id.tv_find_passwrod);
		bt_login.setOnClickListener(this);
		tv_login_register.setOnClickListener(this);
		tv_find_passwrod.setOnClickListener(this);
		tv_login_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tv_find_passwrod.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

	}

	@Override
	public void initTopBar() {

	}
	@Override
	public int setLayout() {
		return R.layout.activity_login;
	}

	@Override
	public void onClick(View v) {
		// Both fields are trimmed before the empty check, so input of only spaces counts as empty;
		// the username is checked first, so with both empty only the username prompt appears.
		if (v.getId() == R.id.bt_js_login) {
			String username = et_username.getText().toString().trim();
			String password = et_password.getText().toString().trim();
			if (TextUtils.isEmpty(username)) {
				showToastMsg(R.string.input_username);
			} else if (TextUtils.isEmpty(password)) {
				showToastMsg(R.string.input_password);
			} else {
				EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
				// Arguments go in the order username, password, which onTask reads back as
				// params[0] and params[1].
				task.execute(username, password);
			}
		}
		else if(v.getId()==R.id.tv_login_register){
			Intent intent=new Intent(this,RegisterTelephoneActivity.class);
			// "0" is sent for the register link and "1" for find-password; both use request code
			// 0, so onActivityResult cannot tell the two flows apart.
			intent.putExtra("type", "0");
			startActivityForResult(intent, 0);
		}
		else if(v.getId()==R.id.tv_find_passwrod){
			Intent intent=new Intent(this,RegisterTelephoneActivity.class);
			intent.putExtra("type", "1");
			startActivityForResult(intent, 0);
		}

	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		// params[0] is cast to String while params[1] goes through toString, and both are trimmed
		// again here.
		String username = ((String) params[0]).trim();
		String password = (params[1]).toString().trim();
		Result result = new Result();

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("user_name", username);
		hashMap.put("password", password);

		result = httpClient.post(Constant.APIURL.LOGIN, hashMap,
				Result.class);
		return result;
	}
	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		// A null result is dropped without any message to the user.
		if (res != null) {
			Result result = (Result) res;
			// Only the code "000000" takes the success branch; any other code shows the server's
			// message and keeps the user on this screen.
			if (result.getCode().equals("000000")) {
				Users mUser = result.getResult(Users.class);
				String userJson = JSONUtil.toJson(mUser);

				// The user JSON is stored under "users" and a true flag under "is_description"
				// before MainTabActivity is started.
				saveSharedPreferences("users", userJson);
				saveSharedPreferences("is_description", true);

				Intent intent = new Intent(this, MainTabActivity.class);

				startActivity(intent);
				// RESULT_OK tells an activity that started this one for a result that the login
				// succeeded, just before this one finishes.
				setResult(RESULT_OK);
				finish();

			} else {
				showToastMsg(result.getMsg());
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not the request code or data, so RESULT_OK from either
		// the register or the recover flow opens the main tab screen and closes the login.
		if(resultCode==RESULT_OK){

			Intent intent = new Intent(this, MainTabActivity.class);
			startActivity(intent);
			finish();
		}
	}


}
