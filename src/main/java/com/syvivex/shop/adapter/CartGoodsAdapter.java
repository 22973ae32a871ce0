/*
 * Binds one store's goods inside a cart row: name, price by goods type, image, a per-item checkbox
 * and a small quantity stepper. Quantity changes are not applied here; they go to
 * ShopCartActivity.addCart as a delta plus the new value, so mContext must be that activity.
 * Checking an item flips its GoodsInfo flag, and checkListen recomputes the store's flag; the
 * parent CartCustAdapter then resyncs select-all and the total. The store checkbox in turn sets
 * every item here. The Cart and the store checkbox are shared with the parent's bindData.
 */
package com.syvivex.shop.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.shop.ShopCartActivity;
import com.syvivex.shop.bean.Cart;
import com.syvivex.shop.weiget.NumberAddSubSamllView;
import com.syvivex.shop.weiget.NumberAddSubView;

import java.util.List;

public class CartGoodsAdapter extends SimpleAdapter<GoodsInfo> {

    private CheckBox checkBoxCust;
    private CartCustAdapter custAdapter;
    private Cart cart;
    /**
     * Each time the parent rebinds a row, this replaces the store checkbox's click listener and
     * recomputes the parent's total.
     */
    public CartGoodsAdapter(CartCustAdapter custAdapter, List<GoodsInfo> datas, Cart cart, CheckBox checkBoxCust) {
        super(custAdapter.mContext, datas, R.layout.template_cart_goods_list);
        this.checkBoxCust = checkBoxCust;
        this.custAdapter = custAdapter;
        this.cart=cart;
        setCheckBox();
        setOnItemClickListener(null);
        custAdapter.showTotalPrice();
    }


