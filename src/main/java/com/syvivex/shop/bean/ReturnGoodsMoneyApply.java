/*
 * Holds one return-and-refund application as a plain serializable bean. Every field is a String
 * with its own getter and setter, and no method checks, converts or links any value. Timestamps,
 * quantities, prices and state codes stay in whatever text form the caller supplies, so parsing
 * and arithmetic happen outside this class. All state is in String fields, so default Java
 * serialization covers the whole object.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;

public class ReturnGoodsMoneyApply implements Serializable {
  /**
   * Only the four codes listed here have a documented meaning. The setter accepts any string, and
   * a field that was never set reads back as null.
   */
  private String apply_state; // 申请归还状态:'1'=未审核，'2'=已归还待会员确认，'3'=申请
  // 被取消,'4'=已归还并会员确认
  private String created_time; // 创建时间
  /**
   * Kept apart from member_check_time; setting one timestamp never fills the other.
   */
  private String cust_check_time; // 客户审核时间
  private String cust_id; // 客户标识
  private String goods_info_id; // 助销小宝箱商品编号

  private String goods_name; //助销小宝箱商品名称
  private String img_details_big; //助销小宝箱商品图片
  private String market_order_code; //定金单号
  private String member_check_time;//会员审核时间
  private String member_cust_id; //会员申请退货标识
  private String order_id; //订单标识
  private String pay_flag;//收货标记
  /**
   * Count, unit price and total are independent strings, and no setter updates another. For
   * example, count '2' at price '15.00' still needs the total '30.00' set explicitly through
   * setReturn_total_price.
   */
  private String return_goods_count; //退货数量
  private String return_goods_money_apply_id; //退货单号
  private String return_price;//单价
  private String return_reason;//退货原因
  private String return_total_price; //退货金额
  private String salesman_id;//业务员标识
  private String salesman_real_name;//业务员真实姓名

  public String getReturn_reason() {
    return return_reason;
  }

  public void setReturn_reason(String return_reason) {
    this.return_reason = return_reason;
  }

  public String getMarket_order_code() {
    return market_order_code;
  }

  public void setMarket_order_code(String market_order_code) {
    this.market_order_code = market_order_code;
  }

  public String getPay_flag() {
    return pay_flag;
  }

  public void setPay_flag(String pay_flag) {
    this.pay_flag = pay_flag;
  }

  public String getCust_id() {
    return cust_id;
  }

  public void setCust_id(String cust_id) {
    this.cust_id = cust_id;
  }

  public String getCust_check_time() {
    return cust_check_time;
  }

  public void setCust_check_time(String cust_check_time) {
    this.cust_check_time = cust_check_time;
  }

  public String getSalesman_id() {
    return salesman_id;
  }

  public void setSalesman_id(String salesman_id) {
    this.salesman_id = salesman_id;
  }

  public String getSalesman_real_name() {
    return salesman_real_name;
  }

  public void setSalesman_real_name(String salesman_real_name) {
    this.salesman_real_name = salesman_real_name;
  }

  public String getMember_check_time() {
    return member_check_time;
  }

  public void setMember_check_time(String member_check_time) {
    this.member_check_time = member_check_time;
  }

  public String getImg_details_big() {
    return img_details_big;
  }

  public void setImg_details_big(String img_details_big) {
    this.img_details_big = img_details_big;
  }

  public String getGoods_name() {
    return goods_name;
  }

  public void setGoods_name(String goods_name) {
    this.goods_name = goods_name;
  }

  public String getReturn_goods_money_apply_id() {
    return return_goods_money_apply_id;
  }

  public void setReturn_goods_money_apply_id(String return_goods_money_apply_id) {
    this.return_goods_money_apply_id = return_goods_money_apply_id;
  }

  public String getMember_cust_id() {
    return member_cust_id;
  }

  public void setMember_cust_id(String member_cust_id) {
    this.member_cust_id = member_cust_id;
  }

  public String getGoods_info_id() {
    return goods_info_id;
  }

  public void setGoods_info_id(String goods_info_id) {
    this.goods_info_id = goods_info_id;
  }

  public String getOrder_id() {
    return order_id;
  }

  public void setOrder_id(String order_id) {
    this.order_id = order_id;
  }

  public String getCreated_time() {
    return created_time;
  }

  public void setCreated_time(String created_time) {
    this.created_time = created_time;
  }

  public String getApply_state() {
    return apply_state;
  }

  /**
   * No check against the codes '1' to '4'; getApply_state returns exactly what was stored here.
   */
  public void setApply_state(String apply_state) {
    this.apply_state = apply_state;
  }

  public String getReturn_goods_count() {
    return return_goods_count;
  }

  public void setReturn_goods_count(String return_goods_count) {
    this.return_goods_count = return_goods_count;
  }

  public String getReturn_total_price() {
    return return_total_price;
  }

  /**
   * Stored as given, even if it does not equal return_goods_count times return_price.
   */
  public void setReturn_total_price(String return_total_price) {
    this.return_total_price = return_total_price;
  }

  public String getReturn_price() {
    return return_price;
  }

  /**
   * Changing the unit price here leaves return_total_price as it was.
   */
  public void setReturn_price(String return_price) {
    this.return_price = return_price;
  }
}
