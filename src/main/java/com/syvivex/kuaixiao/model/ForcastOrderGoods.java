/*
 * Describes one goods line expected to be reordered: the goods, two customer ids, the last order
 * date, a cycle, an overdue day count, units and a count. Every value except the numeric id is
 * text, set and read unchanged through plain accessors. Any date or day arithmetic therefore
 * happens outside this class.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * 预计订货商品
 */
public class ForcastOrderGoods implements Serializable {

    private String goods_cycle;
    private String cust_id;
    private String last_order_date;
    /**
     * The only primitive field: it reads 0 until set, while every String field reads null, so 0
     * cannot be told apart from an unset id.
     */
    private int forcast_order_goods_id;
    private String goods_info_id;
    private String goods_name;
    private String whole_contains_one;
    /**
     * cust_client_id and cust_id are set independently, and neither is derived from the other.
     */
    private String cust_client_id;
    private String be_overdue_days;
    private String unit;
    /**
     * unit, whole_unit and whole_contains_one are plain text; no conversion between the two units
     * happens here, so a count given in one unit is not rescaled to the other.
     */
    private String whole_unit;
    private String goods_count;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getWhole_unit() {
        return whole_unit;
    }

    public void setWhole_unit(String whole_unit) {
        this.whole_unit = whole_unit;
    }

    public String getWhole_contains_one() {
        return whole_contains_one;
    }

    public void setWhole_contains_one(String whole_contains_one) {
        this.whole_contains_one = whole_contains_one;
    }

    public int getForcast_order_goods_id() {
        return forcast_order_goods_id;
    }

    public void setForcast_order_goods_id(int forcast_order_goods_id) {
        this.forcast_order_goods_id = forcast_order_goods_id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCust_client_id() {
        return cust_client_id;
    }

    public void setCust_client_id(String cust_client_id) {
        this.cust_client_id = cust_client_id;
    }

    public String getGoods_info_id() {
        return goods_info_id;
    }

    public void setGoods_info_id(String goods_info_id) {
        this.goods_info_id = goods_info_id;
    }

    public String getLast_order_date() {
        return last_order_date;
    }

    public void setLast_order_date(String last_order_date) {
        this.last_order_date = last_order_date;
    }

    public String getGoods_cycle() {
        return goods_cycle;
    }

    public void setGoods_cycle(String goods_cycle) {
        this.goods_cycle = goods_cycle;
    }

    public String getBe_overdue_days() {
        return be_overdue_days;
    }

    public void setBe_overdue_days(String be_overdue_days) {
        this.be_overdue_days = be_overdue_days;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }
}
