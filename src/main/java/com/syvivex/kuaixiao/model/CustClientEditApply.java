/*
 * Holds one client-edit application as 35 String fields, each with a plain getter and setter. All
 * fields start null, and none is validated, converted or derived from another. Several values come
 * in id and name pairs (salesman roles, grade, scale, street) or as parallel lists (cust_type_ids
 * and cust_type_names). The class keeps none of these in step, because each setter changes only
 * its own field. Being Serializable with no transient fields, all 35 values go through Java
 * serialization.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * Bean introspection derives property names equal to the field names. For example,
 * getCrm_cust_client_edit_apply_id gives "crm_cust_client_edit_apply_id", and getLon gives "lon".
 */
public class CustClientEditApply implements Serializable{
    private String crm_cust_client_edit_apply_id;
    private String crm_cust_client_id;
    private String crm_cust_client_name;
    private String client_address;
    private String linkman_name;
    /**
     * Stored as raw text, with no format or length check, so differences such as embedded spaces
     * pass through unchanged.
     */
    private String linkman_telephone;
    /**
     * Coordinates are kept as text, so any distance or range check must parse them first.
     * Double.parseDouble throws NumberFormatException on non-numeric text and NullPointerException
     * on null.
     */
    private String lon;
    private String lat;
    /**
     * state and check_state are separate free-text fields. Changing one never touches the other,
     * and neither has its allowed values enforced.
     */
    private String state;
    /**
     * Named created_time here, while CostApply and CostApplyLog use create_time. Code or mappings
     * that copy times between these types must spell each name as it stands.
     */
    private String created_time;
    private String cust_id;
    private String salesman_id;
    private String salesman_name;
    private String check_state;
    /**
     * Each role's id and name are separate fields with separate setters. Setting an id neither
     * looks up nor clears the name, so a stale name can remain after the id changes.
     */
    private String jingli_salesman_id;
    private String jingli_salesman_name;
    private String zongjian_salesman_id;
    private String zongjian_salesman_name;
    /**
     * payment_term and line_of_credit are text, so numeric rules such as a credit limit need
     * parsing. Note that "5000" and "5000.00" differ under equals.
     */
    private String payment_term;
    private String line_of_credit;
    private String gongshang_name;
    /**
     * The two type fields are each a single string, and this class defines no delimiter for them.
     * Any split must use the separator the writer used, and nothing checks that the two lists have
     * matching element counts.
     */
    private String cust_type_names;
    private String cust_type_ids;
    private String cust_grade_id;
    private String cust_grade_name;
    /**
     * Province, city, area and street parts sit alongside client_address, and none is derived from
     * the others. Editing a part leaves client_address unchanged.
     */
    private String client_province;
    private String client_city;
    private String client_area;
    /**
     * These two remark fields sit beside the general remark and are independent of it. Clearing
     * remark leaves both of them as they were.
     */
    private String jingli_remark;
    private String zongjian_remark;
    private String scale_id;
    private String scale_name;
    private String remark;
    private String client_street;
    private String client_street_id;

    public String getClient_street() {
        return client_street;
    }

    public void setClient_street(String client_street) {
        this.client_street = client_street;
    }

    public String getClient_street_id() {
        return client_street_id;
    }

