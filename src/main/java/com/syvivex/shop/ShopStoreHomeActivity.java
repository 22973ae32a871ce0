/*
 * Shows one shop's home page: a header with logo, banner, name, introduction and collect state,
 * and below it a paged goods list. initData reads the intent extras, picks the goods URL, and
 * starts two requests: shop info, which fills shopInfo and the header, and the goods Pager, which
 * fills mAdapter. The click handlers ignore taps until shopInfo or mAdapter has arrived. A filter
 * strip opens one shared popup whose lower list switches between category and brand adapters. Its
 * state lives in popupMenu, menuIndex and isShowPopWindow. Other actions switch between list and
 * grid, collect or uncollect the shop, dial its salesman and add goods to the cart.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.model.Salesman;
import com.syvivex.kuaixiao.model.ShopInfo;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.GoodsBrandMenuAdapter;
import com.syvivex.shop.adapter.GoodsCatoryMenuAdapter;
import com.syvivex.shop.adapter.ShopGoodsAdapter;
import com.syvivex.shop.adapter.decoration.DividerGridItemDecoration2;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.adapter.layoutmanager.FullyGridLayoutManager;
import com.syvivex.shop.adapter.layoutmanager.FullyLinearLayoutManager;
import com.syvivex.shop.bean.GoodsBrand;
import com.syvivex.shop.bean.JsGoodsType;
import com.syvivex.shop.http.SimpleCallback;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.utils.SingleClick;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.syvivex.shop.weiget.MyPopupWindow;
import com.syvivex.shop.weiget.ObservableScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * Inherits mContext, user, httpHelper and initUser from BaseActivity and overrides its setLayout,
 * initToolBar and initData hooks. It is also the click listener for the list/grid icon.
 */
