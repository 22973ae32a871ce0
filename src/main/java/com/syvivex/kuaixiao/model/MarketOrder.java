/*
 * Holds one order header as a LitePal model: extending DataSupport makes each instance a table row
 * whose columns come from its non-static fields, and implementing Serializable lets the whole
 * object be written through Java serialization. Every field is a String, including totals, counts,
 * dates and state codes, so nothing here parses, validates or computes; callers set values through
 * setters and read them back unchanged. MarketOrderGoods repeats several of these fields, such as
 * market_order_code and the buyer and salesman fields, but no code here links an order to its
 * lines or keeps those shared values consistent.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized before the change then fail to deserialize
 * with InvalidClassException. The implicit no-argument constructor is the only constructor,
 * leaving every field null until a setter or loader fills it.
 */
public class MarketOrder extends DataSupport implements Serializable {
    /**
     * state is kept apart from order_state and order_state_admin below; no code here keeps them in
     * step, so setting one leaves the others unchanged.
     */
    private String state;
    private String storage_id;
    private String storage_name;
    private String buy_province;
    private String buy_city;
    private String buy_area;
    private String ship_type;
    /**
     * whole_total_count sits beside total_count with its own setter; neither is derived from the
     * other or from any line data.
     */
    private String whole_total_count;
    private String wanglai_address;
    private String cust_market_order_code;
    private String mode_of_payment_id;
    private String salesman_of_payment_mode_id;
    private String commission;
    /**
     * market_order_id and market_order_code are independent strings; nothing checks that they are
     * unique or that both are set, so two instances may share either value.
     */
    private String market_order_id;
    private String market_order_code;//单号
    private String buy_phone;
    private String order_type;
    private String order_type_name;

    /**
     * Amounts and counts are text, so comparing or sorting them as Strings is lexical: "9"
     * compares greater than "120" because '9' follows '1'. Parse them before any arithmetic or
     * numeric ordering.
     */
    private String total_price;//总金额
    private String total_count;//总数量
    /**
     * The code and its display name are two fields set separately; changing order_state does not
     * update order_state_admin.
     */
    private String order_state;//单据状态码
    private String order_state_admin;//单据状态名称
    private String order_indexs;
    private String cust_id;
    /**
     * created_time and market_order_date are plain strings with no format enforced here, so any
     * date comparison depends on callers using one fixed format.
     */
    private String created_time;
    private String created_staff_id;
    private String created_staff_name;
    private String market_order_date;


    private String sales_id;
    private String sales_name;
    private String dept_id;
    private String dept_name;
    /**
     * cust_id and other_cust_id are separate fields with separate setters; this class does not
     * relate them.
     */
    private String other_cust_id;//客户ID
    private String other_cust_name;//客户名称


    private String remark;//备注
    private String qixian;//期限


    /**
     * These buy_* fields, together with buy_phone, buy_province, buy_city and buy_area above, hold
     * the buyer's contact and region data as independent strings with no cross-checking.
     */
    private String buy_name;
    private String buy_address;
    private String buy_mobile;

    private String linkman_names;//联系人
    private String linkman_phones;//联系电话

    /**
     * Accessors keep the underscores of the field names, and setters store the argument as is,
     * including null; nothing is trimmed or validated.
     */
    public String getSalesman_of_payment_mode_id() {
        return salesman_of_payment_mode_id;
    }

    public void setSalesman_of_payment_mode_id(String salesman_of_payment_mode_id) {
        this.salesman_of_payment_mode_id = salesman_of_payment_mode_id;
    }

    public String getMode_of_payment_id() {
        return mode_of_payment_id;
    }

