/*
 * Changes the logged-in user's password. btn_saveClick checks the three trimmed fields, then posts
 * the old and new password with the user's cust_id. On success it stores the StringUtil.tomd5
 * value of the new password in user, saves user as JSON under "users", returns RESULT_OK and
 * closes.
 */
package com.syvivex.shop;

import android.text.TextUtils;
import android.view.View;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.weiget.ClearEditText;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

import okhttp3.Response;

/**修改密码*/
public class ShopUpdatePwdActivity extends BaseActivity{

	@ViewInject(R.id.et_old_pwd)
	private ClearEditText et_old_pwd;
	@ViewInject(R.id.et_new_pwd)
	private ClearEditText et_new_pwd;
	@ViewInject(R.id.et_sure_pwd)
	private ClearEditText et_sure_pwd;
	@Override
	public int setLayout() {
		return R.layout.activity_shop_update_pwd;
	}

	@Override
	public void initData() {
		
	}

	@OnClick(R.id.btn_save)
	public void btn_saveClick(View view){
		final String oldPwd = et_old_pwd.getText().toString().trim();
		final String newPwd = et_new_pwd.getText().toString().trim();
		String surePwd = et_sure_pwd.getText().toString().trim();
		// Checks run in order and only the first failure is toasted; because of trimming, a field
		// of only spaces counts as empty, and "abc " matches "abc".
		if(TextUtils.isEmpty(oldPwd)){
			showToastMsg("原密码不能为空！");
		}else if(TextUtils.isEmpty(newPwd)){
			showToastMsg("新密码不能为空！");
		}else if(TextUtils.isEmpty(surePwd)){
			showToastMsg("确认密码不能为空！");
		}else if(!newPwd.equals(surePwd)){
			showToastMsg("确认密码和新密码不一致");
		}else{
			HashMap<String,String>paramMap = new HashMap<>();
			paramMap.put("old_user_password", oldPwd);
			paramMap.put("user_password", newPwd);
			paramMap.put("cust_id", user.getCust_id());
			httpHelper.post(Constant.APIURL.UPDATE_CUST_NAME, paramMap, new SpotsCallBack<String>(mContext) {

				@Override
				public void onSuccess(Response response, String datas) {
					
					try {
						// If tomd5 throws, the previous stored value stays, and the JSON below is
						// still saved.
						user.setUser_password(StringUtil.tomd5(newPwd));
						
					} catch (Exception e) {
					}
					String userJson = JSONUtil.toJson(user);
					saveSharedPreferences("users", userJson);
					
					// Set only inside onSuccess, so the caller sees RESULT_OK only after the post
					// has succeeded.
					setResult(RESULT_OK);
					finish();
				}
			});
		}
		
	}
}