public class ShopStoreHomeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;


    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout mRefreshLayout;
    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;
    @ViewInject(R.id.txt_note)
    private TextView txt_note;

    /**
     * Used in list mode. onClick swaps it with gridDecoration, so only one divider set is attached
     * at a time.
     */
    private DividerItemDecoration2 listDecoration;
    private DividerGridItemDecoration2 gridDecoration;
    /**
     * Stays null until the first page of goods arrives. onClick returns early while it is null.
     */
    private ShopGoodsAdapter mAdapter;

    @ViewInject(R.id.sv_content)
    private ObservableScrollView sv_content;

    @ViewInject(R.id.iv_shop_log)
    private ImageView iv_shop_log;
    @ViewInject(R.id.iv_shop_top)
    private ImageView iv_shop_top;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(R.id.tv_shop_infomation)
    private TextView tv_shop_infomation;

    @ViewInject(R.id.iv_shop_collect)
    private ImageView iv_shop_collect;

    @ViewInject(R.id.tv_goods_total)
    private TextView tv_goods_total;
    @ViewInject(R.id.iv_goods_total)
    private ImageView iv_goods_total;
    @ViewInject(R.id.tv_goods_category)
    private TextView tv_goods_category;
    @ViewInject(R.id.iv_goods_category)
    private ImageView iv_goods_category;
    @ViewInject(R.id.tv_goods_brand)
    private TextView tv_goods_brand;
    @ViewInject(R.id.iv_goods_brand)
    private ImageView iv_goods_brand;

    /**
     * Anchor under which the filter popup drops down. initData hides it together with
     * ll_condition_move.
     */
    @ViewInject(R.id.ll_condition)
    private LinearLayout ll_condition;
    @ViewInject(R.id.ll_condition_move)
    private LinearLayout ll_condition_move;

    /**
     * Built in initPopMenu and shared by all three filter buttons, which change the adapter shown
     * in recycler_pop before showing it.
     */
    private MyPopupWindow popupMenu;

    //商品分类type
    private RecyclerView recycler_type1;
    //三级分类
    private RecyclerView recycler_pop;

    /**
     * Lists the top-level goods types in recycler_type1. catoryMenuAdapter lists the children of
     * the selected type in recycler_pop.
     */
    private GoodsCatoryMenuAdapter catoryMenuAdapter1;
    /**
     * Created in initData over tyep3List and created again in initPopMenu when category data is
     * present.
     */
    private GoodsCatoryMenuAdapter catoryMenuAdapter;

    /**
     * Starts as an empty placeholder in initPopMenu. requestBrandByType3Id replaces it with a new
     * instance.
     */
    private GoodsBrandMenuAdapter brandMenuAdapter;


    @ViewInject(R.id.supplier_goods_catogray)
    private LinearLayout supplier_goods_catogray;
    @ViewInject(R.id.supplier_goods_brand)
    private LinearLayout supplier_goods_brand;
    @ViewInject(R.id.supplier_goods_total)
    private LinearLayout supplier_goods_total;

    @ViewInject(R.id.iv_list_icon)
    private ImageView iv_list_icon;
    @ViewInject(R.id.iv_list_icon_move)
    private ImageView iv_list_icon_move;

    /**
     * Null until the shop-info response arrives. Handlers that need it return early while it is
     * null.
     */
    private ShopInfo shopInfo;
    /**
     * Overwritten in initData by getStringExtra, which yields null when the extra is absent.
     * requstGoodsInfo sends each of these only when it is non-empty.
     */
    private String js_goods_type_id = "";
    private String goods_name;
    private String js_cust_id;
    private String goods_type_id;

    //当前选中的筛选菜单项
    private int menuIndex = -1;

    /**
     * Built once by requstGoodsInfo. The brand click listener reuses it to add a brand filter and
     * request again.
     */
    private Pager pager;

    /**
     * The value "jsxqw" selects the activity goods URL and adds the promotion parameter.
     */
    private String activity_type = "";
    private String requst_url;

    //是否显示popwindow
    private String isShowPopWindow = "0";


    /**
     * Holds the latest brand response, including any blank padding entry added to it.
     */
    private List<GoodsBrand> brandList = new ArrayList<GoodsBrand>();

    /**
     * Replaced by the category response. Each entry's img_url is reused as a "1"/"0" selected
     * flag.
     */
    private List<JsGoodsType> jsGoodsTypeList = new ArrayList<JsGoodsType>();
    /**
     * Children of the first goods type. initPopMenu appends to it without clearing it first.
     */
    private List<JsGoodsType> tyep3List = new ArrayList<JsGoodsType>();

    /**
     * Tag values on iv_list_icon naming the current layout. A tap switches to the other layout,
     * and the icon shows that target layout.
     */
    public static final int ACTION_LIST = 1;
    public static final int ACTION_GIRD = 2;

    /**
     * Both are captured each time the window gains focus, from the layout positions of the two
     * filter strips.
     */
    private int moveTopDistance = 0;
    private int stopBottomDistance = 0;

    private String js_goods_type_3;

    /**
     * Returns the content layout id used by BaseActivity.
     */
    @Override
    public int setLayout() {
        return R.layout.activity_shop_store_home;
    }

    @Override
    public void initToolBar() {
        // The search box is made non-focusable, so a tap never opens the keyboard here. The touch
        // listener below opens the search-history screen instead.
        mToolbar.showSearchView();
        iv_list_icon.setImageResource(R.drawable.icon_grid_32);
        iv_list_icon_move.setImageResource(R.drawable.icon_grid_32);
        iv_list_icon.setTag(ACTION_LIST);
        iv_list_icon.setOnClickListener(this);

        EditText searchView = mToolbar.getSearchView();
        // Stretches the search box between the toolbar's left button and right icon, with a 20dp
        // right margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchView.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF, mToolbar.getLeftButton().getId());
        params.addRule(RelativeLayout.LEFT_OF, mToolbar.getRightImageView().getId());
        params.rightMargin = DensityUtil.dip2px(mContext, 20);
        searchView.setLayoutParams(params);
        searchView.setGravity(Gravity.LEFT);
        searchView.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 5));
        searchView.clearFocus();
        searchView.setFocusable(false);
        // Launches the search screen on ACTION_DOWN with request code 0, which onActivityResult
        // does not act on. Returning false leaves the touch unconsumed.
        mToolbar.getSearchView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Intent intent = new Intent(ShopStoreHomeActivity.this, ShopSearchHistoryActivity.class);
                        intent.putExtra("isFromGoodsTypeList", true);
                        startActivityForResult(intent, 0);
                        break;
                }
                return false;
            }
        });
        mToolbar.setRightImageIcon(R.drawable.shop_home_nav_classify);
        // Opens the shop's category screen for the shop's cust id. Taps do nothing until shopInfo
        // has loaded.
        mToolbar.setRightImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopInfo == null) {
                    return;
                }
                Intent intent = new Intent(mContext, ShopStoreCategoryActivity.class);
                intent.putExtra("js_cust_id", shopInfo.getCust_id());
                startActivity(intent);
            }
        });
    }


    /**
     * Reuses the shop category layout as popup content and hides its toolbar and all-goods row. It
     * must run after jsGoodsTypeList holds data, because it reads that list to build the adapters.
     */
    private void initPopMenu() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.activity_shop_store_category, null);
        recycler_type1 = (RecyclerView) popView.findViewById(R.id.recyclerViewType2);
        recycler_pop = (RecyclerView) popView.findViewById(R.id.recyclerViewType3);
        popView.findViewById(R.id.toolbar).setVisibility(View.GONE);
        popView.findViewById(R.id.rl_all_goods).setVisibility(View.GONE);
        // One decoration instance is added to both lists.
        DividerItemDecoration2 listDecorationCagegory = new DividerItemDecoration2(this, 1, 1, R.color.bg_color);


        recycler_pop.setLayoutManager(new FullyLinearLayoutManager(mRecyclerView, 1, false));
        recycler_type1.setLayoutManager(new FullyLinearLayoutManager(mRecyclerView, 1, false));
        recycler_pop.setItemAnimator(new DefaultItemAnimator());
        recycler_type1.setItemAnimator(new DefaultItemAnimator());
        recycler_pop.addItemDecoration(listDecorationCagegory);
        recycler_type1.addItemDecoration(listDecorationCagegory);


        // Focusable, full width, content height. The empty BitmapDrawable background together with
        // setOutsideTouchable lets a touch outside the popup dismiss it.
        popupMenu = new MyPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        popupMenu.setTouchable(true);
        // Returns false so touches are not intercepted and reach the popup's own views.
        popupMenu.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // On dismiss, the selected button keeps red text with a down-red arrow and the other two
        // return to black and gray. This matches updateMenuStyle's closed state. When menuIndex is
        // -1, nothing changes.
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (menuIndex == 0) {
                    tv_goods_category.setTextColor(mContext.getResources().getColor(R.color.red));
                    tv_goods_brand.setTextColor(mContext.getResources().getColor(R.color.black));
                    tv_goods_total.setTextColor(mContext.getResources().getColor(R.color.black));

                    iv_goods_total.setImageResource(R.drawable.icon_down_gray);
                    iv_goods_category.setImageResource(R.drawable.icon_down_red);
                    iv_goods_brand.setImageResource(R.drawable.icon_down_gray);
                } else if (menuIndex == 1) {
                    tv_goods_category.setTextColor(mContext.getResources().getColor(R.color.black));
                    tv_goods_brand.setTextColor(mContext.getResources().getColor(R.color.red));
                    tv_goods_total.setTextColor(mContext.getResources().getColor(R.color.black));

                    iv_goods_total.setImageResource(R.drawable.icon_down_gray);
                    iv_goods_category.setImageResource(R.drawable.icon_down_gray);
                    iv_goods_brand.setImageResource(R.drawable.icon_down_red);
                } else if (menuIndex == 2) {
                    tv_goods_category.setTextColor(mContext.getResources().getColor(R.color.black));
                    tv_goods_brand.setTextColor(mContext.getResources().getColor(R.color.black));
                    tv_goods_total.setTextColor(mContext.getResources().getColor(R.color.red));

                    iv_goods_total.setImageResource(R.drawable.icon_down_red);
                    iv_goods_category.setImageResource(R.drawable.icon_down_gray);
                    iv_goods_brand.setImageResource(R.drawable.icon_down_gray);

                }
            }
        });
        // When the list is non-empty, the first type is marked selected and its children are
        // copied into tyep3List for the lower list. When it is empty, catoryMenuAdapter keeps the
        // instance from initData and gets no click listener here.
        catoryMenuAdapter1 = new GoodsCatoryMenuAdapter(mContext, jsGoodsTypeList);
        if (jsGoodsTypeList != null && jsGoodsTypeList.size() > 0) {
            jsGoodsTypeList.get(0).setImg_url("1");
            for (int i = 0; i < jsGoodsTypeList.get(0).getShop_child_list().size(); i++) {
                tyep3List.add(jsGoodsTypeList.get(0).getShop_child_list().get(i));
            }
            catoryMenuAdapter = new GoodsCatoryMenuAdapter(mContext, tyep3List);
            recycler_pop.setAdapter(catoryMenuAdapter);
            // Tapping a child type only closes the popup and applies no goods filter.
            catoryMenuAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    popupMenu.dismiss();
                }
            });
        }


        // Marks only the tapped type as selected and shows its children. For example, with three
        // types and a tap on position 2, the flags become "0","0","1" and recycler_pop shows type
        // 2's child list.
        catoryMenuAdapter1.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < jsGoodsTypeList.size(); i++) {
                    if (i == position) {
                        jsGoodsTypeList.get(i).setImg_url("1");
                    } else {
                        jsGoodsTypeList.get(i).setImg_url("0");

                    }
                }
                catoryMenuAdapter1.refreshData2(jsGoodsTypeList);
                List<JsGoodsType> data3 = jsGoodsTypeList.get(position).getShop_child_list();
                catoryMenuAdapter.refreshData(data3);
            }
        });
        // Empty placeholder until requestBrandByType3Id supplies brands.
        brandMenuAdapter = new GoodsBrandMenuAdapter(mContext, new ArrayList<GoodsBrand>());
        recycler_type1.setAdapter(catoryMenuAdapter1);


    }

    /**
     * Each button sets menuIndex and then calls updateMenuStyle, so the arrow reflects whether the
     * popup ended up showing. A first category tap shows the popup 10px below ll_condition and
     * sets the flag to "1". A second tap re-shows it 5px down unless there are no top-level types,
     * in which case it dismisses the popup and resets the flag.
     */
    @OnClick({R.id.supplier_goods_catogray, R.id.supplier_goods_brand, R.id.supplier_goods_total})
    public void onClickMenu(View view) {
        switch (view.getId()) {
            case R.id.supplier_goods_catogray:
                if ("1".equals(isShowPopWindow)) {
                    if (catoryMenuAdapter1.getDatas().size() == 0) {
                        popupMenu.dismiss();
                        isShowPopWindow = "0";
                    } else {
                        recycler_type1.setAdapter(catoryMenuAdapter1);
                        recycler_pop.setAdapter(catoryMenuAdapter);
                        popupMenu.showAsDropDown(ll_condition, 0, 5);
                    }
                } else {
                    recycler_type1.setAdapter(catoryMenuAdapter1);
                    recycler_pop.setAdapter(catoryMenuAdapter);
                    popupMenu.showAsDropDown(ll_condition, 0, 10);
                    isShowPopWindow = "1";
                }
                menuIndex = 0;
                break;
            case R.id.supplier_goods_brand:
                // The brand button closes the popup on a second tap only when the brand list is
                // empty. Otherwise it shows the brands again.
                if ("1".equals(isShowPopWindow)) {
                    if (brandMenuAdapter.getDatas().size() == 0) {
                        popupMenu.dismiss();
                        isShowPopWindow = "0";
                    } else {
                        recycler_pop.setAdapter(brandMenuAdapter);
                        popupMenu.showAsDropDown(ll_condition, 0, 10);
                    }
                } else {
                    recycler_pop.setAdapter(brandMenuAdapter);
                    popupMenu.showAsDropDown(ll_condition, 0, 10);
                    isShowPopWindow = "1";
                }
                // The listener is attached again on every brand tap because requestBrandByType3Id
                // may have replaced the adapter, and the new adapter has no listener.
                brandMenuAdapter.setOnItemClickListener(brandOnItemClickListener);
                menuIndex = 1;
                break;
            case R.id.supplier_goods_total:
                // The total button is a plain toggle: a second tap always dismisses the popup.
                if ("1".equals(isShowPopWindow)) {
                    popupMenu.dismiss();
                    isShowPopWindow = "0";
                } else {
                    recycler_pop.setAdapter(catoryMenuAdapter);
                    popupMenu.showAsDropDown(ll_condition, 0, 10);
                    isShowPopWindow = "1";
                }
                menuIndex = 2;
                break;
        }
        updateMenuStyle();

    }

    /**
     * A brand with an empty name is only a padding slot: the tap just closes the popup. A named
     * brand becomes the button label and the only selected entry. Its id is added to the pager as
     * js_goods_brand_id and the goods are requested again. This needs pager to have been built by
     * requstGoodsInfo first.
     */
    BaseAdapter.OnItemClickListener brandOnItemClickListener = new BaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            GoodsBrand brand = brandMenuAdapter.getItem(position);
            String brand_name = brandMenuAdapter.getItem(position).getGoods_brand_name();
            if (!TextUtils.isEmpty(brand_name)) {
                tv_goods_brand.setText(brand_name);
                for (int i = 0; i < brandMenuAdapter.getDatas().size(); i++) {
                    if (position == i) {
                        brand.setImg_url("1");
                    } else {
                        brandMenuAdapter.getItem(i).setImg_url("0");
                    }
                }
                brandMenuAdapter.refreshData2(brandMenuAdapter.getDatas());
                String goods_brand_id = brand.getGoods_brand_id();
                pager.putParam("js_goods_brand_id", goods_brand_id);

                pager.request();
            }

            popupMenu.dismiss();
        }
    };

    /**
     * Pads an odd-sized result with one blank GoodsBrand. For example, 5 brands become 6 entries.
     * brandList points to the same list, so it holds the padding too.
     */
    private void requestBrandByType3Id(String js_goods_type3_id) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("js_goods_type_id", js_goods_type3_id);
        httpHelper.get(Constant.APIURL.QUERY_GOODS_BRADN_LIST, paramMap, new SimpleCallback<List<GoodsBrand>>(mContext) {
            @Override
            public void onSuccess(Response response, List<GoodsBrand> datas) {
                brandList = datas;
                if (datas.size() % 2 != 0) {
                    datas.add(new GoodsBrand());
                }
                // The new adapter replaces the old one and starts without a click listener until
                // onClickMenu sets one.
                brandMenuAdapter = new GoodsBrandMenuAdapter(mContext, datas);
                recycler_pop.setAdapter(brandMenuAdapter);
            }
        });
    }

    /**
     * The selected button gets red text. Its arrow points up while the popup is showing and down
     * otherwise. The other buttons get black text with gray down arrows.
     */
    private void updateMenuStyle() {
        if (menuIndex == 0) {
            tv_goods_category.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_goods_brand.setTextColor(mContext.getResources().getColor(R.color.black));
            tv_goods_total.setTextColor(mContext.getResources().getColor(R.color.black));


            iv_goods_total.setImageResource(R.drawable.icon_down_gray);
            if (popupMenu.isShowing()) {
                iv_goods_category.setImageResource(R.drawable.icon_up_red);
            } else {
                iv_goods_category.setImageResource(R.drawable.icon_down_red);
            }
            iv_goods_brand.setImageResource(R.drawable.icon_down_gray);
        } else if (menuIndex == 1) {
            tv_goods_category.setTextColor(mContext.getResources().getColor(R.color.black));
            tv_goods_brand.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_goods_total.setTextColor(mContext.getResources().getColor(R.color.black));

            iv_goods_total.setImageResource(R.drawable.icon_down_gray);
            iv_goods_category.setImageResource(R.drawable.icon_down_gray);
            if (popupMenu.isShowing()) {
                iv_goods_brand.setImageResource(R.drawable.icon_up_red);
            } else {
                iv_goods_brand.setImageResource(R.drawable.icon_down_red);
            }
        } else if (menuIndex == 2) {
            tv_goods_category.setTextColor(mContext.getResources().getColor(R.color.black));
            tv_goods_brand.setTextColor(mContext.getResources().getColor(R.color.black));
            tv_goods_total.setTextColor(mContext.getResources().getColor(R.color.red));

            iv_goods_category.setImageResource(R.drawable.icon_down_gray);
            if (popupMenu.isShowing()) {
                iv_goods_total.setImageResource(R.drawable.icon_up_red);
            } else {
                iv_goods_total.setImageResource(R.drawable.icon_down_red);
            }
            iv_goods_brand.setImageResource(R.drawable.icon_down_gray);
        }
    }

    @Override
    protected void onActivityResult(int requstCode, int resultCode, Intent data) {
        // Request code 1 comes only from the collect button when no user is logged in. After a
        // successful login, the user is reloaded and shop info is requested again, now carrying
        // cust_id.
        if (requstCode == 1 && resultCode == RESULT_OK) {
            initUser();
            requestShopInfo();
        }
    }

    /**
     * Picks the goods URL: activity_type "jsxqw" uses the activity URL. Otherwise an empty
     * js_cust_id uses the type-3 URL, and a non-empty one uses the shop-goods URL. For example,
     * js_cust_id "A" with no activity_type selects QUERY_GET_SHOP_GOODS_BY_TYPE. The URL must be
     * set before requstGoodsInfo reads it.
     */
    @Override
    public void initData() {
        js_goods_type_id = getIntent().getStringExtra("js_goods_type_id");
        activity_type = getIntent().getStringExtra("activity_type");
        js_cust_id = getIntent().getStringExtra("js_cust_id");
        goods_type_id = getIntent().getStringExtra("goods_type_id");
        if ("jsxqw".equals(activity_type)) {
            requst_url = Constant.APIURL.QUERY_ACTIVITY_GOODSBY_JSXQW;
        } else {
            if (TextUtils.isEmpty(js_cust_id)) {
                requst_url = Constant.APIURL.QUERY_GET_GOODS_BY_TYPE3;
            } else {
                requst_url = Constant.APIURL.QUERY_GET_SHOP_GOODS_BY_TYPE;
            }
        }
        // The list starts in list mode with listDecoration attached. This matches the ACTION_LIST
        // tag set in initToolBar.
        listDecoration = new DividerItemDecoration2(this, 1, 10, R.color.bg_color);
        gridDecoration = new DividerGridItemDecoration2(this, 10, R.color.bg_color);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(listDecoration);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mRecyclerView, 1, false);
        layoutManager.setOverScrollMode(android.view.View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        mRecyclerView.setLayoutManager(layoutManager);
        // Read before requstGoodsInfo so it can be sent as a filter. It is also shown in the
        // search box.
        goods_name = getIntent().getStringExtra("goods_name");
        mToolbar.getSearchView().setText(StringUtil.nvl(goods_name));
        catoryMenuAdapter = new GoodsCatoryMenuAdapter(mContext, tyep3List);
        // Both filter strips start hidden.
        ll_condition_move.setVisibility(View.GONE);
        ll_condition.setVisibility(View.GONE);
        // The two requests are independent, and their responses may arrive in either order.
        requestShopInfo();
        requstGoodsInfo();
    }

    /**
     * Fetches the shop's goods type tree by cust_id. The popup is built only inside the success
     * callback, because initPopMenu reads the returned list.
     */
    private void requestGoodsCateGory() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cust_id", js_cust_id);
        httpHelper.get(Constant.APIURL.QUERY_GET_SHOP_GOODS_TYPE, hashMap, new SpotsCallBack<List<JsGoodsType>>(mContext) {
            @Override
            public void onSuccess(Response response, List<JsGoodsType> datas) {
                jsGoodsTypeList = datas;
                initPopMenu();

            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            moveTopDistance = ll_condition_move.getTop();
            stopBottomDistance = ll_condition.getBottom();
        }

    }


    /**
     * 请求商铺信息
     */
    private void requestShopInfo() {
        // cust_id is sent only when a user is logged in. js_cust_id is always sent, even when
        // null.
        HashMap<String, String> hashMap = new HashMap<>();
        if (user != null) {
            hashMap.put("cust_id", user.getCust_id());
        }
        hashMap.put("js_cust_id", js_cust_id);
        httpHelper.get(Constant.APIURL.QUERY_GET_SHOP_INFO, hashMap, new SimpleCallback<ShopInfo>(mContext) {
            @Override
            public void onSuccess(Response response, ShopInfo info) {
                shopInfo = info;
                showShopInfo(); //必须在这里，否则取不到json
            }
        });
    }


    /**
     * Image paths are relative and get prefixed with PICTURE_SERVER. An empty path skips the load
     * and leaves the current image. Only an exact "1" in is_collect_shops shows the collected
     * icon.
     */
    private void showShopInfo() {
        if (shopInfo != null) {
            String shop_logo = shopInfo.getShop_logo();
            String shop_app_top_img = shopInfo.getShop_app_top_img();
            if (!TextUtils.isEmpty(shop_logo)) {
                shop_logo = Constant.PICTURE_SERVER + shop_logo;
                Picasso.with(mContext).load(shop_logo).into(iv_shop_log);
            }
            if (!TextUtils.isEmpty(shop_app_top_img)) {
                shop_app_top_img = Constant.PICTURE_SERVER + shop_app_top_img;
                Picasso.with(mContext).load(shop_app_top_img).into(iv_shop_top);
            }
            tv_shop_name.setText(shopInfo.getShop_name());
            String is_collect_shops = StringUtil.nvl(shopInfo.getIs_collect_shops());
            if ("1".equals(is_collect_shops)) {
                iv_shop_collect.setImageResource(R.drawable.shop_home_btn_ycollect);
            } else {
                iv_shop_collect.setImageResource(R.drawable.shop_home_btn_collect);
            }
            tv_shop_infomation.setText(shopInfo.getIntroduction());
        }
    }


    /**
     * 获取商品列表
     */
    private void requstGoodsInfo() {
        // The first load creates the adapter and its item-click handler. Later loads replace the
        // data and scroll to the top. refresh also replaces the data. loadMore appends to it.
        Pager.Builder builder = Pager.newBuilder()
                .setUrl(requst_url)
                .setLoadMore(true)
                .setRefreshLayout(mRefreshLayout)
                .setOnPageListener(new Pager.OnPageListener<GoodsInfo>() {
                    @Override
                    public void load(List<GoodsInfo> datas, int totalPage, int totalCount) {
                        // The empty-state note is shown when the page is null or empty, and hidden
                        // otherwise.
                        if (datas != null && datas.size() > 0) {
                            txt_note.setVisibility(View.GONE);
                        } else {
                            txt_note.setVisibility(View.VISIBLE);
                        }
                        if (mAdapter == null) {
                            mAdapter = new ShopGoodsAdapter(ShopStoreHomeActivity.this, datas);
                            mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Opens the goods detail with request code 0. onActivityResult
                                    // takes no action for that code.
                                    GoodsInfo goods = mAdapter.getItem(position);
                                    Intent intent = new Intent(ShopStoreHomeActivity.this, ShopGoodsDetailActivity.class);
                                    intent.putExtra("goods", goods);
                                    startActivityForResult(intent, 0);
                                }
                            });
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.refreshData(datas);
                            mRecyclerView.setAdapter(mAdapter);
                            mRecyclerView.scrollToPosition(0);
                        }
                    }

                    @Override
                    public void refresh(List<GoodsInfo> datas, int totalPage, int totalCount) {
                        if (datas != null && datas.size() > 0) {
                            txt_note.setVisibility(View.GONE);
                        } else {
                            txt_note.setVisibility(View.VISIBLE);
                        }
                        // Relies on mAdapter already existing from an earlier load.
                        mAdapter.refreshData(datas);
                        mRecyclerView.scrollToPosition(0);


                    }

                    @Override
                    public void loadMore(List<GoodsInfo> datas, int totalPage, int totalCount) {
                        // Appends the page and scrolls to a position equal to the new item count.
                        // For example, after 20 items it scrolls to 20.
                        mAdapter.loadMoreData(datas);
                        mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
                    }
                });
        // Each filter is added only when non-empty, so absent extras add no keys to the request.
        if (user != null && !TextUtils.isEmpty(user.getCust_id())) {
            builder.putParam("cust_id", user.getCust_id());
        }
        if (!TextUtils.isEmpty(js_goods_type_id)) {
            builder.putParam("js_goods_type_id", js_goods_type_id);
        }
        if (!TextUtils.isEmpty(goods_name)) {
            builder.putParam("goods_name", goods_name);
        }
        if (!TextUtils.isEmpty(js_cust_id)) {
            builder.putParam("js_cust_id", js_cust_id);
        }
        if (!TextUtils.isEmpty(goods_type_id)) {
            builder.putParam("goods_type_id", goods_type_id);
        }

        // Activity mode also sends a fixed promotion activity id.
        if ("jsxqw".equals(activity_type)) {
            builder.putParam("platform_promotion_activity_id", "C3EAE325CED24D449DCCA210634948D5");
        }
        // The TypeToken passes the generic List<GoodsInfo> type, which plain class literals cannot
        // express. pager is assigned before the first request.
        pager = builder.build(this, new TypeToken<List<GoodsInfo>>() {
        }.getType());
        pager.request();
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until the first page has created the adapter.
        if (mAdapter == null) {
            return;
        }
        // Unboxes the Integer tag. iv_list_icon, the only view registered with this listener,
        // always has a tag set.
        int action = (int) v.getTag();
        // Switches from list to a 2-column grid. The item layout, layout manager and decoration
        // change together, so the rows and dividers match the new layout.
        if (ACTION_LIST == action) {
            iv_list_icon.setImageResource(R.drawable.icon_list_32);
            iv_list_icon_move.setImageResource(R.drawable.icon_list_32);
            iv_list_icon.setTag(ACTION_GIRD);
            mAdapter.resetLayout(R.layout.template_shop_goods_grid);
            mRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 2));

            mRecyclerView.removeItemDecoration(listDecoration);
            mRecyclerView.addItemDecoration(gridDecoration);
            mRecyclerView.setAdapter(mAdapter);
        } else if (ACTION_GIRD == action) {
            iv_list_icon.setImageResource(R.drawable.icon_grid_32);
            iv_list_icon_move.setImageResource(R.drawable.icon_grid_32);
            iv_list_icon.setTag(ACTION_LIST);
            mAdapter.resetLayout(R.layout.template_shop_goods_list);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));

            mRecyclerView.removeItemDecoration(gridDecoration);
            mRecyclerView.addItemDecoration(listDecoration);
        }
    }

    /**
     * Acts only when SingleClick.isSingle() returns true. Without a logged-in user, it opens login
     * with request code 0, which onActivityResult does not act on. Otherwise it posts one unit of
     * the goods to the cart, keyed by the goods' shop id and name and the user's id.
     */
    public void add_cart(GoodsInfo goodsInfo) {
        if (SingleClick.isSingle()) {
            if (user == null || TextUtils.isEmpty(user.getCust_id())) {
                Intent intent = new Intent(this, ShopLoginActivity.class);
                startActivityForResult(intent, 0);
            } else {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("js_cust_id", goodsInfo.getCust_id());
                hashMap.put("js_cust_name", goodsInfo.getCust_name());
                hashMap.put("cust_id", user.getCust_id());
                hashMap.put("goods_info_id", goodsInfo.getGoods_info_id());
                hashMap.put("goods_count", "1");
                httpHelper.post(Constant.APIURL.ADD_GOODS_CART, hashMap, new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onSuccess(Response response, String resultStr) {
                        ToastUtils.show(mContext, "添加购物车成功");

                    }
                });
            }
        }
    }

    @OnClick(R.id.iv_shop_collect)
    public void iv_shop_collectClick(View view) {
        // Without a user, login is opened with request code 1, so onActivityResult reloads the
        // user and the shop's collect state afterwards.
        if (user == null) {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent, 1);
            return;
        }
        if (shopInfo == null) {
            return;
        }
        // Only an exact "1" removes the collect. Any other value, including null, starts a
        // collect, matching the icon shown.
        if ("1".equals(shopInfo.getIs_collect_shops())) {
            shopDisCollect();
        } else {
            shopCollect();
        }
    }

    /**
     * Opens the full category screen for the loaded shop's cust id.
     */
    @OnClick(R.id.rl_all_goods)
    public void rl_all_goodsClick(View view) {
        if (shopInfo == null) {
            return;
        }
        Intent intent = new Intent(mContext, ShopStoreCategoryActivity.class);
        intent.putExtra("js_cust_id", shopInfo.getCust_id());
        startActivity(intent);
    }

    /**
     * Passes the intent's js_cust_id and the loaded shop name to the activity list screen.
     */
    @OnClick(R.id.rl_promotion_acitity)
    public void rl_promotion_acitityClick(View view) {
        if (shopInfo == null) {
            return;
        }
        Intent intent = new Intent(mContext, ShopActivityListActivity.class);
        intent.putExtra("js_cust_id", js_cust_id);
        intent.putExtra("shop_name", shopInfo.getShop_name());
        startActivity(intent);
    }

    /**
     * Asks for the salesman's phone only when the shop has a cust id. Otherwise it shows a not-set
     * message.
     */
    @OnClick(R.id.rl_linkman)
    public void rl_linkmanClick(View view) {
        if (shopInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(shopInfo.getCust_id())) {
            requestCustLinkman();
        } else {
            showToastMsg("商户暂未设置");
        }

    }

    /**
     * 联系客服
     */
    private void requestCustLinkman() {
        // On success, opens the dialer with the salesman's number filled in. ACTION_DIAL places no
        // call by itself. An empty number does nothing.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("js_cust_id", shopInfo.getCust_id());
        if (user != null) {
            hashMap.put("cust_id", user.getCust_id());
        }
        httpHelper.post(Constant.APIURL.QUERY_SALESMAN_TEL_BY_CLIENT, hashMap, new SpotsCallBack<Salesman>(mContext, "正在连接客服...") {
            @Override
            public void onSuccess(Response response, Salesman man) {
                if (!TextUtils.isEmpty(man.getSalesman_mobile_phone())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + man.getSalesman_mobile_phone());
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Removes the collect using the user's id as cust_id. The local flag and icon change only
     * after the server call succeeds, so the next tap takes the matching branch. The user is
     * non-null here because the collect click checks it first.
     */
    private void shopDisCollect() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cust_id", user.getCust_id());
        hashMap.put("shop_id", shopInfo.getShop_id());
        httpHelper.post(Constant.APIURL.DELETE_SHOP_COLLECT, hashMap, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String data) {
                shopInfo.setIs_collect_shops("0");
                iv_shop_collect.setImageResource(R.drawable.shop_home_btn_collect);
            }
        });
    }

    /**
     * Unlike the removal call, cust_id here is the shop's js_cust_id, and the user's id and name
     * go as collect_person_id and collect_person_name. On success, the flag becomes "1" and the
     * collected icon is shown.
     */
    private void shopCollect() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cust_id", js_cust_id);
        hashMap.put("shop_id", shopInfo.getShop_id());
        hashMap.put("collect_person_id", user.getCust_id());
        hashMap.put("collect_person_name", user.getCust_name());
        httpHelper.post(Constant.APIURL.ADD_SHOP_COLLECT, hashMap, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String data) {
                shopInfo.setIs_collect_shops("1");
                iv_shop_collect.setImageResource(R.drawable.shop_home_btn_ycollect);
            }
        });
    }


}
