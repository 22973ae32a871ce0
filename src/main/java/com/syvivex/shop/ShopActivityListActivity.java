/*
 * Shows a seller's activity projects as tabs and pages the goods of the selected project into a
 * list. initData reads js_cust_id and shop_name from the intent, builds the drop-down menu and the
 * list, then asks for the project list. The response adds one tab per project and, when there is
 * at least one, builds the Pager for the first project's goods. After that, selecting a tab only
 * changes goods_activity_project_id on the same Pager and requests again. The menu's home entry
 * and a child result of 8 both set result 8 and finish, so that code travels back through each
 * screen that handles it this way.
 */
package com.syvivex.shop;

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
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.adapter.ShopGoodsAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.bean.GoodsActivityProject;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 商品活动
 */
public class ShopActivityListActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;
    @ViewInject(R.id.ll_no_order)
    private LinearLayout ll_no_order;
    // 分页
    private Pager pager;
    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout mRefreshLayout;
    @ViewInject(R.id.tab_layout)
    private TabLayout mTablayout;
    private ShopGoodsAdapter mAdapter;
    /**
     * Seller id from the intent; sent with the project list request and with every goods page
     * request.
     */
    private String js_cust_id = "";// 商家Id
    /**
     * Id of the project whose goods are listed; first set from the first project, then from the
     * selected tab's tag.
     */
    private String goods_activity_project_id = "";// 活动项目Id
    private String shop_name = "";
    /**
     * Inflated once in initMenuPopView and measured again on each toolbar click to place the
     * popup.
     */
    private View mMenuView;
    private PopupWindow mMenuPopWindow;

    @Override
    public int setLayout() {
        return R.layout.activity_shop_market_order;
    }

    @Override
    public void initData() {
        js_cust_id = getIntent().getStringExtra("js_cust_id");
        shop_name = getIntent().getStringExtra("shop_name");
        initMenuPopView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The 10 dp gap goes through DensityUtil.dip2px so the divider spacing is given in pixels.
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext, LinearLayout.VERTICAL, DensityUtil.dip2px(mContext, 10)));
        // The goods list cannot be built yet because it needs a project id, so only the project
        // list is requested here.
        requestAcivityProject();
    }

    /**
     * 条目弹出窗体
     */
    private void initMenuPopView() {
        // Inflated with no parent; the PopupWindow below gives it WRAP_CONTENT size.
        mMenuView = getLayoutInflater().inflate(R.layout.drop_down_order_menu, null);
        LinearLayout ll_home = (LinearLayout) mMenuView.findViewById(R.id.ll_home);
        LinearLayout ll_search = (LinearLayout) mMenuView.findViewById(R.id.ll_search);
        LinearLayout ll_history = (LinearLayout) mMenuView.findViewById(R.id.ll_history);
        LinearLayout ll_message = (LinearLayout) mMenuView.findViewById(R.id.ll_message);
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 8 tells the calling screen to close as well; onActivityResult passes the
                // same code on.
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
        mMenuPopWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from a child screen re-requests the current project's goods through the pager;
        // 8 is forwarded upward and this screen closes.
        if (resultCode == RESULT_OK) {
            pager.request();
        } else if (resultCode == 8) {
            setResult(8);
            finish();
        }
    }

    /**
     * 请求所有活动项目
     */
    private void requestAcivityProject() {
        String url = Constant.APIURL.QUERY_CUST_ACTIVITY_PROJECT_LIST;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("js_cust_id", js_cust_id);
        // cust_id is added only when a user is logged in, while js_cust_id is always sent.
        if (user != null) {
            hashMap.put("cust_id", user.getCust_id());
        }
        httpHelper.get(url, hashMap, new SpotsCallBack<List<GoodsActivityProject>>(this) {

            @Override
            public void onSuccess(Response response, List<GoodsActivityProject> projects) {
                showGoodsActivityProject(projects);
            }

        });
    }

    /**
     * 显示所有的活动项目
     */
    private void showGoodsActivityProject(List<GoodsActivityProject> projects) {
        // Each tab keeps its project id in its tag so the selection listener can read it back
        // without the list.
        for (int i = 0; i < projects.size(); i++) {
            TabLayout.Tab tab = mTablayout.newTab();
            tab.setText(projects.get(i).getActivity_name());
            tab.setTag(projects.get(i).getGoods_activity_project_id());
            mTablayout.addTab(tab);
        }
        // With an empty project list no tab is selected and the pager is never built, so the goods
        // list stays empty.
        if (projects.size() > 0) {
            // The listener is attached only after this selection, so the first page is requested
            // directly by requstProjectGoodsList and not by onTabSelected.
            mTablayout.getTabAt(0).select();
            goods_activity_project_id = projects.get(0).getGoods_activity_project_id();
            requstProjectGoodsList();
        }
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is turned into a String with StringUtil.nvl. Changing the parameter on
                // the existing pager keeps its URL, page size and listener, and request() reloads
                // with the new project.
                goods_activity_project_id = StringUtil.nvl(tab.getTag());
                pager.putParam("goods_activity_project_id", goods_activity_project_id);
                pager.request();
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
     * 请求项目下边的商品列表
     */
    private void requstProjectGoodsList() {
        // One Pager per screen: 5 goods per page, load more enabled, and pull-to-refresh driven by
        // mRefreshLayout.
        Pager.Builder builder = Pager.newBuilder()
                .setUrl(Constant.APIURL.QUERY_GOODS_ACTIVITY_DETAIL)
                .setLoadMore(true)
                .setPageSize(5)
                .setRefreshLayout(mRefreshLayout)
                .setOnPageListener(new Pager.OnPageListener<GoodsInfo>() {

                    @Override
                    public void load(List<GoodsInfo> datas, int totalPage, int totalCount) {
                        // The first result creates the adapter; later results replace its data and
                        // jump back to the top.
                        if (mAdapter == null) {
                            mAdapter = new ShopGoodsAdapter(mContext, datas);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.refreshData(datas);
                            mRecyclerView.setAdapter(mAdapter);
                            mRecyclerView.scrollToPosition(0);
                        }
                        // The empty-state layout shows whenever the returned page has no goods.
                        if (datas.size() == 0) {
                            ll_no_order.setVisibility(View.VISIBLE);
                        } else {
                            ll_no_order.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void refresh(List<GoodsInfo> datas, int totalPage, int totalCount) {
                        if (mAdapter == null) {

                            mAdapter = new ShopGoodsAdapter(mContext, datas);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.refreshData(datas);
                        }
                        mRecyclerView.scrollToPosition(0);
                        if (datas.size() == 0) {
                            ll_no_order.setVisibility(View.VISIBLE);
                        } else {
                            ll_no_order.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    public void loadMore(List<GoodsInfo> datas, int totalPage, int totalCount) {
                        // Appends the next page to the adapter's data, then scrolls to the index
                        // equal to the list's new size.
                        mAdapter.loadMoreData(datas);
                        mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
                    }
                });

        // cust_id is sent only for a logged-in user with a non-empty id.
        if (user != null && !TextUtils.isEmpty(user.getCust_id())) {
            builder.putParam("cust_id", user.getCust_id());
        }
        builder.putParam("goods_activity_project_id", goods_activity_project_id);
        builder.putParam("js_cust_id", js_cust_id);
        // The TypeToken supplies the List<GoodsInfo> type so the pager can parse each response
        // into goods.
        pager = builder.build(mContext, new TypeToken<List<GoodsInfo>>() {
        }.getType());
        pager.request();

    }

    @Override
    public void initToolBar() {
        shop_name = getIntent().getStringExtra("shop_name");
        mToolbar.setTitle(shop_name);
        mToolbar.setRightImageIcon(R.drawable.icon_more);
        mToolbar.setRightImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuPopWindow.setTouchable(true);
                mMenuPopWindow.setOutsideTouchable(true);
                mMenuPopWindow.setFocusable(true);
                // A non-null background drawable, built from a null bitmap, lets outside touches
                // dismiss the popup on older Android versions.
                mMenuPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                        (Bitmap) null));
                // A second tap on the icon closes the open menu instead of opening it again.
                if (mMenuPopWindow.isShowing()) {
                    mMenuPopWindow.dismiss();
                } else {
                    int tv_width = mToolbar.getRightImageView().getWidth();
                    // measure(0, 0) passes UNSPECIFIED specs, so the menu reports its natural
                    // width before it is ever shown.
                    mMenuView.measure(0, 0);
                    // Moves the popup left so its right edge sits half an icon beyond the icon's
                    // right edge; with an icon 48 px wide and a menu 300 px wide, 48 - 300 + 24 =
                    // -228.
                    int xOffset = tv_width - mMenuView.getMeasuredWidth() + (tv_width / 2);
                    mMenuPopWindow.showAsDropDown(mToolbar.getRightImageView(), xOffset, 0);
                }
            }
        });
    }
}
