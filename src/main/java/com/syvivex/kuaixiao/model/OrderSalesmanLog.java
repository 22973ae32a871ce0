/*
 * Holds one commission log record as a flat set of string fields: the order, customer and driver
 * it concerns, and the amounts split between salesman, driver, platform and the creator, manager
 * and director roles. It also carries the details of a withdrawal and who handled it. Values go in
 * through the setters and come back out through the matching getters, with no computation,
 * validation or cross-field check in between. Every field stays null until it is set and reads
 * back exactly the last value stored.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives the id from the
 * class shape. Adding, removing or retyping a field changes that id, and bytes written before the
 * change no longer deserialize into the new class. No equals or hashCode override is present, so
 * two records with the same ids are still unequal objects.
 */
public class OrderSalesmanLog implements Serializable {

    /**
     * Every amount in this class is a String, so no number format, scale or sign is enforced. A
     * caller that adds or compares amounts must parse them first and decide what to do with null,
     * empty or non-numeric text.
     */
    private String money;  //金额
    /**
     * Any string is accepted here; the class lists no allowed values.
     */
    private String flag; //  标记
    /**
     * Named like a key, but nothing here requires it to be set or unique before the record is used
     * or serialized.
     */
    private String crm_order_salesman_log_id; //  销售员佣金表id
    private String salesman_id; //  销售员id
    private String salesman_real_name; //  业务员名称
    private String cust_order_code; //  客户单号
    private String out_order_id; //  出库单id
    private String create_time; //  创建时间
    private String cust_id; //  客户id
    private String cust_name; //  客户名称
    private String driver_id; //  司机ID
    private String driver_name; //   司机名称
    /**
     * The order total and the commission amounts below it are stored independently. Nothing keeps
     * total_commission_money equal to the salesman, driver and platform shares added together, or
     * the shares within the order total. A writer that changes one value must update the related
     * ones itself.
     */
    private String order_total_price; //  订单总价
    private String salesman_money; //  业务员佣金
    private String driver_money; //  司机佣金
    private String platform_money; //  平台佣金
    private String total_commission_money; //  总佣金


    /**
     * The withdrawal fields from here down sit in the same record as the commission fields.
     * Setting one group never clears or checks the other, so a record can hold both at once.
     */
    private String take_out_money; //  取出金额
    private String cust_out_order_code; //  客户出库单号
    private String take_out_id; //  取出单ID
    private String take_out_name; //   取出人名称
    private String take_out_card_number; //  取出人银行卡号
    /**
     * Stored as plain text with no list of states here, so matching against it is an exact string
     * comparison.
     */
    private String take_out_state; //  取出状态

    private String take_out_remark; //  取出备注
    private String take_out_treatment_of_human; //  取出处理人
    private String take_out_treatment_of_human_id; //  取出处理人id
    private String take_out_card_name; //  取出人银行卡开户银行名称
    /**
     * Times here and in create_time are raw strings that are never parsed, so their format is
     * whatever the setter was given. Sorting them as text only gives time order if every writer
     * used the same fixed-width layout.
     */
    private String take_out_treatment_time; //   取出处理时间

    /**
     * Kept separately from out_order_id and cust_order_code; none of the three identifiers is
     * derived from another.
     */
    private  String market_order_id; //  市场订单id

    //创建人信息
    private String create_salesman_id;  //    创建人id
    private String create_salesman_name; //  创建人姓名
    /**
     * Creator, manager and director each have their own id, name and money triple. Nothing ties an
     * id to its name, so changing one does not update the other.
     */
    private String create_money;  //    创建人金额


    //经理信息
    private String jingli_salesman_id; //    经理id
    /**
     * Independent of the creator block; the same person's id may appear in both, and nothing here
     * prevents or detects it.
     */
    private String jingli_salesman_name; //   经理名称
    private String jingli_money; //   经理金额

    //总监信息
    private String zongjian_salesman_id; //   总监id
    private String zongjian_salesman_name; //  总监名称
    private String zongjian_money; //  总监金额



    /**
     * Returns the stored reference. Because String is immutable, the field can only change through
     * setMoney.
     */
    public String getMoney() {
        return money;
    }

    /**
     * Stores the argument as given, including null or empty text, and silently replaces any
     * earlier value.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * The accessors keep the underscores, so JavaBeans introspection exposes the property as
     * crm_order_salesman_log_id. A framework that maps by property name sees that exact key, and
     * renaming the method renames the property.
     */
    public String getCrm_order_salesman_log_id() {
        return crm_order_salesman_log_id;
    }

