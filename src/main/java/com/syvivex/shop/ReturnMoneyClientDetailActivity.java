/*
 * Shows one return-money application passed in through the intent, fills its order, payment,
 * amount, reason and progress views, then fetches the customer's receiving address in the
 * background. The "apply" extra has to be present when initData runs, since every view and both
 * requests read from it. The action button is made visible only for a pending application; it
 * posts a submission tied to the logged-in salesman and, on success, returns RESULT_OK to the
 * caller and closes.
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
import com.syvivex.shop.http.SimpleCallback;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.OnSingleClickListener;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class ReturnMoneyClientDetailActivity extends BaseActivity {

    /**
     * Views filled by xUtils view injection from the ids in the layout returned by setLayout.
     */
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

    /**
     * Address block, made visible only when the address request returns at least one entry and
     * hidden otherwise.
     */
    @ViewInject(R.id.ll_return_address)
    private LinearLayout ll_return_address;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_link_man_name)
    private TextView tv_link_man_name;
    @ViewInject(R.id.tv_telephone)
    private TextView tv_telephone;

    /**
     * The application received through the intent; both network requests take their ids from it.
     */
    private ReturnGoodsMoneyApply apply;


    @Override
    public int setLayout() {
        return R.layout.activity_return_money_client_detail;
    }

    @Override
    public void initData() {
        // The caller must put a ReturnGoodsMoneyApply under the key "apply"; the lines after this
        // dereference it without a check.
        apply = (ReturnGoodsMoneyApply) getIntent().getSerializableExtra("apply");
        tv_order_code.setText(apply.getMarket_order_code());
        tv_order_pay_type_name.setText(apply.getPay_flag());
        tv_return_money.setText(apply.getReturn_total_price());
        tv_return_reason.setText(apply.getReturn_reason());
        // Maps the state code to status text: "0" refund requested and awaiting review, "1"
        // approved by the merchant and refunding, "2" rejected by the merchant, "3" withdrawn by
        // the customer; any other code leaves the label empty.
        String state = "";
        if ("0".equals(apply.getApply_state())) {
            state = "申请退款,待审核";
            // Only the pending state makes the button visible; other states leave whatever
            // visibility the layout gives it.
            btn_check_no_pass.setVisibility(View.VISIBLE);
        } else if ("1".equals(apply.getApply_state())) {
            state = "商户审核通过,退款中";
        } else if ("2".equals(apply.getApply_state())) {
            state = "商户审核不通过";
        } else if ("3".equals(apply.getApply_state())) {
            state = "客户已撤销";
        }
        tv_order_progress.setText(state);

        btn_check_no_pass.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                btn_check_no_passClick();
            }
        });

        // Started last, so the text fields are already filled while the address loads
        // asynchronously.
        requestCustReceiverInfo();
    }

    private void requestCustReceiverInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("js_cust_id", apply.getCust_id());
        // The application's customer id is sent under the key "js_cust_id".
        httpHelper.get(Constant.APIURL.QUERY_CUST_RECEIVE_GOODS, params, new SimpleCallback<List<CustReceiveGoods>>(mContext) {
            @Override
            public void onSuccess(Response response, List<CustReceiveGoods> datas) {
                // Only the first entry is shown: a list of three addresses displays datas.get(0)
                // and ignores the other two. A null or empty list hides the block.
                if (datas != null && datas.size() > 0) {
                    ll_return_address.setVisibility(View.VISIBLE);
                    CustReceiveGoods custGoods = datas.get(0);
                    // Province, city, area and street are joined with no separator, and the
                    // contact name gets a trailing colon so it reads as a label before the phone
                    // number.
                    tv_address.setText(custGoods.getProvince() + custGoods.getCity() + custGoods.getArea() + custGoods.getAddress());
                    tv_link_man_name.setText(custGoods.getLinkman_name() + ":");
                    tv_telephone.setText(custGoods.getTelephone());
                } else {
                    ll_return_address.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Posts the application id with the current salesman's id and real name; the screen closes
     * only in onSuccess, so a failed call leaves it open.
     */
    public void btn_check_no_passClick() {
        HashMap<String, String> params = new HashMap<>();
        params.put("return_goods_money_apply_id", apply.getReturn_goods_money_apply_id());
        params.put("created_staff_id", user.getSalesman_id());
        params.put("created_staff_name", user.getSalesman_real_name());
        httpHelper.post(Constant.APIURL.ADD_SUBMIT_RETURN_GOODS, params, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String data) {
                // RESULT_OK tells a caller that used startActivityForResult that the submission
                // succeeded.
                setResult(RESULT_OK);
                finish();
            }
        });
    }


}
