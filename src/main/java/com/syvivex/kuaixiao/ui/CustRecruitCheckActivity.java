/*
 * Collects the recruitment settings for one member applicant and posts them to the server.
 * onCreate binds the views and click handlers, reads the applicant from the intent, then requests
 * the salesman's recruit authority. When that reply arrives, initAuthority sets up the price
 * toggle and requests the department list that builds the picker. Each setting row either opens an
 * edit-text dialog checked against a maximum from the authority, or starts a child activity whose
 * result string onActivityResult stores. The shared state is the set of string fields plus
 * authority, which stays null until the first request succeeds, so every row opener checks it
 * before doing anything.
 */
package com.syvivex.kuaixiao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.im_tools.DialogCreator;
import com.syvivex.kuaixiao.model.CustApplyInfo;
import com.syvivex.kuaixiao.model.CustDept;
import com.syvivex.kuaixiao.model.ZhaoPinQuanXian;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.WindowUtil;
import com.syvivex.shop.http.NativeCallBack;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class CustRecruitCheckActivity extends EBaseActivity implements View.OnClickListener {
    private TextView tv_cust_telephone,tv_cust_name,tv_client_type,tv_client_grade,tv_cust_dept;
    private RelativeLayout rl_cust_type,rl_cust_pay_type,rl_cust_differ_point,rl_cust_drive_point,rl_cust_grade,rl_cust_salesman_point,rl_cust_dept;
    private Button btn_submit;
    private Dialog mDialog;
    private ZhaoPinQuanXian authority;
    private ToggleButton toggleButton;
    private TextView tv_cust_salesman_point,tv_cust_drive_point,tv_cust_differ_point,tv_cust_pay_type;
    /**
     * Each value starts as an empty string, so submitCust's TextUtils.isEmpty checks treat an
     * untouched setting as missing.
     */
    private String client_type="", client_grade="", cust_pay_type_money="",cust_salesman_point="",cust_drive_point="",cust_salesman_differ_point="";
    /**
     * The three request codes tell onActivityResult which child activity returned, so they must
     * stay distinct from each other.
     */
    private int REQUEST_CLIENT_TYPE=999;
    private int REQUEST_CLIENT_GRADE=998;
    private int REQUEST_CUST_PAY_TYPE_MONEY=991;
    /**
     * Holds "xgjg_y" or "xgjg_n" once initAuthority has run, stays empty before that, and is
     * posted as the xgjg field.
     */
    private String is_fix_price="";
    /**
     * Set only by the department picker's select listener; submitCust refuses to post while it is
     * empty.
     */
    private String dept_id="";
    private String dept_name="";

    /**
     * Built only after the department list loads, so it is null until then and openCustDept treats
     * that the same as having no authority.
     */
    private OptionsPickerView<String> mCityPikerView;
    private CustApplyInfo applyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_cust_telephone = findTextViewById(R.id.txt_cust_telephone);
        tv_cust_name = findTextViewById(R.id.txt_cust_name);
        tv_cust_salesman_point = findTextViewById(R.id.tv_cust_salesman_point);
        tv_client_type = findTextViewById(R.id.tv_client_type);
        tv_cust_drive_point = findTextViewById(R.id.tv_cust_drive_point);
        tv_cust_pay_type = findTextViewById(R.id.tv_cust_pay_type);
        tv_cust_drive_point = findTextViewById(R.id.tv_cust_drive_point);
        tv_client_grade = findTextViewById(R.id.tv_client_grade);
        tv_cust_differ_point = findTextViewById(R.id.tv_cust_differ_point);
        tv_cust_dept = findTextViewById(R.id.tv_cust_dept);
        toggleButton = (ToggleButton) findViewById(R.id.toggle_button);
        rl_cust_grade = findRelativeLayoutById(R.id.rl_client_grade);
        rl_cust_salesman_point = findRelativeLayoutById(R.id.rl_cust_salesman_point);
        rl_cust_type = findRelativeLayoutById(R.id.rl_cust_type);
        rl_cust_pay_type = findRelativeLayoutById(R.id.rl_cust_pay_type);
        rl_cust_differ_point = findRelativeLayoutById(R.id.rl_cust_differ_point);
        rl_cust_drive_point = findRelativeLayoutById(R.id.rl_cust_drive_point);
        rl_cust_dept = findRelativeLayoutById(R.id.rl_cust_dept);
        btn_submit = findButtonById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        rl_cust_grade.setOnClickListener(this);
        rl_cust_type.setOnClickListener(this);
        rl_cust_pay_type.setOnClickListener(this);
        rl_cust_salesman_point.setOnClickListener(this);
        rl_cust_drive_point.setOnClickListener(this);
        rl_cust_differ_point.setOnClickListener(this);
        rl_cust_dept.setOnClickListener(this);
        // initData expects an "applyInfo" extra; if the extra is absent, getSerializableExtra
        // returns null and the getter calls in initData throw.
        initData();
        // The request is asynchronous, so until its callback runs, authority is null and every
        // setting row only shows a toast.
        requestSalesmanRecruitAuthority();
    }

    private void requestSalesmanRecruitAuthority(){
        HashMap<String,String> hashMap=new HashMap();
        hashMap.put("salesman_id", user.getSalesman_id());
        httpHelper.get(Constant.APIURL.QUERY_GET_SALESMAN_RECRUIT_AUTHORITY, hashMap, new NativeCallBack<ZhaoPinQuanXian>(this) {
            @Override
            public void onSuccess(Response response, ZhaoPinQuanXian quanXian) {
                // The field is assigned before initAuthority because initAuthority and all the row
                // openers read authority from this field.
                authority=quanXian;
                initAuthority();
            }
        });
    }

    private void initAuthority(){
        mTopBar.setTitelText(authority.getGrade_name()+"--招聘授权");
        // price changes are allowed if any xgjg entry ends with "y"
        String[] temp=authority.getXgjg().split(",");
        // For example, an xgjg value of "a_n,b_y" splits into "a_n" and "b_y"; the second ends in
        // y, so isFixPrice becomes true.
        boolean isFixPrice=false;
        for (int i=0;i<temp.length;i++){
            if (temp[i].endsWith("y")){
                isFixPrice=true;
            }
        }
        if (isFixPrice){
            // The toggle starts on, so the difference row stays visible and submitCust requires a
            // difference ratio unless the user switches the toggle off.
            toggleButton.toggleOn();
            is_fix_price = "xgjg_y";
            // The listener is attached only when price changes are allowed; it keeps is_fix_price
            // and the difference row's visibility in step.
            toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

                @Override
                public void onToggle(boolean isOn) {
                    if (isOn){
                        is_fix_price = "xgjg_y";
                        rl_cust_differ_point.setVisibility(View.VISIBLE);
                    }else {
                        is_fix_price = "xgjg_n";
                        rl_cust_differ_point.setVisibility(View.GONE);
                    }
                }
            });
        }else {
            // Without permission the difference row is hidden and the toggle is disabled, so the
            // difference ratio is never required.
            rl_cust_differ_point.setVisibility(View.GONE);
            is_fix_price = "xgjg_n";
            toggleButton.toggleOff();
            toggleButton.setEnabled(false);
        }

        // Departments are requested only after the authority reply, so whenever mCityPikerView
        // exists, authority is already set.
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("js_cust_id",user.getJs_cust_id());
        httpHelper.get(Constant.APIURL.QUERY_CUST_DEPTS, hashMap, new NativeCallBack<List<CustDept>>(this) {
            @Override
            public void onSuccess(Response response, List<CustDept> list) {
                initPickView(list);
            }
        });

    }

    private void initData() {
        // Supplies the applyInfo that submitCust later reads for app_apply_id.
        applyInfo = (CustApplyInfo) getIntent().getSerializableExtra("applyInfo");
        tv_cust_telephone.setText("会员手机号码：" + applyInfo.getCust_telephone());
        tv_cust_name.setText("会员姓名：" + applyInfo.getCust_name());
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar_cust_recruit_check);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        // initAuthority replaces this title with the grade name once the authority reply arrives.
        mTopBar.setTitelText("招聘授权");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_cust_recruit_check;
    }

    @Override
    public void onClick(View v) {
        // Each setting row and the submit button are routed here; btn_topbar_let is the top bar's
        // left button, registered in initTopBar.
        switch (v.getId()) {
            case R.id.btn_submit:
                submitCust();
                break;
            case R.id.rl_cust_type:
                openCustType();
                break;
            case R.id.rl_client_grade:
                openCustGrade();
                break;
            case R.id.rl_cust_pay_type:
                openCustPayType();
                break;
            case R.id.rl_cust_salesman_point:
                openSalesmanPint();
                break;
            case R.id.rl_cust_drive_point:
                openDrivePint();
                break;
            case R.id.rl_cust_differ_point:
                openSalesmanDifferPint();
                break;
            case R.id.rl_cust_dept:
                openCustDept();
                break;
            case R.id.btn_topbar_let:
                finish();
                break;
        }
    }

    /**
     * Fields are checked in a fixed order; the first missing one shows its toast and nothing is
     * posted. On success the activity returns RESULT_OK and finishes.
     */
    private void submitCust() {
        HashMap<String, String> hashMap = new HashMap<>();
        if (TextUtils.isEmpty(client_type)) {
            showToastMsg("请先设置客户类型");
        } else if (TextUtils.isEmpty(client_grade)) {
            showToastMsg("请先设置客户等级");
        } else if (TextUtils.isEmpty(cust_pay_type_money)) {
            showToastMsg("请先设置支付方式对应佣金比例");
        } else if (TextUtils.isEmpty(cust_salesman_point)) {
            showToastMsg("请先设置销售人员佣金比例");
        } else if (TextUtils.isEmpty(cust_drive_point)) {
            showToastMsg("请先设置驾驶人员佣金比例");
        }else if ("xgjg_y".equals(is_fix_price)&&TextUtils.isEmpty(cust_salesman_differ_point)) {
            showToastMsg("请先设置差额佣金比例");
        }else if (TextUtils.isEmpty(dept_id)) {
            showToastMsg("请先设置部门");
        } else {
            hashMap.put("app_apply_id", applyInfo.getApp_apply_id());
            hashMap.put("dept_id", dept_id);
            hashMap.put("dept_name", dept_name);
            hashMap.put("zffs", cust_pay_type_money);
            hashMap.put("xgjg", is_fix_price);
            hashMap.put("xsybl", cust_salesman_point);
            hashMap.put("jsybl", cust_drive_point);
            // This value is sent as it stands even when xgjg is "xgjg_n", so a value entered
            // before switching the toggle off is still included.
            hashMap.put("cebl", cust_salesman_differ_point);
            hashMap.put("khdj", client_grade);
            hashMap.put("khlx", client_type);
            httpHelper.post(Constant.APIURL.ADD_CUST_TO_RECRUIT, hashMap, new NativeCallBack<String>(this) {
                @Override
                public void onSuccess(Response response, String t) {
                    showToastMsg("提交成功");
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    private void openCustDept() {
        // A null picker means the department list has not loaded, which this method reports with
        // the same toast as missing authority.
        if (authority == null || mCityPikerView == null) {
            showToastMsg("无权限招聘");
        } else {
            mCityPikerView.show();
        }
    }

    /**
     * Parses both strings as doubles. Any input or maximum that fails to parse counts as over the
     * limit, so the dialog rejects it. For example, "12.5" against "10" gives true, "10" against
     * "10" gives false, and "abc" gives true.
     */
    private boolean isOverMax(String input, String max) {
        try {
            return Double.parseDouble(input) > Double.parseDouble(max);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Picker items are department names in list order, so the selected index options1 maps back to
     * the same CustDept in list.
     */
    private void initPickView(final List<CustDept> list) {
        mCityPikerView = new OptionsPickerView<String>(this);
        mCityPikerView.setTitle("请选择部门");
        final ArrayList<String> optionsItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            optionsItems.add(list.get(i).getDept_name());
        }
        mCityPikerView.setPicker(optionsItems);
        mCityPikerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Guards against an empty department list, where there is no entry to look up.
                if (optionsItems.size() > 0) {
                    dept_id = list.get(options1).getDept_id();
                    dept_name = optionsItems.get(options1);
                    tv_cust_dept.setText(optionsItems.get(options1));
                }
            }
        });
    }


    /**
     * The three ratio dialogs share the mDialog field; each click listener finds the EditText
     * through mDialog when the button is pressed, so it reads from whichever dialog is open.
     */
    private void openSalesmanDifferPint() {
        if (authority == null) {
            showToastMsg("无权限招聘");
        } else {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_base_confirm_btn:
                            EditText et = (EditText) mDialog.findViewById(R.id.dialog_base_et);
                            String input = et.getText().toString().trim();
                            if (!TextUtils.isEmpty(input)) {
                                // When the input is over the maximum, the method returns before
                                // assigning it, so the dialog stays open and the stored value does
                                // not change.
                                if (isOverMax(input, authority.getCebl())){
                                    showToastMsg("输入不能超过最大值！");
                                    return;
                                }
                                tv_cust_differ_point.setText(input + "%");
                            } else {
                                // Confirming an empty input clears the stored value and shows a
                                // placeholder, so submitCust asks for it again.
                                tv_cust_differ_point.setText("未填写");
                            }
                            cust_salesman_differ_point = input;
                            mDialog.cancel();
                            break;
                        case R.id.dialog_base_cancel_btn:
                            mDialog.cancel();
                            break;
                    }
                }
            };
            // The dialog is prefilled with the current value, and its message shows the
            // authority's maximum.
            mDialog = DialogCreator.createEditTextMessageDialog(this, "差额比例设置：(单位%)", "授权最大值：" + authority.getCebl(), cust_salesman_differ_point, onClickListener);
            mDialog.show();
            // The width is set after show so it takes effect at 80% of the window width; for
            // example, a width of 1080 px gives 864 px.
            mDialog.getWindow().setLayout((int) (0.8 * WindowUtil.getWindowWidth(this)), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void openDrivePint() {
        if (authority == null) {
            showToastMsg("无权限招聘");
        } else {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_base_confirm_btn:
                            EditText et = (EditText) mDialog.findViewById(R.id.dialog_base_et);
                            String input = et.getText().toString().trim();
                            if (!TextUtils.isEmpty(input)) {
                                // The same check as the difference dialog, here against the jsybl
                                // maximum.
                                if (isOverMax(input, authority.getJsybl())){
                                    showToastMsg("输入不能超过最大值！");
                                    return;
                                }
                                tv_cust_drive_point.setText(input + "%");
                            } else {
                                tv_cust_drive_point.setText("未填写");
                            }
                            cust_drive_point = input;
                            mDialog.cancel();
                            break;
                        case R.id.dialog_base_cancel_btn:
                            mDialog.cancel();
                            break;
                    }
                }
            };
            mDialog = DialogCreator.createEditTextMessageDialog(this, "驾驶员比例设置：(单位%)", "授权最大值：" + authority.getJsybl(), cust_drive_point, onClickListener);
            mDialog.show();
            mDialog.getWindow().setLayout((int) (0.8 * WindowUtil.getWindowWidth(this)), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }


    private void openSalesmanPint() {
        if (authority == null) {
            showToastMsg("无权限招聘");
        } else {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_base_confirm_btn:
                            EditText et = (EditText) mDialog.findViewById(R.id.dialog_base_et);
                            String input = et.getText().toString().trim();
                            if (!TextUtils.isEmpty(input)) {
                                // The same check as the other dialogs, here against the xsybl
                                // maximum.
                                if (isOverMax(input, authority.getXsybl())){
                                    showToastMsg("输入不能超过最大值！");
                                    return;
                                }
                                tv_cust_salesman_point.setText(input + "%");
                            } else {
                                tv_cust_salesman_point.setText("未填写");
                            }
                            cust_salesman_point = input;
                            mDialog.cancel();
                            break;
                        case R.id.dialog_base_cancel_btn:
                            mDialog.cancel();
                            break;
                    }
                }
            };
            mDialog = DialogCreator.createEditTextMessageDialog(this, "销售人员比例设置：(单位%)", "授权最大值：" + authority.getXsybl(), cust_salesman_point, onClickListener);
            mDialog.show();
            mDialog.getWindow().setLayout((int) (0.8 * WindowUtil.getWindowWidth(this)), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void openCustPayType() {
        if (authority == null) {
            showToastMsg("无权限招聘");
        } else {
            Intent intent = new Intent(this, CustPayTypeAuthorityActivity.class);
            // Passes the authority's zffs options and the current selection so the child screen
            // can show both; the chosen string comes back through onActivityResult.
            intent.putExtra("data", authority.getZffs());
            intent.putExtra("cust_pay_type_money", cust_pay_type_money);
            startActivityForResult(intent, REQUEST_CUST_PAY_TYPE_MONEY);
        }
    }

    private void openCustType() {
        if (authority == null) {
            showToastMsg("无权限招聘");
        } else {
            // Reuses one multiselect screen for customer type, sending the allowed khlx options
            // and the current selection.
            Intent intent = new Intent(this, CustAuthorityMultiselectActivity.class);
            intent.putExtra("activity_title", "请选择客户类型");
            intent.putExtra("data", authority.getKhlx());
            intent.putExtra("selectedItems", client_type);
            startActivityForResult(intent, REQUEST_CLIENT_TYPE);
        }
    }

    private void openCustGrade() {
        if (authority == null) {
            showToastMsg("无权限招聘");
        } else {
            // Same multiselect screen as openCustType, sending the allowed khdj options and the
            // current grade selection.
            Intent intent = new Intent(this, CustAuthorityMultiselectActivity.class);
            intent.putExtra("activity_title", "请选择客户等级");
            intent.putExtra("data", authority.getKhdj());
            intent.putExtra("selectedItems", client_grade);
            startActivityForResult(intent, REQUEST_CLIENT_GRADE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CLIENT_TYPE && resultCode == RESULT_OK) {
            client_type = data.getStringExtra("resultData");
            // The label only marks that a selection was made; the selection itself is kept in
            // client_type for submitCust.
            tv_client_type.setText("已选择");

        }
        if (requestCode == REQUEST_CLIENT_GRADE && resultCode == RESULT_OK) {
            client_grade = data.getStringExtra("resultData");
            tv_client_grade.setText("已选择");
        }
        if (requestCode == REQUEST_CUST_PAY_TYPE_MONEY && resultCode == RESULT_OK) {
            cust_pay_type_money = data.getStringExtra("resultData");
            tv_cust_pay_type.setText("已选择");
        }
    }
}
