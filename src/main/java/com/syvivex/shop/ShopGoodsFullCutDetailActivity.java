/*
 * Shows one promotion passed in the launching Intent, pages through its goods, and shows how far
 * the cart total is from the promotion threshold. Activity type "1" is treated as a full-cut
 * promotion and any other value as a full-gift one. initData reads the project before anything
 * else, so every later method depends on it. queryCart fetches the cart count and total, and
 * showGoodsCount uses them to switch between the "not yet met" and "met" layouts. The login and
 * cart screens are opened for result, and a RESULT_OK return reloads the data that depends on the
 * user.
 */
package com.syvivex.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.shop.adapter.ShopGoodsActivityAdapter;
import com.syvivex.shop.bean.GoodsActivityProject;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 满减、满赠详情界面
 */

public class ShopGoodsFullCutDetailActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;
    @ViewInject(R.id.refresh_layout2)
    private MaterialRefreshLayout mRefreshLayout;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.txt_goods_activity_detail)
    private TextView txt_goods_activity_detail;//活动说明
    @ViewInject(R.id.txt_activity_time)
    private TextView txt_activity_time;//活动时间

    @ViewInject(R.id.tv_distance_money)
    private TextView tv_distance_money;//距离满多少钱
    @ViewInject(R.id.tv_cut_money)
    private TextView tv_cut_money;//减多少钱
    @ViewInject(R.id.ll_need_no)
    private LinearLayout ll_need_no;//没有满足优惠布局
    @ViewInject(R.id.ll_need_ok)
    private LinearLayout ll_need_ok;//已满足优惠布局
    @ViewInject(R.id.tv_need_ok_cut_money)
    private TextView tv_need_ok_cut_money;//已满足优惠时优惠的钱数

    @ViewInject(R.id.ll_need_give_money_no)
    private LinearLayout ll_need_give_money_no;//差多少钱享有优惠
    @ViewInject(R.id.tv_give_distance_money)
    private TextView tv_give_distance_money;//优惠布局时距离享有优惠差多少钱

    @ViewInject(R.id.tv_yuan)
    private TextView tv_yuan;
    @ViewInject(R.id.txt_note_ok)
    private TextView txt_note_ok;


    @ViewInject(R.id.tv_goods_count)
    private TextView tv_goods_count;//购物车商品数量
    @ViewInject(R.id.btn_add_cart)
    private Button btn_add_cart;//查看购物车
    /**
     * Created lazily by the first load or refresh callback; loadMore calls it without a null
     * check, so it relies on a first page having arrived.
     */
    private ShopGoodsActivityAdapter mAdapter;
    private GoodsActivityProject project;
    public static final int ACTION_LIST = 1;
    public static final int ACTION_GIRD = 2;
    /**
     * Kept as a field so onActivityResult can add cust_id after login and request the list again.
     */
    private Pager pager;


    @Override
    public int setLayout() {
        return R.layout.activity_shop_goods_full_cust_list;
    }

    @Override
    public void initToolBar() {
        // 返回事件
        mToolbar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initData() {
        // The first load callback sets a layout manager again when it creates the adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // If the extra is absent, project is null and the next line throws NullPointerException.
        project = (GoodsActivityProject) getIntent().getSerializableExtra("goodsActivityProject");
        txt_goods_activity_detail.setText(project.getActivity_description());
        txt_activity_time.setText("活动时间：" + project.getStart_time() + "~" + project.getEnd_time());
        // initCustActivity runs first so the labels show the full threshold before the cart total
        // is known; the two requests then run independently.
        initCustActivity();
        requstGoodsCutInfo();
        queryCart();

    }

    private void requstGoodsCutInfo() {
        // Pager calls load for the first page, refresh for a pull-down and loadMore for appended
        // pages, each with the parsed GoodsInfo list.
        Pager.Builder builder = Pager.newBuilder().setUrl(Constant.APIURL.QUERY_GOODS_ACTIVITY_DETAIL).setLoadMore(true).setRefreshLayout(mRefreshLayout).setOnPageListener(new Pager.OnPageListener<GoodsInfo>() {
            @Override
            public void load(List<GoodsInfo> datas, int totalPage, int totalCount) {
                // The first result builds the adapter. A later load replaces the data and jumps to
                // the top, and the adapter is reattached in both cases.
                if (mAdapter == null) {
                    mAdapter = new ShopGoodsActivityAdapter(ShopGoodsFullCutDetailActivity.this, datas);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(ShopGoodsFullCutDetailActivity.this));
                } else {
                    mAdapter.refreshData(datas);
                    mRecyclerView.scrollToPosition(0);
                }
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void refresh(List<GoodsInfo> datas, int totalPage, int totalCount) {
                if (mAdapter != null) {
                    mAdapter.refreshData(datas);
                } else {
                    mAdapter = new ShopGoodsActivityAdapter(ShopGoodsFullCutDetailActivity.this, datas);
                    mRecyclerView.setAdapter(mAdapter);
                }
                mRecyclerView.scrollToPosition(0);
            }

            @Override
            public void loadMore(List<GoodsInfo> datas, int totalPage, int totalCount) {
                mAdapter.loadMoreData(datas);
                // Scrolls to the position equal to the new item count. For example, 10 old items
                // plus 10 appended gives position 20.
                mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
            }
        });
        // js_cust_id comes from the project, while cust_id is added only for a logged-in user, so
        // the list also loads anonymously.
        builder.putParam("js_cust_id", project.getCust_id());
        builder.putParam("goods_activity_project_id", project.getGoods_activity_project_id());
        if (user != null && !TextUtils.isEmpty(user.getCust_id())) {
            builder.putParam("cust_id", user.getCust_id());
        }
        pager = builder.build(this, new TypeToken<List<GoodsInfo>>() {
        }.getType());
        pager.request();
    }

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the login screen and 1 is the cart, matching the codes used in
        // btn_add_cartClick and add_to_cart. initUser refreshes user before it is checked.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            initUser();
            if (user != null && !TextUtils.isEmpty(user.getCust_id())) {
                pager.putParam("cust_id", user.getCust_id());
                pager.request();
            }
            queryCart();
        }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            queryCart();
        }

    }


    /**
     * Without a user this opens login, so the count can refresh on return; otherwise it opens the
     * cart.
     */
    @OnClick(R.id.btn_add_cart)
    public void btn_add_cartClick(View view) {
        if (user == null) {
            Intent intent = new Intent(this, ShopLoginActivity.class);
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(mContext, ShopCartActivity.class);
            startActivityForResult(intent, 1);
        }

    }

    /**
     * Adds one unit of the given goods. It needs a user with a non-empty cust_id; otherwise it
     * opens login with request code 0.
     */
    public void add_to_cart(GoodsInfo goodsInfo) {
        //添加商品到购物车
        if (user == null || TextUtils.isEmpty(user.getCust_id())) {
            Intent intent = new Intent(this, ShopLoginActivity.class);
            startActivityForResult(intent, 0);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("js_cust_id", goodsInfo.getCust_id());
            params.put("js_cust_name", goodsInfo.getCust_name());
            params.put("cust_id", user.getCust_id());
            params.put("goods_info_id", goodsInfo.getGoods_info_id());
            params.put("goods_count", "1");
            addCart(params);
        }
    }

    public void addCart(HashMap<String, String> params) {
        // On success the cart count and total are re-queried so the threshold layouts follow the
        // new total.
        httpHelper.post(Constant.APIURL.ADD_GOODS_CART, params, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String t) {
                queryCart();
            }
        });
    }

    private void queryCart() {
        HashMap<String, String> params = new HashMap<>();
        // Nothing is requested when logged out, so the labels keep the text set by
        // initCustActivity.
        if (null != user) {
            params.put("cust_id", user.getCust_id());
            params.put("js_cust_id", project.getCust_id());
            params.put("goods_activity_project_id", project.getGoods_activity_project_id());
            httpHelper.post(Constant.APIURL.QUERY_GET_CART_GOODS_COUNT, params, new SpotsCallBack<String>(mContext) {
                @Override
                public void onSuccess(Response response, String t) {
                    // The response is split on commas, and fields 2 and 3 are passed as count and
                    // total price. For example, "a,b,5,120.5" gives count "5" and total "120.5".
                    // Fewer than four fields throws ArrayIndexOutOfBoundsException.
                    showGoodsCount(t.split(",")[2], t.split(",")[3]);
                }
            });

        }
    }
    private void initCustActivity() {
        // Before any cart data arrives, the distance label shows the whole threshold.
        if ("1".equals(project.getActivity_type())) {
            tv_distance_money.setText("\uFFE5" + project.getFull_cut_need_money());
            tv_cut_money.setText("\uFFE5" + (project.getFull_cut_money()));
            ll_need_give_money_no.setVisibility(View.GONE);
            ll_need_no.setVisibility(View.VISIBLE);
            txt_note_ok.setText("已满足,可减");
            mToolbar.setTitle("满减详情");
        } else {
            ll_need_give_money_no.setVisibility(View.VISIBLE);
            ll_need_no.setVisibility(View.GONE);
            txt_note_ok.setText("已满足,可选赠品");
            tv_need_ok_cut_money.setVisibility(View.GONE);
            tv_yuan.setVisibility(View.GONE);
            mToolbar.setTitle("满赠详情");
        }
    }

    private void showGoodsCount(String total_count, String total_price) {
        tv_goods_count.setText(total_count);
        if ("1".equals(project.getActivity_type())) {
            // Distance is threshold minus cart total. With threshold 100 and total 80, the
            // distance is 20 > 0, so it shows the formatted 20 and the "not met" layout. A total
            // of 100 or more gives the "met" layout. Non-numeric strings throw
            // NumberFormatException.
            Double needTotalMoney = Double.parseDouble(project.getFull_cut_need_money());
            Double distincMoney = needTotalMoney - Double.parseDouble(total_price);
            tv_need_ok_cut_money.setText("￥" + project.getFull_cut_money());
            if (distincMoney > 00) {
                tv_distance_money.setText("￥" + NumberUtil.DoubleSave2Point(distincMoney));
                ll_need_ok.setVisibility(View.GONE);
                ll_need_no.setVisibility(View.VISIBLE);
            } else {
                ll_need_ok.setVisibility(View.VISIBLE);
                ll_need_no.setVisibility(View.GONE);
            }
        } else {
            // Full-gift uses its own threshold field, compared the same way, and toggles the gift
            // distance layout instead.
            Double needTotalMoney = Double.parseDouble(project.getFull_give_need_moeny());
            Double distincMoney = needTotalMoney - Double.parseDouble(total_price);
            if (distincMoney > 00) {
                tv_give_distance_money.setText("￥" + NumberUtil.DoubleSave2Point(distincMoney));
                ll_need_ok.setVisibility(View.GONE);
                ll_need_give_money_no.setVisibility(View.VISIBLE);
            } else {
                ll_need_ok.setVisibility(View.VISIBLE);
                ll_need_give_money_no.setVisibility(View.GONE);
            }
        }
    }

}
