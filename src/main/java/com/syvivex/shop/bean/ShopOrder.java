package com.syvivex.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Order snapshot with public fields and no accessors. The three discount totals start as "0", so
 * they are never null on a new instance, while activity_cut_money and every other field start
 * null.
 */
public class ShopOrder implements Serializable{
    public String market_order_id;//	助销客定金订单标识
    public String market_order_code;//	助销客定金订单编号
    public String order_state;//	订单状态（1：待支付，2：已支完定金，3：订单交货中，4：已完成）
    public String buy_name;//	顾客姓名
    public String buy_mobile;//	顾客手机号
    public String buy_phone;//	顾客固定电话
    public String buy_province;//	顾客所在省
    public String buy_city;//	顾客所在市
    public String buy_area;//	顾客所在区县
    public String buy_address;//	顾客详细地址
    public String ship_type;//	配送方式（自提：0，快递：1）
    public String created_time;//	下单时间
    public String total_price;//	订单总金额
    public String freight_price;//	运费
    /**
     * Admin state "0" and is_delete "1" both mean deleted, but they are separate fields and
     * neither is derived from the other.
     */
    public String order_state_admin;//	订单状态（0：已删除，1：未处理，2：已处理）
    public String is_delete="0";//	是否已被删除（0:未删除,1已删除）
    public String sales_id;//	业务员标识
    public String sales_name;//	业务员姓名
    public String cust_id;//	客户标识
    public String cust_name;//	客户名
    public String full_cut_money="0";//	满减总金额
    public String coupons_total_cut_money="0";//	优惠券总金额
    public String card_total_cut_money="0";//	卡优惠总金额
    public String activity_cut_money;//	活动优惠总金额
    public String pay_flag;//	支付标记(0:未付款,1:已付款)
    public String pay_price_online;//	在线支付金额
    public String pay_price_cash;//	现金支付金额
    public String pay_price_credit;//	积分支付金额
    public String pay_price_card;//	刷卡支付金额
    public String pay_state_online;//	在线支付确定状态 (0:未付款,1:已付款)
    public String pay_state_cash;//	现金支付确定状态 (0:未付款,1:已付款)
    public String pay_state_credit;//	积分支付确定状态 (0:未付款,1:已付款)
    public String pay_state_card;//	刷卡支付确定状态 (0:未付款,1:已付款)

    /**
     * Both lists stay null until assigned, so callers must check before iterating.
     */
    public List<ShopOrderGoods> goods_list;//商品list
    public List<GiveCoupons> give_coupons_list;//赠送优惠券list
}
