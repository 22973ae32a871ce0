/*
 * Holds one goods line of a pending order as plain text: goods identity, quantities, prices,
 * units, buyer contact, customer, department, salesperson, storage, category levels, size and gift
 * details. Every field is a private String with a matching public getter and setter, and the class
 * has no other logic. Nothing converts, checks or derives values, so numbers, flags and times stay
 * as whatever text was set. Fields start as null, and any field never set is returned as null.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written through Java object streams. No
 * serialVersionUID is declared, so the runtime computes one from the class's structure. Adding,
 * removing or retyping a field therefore changes that id, and streams written before the change
 * can no longer be read.
 */
public class WaitAcceptMarketGoodsOrder implements Serializable {
    /**
     * Stock and the virtual-stock link are text, not numbers or booleans. A caller that tests the
     * link must compare the exact stored text with equals, because this class never normalises it.
     */
    private String is_link_virtual_stock;
    private String goods_stock;
    /**
     * The two floor prices sit beside good_price and whole_goods_price. No code here checks that a
     * price stays at or above its floor, so that rule belongs to whoever sets them.
     */
    private String low_goods_price;
    private String low_whole_goods_price;
    /**
     * The order ids are strings, so compare them with equals, not ==, because two equal ids read
     * from different sources are usually different String objects.
     */
    private String goods_order_id;//商品单号
    private String order_id;//订单单号
    private String goods_name;//商品名称
    private String goods_number;//商品编码了
    private String goods_code;//商品条码
    /**
     * goods_count and good_count are stored separately. Setting one never updates the other, so a
     * caller that changes the quantity in one unit must also set the other to match.
     */
    private String goods_count;//总数量
    private String good_count;//总箱数
    /**
     * The whole-unit price and the per-unit price are independent text values. Neither is computed
     * from the other through any contains-count field.
     */
    private String whole_goods_price;
    private String good_price;
    private String unit;//大单位
    private String whole_unit;//整件单位大单位
    /**
     * totalprice is stored as given and is never recomputed from counts and prices. For example,
     * with good_price "2.5" and goods_count "4", the total stays whatever was set until someone
     * calls setTotalprice("10") or similar.
     */
    private String totalprice;//总价
    /**
     * No date format is imposed, so parsing depends on the text the producer wrote.
     */
    private String created_time;//保存时间
    private String goods_type;//商品类型
    /**
     * Its note marks "2" as a purchase. Test it with "2".equals(getOrder_type()), which returns
     * false for null instead of throwing.
     */
    private String order_type;//2采购
    /**
     * The general category id and the client-side category id are kept apart. Changing one does
     * not touch the other.
     */
    private String goods_type_id;//商品分类id
    private String cust_goods_type_id;//客户端商品分类id
    private String market_order_code;//销售单号
    /**
     * Its noted codes 1 and 2 are held as text. Compare with "1".equals(...) and "2".equals(...),
     * never ==.
     */
    private String ship_type;// 1是商品列表  2是赠送
    private String buy_name;//收货名称
    private String buy_address;//收货地址
    private String buy_phone;//收货电话
    private String buy_mobile;//收货手机
    /**
     * The contains-count fields and the unit label are stored exactly as set. Any conversion
     * between whole and single units is done by callers, because no method here combines them.
     */
    private String whole_contains_one;//整件称  12
    private String accept_count_unit;//例如  盒
    private String whole_contains_one2;//12盒  2

    private String goods_img;

    private String goods_info_id;//商品id

    private String other_cust_id;//客户

    private String other_cust_name;//客户名称

    /**
     * dept_id and dept_name form a pair, but setting one does not clear or check the other.
     */
    private String dept_id;

