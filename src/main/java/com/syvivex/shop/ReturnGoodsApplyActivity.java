/*
 * Lets the user file a return or refund request for the order passed in the "order" extra. It
 * prefills the refund amount, shows the first saved receiving address of the order's customer, and
 * posts the request when submit is pressed. initData must run first, because it loads the order
 * that both the address query and the submit use. On success the screen returns RESULT_OK to its
 * caller and closes.
 */
package com.syvivex.shop;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.bean.CustReceiveGoods;
import com.syvivex.shop.bean.ReturnGoodsMoneyApply;
import com.syvivex.shop.bean.ShopOrder;
import com.syvivex.shop.http.SimpleCallback;
import com.syvivex.shop.utils.OnSingleClickListener;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.ClearEditText;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class ReturnGoodsApplyActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;

    @ViewInject(R.id.etxt_return_reason)
    private ClearEditText etxt_return_reason;

    @ViewInject(R.id.et_return_money)
    private EditText et_return_money;

    @ViewInject(R.id.tv_link_man_name)
    private TextView tv_link_man_name;

    @ViewInject(R.id.tv_telephone)
    private TextView tv_telephone;

    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    @ViewInject(R.id.ll_return_address)
    private LinearLayout ll_return_address;
    /**
     * Read from the intent in initData; every later request reads its ids from it.
     */
    private ShopOrder order;
    @Override
    public int setLayout() {
        return R.layout.activity_return_goods;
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

    @Override
    public void initData() {
        order = (ShopOrder) getIntent().getSerializableExtra("order");

        // The amount is total price plus freight minus the activity discount. For example, 100 + 8
        // − 10 gives 98, shown with 2 decimals. All three fields must parse as numbers, otherwise
        // parseDouble throws.
        Double returnMoney = Double.parseDouble(order.total_price)+Double.parseDouble(order.freight_price)-Double.parseDouble(order.activity_cut_money);
        et_return_money.setText(NumberUtil.RoundNum(""+returnMoney,2));
        requestCustReceiverInfo();
        btn_submit.setOnClickListener(new OnSingleClickListener(2000) {
            @Override
            protected void onSingleClick(View v) {
                btn_submitOnClick();
            }
        });
    }

    private void requestCustReceiverInfo() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Addresses are looked up by the order's cust_id, sent as js_cust_id.
        hashMap.put("js_cust_id",order.cust_id);
        httpHelper.get(Constant.APIURL.QUERY_CUST_RECEIVE_GOODS, hashMap, new SimpleCallback<List<CustReceiveGoods>>(mContext) {
            @Override
            public void onSuccess(Response response, List<CustReceiveGoods> datas) {
               // Only the first returned address is shown. The address section is hidden when the
               // list is null or empty.
               if(datas != null && datas.size()>0){
                   ll_return_address.setVisibility(View.VISIBLE);
                   CustReceiveGoods custGoods = datas.get(0);
                   tv_address.setText(custGoods.getProvince()+custGoods.getCity()+custGoods.getArea()+custGoods.getAddress());
                   tv_link_man_name.setText(custGoods.getLinkman_name()+":");
                   tv_telephone.setText(custGoods.getTelephone());
               }else{
                   ll_return_address.setVisibility(View.GONE);
               }
            }
        });
    }


    /**
     * Checks run in order: reason, then amount present, then amount numeric. The first failure
     * shows a toast and returns without sending anything.
     */
    public void btn_submitOnClick() {
       String return_reason = etxt_return_reason.getText().toString().trim();
       String return_money = et_return_money.getText().toString().trim();
       if(TextUtils.isEmpty(return_reason)){
           ToastUtils.show(mContext,"退款/退货原因不能为空");
           return;
       }else if(TextUtils.isEmpty(return_money)){
           ToastUtils.show(mContext,"退款金额不能为空");
           return;
       }
       try{
           // The parse is only a check; any exception from it ends the submit with a toast.
           Double.parseDouble(return_money);
       }catch (Exception e){
           ToastUtils.show(mContext,"退款金额输入不合法");
           return;
       }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // A logged-in user is required here, because its cust_id is read with no null check.
        hashMap.put("member_cust_id",user.getCust_id());
        hashMap.put("order_id",order.market_order_id);
        hashMap.put("cust_id",order.cust_id);
        hashMap.put("return_reason",return_reason);
        hashMap.put("return_order_type","1");
        hashMap.put("return_order_type_name","android退货单");
        // A new UUID is generated on each submit and sent as the request id.
        hashMap.put("return_goods_money_apply_id", StringUtil.getUUID()) ;

        httpHelper.post(Constant.APIURL.ADD_RETURNGOODSMONEY_APPLY, hashMap, new SimpleCallback<ReturnGoodsMoneyApply>(mContext) {
            @Override
            public void onSuccess(Response response, ReturnGoodsMoneyApply data) {
               ToastUtils.show(mContext,"申请成功，等待商户审核！");

                // RESULT_OK tells the calling screen that a request was filed.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
