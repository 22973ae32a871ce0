/*
 * Serializable freight request for one account: id and name, order price, address, goods as one
 * string, and receiver id.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;

public class Freight implements Serializable {

    //业务账号Id
    public String cust_id;
    //业务账号名称
    public String cust_name;
    //订单下所有商品之和价格
    public String order_price;
    public String freight_adders;
    //商品信息和商品数量
    public String goods_list;
    //收货人id
    public String cust_member_id;
}
