/*
 * Holds one goods line as a LitePal model whose non-static fields become table columns, and as a
 * Serializable object that Java serialization can write whole. Every value is text, including
 * counts, prices, dimensions and stock, so the class only stores what callers set and returns it
 * unchanged. Besides product data it repeats order-level fields such as market_order_code,
 * storage, customer, buyer, department and salesman, which lets a line be read without its order;
 * nothing here copies those values from an order or keeps them in step.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * Like the order model it declares no serialVersionUID, so changing the field set alters the
 * derived one and stops previously serialized lines from being read back; renaming a field also
 * renames its LitePal column.
 */
public class MarketOrderGoods extends DataSupport implements Serializable {

    /**
     * goods_type_level is stored beside three js_goods_type_id_* slots and three goods_type_id_*
     * slots; nothing here ties the level value to how many of those slots are filled, so any
     * combination is accepted as set.
     */
    private String goods_type_level;//类型支持的级别
    private String js_goods_type_id_1;//第一级别
    private String js_goods_type_id_2;//第二级别
    private String js_goods_type_id_3;//第三级别
    /**
     * js_goods_type_level has its own field and setter, separate from goods_type_level above;
     * neither is derived from the other.
     */
    private String js_goods_type_level;
    private String cust_goods_type_id;//商品类型-明细ID

    /**
     * whole_goods_price, good_price, singleton_price and totalprice are independent strings;
     * totalprice is not computed from good_count and good_price here, so with count "3" at price
     * "2.50" the total only becomes "7.50" if the caller sets it.
     */
    private String whole_goods_price;
    private String wanglai_address;
    private String goods_type_id_1;
    private String goods_type_id_2;
    private String goods_type_id_3;
    /**
     * Length, width and height are text with no unit or numeric check; parse them before computing
     * volume or size.
     */
    private String goods_length;
    private String goods_width;
    private String goods_height;
    /**
     * order_id, goods_order_id and market_order_code each point at the owning order in a different
     * way and are set independently, so a line can hold values that disagree.
     */
    private String order_id;
    /**
     * The whole_contains_one* fields, whole_unit and unit are stored without conversion; this
     * class does no unit arithmetic between them.
     */
    private String whole_contains_one_other;
    private String whole_contains_one_unit;
    private String whole_contains_one;
    /**
     * last_count, singleton_count and return_count are separate counts with no relation enforced,
     * so a return_count above good_count is stored as given.
     */
    private String last_count;



    private String cust_client_id;
    private String cust_client_name;
    private String goods_order_id;//单号ID
    private String goods_name ;//商品名称
    private String goods_number ;//商品编号
    private String goods_code ;//商品型号
    /**
     * good_count is text, so numeric comparison needs parsing: as Strings, "10" compares below
     * "9".
     */
    private String good_count ;//数量
    private String good_price;
    private String unit ;//单位
    private String totalprice ;//总成本
    private String created_time;
    /**
     * goods_type, goods_type_id and order_type are free strings, not checked against the
     * goods_type_id_* fields or any order.
     */
    private String goods_type;
    private String order_type;
    private String goods_type_id ;
    private String market_order_code ;//市场单号
    private String whole_contains_one2;//拆零多少
    private String goods_info_id;//原单据ID


    /**
     * The customer, buyer, department, salesman and storage fields below share names with the
     * order model's fields, but copying values between the two is left to callers.
     */
    private String other_cust_id;
    private String other_cust_name;


    private String buy_name;
    private String buy_address;
    private String buy_phone;
    private String buy_mobile;


    private String dept_id;
    private String dept_name;
    private String sales_id;
    private String sales_name;

    private String storage_id;
    private String storage_name;
    private String cust_id;
    /**
     * singleton_count is only a stored value, not refreshed from any inventory, so it reflects
     * whatever was last set.
     */
    private String singleton_count;//可用库存
    private String singleton_price;

    private String ship_type;
    private String whole_unit;
    /**
     * donation_state accepts any string; no allowed values are listed or checked here.
     */
    private String donation_state;//赠送状态




    private String linkman_names;//联系人
    private String linkman_phones;//联系电话

    /**
     * Getters return fields as stored and setters assign the argument directly, accepting null;
     * the this.x and plain-assignment setters behave the same.
     */
    public String getGoods_order_id() {
        return goods_order_id;
    }

