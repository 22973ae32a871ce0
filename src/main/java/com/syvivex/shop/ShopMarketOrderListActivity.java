/*
 * Shows a customer's shop orders as a paged, pull-to-refresh list filtered by tabs, in one of two
 * modes chosen by the order_type intent extra: the normal list with per-state tabs, or the recycle
 * bin ("order_delete") with all, success and closed tabs. initData reads the extras, builds the
 * tabs and menu, then selects a starting tab. Selecting a tab rewrites order_state and calls
 * requstOrder, which builds a fresh Pager carrying cust_id, the is_delete flag and order_state.
 * The Pager feeds its load, refresh and loadMore callbacks into one adapter that is created once
 * and then reused. Delete and restore post to the server and then reload the list, and result code
 * 8 closes this screen and passes 8 on to the caller.
 */
package com.syvivex.shop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.im_tools.DialogCreator;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.WindowUtil;
import com.syvivex.shop.adapter.ShopOrderByCustAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.bean.ShopOrder;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 商城-订单列表
 */
public class ShopMarketOrderListActivity extends BaseActivity {

    /**
     * Tab tags. In normal mode each tag other than TAG_ALL_ORDER is sent as the order_state value,
     * so TAG_WAIT_SEND_GOODS sends "1", and TAG_ALL_ORDER sends an empty state. Recycle mode maps
     * TAG_ORDER_SUCCESS and TAG_ORDER_COLSE to "3" and "4" instead of their own values.
     */
    public static final int TAG_ALL_ORDER = -1;
    public static final int TAG_WAIT_PAY_MONEY = 0;// 待付款
    public static final int TAG_WAIT_SEND_GOODS = 1;// 待发货
    public static final int TAG_WAIT_REVEIVE_GOODS = 2;// 待收货
    public static final int TAG_WAIT_EVALUATE = 3;// 待评价
    public static final int TAG_APP_RETURN = 5;// 退款/售后
    public static final int TAG_ORDER_SUCCESS = 6;// 交易成功
    public static final int TAG_ORDER_COLSE = 7;//交易关闭


    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;

    @ViewInject(R.id.tab_layout)
    private TabLayout mTablayout;

    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;

    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout mRefreshLayout;

    @ViewInject(R.id.ll_no_order)
    private LinearLayout ll_no_order;

    private ShopOrderByCustAdapter mAdapter;
    private Dialog mDialog;

    /**
     * Replaced on every requstOrder call; onActivityResult and recoveryOrder reuse it to repeat
     * the last query with the same filters.
     */
    private Pager pager;
    /**
     * Server filter for the current tab. It starts as the intent extra, each tab selection
     * overwrites it, and an empty value means no state filter.
     */
    private String order_state;

    private View mMenuView;
    /**
     * Built once in initMenuPopView and toggled by the toolbar's right icon.
     */
    private PopupWindow mMenuPopWindow;

    //订单类型，为order_delete时拉取已删除的订单列表
    public String order_type = "";

    private String title;

    @Override
    public int setLayout() {
        return R.layout.activity_shop_market_order;
    }

    @Override
    public void initData() {
        order_state = getIntent().getStringExtra("order_state");
        order_type = getIntent().getStringExtra("order_type");
        initTab();
        initMenuPopView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(
                new DividerItemDecoration2(mContext, 1,
                        DensityUtil.dip2px(mContext, 10)));


        //非空且相等表明是通过回收订单过来的
        if (!TextUtils.isEmpty(order_type) && "order_delete".equals(order_type)) {
            mTablayout.getTabAt(0).select();
            // TabLayout selects the first added tab by itself, and the listener was attached only
            // after that, so select() on tab 0 reaches only the empty onTabReselected. This
            // explicit call is what loads the list.
            requstOrder();
        } else if (!TextUtils.isEmpty(order_state)) {
            // The tab index is order_state + 1 because index 0 holds the all-orders tab, so "2"
            // selects index 3 (TAG_WAIT_REVEIVE_GOODS). "5" is a special case because
            // TAG_APP_RETURN sits at index 5, directly after TAG_WAIT_EVALUATE at index 4.
            // Selecting a tab other than the first fires onTabSelected, which issues the request.
            // A non-numeric state throws NumberFormatException.
            if ("5".equals(order_state))
                mTablayout.getTabAt(5).select();
            else
                mTablayout.getTabAt(Integer.parseInt(order_state) + 1).select();
        } else {
            mTablayout.getTabAt(0).select();
            // No state was requested, so every order is shown, loaded explicitly for the same
            // reason as in the recycle-mode branch.
            requstOrder();
        }


    }

