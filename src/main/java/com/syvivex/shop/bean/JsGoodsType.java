/*
 * Describes a goods type node with an id, a name and an image URL. It nests further nodes of the
 * same type through shop_child_list, so the types form a tree of any depth.
 */
package com.syvivex.shop.bean;

import java.util.List;

public class JsGoodsType {
    /**
     * child_list is a plain String kept apart from shop_child_list. Setting one never changes the
     * other, so code that walks the tree has to follow shop_child_list.
     */
    private String child_list;
   private String goods_type_id;
    private String goods_type_name;
    private String img_url;
    private List<JsGoodsType> shop_child_list;

    public List<JsGoodsType> getShop_child_list() {
        return shop_child_list;
    }

    public void setShop_child_list(List<JsGoodsType> shop_child_list) {
        this.shop_child_list = shop_child_list;
    }

    public String getChild_list() {
        return child_list;
    }

    public void setChild_list(String child_list) {
        this.child_list = child_list;
    }

    public String getGoods_type_id() {
        return goods_type_id;
    }

    public void setGoods_type_id(String goods_type_id) {
        this.goods_type_id = goods_type_id;
    }

    public String getGoods_type_name() {
        return goods_type_name;
    }

    public void setGoods_type_name(String goods_type_name) {
        this.goods_type_name = goods_type_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
