/*
 * Shows one market order passed in the "order" extra, loads its goods, and builds a return order
 * from the counts entered per item. initTopBar starts the chain: it wires the back button and
 * calls initData, which fills the header views and calls requestOrderDetail to fetch the goods.
 * updateReturnGoodsCount keeps goodsList in step with the entered counts and recomputes the totals
 * through changeOrderTotalInfo. doSubmit checks goodsList and the chosen storage, then posts both
 * order and goods as JSON. storageSelect and onActivityResult together set the order's storage,
 * which doSubmit requires.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ClientReturnOrderGoodsAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.handler.MarketOrderHandler;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.model.Storage;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.adapter.layoutmanager.FullyLinearLayoutManager;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.SingleClick;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**客户订单详情*/
public class ClientOrderDetailActivity extends EBaseActivity{


    @ViewInject(R.id.topbar)
    private TopBar mToolbar;

    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;

    /**
     * Divider between goods rows, 2dp tall in bg_color, added once in initData.
     */
    private DividerItemDecoration2 listDecoration;

    @ViewInject(R.id.tv_buy_name)
    private TextView tv_buy_name;

    @ViewInject(R.id.tv_buy_telephone)
    private TextView tv_buy_telephone;

    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    @ViewInject(R.id.tv_maket_order_code)
    private TextView tv_maket_order_code;

    @ViewInject(R.id.tv_order_time)
    private TextView tv_order_time;

    @ViewInject(R.id.tv_order_state)
    private TextView tv_order_state;

    @ViewInject(R.id.tv_out_storage)
    private TextView tv_out_storage;

    @ViewInject(R.id.tv_salesman_realname)
    private TextView tv_salesman_realname;

    @ViewInject(R.id.tv_order_pay_type)
    private TextView tv_order_pay_type;

    @ViewInject(R.id.tv_total_return_count)
    private TextView tv_total_return_count;

    @ViewInject(R.id.tv_total_return_money)
    private TextView tv_total_return_money;

    @ViewInject(R.id.tv_storage_name)
    private TextView tv_storage_name;

    @ViewInject(R.id.et_order_remark)
    private EditText et_order_remark;


    /**
     * Goods given a nonzero return count, where each entry's created_time field carries that count
     * as a string that changeOrderTotalInfo and doSubmit read back. In this class it starts empty
     * and changes only through updateReturnGoodsCount, not from the fetched goods.
     */
    public List<MarketOrderGoods> goodsList = new ArrayList<>();
    /**
     * Order received from the intent; doSubmit and onActivityResult write remark, salesman,
     * department and storage into it before it is serialized.
     */
    private MarketOrder order;



    public HashMap<Integer, String> price_map= new HashMap<>();
    public int price_index = -1;

    @Override
    public int setLayout() {
        return R.layout.activity_client_order_detail;
    }