    public void setMode_of_payment_id(String mode_of_payment_id) {
        this.mode_of_payment_id = mode_of_payment_id;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStorage_id() {
        return storage_id;
    }

    public void setStorage_id(String storage_id) {
        this.storage_id = storage_id;
    }

    public String getStorage_name() {
        return storage_name;
    }

    public void setStorage_name(String storage_name) {
        this.storage_name = storage_name;
    }

    public String getLinkman_names() {
        return linkman_names;
    }

    public void setLinkman_names(String linkman_names) {
        this.linkman_names = linkman_names;
    }

    public String getLinkman_phones() {
        return linkman_phones;
    }

    public void setLinkman_phones(String linkman_phones) {
        this.linkman_phones = linkman_phones;
    }

    public String getBuy_province() {
        return buy_province;
    }

    /**
     * Setters from here on name the parameter in camel case and assign the field without this.,
     * which behaves the same as the this. form above.
     */
    public void setBuy_province(String buyProvince) {
        buy_province = buyProvince;
    }

    public String getBuy_city() {
        return buy_city;
    }

    public void setBuy_city(String buyCity) {
        buy_city = buyCity;
    }

    public String getBuy_area() {
        return buy_area;
    }

    public void setBuy_area(String buyArea) {
        buy_area = buyArea;
    }

    public String getShip_type() {
        return ship_type;
    }

    public void setShip_type(String shipType) {
        ship_type = shipType;
    }

    public String getWhole_total_count() {
        return whole_total_count;
    }

    public void setWhole_total_count(String wholeTotalCount) {
        whole_total_count = wholeTotalCount;
    }

    public String getWanglai_address() {
        return wanglai_address;
    }

    public void setWanglai_address(String wanglaiAddress) {
        wanglai_address = wanglaiAddress;
    }

    public String getCust_market_order_code() {
        return cust_market_order_code;
    }

    public void setCust_market_order_code(String custMarketOrderCode) {
        cust_market_order_code = custMarketOrderCode;
    }

    public String getBuy_phone() {
        return buy_phone;
    }

    public void setBuy_phone(String buyPhone) {
        buy_phone = buyPhone;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String orderType) {
        order_type = orderType;
    }

    public String getOrder_type_name() {
        return order_type_name;
    }

    public void setOrder_type_name(String orderTypeName) {
        order_type_name = orderTypeName;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String totalPrice) {
        total_price = totalPrice;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String totalCount) {
        total_count = totalCount;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String orderState) {
        order_state = orderState;
    }

    public String getOrder_state_admin() {
        return order_state_admin;
    }

    public void setOrder_state_admin(String orderStateAdmin) {
        order_state_admin = orderStateAdmin;
    }

    public String getOrder_indexs() {
        return order_indexs;
    }

    public void setOrder_indexs(String orderIndexs) {
        order_indexs = orderIndexs;
    }

    public String getMarket_order_id() {
        return market_order_id;
    }

    public void setMarket_order_id(String marketOrderId) {
        market_order_id = marketOrderId;
    }

    public String getMarket_order_code() {
        return market_order_code;
    }

    public void setMarket_order_code(String marketOrderCode) {
        market_order_code = marketOrderCode;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String custId) {
        cust_id = custId;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String createdTime) {
        created_time = createdTime;
    }

    public String getCreated_staff_id() {
        return created_staff_id;
    }

    public void setCreated_staff_id(String createdStaffId) {
        created_staff_id = createdStaffId;
    }

    public String getCreated_staff_name() {
        return created_staff_name;
    }

    public void setCreated_staff_name(String createdStaffName) {
        created_staff_name = createdStaffName;
    }

    public String getMarket_order_date() {
        return market_order_date;
    }

    public void setMarket_order_date(String marketOrderDate) {
        market_order_date = marketOrderDate;
    }

    public String getSales_id() {
        return sales_id;
    }

    public void setSales_id(String salesId) {
        sales_id = salesId;
    }

    public String getSales_name() {
        return sales_name;
    }

    public void setSales_name(String salesName) {
        sales_name = salesName;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String deptId) {
        dept_id = deptId;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String deptName) {
        dept_name = deptName;
    }

    public String getOther_cust_id() {
        return other_cust_id;
    }

    public void setOther_cust_id(String otherCustId) {
        other_cust_id = otherCustId;
    }

    public String getOther_cust_name() {
        return other_cust_name;
    }

    public void setOther_cust_name(String otherCustName) {
        other_cust_name = otherCustName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getQixian() {
        return qixian;
    }

    public void setQixian(String qixian) {
        this.qixian = qixian;
    }

    public String getBuy_name() {
        return buy_name;
    }

    public void setBuy_name(String buyName) {
        buy_name = buyName;
    }

    public String getBuy_address() {
        return buy_address;
    }

    public void setBuy_address(String buyAddress) {
        buy_address = buyAddress;
    }

    public String getBuy_mobile() {
        return buy_mobile;
    }

    public void setBuy_mobile(String buyMobile) {
        buy_mobile = buyMobile;
    }

    /**
     * This second group of fields maps to columns like the first, but apart from is_selected they
     * have only getters, so code using this class cannot assign them through a method; they read
     * as null unless something fills the fields directly, such as a reflection-based loader.
     */
    private String accept_manager_id;
    private String accept_manager_name;
    private String accept_order_state;
    private String check_back_remark;
    private String check_back_salesman_id;
    private String check_back_salesman_name;
    private String check_back_salesman_type;
    private String credit_pay_money;
    private String is_checked;
    /**
     * is_selected is the only field in this group with a setter, so it is the one value here that
     * callers can change on an existing instance.
     */
    private String is_selected;
    private String jingli_remark;
    private String mode_of_payment_name;
    private String return_goods_money_apply_id;
    private String zongjian_remark;

    public String getAccept_manager_id() {
        return accept_manager_id;
    }

    public String getAccept_manager_name() {
        return accept_manager_name;
    }

    public String getAccept_order_state() {
        return accept_order_state;
    }

    public String getCheck_back_remark() {
        return check_back_remark;
    }

    public String getCheck_back_salesman_id() {
        return check_back_salesman_id;
    }

    public String getCheck_back_salesman_name() {
        return check_back_salesman_name;
    }

    public String getCheck_back_salesman_type() {
        return check_back_salesman_type;
    }

    /**
     * credit_pay_money is a String like the other amounts and is read-only here, so the caller
     * must parse it and cannot change it through this class.
     */
    public String getCredit_pay_money() {
        return credit_pay_money;
    }

    public String getIs_checked() {
        return is_checked;
    }

    public String getIs_selected() {
        return is_selected;
    }

    /**
     * Because is_selected is an ordinary non-static field, any value stored here is part of what
     * LitePal persists for this instance.
     */
    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public String getJingli_remark() {
        return jingli_remark;
    }

    public String getMode_of_payment_name() {
        return mode_of_payment_name;
    }

    public String getReturn_goods_money_apply_id() {
        return return_goods_money_apply_id;
    }

    public String getZongjian_remark() {
        return zongjian_remark;
    }
}
