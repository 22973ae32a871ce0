/*
 * Shows the signed-in user's shopping cart, grouped by merchant, and lets the user either check
 * out or delete selected goods. The cart is fetched from the server into a CartCustAdapter that is
 * rebuilt on every load. The toolbar's right button tag holds ACTION_EDIT or ACTION_CAMPLATE, and
 * it is the shared mode state. onClick switches mode by it, and initCartGoodsState reads it to
 * decide whether freshly loaded goods start checked. Checkout regroups the checked goods by
 * merchant and passes them as JSON to the order confirmation screen. Any cart change is reported
 * to the caller with RESULT_OK.
 */
package com.syvivex.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.im_tools.DialogCreator;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.kuaixiao.util.WindowUtil;
import com.syvivex.shop.adapter.CartCustAdapter;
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

public class ShopCartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag values for the toolbar right button. ACTION_EDIT means checkout mode, where tapping
     * enters delete mode. ACTION_CAMPLATE means delete mode, where tapping returns to checkout
     * mode.
     */
    public static final int ACTION_EDIT = 1;
    public static final int ACTION_CAMPLATE = 2;

    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;
    /**
     * Null until the first cart response arrives, and replaced by a new adapter on every load in
     * showGoodsList.
     */
    private CartCustAdapter mAdapter;

    @ViewInject(R.id.checkbox_all)
    private CheckBox mCheckBox;

    @ViewInject(R.id.txt_total)
    private TextView mTextTotal;

    @ViewInject(R.id.btn_to_buy)
    private Button mBtnToBuy;

    @ViewInject(R.id.btn_del)
    private Button mBtnDel;

    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;

    /**
     * Kept as a field so the dialog's button listener in btn_delClick can cancel it.
     */
    private Dialog mDialog = null;

    @Override
    public int setLayout() {
        return R.layout.activity_shop_cart;
    }

    @Override
    public void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // initData is also called from onActivityResult, so returning from an order flow reloads
        // the cart from the server.
        requestCartData();
    }

    /**
     * 去结算
     * @param view
     */
    @OnClick(R.id.btn_to_buy)
    public void btn_to_buyClick(View view) {
        // getDeleteGoods doubles as a selection test here: an empty string means no goods are
        // checked.
        String cart_id = getDeleteGoods();
        if (TextUtils.isEmpty(cart_id)) {
            ToastUtils.show(mContext, "亲，请先选择商品吧~");
        } else {
            List<Cart> carts = getCartRealGoodsList();
            // The limit counts merchants, not goods. For example, checked goods from 16 different
            // merchants are rejected, while 30 goods from one merchant pass.
            if(carts.size()>15){
                ToastUtils.show(mContext, "亲，最多支持15个商户合并支付");
                return;
            }
            Intent intent = new Intent(mContext, ShopOrderConfirmActivity.class);
            intent.putExtra("goodsJson", JSONUtil.toJson(getOrderGoods()));
            intent.putExtra("cartJson", JSONUtil.toJson(carts));
            // Request code 6 is handled in onActivityResult.
            startActivityForResult(intent,6);
        }
    }

    @Override
    protected void onActivityResult(int requstCode, int result_code, Intent data) {

        if(requstCode == 6){
            // -1 is the value of Activity.RESULT_OK.
            if(result_code == -1){
                String isSuccess = data.getStringExtra("isSuccess");
                // "0" opens the order list with order_state "0" under request code 0, and
                // returning from it reloads the cart. "1" reloads here and reports RESULT_OK to
                // this screen's caller.
                if("0".equals(isSuccess)){
                    Intent intent = new Intent(mContext,ShopMarketOrderListActivity.class);
                    intent.putExtra("order_state","0");
                    startActivityForResult(intent,0);
                }else if("1".equals(isSuccess)){
                    initData();
                    setResult(Activity.RESULT_OK);
                }

            }
        }
        if(requstCode == 0){
            initData();
        }

    }


    /**
     * Flattens the checked goods across all merchants, keeping the adapter's merchant order and
     * then the item order within each merchant.
     */
    private List<GoodsInfo> getOrderGoods() {
        List<GoodsInfo> goodsList = new ArrayList<>();
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            Cart cart = mAdapter.getDatas().get(i);
            for (int j = 0; j < cart.goods_list.size(); j++) {
                GoodsInfo goodsInfo = cart.goods_list.get(j);
                if(goodsInfo.isChecked()){
                    goodsList.add(goodsInfo);
                }
            }
        }
        return goodsList;
    }

    /**
     * Groups the checked goods into new Cart objects, one per cust_id, in order of first
     * appearance. The salesman fields are copied from the adapter's Cart with the same cust_id.
     * For example, checked goods A(c1), B(c2), C(c1) give [c1:{A,C}, c2:{B}].
     */
    private List<Cart> getCartRealGoodsList() {
        List<Cart> cartList = new ArrayList<>();
        List<String> custList = new ArrayList<>();
        List<GoodsInfo> goodsReaList = getOrderGoods();
        for (int i = 0; i < goodsReaList.size(); i++) {
            GoodsInfo goods = goodsReaList.get(i);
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
                List<GoodsInfo> goodsList = new ArrayList<>();
                goodsList.add(goods);
                cart.goods_list = goodsList;
                cartList.add(cart);
                custList.add(cust_id);
            } else {
                // Always non-null in practice, because custList and cartList gain each cust_id
                // together.
                Cart currentCart = getCartByCustId(cust_id, cartList);
                if (currentCart != null) {
                    currentCart.goods_list.add(goods);
                }
            }
        }
        return cartList;
    }

    /**
     * Returns the salesman field of the first adapter Cart whose cust_id matches, or "" when none
     * matches. cust_id must be non-null because equals is called on it. The five methods below use
     * the same scan.
     */
    private String getSalesManId(String cust_id) {
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            Cart cart = mAdapter.getDatas().get(i);
            if(cust_id.equals(cart.cust_id)){
              return cart.salesman_id;
            }
        }
        return "";
    }

    private String getSalesManAddr(String cust_id) {
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            Cart cart = mAdapter.getDatas().get(i);
            if(cust_id.equals(cart.cust_id)){
                return cart.salesman_address;
            }
        }
        return "";
    }

    private String getSalesManProvince(String cust_id) {
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            Cart cart = mAdapter.getDatas().get(i);
            if(cust_id.equals(cart.cust_id)){
                return cart.salesman_province;
            }
        }
        return "";
    }

    private String getSalesManCity(String cust_id) {
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            Cart cart = mAdapter.getDatas().get(i);
            if(cust_id.equals(cart.cust_id)){
                return cart.salesman_city;
            }
        }
        return "";
    }

    private String getSalesManArea(String cust_id) {
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            Cart cart = mAdapter.getDatas().get(i);
            if(cust_id.equals(cart.cust_id)){
                return cart.salesman_area;
            }
        }
        return "";
    }

    private String getSalesManRealName(String cust_id) {
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            Cart cart = mAdapter.getDatas().get(i);
            if(cust_id.equals(cart.cust_id)){
                return cart.salesman_real_name;
            }
        }
        return "";
    }

    /**
     * Linear search by cust_id; returns null when no Cart in list matches.
     */
    private Cart getCartByCustId(String cust_id, List<Cart> list) {
        for (int i = 0; i < list.size(); i++) {
            if (cust_id.equals(list.get(i).cust_id)) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * 删除选中的商品
     *
     * @param view
     */
    @OnClick(R.id.btn_del)
    public void btn_delClick(final View view) {
        // Final so the anonymous dialog listener can capture it.
        final String cart_id = getDeleteGoods();
        if (TextUtils.isEmpty(cart_id)) {
            ToastUtils.show(mContext, "请先选择商品");
        } else {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.cancel_btn:
                            mDialog.cancel();
                            break;
                        case R.id.commit_btn:
                            // The delete request is asynchronous, so the dialog closes immediately
                            // while the request is still running.
                            delteCart(cart_id);
                            mDialog.cancel();
                            break;
                    }
                }
            };

            mDialog = DialogCreator.createDeleteMessageDialog(this, "确认要删除这些商品吗？", listener);
            mDialog.show();
            // Sized after show() to 80% of the window width, with the height wrapping its content.
            mDialog.getWindow().setLayout((int) (0.8 * WindowUtil.getWindowWidth(mContext)), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Joins the cart_id of every checked item with commas; for example, checked ids 11 and 12 give
     * "11,12". Returns "" when nothing is checked. Used both as the delete payload and as the
     * "anything selected" test.
     */
    public String getDeleteGoods() {
        String result = "";
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            Cart cart = mAdapter.getDatas().get(i);
            for (GoodsInfo goodsInfo : cart.goods_list) {
                if (goodsInfo.isChecked()) {
                    result += goodsInfo.getCart_id() + ",";
                }
            }
        }

        // Trims the single trailing comma left by the loop.
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Queries the cart by the user's cust_id. On success it sets the check state first, because
     * the new adapter is built from those same Cart objects. It then shows the server-computed
     * total.
     */
    private void requestCartData() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cust_id", user.getCust_id());
        httpHelper.get(Constant.APIURL.QUERY_GET_CART_GOODS, hashMap, new SpotsCallBack<CartInfo>(mContext) {
            @Override
            public void onSuccess(Response response, CartInfo info) {
                initCartGoodsState(info.getCartList());
                showGoodsList(info.getCartList());
                showTotalPrice(info.getTotal_price());
            }
        });
    }

    /**
     * The adapter receives the select-all box and the total view so it can update them itself.
     */
    private void showGoodsList(List<Cart> list) {
        mAdapter = new CartCustAdapter(mContext, list, mCheckBox, mTextTotal);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initToolBar() {
        mToolbar.hideSearchView();
        mToolbar.setTitle(R.string.cart);
        mToolbar.setRightButtonText("编辑");
        mToolbar.getRightButton().setTextColor(getResources().getColor(R.color.black));
        mToolbar.getRightButton().setOnClickListener(this);
        // Starts in checkout mode, so the first load marks every item checked (see
        // initCartGoodsState).
        mToolbar.getRightButton().setTag(ACTION_EDIT);
        mToolbar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
    }

    public void showTotalPrice(String total_price) {
        // total_price must parse as a double; a non-numeric value throws NumberFormatException.
        // The value is formatted by NumberUtil.DoubleSave2Point after the "合计:￥" prefix.
        mTextTotal.setText("合计:￥" + NumberUtil.DoubleSave2Point(Double.parseDouble(total_price)));
    }

    public void delteCart(String card_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cust_id", user.getCust_id());
        hashMap.put("cart_id", card_id);
        httpHelper.post(Constant.APIURL.DELETE_CART_GOODS, hashMap, new SpotsCallBack<CartInfo>(mContext) {
            @Override
            public void onSuccess(Response response, CartInfo info) {
                // Empties the adapter, reapplies the mode-based check state to the server's new
                // list, then refreshes the adapter with that list.
                mAdapter.clear();
                initCartGoodsState(info.getCartList());
                mAdapter.refreshData(info.getCartList());
                setResult(Activity.RESULT_OK);
            }
        });
    }

    private void initCartGoodsState(List<Cart> list) {
        // A tag of 1 (ACTION_EDIT, checkout mode) checks every merchant and item. In delete mode
        // (tag 2) everything starts unchecked, so nothing is preselected for deletion.
        int state = (int) mToolbar.getRightButton().getTag();
        setGoodsAllState(list, state == 1);
    }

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
     * @param goodsInfo 商品信息，其商户即店铺
     * @param goods_count 本次加入购物车的商品数量
     * @param current_car_goods_count 加入后购物车中该商品的数量
     */
    public void addCart(final GoodsInfo goodsInfo, final String goods_count,final String current_car_goods_count) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The goods' merchant is sent as js_cust_id and js_cust_name, while cust_id stays the
        // signed-in user.
        hashMap.put("js_cust_id", goodsInfo.getCust_id());
        hashMap.put("js_cust_name", goodsInfo.getCust_name());
        hashMap.put("cust_id", user.getCust_id());
        hashMap.put("goods_info_id", goodsInfo.getGoods_info_id());
        hashMap.put("goods_count", goods_count);
        postCart(hashMap, goodsInfo,current_car_goods_count);

    }

    /**
     * On success the item shows current_car_goods_count. On failure or error it shows
     * current_car_goods_count minus the requested goods_count; for example, 5 and 2 give 3. Both
     * values must be integer strings or parseInt throws.
     */
    public void postCart(final HashMap<String, String> params, final GoodsInfo goodsInfoItem, final String current_car_goods_count) {
        httpHelper.post(Constant.APIURL.ADD_GOODS_CART, params, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String resultStr) {
                // Reports the cart change to the caller before updating the item count.
                setResult(Activity.RESULT_OK);
                goodsInfoItem.setGoods_count(current_car_goods_count);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                int input_count = Integer.parseInt(params.get("goods_count"));
                goodsInfoItem.setGoods_count((Integer.parseInt(current_car_goods_count) - input_count) + "");
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception exception) {
                super.onError(response, code, exception);
                int input_count = Integer.parseInt(params.get("goods_count"));
                goodsInfoItem.setGoods_count((Integer.parseInt(current_car_goods_count) - input_count) + "");
                mAdapter.notifyDataSetChanged();
            }
        });

    }


    @Override
    public void onClick(View v) {
        // The tag is always an Integer set by initToolBar, showDelControl or hideDelControl;
        // unboxing a missing tag would throw.
        int action = (int) (v.getTag());
        if (ACTION_EDIT == action) {
            showDelControl();
        } else if (ACTION_CAMPLATE == action) {
            hideDelControl();
        }
    }

    /**
     * 显示删除操作的控件
     */
    private void showDelControl() {
        // Tapping "编辑" before the first cart load does nothing, which also keeps the mode tag
        // unchanged.
        if (mAdapter == null) {
            return;
        }
        mToolbar.getRightButton().setText("完成");
        mTextTotal.setVisibility(View.GONE);
        mBtnToBuy.setVisibility(View.GONE);
        mBtnDel.setVisibility(View.VISIBLE);
        // Switching the tag is what makes later loads and the next tap treat the screen as being
        // in delete mode.
        mToolbar.getRightButton().setTag(ACTION_CAMPLATE);
        // The select-all box is cleared before the adapter's select-all handler runs, mirroring
        // hideDelControl, which sets it to true.
        mCheckBox.setChecked(false);
        mAdapter.clickCheckBoxAll();
    }

    /**
     * 隐藏删除控件
     */
    private void hideDelControl() {
        // Needs no null check on mAdapter, because delete mode can only be entered after
        // showDelControl saw a non-null adapter.
        mTextTotal.setVisibility(View.VISIBLE);
        mBtnToBuy.setVisibility(View.VISIBLE);
        mBtnDel.setVisibility(View.GONE);
        mToolbar.setRightButtonText("编辑");
        mToolbar.getRightButton().setTag(ACTION_EDIT);
        mCheckBox.setChecked(true);
        mAdapter.clickCheckBoxAll();
        // Recomputes the total through the adapter after the selection is restored.
        mAdapter.showTotalPrice();
    }
}
