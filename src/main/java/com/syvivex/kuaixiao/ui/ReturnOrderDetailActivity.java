/*
 * Shows one return order passed in the launching intent. initData fills the header text from that
 * order, then fetches its goods by return_order_id. The goods are copied into market-order rows
 * and shown in a list. The screen borrows the market order detail layout and its goods adapter,
 * and hides the text fields this code never fills. The order field, set in initData, is read by
 * every later helper and the request.
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.MarketOrderGoodsAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.model.ReturnOrder;
import com.syvivex.kuaixiao.model.ReturnOrderGoods;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.ListViewUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.http.SpotsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class ReturnOrderDetailActivity extends EBaseActivity implements View.OnClickListener {
    private TextView tv_order_detail_client_name,tv_order_state,tv_order_detail_client_address,
            tv_order_detail_code,tv_order_create_name,tv_totalPrice,tv_order_remark,
            tv_order_salesman_name,tv_order_buy_name,tv_order_buy_telephone,tv_order_state_admin,
            tv_order_create_time,tv_order_pay_type_name,tv_storage_name;
    private ListView lv_order_detail_goodslist;
    private ReturnOrder order;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up first because initData writes straight into these fields.
        initViews();
        initData();
    }

    private void initViews() {
        tv_order_detail_client_name= findTextViewById(R.id.tv_order_detail_client_name);
        tv_order_state= findTextViewById(R.id.tv_order_state);
        tv_order_detail_client_address= findTextViewById(R.id.tv_order_detail_client_address);
        tv_order_detail_code= findTextViewById(R.id.tv_order_detail_code);
        tv_order_create_name= findTextViewById(R.id.tv_order_create_name);
        tv_totalPrice= findTextViewById(R.id.tv_totalPrice);
        tv_order_remark= findTextViewById(R.id.tv_order_remark);
        tv_order_salesman_name= findTextViewById(R.id.tv_order_salesman_name);
        lv_order_detail_goodslist= findListViewById(R.id.lv_order_detail_goodslist);
        tv_order_buy_name= findTextViewById(R.id.tv_order_buy_name);
        tv_order_buy_telephone= findTextViewById(R.id.tv_order_buy_telephone);
        tv_order_state_admin= findTextViewById(R.id.tv_order_state_admin);
        tv_order_create_time= findTextViewById(R.id.tv_order_create_time);
        tv_order_pay_type_name= findTextViewById(R.id.tv_order_pay_type_name);
        tv_storage_name= findTextViewById(R.id.tv_storage_name);
        // Buyer name, order state and pay type are never filled by initData, so they are hidden
        // rather than left showing the layout's default text.
        tv_order_buy_name.setVisibility(View.GONE);
        tv_order_state.setVisibility(View.GONE);
        tv_order_pay_type_name.setVisibility(View.GONE);
        tv_order_buy_name.setVisibility(View.GONE);
        tv_order_buy_name.setVisibility(View.GONE);
    }

    private void initData() {
        // The caller must put a ReturnOrder under the "order" key, as the query list does when an
        // item is tapped; without it the cast yields null and the getter calls below have no order
        // to read.
        order= (ReturnOrder) getIntent().getSerializableExtra("order");
        tv_order_detail_client_name.setText("往来单位："+ order.getOther_cust_name());
        tv_order_detail_client_address.setText("单位地址:"+ order.getAddress());
        tv_order_detail_code.setText("订单编号："+ order.getReturn_order_code());
        tv_storage_name.setText("入库仓库："+ order.getStorage_name());
        tv_totalPrice.setText(order.getReturn_total_count());
        tv_order_remark.setText(StringUtil.nvl(order.getRemark()));
        tv_order_create_name.setText("创建人："+ order.getCreated_staff_name());
        tv_order_salesman_name.setText("关联业务员："+StringUtil.nvl(order.getSales_name()));
        // getTelephone and getOrderStateAdmin turn a missing phone or an unrecognised state code
        // into an empty string, so the label stands alone.
        tv_order_buy_telephone.setText("客户联系方式："+getTelephone());
        tv_order_state_admin.setText("订单后台状态："+getOrderStateAdmin());
        tv_order_create_time.setText("下单时间："+ order.getCreated_time());
        // This call replaces the text set earlier from the return count, so the total field ends
        // up showing the total price.
        tv_totalPrice.setText(order.getReturn_total_price());
        // Goods are fetched last, once the order and its id have been read above.
        requestOrderGoods();
    }

    private void requestOrderGoods() {
        HashMap<String, String> params = new HashMap<>();
        params.put("return_order_id", order.getReturn_order_id());
        httpHelper.get(Constant.APIURL.ORDERQUEY_REUTN_ORDER_GOODS_BY_ORDERID, params, new SpotsCallBack<List<ReturnOrderGoods>>(mContext) {
            @Override
            public void onSuccess(Response response, List<ReturnOrderGoods> datas) {
                MarketOrderGoodsAdapter adapter = new MarketOrderGoodsAdapter(ReturnOrderDetailActivity.this,initGoods(datas));
                lv_order_detail_goodslist.setAdapter(adapter);
                // Run after setAdapter so the height is worked out from the rows the new adapter
                // supplies.
                ListViewUtil.setListViewHeightBasedOnChildren(lv_order_detail_goodslist);
            }
        });
    }

    /**
     * Copies each returned goods row into a MarketOrderGoods so the market-order adapter can show
     * it; the returned count fills the quantity field and the other fields map across by meaning.
     * An empty list gives an empty result and an empty goods list.
     */
    private List<MarketOrderGoods> initGoods(List<ReturnOrderGoods> datas) {
        List<MarketOrderGoods> result = new ArrayList<MarketOrderGoods>();
        for (int i = 0; i < datas.size(); i++) {
            MarketOrderGoods model = new MarketOrderGoods();
            model.setGoods_name(datas.get(i).getGoods_name());
            model.setGoods_type(datas.get(i).getGoods_type());
            model.setGood_price(datas.get(i).getGoods_price());
            model.setGood_count(datas.get(i).getReturn_count());
            model.setUnit(datas.get(i).getGoods_unit());
            model.setWhole_goods_price(datas.get(i).getWhole_goods_price());
            model.setWhole_unit(datas.get(i).getWhole_unit());
            model.setTotalprice(datas.get(i).getTotal_price());
            result.add(model);
        }
        return result;
    }

    private String getTelephone() {
        return !TextUtils.isEmpty(order.getTelephone())?order.getTelephone():"";
    }

    /**
     * Maps the admin state codes "1" to "8" to their labels by exact string match, e.g. "4" gives
     * 订单审核通过 and "8" gives 订单已撤销; null or any other code gives an empty string.
     */
    private String getOrderStateAdmin() {
        String orderSate = order.getReturn_order_state_admin();
        return "1".equals(orderSate) ? "订单等待受理" :
                ("2".equals(orderSate) ? "订单受理通过" :
                        ("3".equals(orderSate) ? "订单受理不通过" :
                                ("4".equals(orderSate) ? "订单审核通过" :
                                        ("5".equals(orderSate) ? "订单审核不通过" :
                                                ("6".equals(orderSate) ? "财务审核通过" :
                                                        ("7".equals(orderSate) ? "财务审核不通过" :
                                                                ("8".equals(orderSate) ? "订单已撤销" : "")))))));
    }

    @Override
    public int setLayout() {
        // Borrows the market order detail layout, which is why initViews hides the fields that
        // return orders do not fill.
        return R.layout.activity_market_order_detail;
    }

    @Override
    public void initTopBar() {
        // The left button is wired to this activity, so its click lands in onClick below.
        mTopBar = (TopBar) findViewById(R.id.topbar_market_order_detail);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setTitelText("订单详情");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the top bar's left button id is handled; it closes the screen and returns to
            // the previous one.
            case R.id.btn_topbar_let:
                finish();
                break;
        }
    }
}
