/*
 * Holds one check-log entry as nine String fields with plain getters and setters, all null until
 * set and none validated or converted. It implements Serializable with no transient fields, so all
 * nine values travel through Java serialization.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

public class CostApplyLog implements Serializable{
    private String crm_cost_apply_check_log_id;
    /**
     * Has the same field name as crm_cost_apply_id in CostApply, but it is an independent String.
     * Nothing here checks that it matches an existing application.
     */
    private String crm_cost_apply_id;
    private String create_time;
    private String check_sales_id;
    private String check_sales_name;
    private String cust_id;
    private String crm_sales_level;
    /**
     * Free text, with no allowed values checked. check_state and check_remark are set separately,
     * so a remark may be present or absent whatever the state.
     */
    private String check_state;
    private String check_remark;

    public String getCheck_remark() {
        return check_remark;
    }

    public void setCheck_remark(String check_remark) {
        this.check_remark = check_remark;
    }

    public String getCrm_cost_apply_check_log_id() {
        return crm_cost_apply_check_log_id;
    }

    public void setCrm_cost_apply_check_log_id(String crm_cost_apply_check_log_id) {
        this.crm_cost_apply_check_log_id = crm_cost_apply_check_log_id;
    }

    public String getCrm_cost_apply_id() {
        return crm_cost_apply_id;
    }

    public void setCrm_cost_apply_id(String crm_cost_apply_id) {
        this.crm_cost_apply_id = crm_cost_apply_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCheck_sales_id() {
        return check_sales_id;
    }

    public void setCheck_sales_id(String check_sales_id) {
        this.check_sales_id = check_sales_id;
    }

    public String getCheck_sales_name() {
        return check_sales_name;
    }

    public void setCheck_sales_name(String check_sales_name) {
        this.check_sales_name = check_sales_name;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCrm_sales_level() {
        return crm_sales_level;
    }

    public void setCrm_sales_level(String crm_sales_level) {
        this.crm_sales_level = crm_sales_level;
    }

    public String getCheck_state() {
        return check_state;
    }

    public void setCheck_state(String check_state) {
        this.check_state = check_state;
    }
}