    public void setGoods_order_id(String goods_order_id) {
        this.goods_order_id = goods_order_id;
    }

    public String getLinkman_names() {
        return linkman_names;
    }

    public void setLinkman_names(String linkman_names) {
        this.linkman_names = linkman_names;
    }

    public String getLinkman_phones() {
        return linkman_phones;
    }

    public void setLinkman_phones(String linkman_phones) {
        this.linkman_phones = linkman_phones;
    }

    public String getJs_goods_type_level() {
        return js_goods_type_level;
    }

    public void setJs_goods_type_level(String js_goods_type_level) {
        this.js_goods_type_level = js_goods_type_level;
    }

    public String getDonation_state() {
        return donation_state;
    }

    public void setDonation_state(String donationState) {
        donation_state = donationState;
    }

    public String getGoods_type_level() {
        return goods_type_level;
    }

    public void setGoods_type_level(String goodsTypeLevel) {
        goods_type_level = goodsTypeLevel;
    }

    public String getJs_goods_type_id_1() {
        return js_goods_type_id_1;
    }

    public void setJs_goods_type_id_1(String jsGoodsTypeId_1) {
        js_goods_type_id_1 = jsGoodsTypeId_1;
    }

    public String getJs_goods_type_id_2() {
        return js_goods_type_id_2;
    }

    public void setJs_goods_type_id_2(String jsGoodsTypeId_2) {
        js_goods_type_id_2 = jsGoodsTypeId_2;
    }

    public String getJs_goods_type_id_3() {
        return js_goods_type_id_3;
    }

    public void setJs_goods_type_id_3(String jsGoodsTypeId_3) {
        js_goods_type_id_3 = jsGoodsTypeId_3;
    }

    public String getCust_goods_type_id() {
        return cust_goods_type_id;
    }

    public void setCust_goods_type_id(String custGoodsTypeId) {
        cust_goods_type_id = custGoodsTypeId;
    }

    public String getWhole_goods_price() {
        return whole_goods_price;
    }

    public void setWhole_goods_price(String wholeGoodsPrice) {
        whole_goods_price = wholeGoodsPrice;
    }

    public String getWanglai_address() {
        return wanglai_address;
    }

    public void setWanglai_address(String wanglaiAddress) {
        wanglai_address = wanglaiAddress;
    }

    public String getGoods_type_id_1() {
        return goods_type_id_1;
    }

    public void setGoods_type_id_1(String goodsTypeId_1) {
        goods_type_id_1 = goodsTypeId_1;
    }

    public String getGoods_type_id_2() {
        return goods_type_id_2;
    }

    public void setGoods_type_id_2(String goodsTypeId_2) {
        goods_type_id_2 = goodsTypeId_2;
    }

    public String getGoods_type_id_3() {
        return goods_type_id_3;
    }

    public void setGoods_type_id_3(String goodsTypeId_3) {
        goods_type_id_3 = goodsTypeId_3;
    }

    public String getGoods_length() {
        return goods_length;
    }

    public void setGoods_length(String goodsLength) {
        goods_length = goodsLength;
    }

    public String getGoods_width() {
        return goods_width;
    }

    public void setGoods_width(String goodsWidth) {
        goods_width = goodsWidth;
    }

    public String getGoods_height() {
        return goods_height;
    }

    public void setGoods_height(String goodsHeight) {
        goods_height = goodsHeight;
    }

    public String getWhole_contains_one_other() {
        return whole_contains_one_other;
    }

    public void setWhole_contains_one_other(String wholeContainsOneOther) {
        whole_contains_one_other = wholeContainsOneOther;
    }

    public String getWhole_contains_one_unit() {
        return whole_contains_one_unit;
    }

    public void setWhole_contains_one_unit(String wholeContainsOneUnit) {
        whole_contains_one_unit = wholeContainsOneUnit;
    }

    public String getLast_count() {
        return last_count;
    }

    public void setLast_count(String lastCount) {
        last_count = lastCount;
    }

    public String getWhole_unit() {
        return whole_unit;
    }

    public void setWhole_unit(String wholeUnit) {
        whole_unit = wholeUnit;
    }

    public String getShip_type() {
        return ship_type;
    }

