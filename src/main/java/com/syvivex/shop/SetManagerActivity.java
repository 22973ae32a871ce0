/*
 * Settings screen whose toolbar back button closes it and whose about row opens AboutSoftActivity;
 * initData has nothing to load.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.view.View;

import com.syvivex.kuaixiao.R;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SetManagerActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;

    @Override
    public int setLayout() {
        return R.layout.activity_set_manager;
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.rl_about_me)
    public void rl_about_meClick(View v) {
        Intent i = new Intent(mContext, AboutSoftActivity.class);
        startActivity(i);
    }

    @Override
    public void initToolBar() {
        mToolbar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
