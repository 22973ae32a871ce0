/*
 * Serializable record of one customer card: set id, name, picture, validity window, total, used,
 * surplus and usable amounts, and an is_usable flag that starts false.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;

public class CardDetail implements Serializable {

	
	public String crm_cust_card_set_id;
	
	//卡券总金额
	public String card_money;
	//卡券总金额，已抵用
	public String card_money_y;
	
	
	public String card_name;
	public String card_pic_url;
	//开始时间
	public String card_start_time;
	//结束时间
	public String card_end_time;

	public String cust_id;

	public String surplus_card_money;

	public String usable_card_money;//本次可以使用的金额

	public String use_money;

	public boolean is_usable;
	
}
