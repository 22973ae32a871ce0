/*
 * Carries department data as 46 public String fields with no accessors. Code reads and writes the
 * fields directly, and bean tools that look for getters find no properties.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

public class Dept implements Serializable {
    public String dept_name;
    public String dept_id;
    public String parent_id;
    public String is_have_child;
    public String dept_parent_id;
    public String dept_parent_name;
    public String is_leaf_nodes;
    public String dept_number;
    public String dept_level;
    public String dept_des;
    public String dept_fax;
    public String dept_principal;
    public String dept_principal_id;
    public String dept_phone;
    /**
     * The only field with an initial value, "0"; every other field starts null.
     */
    public String is_defualt = "0";
    public String create_date;
    public String is_majordomo;
    public String short_name;
    public String spell_number;
    public String cust_id;
    public String salesman_real_name;
    /**
     * Counts, totals and margins here are all text, so summing or ranking them needs parsing
     * first. As strings, "9" sorts after "10".
     */
    public String already_visit_total;
    public String no_visit_total;
    public String date_avg_visit_count;
    public String salesman_client_total;
    public String gross_margin;
    public String total_amount;
    public String total_receivable;
    public String total_payment;
    public String gross_profit;
    public String sales_volume;
    public String statistics_volume;
    public String already_visit_total_client;
    public String salesman_name;
    public String salesman_id;
    public String crm_cust_client_id;
    public String crm_cust_client_name;
    public String client_volume;
    public String statistics_volume2;
    public String client_volume2;
    public String client_volume3;
    public String statistics_volume3;
    public String crm_cust_client_number;
    public String cust_number;
    public String curDate_no_visit_total;
    public String month_no_visit_total;
}
