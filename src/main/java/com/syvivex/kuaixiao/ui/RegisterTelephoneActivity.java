/*
 * Verifies a phone number for either registration or password recovery, as chosen by the "type"
 * extra. It generates a verification code locally and sends it with the number to the matching
 * server endpoint through an EDefaultAsyncTask, then compares what the user types against the held
 * code. After a successful send, a background thread counts the shared volatile counter i down and
 * drives the resend label through the Handler; sendCode only acts while i is at 90. A matching
 * code leads to the password screen for type "0" or the recovery screen otherwise, and a RESULT_OK
 * from either closes this screen with RESULT_OK.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.Logger;
import com.syvivex.kuaixiao.util.StringUtil;

import java.util.HashMap;

/**
 * 注册界面1-手机号验证
 */
public class RegisterTelephoneActivity extends EBaseActivity implements OnClickListener {

    private LinearLayout ll_register_send_code;
    private EditText et_register_telephone;
    private TextView tv_register_sendcode;
    private EditText et_register_code;
    private Users mUser;
    /**
     * Seconds left in the resend countdown, where 90 means idle. The countdown thread decrements
     * it and the Handler resets it on the main thread, which is why it is volatile.
     */
    volatile int i = 90;
    private Thread countdownThread;
    /**
     * Code last produced by sendCode and compared in toNext; it stays empty until sendCode runs
     * while the counter is idle. It is reassigned before the phone number is checked, so every
     * idle press replaces it.
     */
    private String code = "";
    private String type = "";// 0-注册，1-找回密码
    private static final String TAG = "RegisterTelephoneActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        ll_register_send_code = findLinearLayoutById(R.id.ll_register_send_code);
        et_register_telephone = findEditTextById(R.id.et_register_telephone);
        tv_register_sendcode = findTextViewById(R.id.tv_register_sendcode);
        et_register_code = findEditTextById(R.id.et_register_code);
        ll_register_send_code.setOnClickListener(this);
    }

    /**
     * 初始化 TopBar
     */
    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar_register_telephone);

        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(true);

        mTopBar.setRightButtonBackground(R.drawable.bantabbga);
        mTopBar.setRightButtonText(R.string.register_next);
        mTopBar.getRightButton().setTextColor(Color.WHITE);
        mTopBar.getRightButton().setTextSize(18);
        mTopBar.getRightButton().setBackgroundColor(Color.TRANSPARENT);

        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setRightButtonOnClickListener(this);

        // type is read here rather than in onCreate, so initTopBar must have run before any click
        // reaches sendCode, toNext or onTask.
        type = getIntent().getStringExtra("type");
        String title = "找回密码";
        if ("0".equals(type)) {
            title = "注册账号";
        }
        mTopBar.setTitelText(title);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_register_telephone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_register_send_code:
            // 发送验证码到手机
            sendCode();
            break;
        case R.id.btn_topbar_let:
            // 后退
            finish();
            break;
        case R.id.btn_topbar_right:
            // 注册下一步
            toNext();
            break;
        }
    }

    /**
     * 注册下一步
     */
    private void toNext() {
        String inputCode = et_register_code.getText().toString().trim();
        String telephone = et_register_telephone.getText().toString().trim();
        if (TextUtils.isEmpty(telephone)) {
            showToastMsg("请先输入正确的手机号码");
        } else if (TextUtils.isEmpty(code)) {
            showToastMsg("请先获取验证码");
        } else if (TextUtils.isEmpty(inputCode)) {
            showToastMsg("验证码不能为空");
        } else if (!inputCode.toUpperCase().equals(code.toUpperCase())) {
            showToastMsg("验证码输入错误");
        } else {
            if ("0".equals(type)) {
                // 注册
                Intent intent = new Intent(this, RegisterPasswordActivity.class);
                intent.putExtra("cust_telephone", telephone);
                startActivityForResult(intent, 0);
            } else {
                // 找回密码
                Intent intent = new Intent(this, FindPasswordActivity.class);
                // mUser is only filled by onAfterTask when type is "1", from the recovery
                // response.
                intent.putExtra("cust_id", mUser.getCust_id());
                startActivityForResult(intent, 0);
            }

        }
    }

    /**
     * 启动Activity回来后的回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // While a countdown is running, i is below 90 and presses are ignored; the Handler sets i
        // back to 90 when the countdown ends.
        if (this.i == 90) {
            code = StringUtil.createCaptNumber();
            Logger.i(TAG, "code--》generated");
            // The number is not trimmed here, so surrounding spaces make it fail the 11-character
            // check; onTask trims its own copy.
            String telephone = et_register_telephone.getText().toString();
            if (TextUtils.isEmpty(telephone)) {
                showToastMsg("请先输入正确的手机号码");
            } else {
                if (judgePhoneNums(telephone)) {
                    // The button stays disabled until the task fails, the server rejects the
                    // request, or the countdown finishes.
                    ll_register_send_code.setClickable(false);
                    EDefaultAsyncTask task = new EDefaultAsyncTask(RegisterTelephoneActivity.this, false, this);
                    task.execute(telephone, code);
                }
            }
        }

    }

    /**
     * The Handler is created on the main thread, so its messages run there. Message -9 shows the
     * current i in the resend label. Message -8 restores the label, re-enables the button and
     * resets i to 90, which lets sendCode work again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                tv_register_sendcode.setText("重新发送(" + i + ")");
            } else if (msg.what == -8) {
                tv_register_sendcode.setText("获取验证码");
                ll_register_send_code.setClickable(true);
                i = 90;
            }
        };
    };

    @Override
    public Object onTask(Context context, int taskId, Object... params) throws Exception {
        Result result = new Result();
        // params arrive in the order sendCode passed them: the phone number, then the generated
        // code.
        String telephone = ((String) params[0]).trim();
        String code = params[1].toString().trim();
        // Type "0" posts to the registration code endpoint. Every other value posts to the
        // recovery endpoint with an extra "type" of "1".
        if ("0".equals(type)) {
            // 注册
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("cust_telephone", telephone);
            paramsMap.put("code", code);
            result = httpClient.post(Constant.APIURL.SEND_TELEPHONE_CODE, paramsMap, Result.class);
        } else {
            // 找回密码
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("cust_telephone", telephone);
            paramsMap.put("code", code);
            paramsMap.put("type", "1");
            result = httpClient.post(Constant.APIURL.QUERY_FIND_PASSWORD, paramsMap, Result.class);
        }
        return result;
    }

    @Override
    public void onAfterTask(Context context, int taskId, Object res) {
        if (res != null) {
            Result result = (Result) res;
            // This string is the success result code; any other code shows the server message and
            // re-enables sending.
            if (result.getCode().equals("000000")) {
                tv_register_sendcode.setText("重新发送(" + i + ")");
                /**
                 * 倒计时效果
                 */
                countdownThread = new Thread(new Runnable() {
                    public void run() {
                        // Trace: starting at 90, each pass posts -9, sleeps one second and
                        // decrements, so the label counts 90 down to 1. When i reaches 0 the loop
                        // ends and -8 restores the button, about 90 seconds after the send.
                        while (i > 0) {
                            handler.sendEmptyMessage(-9);
                            if (i <= 0) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // An interrupt, such as the one from onDestroy, ends the thread
                                // without posting -8, so the counter is not reset.
                                return;
                            }
                            i--;
                        }
                        handler.sendEmptyMessage(-8);
                    }
                });
                countdownThread.start();
                if ("1".equals(type)) {
                    // For recovery the response payload is parsed as Users, and toNext later reads
                    // its cust_id from it.
                    mUser = result.getResult(Users.class);
                }
            } else {
                // i is still 90 at this point, so the re-enabled button can request a new code
                // straight away.
                showToastMsg(result.getMsg());
                ll_register_send_code.setClickable(true);
            }
        } else {
            // A null result also re-enables the button, so the user can retry.
            ll_register_send_code.setClickable(true);
        }

    }

    @Override
    public void onTaskError(Context context, int taskId, Exception exception) {
        super.onTaskError(context, taskId, exception);
        ll_register_send_code.setClickable(true);
    }

    /**
     * 判断手机号码是否合理
     */
    private boolean judgePhoneNums(String phoneNums) {
        // The number must be exactly 11 characters and match the mobile pattern; any failure shows
        // a single error toast.
        if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
            return true;
        }
        showToastMsg("手机号码输入有误！");
        return false;
    }

    public static boolean isMatchLength(String str, int length) {
        if (!TextUtils.isEmpty(str) && str.length() == length) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isMobileNO(String mobileNums) {
        // matches requires the whole string to fit, so "13812345678" passes while "12812345678"
        // fails on its second digit.
        String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches(telRegex);
    }

    @Override
    protected void onDestroy() {
        // Interrupting the countdown makes it return, and clearing the Handler drops any label
        // updates still queued, so no views are touched after destruction.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
