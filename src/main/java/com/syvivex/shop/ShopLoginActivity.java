/*
 * Login screen with two modes: password login posts a user name and password, and phone login
 * requests an SMS code and then sends the phone number with that code. On success, the returned
 * user is saved as JSON under "users". The screen then either returns RESULT_OK to its caller or
 * forwards to a target held by EApplication. A background thread counts down from 90 seconds and
 * posts messages to a main-thread Handler that updates the resend button. The register and
 * password-recovery screens are opened for result, and their RESULT_OK also finishes this screen
 * with RESULT_OK.
 */
package com.syvivex.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.ClearEditText;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 登录界面
 */
public class ShopLoginActivity extends BaseActivity {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;//返回按钮
    @ViewInject(R.id.etxt_phone)
    private ClearEditText mEtxtPhone;//账号（手机号）
    @ViewInject(R.id.etxt_pwd)
    private ClearEditText mEtxtPwd;//密码
    @ViewInject(R.id.iv_pwd_open)
    private ImageView iv_pwd_open;// 密码明文或密文的按钮
    @ViewInject(R.id.txt_toReg)
    private TextView txt_toReg;//进入到注册界面
    @ViewInject(R.id.txt_foget_password)
    private TextView txt_foget_password;//忘记密码的按钮
    /**
     * True shows the password layout and false the phone-code layout; the tab clicks set it and
     * login reads it.
     */
    private boolean isPwdLogin = true;//账号登录和手机登录的标识符
    private boolean isOpenPwd = false;//密码登录时明文和密文的标识符
    @ViewInject(R.id.iv_pwd_login)
    private ImageView iv_pwd_login;//密码登录标签
    @ViewInject(R.id.iv_telephone_login)
    private ImageView iv_telephone_login;//手机号登录标签
    @ViewInject(R.id.ll_pwd_login)
    private LinearLayout ll_pwd_login;// 密码登录布局
    @ViewInject(R.id.ll_tel_login)
    private LinearLayout ll_tel_login;// 电话登录布局
    @ViewInject(R.id.etxt_validate_code)
    private ClearEditText etxt_validate_code;//验证码
    @ViewInject(R.id.tv_get_validate_code)
    private TextView tv_get_validate_code;//获取验证码按钮
    @ViewInject(R.id.etxt_phone_login)
    private ClearEditText etxt_phone_login;//手机号
    /**
     * Written by the countdown thread and reset on the main thread, hence volatile; the value 90
     * means no countdown is running.
     */
    private volatile int countdown = 90;
    private Thread countdownThread;
    /**
     * Holds the server's reply from postCode, which telLogin compares with the typed code; empty
     * means no code has been received.
     */
    private String code = "";
    private String telephone = "";
    private List<String> codeList = new ArrayList<String>();


    @Override
    public int setLayout() {
        return R.layout.activity_shop_login;
    }

    @Override
    public void initToolBar() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 切换密码明文或密文显示
     */
    @OnClick(R.id.iv_pwd_open)
    public void iv_pwd_openClick(View v) {
        isOpenPwd = !isOpenPwd;
        if (isOpenPwd) {
            //如果选中，显示密码
            mEtxtPwd.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            iv_pwd_open.setImageResource(R.drawable.login_pwd_ok);
        } else {
            //否则隐藏密码
            mEtxtPwd.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            iv_pwd_open.setImageResource(R.drawable.login_pwd_no);
        }
        // Moves the cursor to the trimmed length after the transformation changes, so a password
        // ending in spaces gets the cursor before them.
        mEtxtPwd.setSelection(mEtxtPwd.getText().toString().trim().length());
    }

    //密码登录
    @OnClick(R.id.iv_pwd_login)
    public void iv_pwd_logingClick(View v) {
        iv_pwd_login.setImageResource(R.drawable.login_pwd_press);
        iv_telephone_login.setImageResource(R.drawable.login_tel_nomal);
        ll_tel_login.setVisibility(View.GONE);
        ll_pwd_login.setVisibility(View.VISIBLE);
        // Switching tabs leaves any running countdown untouched.
        isPwdLogin = true;
    }

    //手机登录
    @OnClick(R.id.iv_telephone_login)
    public void iv_telephone_loginClick(View v) {
        iv_pwd_login.setImageResource(R.drawable.login_pwd_nomal);
        iv_telephone_login.setImageResource(R.drawable.login_tel_press);
        ll_tel_login.setVisibility(View.VISIBLE);
        ll_pwd_login.setVisibility(View.GONE);
        isPwdLogin = false;
    }


