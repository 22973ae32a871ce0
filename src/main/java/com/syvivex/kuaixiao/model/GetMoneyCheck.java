/*
 * Holds one payment-check record as 17 public String fields with no accessors or checks. Values
 * such as the total and the id lists are raw text that callers must parse or split themselves.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

public class GetMoneyCheck implements Serializable {
    public String check_state;
    public String check_state_name;
    public String received_total_money;
    public String received_money_check_id;
    public String market_order_ids;
    public String market_order_str;
    public String mode_of_payment_id;
    public String mode_of_payment_name;
    public String remark;
    public String remark_img;
    public String cust_id;
    public String salesman_id;
    public String salesman_real_name;
    public String other_cust_id;
    public String other_cust_name;
    public String create_time;
    public String rejected_remark;
}
