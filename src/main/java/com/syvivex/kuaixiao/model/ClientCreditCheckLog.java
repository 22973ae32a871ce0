/*
 * Serializable bean for one review entry on a customer's credit application. It records who
 * reviewed it, when, the outcome and the remark. Each field is a private String reached only
 * through a plain getter and setter, so the class adds no logic, defaults or checks; unset fields
 * read as null.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * 客户赊销申请审核日志
 */

public class ClientCreditCheckLog implements Serializable {
    private String crm_client_credit_apply_check_log_id; //审核id
    private String crm_client_credit_apply_id; // 客户申请id
    private String cust_id; //客户id
    private String salesman_id; // 销售员id
    private String salesman_real_name; // 销售名称
    /**
     * Kept as free text; this class defines no allowed values for it.
     */
    private String salesman_type; // 权限身份
    /**
     * The submit time is a String, so ordering entries by time needs parsing, not string
     * comparison.
     */
    private String create_time; // 提交时间
    /**
     * The state is stored exactly as set; its meaning is left to the code that reads it.
     */
    private String check_state; //审核状态
    private String check_remark; //审核说明

    public String getCrm_client_credit_apply_check_log_id() {
        return crm_client_credit_apply_check_log_id;
    }

    /**
     * Like every setter here, it stores the value unchanged and accepts null.
     */
    public void setCrm_client_credit_apply_check_log_id(String crm_client_credit_apply_check_log_id) {
        this.crm_client_credit_apply_check_log_id = crm_client_credit_apply_check_log_id;
    }

    public String getCrm_client_credit_apply_id() {
        return crm_client_credit_apply_id;
    }

    public void setCrm_client_credit_apply_id(String crm_client_credit_apply_id) {
        this.crm_client_credit_apply_id = crm_client_credit_apply_id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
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

    public String getSalesman_type() {
        return salesman_type;
    }

    public void setSalesman_type(String salesman_type) {
        this.salesman_type = salesman_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCheck_state() {
        return check_state;
    }

    public void setCheck_state(String check_state) {
        this.check_state = check_state;
    }

    public String getCheck_remark() {
        return check_remark;
    }

    public void setCheck_remark(String check_remark) {
        this.check_remark = check_remark;
    }
}
