/*
 * Carries one order submission as public fields plus a list of GoodsInfo items, with no methods.
 * Callers fill and read it directly. Money values such as freight and full-cut amounts are kept as
 * text.
 */
package com.syvivex.shop.bean;

import com.syvivex.kuaixiao.model.GoodsInfo;

import java.io.Serializable;
import java.util.List;

public class SubmitOrder implements Serializable {
  public String cust_freight_price;
  public String activity_full_cut_money;
  public String remark;
  public String cust_id;
  public String cart_id;
  public String ship_type;
  public String receiver_address_id;
  public String give_coupons_id;
  public String crm_cust_card_set_id;
  public String coupons_set_id;

  public String donation_goods_info_id;
  public String give_goods_info_id;
  public String market_order_id;
  public String salesman_id;
  public String salesman_real_name;
  public String cust_name;

  public String freight_price;
  public List<GoodsInfo> goodsList;
}
