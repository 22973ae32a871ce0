/*
 * Carries one store's record as private String fields with plain getters and setters, serializable
 * because every field is a String. A store is tied to its merchant only by value, through the
 * mct_no and tra_id strings, not by holding a MerChant object. No serialVersionUID is declared, so
 * changing the field set changes the derived one and breaks older serialized copies.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;

/**
 * 商户对应的门店信息实体类
 */

public class MerChantShop implements Serializable{
    /**
     * is_sign is a flag kept as text, and any string is accepted.
     */
    private String is_sign;
    /**
     * tra_id here is a separate copy. Changing a merchant's tra_id does not update the stores that
     * carry it.
     */
    private String tra_id;
    /**所属商户号*/
    private String mct_no;
    /***门店编号*/
    private String shop_no;
    /**门店名称*/
    private String shop_name;
    /**门店全称*/
    private String shop_full_name;
    /**所在城市*/
    private String cityid;
    /**
     * The province, city and district names are stored alongside cityid, and nothing keeps the id
     * and the names consistent.
     */
    private String province_name;
    private String city_name;
    private String district_name;
    /**门店地址*/
    private String address;
    private String tel;
    /**
     * Each picture has a _pingan partner set independently. For example, setting pic1 leaves
     * pic1_pingan null.
     */
    private String pic1;
    private String pic1_pingan;
    private String pic2;
    private String pic2_pingan;
    private String pic3;
    private String pic3_pingan;
    /**
     * The coordinates are text. Double.parseDouble throws NumberFormatException on an empty or
     * non-numeric value, so callers should check before converting.
     */
    private String lng;
    private String lat;
    /**
     * lng2 and lat2 form a second coordinate pair. Nothing converts between it and lng and lat, so
     * both pairs must be set if both are read.
     */
    private String lng2;
    private String lat2;
    /**营业时间*/
    private String open_hours;
    /**联系人*/
    private String contact;
    /**
     * financial_tel is separate from tel, and neither falls back to the other.
     */
    private String financial_tel;
    /**
     * pic4 and pic4_pingan follow the same independent pairing as pic1 to pic3.
     */
    private String pic4;
    private String pic4_pingan;
    /**门店分类*/
    private String mts;
    /**状态*/
    private String status;

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public String getTra_id() {
        return tra_id;
    }

    public void setTra_id(String tra_id) {
        this.tra_id = tra_id;
    }

    public String getMct_no() {
        return mct_no;
    }

    public void setMct_no(String mct_no) {
        this.mct_no = mct_no;
    }

    public String getShop_no() {
        return shop_no;
    }

    public void setShop_no(String shop_no) {
        this.shop_no = shop_no;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_full_name() {
        return shop_full_name;
    }

    public void setShop_full_name(String shop_full_name) {
        this.shop_full_name = shop_full_name;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic1_pingan() {
        return pic1_pingan;
    }

    public void setPic1_pingan(String pic1_pingan) {
        this.pic1_pingan = pic1_pingan;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic2_pingan() {
        return pic2_pingan;
    }

    public void setPic2_pingan(String pic2_pingan) {
        this.pic2_pingan = pic2_pingan;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public String getPic3_pingan() {
        return pic3_pingan;
    }

    public void setPic3_pingan(String pic3_pingan) {
        this.pic3_pingan = pic3_pingan;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng2() {
        return lng2;
    }

    public void setLng2(String lng2) {
        this.lng2 = lng2;
    }

    public String getLat2() {
        return lat2;
    }

    public void setLat2(String lat2) {
        this.lat2 = lat2;
    }

    public String getOpen_hours() {
        return open_hours;
    }

    public void setOpen_hours(String open_hours) {
        this.open_hours = open_hours;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getFinancial_tel() {
        return financial_tel;
    }

    public void setFinancial_tel(String financial_tel) {
        this.financial_tel = financial_tel;
    }

    public String getPic4() {
        return pic4;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }

    public String getPic4_pingan() {
        return pic4_pingan;
    }

    public void setPic4_pingan(String pic4_pingan) {
        this.pic4_pingan = pic4_pingan;
    }

    public String getMts() {
        return mts;
    }

    public void setMts(String mts) {
        this.mts = mts;
    }

    /**
     * Returns the status text as stored. No value set is enforced here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
