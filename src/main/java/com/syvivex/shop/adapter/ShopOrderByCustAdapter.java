/*
 * Binds one ShopOrder to an order-list row: seller name, payment label, state text, goods count
 * and total, plus a horizontal strip of goods images from a nested ShopOrderGoodsImgAdapter. Taps
 * on the goods area, the strip, its items and the pay button all go through
 * openOrderDetailActivity. Recover and delete taps are forwarded to the hosting
 * ShopMarketOrderListActivity, and only when the context is one. The total is built in two steps:
 * getTotalGoodsPrice sums goods and freight, then getPayTotalMoeny subtracts the discount.
 */
package com.syvivex.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.shop.ShopMarketOrderDetailActivity;
import com.syvivex.shop.ShopMarketOrderListActivity;
import com.syvivex.shop.ShopStoreCategoryActivity;
import com.syvivex.shop.adapter.layoutmanager.FullyLinearLayoutManager;
import com.syvivex.shop.bean.ShopOrder;
import com.syvivex.shop.bean.ShopOrderGoods;

import java.util.List;

public class ShopOrderByCustAdapter extends SimpleAdapter<ShopOrder> {

    public ShopOrderByCustAdapter(Context context, List<ShopOrder> datas) {
        super(context, datas, R.layout.template_shop_order_by_cust);
    }

