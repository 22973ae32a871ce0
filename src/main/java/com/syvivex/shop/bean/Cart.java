/*
 * Serializable cart group for one salesman and customer: address fields, remark, carry fee, chosen
 * goods and gift goods, activity projects, gift coupons, applied coupons and cards, with their
 * totals as strings.
 */
package com.syvivex.shop.bean;

import com.syvivex.kuaixiao.model.GoodsInfo;

import java.io.Serializable;
import java.util.List;

public class Cart implements Serializable {
	
	public String salesman_id;
	public String salesman_real_name;
	public String salesman_province;
	public String salesman_city;
	public String salesman_area;
	public String salesman_address;//详细地址
	public String cust_id;
	public String cust_name;
	public String remark;
	public String carryFlee;

	public String activity_full_cut_money = "0";
	public String is_activity_give = "0";
	/**
	 * Starts checked, and the two activity strings above start as "0"; every list stays null until
	 * assigned.
	 */
	public boolean isChecked = true;

	public List<GoodsInfo> goods_list;

	public List<GoodsInfo> giveGoodsList;

	public List<GoodsActivityProject> projectList;

	public List<GiveCoupons> giveCouponsList;

	public List<Coupons.CouponsDetail> couponsDetailList;

	public List<CardDetail> cardDetailList;

	public String totalCouponsPrice;

	public String totalCouponsCount;

	public String totalCardPrice;

	public String totalCardCount;
}
