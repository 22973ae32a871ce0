/*
 * Shows a salesman's and a client's credit figures and lets the salesman apply for a temporary
 * credit line, payment term and receivable-order limit for that client. On creation it reads the
 * client, an optional order id, an order price and a credit error message from the intent, fills
 * default dates, then fires two independent GET requests. One request loads credit figures into
 * creditInfo and renders them; the other prefills any earlier application for the order. Once the
 * figures arrive, the error message is parsed into codes that prefill suggested values and mark
 * those fields as required. Submitting validates the inputs, packs them into one JSON object and
 * posts it, closing the screen on success.
 */
package com.syvivex.kuaixiao.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.SalesmanClientCreditInfo;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DateUtil;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.SingleClick;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class ClientCreditApplyActivity extends EBaseActivity implements View.OnClickListener {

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
    @ViewInject(R.id.tv_client_total_payment_term )
    private TextView tv_client_total_payment_term;
    @ViewInject(R.id.tv_client_allow_credit)
    private TextView tv_client_allow_credit;
    @ViewInject(R.id.tv_client_allow_order_count)
    private TextView tv_client_allow_order_count;
    @ViewInject(R.id.tv_client_max_payment_term)
    private TextView tv_client_max_payment_term;
    @ViewInject(R.id.tv_credit_start_time)
    private TextView tv_credit_start_time;
    @ViewInject(R.id.tv_credit_end_time)
    private TextView tv_credit_end_time;
    @ViewInject(R.id.et_credit_apply)
    private EditText et_credit_apply;
    @ViewInject(R.id.et_payment_term_apply)
    private EditText et_payment_term_apply;
    @ViewInject(R.id.et_order_count_apply)
    private EditText et_order_count_apply;
    @ViewInject(R.id.et_apply_remark)
    private EditText et_apply_remark;
    @ViewInject(R.id.tv_note)
    private TextView tv_note;
    @ViewInject(R.id.ll_submit)
    private LinearLayout ll_submit;
    @ViewInject(R.id.tv_apply_remark)
    private TextView tv_apply_remark;
    /**
     * Calendar shared by the date dialog; it is reset to the current time each time a dialog
     * opens.
     */
    private Calendar ca;
    /**
     * Null until the credit-info request succeeds; every method that reads it runs from that
     * request's success callback.
     */
    private SalesmanClientCreditInfo creditInfo;
    /**
     * Replaced in onCreate by the "client" intent extra, so this empty instance is only the value
     * before that.
     */
    private CustClient client = new CustClient();
    private String market_order_id = ""; // 订单详情监测跳转的订单ID
    private String creditErrorMsg = ""; // 订单详情监测欠款自动跳转错误信息
    /**
     * Set by changeCrediteTextView when the error message carries code 1, 2 or 3 respectively;
     * each flag makes the matching input required in doSubmitApply.
     */
    private boolean isCreditSureInput = false;
    private boolean isPayTermSureInput = false;
    private boolean isAllowOrderCountSureInput = false;
    /**
     * Sent as order_price in the credit-info query.
     */
    private String order_pirce = ""; // 当前订单金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        client = (CustClient) getIntent().getSerializableExtra("client");
        market_order_id = getIntent().getStringExtra("market_order_id");
        order_pirce = getIntent().getStringExtra("order_pirce");
        // An absent extra gives null; replacing it with "0" keeps the query parameter numeric.
        if(TextUtils.isEmpty(order_pirce)) order_pirce = "0";
        creditErrorMsg = getIntent().getStringExtra("creditErrorMsg");
        // Dates are filled before the requests start, so an earlier application loaded by
        // initApplyInfo can replace them.
        initViews();
        // The two requests run independently; where both write the same input, whichever callback
        // runs later leaves its text.
        reqeustData();
        initApplyInfo();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_client_credit_apply;
    }

    /**
     * 获取业务员和客户的信用信息
     */
    private void reqeustData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("js_cust_id", user.getJs_cust_id());
        params.put("salesman_id", user.getSalesman_id());
        params.put("crm_cust_client_id", client.getcrm_cust_client_id());
        params.put("order_price", order_pirce);
        // SpotsCallBack parses the response into SalesmanClientCreditInfo; only the success path
        // is handled here.
        httpHelper.get(Constant.APIURL.QUERY_SALESMAN_AND_CLIENT_CREDIT_INFO, params, new SpotsCallBack<SalesmanClientCreditInfo>(mContext) {
            @Override
            public void onSuccess(Response response, SalesmanClientCreditInfo data) {
                // Must be stored before initDatas, which reads every figure from creditInfo and
                // then applies the error codes.
                creditInfo = data;
                initDatas();
            }
        });
    }

    /**
     * 查询已有的申请信息
     */
    private void initApplyInfo() {
        // Only an entry that carries market_order_id can have an earlier application to load;
        // otherwise no request is made.
        if (!TextUtils.isEmpty(market_order_id)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("js_cust_id", user.getJs_cust_id());
            params.put("salesman_id", user.getSalesman_id());
            params.put("market_order_id", market_order_id);
            httpHelper.get(Constant.APIURL.QUERY_CLIENT_CREDIT_APPLY_INFO, params, new SpotsCallBack<SalesmanClientCreditInfo>(mContext) {
                @Override
                public void onSuccess(Response response, SalesmanClientCreditInfo datas) {
                    // Nothing is prefilled when the server returns no saved application.
                    if (datas != null) {
                        showApplyInfo(datas);
                    }
                }
            });
        }
    }

    /**
     * 已有的不为空，则显示已经填写的信息
     */
    protected void showApplyInfo(SalesmanClientCreditInfo data) {
        String line_of_credit_temp = data.getLine_of_credit_temp();
        String credit_temp_start_date = data.getCredit_temp_start_date();
        String credit_temp_end_date = data.getCredit_temp_end_date();
        String payment_term_temp = data.getPayment_term_temp();
        String payment_term_temp_start_date = data.getPayment_term_temp_start_date();
        String payment_term_temp_end_date = data.getPayment_term_temp_end_date();
        String allow_order_count_temp = data.getAllow_order_count_temp();
        String allow_order_count_temp_start_date = data.getAllow_order_count_temp_start_date();
        String allow_order_count_temp_end_date = data.getAllow_order_count_temp_end_date();
        String apply_remark = data.getApply_remark();

        // Each input is overwritten only when the saved value is non-empty, so defaults stay
        // otherwise. Only the credit dates are applied to the two shared date views; the
        // payment-term and order-count dates are read but not shown.
        if (!TextUtils.isEmpty(line_of_credit_temp)) et_credit_apply.setText(line_of_credit_temp);
        if (!TextUtils.isEmpty(credit_temp_start_date))
            tv_credit_start_time.setText(credit_temp_start_date);
        if (!TextUtils.isEmpty(credit_temp_end_date))
            tv_credit_end_time.setText(credit_temp_end_date);
        if (!TextUtils.isEmpty(payment_term_temp))
            et_payment_term_apply.setText(payment_term_temp);
        if (!TextUtils.isEmpty(allow_order_count_temp)) {
            et_order_count_apply.setText(allow_order_count_temp);
        }
        if (!TextUtils.isEmpty(apply_remark)) {
            et_apply_remark.setText(apply_remark);
        }

    }

    /**
     * Parses creditErrorMsg, shows it as a note and turns its codes into prefilled values. The
     * message is a list of items joined by &, each starting with a code before a colon; for
     * "1:x&3:y" the note reads "提示：1:x3:y" and the codes are 1 and 3. Nothing happens when the
     * message is empty or null.
     */
    private void updateCheck() {
        if (!TextUtils.isEmpty(creditErrorMsg)) {
            String result = new String(creditErrorMsg).replaceAll("&", "");
            tv_note.setText("提示：" + result);
            tv_note.setVisibility(View.VISIBLE);
            List<String> resources = new ArrayList<>();
            // Splits the raw message rather than the display copy, because the & separators were
            // removed from the latter.
            String[] project = creditErrorMsg.split("&");
            String[] temp;
            if (project.length > 0) {
                for (int i = 0; i < project.length; i++) {
                    // Only the part before the first colon is kept; an item without a colon is
                    // kept whole as its code.
                    temp = project[i].split(":");
                    if (temp.length > 0) {
                        resources.add(temp[0]);
                    }
                }
            }
            changeCrediteTextView(resources);
        }

    }

    /**
     * Code 1 prefills the credit, 2 the payment term and 3 the order count; any other code is
     * ignored. Each matched code also sets the flag that makes its input required at submit.
     */
    private void changeCrediteTextView(List<String> resources) {
        if (resources.contains("1")) {
            isCreditSureInput = true;
            String line_of_credit = creditInfo.getLine_of_credit();
            if (TextUtils.isEmpty(line_of_credit)) line_of_credit = "0";
            String line_of_credit2 = creditInfo.getClient_allow_credit_money();
            if (TextUtils.isEmpty(line_of_credit2)) line_of_credit2 = "0";
            // The suggested credit is the client's total line minus the client's available credit.
            // For example, 5000 - 1200 gives "3800.00" after rounding to 2 places. An empty total
            // or available credit counts as 0.
            Double defualtValue = Double.parseDouble(line_of_credit) - Double.parseDouble(line_of_credit2);
            et_credit_apply.setText(NumberUtil.RoundNum(defualtValue + "", 2));
        }
        if (resources.contains("2")) {
            isPayTermSureInput = true;
            String payment_term = creditInfo.getPayment_term();
            String payment_term_max = creditInfo.getClient_max_dis_day();
            if (TextUtils.isEmpty(payment_term)) payment_term = "0";
            if (TextUtils.isEmpty(payment_term_max)) payment_term_max = "0";
            // The suggested term is the current term plus the longest overdue days. For example,
            // 30 + 12 gives 42. An empty term or overdue value counts as 0.
            Integer defualtValue = Integer.parseInt(payment_term) + Integer.parseInt(payment_term_max);
            et_payment_term_apply.setText(defualtValue + "");
        }
        if (resources.contains("3")) {
            isAllowOrderCountSureInput = true;
            // Suggests one more than the client's current receivable order count, so 4 gives 5.
            Integer defualt = Integer.parseInt(creditInfo.getClient_get_money_count()) + 1;
            et_order_count_apply.setText(defualt + "");
        }

    }

    @OnClick(R.id.ll_submit)
    public void ll_submitClick(View view){
        doSubmitApply();
    }

    @OnClick(R.id.rl_credit_start_time)
    public void rl_credit_start_timeClick(View view){
        showDateDialog(tv_credit_start_time);
    }
    @OnClick(R.id.rl_credit_end_time)
    public void rl_credit_end_timeClick(View view){
        showDateDialog(tv_credit_end_time);
    }

    /**
     * Checks run in order and stop at the first failure: all three inputs empty first, then any
     * input required by an error code but left empty, checking order count, then credit, then
     * term.
     */
    private void doSubmitApply() {
        // Proceeds only when SingleClick.isSingle() returns true; otherwise the tap does nothing.
        if (SingleClick.isSingle()) {
            String line_of_credit_temp = et_credit_apply.getText().toString().trim();
            String payment_term_temp = et_payment_term_apply.getText().toString().trim();
            String order_count_temp = et_order_count_apply.getText().toString().trim();
            if (TextUtils.isEmpty(line_of_credit_temp) && TextUtils.isEmpty(payment_term_temp) && TextUtils.isEmpty(order_count_temp)) {
                showToastMsg("账额，账期不能同时为空");
            } else if (isAllowOrderCountSureInput && TextUtils.isEmpty(order_count_temp)) {
                showToastMsg("临时应收订单最大数不能为空");
            } else if (isCreditSureInput && TextUtils.isEmpty(line_of_credit_temp)) {
                showToastMsg("临时信用额度不能为空");
            } else if (isPayTermSureInput && TextUtils.isEmpty(payment_term_temp)) {
                showToastMsg("临时账期不能为空");
            } else {
                SalesmanClientCreditInfo info = new SalesmanClientCreditInfo();
                info.setCust_id(user.getJs_cust_id());
                info.setClient_id(client.getcrm_cust_client_id());
                info.setClient_name(client.getcrm_cust_client_name());
                info.setSalesman_id(user.getSalesman_id());
                info.setSalesman_real_name(user.getSalesman_real_name());
                info.setDept_id(user.getDept_id());
                info.setDept_name(user.getDept_name());
                // The order id is attached only when the screen was opened for an order.
                if (!TextUtils.isEmpty(market_order_id)) info.setMarket_order_id(market_order_id);
                // Each temporary value is sent only when filled, and all three reuse the same
                // start and end dates from the two date views.
                if (!TextUtils.isEmpty(line_of_credit_temp)) {
                    info.setLine_of_credit_temp(line_of_credit_temp);
                    info.setCredit_temp_start_date(tv_credit_start_time.getText().toString());
                    info.setCredit_temp_end_date(tv_credit_end_time.getText().toString());
                }
                if (!TextUtils.isEmpty(payment_term_temp)) {
                    info.setPayment_term_temp(payment_term_temp);
                    info.setPayment_term_temp_start_date(tv_credit_start_time.getText().toString());
                    info.setPayment_term_temp_end_date(tv_credit_end_time.getText().toString());
                }
                if (!TextUtils.isEmpty(order_count_temp)) {
                    info.setAllow_order_count_temp(order_count_temp);
                    info.setAllow_order_count_temp_start_date(tv_credit_start_time.getText().toString());
                    info.setAllow_order_count_temp_end_date(tv_credit_end_time.getText().toString());
                }
                info.setApply_remark(et_apply_remark.getText().toString().trim());
                // The whole application travels as one JSON string under clientCreditApplyJson in
                // a POST.
                String json = JSONUtil.toJson(info);
                HashMap<String, String> params = new HashMap<>();
                params.put("clientCreditApplyJson", json);
                httpHelper.post(Constant.APIURL.ADD_CLIENT_CREDIT_APPLY, params, new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onSuccess(Response response, String datas) {
                        // Finishing happens only in the success callback, so the screen stays open
                        // unless the post succeeds.
                        showToastMsg("申请成功");
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Opens a date picker preset to today and writes the chosen date as yyyy-MM-dd into the given
     * view. The picker starts from the current date, not from the date the view already shows.
     */
    private void showDateDialog(final TextView washoutDateTextView) {

        ca = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored as is.
                ca.set(Calendar.YEAR, year);
                ca.set(Calendar.MONTH, monthOfYear);
                ca.set(Calendar.DATE, dayOfMonth);

                String format = "yyyy-MM-dd";
                washoutDateTextView.setText(DateFormat.format(format, ca));
            }
        }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH),
                ca.get(Calendar.DATE)).show();
    }

    /**
     * Renders the salesman's and the client's figures as labelled text with units (元 for money, 张
     * for orders, 天 for days). It marks overdue counts and amounts above zero in red, then applies
     * the error codes.
     */
    private void initDatas() {
        tv_sales_name.setText("申请人员：" + user.getSalesman_real_name());
        tv_dept_name.setText("申请部门：" + user.getDept_name());
        tv_sales_total_credit.setText("总额度：" + creditInfo.getSales_total_credit() + "元");
        tv_sales_allow_credit.setText("可用额度：" + creditInfo.getSales_allow_credit() + "元");
        tv_sales_get_money_count.setText("应收订单：" + creditInfo.getSales_get_money_count() + "张");
        tv_sales_get_money_pirce.setText("应收总额：" + creditInfo.getSales_get_money_price() + "元");
        tv_sales_over_date_count.setText("超期订单：" + creditInfo.getSales_over_date_count() + "张");
        tv_sales_over_date_money.setText("超期金额：" + creditInfo.getSales_over_date_money() + "元");

        tv_client_get_money_count.setText("应收订单：" + creditInfo.getClient_get_money_count() + "张");
        tv_client_get_money_pirce.setText("应收总额：" + creditInfo.getClient_get_money_price() + "元");
        tv_client_over_date_count.setText("超期订单：" + creditInfo.getClient_over_date_count() + "张");
        tv_client_over_date_money.setText("超期金额：" + creditInfo.getClient_over_date_money() + "元");

        tv_client_name.setText("申请客户：" + client.getcrm_cust_client_name());
        tv_client_total_credit.setText("客户总额：" + creditInfo.getLine_of_credit());
        tv_client_total_payment_term.setText("客户账期：" + creditInfo.getPayment_term() + "天");
        tv_client_allow_credit.setText("可用额度：" + creditInfo.getClient_allow_credit_money() + "元");
        tv_client_allow_order_count.setText("订单限量：" + creditInfo.getAllow_order_count() + "张");
        tv_client_max_payment_term.setText("订单最长超期：" + creditInfo.getClient_max_dis_day() + "天");
        tv_apply_remark.setText(creditInfo.getApply_remark());

        // The server strings are parsed as numbers; a count of 0 keeps the default color, while 1
        // or more turns red.
        if (Integer.parseInt(creditInfo.getClient_over_date_count()) > 0) {
            tv_client_over_date_count.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        if (Double.parseDouble(creditInfo.getClient_over_date_money()) > 0) {
            tv_client_over_date_money.setTextColor(mContext.getResources().getColor(R.color.red));
        }

        if (Integer.parseInt(creditInfo.getSales_over_date_count()) > 0) {
            tv_sales_over_date_count.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        if (Double.parseDouble(creditInfo.getSales_over_date_money()) > 0) {
            tv_sales_over_date_money.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        // Runs last because the suggested values it writes are computed from creditInfo.
        updateCheck();
    }

    /**
     * Default date range before any pick: the start comes from DateUtil.getCurDate() and the end
     * from DateUtil.getAfterDate(3).
     */
    private void initViews() {
        tv_credit_start_time.setText(DateUtil.getCurDate());
        tv_credit_end_time.setText(DateUtil.getAfterDate(3));
    }

    @Override
    public void onClick(View v) {
        // Only the top bar's left button is handled, because initTopBar registers this activity as
        // its listener; the button closes the screen.
        switch (v.getId()) {
            case R.id.btn_topbar_let:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void initTopBar() {
        // Shows only the left button, wires it to onClick and sets the screen title.
        mTopBar = (TopBar) findViewById(R.id.topbar);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setTitelText("临时账额账期申请");
    }


}