    /**
     * Returns null until setDept_name is called, because the field has no initialiser.
     */
    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getDept_id() {

        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    /**
     * Declared after its accessors above, which Java allows because a method body may refer to a
     * field declared later in the class. Moving this line does not change behaviour.
     */
    private String dept_name;

    private String sales_id;

    private String sales_name;

    private String storage_id;

    private String storage_name;

    private String cust_id;

    /**
     * The single-unit count and price are independent of the whole-unit fields. Nothing keeps them
     * consistent with goods_count or good_price.
     */
    private String singleton_count;

    private String singleton_price;

    private String cust_client_id;

    private String cust_client_name;

    /**
     * accept_count, last_count and storage_send_count, together with final_count further down, are
     * separate quantities. None is derived from another here, so any remaining-amount arithmetic
     * must be done and written back by the caller.
     */
    private String accept_count;

    private String last_count;

    private String storage_send_count;

    private String wanglai_address;

    private String linkman_names;

    private String linkman_phones;

    /**
     * The accept price and the audit price can differ. This class keeps both and picks neither.
     */
    private String accept_good_price;

    private String audit_good_price;

    /**
     * Three category ids and a level are stored side by side. The class does not enforce how many
     * ids match the level, so a caller may leave any of them null.
     */
    private String goods_type_id_1;

    private String goods_type_id_2;

    private String goods_type_id_3;

    private String goods_type_level;

    /**
     * A parallel set of three ids and a level, kept fully separate from the goods_type_id_ fields
     * above. Updating one set leaves the other unchanged.
     */
    private String js_goods_type_id_1;

    private String js_goods_type_id_2;

    private String js_goods_type_id_3;

    private String js_goods_type_level;

    /**
     * Dimensions are text and no volume is computed here. A caller that parses "30", "20" and "10"
     * and multiplies them gets 6000 in whatever unit the producer used.
     */
    private String goods_length;//长

    private String goods_width;//宽

    private String goods_height;//高

    private String whole_contains_one_other;//默认值

    private String whole_contains_one_unit;//单位

    /**
     * Its noted values 0, 1 and 2 are stored as text, so "0" and "00" count as different values
     * under equals.
     */
    private String donation_state;//   0代表普通赠送 1 买赠  2 搭赠

    private String goods_activity_id;//活动id

    /**
     * main_goods_info_id and goods_activity_id are plain ids with no link checked here. A gift
     * line's main goods id is not validated against any goods_info_id.
     */
    private String main_goods_info_id;//主商品id

    private String is_synchronizat_goods;//判断商品是否同步

    private String final_count;//终端仓库编辑的数量

    private String is_appraise;//是否评价了

    /**
     * By JavaBeans naming, this getter exposes the property "is_link_virtual_stock". Because the
     * return type is String, the boolean "is" getter rule does not apply, and the property name
     * follows the get prefix.
     */
    public String getIs_link_virtual_stock() {
        return is_link_virtual_stock;
    }

    /**
     * Each setter stores the given reference unchanged, with no trimming, null check or format
     * check, so an empty string and null both pass through.
     */
    public void setIs_link_virtual_stock(String is_link_virtual_stock) {
        this.is_link_virtual_stock = is_link_virtual_stock;
    }

    public String getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
    }

    public String getLow_goods_price() {
        return low_goods_price;
    }

    public void setLow_goods_price(String low_goods_price) {
        this.low_goods_price = low_goods_price;
    }

    public String getLow_whole_goods_price() {
        return low_whole_goods_price;
    }

    public void setLow_whole_goods_price(String low_whole_goods_price) {
        this.low_whole_goods_price = low_whole_goods_price;
    }

    public String getGoods_order_id() {
        return goods_order_id;
    }

