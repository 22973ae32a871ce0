/*
 * Shows the current user's delivery addresses and works in one of two modes chosen by the
 * "isFromAccountMananger" extra. In picker mode, tapping an address returns it to the caller; in
 * management mode, tapping opens ShopAddAddressActivity to edit it. Every list that arrives is
 * rendered by showAddress: the initial fetch, the JSON returned by the add or edit screen, and the
 * server replies to deleteAddress and updateAddress. showAddress switches between the empty
 * placeholder and the list and creates the adapter once. Adding opens the same add screen with
 * request code 3, editing uses code 5, and onActivityResult handles both.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.ShopAddressAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.bean.ShopAddress;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 类描述：  购买物品的地址列表页
 */

public class ShopBuyAddressListActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;
    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;
    @ViewInject(R.id.ll_no_address)
    private LinearLayout ll_no_address;
    @ViewInject(R.id.ll_address)
    private LinearLayout ll_address;
    @ViewInject(R.id.btn_add_address)
    private Button btn_add_address;
    //地址适配器
    private ShopAddressAdapter mAdapter;
    /**
     * Read once in initData; it decides what an item tap does in the listener set up in
     * showAddress.
     */
    private boolean isFromAccountMananger=false;//如果是从账户管理页面跳转过来的。就需要点击更新地址
    @Override
    public int setLayout() {
        return R.layout.activity_shop_buy_address;
    }

    /**
     * Both the add button and the add text view lead here. Because mAdapter is null until the
     * first list arrives, the limit of five is enforced only after the initial load.
     */
    @OnClick({R.id.btn_add_address,R.id.tv_add_address})
    public void btn_add_addressCilck(View view) {
        if(mAdapter!=null && mAdapter.getDatas().size()>=5){
            ToastUtils.show(mContext,"最多添加5个收货地址");
            return;
        }
        Intent intent = new Intent(mContext,ShopAddAddressActivity.class);
        // Request code 3 marks an add; onActivityResult handles it together with the edit code 5.
        startActivityForResult(intent,3);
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
        isFromAccountMananger = getIntent().getBooleanExtra("isFromAccountMananger",false);
        //初始化地址列表
        DividerItemDecoration2 listDecoration = new DividerItemDecoration2(this,1,DensityUtil.dip2px(mContext,15));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(listDecoration);
        // The divider and layout manager are set before the fetch, so the first list is drawn with
        // them.
        initAddress();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //从添加或更新地址页返回，刷新地址列表
        if((requestCode==3 || requestCode==5)&& resultCode==RESULT_OK){//请求码为3或5，结果码为返回正常
            String json = data.getStringExtra("addressJson");
            List<ShopAddress> list = JSONUtil.fromJson(json, new TypeToken<List<ShopAddress>>() {
            });
            showAddress(list);
            // Marks the address set as changed for the caller, even if the user then leaves
            // without picking an address.
            setResult(RESULT_OK);
        }
    }

    /**
     * Public, so other classes holding this activity can start an edit; the address goes in as the
     * "address" extra with type "update".
     */
    public void openUpdateAddress(ShopAddress address){
        Intent intent = new Intent(mContext,ShopAddAddressActivity.class);
        intent.putExtra("type","update");
        intent.putExtra("address",address);
        startActivityForResult(intent,5);//更新的请求码为5
    }

    /**
     * Loads all addresses for the logged-in customer; the server reply goes to showAddress.
     */
    private void initAddress() {
        String cust_id = user.getCust_id();
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("cust_id",cust_id);
        httpHelper.get(Constant.APIURL.QUERY_GET_BUY_ADDRESS_LIST, params, new SpotsCallBack<List<ShopAddress>>(this){
            @Override
            public void onSuccess(Response response, List<ShopAddress> list) {
                showAddress(list);
            }

        });
    }

    /**
     * Assumes a non-null list. An empty list shows ll_no_address and hides ll_address; any other
     * size does the reverse.
     */
    private void showAddress(List<ShopAddress> list) {
        if(list.size()==0){//无地址的情况下
            ll_no_address.setVisibility(View.VISIBLE);
            ll_address.setVisibility(View.GONE);
        }else{
            ll_no_address.setVisibility(View.GONE);
            ll_address.setVisibility(View.VISIBLE);
        }
        //填数据
        if(mAdapter==null){
            mAdapter = new ShopAddressAdapter(mContext,list);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Picker mode: the tapped address is put in the result intent, and the screen
                    // closes so the caller can use it.
                    if(!isFromAccountMananger){ //不是从账号管理界面跳转过来的
                        //item条目点击的时候，回显地址
                        Intent intent = new Intent();
                        intent.putExtra("address",(Serializable) mAdapter.getItem(position));
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        // Management mode: taps open the edit screen instead of returning a value.
                        openUpdateAddress(mAdapter.getDatas().get(position));
                    }
                }
            });
        }else{
            mAdapter.refreshData(list);
            // The same adapter is set again after refreshData, so the RecyclerView rebinds to the
            // new data.
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Public and keyed by the address id; the server replies with the remaining addresses, which
     * replace the shown list.
     */
    public void deleteAddress(String receiver_address_id) {
        String cust_id = user.getCust_id();
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("cust_id",cust_id);
        params.put("receiver_address_id",receiver_address_id);
        httpHelper.post(Constant.APIURL.DELETE_BUY_ADDRESS, params, new SpotsCallBack<List<ShopAddress>>(this){
            @Override
            public void onSuccess(Response response, List<ShopAddress> list) {
                showAddress(list);
            }
        });
    }


    /**
     * Public: sends every field of the given address, including its default-receiver flag, and
     * renders the list the server returns.
     */
    public void updateAddress(ShopAddress address) {
        String cust_id = user.getCust_id();
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("cust_id",cust_id);
        params.put("is_defalt_receiver",address.getIs_defalt_receiver());
        params.put("receiver_address_province",address.getReceiver_address_province());
        params.put("receiver_address_city",address.getReceiver_address_city());
        params.put("receiver_address_area",address.getReceiver_address_area());
        params.put("receiver_address_des",address.getReceiver_address_des());
        params.put("receiver_address_des",address.getReceiver_address_des());
        params.put("receiver_name",address.getReceiver_name());
        params.put("receiver_mobile_phone",address.getReceiver_mobile_phone());
        params.put("receiver_address_id",address.getReceiver_address_id());
        httpHelper.post(Constant.APIURL.UPDATE_BUY_ADDRESS, params, new SpotsCallBack<List<ShopAddress>>(this){
            @Override
            public void onSuccess(Response response, List<ShopAddress> list) {
                showAddress(list);
            }
        });
    }
}
