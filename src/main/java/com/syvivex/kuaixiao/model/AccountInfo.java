/*
 * Serializable holder of one account's reconciliation figures. Every field is a public String with
 * no accessors, so amounts stay text and any arithmetic must parse them first.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * 客户对账数据对象
 */

public class AccountInfo implements Serializable {
    public String account_name; //账户名称
    public String balance; //账户余额
    public String account_code; //账户编码
    public String statistics_volume; //总计金额
    public String hierarchy;
    public String parent_id;
    public String contact_account_id;
    public String in_subtotal_volume; //进账金额
    public String out_subtotal_volume; //支出金额
    public String balance_subtotal_volume; //余额统计
    public String out_statistics_volume; //支出金额统计
    public String balance_statistics_volume; //余额统计
}
