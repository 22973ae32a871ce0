/*
 * Groups order-confirmation data: money totals and counts as Strings, plus lists of gift goods,
 * usable coupons and cards, given coupons and projects.
 */
package com.syvivex.shop.bean;

import com.syvivex.kuaixiao.model.GoodsInfo;

import java.io.Serializable;
import java.util.List;

public class OrderConfirm implements Serializable{
    /**
     * js_cust
     * 表的CUST_ID
     */
    public String js_cust_id;
    /**
     * 满减金额
     */
    public String full_cut_money;
    /**
     * 是否有满送 0 没有满送非0 有满送
     */
    public String isFullGive;
    public String totalCouponsPrice;
    public String totalCardPrice;
    public List<GoodsInfo> giveGoodsCustList;
    /**
     * 可选择的优惠券列表
     */
    public List<Coupons.CouponsDetail> custUsableCouponsList;
    /**
     * 可选择的会员卡列表
     */
    public List<CardDetail> custUsableCardList;
    public List<GiveCoupons> giveCouponsList;
    /**
     * The counts are set separately from the lists, so totalCardCount need not equal
     * custUsableCardList.size().
     */
    public String totalCardCount;
    public String totalCouponsCount;
    public List<GoodsActivityProject> projectList;
}
