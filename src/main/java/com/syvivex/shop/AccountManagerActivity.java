/*
 * Account management screen: shows the logged-in user's name, login name and avatar, and links to
 * the address list, account security, settings and personal info. Entries that need a user open
 * the login screen instead when none is loaded. When a child screen returns OK, the user is
 * re-read from preferences, the header is redrawn and OK is passed to the caller. Logging out
 * clears the saved user and also returns OK.
 */
package com.syvivex.shop;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 账户管理
 */
public class AccountManagerActivity extends BaseActivity {

	@ViewInject(R.id.toolbar)
	private CnToolbar mToolbar;
	@ViewInject(R.id.tv_nick_name)
	private TextView tv_nick_name;
	@ViewInject(R.id.tv_user_name)
	private TextView tv_user_name;
	@ViewInject(R.id.img_head)
	private CircleImageView img_head;
	@ViewInject(R.id.rl_personal_info)
	private RelativeLayout rl_personal_info;
	@ViewInject(R.id.rl_account_safe)
	private RelativeLayout rl_account_safe;
	@ViewInject(R.id.rl_receiver_address)
	private RelativeLayout rl_receiver_address;
	
	@ViewInject(R.id.btn_logout)
	private Button btn_logout;
	

	@Override
	public int setLayout() {
		return R.layout.activity_account_manager;
	}

	@Override
	public void initData() {
		showUser(user);
	}

	/**
	 * 显示用户信息
	 * 
	 * @param user
	 */
	private void showUser(Users user) {
		if (user != null) {
			tv_nick_name.setText(user.getCust_name());
			tv_user_name.setText("用户名：" + user.getUser_name());
			// The avatar path is relative and gets the picture server prefix; without one, the
			// bundled default image is shown.
			if (!TextUtils.isEmpty(user.getHead_img_url())) {
				String url = Constant.PICTURE_SERVER + user.getHead_img_url();
				Picasso.with(this).load(url).into(img_head);
			} else {
				img_head.setImageResource(R.drawable.default_head);
			}
			// Logout is offered only while a user is loaded.
			btn_logout.setVisibility(View.VISIBLE);
		} else {
			btn_logout.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.rl_receiver_address)
	public void rl_receiver_addressClick(View view) {
		if (user != null) {
			Intent intent = new Intent(mContext, ShopBuyAddressListActivity.class);
			intent.putExtra("isFromAccountMananger", true);
			startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, ShopLoginActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	
	@OnClick(R.id.rl_account_safe)
	public void rl_account_safeClick(View view) {
		// Unlike the address and personal info entries, account security opens without a login
		// check.
		Intent intent = new Intent(mContext, ShopAccountSafeActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.rl_set_manager)
	public void rl_set_managerClick(View view) {
		Intent intent = new Intent(this, SetManagerActivity.class);
		startActivity(intent);
	}
	

	@OnClick(R.id.rl_personal_info)
	public void rl_personal_infoClick(View view) {
		if (user != null) {
			Intent intent = new Intent(mContext, PersonalInfoDetailActivity.class);
			startActivityForResult(intent, 0);
		} else {
			Intent intent = new Intent(mContext, ShopLoginActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	@OnClick(R.id.btn_logout)
	public void btn_logoutClick(View view) {
		// Saving an empty string makes initUser skip parsing. The field is cleared here directly
		// because initUser never resets it to null.
		sharePreferenceUtil.saveSharedPreferences("users", "");
		user = null;
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Re-reads the saved user before redrawing, so a login or profile edit made in the
			// child screen shows at once.
			initUser();
			initData();
			setResult(RESULT_OK);
		}
	}

}
