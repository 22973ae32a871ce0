/*
 * Shows one return application from the MarketOrder passed in the intent, with the order's goods,
 * and lets the user submit or reject the return. onCreate finds the views, then initData fills
 * them from the order. initData also starts a background task for the goods and asks the server
 * whether the outbound order has shipped. onTask and onAfterTask load the goods into the list and
 * into goodsList, and printOrder needs that list before it opens the print screen. The check panel
 * and buttons are made visible only when the shipped query succeeds, and a successful submit or
 * reject returns RESULT_OK and closes the screen.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.MarketOrderGoodsAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.ListViewUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.http.SimpleCallback;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.SingleClick;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class ReturnOrdersApplyDetailActivity extends EBaseActivity implements
        View.OnClickListener {
    @ViewInject(R.id.txt_remark_title)
    private TextView txt_remark_title;
    private TextView tv_order_detail_client_name;
    private TextView tv_order_state;
    private TextView tv_order_detail_client_address;
    private TextView tv_order_detail_code;
    private TextView tv_order_create_name;
    private TextView tv_totalPrice;
    private TextView tv_order_remark;
    private TextView tv_order_salesman_name;
    private TextView tv_order_buy_name;
    private TextView tv_order_buy_telephone;
    private TextView tv_order_state_admin;
    private TextView tv_order_create_time;
    private TextView tv_order_pay_type_name;
    private TextView tv_storage_name;
    private ListView lv_order_detail_goodslist;
    /**
     * Read once in initData from the "order" extra and used without null checks by every handler
     * and request, so the extra is required.
     */
    private MarketOrder order;
    /**
     * Stays null until onAfterTask gets a success code, and printOrder refuses to print while it
     * is null or empty.
     */
    private List<MarketOrderGoods> goodsList;
    @ViewInject(R.id.ll_return_order_check)
    private LinearLayout ll_return_order_check;
    @ViewInject(R.id.btn_check_no_pass)
    private Button btn_check_no_pass;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initData, because initData writes into the views that
        // initViews looks up.
        initViews();
        initData();
    }

    @OnClick(R.id.btn_submit)
    public void btn_submitClick(View v) {
        // The request goes out only when SingleClick.isSingle() allows it; otherwise the click
        // does nothing.
        if (SingleClick.isSingle()) {
            HashMap<String, String> map = new HashMap<>();
            // The application is identified by its return_goods_money_apply_id, and the acting
            // staff's id and name come from the logged-in user.
            map.put("return_goods_money_apply_id", order.getReturn_goods_money_apply_id());
            map.put("created_staff_id", user.getSalesman_id());
            map.put("created_staff_name", user.getSalesman_real_name());
            httpHelper.post(Constant.APIURL.ADD_SUBMIT_RETURN_GOODS, map, new SpotsCallBack<String>(mContext) {
                @Override
                public void onSuccess(Response response, String datas) {
                    // RESULT_OK tells an activity that started this screen for a result that the
                    // application was acted on.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @OnClick(R.id.btn_check_no_pass)
    public void btn_check_no_passClick(View v) {
        if (SingleClick.isSingle()) {
            HashMap<String, String> map = new HashMap<>();
            // Unlike submit, the reject request carries no staff fields, only the application id
            // and the state value.
            map.put("return_goods_money_apply_id", order.getReturn_goods_money_apply_id());
            map.put("apply_state", "2");//不退货的传入2
            httpHelper.post(Constant.APIURL.UPDATE_NO_PASS_RETURN_GOODS_CHECK, map, new SpotsCallBack<String>(mContext) {
                @Override
                public void onSuccess(Response response, String datas) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    private void initViews() {
        tv_order_detail_client_name = findTextViewById(R.id.tv_order_detail_client_name);
        tv_order_state = findTextViewById(R.id.tv_order_state);
        tv_order_detail_client_address = findTextViewById(R.id.tv_order_detail_client_address);
        tv_order_detail_code = findTextViewById(R.id.tv_order_detail_code);
        tv_order_create_name = findTextViewById(R.id.tv_order_create_name);
        tv_totalPrice = findTextViewById(R.id.tv_totalPrice);
        tv_order_remark = findTextViewById(R.id.tv_order_remark);
        tv_order_salesman_name = findTextViewById(R.id.tv_order_salesman_name);
        lv_order_detail_goodslist = findListViewById(R.id.lv_order_detail_goodslist);
        tv_order_buy_name = findTextViewById(R.id.tv_order_buy_name);
        tv_order_buy_telephone = findTextViewById(R.id.tv_order_buy_telephone);
        tv_order_state_admin = findTextViewById(R.id.tv_order_state_admin);
        tv_order_create_time = findTextViewById(R.id.tv_order_create_time);
        tv_order_pay_type_name = findTextViewById(R.id.tv_order_pay_type_name);
        tv_storage_name = findTextViewById(R.id.tv_storage_name);
    }

    private void initData() {
        txt_remark_title.setText("退货说明");
        order = (MarketOrder)getIntent().getSerializableExtra("order");
        tv_order_detail_client_name.setText("往来单位：" + order.getOther_cust_name());
        // The address parts are joined with no separator, and by Java string concatenation a null
        // part appears as the text "null".
        tv_order_detail_client_address.setText("收货地址："
                + order.getBuy_province() + order.getBuy_city()
                + order.getBuy_area() + order.getBuy_address());
        tv_order_detail_code.setText("订单编号：" + order.getMarket_order_code());
        tv_storage_name.setText("出库仓库：" + order.getStorage_name());
        // The total price is shown as the raw string, with no label.
        tv_totalPrice.setText(order.getTotal_price());
        tv_order_remark.setText(StringUtil.nvl(order.getRemark()));
        tv_order_state.setText("订单前台状态：" + getOrderState());
        // An order_type of "1" shows the customer as the creator; any other value, including null,
        // shows the staff member who created it.
        if ("1".equals(order.getOrder_type())) {
            tv_order_create_name.setText("创建人：【客户】"
                    + order.getOther_cust_name());
        } else {
            tv_order_create_name.setText("创建人：" + order.getCreated_staff_name());
        }
        tv_order_salesman_name.setText("关联业务员："
                + StringUtil.nvl(order.getSales_name()));
        tv_order_buy_name.setText("收货人姓名："
                + StringUtil.nvl(order.getBuy_name()));
        tv_order_buy_telephone.setText("收货人联系方式：" + getTelephone());
        tv_order_state_admin.setText("订单后台状态：" + getOrderStateAdmin());

        // The payment method is written only when it is non-empty; otherwise the view keeps
        // whatever text the layout gave it.
        if (!TextUtils.isEmpty(order.getMode_of_payment_name())) {
            tv_order_pay_type_name.setText("支付方式："
                    + order.getMode_of_payment_name());
        }
        tv_order_create_time.setText("下单时间：" + order.getCreated_time());

        EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
        // The market order id becomes params[0] in onTask, which loads the goods rows for this
        // order.
        task.execute(order.getMarket_order_id());
        //查询出库单是否已发货
        requestOutOrder();
    }

    private void requestOutOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("market_order_id", order.getMarket_order_id());
        httpHelper.get(Constant.APIURL.QUERY_OUT_ORDER_IS_SENDED, map, new SimpleCallback<String>(mContext) {
            @Override
            public void onSuccess(Response response, String datas) {
                // Any successful reply shows the panel and the submit button, but the reject
                // button appears only when the reply is exactly "1". A failed query leaves all
                // three as the layout set them.
                ll_return_order_check.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                if ("1".equals(datas)) {
                    btn_check_no_pass.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A non-empty buy_phone wins over buy_mobile; for example, an empty phone and a set mobile
     * give the mobile, and both empty give "".
     */
    private String getTelephone() {
        if (!TextUtils.isEmpty(order.getBuy_phone())) {
            return order.getBuy_phone();
        }
        if (!TextUtils.isEmpty(order.getBuy_mobile())) {
            return order.getBuy_mobile();
        }
        return "";
    }

    private String getOrderStateAdmin() {
        String order_state_admin = order.getOrder_state_admin();

        // Codes "1" to "17" each map to a label, and any other value gives "". A null state also
        // gives "", because equals is called on the literal.
        return "1".equals(order_state_admin) ? "订单等待受理" : "2".equals(order_state_admin) ? "订单受理通过"
                : "3".equals(order_state_admin) ? "订单受理不通过" : "4".equals(order_state_admin) ? "订单审核通过"
                : "5".equals(order_state_admin) ? "订单审核不通过"
                : "6".equals(order_state_admin) ? "财务审核通过" : "7".equals(order_state_admin) ? "财务审核不通过"
                : "8".equals(order_state_admin) ? "订单已撤销" : "9".equals(order_state_admin) ? "订单部分受理"
                : "10".equals(order_state_admin) ? "订单部分审核通过"
                : "11".equals(order_state_admin) ? "财务部分审核通过"
                : "12".equals(order_state_admin) ? "出库部分受理通过"
                : "13".equals(order_state_admin) ? "订单部分受理不通过"
                : "14".equals(order_state_admin) ? "订单部分审核不通过"
                : "15".equals(order_state_admin) ? "财务部分审核不通过"
                : "16".equals(order_state_admin) ? "订单部分受理"
                : "17".equals(order_state_admin) ? "订单部分受理"
                : "";
    }

    /**
     * 获取订单状态
     */
    private String getOrderState() {
        // '0'等待买家付款 ,'1'等待卖家发货 '2'卖家已发货 '3'交易成功'4'交易关闭'5'买家申请退款
        // '6'卖家退款处理'7'退款成功'8''卖家后台提交退货'
        String order_state = order.getOrder_state();

        // Codes "0" to "8" map to labels, and any other value, including null, gives "".
        return "0".equals(order_state) ? "等待买家付款" : "1".equals(order_state) ? "等待卖家发货"
                : "2".equals(order_state) ? "卖家已发货" : "3".equals(order_state) ? "交易成功"
                : "4".equals(order_state) ? "交易关闭" : "5".equals(order_state) ? "买家申请退款"
                : "6".equals(order_state) ? "卖家退款处理" : "7".equals(order_state) ? "退款成功"
                : "8".equals(order_state) ? "卖家后台提交退货" : "";
    }

    @Override
    public int setLayout() {
        return R.layout.activity_market_order_detail;
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) this.findViewById(R.id.topbar_market_order_detail);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(true);
        // The right button is the print button and is handled in onClick together with the left
        // back button.
        mTopBar.setRightButtonBackground(R.drawable.banprint);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setRightButtonOnClickListener(this);
        mTopBar.setTitelText("退货详情");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topbar_let:
                finish();
                break;
            case R.id.btn_topbar_right:// 打印
                printOrder();
                break;
        }
    }

    /**
     * 打印
     */
    private void printOrder() {
        // Printing needs the goods loaded by onAfterTask, so a tap before the load finishes, or
        // after a failed load, only shows a message.
        if (goodsList == null || goodsList.size() == 0) {
            showToastMsg("该订单商品不存在，无法打印");
            return;
        }
        Intent intent = new Intent(this, PrintOrderActivity.class);
        intent.putExtra("order", order);
        // The order is passed as a Serializable extra, but the goods are passed as a JSON string
        // built from goodsList.
        intent.putExtra("goodsJson", JSONUtil.toJson(goodsList));
        startActivity(intent);
    }

    @Override
    public Object onTask(Context context, int taskID, Object... params)
            throws Exception {
        // params[0] is the market order id from initData, and it is trimmed before being sent as
        // order_id.
        final String order_id = ((String) params[0]).trim();
        Result res = new Result();
        // 订单商品项
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("order_id", order_id);
        res = httpClient.post(Constant.APIURL.ORDERQUEY_NOACCEPT_GOODS, map, Result.class);
        return res;
    }

    @Override
    public void onAfterTask(Context context, int taskID, Object res) {

        if (res != null) {
            Result result = (Result) res;
            // Only the code "000000" counts as success. A null result or any other code leaves
            // goodsList null and the list empty.
            if (result.getCode().equals("000000")) {
                goodsList = result
                        .getResult(new TypeToken<List<MarketOrderGoods>>() {
                        });
                MarketOrderGoodsAdapter goodsAdapter = new MarketOrderGoodsAdapter(
                        this, goodsList);
                lv_order_detail_goodslist.setAdapter(goodsAdapter);
                // This runs after the adapter is set, so the helper works on the rows just loaded.
                ListViewUtil.setListViewHeightBasedOnChildren(lv_order_detail_goodslist);

            }
        }
    }
}
