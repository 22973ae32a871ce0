/*
 * Serializable container for the many statistics figures of one report. Lists group account,
 * department, salesman, stock and visit data, and the scalar fields carry totals, counts and
 * margins. All fields are public with no methods, so any code holding the object can read or
 * replace any part of it. Every field starts as null until it is assigned.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;
import java.util.List;

/**
 * 客户统计
 */

public class ClientStatistics implements Serializable {

    /**
     * The customer's account list and the full account list share the AccountInfo type; nothing
     * here links or filters one against the other.
     */
    public List<AccountInfo> accountList; //客户账号信息
    public List<AccountInfo> allaccountList; //所有账号信息
    public List<Dept> deptOrderList; //订单列表
    public List<Dept> classReceivableList; //应收类型
    public List<Dept> deptPaymentList; // 已付款
    public List<DeptOperate> deptOperateStaticsList; //部门统计
    public List<Dept> salesmanList; //销售员统计
    public List<Dept> salesmanStatisticList; //销售员回款排名
    public List<Dept> totalVolumeMapList; //销售额统计
    /**
     * This list holds Storage items, not Dept, unlike most lists here.
     */
    public List<Storage> stockGoodsList;
    public List<Dept> salesmanVisitList; //销售员拜访

    /**
     * Rates, amounts and counts are all Strings, so a missing value is null and a numeric one must
     * be parsed before use.
     */
    public String gross_margin; //毛利率
    public String combined_total;
    public String is_majordomo;
    public String no_visit_total;//未拜访总计
    public String advances_received; //预收款
    public String merchandise_inventory; //商品库存
    public String monetary_capital;
    public String receivables;
    public String earnings_money;
    /**
     * Despite the getter-like names, these are plain public fields with no accessor behind them.
     */
    public String getTransactionCustTotal2;
    public String getTransactionCustTotal3;
    public String cost_money;
    public String date_avg_visit_count;
    public String visit_count_month;
    public String already_visit_total_client;
    public String deptVolnme;
    public String deptVolnme2;
    public String deptVolnme3;
    public String gross_profit;//毛利润
    public String total_receivable; //总应收
    public String subtotal_receivable;
    public String sales_amount; //销售额度
    public String already_visit_total; //已拜访
    public String getRegisteredCustTotal;
    public String sales_margin; //销售利润
    public String subtotal_volume;
    public String balance_total_volume3;
    public String balance_subtotal_volume; //账号余额
    public String in_subtotal_volume; //进账金额
    public String out_subtotal_volume; //出账金额
    public String balance_total_money; //余额综计
    public String balance_total_count;
    public String in_total_volume; //进账笔数
    public String out_total_volume2; //出账笔数
    public String in_total_money; // 进账总金额
    public String in_total_count;
    public String out_total_money; //出账总金额
    public String out_total_count;
    public String total_volume; //客户总数
    public String sales_volume; //销售
    public String total_amount; //销售总数
}