    @Override
    public void initTopBar() {
        mToolbar.setTitelText("订单详情");
        mToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClientOrderDetailActivity.this.finish();
            }
        });
        // initData is called from here, so every view it touches must already be injected by the
        // time initTopBar runs.
        initData();
    }

    public void initData(){
        // There is no null check: if the "order" extra is missing, the first getter below throws a
        // NullPointerException.
        order = (MarketOrder) getIntent().getSerializableExtra("order");
        listDecoration= new DividerItemDecoration2(this,1, DensityUtil.dip2px(mContext,2),R.color.bg_color);

        tv_buy_name.setText(order.getBuy_name());
        tv_buy_telephone.setText(order.getBuy_mobile());
        // Address parts are joined with no separators, e.g. province P, city C, area A and street
        // S show as PCAS.
        tv_address.setText(order.getBuy_province()+order.getBuy_city()+order.getBuy_area()+order.getBuy_address());
        tv_maket_order_code.setText(order.getMarket_order_code());
        tv_order_time.setText(order.getCreated_time());
        // The numeric order state is turned into display text by MarketOrderHandler.getOrderState.
        tv_order_state.setText(new MarketOrderHandler().getOrderState(order.getOrder_state()));
        tv_out_storage.setText(order.getStorage_name());
        tv_salesman_realname.setText(order.getSales_name());
        tv_order_pay_type.setText(order.getMode_of_payment_name());
        tv_storage_name.setText(order.getStorage_name());
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(listDecoration);
        requestOrderDetail();
    }


    private void requestOrderDetail() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_id", order.getMarket_order_id());
        // Fetches the order's goods by order_id; the result goes straight into a new adapter, so
        // goodsList is not filled here.
        httpHelper.get(Constant.APIURL.ORDERQUEY_NOACCEPT_GOODS, hashMap, new SpotsCallBack<List<MarketOrderGoods>>(mContext) {
            @Override
            public void onSuccess(Response response, List<MarketOrderGoods> datas) {

                ClientReturnOrderGoodsAdapter goodsAdapter = new ClientReturnOrderGoodsAdapter(mContext,datas);
                mRecyclerView.setAdapter(goodsAdapter);

            }
        });
    }


    /***更新退货购物数量
     * @param inputCount 退货购物数量*/
    public void updateReturnGoodsCount(MarketOrderGoods goods, String inputCount) {

        // Looks up an earlier entry by goods_info_id so a second input for the same item updates
        // it instead of adding a duplicate.
        MarketOrderGoods dbGoods= getMarketOrderGoodsById(goods.getGoods_info_id());
        String value="";
        // Type "1" goods get their display string from MarketOrderHandler, after Integer.parseInt
        // on inputCount, which throws on empty or non-numeric text. Other goods are written as
        // whole units with zero loose units, e.g. input "3" with units U and u gives "3U0u".
        if("1".equals(goods.getGoods_type())){
           value= new MarketOrderHandler().getWholeContainsOneUnit
                   (Integer.parseInt(inputCount),Integer.valueOf(goods.getWhole_contains_one()),goods.getWhole_unit(),goods.getUnit());

        }else{
            value=inputCount+goods.getWhole_unit()+ "0"+goods.getUnit();
        }

        // There are three outcomes: an existing entry with "0" is removed, an existing entry with
        // another count gets the new text and count, and a new item with a nonzero count is
        // appended; a new item with "0" changes nothing.
        if (dbGoods!=null){

            // Only the exact string "0" removes the entry, so text such as "00" is kept with a
            // count that totals as 0.
            if ("0".equals(inputCount)){
                //从购物列表中删除该商品
                goodsList.remove(dbGoods);
            }else{
                //更新购物车中的该商品
                dbGoods.setWhole_contains_one_unit(value);
                dbGoods.setCreated_time(inputCount);
            }

        }else if (!"0".equals(inputCount)){
            //添加商品到购物车中
            goods.setWhole_contains_one_unit(value);
            goods.setCreated_time(inputCount);
            goodsList.add(goods);
        }


        // Totals are recomputed from the whole list after every change instead of being adjusted
        // by the difference.
        changeOrderTotalInfo();
    }

    /**
     * Linear scan that returns the first entry whose goods_info_id equals goods_id, or null when
     * none does; a null goods_id throws.
     */
    private MarketOrderGoods getMarketOrderGoodsById(String goods_id){

        for (int i=0;i<goodsList.size();i++){
            if (goods_id.equals(goodsList.get(i).getGoods_info_id())){
                return  goodsList.get(i);
            }
        }

        return  null;
    }


    /**更新订单总价格 总数量*/
    private void changeOrderTotalInfo() {

        //计算总价格
        double total_money = 0;
        int total_count = 0;


        // Each item adds its count and also count times a unit price: type "1" uses good_price,
        // others whole_goods_price. E.g. a type "1" item with count 2 at 3.5 plus another type
        // with count 1 at 20 gives 3 items and 27.0. An empty list shows 0, and text that does not
        // parse throws.
        for (int i=0;i<goodsList.size();i++){
            total_count+=Integer.parseInt(goodsList.get(i).getCreated_time());

            if ("1".equals(goodsList.get(i).getGoods_type())){
                double price =Double.parseDouble(goodsList.get(i).getGood_price());
                total_money+=Integer.parseInt(goodsList.get(i).getCreated_time())*price;
            }else{
                double price =Double.parseDouble(goodsList.get(i).getWhole_goods_price());
                total_money+=Integer.parseInt(goodsList.get(i).getCreated_time())*price;
            }

        }

        tv_total_return_count.setText("共"+total_count+"件");
        // The money total is formatted by NumberUtil.DoubleSave2Point and placed after the yuan
        // sign.
        tv_total_return_money.setText("￥"+ NumberUtil.DoubleSave2Point(total_money));

    }


    @OnClick(R.id.tv_commit)
    public void doSubmit(View view){

        // Returns early when SingleClick.isSingle is false, so a tap it flags as repeated does
        // nothing.
        if (!SingleClick.isSingle()){
            return;
        }

        // The order is filled from the remark box and the logged-in user on every attempt before
        // the checks, so a rejected attempt still leaves these values set.
        order.setRemark(et_order_remark.getText().toString().trim());
        order.setSales_id(user.getSalesman_id());
        order.setSales_name(user.getSalesman_real_name());
        order.setDept_id(user.getDept_id());
        order.setDept_name(user.getDept_name());

        boolean isGoodsExist=false;

        for (int i=0;i<goodsList.size();i++){

            // return_count is copied from the count kept in created_time. Entries with no count
            // are skipped, and at least one entry must have a count.
            if (!TextUtils.isEmpty(goodsList.get(i).getCreated_time())){
                isGoodsExist=true;
                goodsList.get(i).setReturn_count(goodsList.get(i).getCreated_time());
            }

        }

        if (goodsList.size()==0||!isGoodsExist){
            showToastMsg("请先输入退货商品数量");
            return;
        }

        // The storage id comes only from the order extra or from onActivityResult after
        // storageSelect.
        if (TextUtils.isEmpty(order.getStorage_id())){
            showToastMsg("请先选择入库仓库");
            return;
        }


        HashMap<String,String> hashMap= new HashMap<>();
        // Order and goods go as two JSON strings in a single post.
        hashMap.put("orderJson", JSONUtil.toJson(order));
        hashMap.put("goodsJson",JSONUtil.toJson(goodsList));
        httpHelper.post(Constant.APIURL.ADD_HAVE_ORDER_RETURN, hashMap, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String datas) {
                showToastMsg("新增成功");
                // RESULT_OK makes ClientOrderListActivity reload its list.
                setResult(RESULT_OK);
                finish();
            }
        });


    }


    @OnClick(R.id.llyt_storage)
    public void storageSelect(View view){
        Intent intent = new Intent(this, StorageActivity.class);
        // The chosen storage comes back in onActivityResult under FLAG_SELECT_STORAGE.
        startActivityForResult(intent, FLAG_SELECT_STORAGE);

    }


    private final static int FLAG_SELECT_STORAGE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FLAG_SELECT_STORAGE && resultCode == RESULT_OK) {
            // The Storage is read from key "storage" of a Bundle that was itself put under the
            // extra "storage"; a result without that bundle throws here.
            Bundle bundle = data.getBundleExtra("storage");
            Storage storage = (Storage) bundle.get("storage");
            if (storage != null) {
                // Only tv_storage_name and the order change; tv_out_storage keeps the storage name
                // the order arrived with.
                tv_storage_name.setText(storage.getStorage_name());
                order.setStorage_id(storage.getStorage_id());
                order.setStorage_name(storage.getStorage_name());

            }
        }

    }

}