    public void setClient_street_id(String client_street_id) {
        this.client_street_id = client_street_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getClient_province() {
        return client_province;
    }

    public void setClient_province(String client_province) {
        this.client_province = client_province;
    }

    public String getClient_city() {
        return client_city;
    }

    public void setClient_city(String client_city) {
        this.client_city = client_city;
    }

    public String getClient_area() {
        return client_area;
    }

    public void setClient_area(String client_area) {
        this.client_area = client_area;
    }

    public String getJingli_remark() {
        return jingli_remark;
    }

    public void setJingli_remark(String jingli_remark) {
        this.jingli_remark = jingli_remark;
    }

    public String getZongjian_remark() {
        return zongjian_remark;
    }

    public void setZongjian_remark(String zongjian_remark) {
        this.zongjian_remark = zongjian_remark;
    }

    public String getCust_grade_name() {
        return cust_grade_name;
    }

    public void setCust_grade_name(String cust_grade_name) {
        this.cust_grade_name = cust_grade_name;
    }

    public String getCrm_cust_client_edit_apply_id() {
        return crm_cust_client_edit_apply_id;
    }

    public void setCrm_cust_client_edit_apply_id(String crm_cust_client_edit_apply_id) {
        this.crm_cust_client_edit_apply_id = crm_cust_client_edit_apply_id;
    }

    public String getCrm_cust_client_id() {
        return crm_cust_client_id;
    }

    public void setCrm_cust_client_id(String crm_cust_client_id) {
        this.crm_cust_client_id = crm_cust_client_id;
    }

    public String getCrm_cust_client_name() {
        return crm_cust_client_name;
    }

    public void setCrm_cust_client_name(String crm_cust_client_name) {
        this.crm_cust_client_name = crm_cust_client_name;
    }

    public String getClient_address() {
        return client_address;
    }

    public void setClient_address(String client_address) {
        this.client_address = client_address;
    }

    public String getLinkman_name() {
        return linkman_name;
    }

    public void setLinkman_name(String linkman_name) {
        this.linkman_name = linkman_name;
    }

    public String getLinkman_telephone() {
        return linkman_telephone;
    }

    public void setLinkman_telephone(String linkman_telephone) {
        this.linkman_telephone = linkman_telephone;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSalesman_id() {
        return salesman_id;
    }

    public void setSalesman_id(String salesman_id) {
        this.salesman_id = salesman_id;
    }

    public String getSalesman_name() {
        return salesman_name;
    }

    public void setSalesman_name(String salesman_name) {
        this.salesman_name = salesman_name;
    }

    public String getCheck_state() {
        return check_state;
    }

    public void setCheck_state(String check_state) {
        this.check_state = check_state;
    }

    public String getJingli_salesman_id() {
        return jingli_salesman_id;
    }

    public void setJingli_salesman_id(String jingli_salesman_id) {
        this.jingli_salesman_id = jingli_salesman_id;
    }

    public String getJingli_salesman_name() {
        return jingli_salesman_name;
    }

    public void setJingli_salesman_name(String jingli_salesman_name) {
        this.jingli_salesman_name = jingli_salesman_name;
    }

    public String getZongjian_salesman_id() {
        return zongjian_salesman_id;
    }

    public void setZongjian_salesman_id(String zongjian_salesman_id) {
        this.zongjian_salesman_id = zongjian_salesman_id;
    }

    public String getZongjian_salesman_name() {
        return zongjian_salesman_name;
    }

    public void setZongjian_salesman_name(String zongjian_salesman_name) {
        this.zongjian_salesman_name = zongjian_salesman_name;
    }

    public String getPayment_term() {
        return payment_term;
    }

    public void setPayment_term(String payment_term) {
        this.payment_term = payment_term;
    }

    public String getLine_of_credit() {
        return line_of_credit;
    }

    public void setLine_of_credit(String line_of_credit) {
        this.line_of_credit = line_of_credit;
    }

    public String getGongshang_name() {
        return gongshang_name;
    }

    public void setGongshang_name(String gongshang_name) {
        this.gongshang_name = gongshang_name;
    }

    public String getCust_type_names() {
        return cust_type_names;
    }

    public void setCust_type_names(String cust_type_names) {
        this.cust_type_names = cust_type_names;
    }

    public String getCust_type_ids() {
        return cust_type_ids;
    }

    public void setCust_type_ids(String cust_type_ids) {
        this.cust_type_ids = cust_type_ids;
    }

    public String getCust_grade_id() {
        return cust_grade_id;
    }

    public void setCust_grade_id(String cust_grade_id) {
        this.cust_grade_id = cust_grade_id;
    }

    public String getScale_id() {
        return scale_id;
    }

    public void setScale_id(String scale_id) {
        this.scale_id = scale_id;
    }

    public String getScale_name() {
        return scale_name;
    }

    public void setScale_name(String scale_name) {
        this.scale_name = scale_name;
    }
}