    public void setGoods_order_id(String goods_order_id) {
        this.goods_order_id = goods_order_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    /**
     * Callers that need a number must parse this text. Integer.parseInt throws
     * NumberFormatException for null, for "" and for decimals such as "1.5", so check for those
     * cases first.
     */
    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getGood_count() {
        return good_count;
    }

    public void setGood_count(String good_count) {
        this.good_count = good_count;
    }

    public String getWhole_goods_price() {
        return whole_goods_price;
    }

    public void setWhole_goods_price(String whole_goods_price) {
        this.whole_goods_price = whole_goods_price;
    }

    public String getGood_price() {
        return good_price;
    }

    public void setGood_price(String good_price) {
        this.good_price = good_price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getWhole_unit() {
        return whole_unit;
    }

    public void setWhole_unit(String whole_unit) {
        this.whole_unit = whole_unit;
    }

    public String getTotalprice() {
        return totalprice;
    }

    /**
     * Setting the total does not change counts or prices, and setting those does not update the
     * total.
     */
    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getGoods_type_id() {
        return goods_type_id;
    }

    public void setGoods_type_id(String goods_type_id) {
        this.goods_type_id = goods_type_id;
    }

    public String getCust_goods_type_id() {
        return cust_goods_type_id;
    }

    public void setCust_goods_type_id(String cust_goods_type_id) {
        this.cust_goods_type_id = cust_goods_type_id;
    }

    public String getMarket_order_code() {
        return market_order_code;
    }

    public void setMarket_order_code(String market_order_code) {
        this.market_order_code = market_order_code;
    }

    public String getShip_type() {
        return ship_type;
    }

    public void setShip_type(String ship_type) {
        this.ship_type = ship_type;
    }

    public String getBuy_name() {
        return buy_name;
    }

    public void setBuy_name(String buy_name) {
        this.buy_name = buy_name;
    }

    public String getBuy_address() {
        return buy_address;
    }

    public void setBuy_address(String buy_address) {
        this.buy_address = buy_address;
    }

    public String getBuy_phone() {
        return buy_phone;
    }

    public void setBuy_phone(String buy_phone) {
        this.buy_phone = buy_phone;
    }

    public String getBuy_mobile() {
        return buy_mobile;
    }

    public void setBuy_mobile(String buy_mobile) {
        this.buy_mobile = buy_mobile;
    }

    public String getWhole_contains_one() {
        return whole_contains_one;
    }

    public void setWhole_contains_one(String whole_contains_one) {
        this.whole_contains_one = whole_contains_one;
    }

    public String getAccept_count_unit() {
        return accept_count_unit;
    }

    public void setAccept_count_unit(String accept_count_unit) {
        this.accept_count_unit = accept_count_unit;
    }

    public String getWhole_contains_one2() {
        return whole_contains_one2;
    }

    public void setWhole_contains_one2(String whole_contains_one2) {
        this.whole_contains_one2 = whole_contains_one2;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_info_id() {
        return goods_info_id;
    }

    public void setGoods_info_id(String goods_info_id) {
        this.goods_info_id = goods_info_id;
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

    public String getStorage_id() {
        return storage_id;
    }

    public void setStorage_id(String storage_id) {
        this.storage_id = storage_id;
    }

    public String getStorage_name() {
        return storage_name;
    }

    public void setStorage_name(String storage_name) {
        this.storage_name = storage_name;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getSingleton_count() {
        return singleton_count;
    }

    public void setSingleton_count(String singleton_count) {
        this.singleton_count = singleton_count;
    }

    public String getSingleton_price() {
        return singleton_price;
    }

    public void setSingleton_price(String singleton_price) {
        this.singleton_price = singleton_price;
    }

    public String getCust_client_id() {
        return cust_client_id;
    }

    public void setCust_client_id(String cust_client_id) {
        this.cust_client_id = cust_client_id;
    }

    public String getCust_client_name() {
        return cust_client_name;
    }

    public void setCust_client_name(String cust_client_name) {
        this.cust_client_name = cust_client_name;
    }

    public String getAccept_count() {
        return accept_count;
    }

    public void setAccept_count(String accept_count) {
        this.accept_count = accept_count;
    }

    public String getLast_count() {
        return last_count;
    }

    public void setLast_count(String last_count) {
        this.last_count = last_count;
    }

    public String getStorage_send_count() {
        return storage_send_count;
    }

    public void setStorage_send_count(String storage_send_count) {
        this.storage_send_count = storage_send_count;
    }

    public String getWanglai_address() {
        return wanglai_address;
    }

    public void setWanglai_address(String wanglai_address) {
        this.wanglai_address = wanglai_address;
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

    public String getAccept_good_price() {
        return accept_good_price;
    }

    public void setAccept_good_price(String accept_good_price) {
        this.accept_good_price = accept_good_price;
    }

    public String getAudit_good_price() {
        return audit_good_price;
    }

    public void setAudit_good_price(String audit_good_price) {
        this.audit_good_price = audit_good_price;
    }

    public String getGoods_type_id_1() {
        return goods_type_id_1;
    }

    public void setGoods_type_id_1(String goods_type_id_1) {
        this.goods_type_id_1 = goods_type_id_1;
    }

    public String getGoods_type_id_2() {
        return goods_type_id_2;
    }

    public void setGoods_type_id_2(String goods_type_id_2) {
        this.goods_type_id_2 = goods_type_id_2;
    }

    public String getGoods_type_id_3() {
        return goods_type_id_3;
    }

    public void setGoods_type_id_3(String goods_type_id_3) {
        this.goods_type_id_3 = goods_type_id_3;
    }

    public String getGoods_type_level() {
        return goods_type_level;
    }

    public void setGoods_type_level(String goods_type_level) {
        this.goods_type_level = goods_type_level;
    }

    public String getJs_goods_type_id_1() {
        return js_goods_type_id_1;
    }

    public void setJs_goods_type_id_1(String js_goods_type_id_1) {
        this.js_goods_type_id_1 = js_goods_type_id_1;
    }

    public String getJs_goods_type_id_2() {
        return js_goods_type_id_2;
    }

    public void setJs_goods_type_id_2(String js_goods_type_id_2) {
        this.js_goods_type_id_2 = js_goods_type_id_2;
    }

    public String getJs_goods_type_id_3() {
        return js_goods_type_id_3;
    }

    public void setJs_goods_type_id_3(String js_goods_type_id_3) {
        this.js_goods_type_id_3 = js_goods_type_id_3;
    }

    public String getJs_goods_type_level() {
        return js_goods_type_level;
    }

    public void setJs_goods_type_level(String js_goods_type_level) {
        this.js_goods_type_level = js_goods_type_level;
    }

    public String getGoods_length() {
        return goods_length;
    }

    public void setGoods_length(String goods_length) {
        this.goods_length = goods_length;
    }

    public String getGoods_width() {
        return goods_width;
    }

    public void setGoods_width(String goods_width) {
        this.goods_width = goods_width;
    }

    public String getGoods_height() {
        return goods_height;
    }

    public void setGoods_height(String goods_height) {
        this.goods_height = goods_height;
    }

    public String getWhole_contains_one_other() {
        return whole_contains_one_other;
    }

    public void setWhole_contains_one_other(String whole_contains_one_other) {
        this.whole_contains_one_other = whole_contains_one_other;
    }

    public String getWhole_contains_one_unit() {
        return whole_contains_one_unit;
    }

    public void setWhole_contains_one_unit(String whole_contains_one_unit) {
        this.whole_contains_one_unit = whole_contains_one_unit;
    }

    public String getDonation_state() {
        return donation_state;
    }

    public void setDonation_state(String donation_state) {
        this.donation_state = donation_state;
    }

    public String getMain_goods_info_id() {
        return main_goods_info_id;
    }

    public void setMain_goods_info_id(String main_goods_info_id) {
        this.main_goods_info_id = main_goods_info_id;
    }

    public String getIs_synchronizat_goods() {
        return is_synchronizat_goods;
    }

    public void setIs_synchronizat_goods(String is_synchronizat_goods) {
        this.is_synchronizat_goods = is_synchronizat_goods;
    }

    /**
     * The evaluated state is returned as raw text. Compare it with equals against whatever code
     * the producer uses.
     */
    public String getIs_appraise() {
        return is_appraise;
    }

    public void setIs_appraise(String is_appraise) {
        this.is_appraise = is_appraise;
    }

    public String getGoods_activity_id() {
        return goods_activity_id;
    }

    public void setGoods_activity_id(String goods_activity_id) {
        this.goods_activity_id = goods_activity_id;
    }

    public String getFinal_count() {
        return final_count;
    }

    /**
     * final_count is overwritten directly. Earlier quantities such as accept_count keep their own
     * values.
     */
    public void setFinal_count(String final_count) {
        this.final_count = final_count;
    }
}
