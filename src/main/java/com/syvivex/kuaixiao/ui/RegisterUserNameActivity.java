/*
 * Final registration step, which collects the person's name. It posts the name, together with the
 * phone number and password passed through the intent, to the register endpoint in an
 * EDefaultAsyncTask. On the success code it stores the returned user as JSON in shared
 * preferences, sets a flag, and finishes with RESULT_OK; the earlier steps then close one after
 * another.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;

import java.util.HashMap;

public class RegisterUserNameActivity extends EBaseActivity implements OnClickListener {

	private EditText et_register_username;
	private String user_password;
	private String cust_telephone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		Intent intent = getIntent();
		user_password = intent.getStringExtra("user_password");
		// Both values come from RegisterPasswordActivity's extras and are null if the extras are
		// missing.
		cust_telephone = intent.getStringExtra("cust_telephone");
	}

	private void initViews() {
		et_register_username = findEditTextById(R.id.et_register_username);
	}

	/**
	 * 初始化 TopBar
	 */
	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_register);

		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(true);

		mTopBar.setRightButtonBackground(R.drawable.bantabbga);
		mTopBar.setRightButtonText(R.string.register_success);
		mTopBar.getRightButton().setTextColor(Color.WHITE);
		mTopBar.getRightButton().setTextSize(18);
		mTopBar.getRightButton().setBackgroundColor(Color.TRANSPARENT);

		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setRightButtonOnClickListener(this);

		mTopBar.setTitelText(getString(R.string.register_title));
	}

	@Override
	public int setLayout() {
		return R.layout.activity_register_username;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_let:
			finish();
			break;
		case R.id.btn_topbar_right:
			save();
			break;
		}
	}

	private void save() {
		String username = et_register_username.getText().toString().trim();
		// The name is trimmed here and again in onTask, so input made only of spaces is rejected
		// before any request is sent.
		if (TextUtils.isEmpty(username)) {
			showToastMsg("真实姓名不能为空");
		} else {
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
			task.execute(username);
		}
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params) throws Exception {
		Result result = new Result();
		String user_name = ((String) params[0]).trim();
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// The phone number is sent under the "user_name" key and the typed name under "cust_name".
		paramsMap.put("user_name", cust_telephone);
		paramsMap.put("user_password", user_password);
		paramsMap.put("cust_name", user_name);
		result = httpClient.post(Constant.APIURL.REGISTER_USER, paramsMap, Result.class);
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		// A null result does nothing, so the screen stays open and the user can press again.
		if (res != null) {
			Result result = (Result) res;
			if (result.getCode().equals("000000")) {
				showToastMsg("注册成功");
				Users mUsers = result.getResult(Users.class);
				// 保存用户信息
				String userJson = JSONUtil.toJson(mUsers);
				// The user is stored as JSON under "users", and "is_description" is set to true
				// under its own key.
				saveSharedPreferences("users", userJson);

				saveSharedPreferences("is_description", true);
				// RESULT_OK makes RegisterPasswordActivity and then RegisterTelephoneActivity
				// close in turn through their onActivityResult.
				setResult(RESULT_OK);
				finish();
			} else {
				showToastMsg(result.getMsg());
			}
		}

	}

}
