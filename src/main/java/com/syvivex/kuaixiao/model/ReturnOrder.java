/*
 * A serializable holder for a return order, with all of its data kept as Strings. It carries its
 * own ids and codes, the market order it refers to, the people and departments involved, three
 * review steps, type and state codes, totals, freight and contact details. Each field has one
 * plain getter and setter with no validation or derived values. Code that moves the order from one
 * step to the next must therefore set the matching id, name, remark and date fields itself. No
 * serialVersionUID is declared, so adding or removing a field changes the derived value and breaks
 * reading earlier serialized instances.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

public class ReturnOrder implements Serializable {
    /**
     * return_order_id and market_order_id are stored independently; setting one never fills or
     * clears the other, and both start as null.
     */
    private String return_order_id;
    private String market_order_id;
    /**
     * The order codes come in pairs, a plain code and a cust_ prefixed variant, and the return
     * order code below repeats that pattern; neither member of a pair is computed from the other
     * here.
     */
    private String cust_market_order_code;
    private String market_order_code;
    private String cust_id;
    private String created_time;
    /**
     * The creator, salesperson and department are each an id plus a name held separately, so
     * updating an id without its name leaves the two out of step.
     */
    private String created_staff_id;
    private String created_staff_name;
    private String sales_id;
    private String sales_name;
    private String dept_id;
    private String dept_name;
    /**
     * other_cust_id and other_cust_name form a second customer pair beside cust_id, and nothing in
     * this class relates them to cust_id.
     */
    private String other_cust_id;
    private String other_cust_name;
    private String remark;
    /**
     * storage_name and storage_id are separate Strings, so a record can carry a storage name whose
     * id was never set.
     */
    private String storage_name;
    private String storage_id;
    /**
     * Three review steps, accept, audit and financ audit, each keep an id, a name and a remark
     * here. Their dates are declared further down as accept_date, audit_date and
     * financ_audit_date, so completing a step means setting four fields.
     */
    private String accept_name;
    private String accept_id;
    private String accept_remark;
    /**
     * return_period is plain text, and no range or unit is enforced.
     */
    private String return_period;
    private String audit_id;
    private String audit_name;
    private String audit_remark;
    private String financ_audit_id;
    private String financ_audit_name;
    private String financ_audit_remark;
    /**
     * return_order_type and return_order_type_name are set separately, so the display name is
     * never looked up from the code and can disagree with it.
     */
    private String return_order_type;
    private String return_order_type_name;
    /**
     * is_return_goods is a String, so its flag encoding is whatever callers store, and comparisons
     * happen as text.
     */
    private String is_return_goods;
    /**
     * The totals are text, for example "12.50" and "3"; summing or comparing them needs parsing by
     * the caller, and an empty or null total passes through unchanged.
     */
    private String return_total_price;
    private String return_total_count;
    /**
     * return_order_state and return_order_state_admin sit side by side, and each setter changes
     * only its own field, so keeping them consistent falls to the caller.
     */
    private String return_order_state;
    private String return_order_state_admin;

    /**
     * return_order_indexs is a single String; if it holds several values, splitting them is left
     * to whoever reads it.
     */
    private String return_order_indexs;
    /**
     * The step dates are Strings, so their format is whatever the writer supplied, and ordering
     * them as text only works when every writer uses the same fixed-width format.
     */
    private String accept_date;
    private String audit_date;
    private String financ_audit_date;
    /**
     * return_cause and return_proof are free text with no length or content check here.
     */
    private String return_cause;
    private String return_proof;
    private String return_order_code;
    private String cust_return_order_code;
    private String return_order_date;

    /**
     * wanglai_address is kept apart from address below, and setting either one leaves the other
     * untouched.
     */
    private String wanglai_address;

    /**
     * whole_contains_one is this class's own field; nothing here reads it from a GoodsPrice or
     * keeps the two in sync.
     */
    private String whole_contains_one;

    /**
     * return_freight_price and freight_price are separate texts; this class neither adds them into
     * return_total_price nor checks one against the other.
     */
    private String return_freight_price;
    /**
     * old_order_state changes only through its setter, so keeping a prior state before a change
     * means the caller copies it in first.
     */
    private String old_order_state;

    private String freight_price;

    /**
     * address and telephone are declared last but get the first accessors; the order of accessors
     * has no effect on behaviour.
     */
    private String address;
    private String telephone;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReturn_order_id() {
        return return_order_id;
    }

    public void setReturn_order_id(String return_order_id) {
        this.return_order_id = return_order_id;
    }

    public String getMarket_order_id() {
        return market_order_id;
    }

    public void setMarket_order_id(String market_order_id) {
        this.market_order_id = market_order_id;
    }

    public String getCust_market_order_code() {
        return cust_market_order_code;
    }

    public void setCust_market_order_code(String cust_market_order_code) {
        this.cust_market_order_code = cust_market_order_code;
    }

    public String getMarket_order_code() {
        return market_order_code;
    }

    public void setMarket_order_code(String market_order_code) {
        this.market_order_code = market_order_code;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getCreated_staff_id() {
        return created_staff_id;
    }

    public void setCreated_staff_id(String created_staff_id) {
        this.created_staff_id = created_staff_id;
    }

    public String getCreated_staff_name() {
        return created_staff_name;
    }

    public void setCreated_staff_name(String created_staff_name) {
        this.created_staff_name = created_staff_name;
    }

    public String getSales_id() {
        return sales_id;
    }

    public void setSales_id(String sales_id) {
        this.sales_id = sales_id;
    }

    public String getSales_name() {
        return sales_name;
    }

    public void setSales_name(String sales_name) {
        this.sales_name = sales_name;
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

    public String getOther_cust_id() {
        return other_cust_id;
    }

    public void setOther_cust_id(String other_cust_id) {
        this.other_cust_id = other_cust_id;
    }

    public String getOther_cust_name() {
        return other_cust_name;
    }

    public void setOther_cust_name(String other_cust_name) {
        this.other_cust_name = other_cust_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStorage_name() {
        return storage_name;
    }

    public void setStorage_name(String storage_name) {
        this.storage_name = storage_name;
    }

    public String getStorage_id() {
        return storage_id;
    }

    public void setStorage_id(String storage_id) {
        this.storage_id = storage_id;
    }

    public String getAccept_name() {
        return accept_name;
    }

    public void setAccept_name(String accept_name) {
        this.accept_name = accept_name;
    }

    public String getAccept_id() {
        return accept_id;
    }

    public void setAccept_id(String accept_id) {
        this.accept_id = accept_id;
    }

    public String getAccept_remark() {
        return accept_remark;
    }

    public void setAccept_remark(String accept_remark) {
        this.accept_remark = accept_remark;
    }

    public String getReturn_period() {
        return return_period;
    }

    public void setReturn_period(String return_period) {
        this.return_period = return_period;
    }

    public String getAudit_id() {
        return audit_id;
    }

    public void setAudit_id(String audit_id) {
        this.audit_id = audit_id;
    }

    public String getAudit_name() {
        return audit_name;
    }

    public void setAudit_name(String audit_name) {
        this.audit_name = audit_name;
    }

    public String getAudit_remark() {
        return audit_remark;
    }

    public void setAudit_remark(String audit_remark) {
        this.audit_remark = audit_remark;
    }

    public String getFinanc_audit_id() {
        return financ_audit_id;
    }

    public void setFinanc_audit_id(String financ_audit_id) {
        this.financ_audit_id = financ_audit_id;
    }

    public String getFinanc_audit_name() {
        return financ_audit_name;
    }

    public void setFinanc_audit_name(String financ_audit_name) {
        this.financ_audit_name = financ_audit_name;
    }

    public String getFinanc_audit_remark() {
        return financ_audit_remark;
    }

    public void setFinanc_audit_remark(String financ_audit_remark) {
        this.financ_audit_remark = financ_audit_remark;
    }

    public String getReturn_order_type() {
        return return_order_type;
    }

    public void setReturn_order_type(String return_order_type) {
        this.return_order_type = return_order_type;
    }

    public String getReturn_order_type_name() {
        return return_order_type_name;
    }

    public void setReturn_order_type_name(String return_order_type_name) {
        this.return_order_type_name = return_order_type_name;
    }

    public String getIs_return_goods() {
        return is_return_goods;
    }

    public void setIs_return_goods(String is_return_goods) {
        this.is_return_goods = is_return_goods;
    }

    public String getReturn_total_price() {
        return return_total_price;
    }

    public void setReturn_total_price(String return_total_price) {
        this.return_total_price = return_total_price;
    }

    public String getReturn_total_count() {
        return return_total_count;
    }

    public void setReturn_total_count(String return_total_count) {
        this.return_total_count = return_total_count;
    }

    public String getReturn_order_state() {
        return return_order_state;
    }

    public void setReturn_order_state(String return_order_state) {
        this.return_order_state = return_order_state;
    }

    public String getReturn_order_state_admin() {
        return return_order_state_admin;
    }

    public void setReturn_order_state_admin(String return_order_state_admin) {
        this.return_order_state_admin = return_order_state_admin;
    }

    public String getReturn_order_indexs() {
        return return_order_indexs;
    }

    public void setReturn_order_indexs(String return_order_indexs) {
        this.return_order_indexs = return_order_indexs;
    }

    public String getAccept_date() {
        return accept_date;
    }

    public void setAccept_date(String accept_date) {
        this.accept_date = accept_date;
    }

    public String getAudit_date() {
        return audit_date;
    }

    public void setAudit_date(String audit_date) {
        this.audit_date = audit_date;
    }

    public String getFinanc_audit_date() {
        return financ_audit_date;
    }

    public void setFinanc_audit_date(String financ_audit_date) {
        this.financ_audit_date = financ_audit_date;
    }

    public String getReturn_cause() {
        return return_cause;
    }

    public void setReturn_cause(String return_cause) {
        this.return_cause = return_cause;
    }

    public String getReturn_proof() {
        return return_proof;
    }

    public void setReturn_proof(String return_proof) {
        this.return_proof = return_proof;
    }

    public String getReturn_order_code() {
        return return_order_code;
    }

    public void setReturn_order_code(String return_order_code) {
        this.return_order_code = return_order_code;
    }

    public String getCust_return_order_code() {
        return cust_return_order_code;
    }

    public void setCust_return_order_code(String cust_return_order_code) {
        this.cust_return_order_code = cust_return_order_code;
    }

    public String getReturn_order_date() {
        return return_order_date;
    }

    public void setReturn_order_date(String return_order_date) {
        this.return_order_date = return_order_date;
    }

    public String getWanglai_address() {
        return wanglai_address;
    }

    public void setWanglai_address(String wanglai_address) {
        this.wanglai_address = wanglai_address;
    }

    public String getWhole_contains_one() {
        return whole_contains_one;
    }

    public void setWhole_contains_one(String whole_contains_one) {
        this.whole_contains_one = whole_contains_one;
    }

    public String getReturn_freight_price() {
        return return_freight_price;
    }

    public void setReturn_freight_price(String return_freight_price) {
        this.return_freight_price = return_freight_price;
    }

    public String getOld_order_state() {
        return old_order_state;
    }

    public void setOld_order_state(String old_order_state) {
        this.old_order_state = old_order_state;
    }

    public String getFreight_price() {
        return freight_price;
    }

    public void setFreight_price(String freight_price) {
        this.freight_price = freight_price;
    }
}
