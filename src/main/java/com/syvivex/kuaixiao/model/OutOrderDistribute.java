/*
 * A serializable holder for one distribution record of an out order. It carries order, storage,
 * customer, salesman and two image references as Strings, plus a list of OutOrderGoodsDistribute
 * entries for its goods lines. All accessors are plain, so a record is built by calling setters in
 * any order, and nothing checks that the list matches the order ids. Serialization succeeds only
 * if the concrete List and every element in it are serializable, so a list holding
 * non-serializable entries makes writing the record fail.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;
import java.util.List;

public class OutOrderDistribute implements Serializable {

    private String storage_id;
    private String out_order_code;
    private String out_order_id;
    private String out_order_distribute_id;
    private String create_time;
    private String cust_id;
    private String image_1_url;
    /**
     * The field and its accessors use the spelling image_2_ulr, so any mapping by property name
     * has to use exactly that name.
     */
    private String image_2_ulr;
    private String salesman_id;
    private String salesman_realname;
    /**
     * The getter hands out the stored list itself and the setter keeps the caller's reference, so
     * changes made through either side show up in this object. The list starts as null rather than
     * empty, so check for null before iterating.
     */
    private List<OutOrderGoodsDistribute> goodsDistributeList;
    private String order_id;

    /**
     * Two fields share this line; member_cust_id is kept apart from cust_id, and neither is filled
     * from the other.
     */
    private String storage_name;private String member_cust_id;

    public String getMember_cust_id() {
        return member_cust_id;
    }

    public void setMember_cust_id(String member_cust_id) {
        this.member_cust_id = member_cust_id;
    }

    public String getSalesman_id() {
        return salesman_id;
    }

    public void setSalesman_id(String salesman_id) {
        this.salesman_id = salesman_id;
    }

    public String getSalesman_realname() {
        return salesman_realname;
    }

    public void setSalesman_realname(String salesman_realname) {
        this.salesman_realname = salesman_realname;
    }

    public List<OutOrderGoodsDistribute> getGoodsDistributeList() {
        return goodsDistributeList;
    }

    public void setGoodsDistributeList(List<OutOrderGoodsDistribute> goodsDistributeList) {
        this.goodsDistributeList = goodsDistributeList;
    }

    public String getOut_order_distribute_id() {
        return out_order_distribute_id;
    }

    public void setOut_order_distribute_id(String out_order_distribute_id) {
        this.out_order_distribute_id = out_order_distribute_id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getOut_order_id() {
        return out_order_id;
    }

    public void setOut_order_id(String out_order_id) {
        this.out_order_id = out_order_id;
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

    public String getOut_order_code() {
        return out_order_code;
    }

    public void setOut_order_code(String out_order_code) {
        this.out_order_code = out_order_code;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getImage_1_url() {
        return image_1_url;
    }

    public void setImage_1_url(String image_1_url) {
        this.image_1_url = image_1_url;
    }

    public String getImage_2_ulr() {
        return image_2_ulr;
    }

    public void setImage_2_ulr(String image_2_ulr) {
        this.image_2_ulr = image_2_ulr;
    }
}
