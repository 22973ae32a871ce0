/*
 * Groups six public String fields that are read and written directly. The amounts are text and
 * need parsing before arithmetic.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

public class DeptOperate implements Serializable {
    public String cost_money;
    public String dept_id;
    public String dept_name;
    public String gross_profit;
    public String earnings_money;
    public String sales_amount;
}
