/*
 * Serializable coupon data for one account: its id and name, the coupon total and count as
 * strings, and two CouponsDetail lists.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;
import java.util.List;

public class Coupons implements Serializable {

    //业务账号Id
    public String js_cust_id;

    //业务账号名称
    public String js_cust_name;

    public String totalCouponsPrice;
    public String totalCouponsCount;

    public List<CouponsDetail> couponsList;
    public List<CouponsDetail> custUsableCouponsList;

    /**
     * Non-static inner class, so each instance holds its enclosing Coupons and is created as
     * coupons.new CouponsDetail(); serializing one also writes that Coupons.
     */
    public class CouponsDetail implements Serializable {

        //优惠券id
        public String coupons_id;
        //优惠券名称
        public String coupons_name;
        //本次可以使用数量
        public String usable_count;
        //本次剩余可以使用数量
        public String surplus_count;
        //减去的金额
        public String amount;
        //开始时间
        public String start_time;
        //结束时间
        public String end_time;
        //同一类商品是否重复使用
        public String is_repeat_use;
        //使用条件，客户满足该金额方可使用
        public String condition_amount;

        public String cust_id;
        public String cust_name;

        public boolean is_usable;

    }

}
