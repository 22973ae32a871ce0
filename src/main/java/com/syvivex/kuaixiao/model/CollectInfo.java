/*
 * Serializable bean describing one favourite entry: either a collected goods item (id, info id,
 * name, image) or a collected shop (id, image), plus customer and shop ids. Fields are private
 * Strings behind plain getters and setters. Only collect_type has a starting value; every other
 * field reads null until set.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * 用户收集对象
 *
 */

public class CollectInfo implements Serializable {
    private String collect_goods_id;//收藏商品id
    private String cust_id;
    /**
     * shop_id and collect_shop_id are separate fields; setting one does not change the other.
     */
    private String shop_id;
    private String collect_shop_id; //收藏公司id
    private String collect_shop_imgURL; //收藏公司图片
    private String shop_name;
    /**
     * A new object reads "0" here without any setter call, so code that never sets the type gets
     * this value.
     */
    private String collect_type = "0"; //收藏类型
    private String collect_goods_name; //收藏商品名称
    private String collect_goods_info_id; // 收藏商品信息id
    private String collect_goods_imgURL; // 收藏商品图片

    public String getCollect_shop_id() {
        return collect_shop_id;
    }

    public void setCollect_shop_id(String collect_shop_id) {
        this.collect_shop_id = collect_shop_id;
    }

    public String getCollect_goods_id() {
        return collect_goods_id;
    }

    public void setCollect_goods_id(String collect_goods_id) {
        this.collect_goods_id = collect_goods_id;
    }

    public String getCollect_shop_imgURL() {
        return collect_shop_imgURL;
    }

    public void setCollect_shop_imgURL(String collect_shop_imgURL) {
        this.collect_shop_imgURL = collect_shop_imgURL;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getCollect_type() {
        return collect_type;
    }

    /**
     * Passing null replaces the "0" default, and no check stops it.
     */
    public void setCollect_type(String collect_type) {
        this.collect_type = collect_type;
    }

    public String getCollect_goods_name() {
        return collect_goods_name;
    }

    public void setCollect_goods_name(String collect_goods_name) {
        this.collect_goods_name = collect_goods_name;
    }

    public String getCollect_goods_info_id() {
        return collect_goods_info_id;
    }

    public void setCollect_goods_info_id(String collect_goods_info_id) {
        this.collect_goods_info_id = collect_goods_info_id;
    }

    public String getCollect_goods_imgURL() {
        return collect_goods_imgURL;
    }

    public void setCollect_goods_imgURL(String collect_goods_imgURL) {
        this.collect_goods_imgURL = collect_goods_imgURL;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }
}
