/*
 * Holds one saved delivery address for a consumer as a serializable bean of String fields. Each
 * field is read and written only through its own getter and setter, with no validation or
 * formatting. The location is split from province down to street, plus a free-text detail line.
 * The street's administrative code sits in a separate field, so both must be set together to stay
 * consistent.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ShopAddress implements Serializable {
  /**
   * Set independently of receiver_address_street, so updating the street name alone leaves this
   * code unchanged.
   */
  private String receiver_address_street_id;//街道行政区号
  private String receiver_address_street; //收货地址-街道
  private String receiver_address_id; //收货地址标识
  private String persion_member_id;//消费者标识(流水号)
  /**
   * The setter stores any string; only '0' and '1' carry the documented meaning. Nothing in this
   * class stops two addresses of one member from both holding '1'.
   */
  private String is_defalt_receiver;//默认收货人,0:否，1:是
  private String receiver_address_province; //省
  private String receiver_address_city; //市
  private String receiver_address_area; //区县
  private String receiver_address_des;//详细地址
  private String receiver_name; //收货人的名称
  /**
   * Kept as text, so a postal code with leading zeros keeps them exactly as entered.
   */
  private String receiver_zip_code;//邮编
  /**
   * Landline and mobile are separate fields; neither is required, and either may stay null if
   * never set.
   */
  private String receiver_phone; //收货人的电话号码
  private String receiver_mobile_phone;//收货人的手机号码

  public String getReceiver_address_street_id() {
    return receiver_address_street_id;
  }
  public void setReceiver_address_street_id(String receiver_address_street_id) {
    this.receiver_address_street_id = receiver_address_street_id;
  }
  public String getReceiver_address_street() {
    return receiver_address_street;
  }
  public void setReceiver_address_street(String receiver_address_street) {
    this.receiver_address_street = receiver_address_street;
  }
  public String getReceiver_address_id() {
    return receiver_address_id;
  }
  public void setReceiver_address_id(String receiver_address_id) {
    this.receiver_address_id = receiver_address_id;
  }
  public String getPersion_member_id() {
    return persion_member_id;
  }
  public void setPersion_member_id(String persion_member_id) {
    this.persion_member_id = persion_member_id;
  }
  public String getIs_defalt_receiver() {
    return is_defalt_receiver;
  }
  /**
   * Stores the flag verbatim, without normalising values such as 'true' to '1'.
   */
  public void setIs_defalt_receiver(String is_defalt_receiver) {
    this.is_defalt_receiver = is_defalt_receiver;
  }
  public String getReceiver_address_province() {
    return receiver_address_province;
  }
  public void setReceiver_address_province(String receiver_address_province) {
    this.receiver_address_province = receiver_address_province;
  }
  public String getReceiver_address_city() {
    return receiver_address_city;
  }
  public void setReceiver_address_city(String receiver_address_city) {
    this.receiver_address_city = receiver_address_city;
  }
  public String getReceiver_address_area() {
    return receiver_address_area;
  }
  public void setReceiver_address_area(String receiver_address_area) {
    this.receiver_address_area = receiver_address_area;
  }
  public String getReceiver_address_des() {
    return receiver_address_des;
  }
  public void setReceiver_address_des(String receiver_address_des) {
    this.receiver_address_des = receiver_address_des;
  }
  public String getReceiver_name() {
    return receiver_name;
  }
  public void setReceiver_name(String receiver_name) {
    this.receiver_name = receiver_name;
  }
  public String getReceiver_zip_code() {
    return receiver_zip_code;
  }
  public void setReceiver_zip_code(String receiver_zip_code) {
    this.receiver_zip_code = receiver_zip_code;
  }
  public String getReceiver_phone() {
    return receiver_phone;
  }
  public void setReceiver_phone(String receiver_phone) {
    this.receiver_phone = receiver_phone;
  }
  public String getReceiver_mobile_phone() {
    return receiver_mobile_phone;
  }
  /**
   * Like every setter here, this one accepts null and empty strings unchanged.
   */
  public void setReceiver_mobile_phone(String receiver_mobile_phone) {
    this.receiver_mobile_phone = receiver_mobile_phone;
  }

}
