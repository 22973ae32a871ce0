/*
 * Runs the shop's order confirmation screen. It reads the bought goods and the per-supplier carts
 * from the launching intent, chooses a delivery address, prices freight, gifts, coupons and
 * activity discounts through a chain of server calls, and submits the order. Loading goes
 * initData, then initAddress, then, once an address is found, requstFreight. requstFreight's
 * result feeds initOrderGoods (freight per cart, then the gift query) and requestOrderConfirm
 * (coupons, cards, activity cuts, totals and adapter). cartList is the shared state that each step
 * fills in place and that getSubmitOrderParams serialises, alongside address, isSelfTake,
 * custfreightList and the two money fields. Picking an address or flipping the self-pickup toggle
 * reruns requstFreight, and a submit either ends on the order list or hands the returned order ids
 * to CreateOrderActivity.
 */
package com.syvivex.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.model.Salesman;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.adapter.SureOrdreCustAdapter;
import com.syvivex.shop.adapter.layoutmanager.FullyLinearLayoutManager;
import com.syvivex.shop.bean.CardDetail;
import com.syvivex.shop.bean.Cart;
import com.syvivex.shop.bean.Coupons;
import com.syvivex.shop.bean.Freight;
import com.syvivex.shop.bean.FreightGoods;
import com.syvivex.shop.bean.FreightReulst;
import com.syvivex.shop.bean.GiveCoupons;
import com.syvivex.shop.bean.GoodsActivityProject;
import com.syvivex.shop.bean.GoodsDonatinInfo;
import com.syvivex.shop.bean.OrderConfirm;
import com.syvivex.shop.bean.ShopAddress;
import com.syvivex.shop.bean.SubmitOrder;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.SingleClick;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class ShopOrderConfirmActivity extends BaseActivity {


    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;

    /**
     * Created anew on each successful requestOrderConfirm response. requestSalesmanInfo calls
     * refreshData2 on it, so a salesman lookup depends on a confirm response having arrived first.
     */
    private SureOrdreCustAdapter mAdapter;
    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;

    /**
     * showAddress and the toggle show ll_add_address and ll_buy_address one at a time: the first
     * while address is null, the second once an address is chosen.
     */
    @ViewInject(R.id.ll_add_address)
    private LinearLayout ll_add_address;//没有可用的商城地址
    @ViewInject(R.id.ll_buy_address)
    private LinearLayout ll_buy_address;//有可用的商城地址
    /**
     * Outer address row. Self-pickup hides it and delivery shows it again; it shares its click
     * handler with ll_add_address.
     */
    @ViewInject(R.id.ll_address)
    private LinearLayout ll_address;
    @ViewInject(R.id.txt_buy_address)
    private TextView txt_buy_address;//地址
    @ViewInject(R.id.txt_buy_name)
    private TextView txt_buy_name;//姓名
    @ViewInject(R.id.txt_buy_telephone)
    private TextView txt_buy_telephone;//电话
    /**
     * Visible only when the chosen address has Is_defalt_receiver equal to "Y".
     */
    @ViewInject(R.id.txt_defualt)
    private TextView txt_defualt;

    /**
     * Currently chosen receiving address. It stays null until initAddress finds one or the address
     * list screen returns one. While it is null, delivery orders get no freight and cannot be
     * submitted.
     */
    private ShopAddress address;

    /**
     * Raw JSON extras from the launching intent: goodsJson holds a list of GoodsInfo and cartJson
     * a list of Cart entries grouped by supplier cust_id.
     */
    private String goodsJson;
    private String cartJson;

    /**
     * goodsList is goodsJson after limit splitting and drives the goods total and the gift query.
     * cartList is the per-supplier view that every pricing step updates in place and that is
     * finally submitted.
     */
    private List<GoodsInfo> goodsList;
    private List<Cart> cartList;


    @ViewInject(R.id.txt_total)
    private TextView txt_total;//应付款
    @ViewInject(R.id.txt_goods_total_price)
    private TextView txt_goods_total_price;//商品总金额
    @ViewInject(R.id.btn_create_order)
    private Button btn_create_order;

    /**
     * Freight per supplier from the latest requstFreight run, replaced as a whole each time.
     * getCustFreightByCustId reads it when the confirm request is built.
     */
    private List<FreightReulst> custfreightList;

    /**
     * orderTotal is goods total plus freight. orderPayMoney starts equal to it and initTotalInfo
     * then lowers it by coupons, cards and activity cuts, e.g. 100.00 - 10 - 5 - 8 = 77.00.
     */
    private Double orderTotal = 0.00;//订单总金额
    private Double orderPayMoney = 0.00;
    @ViewInject(R.id.edittxt_remark)
    private EditText edittxt_remark;

    /**
     * Used as the id of the first supplier's order on every submit. Each further supplier gets a
     * fresh UUID each time getSubmitOrderParams runs.
     */
    private String market_order_id;
    /**
     * "Y" while the self-pickup toggle is on and "N" otherwise. It decides whether an address is
     * required, whether freight is asked of the server, and which ship_type is sent ("2"
     * self-pickup, "1" delivery).
     */
    private String isSelfTake="N";
    @ViewInject(R.id.toggle_button)
    private ToggleButton toggleButton;
    @ViewInject(R.id.txt_carry_flee)
    private TextView txt_carry_flee;

    @Override
    public int setLayout() {
        return R.layout.activity_shop_order_confirm;
    }


    @Override
    public void initToolBar() {
        // The left toolbar button only closes the screen and sets no result.
        mToolbar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both address rows open the address list with request code 0; the picked address comes back
     * in onActivityResult.
     */
    @OnClick({R.id.ll_address, R.id.ll_add_address})
    public void ll_buy_addressClick(View v){
        Intent intent  = new Intent(mContext, ShopBuyAddressListActivity.class);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.btn_create_order)
    public void btn_create_orderClick(View v){
        // Nothing happens unless SingleClick.isSingle() returns true.
        if(SingleClick.isSingle()){
            // Only delivery needs an address. With self-pickup a null address is accepted and
            // receiver_address_id is left unset in each order.
            if("N".equals(isSelfTake)){
                if(address==null){
                    ToastUtils.show(mContext, "亲，还没有添加收货地址哟...");
                    return;
                }
            }
            Map<String, String> params = new HashMap<>();
            // data is the JSON array from getSubmitOrderParams, with one SubmitOrder per cart
            // entry; cust_id is the buyer, not a supplier.
            params.put("data", getSubmitOrderParams());
            params.put("mode", "android_客户版_下单");
            params.put("cust_id", user.getCust_id());

            httpHelper.post(Constant.APIURL.ADD_WEB_MARKET_ORDER, params, new SpotsCallBack<String>(mContext) {

                @Override
                public void onSuccess(Response response, String market_order_ids) {
                    // The reply is either the literal "ok" or a comma-separated list of
                    // orderId:amount pairs; the pairs are forwarded to CreateOrderActivity.
                    if("ok".equals(market_order_ids)){
                        //下单成功则返回到首页
                        Intent intent4 = new Intent();
                        // Marks success for the caller, opens the order list with an empty
                        // order_state, then closes this screen.
                        intent4.putExtra("isSuccess","1");
                        setResult(Activity.RESULT_OK, intent4);
                        Intent intent3  = new Intent(ShopOrderConfirmActivity.this, ShopMarketOrderListActivity.class);
                        intent3.putExtra("order_state","");
                        startActivity(intent3);
                        finish();
                    }else{
                        Intent intent  = new Intent(mContext, CreateOrderActivity.class);
                        // E.g. a reply of "a1:10.00,b2:5.00" becomes "a1,b2" here and "a1:0,b2:0"
                        // for market_order_ids_arry.
                        intent.putExtra("market_order_ids",getMarketOrderIds(market_order_ids));
                        intent.putExtra("order_total_price",orderTotal+"");
                        // Total discount is coupons plus cards plus activity full-cut over all
                        // carts, e.g. 10 + 5 + 8 = 23, passed through RoundNum with 2 decimals.
                        Double tocal_cut_money = getCouponsMoney()+getCardMoney()+getActivityTotalCutMoney();
                        intent.putExtra("activity_total_cut_money", NumberUtil.RoundNum(tocal_cut_money+"", 2));
                        intent.putExtra("market_order_ids_arry",getActivityMoneyByOrder(market_order_ids));
                        // Request code 6. An OK result from it is forwarded to this screen's
                        // caller in onActivityResult.
                        startActivityForResult(intent, 6);
                    }

                }
            });
        }

    }

    @Override
    public void initData() {
        // Set once per screen, so repeated submits reuse the same id for the first supplier order.
        market_order_id = StringUtil.getUUID();
        // Must run before anything reads goodsList; it also sets goodsJson.
        updateGoodsInfoList();
        cartJson = getIntent().getStringExtra("cartJson");
          // cartList must exist before initAddress runs, because its callback calls requstFreight,
          // which walks cartList.
          cartList = JSONUtil.fromJson(cartJson,new TypeToken<List<Cart>>() {});

        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(mContext));
        // Each toggle change updates the address rows and then calls requstFreight in both
        // branches, which in turn reruns the gift and confirm queries.
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                if (on) {
                    isSelfTake="Y";
                    ll_add_address.setVisibility(View.GONE);
                    ll_buy_address.setVisibility(View.GONE);
                    ll_address.setVisibility(View.GONE);
                }
                else {
                    isSelfTake="N";
                    ll_address.setVisibility(View.VISIBLE);
                    if(address==null){
                        ll_add_address.setVisibility(View.VISIBLE);
                        ll_buy_address.setVisibility(View.GONE);
                    }else{
                        ll_add_address.setVisibility(View.GONE);
                        ll_buy_address.setVisibility(View.VISIBLE);
                    }
                }
                requstFreight();
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//界面刚进来时键盘隐藏
        // Starts the asynchronous loading chain. With no saved address, nothing is priced until
        // one is picked or self-pickup is switched on.
        initAddress();
    }

    //更新购买的商品数据，主要针对单品下的数量超过了用户设置的限购数
    private void updateGoodsInfoList(){
        // Rebuilds goodsList from goodsJson. A line whose quantity is over limit_buy_count is
        // split into a promotional part (Is_goods_promotion "1", current price) and a remainder at
        // the original prices getPrice_yj and getWhole_price_yj. Lines with no limit, a limit of
        // 0, or a quantity within the limit are kept as they are.
        goodsList = new ArrayList<>();
        goodsJson = getIntent().getStringExtra("goodsJson");
        List<GoodsInfo> goodsList2 = JSONUtil.fromJson(goodsJson,new TypeToken<List<GoodsInfo>>() {});
        for(int i=0;i<goodsList2.size();i++){
            GoodsInfo goodsInfo = goodsList2.get(i);
            String limit_buy_count = goodsList2.get(i).getLimit_buy_count();//限购数
            // An empty limit means no limit; a non-numeric limit makes Integer.parseInt throw
            // NumberFormatException.
            if(!TextUtils.isEmpty(limit_buy_count)&&Integer.parseInt(limit_buy_count)>0) {//有限购数
                String goodsCountSingle = goodsInfo.getGoods_count();
                // The limit counts single units, so whole packages are converted first: 3 packages
                // holding 6 each count as 18.
                if("2".equals(goodsInfo.getGoods_type())){//如果是整单购买 商品数量计为单数
                    goodsCountSingle = Integer.parseInt(goodsInfo.getGoods_count()) * Integer.parseInt(goodsInfo.getWhole_contains_one()) + "";
                }
                if (Integer.parseInt(goodsCountSingle) <= Integer.parseInt(limit_buy_count)) {
                    goodsList.add(goodsInfo);
                } else {//用户购买的数量大于限购数量
                    // Single item example: count 5 with limit 3 adds a clone of 3 flagged "1" and
                    // a clone of 2 at original price flagged "0". The original object itself is
                    // not added.
                    if ("1".equals(goodsInfo.getGoods_type())) {//单品
                        GoodsInfo newGoodsInfo = (GoodsInfo) goodsInfo.clone();
                        newGoodsInfo.setGoods_count(limit_buy_count);//设置与限购数量一致的数量
                        newGoodsInfo.setIs_goods_promotion("1");//设置商品整单优惠标识
                        goodsList.add(newGoodsInfo);

                        GoodsInfo newGoodsInfo2 = (GoodsInfo) goodsInfo.clone();
                        newGoodsInfo2.setGoods_count((Integer.parseInt(goodsInfo.getGoods_count()) - Integer.parseInt(limit_buy_count)) + "");
                        newGoodsInfo2.setIs_goods_promotion("0");//设置商品整单优惠标识
                        newGoodsInfo2.setPrice(newGoodsInfo2.getPrice_yj());
                        newGoodsInfo2.setWhole_price(newGoodsInfo2.getWhole_price_yj());
                        goodsList.add(newGoodsInfo2);

                    } else if ("2".equals(goodsInfo.getGoods_type())) {//整单 购买单位是整售价 所用到的购买数量是整单数量除以1整包含的单品数量
                         //限购的数量
                        String wholeGoodsLimitCount = (Integer.parseInt(limit_buy_count) / Integer.parseInt(goodsInfo.getWhole_contains_one())) + "";
                        // Whole packages within the limit are found by integer division: a limit
                        // of 10 with 6 per package gives 1. A limit of 5 gives 0, and then the
                        // line is kept unsplit at its current price.
                        if (Integer.parseInt(wholeGoodsLimitCount) == 0) {//如果限购是1的时候，整单满足不了1单
                            goodsList.add(goodsInfo);//传一整单数进去
                        } else {//不为0表示至少有一单购买满足限购条件
                            // E.g. 4 packages of 6 with limit 10: 1 package is flagged "1" at the
                            // current whole price and 3 packages go at the original whole price,
                            // flagged "0".
                            GoodsInfo newGoodsInfo = (GoodsInfo) goodsInfo.clone();
                            newGoodsInfo.setGoods_count(wholeGoodsLimitCount);//设置与限购数量一致的数量
                            newGoodsInfo.setIs_goods_promotion("1");//设置商品整单优惠标识
                            goodsList.add(newGoodsInfo);

                            GoodsInfo newGoodsInfo2 = (GoodsInfo) goodsInfo.clone();
                            newGoodsInfo2.setGoods_count((Integer.parseInt(goodsInfo.getGoods_count()) - Integer.parseInt(wholeGoodsLimitCount)) + "");
                            newGoodsInfo2.setIs_goods_promotion("0");//设置商品整单优惠标识
                            newGoodsInfo2.setPrice(newGoodsInfo2.getPrice_yj());
                            newGoodsInfo2.setWhole_price(newGoodsInfo2.getWhole_price_yj());
                            goodsList.add(newGoodsInfo2);
                        }

                    }
                }
            }else{
                goodsList.add(goodsInfo);
            }
        }
    }
    //修改客服
    public void showSalesmanDioag(String salesman_real_name , final String js_cust_id){
        // Asks for a salesman phone number or staff number for the supplier js_cust_id. An empty
        // entry only shows a toast; otherwise requestSalesmanInfo looks the salesman up. A touch
        // outside does not dismiss the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("客服");
        final EditText eText = new EditText(mContext);
        eText.setHint("输入客服手机号码/工号");
        // TYPE_CLASS_PHONE brings up a phone keypad for the entry.
        eText.setInputType(InputType.TYPE_CLASS_PHONE);
        if(!TextUtils.isEmpty(salesman_real_name)){
        }

        eText.setSingleLine(true);
        Dialog dialog = builder.setView(eText).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String telephone = eText.getText().toString().trim();
                if(TextUtils.isEmpty(telephone)) {
                    ToastUtils.show(mContext, "输入不能为空！");
                }else{
                    requestSalesmanInfo(telephone,js_cust_id);
                }
            }
        }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    private void requestSalesmanInfo(String salseman_telephone , final String js_cust_id){
        // Looks up the salesman by the entered number for this supplier. The answer is copied onto
        // that supplier's carts and the existing adapter is refreshed, not rebuilt.
        Map<String, String> params = new HashMap<>();
        params.put("salseman_telephone", salseman_telephone);
        params.put("js_cust_id", js_cust_id);
        httpHelper.get(Constant.APIURL.QUERY_SALESMAN_BY_CUST_TELEPHOPNE, params, new SpotsCallBack<Salesman>(mContext) {

            @Override
            public void onSuccess(Response response, Salesman datas) {
                updateCatDatas(datas,js_cust_id);
                // mAdapter is only created by requestOrderConfirm's response, so this relies on
                // that response having arrived.
                mAdapter.refreshData2(cartList);
            }
        });
    }
    private void updateCatDatas(Salesman man , String js_cust_id){
        // Every cart with a matching cust_id gets the salesman fields. salesman_id and
        // salesman_real_name are later sent with the order.
        for (int i = 0; i < cartList.size(); i++) {
            if(js_cust_id.equals(cartList.get(i).cust_id)){
                cartList.get(i).salesman_id = man.getSalesman_id();
                cartList.get(i).salesman_real_name =man.getSalesman_real_name();
                cartList.get(i).salesman_province =man.getSalesman_province();
                cartList.get(i).salesman_city =man.getSalesman_city();
                cartList.get(i).salesman_area =man.getSalesman_area();
                cartList.get(i).salesman_address =man.getAddress();
            }
        }
    }
    private void requestOrderConfirm(){
        // Sends one entry per cart with its cart ids and its freight so the server can work out
        // the usable coupons, cards and activities per supplier. It reads custfreightList, which
        // both branches of requstFreight set before calling here.
        List<SubmitOrder> orderList = new ArrayList<>();
        for (int i = 0; i < cartList.size(); i++) {
            Cart cart = cartList.get(i);
            SubmitOrder order = new SubmitOrder();
            order.cust_id = cart.cust_id;
            order.cart_id = getCartIdsByCustId(cart.cust_id);
            order.cust_freight_price = getCustFreightByCustId(cart.cust_id);
            orderList.add(order);
        }
        String jsonString = JSONUtil.toJson(orderList);
        Map<String, String> params = new HashMap<>();
        params.put("data", jsonString);
        params.put("cust_id", user.getCust_id());
        httpHelper.post(Constant.APIURL.QUERY_CONFIRM_ORDER, params, new SpotsCallBack<List<OrderConfirm>>(mContext) {

            @Override
            public void onSuccess(Response response, List<OrderConfirm> result) {
                // Order matters: coupon and activity data must be stored on cartList before
                // initTotalInfo subtracts them from orderTotal, and the adapter is built last so
                // it shows the updated carts.
                updateCartListByCoupons(result);//优惠券
                updateCartList(result);//活动
                initTotalInfo(); //刷新应付款
                mAdapter = new SureOrdreCustAdapter(mContext,cartList);
                mRecyclerView.setAdapter(mAdapter);
            }
        });

    }

    /**
     * Serialises cartList into the submit JSON, one SubmitOrder per cart. Each id field is a
     * comma-joined string built by the per-cust_id helpers below, so it covers every cart sharing
     * that cust_id. Gift, coupon, card and activity fields hold whatever the gift and confirm
     * responses have written to the carts by the time of the tap.
     */
    private String getSubmitOrderParams(){
        List<SubmitOrder> orderList = new ArrayList<>();
        for (int i = 0; i < cartList.size(); i++) {
            Cart cart = cartList.get(i);
            SubmitOrder order = new SubmitOrder();
            order.cust_id = cart.cust_id;//供应商id
            order.cart_id = getCartIdsByCustId(cart.cust_id);//购物车ID（ ",“号分隔）
            order.donation_goods_info_id =getDonationGoodsIdsByCustId(cart.cust_id);//赠品id:赠送数量
            order.coupons_set_id =getCoupnsByCustId(cart.cust_id);//选中的优惠卷
            order.crm_cust_card_set_id =getCardsByCustId(cart.cust_id);//选中的摇号劵
            order.give_coupons_id =getDonationCouponsIdsByCustId(cart.cust_id);//优惠券id值
            order.cust_name = cart.cust_name;//用户名称
            order.freight_price =cart.carryFlee;//运费
            order.remark = StringUtil.nvl(cart.remark);//备注
            // The activity cut taken from the confirm response, summed over the carts with this
            // cust_id.
            order.activity_full_cut_money = getActivityTotalCutMoney(cart.cust_id)+"";//活动金额
            if(address!=null){
                order.receiver_address_id=address.getReceiver_address_id();//收货地址表ID
            }
            order.give_goods_info_id = getGiveGoodsInfoIdsByCustId(cart.cust_id);
            order.salesman_id = cart.salesman_id;
            order.salesman_real_name = cart.salesman_real_name;
            // The first order reuses market_order_id. The other orders get a new UUID on every
            // call, so a second submit gives them different ids.
            if(i==0){
                order.market_order_id = market_order_id;
            }else{
                order.market_order_id = StringUtil.getUUID();
            }
            order.ship_type = "Y".equals(isSelfTake)?"2":"1";//是否自提 1物流 2自提
            orderList.add(order);
        }
        String jsonString = JSONUtil.toJson(orderList);
        return jsonString;
    }

    /**
     * Builds id:count pairs of gifts for one supplier, using donate_real as set in setDonations,
     * e.g. "d1:2,d2:1". Goods without gifts add nothing, and no gifts at all gives an empty
     * string.
     */
    private String getDonationGoodsIdsByCustId(String cust_id) {
        String ids = "";
        for (int i = 0; i < cartList.size(); i++) {
            if (cust_id.equals(cartList.get(i).cust_id)) {
                List<GoodsInfo> cartGoodsList = cartList.get(i).goods_list;
                for (int j = 0; j < cartGoodsList.size(); j++) {
                    GoodsInfo cartGoods = cartGoodsList.get(j);
                    List<GoodsDonatinInfo.GoodsDonation> donations = cartGoods.getDonateGoodsList();
                    if(donations!=null&&donations.size()>0){
                        for (int k = 0; k < donations.size(); k++) {
                            ids += "," + donations.get(k).donation_goods_info_id+":"+donations.get(k).donate_real;

                        }
                    }
                }
            }
        }
        // Drops the comma added before the first entry; the id builders below use the same join.
        if (ids.startsWith(",")) {
            ids = ids.substring(1);
        }
        return ids;
    }

    /**
     * Builds coupons_id:give_count:activity_project_id triples for coupons given by activities,
     * e.g. "c1:1:p9". Null entries are skipped.
     */
    private String getDonationCouponsIdsByCustId(String cust_id) {
        String ids = "";
        for (int i = 0; i < cartList.size(); i++) {
            if (cust_id.equals(cartList.get(i).cust_id)) {
                List<GiveCoupons> cartGoodsList = cartList.get(i).giveCouponsList;
                for (int j = 0; j < cartGoodsList.size(); j++) {
                    GiveCoupons cartGoods = cartGoodsList.get(j);
                    if(cartGoods!=null){
                        ids += "," + cartGoods.coupons_id+":"+cartGoods.give_count+":"+cartGoods.activity_project_id;
                    }
                }
            }
        }
        if (ids.startsWith(",")) {
            ids = ids.substring(1);
        }
        return ids;
    }

    /**
     * Joins the coupons_id values of the supplier's default usable coupons, which
     * updateCartListByCoupons stores on the cart.
     */
    private String getCoupnsByCustId(String cust_id){
        String ids = "";
        for (int i = 0; i < cartList.size(); i++) {
            if (cust_id.equals(cartList.get(i).cust_id)) {
                List<Coupons.CouponsDetail> couponsDetailList = cartList.get(i).couponsDetailList;
                for (int j = 0; j < couponsDetailList.size(); j++) {
                    Coupons.CouponsDetail detail = couponsDetailList.get(j);
                    if(detail!=null){
                        ids += "," + detail.coupons_id;
                    }
                }
            }
        }
        if (ids.startsWith(",")) {
            ids = ids.substring(1);
        }
        return ids;

    }

    /**
     * Same join over crm_cust_card_set_id of the default cards stored by updateCartListByCoupons.
     */
    private String getCardsByCustId(String cust_id){
        String ids = "";
        for (int i = 0; i < cartList.size(); i++) {
            if (cust_id.equals(cartList.get(i).cust_id)) {
                List<CardDetail> cardDetailList = cartList.get(i).cardDetailList;
                for (int j = 0; j < cardDetailList.size(); j++) {
                    CardDetail detail = cardDetailList.get(j);
                    if(detail!=null){
                        ids += "," + detail.crm_cust_card_set_id;
                    }
                }
            }
        }
        if (ids.startsWith(",")) {
            ids = ids.substring(1);
        }
        return ids;

    }
    /**
     * Builds goods_info_id:count:activity_project_id triples for gift goods granted by activities,
     * taken from giveGoodsList set in updateCartList.
     */
    private String getGiveGoodsInfoIdsByCustId(String cust_id) {
        String cartIds = "";
        for (int i = 0; i < cartList.size(); i++) {
            if (cust_id.equals(cartList.get(i).cust_id)) {
                List<GoodsInfo> goodslist = cartList.get(i).giveGoodsList;
                for (int j = 0; j < goodslist.size(); j++) {
                    String temp = goodslist.get(j).getGoods_info_id()+":"+ goodslist.get(j).getGoods_count()+":"+goodslist.get(j).getGoods_activity_project_id();
                    cartIds += "," + temp;
                }
            }
        }
        if (cartIds.startsWith(",")) {
            cartIds = cartIds.substring(1);
        }
        return cartIds;
    }

    /**
     * Comma-joined cart ids of every goods line in the supplier's carts, e.g. "11,12,15".
     */
    private String getCartIdsByCustId(String cust_id) {
        String cartIds = "";
        for (int i = 0; i < cartList.size(); i++) {
            if (cust_id.equals(cartList.get(i).cust_id)) {
                List<GoodsInfo> goodslist = cartList.get(i).goods_list;
                for (int j = 0; j < goodslist.size(); j++) {
                    cartIds += "," + goodslist.get(j).getCart_id();
                }
            }
        }
        if (cartIds.startsWith(",")) {
            cartIds = cartIds.substring(1);
        }
        return cartIds;
    }
    /**
     * Looks up the supplier's freight in custfreightList. A later match overwrites an earlier one,
     * and a supplier that is not found gets "0.00".
     */
    private String getCustFreightByCustId(String cust_id) {
        String custFreight = "0.00";
        for (int i = 0; i < custfreightList.size(); i++) {
            if (cust_id.equals(custfreightList.get(i).cust_id)) {
                custFreight = custfreightList.get(i).freight_price;
            }
        }
        return custFreight;
    }

    //查询赠品
    private void initFreeGoods(){
        // Asks for the gift rules of the checked goods in goodsList; setDonations applies them to
        // the cartList goods lines when they arrive.
        Map<String, String> params = new HashMap<>();
        params.put("goods_info_id",getGoodsIds());
        httpHelper.get(Constant.APIURL.QUERY_GET_GOODS_DONATION, params, new SpotsCallBack<List<GoodsDonatinInfo>>(mContext) {

            @Override
            public void onSuccess(Response response, List<GoodsDonatinInfo> list) {
                setDonations(list);
            }
        });
    }
    //设置商品赠送数量
    private void setDonations(List<GoodsDonatinInfo> list){
        // For each cart goods line with a matching rule, this attaches the scaled gift list and
        // the sum of the gift counts, and sets donate_real per gift to the smaller of count and
        // stock; e.g. count 4 with stock 3 gives "3".
        for (int i = 0; i < cartList.size(); i++) {
            List<GoodsInfo> cartGoodsList = cartList.get(i).goods_list;
            for (int j = 0; j < cartGoodsList.size(); j++) {
                GoodsInfo cartGoods = cartGoodsList.get(j);
                List<GoodsDonatinInfo.GoodsDonation> donations = getDonationGoodsById(cartGoods,list);
                if(donations!=null&&donations.size()>0){
                    cartGoods.setDonateGoodsList(donations);
                    // Must come after getDonationGoodsById, which rewrites donation_goods_count in
                    // the shared list, so this total counts the scaled amounts.
                    String donateCount = getDonationTypeTotalCount(cartGoods,list);
                    cartGoods.setDonateTypeTotalCount(donateCount);//设置赠品总数
                    //真正赠送的数量不超过赠品库存
                    for (int k = 0; k < donations.size(); k++) {
                        int realCount = Integer.parseInt(donations.get(k).donation_goods_count)<Integer.parseInt(donations.get(k).goods_stock)?Integer.parseInt(donations.get(k).donation_goods_count):Integer.parseInt(donations.get(k).goods_stock);
                        donations.get(k).donate_real=realCount+"";
                    }
                }
            }
        }
    }
    /**
     * Returns the matching rule's gift list with each donation_goods_count multiplied by how many
     * times the qualification is met. Single item: count 7, qualification 3 gives 7/3 = 2, so a
     * gift count of 2 becomes 4. Whole goods: 2 packages of 6 with qualification 5 gives 12/5 = 2.
     * The response objects are changed in place, and no match returns null.
     */
    private List<GoodsDonatinInfo.GoodsDonation> getDonationGoodsById(GoodsInfo cartGoods,List<GoodsDonatinInfo> list) {
        Integer totalCount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (cartGoods.getGoods_info_id().equals(list.get(i).goods_info_id)) {
                if("1".equals(cartGoods.getGoods_type())){//单包含 赠品=购买数量/资质数量*赠品数量
                    // Integer division drops the remainder; a qualification of 0 throws
                    // ArithmeticException.
                    totalCount = Integer.parseInt(cartGoods.getGoods_count())/Integer.parseInt(list.get(i).qualification);
                }else if("2".equals(cartGoods.getGoods_type())){//整单包含 赠品=购买整单数量*整售价包含的单数/赠品资质数量*赠品数量
                    totalCount = Integer.parseInt(cartGoods.getGoods_count())*Integer.parseInt(cartGoods.getWhole_contains_one())/Integer.parseInt(list.get(i).qualification);
                }
                // A goods_type other than "1" or "2" leaves totalCount at 0, which sets every gift
                // count to 0.
                for (int j = 0; j <list.get(i).goods_gonation_list.size(); j++) {
                    GoodsDonatinInfo.GoodsDonation donation = list.get(i).goods_gonation_list.get(j);
                    donation.donation_goods_count =  totalCount* Integer.parseInt(list.get(i).goods_gonation_list.get(j).donation_goods_count) +"";
                }

                return list.get(i).goods_gonation_list;
            }
        }
        return null;
    }
    /**
     * Sums donation_goods_count over the matching rule's gifts, or returns "0" when no rule
     * matches.
     */
    private String getDonationTypeTotalCount(GoodsInfo cartGoods,List<GoodsDonatinInfo> list) {
        Integer totalCount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (cartGoods.getGoods_info_id().equals(list.get(i).goods_info_id)) {
                for (int j = 0; j <list.get(i).goods_gonation_list.size(); j++) {
                    totalCount +=  Integer.parseInt(list.get(i).goods_gonation_list.get(j).donation_goods_count);
                }
                return totalCount+"";
            }
        }
        return "0";
    }
    //选中商品的ID
    private String getGoodsIds() {
        // Only checked lines count, e.g. "g1,g2". The trailing comma is removed, and no checked
        // goods gives an empty string.
        String result = "";
        for (GoodsInfo goodsInfo : goodsList) {
            if (goodsInfo.isChecked()) {
                result += goodsInfo.getGoods_info_id() + ",";
            }
        }
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    //计算运费
    private void requstFreight(){
        // Self-pickup: every supplier gets freight "0.00" locally, with no server call, and then
        // the same follow-up as delivery runs.
        if("Y".equals(isSelfTake)){//自提 运费为0
            mRecyclerView.setVisibility(View.VISIBLE);
            List<Freight> freightList = new ArrayList<>();
            for (int i = 0; i < cartList.size(); i++) {
                Cart cart = cartList.get(i);
                Freight freight = new Freight();
                freight.cust_id = cart.cust_id;
                freight.cust_name = cart.cust_name;
                if (address != null) {
                    freight.freight_adders = address.getReceiver_address_province() + ":" + address.getReceiver_address_city() + ":" + address.getReceiver_address_area();
                }
                freight.order_price = getOrderPriceByCust(cart.goods_list);
                List<FreightGoods> list = new ArrayList<>();
                for (int j = 0; j < cart.goods_list.size(); j++) {
                    GoodsInfo goodsInfo = cart.goods_list.get(j);
                    if (goodsInfo.isChecked()) {
                        FreightGoods goods = new FreightGoods();
                        goods.goods_count = goodsInfo.getGoods_count();
                        goods.goods_info_id = goodsInfo.getGoods_info_id();
                        goods.goods_type = "1";
                        list.add(goods);
                    }
                }
                freight.goods_list = JSONUtil.toJson(list);
                freightList.add(freight);
            }
            Double totalFreight =0.00;
            List<FreightReulst> list = new ArrayList<>();
            for(int i=0;i<freightList.size();i++){
                FreightReulst reulst = new FreightReulst();
                reulst.cust_id=freightList.get(i).cust_id;
                reulst.freight_price="0.00";
                list.add(reulst);
            }
            for(FreightReulst res:list){
                totalFreight+=Double.parseDouble(res.freight_price);
            }

            // In both branches custfreightList ends up as the new zero-freight list.
            if (custfreightList != null && custfreightList.size() > 0) {
                custfreightList.clear();
                custfreightList = list;
            } else {
                custfreightList = list;
            }

            txt_carry_flee.setText("￥"+ NumberUtil.DoubleSave2Point(totalFreight));
            // orderTotal is freight plus the goods total, e.g. 0.00 + 86.50 = 86.50; discounts are
            // only taken off later in initTotalInfo.
            orderTotal =NumberUtil.DoubleSave2Point(totalFreight+Double.parseDouble(getTotalGoodsPrice()));
            orderPayMoney = orderTotal;
            txt_total.setText("应付款:￥"+ NumberUtil.DoubleSave2Point(orderPayMoney));
            // initOrderGoods stores the freight on each cart and starts the gift query;
            // requestOrderConfirm then starts the coupon and activity query. Both run
            // asynchronously.
            initOrderGoods(list);
            requestOrderConfirm();

        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
            if (address != null) {
                // Delivery with an address: one Freight entry per cart, giving the destination as
                // province:city:area, the price of the checked goods and the checked goods
                // themselves. Each goods entry is sent with goods_type "1".
                List<Freight> freightList = new ArrayList<>();
                for (int i = 0; i < cartList.size(); i++) {
                    Cart cart = cartList.get(i);
                    Freight freight = new Freight();
                    freight.cust_id = cart.cust_id;
                    freight.cust_name = cart.cust_name;
                    freight.cust_member_id = user.getCust_id();
                    freight.freight_adders = address.getReceiver_address_province() + ":" + address.getReceiver_address_city() + ":" + address.getReceiver_address_area();
                    freight.order_price = getOrderPriceByCust(cart.goods_list);
                    List<FreightGoods> list = new ArrayList<>();
                    for (int j = 0; j < cart.goods_list.size(); j++) {
                        GoodsInfo goodsInfo = cart.goods_list.get(j);
                        if (goodsInfo.isChecked()) {
                            FreightGoods goods = new FreightGoods();
                            goods.goods_count = goodsInfo.getGoods_count();
                            goods.goods_info_id = goodsInfo.getGoods_info_id();
                            goods.goods_type = "1";
                            list.add(goods);
                        }
                    }
                    freight.goods_list = JSONUtil.toJson(list);
                    freightList.add(freight);
                }
                String jsonString = JSONUtil.toJson(freightList);

                Map<String, String> params = new HashMap<>();
                params.put("data", jsonString);

                httpHelper.post(Constant.APIURL.QUERY_GET_FREIGHT, params, new SpotsCallBack<List<FreightReulst>>(mContext) {

                    @Override
                    public void onSuccess(Response response, List<FreightReulst> list) {
                        // Server freight per supplier. The freight_price strings are summed, so a
                        // non-numeric value throws NumberFormatException.
                        custfreightList = list;
                        Double totalFreight =0.00;
                        for(FreightReulst res:custfreightList){
                            totalFreight+=Double.parseDouble(res.freight_price);
                        }
                        txt_carry_flee.setText("￥"+ NumberUtil.DoubleSave2Point(totalFreight));
                        orderTotal =NumberUtil.DoubleSave2Point(totalFreight+Double.parseDouble(getTotalGoodsPrice()));
                        orderPayMoney = orderTotal;
                        txt_total.setText("应付款:￥"+ NumberUtil.DoubleSave2Point(orderPayMoney));
                        initOrderGoods(list);
                        requestOrderConfirm();
                    }
                });
            } else {
                // Delivery without an address: shows the add-address row, hides the goods list and
                // blanks the freight and payable texts until an address is chosen.
                showAddress();
                mRecyclerView.setVisibility(View.GONE);
                txt_carry_flee.setText("");
                txt_total.setText("应付款："+"");
            }
        }
    }

    //拆单index:""
    private String getMarketOrderIds(String add_orderids){
        // Keeps only the order id before each ':' in the server reply.
        String[] array = add_orderids.split(",");
        String result = "";
        for(int i=0;i<array.length;i++){
            String temp = array[i];
            String[] array1 = temp.split(":");
            String market_order_id = array1[0];
            if(TextUtils.isEmpty(result)){
                result = market_order_id;
            }else{
                result = result +","+market_order_id;
            }
        }
        return result;
    }
    //拆单index:金额
    private String getActivityMoneyByOrder(String add_orderids){
        // Rebuilds each entry as orderId:0, e.g. "a1:10.00" gives "a1:0". Every entry needs a ':',
        // since array1[1] is read.
        String[] array = add_orderids.split(",");
        String result = "";
        for(int i=0;i<array.length;i++){
            String temp = array[i];
            String[] array1 = temp.split(":");
            String market_order_id = array1[0];
            String market_order_id_money = array1[1];
            String total_str = market_order_id+":"+0;
            if(TextUtils.isEmpty(result)){
                result = total_str;
            }else{
                result = result +","+total_str;
            }
        }
        return result;
    }
    /**
     * Sums activity_full_cut_money of the carts with this cust_id. The value comes from the
     * confirm response and must parse as a double.
     */
    private Double getActivityTotalCutMoney(String cust_id) {
        Double totalCutMoney = 0.00;
        for (Cart cart : cartList) {
            if(cust_id.equals(cart.cust_id)){
                totalCutMoney += Double.parseDouble(cart.activity_full_cut_money);
            }
        }
        return NumberUtil.DoubleSave2Point(totalCutMoney);
    }
    /**
     * Same sum over all carts; it feeds the payable amount and the discount passed to
     * CreateOrderActivity.
     */
    private Double getActivityTotalCutMoney() {
        Double totalCutMoney = 0.00;
        for (Cart cart : cartList) {
            totalCutMoney += Double.parseDouble(cart.activity_full_cut_money);
        }
        return NumberUtil.DoubleSave2Point(totalCutMoney);
    }

    //计算每个供应商的订单金额
    private String getOrderPriceByCust(List<GoodsInfo> goods_list) {
        // Prices only checked lines: count × price for single goods and count × whole price for
        // whole goods, e.g. 2 × 3.50 + 1 × 20.00 = 27.0. The result is returned unrounded as a
        // string.
        Double result = 0.00;
        for (int i = 0; i < goods_list.size(); i++) {
            GoodsInfo item = goods_list.get(i);
            if (item.isChecked()) {
                if ("1".equals(goods_list.get(i).getGoods_type())) {
                    result += Integer.valueOf(item.getGoods_count()) * Double.parseDouble(item.getPrice());
                } else if ("2".equals(goods_list.get(i).getGoods_type())) {
                    result += Integer.valueOf(item.getGoods_count()) * Double.parseDouble(item.getWhole_price());
                }
            }
        }
        return result + "";
    }

    //刷新应付款
    private void initTotalInfo() {
        // Recomputed from orderTotal every time rather than from the previous payable, so a
        // repeated confirm response does not subtract twice.
        orderPayMoney = orderTotal - getCouponsMoney() - getCardMoney() - getActivityTotalCutMoney();//应付款
        txt_total.setText("应付款:￥" + NumberUtil.DoubleSave2Point(orderPayMoney));
        // The goods total comes from goodsList, i.e. after limit splitting at promotional and
        // original prices.
        txt_goods_total_price.setText("￥" + NumberUtil.RoundNum(getTotalGoodsPrice(), 2));//商品总金额
    }
    private void initOrderGoods(List<FreightReulst> freightList){
        //更新运费
        for (int i = 0; i < cartList.size(); i++) {
            // Freight string for the supplier, or "0" when the freight result has no entry for it;
            // this is sent as freight_price on submit.
            cartList.get(i).carryFlee = getFreightByCustId(cartList.get(i).cust_id, freightList);//运费
        }
        // Gifts are queried again after every freight change.
        initFreeGoods();
    }
    //初始化优惠券 和摇号劵
    private void updateCartListByCoupons(List<OrderConfirm> list) {
        // Copies each supplier's coupon and card data from the confirm response onto its carts.
        // Counts and prices default to "0" and lists to empty when the supplier is missing from
        // the response.
        for (int i = 0; i < cartList.size(); i++) {
            cartList.get(i).totalCouponsCount = getTotalCouponsCountByCustId(cartList.get(i).cust_id, list); //优惠卷数量
            cartList.get(i).totalCouponsPrice = getTotalCouponsMoneyByCustId(cartList.get(i).cust_id, list);//共优惠金额
            cartList.get(i).couponsDetailList = getDefaultCouponsList(cartList.get(i).cust_id, list);//默认的优惠券集合
            cartList.get(i).cardDetailList = getDefaultCardList(cartList.get(i).cust_id, list);//默认的摇号劵集合
            cartList.get(i).totalCardCount = getTotalCardCountByCustId(cartList.get(i).cust_id, list);   //摇号劵数量
            cartList.get(i).totalCardPrice = getTotalCardMoneyByCustId(cartList.get(i).cust_id, list);   //摇号劵应付
        }

    }

    //初始化活动
    private void updateCartList(List<OrderConfirm> list) {
        // Copies the activity results onto each cart: full-cut money, the isFullGive flag, gift
        // goods, the project list and the given coupons.
        for (int i = 0; i < cartList.size(); i++) {
            cartList.get(i).activity_full_cut_money = getActivityFullCutMoneyByCustId(cartList.get(i).cust_id, list);
            cartList.get(i).is_activity_give = getActivityGiveFlag(cartList.get(i).cust_id, list);
            cartList.get(i).giveGoodsList = getActivityGiveGoodsList(cartList.get(i).cust_id, list);
            cartList.get(i).projectList = getActivityProjectList(cartList.get(i).cust_id, list);
            cartList.get(i).giveCouponsList = getActivityCouponsList(cartList.get(i).cust_id, list);
        }
    }

    //获取活动
    private List<GoodsActivityProject> getActivityProjectList(String cust_id, List<OrderConfirm> confirmList) {
        // These list lookups keep the last matching entry, while the scalar lookups below return
        // the first match.
        List<GoodsActivityProject> list = new ArrayList<>();
        for (int i = 0; i < confirmList.size(); i++) {
            if (cust_id.equals(confirmList.get(i).js_cust_id)) {
                list = confirmList.get(i).projectList;
            }
        }
        return list;
    }

    //获取活动券
    private List<GiveCoupons> getActivityCouponsList(String cust_id, List<OrderConfirm> confirmList) {
        List<GiveCoupons> list = new ArrayList<>();
        for (int i = 0; i < confirmList.size(); i++) {
            if (cust_id.equals(confirmList.get(i).js_cust_id)) {
                list = confirmList.get(i).giveCouponsList;
            }
        }
        return list;
    }

    private List<Coupons.CouponsDetail> getDefaultCouponsList(String cust_id, List<OrderConfirm> couponsOrderList) {
        List<Coupons.CouponsDetail> list = new ArrayList<>();
        for (int i = 0; i < couponsOrderList.size(); i++) {
            if (cust_id.equals(couponsOrderList.get(i).js_cust_id)) {
                list = couponsOrderList.get(i).custUsableCouponsList;
            }
        }
        return list;
    }

    private List<CardDetail> getDefaultCardList(String cust_id, List<OrderConfirm> cardOrderList) {
        List<CardDetail> list = new ArrayList<>();
        for (int i = 0; i < cardOrderList.size(); i++) {
            if (cust_id.equals(cardOrderList.get(i).js_cust_id)) {
                list = cardOrderList.get(i).custUsableCardList;
            }
        }
        return list;
    }

    private List<GoodsInfo> getActivityGiveGoodsList(String cust_id, List<OrderConfirm> list) {
        List<GoodsInfo> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (cust_id.equals(list.get(i).js_cust_id)) {
                return list.get(i).giveGoodsCustList;
            }
        }
        return tempList;
    }

    /**
     * Returns "0" when the supplier is absent from the response.
     */
    private String getActivityGiveFlag(String cust_id, List<OrderConfirm> list) {
        for (int i = 0; i < list.size(); i++) {
            if (cust_id.equals(list.get(i).js_cust_id)) {
                return list.get(i).isFullGive;
            }
        }
        return "0";
    }

    private String getTotalCouponsCountByCustId(String cust_id, List<OrderConfirm> list) {
        for (int i = 0; i < list.size(); i++) {
            if (cust_id.equals(list.get(i).js_cust_id)) {
                return list.get(i).totalCouponsCount;
            }
        }
        return "0";
    }

    private String getTotalCardCountByCustId(String cust_id, List<OrderConfirm> list) {
        for (int i = 0; i < list.size(); i++) {
            if (cust_id.equals(list.get(i).js_cust_id)) {
                return list.get(i).totalCardCount;
            }
        }
        return "0";
    }

    private String getTotalCouponsMoneyByCustId(String cust_id, List<OrderConfirm> list) {
        for (int i = 0; i < list.size(); i++) {
            if (cust_id.equals(list.get(i).js_cust_id)) {
                return list.get(i).totalCouponsPrice;
            }
        }
        return "0";
    }

    private String getTotalCardMoneyByCustId(String cust_id, List<OrderConfirm> list) {
        for (int i = 0; i < list.size(); i++) {
            if (cust_id.equals(list.get(i).js_cust_id)) {
                return list.get(i).totalCardPrice;
            }
        }
        return "0";
    }

    private String getActivityFullCutMoneyByCustId(String cust_id, List<OrderConfirm> list) {
        for (int i = 0; i < list.size(); i++) {
            if (cust_id.equals(list.get(i).js_cust_id)) {
                return list.get(i).full_cut_money;
            }
        }
        return "0";
    }

    /**
     * First match wins; a supplier missing from the freight result gets "0".
     */
    private String getFreightByCustId(String cust_id, List<FreightReulst> freightList) {
        for (int i = 0; i < freightList.size(); i++) {
            if (cust_id.equals(freightList.get(i).cust_id)) {
                return freightList.get(i).freight_price;
            }
        }
        return "0";
    }

    /**
     * Sums over goodsList without checking isChecked, e.g. 3 × 10.00 at the promotional price plus
     * 2 × 12.00 at the original price gives 54.00.
     */
    private String getTotalGoodsPrice() {
        Double total = 0.00;
        for (GoodsInfo goods : goodsList) {
            if ("1".equals(goods.getGoods_type())) {
                total += Integer.parseInt(goods.getGoods_count()) * Double.parseDouble(goods.getPrice());
            } else if ("2".equals(goods.getGoods_type())) {
                total += Integer.parseInt(goods.getGoods_count()) * Double.parseDouble(goods.getWhole_price());
            }
        }
        total = NumberUtil.DoubleSave2Point(total);
        return total + "";
    }

    ;

    /**
     * 地址选择及下单结果返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 is the address list: a returned address replaces the current one, and freight is
        // recalculated. A cancelled pick changes nothing.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                address = (ShopAddress) data.getSerializableExtra("address");
                showAddress();
                requstFreight();
            }
        }else if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Sums totalCouponsPrice across carts and skips empty values; getCardMoney does the same for
     * totalCardPrice.
     */
    private Double getCouponsMoney() {
        Double couponsTotalMoneyTemp = 0.00;
        for (int i = 0; i < cartList.size(); i++) {
            String totalCouponsPrice = cartList.get(i).totalCouponsPrice;
            if (!TextUtils.isEmpty(totalCouponsPrice)) {
                couponsTotalMoneyTemp = couponsTotalMoneyTemp + Double.parseDouble(totalCouponsPrice);
            }
        }
        return couponsTotalMoneyTemp;
    }
    private Double getCardMoney() {
        Double couponsTotalMoneyTemp = 0.00;
        for (int i = 0; i < cartList.size(); i++) {
            String totalCouponsPrice = cartList.get(i).totalCardPrice;
            if (!TextUtils.isEmpty(totalCouponsPrice)) {
                couponsTotalMoneyTemp = couponsTotalMoneyTemp + Double.parseDouble(totalCouponsPrice);
            }
        }
        return couponsTotalMoneyTemp;
    }

    private void initAddress() {
        // Loads the customer's saved addresses and takes the first one. If one is found pricing
        // starts; otherwise only the add-address row is shown.
        Map<String, String> params = new HashMap<>(1);
        params.put("cust_id", user.getCust_id());

        httpHelper.get(Constant.APIURL.QUERY_GET_BUY_ADDRESS_LIST, params, new SpotsCallBack<List<ShopAddress>>(this) {

            @Override
            public void onSuccess(Response response, List<ShopAddress> addresses) {
                if (addresses.size() > 0) {
                    address = addresses.get(0);
                    showAddress();
                    requstFreight();
                } else {
                    address = null;
                    showAddress();
                }
            }
        });
    }


    private void showAddress() {
        if (address == null) {
            ll_add_address.setVisibility(View.VISIBLE);
            ll_buy_address.setVisibility(View.GONE);
        } else {
            ll_add_address.setVisibility(View.GONE);
            ll_buy_address.setVisibility(View.VISIBLE);
            // The address parts are joined with no separator, so province, city, area, street and
            // detail form one string.
            String path = address.getReceiver_address_province() + address.getReceiver_address_city() + address.getReceiver_address_area() + address.getReceiver_address_street() + address.getReceiver_address_des();
            txt_buy_address.setText(path);
            txt_buy_name.setText(address.getReceiver_name());
            txt_buy_telephone.setText(replacePhoneNum(address.getReceiver_mobile_phone()));
            if ("Y".equals(address.getIs_defalt_receiver())) {
                txt_defualt.setVisibility(View.VISIBLE);
            } else {
                txt_defualt.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Masks the middle of numbers longer than 7 characters: the first 3 characters and everything
     * from index 7 on are kept, e.g. "13812345678" becomes "138****5678". Shorter numbers are
     * returned as given.
     */
    public String replacePhoneNum(String phone) {
        if (phone.length() > 7) {
            // phone.length() - phone.substring(3).length() is 3 here, so this takes the first
            // three characters.
            String replaceFirst = phone.substring(0,phone.length() - phone.substring(3).length());
            return replaceFirst + "****" + phone.substring(7);
        } else {
            return phone;
        }
    }
}
