/*
 * Binds one ShopOrderGoods line of a given order to a row: name, price by goods type, image,
 * quantity, a donation tag and two after-sales buttons. The enclosing ShopOrder is kept from
 * construction and read on every bind for its order_state and pay_flag. Both buttons hand the
 * goods line and the order to their screens as extras "goodsInfo" and "order".
 */
package com.syvivex.shop.adapter;

import com.syvivex.kuaixiao.app.Constant;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.shop.ReturnGoodsApplyActivity;
import com.syvivex.shop.ReturnGoodsApplyListActivity;
import com.syvivex.shop.bean.ShopOrder;
import com.syvivex.shop.bean.ShopOrderGoods;

import java.util.List;

public class ShopOrderCustGoodsAdapter extends SimpleAdapter<ShopOrderGoods> {

    /**
     * The order that every listed goods line belongs to, shared by all rows of this adapter.
     */
    private ShopOrder order;
    public ShopOrderCustGoodsAdapter(Context context, List<ShopOrderGoods> datas,ShopOrder order) {
        super(context, datas, R.layout.template_shop_order_cust_goods_list);
        this.order = order;
    }

    @Override
    public void bindData(BaseViewHolder viewHoder, final ShopOrderGoods goodsInfo) {
        viewHoder.getTextView(R.id.text_title).setText(goodsInfo.goods_name);
        // Type "1" shows the unit price per unit, type "2" the wholesale price per whole unit, and
        // type "3" hides the price. Any other value leaves the price view as it was.
        if("1".equals(goodsInfo.goods_type)){
            viewHoder.getTextView(R.id.text_price).setText("￥"+goodsInfo.good_price+"/" + goodsInfo.unit);
            viewHoder.getTextView(R.id.text_price).setVisibility(View.VISIBLE);
        }else if("2".equals(goodsInfo.goods_type)){
            viewHoder.getTextView(R.id.text_price).setText("￥"+goodsInfo.whole_goods_price+"/" + goodsInfo.whole_unit);
            viewHoder.getTextView(R.id.text_price).setVisibility(View.VISIBLE);
        }else if("3".equals(goodsInfo.goods_type)){
            viewHoder.getTextView(R.id.text_price).setVisibility(View.GONE);
        }
        SimpleDraweeView drawwView = (SimpleDraweeView)viewHoder.getView(R.id.drawee_view);
        if (!TextUtils.isEmpty(goodsInfo.goods_img)) {
            String url = "";
            // Type "3" image paths are used as complete URIs. Every other type's path is appended
            // to Constant.PICTURE_SERVER.
            if("3".equals(goodsInfo.goods_type)){
                url = goodsInfo.goods_img;
                drawwView.setImageURI(Uri.parse(url));
            }else {
                url = Constant.PICTURE_SERVER+goodsInfo.goods_img;
                drawwView.setImageURI(Uri.parse(url));
            }
        } else {
            drawwView.setImageURI((Uri) null);
        }
        viewHoder.getTextView(R.id.text_goods_count).setText("x" + goodsInfo.goods_count);

        // A donation_state of "1" shows the donation label, and anything else hides it.
        if ("1".equals(goodsInfo.donation_state)) {
            viewHoder.getTextView(R.id.txt_dinate).setVisibility(View.VISIBLE);
        }else{
            viewHoder.getTextView(R.id.txt_dinate).setVisibility(View.GONE);
        }

        //售后
        Button btn_return = viewHoder.getButton(R.id.btn_return);
        // The label is "申请售后" (apply for after-sales) when order_state is 3 and "退款" (refund)
        // otherwise. order_state must be numeric for parseInt.
        btn_return.setText(getState(Integer.parseInt(order.order_state)));
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReturnGoodsApplyActivity.class);
                intent.putExtra("goodsInfo",goodsInfo);
                intent.putExtra("order",order);
                mContext.startActivity(intent);
            }
        });
        // With pay_flag "0", both the return button and the application-list button are hidden.
        if("0".equals(order.pay_flag)){
            viewHoder.getButton(R.id.btn_apply_list).setVisibility(View.GONE);
            btn_return.setVisibility(View.GONE);
        }
        //售后申请记录
        viewHoder.getButton(R.id.btn_apply_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReturnGoodsApplyListActivity.class);
                intent.putExtra("goodsInfo",goodsInfo);
                intent.putExtra("order",order);
                mContext.startActivity(intent);
            }
        });
    }
    /**
     * Only state 3 maps to the after-sales label; every other value, including states before
     * delivery, maps to refund.
     */
    private String getState( int state) {
        String result = "";
        if (state == 3) {  //已收货,申请售后
            result = "申请售后";
        }else{ //退款
            result = "退款";
        }
        return result;
    }
}
