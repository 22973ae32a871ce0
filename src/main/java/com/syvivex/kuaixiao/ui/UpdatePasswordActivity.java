/*
 * Changes the logged-in user's password. submitUpdate checks that all three boxes are filled and
 * that both new entries match. It then compares the MD5 of the old entry with the stored user
 * password and starts EDefaultAsyncTask with the old and new text. onTask posts the customer id
 * and both passwords to the password API. onAfterTask saves the returned user as JSON under
 * "users" when the code is "000000"; otherwise it shows the server message.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdatePasswordActivity extends EBaseActivity implements View.OnClickListener {
	private EditText et_update_old_password, et_update_new_password, et_update_new_password_sure;
	private LinearLayout ll_update_passowrd;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}
	private void initData() {
	}
	private void initViews() {
		ll_update_passowrd = findLinearLayoutById(R.id.ll_update_passowrd);
		et_update_old_password =  findEditTextById(R.id.et_update_old_password);
		et_update_new_password =  findEditTextById(R.id.et_update_new_password);
		et_update_new_password_sure =  findEditTextById(R.id.et_update_new_password_sure);
		// The whole layout acts as the submit button. Its click reaches onClick through its id.
		ll_update_passowrd.setOnClickListener(this);
	}
	/**
	 * 初始化工具条
	 */
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_update_password);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setTitelText("修改密码");
		mTopBar.setLeftButtonOnClickListener(this);
	}
	@Override
	public int setLayout() {
		return R.layout.activity_update_password;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_update_passowrd:
			submitUpdate();
			break;
		case R.id.btn_topbar_let:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void submitUpdate() {
		String old_password = et_update_old_password.getText().toString().trim();
		String new_password = et_update_new_password.getText().toString().trim();
		String new_password_sure = et_update_new_password_sure.getText().toString().trim();
		// Each check shows its own toast and returns early, so at most one message appears per
		// tap.
		if(TextUtils.isEmpty(old_password)){
			showToastMsg("原密码不能为空");
			return;
		}
		if(TextUtils.isEmpty(new_password)){
			showToastMsg("新密码不能为空");
			return;
		}
		if(TextUtils.isEmpty(new_password_sure)){
			showToastMsg("重复新密码不能为空");
			return;
		}
		if(new_password.equals(new_password_sure)){
			try {
				// The old password is checked locally as an MD5 hash against the stored user
				// value. A mismatch stops before any request is sent.
				String oldPassword = StringUtil.tomd5(old_password);
				if(!oldPassword.equals(user.getUser_password())){
					showToastMsg("原密码输入错误");
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
			// The two strings passed here arrive in order as params[0] and params[1] of onTask.
			task.execute(old_password,new_password);
		}else{
			showToastMsg("新密码与重复新密码不一致");
			return;
		}
	}
	@Override
	public Object onTask(Context context, int taskId, Object... params)throws Exception {
		// Trimmed again, then sent as typed, not hashed, together with the customer id from the
		// current user.
		String old_password = params[0].toString().trim();
		String new_password = params[1].toString().trim();
		Result result = new Result();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cust_id", user.getCust_id());
		map.put("old_password", old_password);
		map.put("new_password", new_password);
		result = httpClient.post(Constant.APIURL.UPDATE_CUST_INFO_PASSWORD, map, Result.class);
		return result;
	}
	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if (res != null) {
			Result result = (Result) res;
			// Success is the code "000000". The returned Users object replaces the stored "users"
			// preference, so later reads see the new password hash. A null result shows nothing.
			if (result.getCode().equals("000000")) {
				Users users = result.getResult(Users.class);
				String json = JSONUtil.toJson(users);
				saveSharedPreferences("users", json);
				showToastMsg("修改成功！");
				finish();
			}else{
				showToastMsg(result.getMsg());
			}
		}
	}
}