    public void setCrm_order_salesman_log_id(String crm_order_salesman_log_id) {
        this.crm_order_salesman_log_id = crm_order_salesman_log_id;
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

    public String getCust_order_code() {
        return cust_order_code;
    }

    public void setCust_order_code(String cust_order_code) {
        this.cust_order_code = cust_order_code;
    }

    public String getOut_order_id() {
        return out_order_id;
    }

    public void setOut_order_id(String out_order_id) {
        this.out_order_id = out_order_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getOrder_total_price() {
        return order_total_price;
    }

    public void setOrder_total_price(String order_total_price) {
        this.order_total_price = order_total_price;
    }

    public String getSalesman_money() {
        return salesman_money;
    }

    public void setSalesman_money(String salesman_money) {
        this.salesman_money = salesman_money;
    }

    public String getDriver_money() {
        return driver_money;
    }

    public void setDriver_money(String driver_money) {
        this.driver_money = driver_money;
    }

    public String getPlatform_money() {
        return platform_money;
    }

    public void setPlatform_money(String platform_money) {
        this.platform_money = platform_money;
    }

    /**
     * Returns only what was last set; the value is never recomputed from the individual shares.
     */
    public String getTotal_commission_money() {
        return total_commission_money;
    }

    public void setTotal_commission_money(String total_commission_money) {
        this.total_commission_money = total_commission_money;
    }

    public String getTake_out_money() {
        return take_out_money;
    }

    public void setTake_out_money(String take_out_money) {
        this.take_out_money = take_out_money;
    }

    public String getCust_out_order_code() {
        return cust_out_order_code;
    }

    public void setCust_out_order_code(String cust_out_order_code) {
        this.cust_out_order_code = cust_out_order_code;
    }

    public String getTake_out_id() {
        return take_out_id;
    }

    public void setTake_out_id(String take_out_id) {
        this.take_out_id = take_out_id;
    }

    public String getTake_out_name() {
        return take_out_name;
    }

    public void setTake_out_name(String take_out_name) {
        this.take_out_name = take_out_name;
    }

    public String getTake_out_card_number() {
        return take_out_card_number;
    }

    public void setTake_out_card_number(String take_out_card_number) {
        this.take_out_card_number = take_out_card_number;
    }

    public String getTake_out_state() {
        return take_out_state;
    }

    public void setTake_out_state(String take_out_state) {
        this.take_out_state = take_out_state;
    }

    public String getTake_out_remark() {
        return take_out_remark;
    }

    public void setTake_out_remark(String take_out_remark) {
        this.take_out_remark = take_out_remark;
    }

    public String getTake_out_treatment_of_human() {
        return take_out_treatment_of_human;
    }

    public void setTake_out_treatment_of_human(String take_out_treatment_of_human) {
        this.take_out_treatment_of_human = take_out_treatment_of_human;
    }

    public String getTake_out_treatment_of_human_id() {
        return take_out_treatment_of_human_id;
    }

    public void setTake_out_treatment_of_human_id(String take_out_treatment_of_human_id) {
        this.take_out_treatment_of_human_id = take_out_treatment_of_human_id;
    }

    public String getTake_out_card_name() {
        return take_out_card_name;
    }

    public void setTake_out_card_name(String take_out_card_name) {
        this.take_out_card_name = take_out_card_name;
    }

    public String getTake_out_treatment_time() {
        return take_out_treatment_time;
    }

    public void setTake_out_treatment_time(String take_out_treatment_time) {
        this.take_out_treatment_time = take_out_treatment_time;
    }

    public String getMarket_order_id() {
        return market_order_id;
    }

    public void setMarket_order_id(String market_order_id) {
        this.market_order_id = market_order_id;
    }

    public String getCreate_salesman_id() {
        return create_salesman_id;
    }

    public void setCreate_salesman_id(String create_salesman_id) {
        this.create_salesman_id = create_salesman_id;
    }

    public String getCreate_salesman_name() {
        return create_salesman_name;
    }

    public void setCreate_salesman_name(String create_salesman_name) {
        this.create_salesman_name = create_salesman_name;
    }

    public String getCreate_money() {
        return create_money;
    }

    public void setCreate_money(String create_money) {
        this.create_money = create_money;
    }

    public String getJingli_salesman_id() {
        return jingli_salesman_id;
    }

    public void setJingli_salesman_id(String jingli_salesman_id) {
        this.jingli_salesman_id = jingli_salesman_id;
    }

    public String getJingli_salesman_name() {
        return jingli_salesman_name;
    }

    public void setJingli_salesman_name(String jingli_salesman_name) {
        this.jingli_salesman_name = jingli_salesman_name;
    }

    public String getJingli_money() {
        return jingli_money;
    }

    public void setJingli_money(String jingli_money) {
        this.jingli_money = jingli_money;
    }

    public String getZongjian_salesman_id() {
        return zongjian_salesman_id;
    }

    public void setZongjian_salesman_id(String zongjian_salesman_id) {
        this.zongjian_salesman_id = zongjian_salesman_id;
    }

    public String getZongjian_salesman_name() {
        return zongjian_salesman_name;
    }

    public void setZongjian_salesman_name(String zongjian_salesman_name) {
        this.zongjian_salesman_name = zongjian_salesman_name;
    }

    /**
     * Returns null if no director amount was ever set, so callers that parse it must handle that
     * case first.
     */
    public String getZongjian_money() {
        return zongjian_money;
    }

    /**
     * Like every setter in the class, it returns nothing, so calls cannot be chained.
     */
    public void setZongjian_money(String zongjian_money) {
        this.zongjian_money = zongjian_money;
    }

}
