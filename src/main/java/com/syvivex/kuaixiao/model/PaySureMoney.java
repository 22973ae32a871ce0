/*
 * A serializable snapshot of the payment figures for one market order, identified by its order id,
 * code and creation time. It holds the amount due, total price, amount received, returned-goods
 * amount and rebate. Every amount is a String and no arithmetic happens here. The class neither
 * computes nor checks how the due amount relates to the total, received, returned and rebate
 * amounts, so whatever fills it decides that.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

public class PaySureMoney implements Serializable{
    /**
     * The setters store the text verbatim, so "100.00", "100" and "" are all kept as given, and
     * any sum must parse them first and decide how to treat null or empty values.
     */
    private String total_need_pay_money;//应付款
    private String total_price;//总价
    private String get_total_money;//已收款
    private String return_goods_total_money;//退货
    private String return_total_money;//返点
    private String market_order_code;
    private String created_time;
    private String market_order_id;

    public String getTotal_need_pay_money() {
        return total_need_pay_money;
    }

    public void setTotal_need_pay_money(String total_need_pay_money) {
        this.total_need_pay_money = total_need_pay_money;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getGet_total_money() {
        return get_total_money;
    }

    public void setGet_total_money(String get_total_money) {
        this.get_total_money = get_total_money;
    }

    public String getReturn_goods_total_money() {
        return return_goods_total_money;
    }

    public void setReturn_goods_total_money(String return_goods_total_money) {
        this.return_goods_total_money = return_goods_total_money;
    }

    public String getReturn_total_money() {
        return return_total_money;
    }

    public void setReturn_total_money(String return_total_money) {
        this.return_total_money = return_total_money;
    }

    public String getMarket_order_code() {
        return market_order_code;
    }

    public void setMarket_order_code(String market_order_code) {
        this.market_order_code = market_order_code;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getMarket_order_id() {
        return market_order_id;
    }

    public void setMarket_order_id(String market_order_id) {
        this.market_order_id = market_order_id;
    }
}
