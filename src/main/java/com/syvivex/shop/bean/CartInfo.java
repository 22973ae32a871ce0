/*
 * Serializable cart summary: total goods count and price as strings, an image URL prefix and the
 * list of Cart groups, with plain accessors.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;
import java.util.List;

public class CartInfo implements Serializable {
    /**
     * The defaults "0" and "0.00" stand until set, so these getters return text rather than null
     * before any set.
     */
    private String total_goods_count = "0";
    private String total_price = "0.00";
    private String img_url_pre;
    private List<Cart> cartList;

    public String getTotal_goods_count() {
        return total_goods_count;
    }

    public void setTotal_goods_count(String total_goods_count) {
        this.total_goods_count = total_goods_count;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getImg_url_pre() {
        return img_url_pre;
    }

    public void setImg_url_pre(String img_url_pre) {
        this.img_url_pre = img_url_pre;
    }

    /**
     * Returns the stored list itself, null until set.
     */
    public List<Cart> getCartList() {
        return cartList;
    }

    public void setCartList(List<Cart> cartList) {
        this.cartList = cartList;
    }
}