    /**
     * 进入到注册页面
     */
    @OnClick(R.id.txt_toReg)
    public void txt_toRegClick(View v) {
        Intent intent = new Intent(this, ShopRegisterActivity.class);
        // Both request codes are handled the same way in onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * 进入找回密码页面
     */
    @OnClick(R.id.txt_foget_password)
    public void txt_foget_passwordClick(View v) {
        Intent intent = new Intent(this, ShopFindPasswordActivity.class);
        intent.putExtra("type", "1");
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK from a child screen counts as logged in and is passed on to this screen's
        // caller.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Interrupting makes the sleep throw, so the thread returns without sending the reset
        // message. Clearing the handler then drops any queued updates before the views go away.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick(R.id.btn_login)
    public void login(View v) {
        //判断是否采用密码登录
        if (isPwdLogin) {
            pwdLogin();
        } else {
            telLogin();
        }
    }

    @OnClick(R.id.tv_get_validate_code)
    public void tv_get_validate_codeClick(View v) {
        // Taps during a countdown are ignored here, as well as by setClickable(false).
        if (countdown == 90) {
            //获取电话
            telephone = etxt_phone_login.getText().toString();
            if (TextUtils.isEmpty(telephone)) {
                ToastUtils.show(mContext, "请先输入正确的手机号码");
            } else if (!NumberUtil.judgePhoneNums(telephone)) {
                ToastUtils.show(mContext, "手机号码输入有误");
            } else {
                postCode();
            }
        }
    }

    /**
     * 发送验证码
     */
    private void postCode() {
        // The countdown starts before the request is sent, so the button stays disabled for 90
        // seconds even if sending fails.
        tv_get_validate_code.setText("重新发送(" + countdown + ")");
        tv_get_validate_code.setClickable(false);
        countdownThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Each pass posts an update, sleeps one second and decrements. Starting from 90,
                // that is 90 updates, then the reset message once countdown reaches 0. The handler
                // reads countdown when it runs, so a label can show the value after a decrement.
                while (countdown > 0) {
                    handler.sendEmptyMessage(-9);
                    if (countdown <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Returning here skips the reset message, which only happens when
                        // onDestroy interrupts the thread.
                        return;
                    }
                    countdown--;
                }
                handler.sendEmptyMessage(-8);
            }
        });
        countdownThread.start();

        Map<String, String> params = new HashMap<>();
        params.put("cust_telephone", telephone);
        // Text sent with the phone number for the SMS.
        params.put("content", "您的登录验证码是:");
        httpHelper.post(Constant.APIURL.SEND_TELEPHONE_CODE_DIRECTORY, params, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String datas) {
                code = datas;
                showToastMsg("发送验证码成功！");
            }
        });
    }

    /**
     * Created on the main thread without a Looper argument, so it handles messages there. -9
     * refreshes the seconds and -8 ends the countdown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                tv_get_validate_code.setText("重新发送(" + countdown + ")");
            } else if (msg.what == -8) {
                tv_get_validate_code.setText("获取验证码");
                tv_get_validate_code.setClickable(true);
                // Restoring 90 re-enables the guard in tv_get_validate_code.
                countdown = 90;
            }
        }

    };

    /**
     * 执行手机登录
     */
    private void telLogin() {
        // Checks run in order: phone empty, typed code empty, no code received, code mismatch.
        // Only after all of them pass is a request sent.
        String phone = etxt_phone_login.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请输入手机号码");
            return;
        } else {
            //收集用户输入的数据
            String validate_code = etxt_validate_code.getText().toString().trim();
            if (TextUtils.isEmpty(validate_code)) {
                ToastUtils.show(this, "请输入验证码");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                showToastMsg("请先获取验证码");
            } else if (!validate_code.equals(code)) {
                showToastMsg("验证码输入错误");
            } else {
                final Map<String, String> params = new HashMap<>();
                params.put("cust_telephone", phone);
                params.put("code", validate_code);
                // Phone login uses GET with the phone number and code as parameters.
                httpHelper.get(Constant.APIURL.LOGIN_BY_TELEPHONE, params, new SpotsCallBack<Users>(this) {
                    @Override
                    public void onSuccess(Response response, Users dbUser) {
                        //成功登录后保存用户数据
                        String userJson = JSONUtil.toJson(dbUser);
                        saveSharedPreferences("users", userJson);
                        //判断是否跳转到目标Activity
                        if (EApplication.getIntent() == null) {
                            //没有目标Activity时返回结果并结束
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            //跳转到目标Activity
                            EApplication.jumpToTargetActivity(ShopLoginActivity.this);
                            finish();
                        }
                        //  隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }

                });
            }
        }
    }

    /**
     * 执行密码登录
     */
    private void pwdLogin() {
        //收集用户输入手机号数据
        String phone = mEtxtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请输入手机号码");
            return;
        } else {
            //收集用户输入密码
            String pwd = mEtxtPwd.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.show(this, "请输入密码");
            } else {
                // Initial capacity 2 for the two parameters.
                final Map<String, String> params = new HashMap<>(2);
                params.put("user_name", phone);
                params.put("password", pwd);
                // Password login uses POST and has the same success handling as telLogin.
                httpHelper.post(Constant.APIURL.LOGIN, params, new SpotsCallBack<Users>(this) {
                    @Override
                    public void onSuccess(Response response, Users dbUser) {
                        //成功登录后保存用户数据
                        String userJson = JSONUtil.toJson(dbUser);
                        saveSharedPreferences("users",userJson);
                        //判断是否跳转到目标Activity
                        if (EApplication.getIntent() == null) {
                            //没有目标Activity时返回结果并结束
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            //跳转到目标Activity
                            EApplication.jumpToTargetActivity(ShopLoginActivity.this);
                            finish();
                        }
                        //  隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }

                });
            }
        }
    }

}
