/*
 * Sets a new password for the customer whose id arrives in the "cust_id" extra, reusing the
 * registration password layout with its note section hidden. The top bar's right button runs
 * toNext, which checks that both fields are non-empty and equal before starting a task with the
 * new password. onTask posts the id, the password and a fixed type value to the find-password URL.
 * On code "000000", onAfterTask stores the returned user as JSON under "users" in shared
 * preferences and finishes with RESULT_OK; any other code shows the server's message.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;

import java.util.HashMap;

/**
 * 找回密码
 */
public class FindPasswordActivity extends EBaseActivity implements View.OnClickListener
{
	private EditText et_register_password_sure;

	private TextView tv_register_password_user_agreement;

	private TextView tv_register_note_tile;

	private LinearLayout ll_register_note;

	private EditText et_register_password;
	/**
	 * Sent as-is in the request; it is null if the caller passed no "cust_id" extra.
	 */
	private String cust_id;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
		Intent intent = getIntent();
		cust_id = intent.getStringExtra("cust_id");

	}

	private void initViews()
	{
		et_register_password_sure = findEditTextById(R.id.et_register_password_sure);
		tv_register_password_user_agreement = findTextViewById(R.id.tv_register_password_user_agreement);
		tv_register_note_tile = findTextViewById(R.id.tv_register_note_tile);

		et_register_password = findEditTextById(R.id.et_register_password);

		// setFlags replaces all of the paint's existing flags with the underline flag rather than
		// adding to them.
		tv_register_password_user_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		this.ll_register_note = findLinearLayoutById(R.id.ll_register_note);
		// Overrides the hint set by the shared layout.
		et_register_password.setHint("输入新密码");

		// Hides both the note title and the note area.
		tv_register_note_tile.setVisibility(View.GONE);
		ll_register_note.setVisibility(View.GONE);

	}

	@Override
	public void initTopBar()
	{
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
		mTopBar.setTitelText("找回密码");
	}

	@Override
	public int setLayout()
	{
		return R.layout.activity_register_password;
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btn_topbar_let:
			finish();
			break;
		case R.id.btn_topbar_right:
			toNext();
			break;
		default:
			break;
		}
	}

	/***
	 * 下一步操作
	 */
	private void toNext()
	{
		String password = et_register_password.getText().toString().trim();
		// Both fields are trimmed, so leading or trailing spaces do not cause a mismatch.
		String password_sure = et_register_password_sure.getText().toString().trim();
		// The checks run in order, so only the first failure is reported: empty password, then
		// empty confirmation, then mismatch.
		if(TextUtils.isEmpty(password))
		{
			showToastMsg("输入新密码不能为空");
		}
		else if(TextUtils.isEmpty(password_sure))
		{
			showToastMsg(getString(R.string.register_password_sure) + "不能为空");
		}
		else if(!password.equals(password_sure))
		{
			showToastMsg("密码输入不一致，请重新输入！");
		}
		else
		{
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
			// The password travels as the task's first parameter and is read back as params[0] in
			// onTask.
			task.execute(password);
		}
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params) throws Exception
	{
		Result result = new Result();
		String user_password = ((String) params[0]).trim();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("cust_id", cust_id);
		hashMap.put("user_password", user_password);
		hashMap.put("type", "2");
		result = httpClient.post(Constant.APIURL.QUERY_FIND_PASSWORD, hashMap, Result.class);
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res)
	{
		if(res != null)
		{
			Result result = (Result) res;
			if(result.getCode().equals("000000"))
			{
				// The returned user replaces any JSON already saved under "users".
				Users mUser = result.getResult(Users.class);
				String userJson = JSONUtil.toJson(mUser);
				saveSharedPreferences("users", userJson);
				showToastMsg("修改密码成功");
				setResult(RESULT_OK);
				finish();
			}
			else
			{
				showToastMsg(result.getMsg());
			}
		}
	}

}
