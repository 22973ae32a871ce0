/*
 * Holds a price, a whole price, a count and a promotion flag as four String fields with plain
 * getters and setters. The class is Serializable and writes all four values.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

public class GoodsChildInfo implements Serializable{
    private String price;
    private String whole_price;
    private String goods_count;
    /**
     * Starts as "0" while the other three fields start null. setIs_goods_promotion can replace it
     * with any text or with null.
     */
    private String is_goods_promotion = "0";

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

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getIs_goods_promotion() {
        return is_goods_promotion;
    }

    public void setIs_goods_promotion(String is_goods_promotion) {
        this.is_goods_promotion = is_goods_promotion;
    }
}