    private void initMenuPopView() {
        mMenuView = getLayoutInflater().inflate(R.layout.drop_down_order_menu, null);
        LinearLayout ll_home = (LinearLayout) mMenuView.findViewById(R.id.ll_home);
        LinearLayout ll_search = (LinearLayout) mMenuView.findViewById(R.id.ll_search);
        LinearLayout ll_history = (LinearLayout) mMenuView.findViewById(R.id.ll_history);
        LinearLayout ll_message = (LinearLayout) mMenuView.findViewById(R.id.ll_message);

        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 8 tells the caller to close as well. onActivityResult here forwards the
                // same code, so the signal unwinds a chain of these screens.
                setResult(8);
                finish();
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The last argument makes the popup focusable; initToolBar sets the remaining touch flags
        // each time it is opened.
        mMenuPopWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * 返回RESULT_OK时刷新列表，返回8时关闭当前页面。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Repeats the last query with the current filters rather than rebuilding the Pager.
            pager.request();
        } else if (resultCode == 8) {
            // Passes code 8 further up before closing, the same as the menu's home item.
            setResult(8);
            finish();
        }
    }

    /**
     * The first tab is always TAG_ALL_ORDER, followed by five state tabs in normal mode or two in
     * recycle mode. onTabSelected converts each tab's tag to order_state, and initData relies on
     * this index order when it picks a tab from order_state.
     */
    private void initTab() {
        TabLayout.Tab tab = mTablayout.newTab();
        tab.setText("\u5168\u90e8\u8ba2\u5355");
        tab.setTag(TAG_ALL_ORDER);
        mTablayout.addTab(tab);

        //为空或不相同表明是通过正常订单过来
        if (TextUtils.isEmpty(order_type) || !"order_delete".equals(order_type)) {
            tab = mTablayout.newTab();
            tab.setText("\u5f85\u4ed8\u6b3e");
            tab.setTag(TAG_WAIT_PAY_MONEY);
            mTablayout.addTab(tab);

            tab = mTablayout.newTab();
            tab.setText("\u5f85\u53d1\u8d27");
            tab.setTag(TAG_WAIT_SEND_GOODS);
            mTablayout.addTab(tab);

            tab = mTablayout.newTab();
            tab.setText("\u5f85\u6536\u8d27");
            tab.setTag(TAG_WAIT_REVEIVE_GOODS);
            mTablayout.addTab(tab);

            tab = mTablayout.newTab();
            tab.setText("\u5f85\u8bc4\u4ef7");
            tab.setTag(TAG_WAIT_EVALUATE);
            mTablayout.addTab(tab);

            tab = mTablayout.newTab();
            tab.setText("\u9000\u6b3e/\u552e\u540e");
            tab.setTag(TAG_APP_RETURN);
            mTablayout.addTab(tab);

        } else {

            tab = mTablayout.newTab();
            tab.setText("\u4ea4\u6613\u6210\u529f");
            tab.setTag(TAG_ORDER_SUCCESS);
            mTablayout.addTab(tab);

            tab = mTablayout.newTab();
            tab.setText("\u4ea4\u6613\u5173\u95ed");
            tab.setTag(TAG_ORDER_COLSE);
            mTablayout.addTab(tab);
            // With only three tabs, they share the strip's width instead of scrolling.
            mTablayout.setTabMode(TabLayout.MODE_FIXED);
        }

        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tag is an Integer set in this method, so the unboxing cast holds for each
                // tab.
                int tag = (int) tab.getTag();

                if (!TextUtils.isEmpty(order_type) && "order_delete".equals(order_type)) {

                    //从回收站过来的，查询交易关闭的，order_state为4
                    if (tag == TAG_ORDER_COLSE)
                        order_state = "4";
                        //从回收站过来的，已完成的，order_state为3
                    else if (tag == TAG_ORDER_SUCCESS) {
                        order_state = "3";
                    } else if (tag == TAG_ALL_ORDER) {
                        order_state = "";
                    }
                } else {
                    // In normal mode the tag value itself is the server state, so TAG_APP_RETURN
                    // sends "5".
                    if (tag != TAG_ALL_ORDER)
                        order_state = tag + "";
                    else
                        order_state = "";
                }
                // Every tab change builds a new Pager, which restarts paging from the first page.
                requstOrder();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Builds and starts a new Pager for the current filters, with five orders per page and
     * load-more enabled. cust_id is sent only when a user with a non-empty id exists, is_delete
     * "1" only in recycle mode, and order_state every time, empty for all orders.
     */
    private void requstOrder() {
        Pager.Builder builder = Pager.newBuilder().setUrl(Constant.APIURL.QUERY_GET_SHOP_MAKET_ORDERS)
                .setLoadMore(true)
                .setPageSize(5)
                .setRefreshLayout(mRefreshLayout)
                .setOnPageListener(new Pager.OnPageListener<ShopOrder>() {
                    @Override
                    public void load(List<ShopOrder> datas, int totalPage, int totalCount) {
                        // The adapter is created on the first response and reused afterwards, so
                        // later loads only swap its data.
                        if (mAdapter == null) {
                            mAdapter = new ShopOrderByCustAdapter(mContext, datas);
                            mRecyclerView.setAdapter(mAdapter);

                        } else {
                            mAdapter.refreshData(datas);
                            // Setting the adapter again makes the RecyclerView rebind every row,
                            // and then the list jumps back to the top for the new tab.
                            mRecyclerView.setAdapter(mAdapter);

                            mRecyclerView.scrollToPosition(0);

                        }
                        // The empty-state view shows only when the first page has no orders.
                        if (datas.size() == 0) {
                            ll_no_order.setVisibility(View.VISIBLE);
                        } else {
                            ll_no_order.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void refresh(List<ShopOrder> datas, int totalPage, int totalCount) {
                        if (mAdapter == null) {
                            mAdapter = new ShopOrderByCustAdapter(mContext, datas);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.refreshData(datas);
                        }
                        // Pull-to-refresh shows page one again, so the list returns to the top.
                        mRecyclerView.scrollToPosition(0);
                        if (datas.size() == 0) {
                            ll_no_order.setVisibility(View.VISIBLE);
                        } else {
                            ll_no_order.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void loadMore(List<ShopOrder> datas, int totalPage, int totalCount) {
                        // Appends the next page to the existing adapter, so load must already have
                        // created mAdapter. Scrolling to the new size moves the view toward the
                        // end of the list.
                        mAdapter.loadMoreData(datas);
                        mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
                    }
                });
        if (user != null && !TextUtils.isEmpty(user.getCust_id()))
            builder.putParam("cust_id", user.getCust_id());
        if (!TextUtils.isEmpty(order_type) && "order_delete".equals(order_type)) {
            builder.putParam("is_delete", "1");
        }
        builder.putParam("order_state", order_state);
        pager = builder.build(mContext, new TypeToken<List<ShopOrder>>() {
        }.getType());
        pager.request();
    }

    @Override
    public void initToolBar() {
        order_state = getIntent().getStringExtra("order_state");
        mToolbar.setTitle("\u5168\u90e8\u8ba2\u5355");
        // Recycle mode replaces the default title.
        if (!TextUtils.isEmpty(order_type) && "order_delete".equals(order_type)) {
            mToolbar.setTitle("\u8ba2\u5355\u56de\u6536\u7ad9");
        }
        mToolbar.setRightImageIcon(R.drawable.icon_more);
        mToolbar.setRightImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuPopWindow.setTouchable(true);
                mMenuPopWindow.setOutsideTouchable(true);
                mMenuPopWindow.setFocusable(true);
                // A background drawable, even one with no bitmap, is what lets PopupWindow dismiss
                // on outside touches and the back key on older Android versions.
                mMenuPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

                if (mMenuPopWindow.isShowing()) {
                    mMenuPopWindow.dismiss();
                } else {
                    int tv_width = mToolbar.getRightImageView().getWidth();

                    // The popup has not been laid out yet, so it is measured unbounded to get its
                    // natural width.
                    mMenuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int measuredWidth = mMenuView.getMeasuredWidth();
                    // Places the popup's right edge half an icon width past the icon's right edge.
                    // With a 48 px icon and a 150 px menu, xOffset = 48 - 150 + 24 = -78, so the
                    // popup spans from 78 px left of the icon's left edge to 72 px right of it.
                    int xOffset = tv_width - measuredWidth + tv_width / 2;
                    mMenuPopWindow.showAsDropDown(mToolbar.getRightImageView(), xOffset, 0);
                }
            }
        });
    }

    /**
     * Posts a delete for one order, then rebuilds the query so the removed order leaves the list.
     * In recycle mode is_delete is "2"; in the normal list it is "1", the same value requstOrder
     * uses to fetch the recycle bin.
     */
    public void deleteOrder(String market_order_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("market_order_id", market_order_id);
        if (!TextUtils.isEmpty(order_type) && "order_delete".equals(order_type)) {
            hashMap.put("is_delete", "2");
        } else {
            hashMap.put("is_delete", "1");
        }

        httpHelper.post(Constant.APIURL.DELTE_MARKET_ORDER_BY_ID, hashMap,
                new SpotsCallBack<String>(mContext, "\u6b63\u5728\u5220\u9664...") {
                    @Override
                    public void onSuccess(Response response, String datas) {
                        requstOrder();
                    }
                });
    }

    /**
     * Builds a new confirm dialog on each call and stores it in mDialog, which the button listener
     * cancels. Confirm sends the delete before closing the dialog.
     */
    public void showDeleteDioalog(final String market_order_id) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //通过id绑定事件
                switch (view.getId()) {
                    case R.id.cancel_btn:
                        mDialog.cancel();
                        break;
                    case R.id.commit_btn:
                        deleteOrder(market_order_id);
                        mDialog.cancel();
                        break;
                    default:
                        break;
                }
            }
        };
        mDialog = DialogCreator.createDeleteMessageDialog(mContext, "\u786e\u8ba4\u8981\u5220\u9664\u8be5\u8ba2\u5355\u5417\uff1f",
                listener);
        //设置dialog的宽为屏幕宽的80%，高自适应
        mDialog.show();
        // For example, a window 1080 px wide gives a dialog 864 px wide.
        mDialog.getWindow().setLayout(
                (int) (WindowUtil.getWindowWidth(mContext) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Posts is_delete "0" for the order and reruns the existing Pager with unchanged filters,
     * unlike deleteOrder, which rebuilds it.
     */
    public void recoveryOrder(String market_order_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("market_order_id", market_order_id);
        hashMap.put("is_delete", "0");

        httpHelper.post(Constant.APIURL.DELTE_MARKET_ORDER_BY_ID, hashMap,
                new SpotsCallBack<String>(mContext, "\u6b63\u5728\u5220\u9664...") {
                    @Override
                    public void onSuccess(Response response, String datas) {
                        pager.request();
                    }
                });

    }
}
