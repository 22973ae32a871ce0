/*
 * Holds one goods-activity record as 14 String fields with plain getters and setters, all null
 * until set. Prices, counts and start and end times are raw text. Nothing checks that the end
 * follows the start, that a count stays within its total, or that a limit is positive. Unlike the
 * other accessor-based models here, the class does not implement Serializable, so writing it with
 * ObjectOutputStream throws NotSerializableException.
 */
package com.syvivex.kuaixiao.model;

/**
 * Getter names keep the underscores, so bean introspection names the properties after the fields.
 * For example, getGoods_activity_id gives "goods_activity_id".
 */
public class GoodsActivity {
    private String goods_activity_id;
    private String goods_info_id;
    private String cust_id;
    private String created_time;
    private String goods_activity_detail;
    private String grade_id;
    private String grade_level;
    /**
     * The two prices are kept side by side as text, and neither is derived from the other. Note
     * that "8.5" and "8.50" differ under equals.
     */
    private String goods_activity_price;
    private String goods_activity_whole_price;
    private String goods_start_time;
    private String goods_end_time;
    /**
     * Total count and current count are independent strings. Any rule between them, such as the
     * count not exceeding the total, must parse both first: "100" and "20" become 100 and 20,
     * whereas as strings "20" sorts after "100".
     */
    private String goods_activity_total_count;
    private String goods_activity_count;
    private String limit_buy_count;

    public String getGoods_activity_id() {
        return goods_activity_id;
    }

    public void setGoods_activity_id(String goods_activity_id) {
        this.goods_activity_id = goods_activity_id;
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

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getGoods_activity_detail() {
        return goods_activity_detail;
    }

    public void setGoods_activity_detail(String goods_activity_detail) {
        this.goods_activity_detail = goods_activity_detail;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getGrade_level() {
        return grade_level;
    }

    public void setGrade_level(String grade_level) {
        this.grade_level = grade_level;
    }

    public String getGoods_activity_price() {
        return goods_activity_price;
    }

    public void setGoods_activity_price(String goods_activity_price) {
        this.goods_activity_price = goods_activity_price;
    }

    public String getGoods_activity_whole_price() {
        return goods_activity_whole_price;
    }

    public void setGoods_activity_whole_price(String goods_activity_whole_price) {
        this.goods_activity_whole_price = goods_activity_whole_price;
    }

    public String getGoods_start_time() {
        return goods_start_time;
    }

    public void setGoods_start_time(String goods_start_time) {
        this.goods_start_time = goods_start_time;
    }

    public String getGoods_end_time() {
        return goods_end_time;
    }

    public void setGoods_end_time(String goods_end_time) {
        this.goods_end_time = goods_end_time;
    }

    public String getGoods_activity_total_count() {
        return goods_activity_total_count;
    }

    public void setGoods_activity_total_count(String goods_activity_total_count) {
        this.goods_activity_total_count = goods_activity_total_count;
    }

    public String getGoods_activity_count() {
        return goods_activity_count;
    }

    public void setGoods_activity_count(String goods_activity_count) {
        this.goods_activity_count = goods_activity_count;
    }

    public String getLimit_buy_count() {
        return limit_buy_count;
    }

    public void setLimit_buy_count(String limit_buy_count) {
        this.limit_buy_count = limit_buy_count;
    }
}
