/*
 * Holds one cost-type entry as 15 String fields with plain getters and setters. Every field starts
 * as null except is_clinet_level, which starts as "0". parent_id and childCount are plain values
 * set by callers. The class keeps no list of children and never computes either value or checks it
 * against other entries.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * Serializable with no transient fields, so Java serialization writes all 15 values. Property
 * names from introspection match the field names: getChildCount yields "childCount" and
 * getIs_clinet_level yields "is_clinet_level".
 */
public class CostType implements Serializable
{
    private String cust_id;
    private String crm_cost_name_set_id;
    private String parent_id;
    private String cost_name;
    private String create_time;
    private String cost_num;
    /**
     * cost_quota and cost_average_value are text, and "100" and "100.0" compare unequal as
     * strings. Parse both before comparing.
     */
    private String cost_quota;
    /**
     * A count stored as text, so arithmetic needs parsing first. A null or non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String childCount;
    private String cost_average_value;
    private String current_level;
    private String first_spell;
    private String full_spell;
    /**
     * Defaults to "0" on construction. A setter call replaces it, including with null, so readers
     * cannot rely on a non-null value once a set has happened.
     */
    private String is_clinet_level = "0";
    private String crm_cust_client_id;
    private String crm_cust_client_name;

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

    public String getIs_clinet_level() {
        return is_clinet_level;
    }

    public void setIs_clinet_level(String is_clinet_level) {
        this.is_clinet_level = is_clinet_level;
    }

    public String getCost_average_value() {
        return cost_average_value;
    }

    public void setCost_average_value(String cost_average_value) {
        this.cost_average_value = cost_average_value;
    }

    public String getChildCount() {
        return childCount;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public String getCost_name() {
        return cost_name;
    }

    public void setCost_name(String cost_name) {
        this.cost_name = cost_name;
    }

    public String getCost_num() {
        return cost_num;
    }

    public void setCost_num(String cost_num) {
        this.cost_num = cost_num;
    }

    public String getCost_quota() {
        return cost_quota;
    }

    public void setCost_quota(String cost_quota) {
        this.cost_quota = cost_quota;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCrm_cost_name_set_id() {
        return crm_cost_name_set_id;
    }

    public void setCrm_cost_name_set_id(String crm_cost_name_set_id) {
        this.crm_cost_name_set_id = crm_cost_name_set_id;
    }

    public String getCurrent_level() {
        return current_level;
    }

    public void setCurrent_level(String current_level) {
        this.current_level = current_level;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getFirst_spell() {
        return first_spell;
    }

    public void setFirst_spell(String first_spell) {
        this.first_spell = first_spell;
    }

    public String getFull_spell() {
        return full_spell;
    }

    public void setFull_spell(String full_spell) {
        this.full_spell = full_spell;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
