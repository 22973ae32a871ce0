/*
 * Holds donation goods data for one goods item: a top-level qualification and goods_info_id, plus
 * a list of GoodsDonation entries whose public fields are all Strings, counts and stock included,
 * so arithmetic on them needs parsing.
 */
package com.syvivex.shop.bean;

import java.util.List;

public class GoodsDonatinInfo {

    public String qualification;

    public String goods_info_id;

    public List<GoodsDonation> goods_gonation_list;

    /**
     * GoodsDonation is a non-static inner class, so a new instance needs an enclosing
     * GoodsDonatinInfo, as in info.new GoodsDonation().
     */
    public class GoodsDonation {
        public String donate_real;
        public String qualification;
        public String goods_donation_id;
        public String donation_goods_name;
        public String donation_goods_info_id;
        public String donation_goods_count;
        public String donation_whole_contains_one;
        public String donation_unit;
        public String donation_whole_contains_one_other;
        public String donation_whole_contains_one_unit;
        public String donation_goods_code;
        public String donation_whole_unit;
        public String donation_goods_imgURL;
        public String goods_stock;
        public String donation_goods_bar_code;
    }

}
