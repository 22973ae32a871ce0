/*
 * Serializable brand record with private string fields and plain getters and setters: id, name,
 * logo and image URLs, owning account, state, creation time and staff, index code, site link,
 * recommended flag and remark. No value is parsed or checked here, so flags and the index stay
 * text and every field is null until set.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;

/**
 * 商品品牌
 */
public class GoodsBrand implements Serializable {

    private String goods_brand_id;
    private String goods_brand_name;
    private String logo_url;
    private String img_url;
    private String cust_id;
    /**
     * brand_state is free text; no set of allowed values is enforced here.
     */
    private String brand_state;
    /**
     * Creation time and staff are plain strings with no format check.
     */
    private String created_time;
    private String created_staff;
    /**
     * 商品品牌索引序号
     */
    private String rank_code;
    /**
     * 品牌官网链接
     */
    private String link_url;
    /**
     * 是否推荐
     */
    private String is_recommended;
    /**
     * Remark accepts any text, including null.
     */
    private String remark;

    public String getGoods_brand_id() {
        return goods_brand_id;
    }

    public void setGoods_brand_id(String goods_brand_id) {
        this.goods_brand_id = goods_brand_id;
    }

    public String getGoods_brand_name() {
        return goods_brand_name;
    }

    public void setGoods_brand_name(String goods_brand_name) {
        this.goods_brand_name = goods_brand_name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getBrand_state() {
        return brand_state;
    }

    public void setBrand_state(String brand_state) {
        this.brand_state = brand_state;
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

    /**
     * The index is text, so sorting it as a String puts "10" before "9"; parse it to order
     * numerically.
     */
    public String getRank_code() {
        return rank_code;
    }

    public void setRank_code(String rank_code) {
        this.rank_code = rank_code;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    /**
     * The recommended flag is a string, not a boolean, so callers compare its text.
     */
    public String getIs_recommended() {
        return is_recommended;
    }

    public void setIs_recommended(String is_recommended) {
        this.is_recommended = is_recommended;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
