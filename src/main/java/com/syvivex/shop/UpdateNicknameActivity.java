/*
 * Edits the user's cust_name. initData fills the box with the current name, and the toolbar's
 * right button, shown with a confirm label, runs updateNickName. A valid name is posted with
 * cust_id. On success user is updated, saved as JSON under "users", and the name is returned to
 * the caller in the result Intent.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.weiget.ClearEditText;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

import okhttp3.Response;

/**修改昵称
 */
public class UpdateNicknameActivity extends BaseActivity{

	
	@ViewInject(R.id.toolbar)
	private CnToolbar mToolbar;
	
	@ViewInject(R.id.et_nick_name)
	private ClearEditText et_nick_name;
	@Override
	public int setLayout() {
		return R.layout.activity_update_nick_name;
	}

	@Override
	public void initToolBar() {
		Button rightBtn = mToolbar.getRightButton();
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("确认");
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateNickName();
			}
		});
	}

	private void updateNickName() {
		final String cust_name = et_nick_name.getText().toString().trim();
		// Input is trimmed before the checks, so spaces alone count as empty; length counts UTF-16
		// units, so 10 characters pass, 11 are refused, and a character outside the BMP counts as
		// two.
		if(TextUtils.isEmpty(cust_name)){
			showToastMsg("请输入昵称");
		}else if(cust_name.length() > 10){
			showToastMsg("昵称不能超过10个字符");
		}else{
			
			HashMap<String,String>hashMap = new HashMap<>();
			hashMap.put("cust_id", user.getCust_id());
			hashMap.put("cust_name", cust_name);
			
			httpHelper.post(Constant.APIURL.UPDATE_CUST_NAME,hashMap, new SpotsCallBack<String>(mContext) {

				@Override
				public void onSuccess(Response response, String datas) {
					
					// user changes only inside onSuccess, so the stored JSON and the caller both
					// see the name the server accepted.
					user.setCust_name(cust_name);
					String userJson = JSONUtil.toJson(user);
					saveSharedPreferences("users", userJson);
					
					Intent intent = new Intent();
					// The new name goes back under the cust_name extra together with RESULT_OK.
					intent.putExtra("cust_name", cust_name);
					setResult(RESULT_OK,intent);
					finish();
				}
			});
		}
	}

	@Override
	public void initData() {
		et_nick_name.setText(user.getCust_name());
	}

}