    @Override
    public void bindData(BaseViewHolder holder, final ShopOrder item) {
        final Button toPayButton = holder.getButton(R.id.btn_to_pay);
        holder.getTextView(R.id.txt_cust_name).setText(item.cust_name);
        // Online-payment flag "1" labels the total as paid ("实付款"). Any other value labels it as
        // amount due ("应付款").
        if("1".equals(item.pay_state_online)){
            holder.getTextView(R.id.tv_actual_pay_name).setText("实付款:");
        }else{
            holder.getTextView(R.id.tv_actual_pay_name).setText("应付款:");
        }
        // Tapping the seller name passes the id under "js_cust_id", while the info row further
        // down passes it under "cust_id". Both open the same store screen.
        holder.getTextView(R.id.txt_cust_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopStoreCategoryActivity.class);
                intent.putExtra("js_cust_id", item.cust_id);
                intent.putExtra("cust_name", item.cust_name);
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.btn_recovery_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The instanceof check makes the tap do nothing when the adapter sits in any
                    // other context.
                    if(mContext instanceof ShopMarketOrderListActivity){
                        ((ShopMarketOrderListActivity)mContext).recoveryOrder(item.market_order_id);
                    }
            }
        });
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext instanceof ShopMarketOrderListActivity){
                    ((ShopMarketOrderListActivity)mContext).showDeleteDioalog(item.market_order_id);
                }
            }
        });
        holder.getTextView(R.id.txt_state).setText(getState(item));
        holder.getTextView(R.id.txt_goods_count).setText("共"+getTotalGoodsCount(item.goods_list)+"件商品");
        holder.getTextView(R.id.txt_tolal_price).setText("￥" + getPayTotalMoeny(item));

        // The pay button shows only for order state "0" combined with pay_flag "0".
        if("0".equals(item.order_state) && "0".equals(item.pay_flag))
            toPayButton.setVisibility(View.VISIBLE);
        else
            toPayButton.setVisibility(View.GONE);
        // A recovery button appears only for orders marked is_delete "1".
        if("1".equals(item.is_delete)){
            holder.getView(R.id.btn_recovery_order).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.btn_recovery_order).setVisibility(View.GONE);
        }
        //交易完成或关闭的订单可删除
        if("4".equals(item.order_state) || "3".equals(item.order_state)){
            holder.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.iv_delete).setVisibility(View.GONE);
        }
        // A new layout manager and nested adapter are built on every bind, so a reused row always
        // shows the current order's goods.
        RecyclerView mHorizontalRecyclerView = (RecyclerView)holder.getView(R.id.recycler_view);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(mContext);
        //水平布局
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHorizontalRecyclerView.setLayoutManager(linearLayoutManager);
        ShopOrderGoodsImgAdapter mAdapter = new ShopOrderGoodsImgAdapter(mContext,item.goods_list);
        mHorizontalRecyclerView.setAdapter(mAdapter);
        //水平RecyclerView点击事件
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                        openOrderDetailActivity(item);
            }
        });
        holder.getView(R.id.ll_cust_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopStoreCategoryActivity.class);
                intent.putExtra("cust_id", item.cust_id);
                intent.putExtra("cust_name", item.cust_name);
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.ll_order_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrderDetailActivity(item);
            }
        });
        mHorizontalRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrderDetailActivity(item);
            }
        });

        toPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        openOrderDetailActivity(item);
            }
        });
    }

    /**
     * The context must be a ShopMarketOrderListActivity here, because the cast is unconditional.
     * The order travels as extra "shop_order", and the detail screen is started for a result with
     * request code 0, which comes back to that activity.
     */
    private void openOrderDetailActivity(ShopOrder order) {
        Intent intent = new Intent(mContext, ShopMarketOrderDetailActivity.class);
        intent.putExtra("shop_order",order);
        ((ShopMarketOrderListActivity)mContext).startActivityForResult(intent,0);
    }

    //获取订单商品总数
    private String getTotalGoodsCount(List<ShopOrderGoods> goodsList){
        // Sums each goods_count parsed as an int: counts "2" and "3" give "5", and an empty list
        // gives "0".
        int total = 0;
        for(int i=0;i<goodsList.size();i++){
            int count = Integer.parseInt(goodsList.get(i).goods_count);
            total+=count;
        }
        return total+"";
    }

    //获取订单实付款 (实付款等于用户实际所付的钱，货款+运费-优惠)
    private String getPayTotalMoeny(ShopOrder itemOrder) {
        // A missing discount counts as "0.00". For example, goods plus freight "105.00" minus a
        // discount of "5.5" gives 99.5, which NumberUtil.RoundNum rounds to 2 places.
        String activity_cut_money = itemOrder.activity_cut_money;//优惠的
        if(TextUtils.isEmpty(activity_cut_money))
            activity_cut_money = "0.00";
        Double temp = Double.parseDouble(getTotalGoodsPrice(itemOrder))-Double.parseDouble(activity_cut_money);
        return NumberUtil.RoundNum(temp+"", 2);
    }

    //订单商品货款加运费(未扣优惠)
    private  String getTotalGoodsPrice(ShopOrder itemOrder){
        // Type "1" lines use good_price and type "2" lines use whole_goods_price, and other types
        // add nothing. For example, 2 x 10.0 (type 1) plus 1 x 80.0 (type 2) plus freight 5 gives
        // 105.0 before NumberUtil.DoubleSave2Point. freight_price must parse as a number.
        Double total = 0d;
        List<ShopOrderGoods> goodsList = itemOrder.goods_list;
        for(int i=0;i<goodsList.size();i++){
           if("1".equals(goodsList.get(i).goods_type)){
               total += Integer.parseInt(goodsList.get(i).goods_count)*Double.parseDouble(goodsList.get(i).good_price);
           }else if("2".equals(goodsList.get(i).goods_type)){
               total += Integer.parseInt(goodsList.get(i).goods_count)*Double.parseDouble(goodsList.get(i).whole_goods_price);
           }
        }
        //运费
        Double freight_price = Double.parseDouble(itemOrder.freight_price);
        total = total+freight_price;
        return ""+NumberUtil.DoubleSave2Point(total);
    }

    /**
     * Maps order_state 0 to 7 to display text. Any other number yields an empty string, and a
     * non-numeric state throws NumberFormatException. In state 0, a pay_flag other than "0" is put
     * in front of "待付款".
     */
    private String getState(ShopOrder order) {
        int state = Integer.parseInt(order.order_state);
        String result="";
        if(state==0){
            result="待付款";
            if(!"0".equals(order.pay_flag)){
                result=order.pay_flag+"待付款";
            }
        }else if(state==1){
            result="等待卖家发货";
        }else if(state==2){
            result="待收货";
        }else if(state==3){
            result="交易完成";
        }else if(state==4){
            result="交易关闭";
        }else if(state==5){
            result="申请退款中";
        }else if(state==6){
            result="卖家退款处理";
        }else if(state==7){
            result="退款成功";
        }
        return result;
    }


}
