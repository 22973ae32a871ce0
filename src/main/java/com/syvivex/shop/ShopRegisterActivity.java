/*
 * Registers a new shop account by phone number, with a text validation code sent to that number
 * first. Tapping the code link asks the server whether the number is taken; only if the count is
 * zero does postCode start a background countdown and request the code. The countdown thread and
 * the main-thread handler share the counter i: the thread decrements it and posts messages, and
 * the handler redraws the link and resets i to 90 when done. The register button checks every
 * input against the stored code and the number it was sent to, then posts the account and returns
 * RESULT_OK to the caller.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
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

public class ShopRegisterActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private CnToolbar mToolBar;

    @ViewInject(R.id.etxt_phone)
    private ClearEditText mEtxtPhone;

    /**
     * Injected from the same view id as mEtxtPhone, so both fields name one phone input; the code
     * request reads this one and registration reads the other.
     */
    @ViewInject(R.id.etxt_phone)
    private ClearEditText etxt_phone;

    @ViewInject(R.id.etxt_pwd)
    private ClearEditText mEtxtPwd;

    @ViewInject(R.id.tv_jscy_register_note)
    private TextView tv_jscy_register_note;

    @ViewInject(R.id.tv_get_validate_code)
    private TextView tv_get_validate_code;

    @ViewInject(R.id.etxt_validate_code)
    private ClearEditText etxt_validate_code;

    @ViewInject(R.id.etxt_nick_name)
    private ClearEditText etxt_nick_name;

    @ViewInject(R.id.etxt_sure_pwd)
    private ClearEditText etxt_sure_pwd;

    @ViewInject(R.id.cb_register)
    private CheckBox cb_register;

    @ViewInject(R.id.iv_pwd_open)
    private ImageView iv_pwd_open;

    @ViewInject(R.id.iv_sure_pwd_open)
    private ImageView iv_sure_pwd_open;

    @Override
    public int setLayout() {
        return R.layout.activity_shop_register;
    }

    @Override
    public void initToolBar() {
        // The toolbar's left button just closes the screen without setting a result, so the caller
        // sees RESULT_CANCELED.
        mToolBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Underlines the agreement link so it reads as tappable; no data is loaded here.
        tv_jscy_register_note.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }


    // Countdown seconds before another validation code may be requested
    private volatile int i = 90;
    /**
     * Holds the code the server returned; it stays empty until a send succeeds, which the register
     * check relies on.
     */
    private String code = "";


    @OnClick({R.id.tv_jscy_register_note})
    public void tv_jscy_register_noteClick(View view) {
        // Opens the agreement page in LotteryCustActivity, passing the full address under the
        // "url" extra.
        Intent intent = new Intent(mContext, LotteryCustActivity.class);
        String url = Constant.APIURL.BASE + "mobile_app/jscy_agreement.html?device=mobile";
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Each flag records whether its password box is showing plain text; both start hidden,
     * matching a password input.
     */
    private boolean isOpenPwd = false;
    private boolean isOpenSurePwd = false;

    @OnClick({R.id.iv_pwd_open})
    public void iv_pwd_openClick(View view) {
        isOpenPwd = !isOpenPwd;
        if (isOpenPwd) {
            // HideReturnsTransformationMethod shows the characters as typed, while
            // PasswordTransformationMethod masks them again.
            mEtxtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_pwd_open.setImageResource(R.drawable.login_pwd_ok);
        } else {
            mEtxtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_pwd_open.setImageResource(R.drawable.login_pwd_no);
        }
        // Changing the transformation moves the cursor, so it is put back at the end of the
        // trimmed text; trailing spaces would leave it just before them.
        mEtxtPwd.setSelection(mEtxtPwd.getText().toString().trim().length());
    }

    @OnClick({R.id.iv_sure_pwd_open})
    public void iv_sure_pwd_openClick(View view) {
        isOpenSurePwd = !isOpenSurePwd;
        if (isOpenSurePwd) {
            etxt_sure_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_sure_pwd_open.setImageResource(R.drawable.login_pwd_ok);
        } else {
            etxt_sure_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_sure_pwd_open.setImageResource(R.drawable.login_pwd_no);
        }
        etxt_sure_pwd.setSelection(etxt_sure_pwd.getText().toString().trim().length());
    }


    @OnClick({R.id.tv_get_validate_code})
    public void tv_get_validate_codeClick(View view) {
        // i equals 90 only when no countdown is running, because the thread lowers it and only the
        // handler's reset message restores it, so taps during a countdown do nothing.
        if (i == 90) {
            String phone = etxt_phone.getText().toString();
            // Remembers the raw, untrimmed number for postCode, which sends the code to this
            // value.
            telephone = phone;
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show(mContext, "请先输入正确的手机号码");
            } else {
                if (!NumberUtil.judgePhoneNums(phone)) {
                    ToastUtils.show(mContext, "手机号码输入有误");
                    return;
                }
                // The code is not sent here; the server first has to report that no user holds
                // this number.
                getUserCount(phone);
            }
        }
    }

    private void getUserCount(String phone) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("cust_telephone", phone);
        httpHelper.get(Constant.APIURL.QUERY_USER_COUNT_BY_TELEPHONE, hashMap, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String res) {
                // The response body is read as a plain integer count of users with this number;
                // anything above zero blocks the code request.
                if (Integer.parseInt(res) > 0) {
                    showToastMsg("手机号码已存在");
                } else {
                    postCode();
                }
            }
        });
    }

    private void postCode() {
        // Shows the first value (90) at once and disables the link so it cannot start a second
        // countdown.
        tv_get_validate_code.setText("重新发送(" + i + ")");
        tv_get_validate_code.setClickable(false);
        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass posts a redraw, sleeps one second, then decrements, so starting at 90
                // the link shows 90 down to 1 over about 90 seconds before the loop ends at 0.
                while (i > 0) {
                    // The handler reads i when it runs, not when the message was sent, so the
                    // label always shows the current value.
                    handler.sendEmptyMessage(-9);
                    if (i <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt from onDestroy ends the thread here without posting the
                        // reset message.
                        return;
                    }
                    i--;
                }
                // Tells the handler the countdown finished so it re-enables the link and sets i
                // back to 90.
                handler.sendEmptyMessage(-8);
            }
        });
        countdownThread.start();
        // Captures the number now, so typing a different number before the response arrives does
        // not change which number the code is tied to.
        final String sentTelephone = telephone;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("cust_telephone", telephone);
        hashMap.put("content", "您的注册验证码是:");
        httpHelper.post(Constant.APIURL.SEND_TELEPHONE_CODE_DIRECTORY, hashMap, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String datas) {
                // The response body itself is stored as the expected code, along with the number
                // it was sent to.
                code = datas;
                codeTelephone = sentTelephone;
                showToastMsg("发送验证码成功！");
            }
        });
    }

    @OnClick({R.id.btn_register})
    public void btn_registerCilck(View view) {
        // Drops repeated taps that SingleClick treats as too close together, so one registration
        // is not posted twice.
        if (!SingleClick.isSingle()) return;
        if (!cb_register.isChecked()) {
            ToastUtils.show(this, "请先勾选用户注册协议");
            return;
        }
        String nick_name = etxt_nick_name.getText().toString().trim();
        if (TextUtils.isEmpty(nick_name)) {
            ToastUtils.show(this, "请输入昵称");
            return;
        }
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
        // An empty stored code means no send has succeeded yet, so any typed code is rejected
        // before comparing.
        if (TextUtils.isEmpty(code)) {
            showToastMsg("请先获取验证码");
            return;
        }
        // The comparison is exact and case-sensitive after trimming the input.
        if (!validateCode.equals(code)) {
            showToastMsg("验证码输入错误");
            return;
        }
        // codeTelephone comes from the untrimmed field, so it is trimmed here to compare with the
        // trimmed phone.
        if (!phone.equals(codeTelephone.trim())) {
            showToastMsg("手机号码与获取验证码的号码不一致");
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


        // The phone number is posted as the user name and the nickname as the customer name.
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("user_name", phone);
        hashMap.put("user_password", pwd);
        hashMap.put("cust_name", nick_name);
        httpHelper.post(Constant.APIURL.REGISTER_USER, hashMap, new SpotsCallBack<Users>(this) {

            @Override
            public void onSuccess(Response response, Users dbUser) {
                showToastMsg("注册成功！");
                // The returned user is stored as JSON under the "users" preference key.
                String userJson = JSONUtil.toJson(dbUser);
                saveSharedPreferences("users", userJson);
                // Hides the soft keyboard before closing so it does not stay over the previous
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // RESULT_OK lets the opening screen know an account was created.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private String telephone = "";
    private String codeTelephone = "";
    /**
     * Kept so onDestroy can interrupt a countdown that is still sleeping.
     */
    private Thread countdownThread;
    /**
     * Runs on the main thread, so the countdown thread changes the label only through messages
     * sent here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code -9 is a countdown tick and -8 is the end of the countdown.
            if (msg.what == -9) {
                tv_get_validate_code.setText("重新发送(" + i + ")");
            } else if (msg.what == -8) {
                tv_get_validate_code.setText("获取验证码");
                tv_get_validate_code.setClickable(true);
                // Resetting i to 90 on the main thread is what lets tv_get_validate_codeClick act
                // again.
                i = 90;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Interrupting wakes the sleeping thread so it exits instead of posting to a closed
        // screen.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        // Passing null removes every pending message, so no queued tick updates views after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
