/*
 * Serializable coupon gift of an activity: coupon id and name, set id, total, claimable total and
 * per-claim counts, used count, all strings.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;

public class GiveCoupons implements Serializable {

    //总业务账号
    public String cust_id;

    //活动信息
    public String activity_project_id;
    public String coupons_name;
    public String coupons_id;
    public String activity_coupons_set_id;
    //物品数量
    public String give_total_count;
    //可以领取的总数量
    public String give_count;
    //可以领取的单次数量
    public String give_count_single;
    //已经领取的数量
    public String use_count;

    public String create_time;

}