    public void setShip_type(String shipType) {
        ship_type = shipType;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String orderId) {
        order_id = orderId;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goodsName) {
        goods_name = goodsName;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goodsNumber) {
        goods_number = goodsNumber;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goodsCode) {
        goods_code = goodsCode;
    }

    public String getGood_count() {
        return good_count;
    }

    public void setGood_count(String goodCount) {
        good_count = goodCount;
    }

    public String getGood_price() {
        return good_price;
    }

    public void setGood_price(String goodPrice) {
        good_price = goodPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String createdTime) {
        created_time = createdTime;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goodsType) {
        goods_type = goodsType;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String orderType) {
        order_type = orderType;
    }

    public String getGoods_type_id() {
        return goods_type_id;
    }

    public void setGoods_type_id(String goodsTypeId) {
        goods_type_id = goodsTypeId;
    }

    public String getMarket_order_code() {
        return market_order_code;
    }

    public void setMarket_order_code(String marketOrderCode) {
        market_order_code = marketOrderCode;
    }

    public String getWhole_contains_one() {
        return whole_contains_one;
    }

    public void setWhole_contains_one(String wholeContainsOne) {
        whole_contains_one = wholeContainsOne;
    }

    public String getWhole_contains_one2() {
        return whole_contains_one2;
    }

    public void setWhole_contains_one2(String wholeContainsOne2) {
        whole_contains_one2 = wholeContainsOne2;
    }

    public String getGoods_info_id() {
        return goods_info_id;
    }

    public void setGoods_info_id(String goodsInfoId) {
        goods_info_id = goodsInfoId;
    }

    public String getOther_cust_id() {
        return other_cust_id;
    }

    public void setOther_cust_id(String otherCustId) {
        other_cust_id = otherCustId;
    }

    public String getOther_cust_name() {
        return other_cust_name;
    }

    public void setOther_cust_name(String otherCustName) {
        other_cust_name = otherCustName;
    }

    public String getBuy_name() {
        return buy_name;
    }

    public void setBuy_name(String buyName) {
        buy_name = buyName;
    }

    public String getBuy_address() {
        return buy_address;
    }

    public void setBuy_address(String buyAddress) {
        buy_address = buyAddress;
    }

    public String getBuy_phone() {
        return buy_phone;
    }

    public void setBuy_phone(String buyPhone) {
        buy_phone = buyPhone;
    }

    public String getBuy_mobile() {
        return buy_mobile;
    }

    public void setBuy_mobile(String buyMobile) {
        buy_mobile = buyMobile;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String deptId) {
        dept_id = deptId;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String deptName) {
        dept_name = deptName;
    }

    public String getSales_id() {
        return sales_id;
    }

    public void setSales_id(String salesId) {
        sales_id = salesId;
    }

    public String getSales_name() {
        return sales_name;
    }

    public void setSales_name(String salesName) {
        sales_name = salesName;
    }

    public String getStorage_id() {
        return storage_id;
    }

    public void setStorage_id(String storageId) {
        storage_id = storageId;
    }

    public String getStorage_name() {
        return storage_name;
    }

    public void setStorage_name(String storageName) {
        storage_name = storageName;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String custId) {
        cust_id = custId;
    }

    public String getSingleton_count() {
        return singleton_count;
    }

    public void setSingleton_count(String singletonCount) {
        singleton_count = singletonCount;
    }

    public String getSingleton_price() {
        return singleton_price;
    }

    public void setSingleton_price(String singletonPrice) {
        singleton_price = singletonPrice;
    }

    public String getCust_client_id() {
        return cust_client_id;
    }

    public void setCust_client_id(String custClientId) {
        cust_client_id = custClientId;
    }

    public String getCust_client_name() {
        return cust_client_name;
    }

    public void setCust_client_name(String custClientName) {
        cust_client_name = custClientName;
    }

    /**
     * goods_img has only a getter, so it cannot be set through this class and reads as null unless
     * the field is filled directly, for example by a reflection-based loader.
     */
    private String goods_img;
    private String return_count;

    public String getGoods_img() {
        return goods_img;
    }

    public String getReturn_count() {
        return return_count;
    }

    /**
     * return_count can be changed on an existing line; it is not checked against good_count or
     * last_count.
     */
    public void setReturn_count(String return_count) {
        this.return_count = return_count;
    }
}
