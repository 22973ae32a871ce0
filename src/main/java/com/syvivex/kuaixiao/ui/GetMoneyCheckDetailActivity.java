/*
 * Shows one collection-review record in two stages. First, the fields already carried in the
 * Intent's serialized GetMoneyCheck are written to the views at once. Then a GET by its
 * received_money_check_id fetches a fuller record, whose rejection remark and order breakdown fill
 * the remaining views. lastCheck holds the passed-in record and check holds the reply; showData
 * reads only check, so it can run only after the callback sets it.
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.GetMoneyCheck;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.http.SimpleCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 收款查询---收款审核明细
 *
 */
public class GetMoneyCheckDetailActivity extends EBaseActivity {
    @ViewInject(R.id.tv_check_state_name)
    private TextView tv_check_state_name;
    @ViewInject(R.id.tv_other_cust_name)
    private TextView tv_other_cust_name;
    @ViewInject(R.id.tv_get_money_mode)
    private TextView tv_get_money_mode;
    @ViewInject(R.id.tv_received_total_money)
    private TextView tv_received_total_money;
    @ViewInject(R.id.tv_remark)
    private TextView tv_remark;
    @ViewInject(R.id.iv_remark_img)
    private ImageView iv_remark_img;
    @ViewInject(R.id.tv_create_time)
    private TextView tv_create_time;
    @ViewInject(R.id.tv_market_order_str)
    private TextView tv_market_order_str;
    @ViewInject(R.id.tv_salesman_name)
    private TextView tv_salesman_name;
    @ViewInject(R.id.tv_rejected_remark)
    private TextView tv_rejected_remark;
    private GetMoneyCheck lastCheck;
    private GetMoneyCheck check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injected views below are used straight after this call, so they must be ready by the
        // time it returns.
        super.onCreate(savedInstanceState);
        // The caller must put a GetMoneyCheck under this key, since every following line reads
        // lastCheck directly.
        lastCheck = (GetMoneyCheck) getIntent().getSerializableExtra(
                "getMoneyCheck");
        tv_check_state_name.setText(lastCheck.check_state_name);
        tv_create_time.setText(lastCheck.create_time);
        tv_get_money_mode.setText(lastCheck.mode_of_payment_name);
        tv_other_cust_name.setText(lastCheck.other_cust_name);
        tv_remark.setText(StringUtil.nvl(lastCheck.remark));
        tv_received_total_money.setText(lastCheck.received_total_money);
        tv_salesman_name.setText(lastCheck.salesman_real_name);
        // With an image path, Picasso loads PICTURE_SERVER followed by that path. With none, the
        // ImageView is set to GONE so it takes no space instead of leaving an empty box.
        if(!TextUtils.isEmpty(lastCheck.remark_img)){
            Picasso.with(mContext).load(Constant.PICTURE_SERVER + lastCheck.remark_img).into(iv_remark_img);
        }else{
            iv_remark_img.setVisibility(View.GONE);
        }
        // Runs after the local fields are filled, so they show while the request is pending; the
        // reply only adds the rejected remark and order list.
        requestCustReceiverInfo();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_get_money_check_detail;
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setTitelText("收款审核详情");
        mTopBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestCustReceiverInfo() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Only the record id is sent, and the parsed reply goes into check, leaving lastCheck as
        // passed in.
        hashMap.put("received_money_check_id", lastCheck.received_money_check_id);
        httpHelper.get(Constant.APIURL.QUERY_GET_MONEY_CHECK_DETAIL_MAP, hashMap, new SimpleCallback<GetMoneyCheck>(mContext) {
            @Override
            public void onSuccess(Response response, GetMoneyCheck data) {
                check = data;
                showData();
            }
        });
    }

    protected void showData() {
        tv_rejected_remark.setText(StringUtil.nvl(check.rejected_remark));
        String market_order_str = check.market_order_str;
        // The string is read as comma-separated order:amount pairs. When it is empty or null, the
        // order view keeps its layout text.
        if (!TextUtils.isEmpty(market_order_str)) {
            String[] array = market_order_str.split(",");
            String result = "";
            for (int i = 0; i < array.length;i++) {
                String[] temp = array[i].split(":");
                // The empty-result test separates the first pair from the rest, so only later
                // pairs get the leading comma; "A1:10,B2:5" becomes " 订单号：A1收款：10元 ,订单号：B2收款：5元".
                if(result.equals("")){
                    result += " 订单号：" + temp[0] + "收款：" + temp[1] + "元";
                }else{
                    result += " ,订单号：" + temp[0] + "收款：" + temp[1] + "元";
                }
            }
            tv_market_order_str.setText(result);
        }
    }


}
