/*
 * A serializable record of money returned against a return order. It links the return order's id
 * and code to the original order id, the market order code and the customer, along with the
 * returned amount and a state code. The fields are Strings behind plain accessors, so nothing here
 * checks that the ids refer to the same order or that the state is a known value.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

public class ReturnMoneyRecord implements Serializable {
    private String return_money_record_id;
    private String return_order_id;
    private String return_order_code;
    private String order_id;
    private String market_order_code;
    private String cust_id;
    private String created_time;
    /**
     * The amount is text, so a caller adding up several records must parse each one and handle
     * null or empty entries before doing so.
     */
    private String return_total_money;
    /**
     * Unlike transfers_flag in MemberInOutMoneyLog, this state has no label getter, so callers
     * always receive the raw code.
     */
    private String return_money_state;

    public String getReturn_money_record_id() {
        return return_money_record_id;
    }

    public void setReturn_money_record_id(String return_money_record_id) {
        this.return_money_record_id = return_money_record_id;
    }

    public String getReturn_order_id() {
        return return_order_id;
    }

    public void setReturn_order_id(String return_order_id) {
        this.return_order_id = return_order_id;
    }

    public String getReturn_order_code() {
        return return_order_code;
    }

    public void setReturn_order_code(String return_order_code) {
        this.return_order_code = return_order_code;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getMarket_order_code() {
        return market_order_code;
    }

    public void setMarket_order_code(String market_order_code) {
        this.market_order_code = market_order_code;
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

    public String getReturn_total_money() {
        return return_total_money;
    }

    public void setReturn_total_money(String return_total_money) {
        this.return_total_money = return_total_money;
    }

    public String getReturn_money_state() {
        return return_money_state;
    }

    public void setReturn_money_state(String return_money_state) {
        this.return_money_state = return_money_state;
    }
}
