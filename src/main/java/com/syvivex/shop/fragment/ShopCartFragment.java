/*
 * Shows the logged-in user's shopping cart as customer groups of goods, and the toolbar's right
 * button switches it between a buying mode and an edit mode for deleting. initData resets the
 * screen to buying mode, then either loads the cart from the server or opens the login screen with
 * request code 11; onTabActivityResult handles what comes back from login and checkout. The right
 * button's tag holds the current mode, and initCartGoodsState reads it so freshly loaded goods are
 * all checked in buying mode and all unchecked in edit mode. Checkout sends the checked goods
 * twice as JSON, once as a flat list and once grouped by cust_id with salesman details copied from
 * the loaded carts.
 */
package com.syvivex.shop.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.dao.OnTabActivityResultListener;
import com.syvivex.kuaixiao.im_tools.DialogCreator;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.WindowUtil;
import com.syvivex.shop.ShopLoginActivity;
import com.syvivex.shop.ShopMainActivity;
import com.syvivex.shop.ShopMarketOrderListActivity;
import com.syvivex.shop.ShopOrderConfirmActivity;
import com.syvivex.shop.adapter.CartCustFragmentAdapter;
import com.syvivex.shop.bean.Cart;
import com.syvivex.shop.bean.CartInfo;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 购物车
 */
public class ShopCartFragment extends BaseFragment implements View.OnClickListener, OnTabActivityResultListener {
    /**
     * Tag on the toolbar right button while buying mode is shown; a click on the button then
     * switches to edit mode.
     */
    public static final int ACTION_EDIT = 1;
    /**
     * Tag on the right button while edit mode is shown; a click on the button then returns to
     * buying mode.
     */
    public static final int ACTION_CAMPLATE = 2;
    /**
     * Kept as a field so the dialog's button listener can cancel the dialog it belongs to.
     */
    private Dialog mDialog = null;

    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;

    /**
     * A new adapter is built by showGoodsList after each successful cart load, so this stays null
     * until the first load succeeds; onClick and btn_to_buyClick check for that.
     */
    private CartCustFragmentAdapter mAdapter;

    @ViewInject(R.id.btn_to_buy)
    private Button mBtnToBuy;

    @ViewInject(R.id.checkbox_all)
    private CheckBox mCheckBox;

    @ViewInject(R.id.txt_total)
    private TextView mTextTotal;

    @ViewInject(R.id.btn_del)
    private Button mBtnDel;

    /**
     * Found in the hosting activity's layout in onAttach; it stays null when the host is not a
     * ShopMainActivity.
     */
    private CnToolbar mToolbar;

    @ViewInject(R.id.txt_total_no_flee)
    private TextView txt_total_no_flee;

    @ViewInject(R.id.ll_cart_none)
    protected LinearLayout ll_cart_none;

    @ViewInject(R.id.ll_net_error)
    protected LinearLayout ll_net_error;

    @ViewInject(R.id.rl_content)
    private RelativeLayout rl_content;

    @ViewInject(R.id.btn_none_buy)
    private Button btn_none_buy;

    @Override
    public int setLayout() {
        return R.layout.fragment_shop_cart;
    }

    /**
     * Tapping the network error panel repeats the whole load, including the login check.
     */
    @OnClick(R.id.ll_net_error)
    public void ll_net_errorClick(View view) {
        initData();
    }

