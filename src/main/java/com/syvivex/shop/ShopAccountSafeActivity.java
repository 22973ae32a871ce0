/*
 * Account security screen with one row; tapping it, through the xUtils @OnClick binding, opens
 * ShopUpdatePwdActivity, and initData loads nothing.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvivex.kuaixiao.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ShopAccountSafeActivity extends BaseActivity {

    /**
     * Injected view; its click is bound by the annotation on the method below, not through this
     * field.
     */
    @ViewInject(R.id.rl_update_pwd)
    private RelativeLayout rl_update_pwd;

    @Override
    public int setLayout() {
        return R.layout.activity_shop_account_safe;
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.rl_update_pwd)
    public void rl_update_pwdClick(View v) {
        Intent i = new Intent(mContext, ShopUpdatePwdActivity.class);
        startActivity(i);
    }
}
