/*
 * Shows a withdrawal-password entry screen. onCreate builds a PasswordView in code and appends it
 * to the content layout. The top bar's left button closes the activity through onClick.
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.wangj.mypayview.OnPasswordInputFinish;
import com.wangj.mypayview.PasswordView;

public class SetOutMoneyPasswordActivity extends EBaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pad is created in code, not inflated from the layout. It fills this container and
		// sits at its bottom because of the gravity set below.
		final LinearLayout ll_content = findLinearLayoutById(R.id.ll_out_money_password_content);
		final PasswordView pwdView = new PasswordView(SetOutMoneyPasswordActivity.this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.BOTTOM;
		pwdView.setLayoutParams(params);
		pwdView.setPwdTitle("输入提现密码");
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {

			@Override
			public void inputFinish() {
				Toast.makeText(SetOutMoneyPasswordActivity.this, "提现密码已输入", Toast.LENGTH_SHORT).show();
			}
		});
		ll_content.addView(pwdView);
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener( this);
		mTopBar.setTitelText("设置提现密码");
	}

	@Override
	public int setLayout() {
		return R.layout.activity_set_out_money_password;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// initTopBar registers this activity as the left button's listener, so this case closes
		// the screen. Any other id falls through and does nothing.
		case R.id.btn_topbar_let:
			finish();
			break;

		default:
			break;
		}
	}

}
