/*
 * Shows one client's temporary credit and payment-term application for review and sends the
 * reviewer's pass or reject decision. onCreate takes the application passed in the "creditApply"
 * extra as creditForm, and initViews locks the applied-value fields. reqeustData then fetches the
 * applicant's and the client's current credit figures into creditInfo. Its callback runs
 * initDatas, which fills the screen from both objects, decides whether the action buttons show,
 * labels the state, and for state "1" loads the manager's earlier review through requestCheckLog.
 * Either button posts examine_state to the server, returns RESULT_OK and closes.
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ClientCreditCheckLog;
import com.syvivex.kuaixiao.model.SalesmanClientCreditInfo;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.SingleClick;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 描述：经理审核客户信赖额度及账期.
 */
public class ClientCreditApplyDetailActivity extends EBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_sales_name)
    private TextView tv_sales_name;
    @ViewInject(R.id.tv_dept_name)
    private TextView tv_dept_name;
    @ViewInject(R.id.tv_sales_total_credit)
    private TextView tv_sales_total_credit;
    @ViewInject(R.id.tv_sales_allow_credit)
    private TextView tv_sales_allow_credit;
    @ViewInject(R.id.tv_sales_get_money_count)
    private TextView tv_sales_get_money_count;
    @ViewInject(R.id.tv_sales_get_money_pirce)
    private TextView tv_sales_get_money_pirce;
    @ViewInject(R.id.tv_sales_over_date_count)
    private TextView tv_sales_over_date_count;
    @ViewInject(R.id.tv_sales_over_date_money)
    private TextView tv_sales_over_date_money;
    @ViewInject(R.id.tv_client_get_money_count)
    private TextView tv_client_get_money_count;
    @ViewInject(R.id.tv_client_get_money_pirce)
    private TextView tv_client_get_money_pirce;
    @ViewInject(R.id.tv_client_over_date_count)
    private TextView tv_client_over_date_count;
    @ViewInject(R.id.tv_client_over_date_money)
    private TextView tv_client_over_date_money;
    @ViewInject(R.id.tv_client_name)
    private TextView tv_client_name;
    @ViewInject(R.id.tv_client_total_credit)
    private TextView tv_client_total_credit;
    @ViewInject(R.id.tv_client_allow_credit)
    private TextView tv_client_allow_credit;
    /**
     * Shows the applied credit amount; initViews disables it, so the reviewer can read the value
     * but not edit it.
     */
    @ViewInject(R.id.et_credit_apply)
    private EditText et_credit_apply;
    @ViewInject(R.id.tv_credit_start_time)
    private TextView tv_credit_start_time;
    @ViewInject(R.id.tv_credit_end_time)
    private TextView tv_credit_end_time;
    @ViewInject(R.id.tv_apply_remark)
    private TextView tv_apply_remark;
    @ViewInject(R.id.et_apply_remark)
    private EditText et_apply_remark;
    @ViewInject(R.id.tv_apply_check_name)
    private TextView tv_apply_check_name;
    @ViewInject(R.id.tv_apply_check_time)
    private TextView tv_apply_check_time;
    @ViewInject(R.id.tv_apply_check_remark)
    private TextView tv_apply_check_remark;
    @ViewInject(R.id.tv_apply_state)
    private TextView tv_apply_state;
    @ViewInject(R.id.tv_client_total_payment_term)
    private TextView tv_client_total_payment_term;
    @ViewInject(R.id.et_payment_term_apply)
    private EditText et_payment_term_apply;
    @ViewInject(R.id.tv_client_max_payment_term)
    private TextView tv_client_max_payment_term;
    @ViewInject(R.id.tv_client_allow_order_count)
    private TextView tv_client_allow_order_count;
    @ViewInject(R.id.et_order_count_apply)
    private EditText et_order_count_apply;
    @ViewInject(R.id.tv_submit_title)
    private TextView tv_submit_title;
    /**
     * Reject button; it is set visible in initViews and sends examine_state "0".
     */
    @ViewInject(R.id.ll_not_pass)
    private LinearLayout ll_not_pass;
    @ViewInject(R.id.ll_submit)
    private LinearLayout ll_submit;
    /**
     * Holds both decision buttons; initDatas hides it when the reviewer only views the application
     * or the application is fully approved.
     */
    @ViewInject(R.id.ll_operate)
    private LinearLayout ll_operate;

    /**
     * Application row received from the list screen; it supplies the ids sent to the server and
     * the values the applicant asked for.
     */
    private SalesmanClientCreditInfo creditForm;
    /**
     * Server figures for the applicant and the client; this stays null until the reqeustData
     * callback sets it, and initDatas reads it only after that.
     */
    private SalesmanClientCreditInfo creditInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "creditApply" key matches the extra that ClientCreditCheckListActivity puts when a
        // row is tapped.
        creditForm = (SalesmanClientCreditInfo) getIntent().getSerializableExtra("creditApply");
        // Fields are locked and the reject button is shown before the network request starts, so
        // the screen is already read-only when data arrives.
        initViews();
        reqeustData();
    }

    @OnClick(R.id.ll_submit)
    public void ll_submitClick(View view){
        doSubmitApply("1");
    }

    @OnClick(R.id.ll_not_pass)
    public void ll_not_passClick(View view){
        doSubmitApply("0");
    }

    /**
     * Both buttons share this method; examine_state is "1" for pass and "0" for reject, with the
     * remark taken from the editable remark field.
     */
    private void doSubmitApply(String examine_state){
        // The post is made only when SingleClick.isSingle() returns true; otherwise the tap does
        // nothing.
        if (SingleClick.isSingle()){
            String check_remark = et_apply_remark.getText().toString();
            HashMap<String,String> params = new HashMap<String, String>();
            // The reviewer's identity comes from the logged-in user, while only the application id
            // comes from creditForm.
            params.put("js_cust_id",user.getJs_cust_id());
            params.put("salesman_id",user.getSalesman_id());
            params.put("salesman_real_name",user.getSalesman_real_name());
            params.put("crm_client_credit_apply_id",creditForm.getCrm_client_credit_apply_id());
            params.put("examine_state",examine_state);
            params.put("check_remark",check_remark);
            httpHelper.post(Constant.APIURL.UPDATE_CLIENT_CREDIT_APPLY, params, new SpotsCallBack<String>(mContext) {
                @Override
                public void onSuccess(Response response, String datas) {
                    showToastMsg("操作成功");
                    // RESULT_OK makes the list screen run its pager request again in
                    // onActivityResult, so the decided row is reloaded.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    private void reqeustData() {
        HashMap<String,String> params = new HashMap<String, String>();
        // The customer and salesman ids here are the applicant's, taken from creditForm; the
        // reviewer is sent separately as check_salesman_id.
        params.put("js_cust_id",creditForm.getCust_id());
        params.put("salesman_id",creditForm.getSalesman_id());
        params.put("crm_cust_client_id",creditForm.getClient_id()); //客户ID
        params.put("check_salesman_id",user.getSalesman_id());//审核人员ID
        params.put("crm_client_credit_apply_id",creditForm.getCrm_client_credit_apply_id());
        httpHelper.get(Constant.APIURL.QUERY_SALESMAN_AND_CLIENT_CREDIT_INFO, params, new SpotsCallBack<SalesmanClientCreditInfo>(mContext) {
            @Override
            public void onSuccess(Response response, SalesmanClientCreditInfo data) {
                creditInfo = data;
                initDatas();
            }
        });
    }

    private void initDatas() {
        // Names and applied values come from creditForm, while every total, count and limit comes
        // from the fetched creditInfo.
        tv_sales_name.setText("申请人员："+creditForm.getSalesman_real_name());
        tv_dept_name.setText("申请部门："+creditForm.getDept_name());
        tv_sales_total_credit.setText("总额度："+creditInfo.getSales_total_credit()+"元");
        tv_sales_allow_credit.setText("可用额度："+creditInfo.getSales_allow_credit()+"元");
        tv_sales_get_money_count.setText("应收订单："+creditInfo.getSales_get_money_count()+"张");
        tv_sales_get_money_pirce.setText("应收总额："+creditInfo.getSales_get_money_price()+"元");
        tv_sales_over_date_count.setText("超期订单："+creditInfo.getSales_over_date_count()+"张");
        tv_sales_over_date_money.setText("超期金额："+creditInfo.getSales_over_date_money()+"元");
        tv_client_get_money_count.setText("应收订单："+creditInfo.getClient_get_money_count()+"张");
        tv_client_get_money_pirce.setText("应收总额："+creditInfo.getClient_get_money_price()+"元");
        tv_client_over_date_count.setText("超期订单："+creditInfo.getClient_over_date_count()+"张");
        tv_client_over_date_money.setText("超期金额："+creditInfo.getClient_over_date_money()+"元");
        tv_client_name.setText("申请客户："+creditForm.getClient_name());
        tv_client_total_credit.setText("客户额度："+creditInfo.getLine_of_credit()+"元");
        tv_client_allow_credit.setText("可用额度："+creditInfo.getClient_allow_credit_money()+"元");
        tv_client_allow_order_count.setText("订单限量："+creditInfo.getAllow_order_count()+"张");
        tv_client_max_payment_term.setText("订单最长超期："+creditInfo.getClient_max_dis_day()+"天");
        tv_client_total_payment_term.setText("客户账期："+creditInfo.getPayment_term()+"天");
        tv_apply_remark.setVisibility(View.VISIBLE);
        // The applied amount, dates, term and order count are shown as the applicant submitted
        // them, inside the disabled fields.
        et_credit_apply.setText(creditForm.getLine_of_credit_temp());
        tv_credit_start_time.setText(creditForm.getCredit_temp_start_date());
        tv_credit_end_time.setText(creditForm.getCredit_temp_end_date());
        tv_apply_remark.setText(creditForm.getApply_remark());
        et_payment_term_apply.setText(creditForm.getPayment_term_temp());
        et_order_count_apply.setText(creditForm.getAllow_order_count_temp());
        // The overdue figures must parse as numbers, or parseInt and parseDouble throw. Any value
        // above zero turns red: for example "2" orders or "15.5" money are highlighted, while "0"
        // or "0.00" keep the default colour.
        if (Integer.parseInt(creditInfo.getClient_over_date_count())>0) {
            tv_client_over_date_count.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        if (Double.parseDouble(creditInfo.getClient_over_date_money())>0) {
            tv_client_over_date_money.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        if (Integer.parseInt(creditInfo.getSales_over_date_count())>0) {
            tv_sales_over_date_count.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        if (Double.parseDouble(creditInfo.getSales_over_date_money())>0) {
            tv_sales_over_date_money.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        et_apply_remark.setHint("输入审核备注");
        // When the server reports "1", the decision buttons are hidden and the title is changed to
        // the view-only title.
        if ("1".equals(creditInfo.getIs_only_salesman())){ //是否为当前审核信息录入者
            ll_operate.setVisibility(View.GONE);
            mTopBar.setTitelText("查看临时账期账额申请");
        }else {
            ll_operate.setVisibility(View.VISIBLE);
        }
        // State codes are mapped to labels. State "1" also fetches the manager's review log, and
        // state "4" hides the buttons. States "0", "2" and "3" leave the buttons as the previous
        // check set them, and an unknown code gives an empty label.
        String apply_state = creditForm.getApply_state();
        String apply_state_string = "";
        if ("0".equals(apply_state)) {
            apply_state_string = "经理待审核";
        } else if ("1".equals(apply_state)) {
            apply_state_string="总监待审核";
            requestCheckLog("0");
        }else if ("2".equals(apply_state)) {
            apply_state_string="经理审核不通过";
        }
        else if ("3".equals(apply_state)) {
            apply_state_string="总监审核不通过";
        }else if ("4".equals(apply_state)) {
            apply_state_string="总监审核通过";
            ll_operate.setVisibility(View.GONE);
            mTopBar.setTitelText("查看临时账期账额申请");
        }

        tv_apply_state.setText("审核状态："+apply_state_string);
    }

    /**
     * Loads one review log entry for this application, selected by salesman_type. On success it
     * shows the three hidden log lines, filled with the manager's name, the review time and the
     * remark.
     */
    private void requestCheckLog(String salesman_type) {
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("js_cust_id",creditForm.getCust_id());
        params.put("crm_client_credit_apply_id",creditForm.getCrm_client_credit_apply_id());
        params.put("salesman_type",salesman_type);
        httpHelper.post(Constant.APIURL.QUERY_CREDIT_CHECK_LOG, params, new SpotsCallBack<ClientCreditCheckLog>(mContext) {
            @Override
            public void onSuccess(Response response, ClientCreditCheckLog datas) {
                tv_apply_check_name.setVisibility(View.VISIBLE);
                tv_apply_check_time.setVisibility(View.VISIBLE);
                tv_apply_check_remark.setVisibility(View.VISIBLE);
                tv_apply_check_name.setText("经理初审人员:"+datas.getSalesman_real_name());
                tv_apply_check_time.setText("经理审核时间："+datas.getCreate_time());
                tv_apply_check_remark.setText("经理审核备注："+StringUtil.nvl(datas.getCheck_remark()));
            }
        });
    }

    /**
     * The three applied-value fields are disabled so the review cannot change them, and the submit
     * title is set to the pass label.
     */
    private void initViews() {
        et_payment_term_apply.setEnabled(false);
        et_credit_apply.setEnabled(false);
        et_order_count_apply.setEnabled(false);
        ll_not_pass.setVisibility(View.VISIBLE);
        tv_apply_state.setVisibility(View.VISIBLE);
        tv_submit_title.setText("通过");
    }

    /**
     * The only button handled is the top bar's left button, which initTopBar registers with this
     * listener; it closes the screen without setting a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 标题左侧按钮
            case R.id.btn_topbar_let:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_client_credit_apply;
    }

    /**
     * This method reads the "creditApply" extra itself, so it does not depend on whether onCreate
     * has already set creditForm. It sets the top bar title to the state label. initDatas may
     * later replace that title with the view-only title. State "1" requests the check log here as
     * well as in initDatas.
     */
    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        creditForm = (SalesmanClientCreditInfo) getIntent().getSerializableExtra("creditApply");
        SalesmanClientCreditInfo creditApplyCheck = (SalesmanClientCreditInfo) getIntent().getSerializableExtra("creditApply");
        String apply_state = creditApplyCheck.getApply_state();
        String apply_state_string = "";
        if ("0".equals(apply_state)) {
            apply_state_string = "经理待审核";
        } else if ("1".equals(apply_state)) {
            apply_state_string="总监待审核";
            requestCheckLog("0");
        }else if ("2".equals(apply_state)) {
            apply_state_string="经理审核不通过";
        }
        else if ("3".equals(apply_state)) {
            apply_state_string="总监审核不通过";
        }else if ("4".equals(apply_state)) {
            apply_state_string="总监审核通过";
        }
        mTopBar.setTitelText(apply_state_string);
    }

}
