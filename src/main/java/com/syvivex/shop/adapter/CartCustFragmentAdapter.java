/*
 * Same store-grouped cart binding as the activity-hosted cart adapter, but the host is a
 * ShopCartFragment. Each row shows the store name, a store checkbox and a nested goods list bound
 * by a CartGoodsFragmentAdapter. Selection state is kept in the Cart and GoodsInfo flags. The
 * select-all checkbox writes through all of them, and checkBoxCustClick recounts the stores to
 * resync it. Each change ends with the recomputed selected total being pushed to
 * mFragment.showTotalPrice.
 */
package com.syvivex.shop.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.shop.ShopStoreCategoryActivity;
import com.syvivex.shop.adapter.layoutmanager.FullyLinearLayoutManager;
import com.syvivex.shop.bean.Cart;
import com.syvivex.shop.fragment.ShopCartFragment;

import java.util.List;

/**
 * 购物车用户Adapter
 */
public class CartCustFragmentAdapter extends SimpleAdapter<Cart> {

    private TextView textView;
    private CheckBox checkBoxAll;
    public ShopCartFragment mFragment;
    public static final String TAG = "CartAdapter";

    /**
     * fragment.getActivity() supplies the context, so the fragment must be attached when this
     * runs. The cast at the next assignment throws for any fragment other than ShopCartFragment.
     * mFragment must be set before the final showTotalPrice call, which reads it.
     */
    public CartCustFragmentAdapter(Fragment fragment, List<Cart> datas, CheckBox checkBoxAll, TextView tv) {
        super(fragment.getActivity(), datas, R.layout.template_cart_cust);
        this.checkBoxAll = checkBoxAll;
        mFragment = (ShopCartFragment) fragment;
        setCheckBox();
        setTextView(tv);
        setOnItemClickListener(null);
        showTotalPrice();
    }

    @Override
    public void bindData(final BaseViewHolder holder, final Cart item) {
        holder.getTextView(R.id.txt_cust_name).setText(item.cust_name);
        // The listener is re-created on every bind so that it refers to this row's item. It starts
        // the store category screen with the store's cust_id and name as extras.
        holder.getTextView(R.id.txt_cust_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,ShopStoreCategoryActivity.class);
                intent.putExtra("js_cust_id",item.cust_id);
                intent.putExtra("cust_name",item.cust_name);
                mContext.startActivity(intent);
            }
        });
        RecyclerView mRecyclerView = (RecyclerView) holder.getView(R.id.recyclerview);
        //child第二级
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(mContext));//设置recyclerView的样式
        CheckBox checkBoxCust = (CheckBox) holder.getView(R.id.checkbox);
        checkBoxCust.setChecked(item.isChecked);
        //店铺的商品列表
        List<GoodsInfo> list = item.goods_list;
        // A new child adapter is built on each bind, receiving this adapter, the store's goods,
        // the Cart and the store checkbox, so the child and this adapter share the same selection
        // flags.
        CartGoodsFragmentAdapter goodsAdapter = new CartGoodsFragmentAdapter(this, list, item, checkBoxCust);
        mRecyclerView.setAdapter(goodsAdapter);
    }


    /**
     * 获取购物车中已选商品的总价格
     */
    private Double getTotalPrice() {
        // Sums count × unit price over the checked goods: type "1" uses price, type "2" uses
        // whole_price, and other types are skipped. Example: 2 of type 1 at "4.5" plus 1 of type 2
        // at "30" gives 9 + 30 = 39. Non-numeric strings throw NumberFormatException.
        Double sum = 0.00;
        if (isNull()) {
            for (Cart cart : mDatas) {
                List<GoodsInfo> goods_list = cart.goods_list;
                for (GoodsInfo goods : goods_list) {
                    if (goods.isChecked()) {
                        //goods_type：1代表拆零  2代表整件
                        if ("1".equals(goods.getGoods_type())) {
                            //订单价格
                            sum += Integer.parseInt(goods.getGoods_count()) * Double.parseDouble(goods.getPrice());
                        } else if ("2".equals(goods.getGoods_type())) {
                            //订单价格
                            sum += Integer.parseInt(goods.getGoods_count()) * Double.parseDouble(goods.getWhole_price());
                        }
                    }
                }
            }
        }

        return sum;
    }

    /**
     * 在列表界面显示总价格
     */
    public void showTotalPrice() {
        // The sum is turned into a string and passed through NumberUtil.RoundNum with 2 before the
        // fragment displays it.
        mFragment.showTotalPrice(NumberUtil.RoundNum("" + getTotalPrice(), 2));
    }

    /**
     * 判断mDatas中是否有值
     */
    private boolean isNull() {
        // True only for a non-null list with at least one cart; an empty cart skips the loops that
        // rely on it.
        return (mDatas != null && mDatas.size() > 0) ? true : false;
    }

    /**
     * 全选和全不选
     */
    public void checkAll_None(boolean isChecked) {
        // Sets only the store-level flags. Goods keep their own flags, and each row index is
        // notified so the row rebinds.
        int i = 0;
        if (isNull()) {
            for (Cart cart : mDatas) {
                cart.isChecked = isChecked;
                notifyItemChanged(i);
                i++;
            }
        }
    }


    /**
     * 设置显示商品金额的TextView
     */
    public void setTextView(TextView textview) {
        textView = textview;
    }


    /**
     * 设置CheckBox的点击事件
     */
    public void setCheckBox() {
        //设置全选框的点击事件
        checkBoxAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCheckBoxAll();
                // The total is read after clickCheckBoxAll has rewritten the flags, so it matches
                // the new selection.
                showTotalPrice();//显示总价
            }
        });
    }

    /**
     * 全选CheckBoxAll框的点击事件的设置
     */
    public void clickCheckBoxAll() {
        // By the time the click listener calls this, the checkbox has already toggled, and its new
        // state is copied into each cart and each of its goods.
        for (int i = 0; i < mDatas.size(); i++) {
            Cart cart = mDatas.get(i);
            cart.isChecked = checkBoxAll.isChecked();
            List<GoodsInfo> goods_list = cart.goods_list;
            for (GoodsInfo goodsInfo : goods_list) {
                goodsInfo.setChecked(checkBoxAll.isChecked());
            }
            //更新
            notifyItemChanged(i);
        }
    }


    /**
     * 点击商铺的CheckBox的点击事件
     */
    public void checkBoxCustClick() {
        // Select-all is checked only when the count of checked stores equals the list size.
        // Example: 4 stores with 3 checked gives 3 ≠ 4, so it is unchecked. An empty list gives 0
        // == 0, so it is checked.
        int count = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            Cart cart = mDatas.get(i);
            if (cart.isChecked) {
                count = count + 1;
            }
        }
        if (count == mDatas.size()) {
            checkBoxAll.setChecked(true);
        } else {
            checkBoxAll.setChecked(false);
        }
    }

}
