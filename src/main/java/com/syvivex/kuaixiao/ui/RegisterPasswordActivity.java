/*
 * Second registration step, which takes a password and its confirmation. It checks that both are
 * non-empty and equal after trimming, then passes the phone number from the previous screen and
 * the password on to the user-name screen. When that screen returns RESULT_OK, this screen hands
 * RESULT_OK back and closes, so a finished registration unwinds every step.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

/**
 * 注册界面2-设置密码
 */
public class RegisterPasswordActivity extends EBaseActivity implements OnClickListener {
	private EditText et_register_password;
	private EditText et_register_password_sure;
	private TextView tv_register_password_user_agreement;
	/**
	 * Phone number from the previous step's "cust_telephone" extra, passed on unchanged; it is
	 * null if the extra is absent.
	 */
	private String cust_telephone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		cust_telephone = getIntent().getStringExtra("cust_telephone");
	}

	private void initViews() {
		et_register_password_sure = findEditTextById(R.id.et_register_password_sure);
		tv_register_password_user_agreement = findTextViewById(R.id.tv_register_password_user_agreement);
		et_register_password = findEditTextById(R.id.et_register_password);
		// setFlags replaces all existing paint flags with only the underline flag, so the
		// agreement text is drawn underlined.
		tv_register_password_user_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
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
		mTopBar.setRightButtonText(R.string.register_next);
		mTopBar.getRightButton().setTextColor(Color.WHITE);
		mTopBar.getRightButton().setTextSize(18);
		mTopBar.getRightButton().setBackgroundColor(Color.TRANSPARENT);

		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setRightButtonOnClickListener(this);

		mTopBar.setTitelText(getString(R.string.register_title));
	}

	@Override
	public int setLayout() {
		return R.layout.activity_register_password;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_let:
			finish();
			break;
		case R.id.btn_topbar_right:
			toNext();
			break;
		}
	}

	/**
	 * 下一步
	 */
	private void toNext() {
		// Both fields are trimmed before the checks, so surrounding spaces neither count nor get
		// sent; for example " abc" and "abc " are treated as the same password.
		String password = et_register_password.getText().toString().trim();
		String password_sure = et_register_password_sure.getText().toString().trim();
		// The checks run in order and only the first failing one shows a toast, so an empty
		// password is reported before any mismatch.
		if (TextUtils.isEmpty(password)) {
			showToastMsg(getString(R.string.register_password) + "不能为空");
		} else if (TextUtils.isEmpty(password_sure)) {
			showToastMsg(getString(R.string.register_password_sure) + "不能为空");
		} else if (!password.equals(password_sure)) {
			showToastMsg("密码输入不一致，请重新输入！");
		} else {
			Intent intent = new Intent(this, RegisterUserNameActivity.class);
			intent.putExtra("cust_telephone", cust_telephone);
			intent.putExtra("user_password", password);
			// Request code 0 is not inspected later, because onActivityResult reacts to the result
			// code alone.
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * 启动Activity回来后的回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as the user backing out of the name screen, leaves this screen
		// open so the password can still be edited.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
