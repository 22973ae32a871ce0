/*
 * Shows the return-money application for one order, starting from a ShopOrder in the intent. The
 * order code and payment flag are shown at once; the application is then fetched by the order id,
 * and only when it arrives are the amount, reason and status shown and the customer's receiving
 * address requested, since that request needs the application's customer id. The submit method
 * posts against the fetched application and finishes with RESULT_OK on success.
 */
package com.syvivex.shop;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.shop.bean.CustReceiveGoods;
import com.syvivex.shop.bean.ReturnGoodsMoneyApply;
import com.syvivex.shop.bean.ShopOrder;
import com.syvivex.shop.http.SimpleCallback;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class ReurnGoodsDetailActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;
    @ViewInject(R.id.tv_order_code)
    private TextView tv_order_code;
    @ViewInject(R.id.tv_order_pay_type_name)
    private TextView tv_order_pay_type_name;
    @ViewInject(R.id.tv_return_money)
    private TextView tv_return_money;
    @ViewInject(R.id.tv_return_reason)
    private TextView tv_return_reason;
    @ViewInject(R.id.tv_order_progress)
    private TextView tv_order_progress;
    @ViewInject(R.id.btn_check_no_pass)
    private Button btn_check_no_pass;

    @ViewInject(R.id.ll_return_address)
    private LinearLayout ll_return_address;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_link_man_name)
    private TextView tv_link_man_name;
    @ViewInject(R.id.tv_telephone)
    private TextView tv_telephone;

    /**
     * Null until requestApply succeeds; showData, requestCustReceiverInfo and
     * btn_check_no_passClick all read it.
     */
    private ReturnGoodsMoneyApply apply;
    /**
     * Read from the "order" extra; supplies the displayed code and pay flag and the id used to
     * look up the application.
     */
    private ShopOrder order;

    @Override
    public int setLayout() {
        return R.layout.activity_reurn_goods_detail;
    }

    @Override
    public void initData() {
        // The caller must supply a ShopOrder under "order"; its fields are read directly with no
        // null check.
        order = (ShopOrder) getIntent().getSerializableExtra("order");
        tv_order_code.setText(order.market_order_code);
        tv_order_pay_type_name.setText(order.pay_flag);
        requestApply();
    }

    /**
     * Same submission as the client detail screen: application id plus the current salesman's id
     * and real name. It reads apply, so it depends on requestApply having succeeded; the screen
     * closes only in onSuccess.
     */
    public void btn_check_no_passClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("return_goods_money_apply_id", apply.getReturn_goods_money_apply_id());
        params.put("created_staff_id", user.getSalesman_id());
        params.put("created_staff_name", user.getSalesman_real_name());
        httpHelper.post(Constant.APIURL.ADD_SUBMIT_RETURN_GOODS, params, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String data) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void requestApply() {
        HashMap<String, String> params = new HashMap<>();
        // The lookup is by market order id, not by application id, and the response is a single
        // application.
        params.put("market_order_id", order.market_order_id);
        httpHelper.get(Constant.APIURL.QUERY_RETURN_ORDER_APPLY_BY_ID, params, new SpotsCallBack<ReturnGoodsMoneyApply>(mContext) {
            @Override
            public void onSuccess(Response response, ReturnGoodsMoneyApply data) {
                // Order matters: apply is stored first because showData and
                // requestCustReceiverInfo both read it.
                apply = data;
                showData();
                requestCustReceiverInfo();
            }
        });
    }

    private void showData() {
        tv_return_money.setText(apply.getReturn_total_price());
        tv_return_reason.setText(apply.getReturn_reason());
        // Same code-to-text mapping as the client detail screen, with codes "0" to "3" and an
        // empty label for anything else; here no button visibility changes with the state.
        String state = "";
        if ("0".equals(apply.getApply_state())) {
            state = "申请退款,待审核";
        } else if ("1".equals(apply.getApply_state())) {
            state = "商户审核通过,退款中";
        } else if ("2".equals(apply.getApply_state())) {
            state = "商户审核不通过";
        } else if ("3".equals(apply.getApply_state())) {
            state = "客户已撤销";
        }
        tv_order_progress.setText(state);
    }

    private void requestCustReceiverInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Customer id from the fetched application, sent under the "js_cust_id" key.
        params.put("js_cust_id", apply.getCust_id());
        httpHelper.get(Constant.APIURL.QUERY_CUST_RECEIVE_GOODS, params, new SimpleCallback<List<CustReceiveGoods>>(mContext) {
            @Override
            public void onSuccess(Response response, List<CustReceiveGoods> datas) {
                // Shows only the first returned address; a null or empty list hides the address
                // block.
                if (datas != null && datas.size() > 0) {
                    ll_return_address.setVisibility(View.VISIBLE);
                    CustReceiveGoods custGoods = datas.get(0);
                    // Province, city, area and street are concatenated without separators.
                    tv_address.setText(custGoods.getProvince() + custGoods.getCity() + custGoods.getArea() + custGoods.getAddress());
                    tv_link_man_name.setText(custGoods.getLinkman_name() + ":");
                    tv_telephone.setText(custGoods.getTelephone());
                } else {
                    ll_return_address.setVisibility(View.GONE);
                }
            }
        });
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