    @Override
    public void bindData(BaseViewHolder viewHoder, final GoodsInfo goodsInfo) {
        // The position is captured at bind time and used by the listeners below. If items move
        // without a rebind, notifyItemChanged targets the old index.
        final int position = viewHoder.getPosition();
        viewHoder.getTextView(R.id.text_title).setText(goodsInfo.getGoods_name());
        // Type "1" shows price per unit and type "2" shows whole_price per whole_unit. For any
        // other type the text is left as it was from this holder's previous bind.
        if("1".equals(goodsInfo.getGoods_type())){
            viewHoder.getTextView(R.id.text_price).setText("￥"+goodsInfo.getPrice()+"/"+goodsInfo.getUnit());
        }else if("2".equals(goodsInfo.getGoods_type())){
            viewHoder.getTextView(R.id.text_price).setText("￥"+goodsInfo.getWhole_price()+"/"+goodsInfo.getWhole_unit());
        }
        SimpleDraweeView draweeView= (SimpleDraweeView) viewHoder.getView(R.id.drawee_view);
        // An empty image path clears the image with a null Uri, so a recycled view does not keep
        // another item's picture.
        if(!TextUtils.isEmpty(goodsInfo.getImg_details_big())){
            String url = Constant.PICTURE_SERVER+goodsInfo.getImg_details_big();
            draweeView.setImageURI(Uri.parse(url));
        } else {
            draweeView.setImageURI((Uri) null);
        }
        LinearLayout ll_checkbox= (LinearLayout) viewHoder.getView(R.id.ll_checkbox);
        final CheckBox checkBoxItem = (CheckBox) viewHoder.getView(R.id.checkbox);
        checkBoxItem.setChecked(goodsInfo.isChecked());
        final NumberAddSubSamllView numberAddSubView= (NumberAddSubSamllView) viewHoder.getView(R.id.num_control);
        // The stored count is parsed as an int; a non-numeric count throws NumberFormatException.
        numberAddSubView.setValue(Integer.parseInt(goodsInfo.getGoods_count()));

        Button subButton = numberAddSubView.getSubButton();
        Button addButton = numberAddSubView.getAddButton();
        TextView textView = numberAddSubView.getTextView();
        ViewGroup.LayoutParams subParams = subButton.getLayoutParams();
        ViewGroup.LayoutParams addParams = addButton.getLayoutParams();
        ViewGroup.LayoutParams textParams = textView.getLayoutParams();
        // The stepper's children are resized to 40×30 dp buttons and a 50×30 dp text, converted to
        // pixels for this device.
        subParams.width = DensityUtil.dip2px(mContext,40);
        subParams.height= DensityUtil.dip2px(mContext,30);
        addParams.width = DensityUtil.dip2px(mContext,40);
        addParams.height= DensityUtil.dip2px(mContext,30);
        textParams.width = DensityUtil.dip2px(mContext,50);
        textParams.height= DensityUtil.dip2px(mContext,30);
        // Add sends a delta of "1" together with the stepper's reported value as strings; the
        // activity is responsible for the actual update.
        numberAddSubView.setOnButtonClickListener(new NumberAddSubSamllView.OnButtonClickListener() {
            @Override
            public void onButtonAddClick(View view, int value) {
                int count=Integer.parseInt(goodsInfo.getGoods_count());
                ((ShopCartActivity)mContext).addCart(goodsInfo,1+"",value+"");
            }

            @Override
            public void onButtonSubClick(View view, int value) {
                // Subtract sends "-1" only when the stored count is not 1, so this path never
                // takes a quantity below 1. The test reads goodsInfo's count, not the stepper
                // value.
                if(Integer.parseInt(goodsInfo.getGoods_count())!=1){
                    ((ShopCartActivity)mContext).addCart(goodsInfo,"-1",value+"");
                }
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is seeded with the stepper's current value rather than the stored
                // count.
                showGoodsCountChangeWindow(goodsInfo,numberAddSubView.getValue()+"",position);
            }
        });
        ll_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: the flag flips first, checkListen then sets cart.isChecked,
                // and checkBoxCustClick reads that flag to recount the stores before the total is
                // recomputed.
                goodsInfo.setChecked(!goodsInfo.isChecked());
                notifyItemChanged(position);
                checkListen();
                custAdapter.checkBoxCustClick();
                custAdapter.showTotalPrice();
            }
        });

    }

    /**
     * 更改购物车数量界面的显示
     */
    public void showGoodsCountChangeWindow(final GoodsInfo goodsInfo, final String count, final int position) {
        // On confirm, the difference from the starting count is sent with the new value. Example:
        // count "3" changed to 7 gives addCart(goods, "4", "7"); changed to 1 gives "-2". Cancel
        // sends nothing.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("修改购买数量");
        View view = View.inflate(mContext, R.layout.alert_number_add_sub_edite, null);
        //设置商品数量的加减控制控件
        final NumberAddSubView numberAddSubView = (NumberAddSubView) view.findViewById(R.id.num_control);
        numberAddSubView.setValue(Integer.parseInt(count));
        builder.setView(view)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int current_value = numberAddSubView.getValue();
                        int distance = current_value - Integer.parseInt(count);
                        ((ShopCartActivity)mContext).addCart(goodsInfo,distance+"",current_value+"");

                    }
                });
        builder.create().show();
    }


    /**
     * 判断mDatas中是否有值
     */
    private boolean isNull() {
        return (mDatas != null && mDatas.size() > 0) ? true : false;
    }


    /**
     * 选择子条目的监听
     *
     *  思想：只要有一个未选择，店铺的全选框就不打勾
     */
    private void checkListen() {
        // Counts checked items until the first unchecked one. Example: with 4 items where the 2nd
        // is unchecked, the loop stops at checkNum 1, 1 ≠ 4, so the store is cleared. An empty
        // list gives 0 == 0, so the store is checked. A null list leaves both the store flag and
        // its checkbox unchanged.
        int checkNum = 0;
        if (mDatas != null) {
            int count = mDatas.size();
            for (GoodsInfo goods : mDatas) {
                if (!goods.isChecked()) {
                    goods.setChecked(false);
                    break;
                } else {
                    ++checkNum;
                }
            }
            if (count == checkNum) {
                cart.isChecked = true;
                checkBoxCust.setChecked(true);
            } else {
                cart.isChecked = false;
                checkBoxCust.setChecked(false);
            }
        }
    }

    /**
     * 全选和全不选
     */
    public void checkAll_None(boolean isChecked) {
        // Does nothing for a null or empty list; otherwise it sets each item's flag and notifies
        // that row by index so its checkbox redraws.
        int i = 0;
        if (isNull()) {
            for (GoodsInfo goods : mDatas) {
                goods.setChecked(isChecked);
                notifyItemChanged(i);
                i++;
            }
        }
    }

    /**
     * 店铺CheckBox的监听
     */

    public void setCheckBox() {
        //设置店铺选择框的点击事件,设置全选  全不选
        checkBoxCust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when this runs. The items are set first, then
                // the Cart flag, so that the parent's recount and total see the new state.
                checkAll_None(checkBoxCust.isChecked());
                cart.isChecked=checkBoxCust.isChecked();
                custAdapter.checkBoxCustClick();
                custAdapter.showTotalPrice();
            }
        });
    }
}
