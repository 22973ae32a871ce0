/*
 * Carries two text values, line_of_credit and payment_term, through plain accessors; neither is
 * parsed or defaulted, so both read null until set.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

public class SalemanPermission implements Serializable {
    private String line_of_credit;
    private String payment_term;

    public String getLine_of_credit() {
        return line_of_credit;
    }

    public void setLine_of_credit(String line_of_credit) {
        this.line_of_credit = line_of_credit;
    }

    public String getPayment_term() {
        return payment_term;
    }

    public void setPayment_term(String payment_term) {
        this.payment_term = payment_term;
    }
}
