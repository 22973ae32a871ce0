/*
 * Shows a searchable, paged list of goods that can be filtered by a third-level goods category, a
 * brand and the user's stored location, and switched between a list and a two-column grid.
 * initData reads the intent extras, picks the request URL, builds the popup filter menu and then
 * builds the Pager. The Pager's load, refresh and loadMore callbacks create or refill the
 * ShopGoodsAdapter. The category, brand and total tabs share one PopupWindow whose RecyclerView
 * swaps between the category and brand adapters. Picking an item writes a parameter into the
 * shared pager and requests again.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.GoodsBrandMenuAdapter;
import com.syvivex.shop.adapter.GoodsCatoryMenuAdapter;
import com.syvivex.shop.adapter.ShopGoodsAdapter;
import com.syvivex.shop.adapter.decoration.DividerGridItemDecoration2;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.adapter.layoutmanager.FullyGridLayoutManager;
import com.syvivex.shop.bean.GoodsBrand;
import com.syvivex.shop.bean.JsGoodsType;
import com.syvivex.shop.http.SimpleCallback;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.utils.SingleClick;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopGoodsListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Tag values kept on the toolbar's right image view. The tag names the layout now shown:
     * ACTION_LIST while the list is visible, so a tap switches to the grid and stores ACTION_GIRD.
     */
    public static final int ACTION_LIST = 1;
    public static final int ACTION_GIRD = 2;

    @ViewInject(R.id.supplier_goods_catogray)
    private LinearLayout supplier_goods_catogray;
    @ViewInject(R.id.supplier_goods_brand)
    private LinearLayout supplier_goods_brand;
    @ViewInject(R.id.supplier_goods_total)
    private LinearLayout supplier_goods_total;

    @ViewInject(R.id.tv_goods_category)
    private TextView tv_goods_category;
    @ViewInject(R.id.iv_goods_category)
    private ImageView iv_goods_category;
    @ViewInject(R.id.tv_goods_brand)
    private TextView tv_goods_brand;
    @ViewInject(R.id.iv_goods_brand)
    private ImageView iv_goods_brand;
    @ViewInject(R.id.tv_goods_total)
    private TextView tv_goods_total;
    @ViewInject(R.id.iv_goods_total)
    private ImageView iv_goods_total;

    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout mRefreshLayout;
    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;

    @ViewInject(R.id.ll_condition)
    private LinearLayout ll_condition;

    @ViewInject(R.id.txt_note)
    private TextView txt_note;

    /**
     * Created by the first pager load and null until then, which is why onClick returns early
     * before any data has arrived.
     */
    private ShopGoodsAdapter mAdapter;
    private String js_cust_id;
    /**
     * Read from the intent in initData. When non-empty it is sent as js_goods_type_id and drives
     * the sibling or children category request in initPopMenu.
     */
    private String js_goods_type_id = ""; //商品所属三级分类
    private String goods_type_id;
    private String goods_name;
    private String platform_promotion_activity_id;
    private DividerItemDecoration2 listDecoration;
    private DividerGridItemDecoration2 gridDecoration;
    /**
     * Built at the end of initData. The category and brand menus and onActivityResult put
     * parameters on it and call request again, so it must exist before they run.
     */
    private Pager pager;
    private PopupWindow popupMenu;
    private View popView;
    private RecyclerView recycler_pop;
    private GoodsCatoryMenuAdapter catoryMenuAdapter;
    private GoodsBrandMenuAdapter brandMenuAdapter;
    /**
     * Chosen in initData from activity_type and js_cust_id, then handed to the Pager builder.
     */
    private String requst_url;
    //0代表分类，1代表品牌，2代表全部
    private int menuIndex = -1;
    private String activity_type = "";
    /**
     * initData overwrites this from the intent and restores "3" when the extra is absent or empty.
     * The value "3" selects the sibling-category request; any other value selects the children
     * request.
     */
    private String js_goods_type_level = "3";
    private String js_goods_type_3;
    //是否显示PopWindow,0代表初始状态，切换后变为0 ，1代表显示，
    private String isShowPopWindow = "0";
    /**
     * Passed to catoryMenuAdapter in initPopMenu. The network callbacks clear and refill this same
     * list object, pad it and hand it to refreshData2.
     */
    private List<JsGoodsType> category3List = new ArrayList<>();
    /**
     * Replaced by each brand response list after that list has been padded in place.
     */
    private List<GoodsBrand> brandList = new ArrayList<>();

    @Override

    public int setLayout() {
        return R.layout.activity_shop_goods_list;
    }

    /**
     * Turns the toolbar search box into a tap target that opens ShopSearchHistoryActivity. The
     * chosen text comes back through onActivityResult.
     */
    @Override
    public void initToolBar() {
        mToolbar.showSearchView();
        mToolbar.setRightImageIcon(R.drawable.icon_grid_32);
        mToolbar.getRightImageView().setTag(ACTION_LIST);
        mToolbar.setRightImageViewOnClickListener(this);
        EditText searchView = mToolbar.getSearchView();
        // Places the search box between the left button and the right layout-switch icon, with a
        // 20 dp right margin converted through DensityUtil.dip2px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchView.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF, mToolbar.getLeftButton().getId());
        params.addRule(RelativeLayout.LEFT_OF, mToolbar.getRightImageView().getId());
        params.rightMargin = DensityUtil.dip2px(mContext, 20);
        searchView.setLayoutParams(params);
        searchView.setGravity(Gravity.LEFT);
        searchView.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 5));
        // The box is made non-focusable so it takes no typed input here; the touch listener below
        // opens the search screen instead.
        searchView.clearFocus();
        searchView.setFocusable(false);
        mToolbar.getSearchView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Starts on ACTION_DOWN with request code 0 and the isFromGoodsTypeList flag
                    // set to true.
                    Intent intent = new Intent(ShopGoodsListActivity.this, ShopSearchHistoryActivity.class);
                    intent.putExtra("isFromGoodsTypeList", true);
                    startActivityForResult(intent, 0);
                }
                // Returning false leaves the touch unconsumed, so the view's normal touch handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * 初始化弹出的选项列表
     */
    private void initPopMenu() {
        // Builds the shared popup once. Both menu adapters are later placed in recycler_pop, which
        // is laid out as a two-column grid; this is why the category and brand lists are padded to
        // an even length.
        popView = LayoutInflater.from(mContext).inflate(R.layout.popwin_supplier_list, null);
        recycler_pop = (RecyclerView) popView.findViewById(R.id.recycler_pop);
        DividerGridItemDecoration2 decoration2 = new DividerGridItemDecoration2(mContext, 1, R.color.gray_bg_color);
        recycler_pop.setLayoutManager(new FullyGridLayoutManager(ShopGoodsListActivity.this, 2));
        recycler_pop.setItemAnimator(new DefaultItemAnimator());
        recycler_pop.addItemDecoration(decoration2);
        popupMenu = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Outside touches close the popup. On older Android releases PopupWindow needs a
        // background drawable for that outside-touch dismissal to work.
        popupMenu.setOutsideTouchable(true);
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        popupMenu.setTouchable(true);
        // The interceptor returns false, so touches reach the popup's own views unchanged.
        popupMenu.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // On dismiss the selected tab stays red, but every arrow is reset to point down. While
        // menuIndex is still -1 none of the branches match and nothing changes.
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
        // A tap on the bottom area of the popup closes it.
        LinearLayout ll_bottom_pop = (LinearLayout) popView.findViewById(R.id.popwin_supplier_bottom);
        ll_bottom_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
            }
        });
        /**
         * 当有同级别的分类时候，采用认为传递过来的同级别的分类
         */
        js_goods_type_3 = getIntent().getStringExtra("js_goods_type_3");
        // A JSON list of sibling categories passed in the intent is used as it is, with no
        // request. Otherwise the list starts empty and is filled asynchronously, but only when
        // js_goods_type_id is set: by the sibling query for level "3", or by the children query
        // for any other level.
        if (!TextUtils.isEmpty(js_goods_type_3)) {
            category3List = JSONUtil.fromJson(js_goods_type_3, new TypeToken<List<JsGoodsType>>() {
            });
            catoryMenuAdapter = new GoodsCatoryMenuAdapter(mContext, category3List);
        } else {
            catoryMenuAdapter = new GoodsCatoryMenuAdapter(mContext, category3List);
            if (!TextUtils.isEmpty(js_goods_type_id)) {
                //根据品类ID获取所有的的2，3级文件
                if ("3".equals(js_goods_type_level)) {
                    requestJsGoodsTypeBrother(js_goods_type_id);
                } else {
                    requestJsGoodsTypeChildren(js_goods_type_id);
                }
            }
        }
        // Pads an odd-length list with an empty JsGoodsType so the two-column grid has full rows;
        // for example, five categories become six. This only reaches the list parsed from the
        // intent, because the requests have not returned yet and pad in their own callbacks.
        if (category3List.size() > 0) {
            if (category3List.size() % 2 != 0) {
                category3List.add(new JsGoodsType());
            }
        }
        // Padding items have no name, so tapping one only closes the popup. A real pick shows its
        // name on the tab and marks itself with img_url "1" and every other item with "0". It then
        // resets the brand label and the pager's brand filter to empty, requests goods for the new
        // category and loads that category's brands.
        catoryMenuAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                JsGoodsType type = catoryMenuAdapter.getItem(position);
                String type_name = catoryMenuAdapter.getItem(position).getGoods_type_name();
                if (!TextUtils.isEmpty(type_name)) {
                    tv_goods_category.setText(type_name);
                    for (int i = 0; i < catoryMenuAdapter.getDatas().size(); i++) {
                        if (position == i) {
                            type.setImg_url("1");
                        } else {
                            catoryMenuAdapter.getItem(i).setImg_url("0");
                        }
                    }
                    tv_goods_brand.setText("品牌");
                    catoryMenuAdapter.refreshData2(catoryMenuAdapter.getDatas());
                    // This local shadows the goods_type_id field, so the field keeps the value it
                    // read from the intent.
                    String goods_type_id = type.getGoods_type_id();
                    pager.putParam("js_goods_type_id", goods_type_id);
                    pager.putParam("js_goods_brand_id", "");
                    pager.request();
                    requestBrandByType3Id(goods_type_id);
                }
                popupMenu.dismiss();
            }
        });
        // Starts empty until requestBrandByType3Id installs a new adapter. The popup first shows
        // the category adapter.
        brandMenuAdapter = new GoodsBrandMenuAdapter(mContext, new ArrayList<>());
        recycler_pop.setAdapter(catoryMenuAdapter);
    }

    /**
     * 根据某一个三级品类ID获取该品类的所有兄弟
     *
     * @param js_goods_type_id_3
     */
    private void requestJsGoodsTypeBrother(final String js_goods_type_id_3) {
        // Sends the third-level id to the sibling query. The callback replaces the contents of
        // category3List in place, pads it to an even count and passes it to refreshData2.
        HashMap<String, String> params = new HashMap<>();
        params.put("js_goods_type_id", js_goods_type_id_3);
        httpHelper.get(Constant.APIURL.QUERY_JSGOODSTYPE_LIST, params, new SimpleCallback<List<JsGoodsType>>(mContext) {
            @Override
            public void onSuccess(okhttp3.Response response, List<JsGoodsType> datas) {
                category3List.clear();
                for (JsGoodsType type : datas) {
                    category3List.add(type);
                }
                if (category3List.size() > 0) {
                    if (category3List.size() % 2 != 0) {
                        category3List.add(new JsGoodsType());
                    }
                }
                catoryMenuAdapter.refreshData2(category3List);
            }
        });
    }

    /**
     * 根据某一个品类ID获取该品类的所有子品类
     *
     * @param js_goods_type_id_2
     */
    private void requestJsGoodsTypeChildren(final String js_goods_type_id_2) {
        // Same handling as the sibling query, but against the children URL, which is used when the
        // level is anything other than "3".
        HashMap<String, String> params = new HashMap<>();
        params.put("js_goods_type_id", js_goods_type_id_2);
        httpHelper.get(Constant.APIURL.QUERY_CHILDREN_JSGOODSTYPE_LIST, params, new SimpleCallback<List<JsGoodsType>>(mContext) {
            @Override
            public void onSuccess(okhttp3.Response response, List<JsGoodsType> datas) {
                category3List.clear();
                for (JsGoodsType type : datas) {
                    category3List.add(type);
                }
                if (category3List.size() > 0) {
                    if (category3List.size() % 2 != 0) {
                        category3List.add(new JsGoodsType());
                    }
                }
                catoryMenuAdapter.refreshData2(category3List);
            }
        });
    }

    /**
     * Each tab toggles the shared popup using isShowPopWindow. From "0" it installs the matching
     * adapter, shows the popup 10 px below ll_condition and sets the flag to "1". From "1" the
     * category and brand tabs show the popup again unless their adapter is empty, in which case
     * they close it and reset the flag to "0"; the total tab always closes. The flag changes only
     * here, not when the popup is dismissed another way.
     */
    @OnClick({R.id.supplier_goods_catogray, R.id.supplier_goods_brand, R.id.supplier_goods_total})
    public void onClickMenu(View view) {
        switch (view.getId()) {
            case R.id.supplier_goods_catogray:
                if ("1".equals(isShowPopWindow)) {
                    if (catoryMenuAdapter.getDatas().size() == 0) {
                        popupMenu.dismiss();
                        isShowPopWindow = "0";
                    } else {
                        recycler_pop.setAdapter(catoryMenuAdapter);
                        int width = mToolbar.getRightImageView().getWidth();
                        ll_condition.measure(0, 0);
                        int high = ll_condition.getMeasuredHeight();
                        popupMenu.showAsDropDown(ll_condition, 0, 10);
                    }
                } else {
                    recycler_pop.setAdapter(catoryMenuAdapter);
                    popupMenu.showAsDropDown(ll_condition, 0, 10);
                    isShowPopWindow = "1";
                }
                menuIndex = 0;
                break;
            case R.id.supplier_goods_brand:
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
                // Attached again on every brand tab click, because requestBrandByType3Id replaces
                // brandMenuAdapter with a new instance that has no listener.
                brandMenuAdapter.setOnItemClickListener(brandOnItemClickListener);
                menuIndex = 1;
                break;
            case R.id.supplier_goods_total:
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
            default:
                break;
        }
        // Runs after the show or dismiss above, so isShowing already reflects the new state and
        // picks the up or down arrow.
        updateMenuStyle();
    }

    /**
     * Follows the same pattern as the category pick. Nameless padding items just close the popup.
     * A real brand is marked with img_url "1", its id becomes js_goods_brand_id on the pager, and
     * goods are requested again with the current category filter left in place.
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
    //============================brand=============================

    /**
     * 根据品类的id获取品牌的列表信息
     */
    private void requestBrandByType3Id(String js_goods_type3_id) {
        // Pads the returned list in place to an even count, stores it as brandList and installs a
        // new GoodsBrandMenuAdapter on the popup list. For example, three brands become four, and
        // the last one has no name, so tapping it only closes the popup.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("js_goods_type_id", js_goods_type3_id);
        httpHelper.get(Constant.APIURL.QUERY_GOODS_BRADN_LIST, paramMap, new SimpleCallback<List<GoodsBrand>>(mContext) {
            @Override
            public void onSuccess(okhttp3.Response response, List<GoodsBrand> datas) {
                brandList = datas;
                if (datas.size() % 2 != 0) {
                    datas.add(new GoodsBrand());
                }
                brandMenuAdapter = new GoodsBrandMenuAdapter(mContext, datas);
                recycler_pop.setAdapter(brandMenuAdapter);
            }
        });
    }

    /**
     * Colours the tab named by menuIndex red and the others black. Only the selected tab's arrow
     * can point up, and only while the popup is showing. With menuIndex at -1 nothing changes.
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

    /**
     * Every child screen in this class is started with request code 0, so the code is not checked.
     * Any RESULT_OK result that carries data is treated as a search: its goods_name is shown in
     * the box and set as the pager's goods_name filter before the next request.
     */
    @Override
    protected void onActivityResult(int requstCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                goods_name = data.getStringExtra("goods_name");
                mToolbar.getSearchView().setText(StringUtil.nvl(goods_name));
                pager.putParam("goods_name", goods_name);
                pager.request();

            }
        }
    }


    /**
     * Extras are read before initPopMenu and requstGoodsInfo because both depend on them. The
     * popup uses the category id and level, and the pager uses requst_url and the filters. The
     * list starts in the linear layout with the list decoration, which matches the ACTION_LIST tag
     * set in initToolBar.
     */
    @Override
    public void initData() {
        js_goods_type_id = getIntent().getStringExtra("js_goods_type_id");
        activity_type = getIntent().getStringExtra("activity_type");
        js_goods_type_level = getIntent().getStringExtra("js_goods_type_level");
        if (TextUtils.isEmpty(js_goods_type_level)) {
            js_goods_type_level = "3";
        }
        js_cust_id = getIntent().getStringExtra("js_cust_id");
        goods_type_id = getIntent().getStringExtra("goods_type_id");
        // When activity_type is "jsxqw" the activity goods URL is used and
        // platform_promotion_activity_id is added later. Otherwise the URL depends on whether a
        // js_cust_id was passed.
        if ("jsxqw".equals(activity_type)) {
            requst_url = Constant.APIURL.QUERY_ACTIVITY_GOODSBY_JSXQW;
        } else {
            if (TextUtils.isEmpty(js_cust_id)) {
                requst_url = Constant.APIURL.QUERY_GET_GOODS_BY_TYPE3;
            } else {
                requst_url = Constant.APIURL.QUERY_GET_SHOP_GOODS_BY_TYPE;
            }
        }
        // Both decorations are created once so that onClick can swap them on the same
        // RecyclerView.
        listDecoration = new DividerItemDecoration2(this, 1, 10, R.color.bg_color);
        gridDecoration = new DividerGridItemDecoration2(this, 10, R.color.bg_color);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(listDecoration);
        goods_name = getIntent().getStringExtra("goods_name");
        mToolbar.getSearchView().setText(StringUtil.nvl(goods_name));

        initPopMenu();
        requstGoodsInfo();
    }

    /**
     * Builds the pager with load-more enabled and pull-to-refresh tied to mRefreshLayout, then
     * sends the first request. Each filter is added only when it is non-empty, so a missing extra
     * sends no parameter rather than an empty one.
     */
    private void requstGoodsInfo() {
        Pager.Builder builder = Pager.newBuilder()
                .setUrl(requst_url)
                .setLoadMore(true)
                .setRefreshLayout(mRefreshLayout)
                .setOnPageListener(new Pager.OnPageListener<GoodsInfo>() {
                    @Override
                    public void load(List<GoodsInfo> datas, int totalPage, int totalCount) {
                        // A null or empty page shows txt_note. The first load creates the adapter
                        // and its click handler; any later load refills the existing adapter and
                        // scrolls back to the top.
                        if (datas == null || datas.size() <= 0) {
                            txt_note.setVisibility(View.VISIBLE);
                        } else {
                            txt_note.setVisibility(View.GONE);
                        }
                        if (mAdapter == null) {
                            mAdapter = new ShopGoodsAdapter(ShopGoodsListActivity.this, datas);
                            mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    GoodsInfo goods = mAdapter.getItem(position);
                                    // Opens the detail screen with the tapped GoodsInfo as an
                                    // extra and request code 0, so its result also goes through
                                    // onActivityResult.
                                    Intent intent = new Intent(ShopGoodsListActivity.this, ShopGoodsDetailActivity.class);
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
                        // A refresh that arrives before the first load has no adapter to fill and
                        // is ignored, txt_note included.
                        if (mAdapter != null) {
                            mAdapter.refreshData(datas);
                            mRecyclerView.setAdapter(mAdapter);
                            if (datas == null || datas.size() <= 0) {
                                txt_note.setVisibility(View.VISIBLE);
                            } else {
                                txt_note.setVisibility(View.GONE);
                            }
                            mRecyclerView.scrollToPosition(0);
                        }
                    }

                    @Override
                    public void loadMore(List<GoodsInfo> datas, int totalPage, int totalCount) {
                        // Appends the page, then scrolls to the position equal to the new total
                        // size, which is the end of the list.
                        mAdapter.loadMoreData(datas);
                        mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
                    }
                });
        // cust_id is sent only for a logged-in user whose id is non-empty.
        if(user!=null&&!TextUtils.isEmpty(user.getCust_id())){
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
        String city_name = sharePreferenceUtil.loadStringSharedPreference("location_city", "");
        String province_name = sharePreferenceUtil.loadStringSharedPreference("location_province", "");
        String district_name = sharePreferenceUtil.loadStringSharedPreference("location_area", "");
        // Location is sent only when a city is stored. Province and district are then sent even if
        // their stored values are empty strings.
        if(!TextUtils.isEmpty(city_name)){
            builder.putParam("province_name", province_name);
            builder.putParam("city_name", city_name);
            builder.putParam("district_name", district_name);
        }
        if ("jsxqw".equals(activity_type)) {
            platform_promotion_activity_id = getIntent().getStringExtra("platform_promotion_activity_id");
            builder.putParam("platform_promotion_activity_id", platform_promotion_activity_id);
        }
        // The TypeToken gives the pager the generic List<GoodsInfo> type for parsing each page.
        pager = builder.build(this, new TypeToken<List<GoodsInfo>>() {
        }.getType());
        pager.request();
    }

    /**
     * Ignores taps until the first load has created mAdapter. Both branches change the icon and
     * the tag together: from the list to a two-column grid with the grid decoration, or back to
     * the linear list with the list decoration.
     */
    @Override
    public void onClick(View v) {
        if (mAdapter == null) {
            return;
        }
        int action = (int) v.getTag();
        if (ACTION_LIST == action) {
            mToolbar.getRightImageView().setBackgroundResource(R.drawable.icon_list_32);
            mToolbar.getRightImageView().setTag(ACTION_GIRD);
            mAdapter.resetLayout(R.layout.template_shop_goods_grid);
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            mRecyclerView.removeItemDecoration(listDecoration);
            mRecyclerView.addItemDecoration(gridDecoration);
            mRecyclerView.setAdapter(mAdapter);
        } else if (ACTION_GIRD == action) {
            mToolbar.getRightImageView().setBackgroundResource(R.drawable.icon_grid_32);
            mToolbar.getRightImageView().setTag(ACTION_LIST);
            mAdapter.resetLayout(R.layout.template_shop_goods_list);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.removeItemDecoration(gridDecoration);
            mRecyclerView.addItemDecoration(listDecoration);
        }
    }

    /**
     * 加入购物车
     */
    public void add_cart(GoodsInfo goodsInfo) {
        // Runs only when SingleClick.isSingle returns true. With a logged-in user it posts a count
        // of 1 for the goods, using the seller id and name from the GoodsInfo. Without one it
        // opens the login screen with request code 0.
        if (SingleClick.isSingle()) {
            if (user != null && !TextUtils.isEmpty(user.getCust_id())) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("js_cust_id", goodsInfo.getCust_id());
                hashMap.put("js_cust_name", goodsInfo.getCust_name());
                hashMap.put("cust_id", user.getCust_id());
                hashMap.put("goods_info_id", goodsInfo.getGoods_info_id());
                hashMap.put("goods_count", 1 + "");
                httpHelper.post(Constant.APIURL.ADD_GOODS_CART, hashMap, new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onSuccess(okhttp3.Response response, String resultStr) {
                        ToastUtils.show(mContext, "添加购物车成功");
                    }
                });
            } else {
                Intent intent = new Intent(this, ShopLoginActivity.class);
                startActivityForResult(intent, 0);
            }
        }
    }
}
