/*
 * A serializable holder for one price record of a goods item, with every value kept as a String
 * behind a plain getter and setter pair. It passes values between layers without parsing,
 * validating or deriving anything. Amounts such as price and cost price stay as text here, so any
 * arithmetic or comparison must convert them in the caller. A field that was never set reads back
 * as null. No serialVersionUID is declared, so the serialization runtime derives one from the
 * class structure, and adding, removing or retyping a field breaks reading instances serialized
 * before the change.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

public class GoodsPrice implements Serializable {
    private String goods_price_id;
    private String goods_info_id;
    /**
     * cust_id and cust_member_id below are separate fields; setting one leaves the other as it
     * was.
     */
    private String cust_id;
    private String member_level;
    /**
     * The price fields are free text: the setters accept any string, including empty, null or
     * non-numeric values, and the getters return exactly what was stored, so "12.5" and "12.50"
     * stay distinct.
     */
    private String price;
    private String whole_price;
    private String cost_price;
    private String whole_cost_price;
    private String created_time;
    private String created_staff;

    /**
     * is_default is a String rather than a boolean, so callers compare whatever flag encoding they
     * store as text, and null means it was never set.
     */
    private String is_default;
    private String cust_member_id;

    /**
     * grade_id and grade_name are set independently, so a record can carry a name whose id was
     * never filled in.
     */
    private String grade_id;
    private String grade_name;

    /**
     * These accessors sit above the whole_contains_one declaration; Java resolves fields across
     * the whole class body, so the order has no effect.
     */
    public String getWhole_contains_one() {
        return whole_contains_one;
    }

    public void setWhole_contains_one(String whole_contains_one) {
        this.whole_contains_one = whole_contains_one;
    }
    private String whole_contains_one;//是否包含零配

    public String getGoods_price_id() {
        return goods_price_id;
    }

    public void setGoods_price_id(String goods_price_id) {
        this.goods_price_id = goods_price_id;
    }

    public String getGoods_info_id() {
        return goods_info_id;
    }

    public void setGoods_info_id(String goods_info_id) {
        this.goods_info_id = goods_info_id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getMember_level() {
        return member_level;
    }

    public void setMember_level(String member_level) {
        this.member_level = member_level;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getWhole_cost_price() {
        return whole_cost_price;
    }

    public void setWhole_cost_price(String whole_cost_price) {
        this.whole_cost_price = whole_cost_price;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getCreated_staff() {
        return created_staff;
    }

    public void setCreated_staff(String created_staff) {
        this.created_staff = created_staff;
    }

    public String getCust_member_id() {
        return cust_member_id;
    }

    public void setCust_member_id(String cust_member_id) {
        this.cust_member_id = cust_member_id;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }
}
