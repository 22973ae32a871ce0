/*
 * Holds one cost-application record as a mutable bean of 23 String fields. Each field has a plain
 * getter and setter that store and return the reference unchanged. Nothing validates, converts or
 * links the fields, so every id, amount, state and time arrives and leaves as raw text. Every
 * field is null until its setter runs. The class implements Serializable and declares no transient
 * fields, so Java serialization writes all 23 values.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * Accessor names keep the underscores, so JavaBeans introspection derives property names equal to
 * the field names. For example, getCrm_cost_apply_id decapitalizes "Crm_cost_apply_id" to
 * "crm_cost_apply_id" because its second character is lowercase.
 */
public class CostApply implements Serializable{
    private String crm_cost_apply_id;
    private String cost_type_id;
    private String cost_type_name;
    private String salesman_id;
    private String salesman_real_name;
    private String dept_id;
    private String dept_name;
    private String cust_id;
    private String sales_cust_id;
    private String apply_account_id;
    private String apply_account_num;
    private String apply_account_hold_name;
    private String remark;
    /**
     * img_1, img_2 and imgs_str are independent slots, and setting one never updates the others.
     * Any consistency between them is left to callers.
     */
    private String img_1;
    private String img_2;
    /**
     * Held as free text, and no set of allowed values is checked here. A comparison against a
     * particular state must use equals and must handle null.
     */
    private String apply_state;
    /**
     * The amount stays a String, so numeric order is lost: "9".compareTo("10") is positive, and
     * "5" and "5.00" are not equal. Parse the value before comparing or summing.
     */
    private String cost_money;
    /**
     * Stored as given, with no format check. String order matches time order only if every value
     * uses one fixed-width layout.
     */
    private String create_time;
    private String crm_cost_process_set_id;
    private String cost_num;
    private String cost_type_num;
    private String apply_num;
    private String imgs_str;

    public String getImgs_str() {
        return imgs_str;
    }

    public void setImgs_str(String imgs_str) {
        this.imgs_str = imgs_str;
    }

    public String getApply_num() {
        return apply_num;
    }

    public void setApply_num(String apply_num) {
        this.apply_num = apply_num;
    }

    public String getCrm_cost_process_set_id() {
        return crm_cost_process_set_id;
    }

    public void setCrm_cost_process_set_id(String crm_cost_process_set_id) {
        this.crm_cost_process_set_id = crm_cost_process_set_id;
    }

    public String getCost_num() {
        return cost_num;
    }

    public void setCost_num(String cost_num) {
        this.cost_num = cost_num;
    }

    public String getCost_type_num() {
        return cost_type_num;
    }

    public void setCost_type_num(String cost_type_num) {
        this.cost_type_num = cost_type_num;
    }

    public String getCrm_cost_apply_id() {
        return crm_cost_apply_id;
    }

    public void setCrm_cost_apply_id(String crm_cost_apply_id) {
        this.crm_cost_apply_id = crm_cost_apply_id;
    }

    public String getCost_type_id() {
        return cost_type_id;
    }

    public void setCost_type_id(String cost_type_id) {
        this.cost_type_id = cost_type_id;
    }

    public String getCost_type_name() {
        return cost_type_name;
    }

    public void setCost_type_name(String cost_type_name) {
        this.cost_type_name = cost_type_name;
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

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getSales_cust_id() {
        return sales_cust_id;
    }

    public void setSales_cust_id(String sales_cust_id) {
        this.sales_cust_id = sales_cust_id;
    }

    public String getApply_account_id() {
        return apply_account_id;
    }

    public void setApply_account_id(String apply_account_id) {
        this.apply_account_id = apply_account_id;
    }

    public String getApply_account_num() {
        return apply_account_num;
    }

    public void setApply_account_num(String apply_account_num) {
        this.apply_account_num = apply_account_num;
    }

    public String getApply_account_hold_name() {
        return apply_account_hold_name;
    }

    public void setApply_account_hold_name(String apply_account_hold_name) {
        this.apply_account_hold_name = apply_account_hold_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImg_1() {
        return img_1;
    }

    public void setImg_1(String img_1) {
        this.img_1 = img_1;
    }

    public String getImg_2() {
        return img_2;
    }

    public void setImg_2(String img_2) {
        this.img_2 = img_2;
    }

    public String getApply_state() {
        return apply_state;
    }

    public void setApply_state(String apply_state) {
        this.apply_state = apply_state;
    }

    public String getCost_money() {
        return cost_money;
    }

    public void setCost_money(String cost_money) {
        this.cost_money = cost_money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
