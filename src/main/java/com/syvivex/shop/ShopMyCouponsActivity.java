/*
 * Lists the logged-in customer's coupons on a screen that reuses the cart layout with its total
 * bar hidden. initData first attaches an empty adapter. requestCouponsList then fetches the
 * coupons for the user's cust_id and replaces the adapter with one built from the response.
 */
package com.syvivex.shop;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.shop.adapter.CouponsAdapter;
import com.syvivex.shop.bean.Coupons;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class ShopMyCouponsActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;
    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;
    @ViewInject(R.id.rl_total)
    private RelativeLayout rl_total;
    private CouponsAdapter mAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_shop_cart;
    }

    @Override
    public void initData() {
        // The cart's total bar has no use on this screen.
        rl_total.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Attaching an empty adapter at once gives the list an adapter before the response
        // arrives.
        mAdapter = new CouponsAdapter(mContext, new ArrayList<Coupons>());
        mRecyclerView.setAdapter(mAdapter);
        requestCouponsList();
    }

    private void requestCouponsList() {
        String url = Constant.APIURL.QUERY_MY_COUPONS_LIST;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cust_id", user.getCust_id());
        httpHelper.get(url, hashMap, new SpotsCallBack<List<Coupons>>(mContext) {
            @Override
            public void onSuccess(Response response, List<Coupons> list) {
                // Each successful response swaps in a new adapter rather than filling the empty
                // one attached in initData.
                mAdapter = new CouponsAdapter(mContext, list);
                mRecyclerView.setAdapter(mAdapter);
            }
        });
    }

    @Override
    public void initToolBar() {
        mToolbar.setTitle("\u6211\u7684\u4f18\u60e0\u5238");
    }
}
