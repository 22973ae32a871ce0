/*
 * Account home screen whose rows open the receiver-address, manager-settings and personal-info
 * screens, with login required for personal info. Logout overwrites the stored "users" entry,
 * clears the in-memory user and finishes with RESULT_OK. Any RESULT_OK coming back from login or
 * personal info reloads the user and passes RESULT_OK up to this screen's own caller.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

public class PingAnPayHomeActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;
    @ViewInject(R.id.rl_personal_info)
    private RelativeLayout rl_personal_info;
    @ViewInject(R.id.rl_receiver_address)
    private RelativeLayout rl_receiver_address;
    @ViewInject(R.id.rl_account_safe)
    private RelativeLayout rl_account_safe;
    @ViewInject(R.id.img_head)
    private CircleImageView img_head;
    @ViewInject(R.id.tv_nick_name)
    private TextView tv_nick_name;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.btn_logout)
    private Button btn_logout;


    @Override
    public int setLayout() {

        return R.layout.activity_pingan_pay_home;
    }

    @Override
    public void initData() {
    }



    @OnClick(R.id.rl_receiver_address)
    public void rl_receiver_addressClick(View view) {

        Intent intent=new Intent(mContext,LotteryCustActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_apply_cust)
    public void rl_apply_custClick(View view) {

        // When a user is already present, this row does nothing.
        if(user==null){

            Intent intent=new Intent(mContext,ShopLoginActivity.class);
            startActivityForResult(intent,1);
        }
    }

    @OnClick(R.id.rl_set_manager)
    public void rl_set_managerClick(View view) {

        Intent intent=new Intent(this,SetManagerActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_personal_info)
    public void rl_personal_infoClick(View view) {

        // Logged-in users open personal info (request 0); others are sent to login (request 1),
        // and both results are handled alike.
        if(user!=null){
            Intent intent=new Intent(mContext,PersonalInfoDetailActivity.class);
            startActivityForResult(intent,0);
        }
        else{
            Intent intent=new Intent(mContext,ShopLoginActivity.class);
            startActivityForResult(intent,1);
        }
    }



    @OnClick(R.id.btn_logout)
    public void btn_logoutClick(View view) {

        // Both the stored JSON and the in-memory user are cleared, so the next initUser finds no
        // one.
        sharePreferenceUtil.saveSharedPreferences("users","");
        user=null;
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // requestCode is not inspected, so a successful login or a profile edit triggers the same
        // reload.
        if(resultCode==RESULT_OK){

            initUser();
            initData();

            setResult(RESULT_OK);

        }
    }





}
