/*
 * Holds one balance record as four text fields linking a customer id and a salesman id to an
 * amount. The fields are filled and read only through plain setters and getters, with no parsing
 * or checks.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * 余额
 */
public class Balance implements Serializable {

    private String balance_id;
    private String cust_id;
    private String salesman_id;
    /**
     * Kept as text, so "12.50" and "abc" are both stored as given, and any numeric parsing falls
     * to callers.
     */
    private String balance;

    public String getBalance_id() {
        return balance_id;
    }

    public void setBalance_id(String balance_id) {
        this.balance_id = balance_id;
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

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
