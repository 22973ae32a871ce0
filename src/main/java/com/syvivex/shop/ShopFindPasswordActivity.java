/*
 * Resets the login password through a phone verification code, or the withdrawal password when
 * started with activity_type "tixian". The get-code click checks the phone number, getUserCount
 * asks the server whether that number exists, and postCode starts a 90-second countdown and
 * requests a code. That request's reply stores the user and the code. Submit checks the entered
 * code against the stored one and posts the new password as type 2 for login or type 3 for
 * withdrawal, saving the returned user JSON under "users". The counter i and countThread are
 * shared between the countdown thread, the main-thread handler and the click handlers. onDestroy
 * interrupts the thread and clears the handler's queue.
 */
package com.syvivex.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.SingleClick;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.ClearEditText;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 功能:更改、找回密码
 */
public class ShopFindPasswordActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private CnToolbar mToolBar;
    @ViewInject(R.id.etxt_phone)
    private ClearEditText etxt_phone;//手机号码
    @ViewInject(R.id.etxt_validate_code)
    private ClearEditText etxt_validate_code;//验证码
    @ViewInject(R.id.tv_get_validate_code)
    private TextView tv_get_validate_code;//获取验证码
    @ViewInject(R.id.etxt_phone)
    private ClearEditText mEtxtPhone;//手机号码
    @ViewInject(R.id.etxt_pwd)
    private ClearEditText mEtxtPwd;//密码
    @ViewInject(R.id.etxt_sure_pwd)
    private ClearEditText etxt_sure_pwd;//确认密码
    @ViewInject(R.id.iv_pwd_open)
    private ImageView iv_pwd_open;
    @ViewInject(R.id.iv_sure_pwd_open)
    private ImageView iv_sure_pwd_open;

    /**
     * Countdown seconds, where 90 means idle. It is volatile because the countdown thread
     * decrements it while the main thread reads it in the handler and the click check. The handler
     * resets it to 90 when the countdown ends.
     */
    private volatile int i = 90;
    /**
     * Non-null while a countdown runs, so postCode can refuse to start a second thread. The
     * handler clears it on the end message.
     */
    private Thread countThread;
    /**
     * Filled only by the code request's reply. Submit refuses to continue while it is empty and
     * compares the entered code against it.
     */
    private String code = "";
    private String telephone = "";
    /**
     * Set in the same callback as code, so it is non-null whenever submit gets past the code
     * checks. Its cust_id identifies the account on submit.
     */
    private Users dbUser;
    private boolean isOpenPwd = false;
    private boolean isOpenSurePwd = false;

    /**
     * Replaced in initToolBar by the intent extra.
     */
    private String activity_type = "find_pwd";

    @Override
    public void initData() {

    }


    @Override
    public int setLayout() {
        return R.layout.activity_find_password;
    }

    @Override
    public void initToolBar() {

        // A missing or empty extra falls back to find_pwd. Any value other than "tixian" takes the
        // login-password path.
        activity_type = getIntent().getStringExtra("activity_type");
        if(TextUtils.isEmpty(activity_type)){
            activity_type = "find_pwd";//找回登录密码
        }
        if("tixian".equals(activity_type)){//重置提现密码
            mToolBar.setTitle("重置提现密码");
            mEtxtPwd.setHint("输入6位提现密码");
            etxt_sure_pwd.setHint("输入6位提现密码");
            mEtxtPwd.setInputType(InputType.TYPE_CLASS_PHONE);
            etxt_sure_pwd.setInputType(InputType.TYPE_CLASS_PHONE);
            // One six-character LengthFilter is shared by both fields. The number-password input
            // type gives a digit keypad with masked text.
            InputFilter[] inputFilter = {new InputFilter.LengthFilter(6)};

            //设置密码类型
            mEtxtPwd.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            mEtxtPwd.setFilters(inputFilter);
            //设置确认密码类型
            etxt_sure_pwd.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            etxt_sure_pwd.setFilters(inputFilter);
        }
        mToolBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.iv_pwd_open)
    public void iv_pwd_openClick(View view){
        // Flips on each click; the transformation method and icon follow the new value.
        isOpenPwd = !isOpenPwd;
        if(isOpenPwd){
            //设置密码可见
            mEtxtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_pwd_open.setImageResource(R.drawable.login_pwd_ok);
        }else{
            //设置密码不可见
            mEtxtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_pwd_open.setImageResource(R.drawable.login_pwd_no);
        }
        // Moves the cursor to the end after the transformation change. The trimmed length never
        // exceeds the text length, so the index stays in range.
        mEtxtPwd.setSelection(mEtxtPwd.getText().toString().trim().length());
    }

    @OnClick(R.id.iv_sure_pwd_open)
    public void iv_sure_pwd_openClick(View view){
        isOpenSurePwd = !isOpenSurePwd;
        if(isOpenSurePwd){
            //设置密码可见
            etxt_sure_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_sure_pwd_open.setImageResource(R.drawable.login_pwd_ok);
        }else{
            //设置密码不可见
            etxt_sure_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_sure_pwd_open.setImageResource(R.drawable.login_pwd_no);
        }
        etxt_sure_pwd.setSelection(etxt_sure_pwd.getText().toString().trim().length());
    }

    /**
     * 1.获取验证码
     */
    @OnClick(R.id.tv_get_validate_code)
    public void tv_get_validate_codeClick(View view) {
        // Acts only when i is 90, so clicks during a countdown are ignored. The phone is read
        // untrimmed here, unlike on submit.
        if (i == 90) {
            telephone = etxt_phone.getText().toString();
            if (TextUtils.isEmpty(telephone)) {
                ToastUtils.show(mContext, "请先输入正确的手机号码");
                return;
            }
            if (!NumberUtil.judgePhoneNums(telephone)) {
                ToastUtils.show(mContext, "手机号码输入有误");
                return;
            }
            getUserCount(telephone);
        }
    }

    /**
     * 根据手机号码，查询用户是否存在
     */
    private void getUserCount(String telephone) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cust_telephone", telephone);
        httpHelper.get(Constant.APIURL.QUERY_USER_COUNT_BY_TELEPHONE, hashMap, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String result) {
                // The reply is a count as text: 0 means no such user, anything else sends a code.
                // Text that is not a number makes parseInt throw NumberFormatException.
                if (Integer.parseInt(result) == 0) {
                    showToastMsg("手机号码不存在");
                } else {
                    postCode();
                }
            }
        });
    }

    /**
     * Created on the main thread, so messages from the countdown thread run there and may touch
     * views. -9 shows the seconds left. -8 restores the button and resets i and countThread so a
     * new code can be requested.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                tv_get_validate_code.setText("重新发送(" + i + ")");
            } else if (msg.what == -8) {
                tv_get_validate_code.setText("获取验证码");
                tv_get_validate_code.setClickable(true);
                i = 90;
                countThread = null;
            }
        }
    };

    /**
     * 提交请求验证码
     */
    private void postCode() {
        if (countThread != null) {
            return;
        }
        //显示倒计时
        tv_get_validate_code.setText("重新发送(" + i + ")");
        countThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass posts a tick, sleeps one second and then decrements. Starting from 90,
                // ticks show 90 down to 1, i reaches 0, the loop ends and -8 is posted. An
                // interrupt returns without posting -8.
                while (i > 0) {
                    handler.sendEmptyMessage(-9);
                    if (i <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    i--;
                }
                handler.sendEmptyMessage(-8);
            }
        });
        // The countdown starts before the request is sent and runs whether or not the request
        // succeeds.
        countThread.start();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cust_telephone", telephone);
        // Type 1 asks for a code. Submit uses type 2 for the login password and type 3 for the
        // withdrawal password on the same endpoint.
        hashMap.put("type", "1");
        httpHelper.post(Constant.APIURL.QUERY_FIND_PASSWORD, hashMap, new SpotsCallBack<Users>(mContext) {
            @Override
            public void onSuccess(Response response, Users data) {
                dbUser = data;
                code = data.getValidate_code();
                showToastMsg("发送验证码成功！");
            }
        });
    }


    /**
     * 2.提交
     */
    @OnClick(R.id.btn_register)
    public void btn_registerCilck(View view) {
        if (SingleClick.isSingle()){
            // The checks run in order and stop at the first failure with a message: phone, entered
            // code, a fetched code, matching codes, password, confirmation, matching passwords.
            // The phone read here is only checked for emptiness; the request identifies the user
            // by dbUser's cust_id.
            String phone = mEtxtPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show(this, "请输入手机号码");
                return;
            }
            String validateCode = etxt_validate_code.getText().toString().trim();
            if (TextUtils.isEmpty(validateCode)) {
                showToastMsg("验证码不能为空");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                showToastMsg("请先获取验证码");
                return;
            }
            // The entered code is compared locally with the code the server returned, and that
            // stored code is also sent with the request.
            if (!validateCode.equals(code)) {
                showToastMsg("验证码输入错误");
                return;
            }
            String pwd = mEtxtPwd.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.show(this, "请输入密码");
                return;
            }
            String surePwd = etxt_sure_pwd.getText().toString().trim();
            if (TextUtils.isEmpty(surePwd)) {
                showToastMsg("请输入确认密码");
                return;
            }
            if (!surePwd.equals(pwd)) {
                showToastMsg("确认密码和密码输入不一致");
                return;
            }
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("cust_id", dbUser.getCust_id()); //用户id
            if("tixian".equals(activity_type)){//找回提现密码
                hashMap.put("type", "3");
                hashMap.put("user_out_money_password", pwd);
                hashMap.put("code", code);
                httpHelper.post(Constant.APIURL.QUERY_FIND_PASSWORD, hashMap, new SpotsCallBack<Users>(this) {
                    @Override
                    public void onSuccess(Response response, Users dbUser) {
                        showToastMsg("重置提现密码成功！");
                        String userJson = JSONUtil.toJson(dbUser);
                        saveSharedPreferences("users", userJson);
                        // The soft keyboard is hidden before the screen finishes.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }else{
                hashMap.put("type", "2");
                hashMap.put("user_password", pwd);
                hashMap.put("code", code);
                httpHelper.post(Constant.APIURL.QUERY_FIND_PASSWORD, hashMap, new SpotsCallBack<Users>(this) {
                    @Override
                    public void onSuccess(Response response, Users dbUser) {
                        showToastMsg("修改密码成功！");
                        String userJson = JSONUtil.toJson(dbUser);
                        saveSharedPreferences("users", userJson);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Interrupting the sleep makes the countdown thread return without posting -8. Removing
        // the handler's callbacks and messages drops any ticks still queued before the views go
        // away.
        if (countThread != null) {
            countThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
