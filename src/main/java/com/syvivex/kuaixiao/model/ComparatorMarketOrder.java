/*
 * Orders MarketOrder objects by ascending credit_pay_money parsed as a double, e.g. 5.0 against
 * 12.5 gives -1 and equal amounts give 0.
 */
package com.syvivex.kuaixiao.model;

import java.util.Comparator;

/**
 * 排序
 *
 */

public class ComparatorMarketOrder implements Comparator<MarketOrder> {

    @Override
    public int compare(MarketOrder marketOrder1, MarketOrder marketOrder2) {
        int flag;

        // A null or non-numeric amount makes parseDouble throw, aborting the sort that uses this
        // comparator.
        double money1 = Double.parseDouble(marketOrder1.getCredit_pay_money());
        double money2 = Double.parseDouble(marketOrder2.getCredit_pay_money());

        if (money1 > money2) {
        flag = 1;
        } else if (money1 < money2) {
        flag = -1;
        } else {
        flag = 0;
        }

        return flag;
    }

}
