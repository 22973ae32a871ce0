/*
 * Holds one returned goods line as nineteen string fields, each reached only through its own
 * getter and setter pair. Nothing is parsed or checked, so counts, prices and times arrive and
 * leave as raw text. Every field stays null until its setter runs. The class is Serializable and
 * String is its only field type, so a filled instance can be written out and read back whole.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

public class ReturnOrderGoods implements Serializable {

    /**
     * Kept as text like every other field, so a caller that sorts or compares these times must
     * parse them itself.
     */
    private String created_time;
    private String cust_id;
    private String goods_code;
    /**
     * goods_count and return_count are separate strings with no link between them: setting
     * return_count to "3" leaves goods_count unchanged, and nothing stops a return count larger
     * than the goods count.
     */
    private String goods_count;
    private String goods_img;
    private String goods_info_id;
    private String goods_name;
    private String goods_price;
    private String goods_type;
    private String goods_unit;
    private String return_count;
    private String return_goods_order_id;
    private String return_order_code;
    private String return_order_id;
    /**
     * total_price is stored, not derived: setting goods_price to "10" and return_count to "3" does
     * not make it "30", so whoever fills the object must keep it consistent.
     */
    private String total_price;
    /**
     * The four whole_ fields form a second set of count, price and unit beside the goods_ ones;
     * like them they are plain text, and nothing converts between the two sets.
     */
    private String whole_contains_one;
    private String whole_goods_count;
    private String whole_goods_price;
    private String whole_unit;

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_info_id() {
        return goods_info_id;
    }

    public void setGoods_info_id(String goods_info_id) {
        this.goods_info_id = goods_info_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_unit() {
        return goods_unit;
    }

    public void setGoods_unit(String goods_unit) {
        this.goods_unit = goods_unit;
    }

    public String getReturn_count() {
        return return_count;
    }

    public void setReturn_count(String return_count) {
        this.return_count = return_count;
    }

    public String getReturn_goods_order_id() {
        return return_goods_order_id;
    }

    public void setReturn_goods_order_id(String return_goods_order_id) {
        this.return_goods_order_id = return_goods_order_id;
    }

    public String getReturn_order_code() {
        return return_order_code;
    }

    public void setReturn_order_code(String return_order_code) {
        this.return_order_code = return_order_code;
    }

    public String getReturn_order_id() {
        return return_order_id;
    }

    public void setReturn_order_id(String return_order_id) {
        this.return_order_id = return_order_id;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getWhole_contains_one() {
        return whole_contains_one;
    }

    public void setWhole_contains_one(String whole_contains_one) {
        this.whole_contains_one = whole_contains_one;
    }

    public String getWhole_goods_count() {
        return whole_goods_count;
    }

    public void setWhole_goods_count(String whole_goods_count) {
        this.whole_goods_count = whole_goods_count;
    }

    public String getWhole_goods_price() {
        return whole_goods_price;
    }

    public void setWhole_goods_price(String whole_goods_price) {
        this.whole_goods_price = whole_goods_price;
    }

    public String getWhole_unit() {
        return whole_unit;
    }

    /**
     * Like every setter here, it stores the argument as given, including null or an empty string.
     */
    public void setWhole_unit(String whole_unit) {
        this.whole_unit = whole_unit;
    }
}