    @Override
    public void initData() {
        // Puts the screen back into buying mode: totals and buy button shown, delete button
        // hidden, select-all box checked.
        mTextTotal.setVisibility(View.VISIBLE);
        txt_total_no_flee.setVisibility(View.VISIBLE);
        mBtnToBuy.setVisibility(View.VISIBLE);
        mBtnDel.setVisibility(View.GONE);
        mCheckBox.setChecked(true);
        // Refreshes user before the null check below, so a login that just finished is seen.
        initUser();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (user != null) {
            requestCartData();
        } else {
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            // Request code 11 is handled by the first branch of onTabActivityResult, which reloads
            // the cart after a successful login.
            startActivityForResult(intent, 11);
        }

    }

    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 11 is login, 6 is order confirmation, 0 is the order list. From
        // confirmation, isSuccess "0" opens the order list with order_state "0" and "1" reloads
        // the cart. Any return from the order list reloads the cart, whatever the result code.
        if (requestCode == 11 && resultCode == getActivity().RESULT_OK) {
            initUser();
            initData();
        } else if (requestCode == 6 && resultCode == getActivity().RESULT_OK && data != null) {
            String isSuccess = data.getStringExtra("isSuccess");
            if ("0".equals(isSuccess)) {
                Intent intent = new Intent(mContext, ShopMarketOrderListActivity.class);
                intent.putExtra("order_state", "0");
                startActivityForResult(intent, 0);
            } else if ("1".equals(isSuccess)) {
                initData();
            }
        } else if (requestCode == 0) {
            initData();
        }
    }

    /**
     * Shown again as the current tab: the buying view and the server's cart, as when created.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The toolbar belongs to the activity, so this tab sets its title and edit button
            // again before reloading.
            initToolBar();
            initData();
        }
    }

    /**
     * Casts mContext, so it assumes the host is ShopMainActivity; the empty-cart button switches
     * to tab index 1.
     */
    @OnClick(R.id.btn_none_buy)
    public void btn_none_buyClick(View view) {
        ((ShopMainActivity) mContext).setTabCurrentIndex(1);
    }

    @OnClick(R.id.btn_to_buy)
    public void btn_to_buyClick(View view) {
        // The null check comes first because getOrderGoods reads from the adapter.
        if (mAdapter == null || getOrderGoods().size() == 0) {
            ToastUtils.show(mContext, "亲，请先选择商品吧~");
            return;
        }

        Intent intent = new Intent(mContext, ShopOrderConfirmActivity.class);
        // goodsJson is the flat list of checked goods; cartJson holds the same goods grouped into
        // one Cart per customer.
        intent.putExtra("goodsJson", JSONUtil.toJson(getOrderGoods()));
        intent.putExtra("cartJson", JSONUtil.toJson(getCartRealGoodsList()));
        // Request code 6 sends the confirmation result to the second branch of
        // onTabActivityResult.
        startActivityForResult(intent, 6);
    }

    /**
     * 获取准备生成订单的商品列表
     */
    private List<GoodsInfo> getOrderGoods() {
        // Walks every cart and every item in adapter order, so the result keeps the on-screen
        // order; it is empty when nothing is checked.
        List<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            Cart cart = mAdapter.getDatas().get(i);
            for (int j = 0; j < cart.goods_list.size(); j++) {
                GoodsInfo goodsInfo = cart.goods_list.get(j);
                if (goodsInfo.isChecked()) {
                    goodsList.add(goodsInfo);
                }
            }
        }
        return goodsList;
    }

    /**
     * Builds one Cart per distinct cust_id among the checked goods, in first-seen order. Example:
     * checked A(c1), B(c2), C(c1) gives two carts, c1 with [A, C] and c2 with [B]. custList
     * records ids already seen, and later goods with that id are appended through getCartByCustId.
     */
    private List<Cart> getCartRealGoodsList() {
        List<Cart> cartList = new ArrayList<Cart>();
        List<String> custList = new ArrayList<String>();
        List<GoodsInfo> goodsReaList = getOrderGoods();
        for (int m = 0; m < goodsReaList.size(); m++) {
            GoodsInfo goods = goodsReaList.get(m);
            String cust_id = goods.getCust_id();
            if (!custList.contains(cust_id)) {
                Cart cart = new Cart();
                cart.cust_id = cust_id;
                cart.cust_name = goods.getCust_name();
                cart.salesman_id = getSalesManId(cust_id);
                cart.salesman_real_name = getSalesManRealName(cust_id);
                cart.salesman_address = getSalesManAddr(cust_id);
                cart.salesman_province = getSalesManProvince(cust_id);
                cart.salesman_area = getSalesManArea(cust_id);
                cart.salesman_city = getSalesManCity(cust_id);
                List<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();
                goodsList.add(goods);
                cart.goods_list = goodsList;
                cartList.add(cart);
                custList.add(cust_id);
            } else {
                Cart currentCart = getCartByCustId(cust_id, cartList);
                if (currentCart != null)
                    currentCart.goods_list.add(goods);
            }
        }
        return cartList;
    }

    /**
     * Returns the field from the first loaded cart whose cust_id matches, or "" when none matches;
     * the five lookups below work the same way for the other salesman fields. cust_id must be
     * non-null because equals is called on it.
     */
    private String getSalesManId(String cust_id) {
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            Cart cart = mAdapter.getDatas().get(i);
            if (cust_id.equals(cart.cust_id)) {
                return cart.salesman_id;
            }
        }
        return "";
    }

    private String getSalesManAddr(String cust_id) {
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            Cart cart = mAdapter.getDatas().get(i);
            if (cust_id.equals(cart.cust_id)) {
                return cart.salesman_address;
            }
        }
        return "";
    }

    private String getSalesManProvince(String cust_id) {
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            Cart cart = mAdapter.getDatas().get(i);
            if (cust_id.equals(cart.cust_id)) {
                return cart.salesman_province;
            }
        }
        return "";
    }

    private String getSalesManCity(String cust_id) {
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            Cart cart = mAdapter.getDatas().get(i);
            if (cust_id.equals(cart.cust_id)) {
                return cart.salesman_city;
            }
        }
        return "";
    }

    private String getSalesManArea(String cust_id) {
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            Cart cart = mAdapter.getDatas().get(i);
            if (cust_id.equals(cart.cust_id)) {
                return cart.salesman_area;
            }
        }
        return "";
    }

    private String getSalesManRealName(String cust_id) {
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            Cart cart = mAdapter.getDatas().get(i);
            if (cust_id.equals(cart.cust_id)) {
                return cart.salesman_real_name;
            }
        }
        return "";
    }

    /**
     * Searches only the given list, not the adapter, and returns null when no cart has that
     * cust_id.
     */
    private Cart getCartByCustId(String cust_id, List<Cart> list) {
        for (int i = 0; i < list.size(); i++) {
            if (cust_id.equals(list.get(i).cust_id)) {
                return list.get(i);
            }
        }
        return null;
    }

    @OnClick(R.id.btn_del)
    public void btn_delClick(View view) {
        final String cart_id = getDeleteGoods();
        // getDeleteGoods returns "" when no item is checked, so no dialog is shown.
        if ("".equals(cart_id)) {
            ToastUtils.show(mContext, "请先选择商品");
        } else {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                    case R.id.cancel_btn:
                        mDialog.cancel();
                        break;
                    // Commit starts the delete request and then closes the dialog; the request
                    // carries on after the dialog is gone.
                    case R.id.commit_btn:
                        delteCart(cart_id);
                        mDialog.cancel();
                        break;
                    default:
                        break;
                    }
                }
            };
            mDialog = DialogCreator.createDeleteMessageDialog(mContext, "确认要删除这些商品吗？", listener);
            mDialog.show();
            // Width is set after show() to 80% of the window width, for example 864 px for a 1080
            // px window; height wraps the content.
            mDialog.getWindow().setLayout((int) (0.8 * WindowUtil.getWindowWidth(mContext)), LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * Joins the cart_id of each checked item with commas and trims the trailing comma, for example
     * ids 12 and 15 give "12,15,", then "12,15".
     */
    public String getDeleteGoods() {
        String result = "";
        for (int j = 0; j < mAdapter.getDatas().size(); j++) {
            for (GoodsInfo goodsInfo : mAdapter.getDatas().get(j).goods_list) {
                if (goodsInfo.isChecked()) {
                    result = result + goodsInfo.getCart_id() + ",";
                }
            }
        }
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    private void requestCartData() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // user must be non-null here; initData only calls this after checking it.
        hashMap.put("cust_id", user.getCust_id());

        httpHelper.get(Constant.APIURL.QUERY_GET_CART_GOODS, hashMap, new SpotsCallBack<CartInfo>(mContext) {
            @Override
            public void onSuccess(Response response, CartInfo t) {
                ll_net_error.setVisibility(View.GONE);
                rl_content.setVisibility(View.VISIBLE);
                if (null != mToolbar && mToolbar.getRightButton() != null)
                    mToolbar.getRightButton().setEnabled(true);

                // Check states are set from the current mode before the adapter is built, so the
                // new adapter starts with them.
                initCartGoodsState(t.getCartList());
                showGoodsList(t.getCartList());
                // The total is the server's string, not a sum worked out on the device.
                showTotalPrice(t.getTotal_price());
            }

            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // The error panel replaces the content, tapping it retries, and the edit button is
                // disabled until a load succeeds.
                ll_net_error.setVisibility(View.VISIBLE);
                rl_content.setVisibility(View.GONE);
                mToolbar.getRightButton().setEnabled(false);

            }
        });
    }

    private void showGoodsList(List<Cart> list) {
        if (list != null && list.size() > 0) {
            ll_cart_none.setVisibility(View.GONE);
        } else {
            ll_cart_none.setVisibility(View.VISIBLE);
        }
        // Passes the select-all box and the total view to the adapter along with the list, which
        // may be empty or null.
        mAdapter = new CartCustFragmentAdapter(this, list, mCheckBox, mTextTotal);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void initToolBar() {
        // mToolbar is null when the host is not a ShopMainActivity, and then nothing is set up.
        if (mToolbar != null) {
            mToolbar.hideSearchView();
            mToolbar.setTitle(R.string.cart);
            mToolbar.getTitTextView().setTextColor(getResources().getColor(R.color.while_color));

            mToolbar.setRightButtonText("编辑");
            mToolbar.getRightButton().setTextColor(getResources().getColor(R.color.while_color));
            mToolbar.getRightButton().setOnClickListener(this);
            // onClick reads this tag to decide which mode to switch to.
            mToolbar.getRightButton().setTag(ACTION_EDIT);
            mToolbar.getLeftButton().setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a ShopMainActivity host is searched for the toolbar.
        if (context instanceof ShopMainActivity) {
            mToolbar = (CnToolbar) ((ShopMainActivity) context).findViewById(R.id.toolbar);
            if (mToolbar != null) {
                initToolBar();
            }
        }

    }

    /**
     * 显示购物车商品总额
     */
    public void showTotalPrice(String total_price) {
        // The server's total string is shown after a fixed prefix, with no formatting.
        mTextTotal.setText("合计:￥" + total_price);
    }

    /**
     * Sends the comma-joined ids from getDeleteGoods. On success the server's returned cart
     * replaces the adapter's contents. This only runs from edit mode, so initCartGoodsState leaves
     * every returned item unchecked.
     */
    public void delteCart(String card_id) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("cust_id", user.getCust_id());
        hashMap.put("cart_id", card_id);

        httpHelper.post(Constant.APIURL.DELETE_CART_GOODS, hashMap, new SpotsCallBack<CartInfo>(mContext) {

            @Override
            public void onSuccess(Response response, CartInfo cartInfo) {
                mAdapter.clear();
                initCartGoodsState(cartInfo.getCartList());
                mAdapter.refreshData(cartInfo.getCartList());
            }
        });
    }

    private void initCartGoodsState(List<Cart> list) {
        try {

            // With no tag the server's check states are kept. Any exception, such as a null
            // toolbar, is printed and skipped, so the list is still shown.
            if (null != mToolbar.getRightButton().getTag()) {
                int state = (int) mToolbar.getRightButton().getTag();
                // Buying mode (ACTION_EDIT) checks everything; any other tag value unchecks
                // everything.
                setGoodsAllState(list, state == ACTION_EDIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets each cart's flag and each of its goods to the same value.
     */
    private void setGoodsAllState(List<Cart> list, boolean isCheckAll) {
        for (int i = 0; i < list.size(); i++) {
            Cart cart = list.get(i);
            cart.isChecked = isCheckAll;
            for (GoodsInfo goodsInfo : cart.goods_list) {
                goodsInfo.setChecked(isCheckAll);
            }
        }

    }

    /**
     * goods_count is the amount added in this request, and current_car_goods_count is the item's
     * count with that amount applied. The goods' cust id and name go as js_cust_id and
     * js_cust_name; the user's id goes as cust_id.
     */
    public void addCart(final GoodsInfo goodsInfo, final String goods_count, final String current_car_goods_count) {

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("js_cust_id", goodsInfo.getCust_id());
        hashMap.put("js_cust_name", goodsInfo.getCust_name());
        hashMap.put("cust_id", user.getCust_id());
        hashMap.put("goods_info_id", goodsInfo.getGoods_info_id());
        hashMap.put("goods_count", goods_count);
        postCart(hashMap, goodsInfo, current_car_goods_count);
    }

    /**
     * post请求服务器
     */
    public void postCart(final HashMap<String, String> params, final GoodsInfo goodsInfoItem, final String current_car_goods_count) {
        httpHelper.post(Constant.APIURL.ADD_GOODS_CART, params, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String t) {
                // The new count is written to the item only once the server accepts it.
                goodsInfoItem.setGoods_count(current_car_goods_count);//购物车商品数量改变必须修改源数据
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // On failure or error the count becomes current minus the requested amount, for
                // example 5 - 2 = 3. Both strings must parse as integers, or parseInt throws.
                int input_count = Integer.parseInt(params.get("goods_count"));
                goodsInfoItem.setGoods_count((Integer.parseInt(current_car_goods_count) - input_count) + "");
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                int input_count = Integer.parseInt(params.get("goods_count"));
                goodsInfoItem.setGoods_count((Integer.parseInt(current_car_goods_count) - input_count) + "");
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Before any cart has loaded, the toolbar button does nothing.
        if (mAdapter == null) {
            return;
        }
        // The tag must be an Integer; initToolBar, showDelControl and hideDelControl set it.
        int action = (int) v.getTag();
        if (ACTION_EDIT == action) {
            showDelControl();
        } else if (ACTION_CAMPLATE == action) {
            hideDelControl();
        }
    }

    /**
     * Edit mode: buying views hidden, delete button shown, tag set to ACTION_CAMPLATE, and the
     * select-all box cleared before the adapter's clickCheckBoxAll is called.
     */
    private void showDelControl() {
        mToolbar.getRightButton().setText("完成");
        mTextTotal.setVisibility(View.GONE);
        txt_total_no_flee.setVisibility(View.GONE);
        mBtnToBuy.setVisibility(View.GONE);
        mBtnDel.setVisibility(View.VISIBLE);
        mToolbar.getRightButton().setTag(ACTION_CAMPLATE);
        mCheckBox.setChecked(false);
        mAdapter.clickCheckBoxAll();
    }

    /**
     * Back to buying mode: the box is checked before clickCheckBoxAll, and the adapter then shows
     * the total again, which edit mode had hidden.
     */
    private void hideDelControl() {
        mTextTotal.setVisibility(View.VISIBLE);
        txt_total_no_flee.setVisibility(View.VISIBLE);
        mBtnToBuy.setVisibility(View.VISIBLE);
        mBtnDel.setVisibility(View.GONE);
        mToolbar.setRightButtonText("编辑");
        mToolbar.getRightButton().setTag(ACTION_EDIT);
        mCheckBox.setChecked(true);
        mAdapter.clickCheckBoxAll();
        mAdapter.showTotalPrice();
    }

}
