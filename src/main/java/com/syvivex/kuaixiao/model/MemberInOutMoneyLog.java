/*
 * A serializable record of a member's money movement, holding amounts, an order code, a bank code
 * and a transfer status as Strings. Besides the plain accessors, getTransferFlag turns the stored
 * transfers_flag code into a display label. getTransfers_flag still returns the raw code, so
 * callers choose between two views of the same field.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

public class MemberInOutMoneyLog implements Serializable {
    private String id;
    private String commission_money;
    private String transfer_time;
    private String orderType;
    private String market_order_code;
    private String transfers_flag;
    private String member_name;
    private String out_money;
    private String create_time;
    private String bank_code;     //支行卡号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommission_money() {
        return commission_money;
    }

    public void setCommission_money(String commission_money) {
        this.commission_money = commission_money;
    }

    public String getTransfer_time() {
        return transfer_time;
    }

    public void setTransfer_time(String transfer_time) {
        this.transfer_time = transfer_time;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getMarket_order_code() {
        return market_order_code;
    }

    public void setMarket_order_code(String market_order_code) {
        this.market_order_code = market_order_code;
    }

    /**
     * Maps code 0 to pending withdrawal, 1 to withdrawal in progress, 2 to withdrawal succeeded
     * and 3 to withdrawal failed; for example "2" yields 提现成功. Matching is exact text with the
     * literal on the left, so null, empty, " 1" or any other code falls through to the empty
     * string instead of throwing. There is no matching setter, so JavaBean tools see transferFlag
     * as a read-only property.
     */
    public String getTransferFlag() {
        String result = "";
        if ("0".equals(transfers_flag)) {
            result = "待提现";
        } else if ("1".equals(transfers_flag)) {
            result = "提现中";
        } else if ("2".equals(transfers_flag)) {
            result = "提现成功";
        } else if ("3".equals(transfers_flag)) {
            result = "提现失败";
        }
        return result;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getOut_money() {
        return out_money;
    }

    /**
     * out_money and commission_money are stored as given, and neither is computed from the other
     * here.
     */
    public void setOut_money(String out_money) {
        this.out_money = out_money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getTransfers_flag() {
        return transfers_flag;
    }

    public void setTransfers_flag(String transfers_flag) {
        this.transfers_flag = transfers_flag;
    }
}
