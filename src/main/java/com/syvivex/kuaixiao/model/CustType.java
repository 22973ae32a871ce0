/*
 * Describes one customer type as six text fields: its id, owning customer id, name, description,
 * sort value and parent id. All of them are set and read through plain accessors with no
 * validation.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * 客户类型
 */
public class CustType implements Serializable {

    private String cust_type_id;
    private String cust_id;
    private String cust_type_des;
    private String cust_type_name;
    /**
     * Text sort key: compared as strings, "10" sorts before "9", so numeric order needs parsing
     * first.
     */
    private String cust_type_sort;
    /**
     * Holds another type's id as text; nothing here checks that the parent exists.
     */
    private String parent_id;


    public String getCust_type_id() {
        return cust_type_id;
    }

    public void setCust_type_id(String cust_type_id) {
        this.cust_type_id = cust_type_id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCust_type_des() {
        return cust_type_des;
    }

    public void setCust_type_des(String cust_type_des) {
        this.cust_type_des = cust_type_des;
    }

    public String getCust_type_name() {
        return cust_type_name;
    }

    public void setCust_type_name(String cust_type_name) {
        this.cust_type_name = cust_type_name;
    }

    public String getCust_type_sort() {
        return cust_type_sort;
    }

    public void setCust_type_sort(String cust_type_sort) {
        this.cust_type_sort = cust_type_sort;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
