/*
 * Gathers credit data for one customer and one salesperson into a single serializable holder. It
 * keeps credit limits and payment terms, their temporary overrides with start and end dates, and
 * order-count allowances. It also keeps rolling collection and overdue figures twice, once for the
 * customer and once for the salesperson. Every value is a String with a plain getter and setter
 * and no checks, so whoever fills or reads the object parses, compares and keeps the amounts,
 * counts, dates and flags consistent. Only is_only_salesman has a starting value; every other
 * field reads null until set.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

public class SalesmanClientCreditInfo implements Serializable {

    /**
     * Stored as text; nothing here relates it to payment_term or checks that it holds a number.
     */
    private String client_max_dis_day;
    /**
     * allow_order_count is the standing value, and the three _temp fields beside it form a dated
     * override; the class keeps both and never decides which one is in force.
     */
    private String allow_order_count;
    private String allow_order_count_temp;
    /**
     * The window bounds are independent strings: an end date earlier than the start, or one bound
     * without the other, is stored without complaint.
     */
    private String allow_order_count_temp_start_date;
    private String allow_order_count_temp_end_date;
    /**
     * The only field with a default: a new object reports "0" here, not null. The setter can still
     * overwrite it with null or any other string, so callers comparing it should use string
     * equality.
     */
    private String is_only_salesman = "0";

    public String getClient_max_dis_day() {
        return client_max_dis_day;
    }

    public void setClient_max_dis_day(String client_max_dis_day) {
        this.client_max_dis_day = client_max_dis_day;
    }

    public String getAllow_order_count() {
        return allow_order_count;
    }

    public void setAllow_order_count(String allow_order_count) {
        this.allow_order_count = allow_order_count;
    }

    public String getAllow_order_count_temp() {
        return allow_order_count_temp;
    }

    public void setAllow_order_count_temp(String allow_order_count_temp) {
        this.allow_order_count_temp = allow_order_count_temp;
    }

    public String getAllow_order_count_temp_start_date() {
        return allow_order_count_temp_start_date;
    }

    public void setAllow_order_count_temp_start_date(String allow_order_count_temp_start_date) {
        this.allow_order_count_temp_start_date = allow_order_count_temp_start_date;
    }

    public String getAllow_order_count_temp_end_date() {
        return allow_order_count_temp_end_date;
    }

    public void setAllow_order_count_temp_end_date(String allow_order_count_temp_end_date) {
        this.allow_order_count_temp_end_date = allow_order_count_temp_end_date;
    }

    public String getIs_only_salesman() {
        return is_only_salesman;
    }

    public void setIs_only_salesman(String is_only_salesman) {
        this.is_only_salesman = is_only_salesman;
    }

    /**
     * A text amount with no link to line_of_credit; the class does not cap one by the other.
     */
    private String client_allow_credit_money;

    public String getClient_allow_credit_money() {
        return client_allow_credit_money;
    }

    public void setClient_allow_credit_money(String client_allow_credit_money) {
        this.client_allow_credit_money = client_allow_credit_money;
    }

    /**
     * Reads client_get_money_price, which is declared further down with the other client rolling
     * figures; Java lets methods use a field declared later in the class.
     */
    public String getClient_get_money_price() {
        return client_get_money_price;
    }

    public void setClient_get_money_price(String client_get_money_price) {
        this.client_get_money_price = client_get_money_price;
    }

    /**
     * Same name as the field in SalemanPermission, but nothing here copies values between the two
     * classes; payment_term_temp below is the dated override of this value.
     */
    private String payment_term;

    public String getPayment_term() {
        return payment_term;
    }

    public void setPayment_term(String payment_term) {
        this.payment_term = payment_term;
    }

    //line_of_credit	'信用额度',
    private String line_of_credit;

    /**
     * Returns the standing limit only. A temporary limit in line_of_credit_temp is never folded
     * into it, so a caller that wants the limit in force must check the credit_temp dates itself.
     */
    public String getLine_of_credit() {
        return line_of_credit;
    }

    public void setLine_of_credit(String line_of_credit) {
        this.line_of_credit = line_of_credit;
    }

    //client_get_money_count	'客户滚动额-收款次数',
    private String client_get_money_count;
    //client_get_money_price	'客户滚动额-收款金额',
    private String client_get_money_price;
    //client_over_date_count	'客户逾期次数',
    private String client_over_date_count;
    //client_over_date_money	'客户逾期金额',
    private String client_over_date_money;

    //sales_total_credit	'业务员客户总额度',
    private String sales_total_credit;
    //sales_allow_credit	'业务员允许客户总额度',
    private String sales_allow_credit;


    //    sales_get_money_count	'业务员滚动额-收款次数',
    private String sales_get_money_count;
    //    sales_get_money_price	'业务员滚动额-收款金额',
    private String sales_get_money_price;
    //    sales_over_date_count	'业务员逾期次数',
    private String sales_over_date_count;
    //    sales_over_date_money	'业务员逾期金额',
    private String sales_over_date_money;

    /**
     * client_name is kept apart from cust_id and client_id, and setting one never updates the
     * others.
     */
    private String client_name;

    /**
     * Stored as text like the other ids; nothing here ties it to apply_state or apply_remark, so
     * the caller must set the three together.
     */
    private String crm_client_credit_apply_id;

    public String getCrm_client_credit_apply_id() {
        return crm_client_credit_apply_id;
    }

    public void setCrm_client_credit_apply_id(String crm_client_credit_apply_id) {
        this.crm_client_credit_apply_id = crm_client_credit_apply_id;
    }

    //    cust_id	'客户ID',
    private String cust_id;
    //    client_id	'客户编号',
    private String client_id;

    //    salesman_id	'业务员账号ID',
    private String salesman_id;
    //    salesman_real_name	'业务员名字',
    private String salesman_real_name;
    //    dept_id	'业务员部门ID',
    private String dept_id;
    //    dept_name	'部门名字',
    private String dept_name;
    //    line_of_credit_temp	'临时信用额度',
    private String line_of_credit_temp;
    //    credit_temp_start_date	'额度临时开始时间',
    private String credit_temp_start_date;
    //    credit_temp_end_date	'额度临时结束时间',
    private String credit_temp_end_date;

    //    payment_term_temp	'临时账期',
    private String payment_term_temp;
    //    payment_term_temp_start_date	'账期临时开始时间',
    private String payment_term_temp_start_date;
    //    payment_term_temp_end_date	'账期临时结束时间',
    private String payment_term_temp_end_date;

    //    create_time	'创建时间',
    private String create_time;
    //    market_order_id	'分区市场ID',
    private String market_order_id;

    /**
     * apply_state has no set of allowed values here; any string, including null, is accepted and
     * returned unchanged.
     */
    private String apply_state;
    private String apply_remark;

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    /**
     * The sales_ accessors mirror the client_ ones, one for each rolling and overdue figure. The
     * two groups are independent, and setting a client figure never changes its sales counterpart.
     */
    public String getSales_total_credit() {
        return sales_total_credit;
    }

    public void setSales_total_credit(String sales_total_credit) {
        this.sales_total_credit = sales_total_credit;
    }

    /**
     * sales_allow_credit is stored beside sales_total_credit with no check that it stays within
     * it; a value of "500" against a total of "300" is kept as is.
     */
    public String getSales_allow_credit() {
        return sales_allow_credit;
    }

    public void setSales_allow_credit(String sales_allow_credit) {
        this.sales_allow_credit = sales_allow_credit;
    }

    public String getSales_get_money_count() {
        return sales_get_money_count;
    }

    public void setSales_get_money_count(String sales_get_money_count) {
        this.sales_get_money_count = sales_get_money_count;
    }

    public String getSales_get_money_price() {
        return sales_get_money_price;
    }

    public void setSales_get_money_price(String sales_get_money_price) {
        this.sales_get_money_price = sales_get_money_price;
    }

    public String getSales_over_date_count() {
        return sales_over_date_count;
    }

    public void setSales_over_date_count(String sales_over_date_count) {
        this.sales_over_date_count = sales_over_date_count;
    }

    public String getSales_over_date_money() {
        return sales_over_date_money;
    }

    public void setSales_over_date_money(String sales_over_date_money) {
        this.sales_over_date_money = sales_over_date_money;
    }

    public String getClient_get_money_count() {
        return client_get_money_count;
    }

    public void setClient_get_money_count(String client_get_money_count) {
        this.client_get_money_count = client_get_money_count;
    }

    public String getClient_over_date_count() {
        return client_over_date_count;
    }

    public void setClient_over_date_count(String client_over_date_count) {
        this.client_over_date_count = client_over_date_count;
    }

    public String getClient_over_date_money() {
        return client_over_date_money;
    }

    public void setClient_over_date_money(String client_over_date_money) {
        this.client_over_date_money = client_over_date_money;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getSalesman_id() {
        return salesman_id;
    }

    public void setSalesman_id(String salesman_id) {
        this.salesman_id = salesman_id;
    }

    public String getSalesman_real_name() {
        return salesman_real_name;
    }

    public void setSalesman_real_name(String salesman_real_name) {
        this.salesman_real_name = salesman_real_name;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    /**
     * The three dated overrides (credit, payment term and order count) share one pattern: a value
     * plus start and end strings. They share no window, so each has its own dates.
     */
    public String getLine_of_credit_temp() {
        return line_of_credit_temp;
    }

    public void setLine_of_credit_temp(String line_of_credit_temp) {
        this.line_of_credit_temp = line_of_credit_temp;
    }

    public String getCredit_temp_start_date() {
        return credit_temp_start_date;
    }

    public void setCredit_temp_start_date(String credit_temp_start_date) {
        this.credit_temp_start_date = credit_temp_start_date;
    }

    public String getCredit_temp_end_date() {
        return credit_temp_end_date;
    }

    public void setCredit_temp_end_date(String credit_temp_end_date) {
        this.credit_temp_end_date = credit_temp_end_date;
    }

    public String getPayment_term_temp() {
        return payment_term_temp;
    }

    public void setPayment_term_temp(String payment_term_temp) {
        this.payment_term_temp = payment_term_temp;
    }

    public String getPayment_term_temp_start_date() {
        return payment_term_temp_start_date;
    }

    public void setPayment_term_temp_start_date(String payment_term_temp_start_date) {
        this.payment_term_temp_start_date = payment_term_temp_start_date;
    }

    public String getPayment_term_temp_end_date() {
        return payment_term_temp_end_date;
    }

    public void setPayment_term_temp_end_date(String payment_term_temp_end_date) {
        this.payment_term_temp_end_date = payment_term_temp_end_date;
    }

    /**
     * create_time is plain text; no timestamp is assigned on construction, so it stays null until
     * set.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMarket_order_id() {
        return market_order_id;
    }

    public void setMarket_order_id(String market_order_id) {
        this.market_order_id = market_order_id;
    }

    public String getApply_state() {
        return apply_state;
    }

    public void setApply_state(String apply_state) {
        this.apply_state = apply_state;
    }

    public String getApply_remark() {
        return apply_remark;
    }

    /**
     * The last accessor pair; like the rest, it stores and returns the given string without
     * trimming or validating it.
     */
    public void setApply_remark(String apply_remark) {
        this.apply_remark = apply_remark;
    }
}
