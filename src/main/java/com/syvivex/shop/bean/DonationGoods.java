/*
 * Serializable gift goods record with private fields and plain getters and setters: id, image URL,
 * name, price, qualification, two donation_whole fields and gift count. Every value is a string
 * and nothing is parsed or checked, so price and count stay text until a caller converts them, and
 * all start as null.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;

public class DonationGoods implements Serializable {

    private String goods_donation_id;
    /**
     * Uses the same donation_goods_* names as the GoodsDonation rows the adapter binds, though
     * this is a separate class.
     */
    private String donation_goods_imgURL;
    private String donation_goods_name;
    /**
     * Price is kept as text, so no rounding or currency handling happens here.
     */
    private String donation_goods_price;
    private String qualification;
    private String donation_whole_contains_one;
    private String donation_whole_goods_price;
    /**
     * Held as text; a count such as "3" must be parsed before any arithmetic.
     */
    private String donation_goods_count;

    public String getDonation_goods_count() {
        return donation_goods_count;
    }

    public void setDonation_goods_count(String donation_goods_count) {
        this.donation_goods_count = donation_goods_count;
    }

    public String getDonation_goods_imgURL() {
        return donation_goods_imgURL;
    }

    public void setDonation_goods_imgURL(String donation_goods_imgURL) {
        this.donation_goods_imgURL = donation_goods_imgURL;
    }

    public String getDonation_goods_name() {
        return donation_goods_name;
    }

    public void setDonation_goods_name(String donation_goods_name) {
        this.donation_goods_name = donation_goods_name;
    }

    public String getDonation_goods_price() {
        return donation_goods_price;
    }

    public void setDonation_goods_price(String donation_goods_price) {
        this.donation_goods_price = donation_goods_price;
    }

    public String getDonation_whole_contains_one() {
        return donation_whole_contains_one;
    }

    public void setDonation_whole_contains_one(String donation_whole_contains_one) {
        this.donation_whole_contains_one = donation_whole_contains_one;
    }

    public String getDonation_whole_goods_price() {
        return donation_whole_goods_price;
    }

    public void setDonation_whole_goods_price(String donation_whole_goods_price) {
        this.donation_whole_goods_price = donation_whole_goods_price;
    }

    public String getGoods_donation_id() {
        return goods_donation_id;
    }

    public void setGoods_donation_id(String goods_donation_id) {
        this.goods_donation_id = goods_donation_id;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }
}
