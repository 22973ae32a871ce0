/*
 * Lists the return and refund requests a member has filed for one goods line of an order, both
 * passed in as the "goodsInfo" and "order" extras, and opens a request's detail when it is tapped.
 * initData reads the extras, sets up the list, then requests the data. The success callback builds
 * a fresh adapter and forwards the order and the tapped request to the detail screen.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.ReturnGoodsAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.bean.ReturnGoodsMoneyApply;
import com.syvivex.shop.bean.ShopOrder;
import com.syvivex.shop.bean.ShopOrderGoods;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class ReturnGoodsApplyListActivity extends BaseActivity {


    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;

    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;

    private ReturnGoodsAdapter mAdapter;
    /**
     * Both extras come from the intent in initData and must be present, because the query reads
     * their ids directly.
     */
    private ShopOrderGoods goodsInfo;
    private ShopOrder order;
    @Override
    public int setLayout() {
        return R.layout.activity_return_goods_apply_list;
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
        goodsInfo = (ShopOrderGoods) getIntent().getSerializableExtra("goodsInfo");
        order = (ShopOrder) getIntent().getSerializableExtra("order");
        //初始化退货退款申请列表RecyclerView
        HotFixRecyclerView recyclerView = mRecyclerView;
        // Dividers use the bg_color resource.
        DividerItemDecoration2 decoration = new DividerItemDecoration2(mContext, 1, 10, R.color.bg_color);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(decoration);
        requestReturnGoodsApplyList();
    }

    private void requestReturnGoodsApplyList() {
        HashMap<String,String> map = new HashMap<>() ;
        // Requests are filtered by member, goods id and order id, so a logged-in user is required.
        map.put("member_cust_id",user.getCust_id()) ;
        map.put("goods_info_id",goodsInfo.goods_info_id);
        map.put("order_id",order.market_order_id);
        httpHelper.get(Constant.APIURL.QUERY_RETURN_GOODS_APPLY_LIST,map,new SpotsCallBack<List<ReturnGoodsMoneyApply>>(ReturnGoodsApplyListActivity.this){
            @Override
            public void onSuccess(Response response,List<ReturnGoodsMoneyApply> datas) {//初始化退货退款申请列表

                // A new adapter is built on each success and replaces any earlier one.
                mAdapter = new ReturnGoodsAdapter(mContext, datas);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        Intent intent = new Intent(mContext, ReurnGoodsDetailActivity.class);
                        intent.putExtra("order",order);
                        // The item is cast to Serializable so it can travel as the "apply" extra;
                        // the adapter's items must be serializable for this to work.
                        intent.putExtra("apply",(Serializable) mAdapter.getItem(pos));
                        mContext.startActivity(intent);
                    }
                });
            }
        }) ;
    }
}
