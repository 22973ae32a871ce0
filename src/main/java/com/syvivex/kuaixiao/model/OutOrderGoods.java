/*
 * Holds one goods line of an outbound order as a flat, serializable bean. It carries identifiers
 * for the line, its order and customer, goods details, quantities and prices, the storage, area
 * and position it ships from, and two sets of three-level goods-type ids. Each getter returns its
 * private field and each setter overwrites it, with no validation, conversion or derived values,
 * so an unset property reads as null. Every value is a String, including counts, prices and dates,
 * so callers parse and format them, and no accessor here keeps related values consistent.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class members;
 * adding, removing or renaming members changes it, and objects serialized before such a change
 * fail to deserialize after it.
 */
public class OutOrderGoods implements Serializable{
	/**
	 * Under JavaBeans naming, getFinal_count and setFinal_count expose a property called
	 * final_count, the same as the field, because only the first letter after get or set is
	 * lowercased; renaming either accessor renames the property that name-based binders see.
	 */
	public String getFinal_count() {
		return final_count;
	}
	public void setFinal_count(String final_count) {
		this.final_count = final_count;
	}
	public String getOut_order_goods_id() {
		return out_order_goods_id;
	}
	public void setOut_order_goods_id(String out_order_goods_id) {
		this.out_order_goods_id = out_order_goods_id;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getOut_order_id() {
		return out_order_id;
	}
	public void setOut_order_id(String out_order_id) {
		this.out_order_id = out_order_id;
	}
	public String getOrder_goods_id() {
		return order_goods_id;
	}
	public void setOrder_goods_id(String order_goods_id) {
		this.order_goods_id = order_goods_id;
	}
	public String getGoods_info_id() {
		return goods_info_id;
	}
	public void setGoods_info_id(String goods_info_id) {
		this.goods_info_id = goods_info_id;
	}
	public String getGoods_bar_code() {
		return goods_bar_code;
	}
	public void setGoods_bar_code(String goods_bar_code) {
		this.goods_bar_code = goods_bar_code;
	}
	public String getGoods_unit() {
		return goods_unit;
	}
	public void setGoods_unit(String goods_unit) {
		this.goods_unit = goods_unit;
	}
	public String getGoods_remark() {
		return goods_remark;
	}
	public void setGoods_remark(String goods_remark) {
		this.goods_remark = goods_remark;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public String getSend_type() {
		return send_type;
	}
	public void setSend_type(String send_type) {
		this.send_type = send_type;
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
	/**
	 * Counts are text, so comparing good_count with send_count or check_count needs parsing first;
	 * as strings, "9" sorts after "10", and equals on "5" and "5.0" is false.
	 */
	public String getGood_count() {
		return good_count;
	}
	public void setGood_count(String good_count) {
		this.good_count = good_count;
	}
	public String getSend_count() {
		return send_count;
	}
	public void setSend_count(String send_count) {
		this.send_count = send_count;
	}
	/**
	 * The price is stored exactly as set, so its rounding and scale are whatever the caller
	 * supplied.
	 */
	public String getGood_price() {
		return good_price;
	}
	public void setGood_price(String good_price) {
		this.good_price = good_price;
	}
	public String getInvite_address() {
		return invite_address;
	}
	public void setInvite_address(String invite_address) {
		this.invite_address = invite_address;
	}
	public String getCust_id() {
		return cust_id;
	}
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getLimit_date() {
		return limit_date;
	}
	public void setLimit_date(String limit_date) {
		this.limit_date = limit_date;
	}
	/**
	 * whole_contains_one, whole_unit and whole_price sit beside goods_unit and good_price as
	 * independent fields; no accessor converts between a whole package and single units, so
	 * changing one side leaves the other as it was.
	 */
	public String getWhole_contains_one() {
		return whole_contains_one;
	}
	public void setWhole_contains_one(String whole_contains_one) {
		this.whole_contains_one = whole_contains_one;
	}
	public String getOut_goods_state() {
		return out_goods_state;
	}
	public void setOut_goods_state(String out_goods_state) {
		this.out_goods_state = out_goods_state;
	}
	public String getCheck_count() {
		return check_count;
	}
	public void setCheck_count(String check_count) {
		this.check_count = check_count;
	}
	public String getWhole_unit() {
		return whole_unit;
	}
	public void setWhole_unit(String whole_unit) {
		this.whole_unit = whole_unit;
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
	public String getCount_unit() {
		return count_unit;
	}
	public void setCount_unit(String count_unit) {
		this.count_unit = count_unit;
	}
	public String getFactory_date() {
		return factory_date;
	}
	public void setFactory_date(String factory_date) {
		this.factory_date = factory_date;
	}
	public String getWhole_price() {
		return whole_price;
	}
	public void setWhole_price(String whole_price) {
		this.whole_price = whole_price;
	}
	/**
	 * totalprice is never derived here: setting good_price to "2.5" and good_count to "4" leaves
	 * totalprice at its earlier value, not "10", until setTotalprice is called. Its property name
	 * is totalprice, with no underscore, unlike its neighbours.
	 */
	public String getTotalprice() {
		return totalprice;
	}
	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
	public String getStorage_area_id() {
		return storage_area_id;
	}
	public void setStorage_area_id(String storage_area_id) {
		this.storage_area_id = storage_area_id;
	}
	public String getStorage_area_name() {
		return storage_area_name;
	}
	public void setStorage_area_name(String storage_area_name) {
		this.storage_area_name = storage_area_name;
	}
	public String getPosition_id() {
		return position_id;
	}
	public void setPosition_id(String position_id) {
		this.position_id = position_id;
	}
	public String getPosition_code() {
		return position_code;
	}
	public void setPosition_code(String position_code) {
		this.position_code = position_code;
	}
	/**
	 * position_state is a String, so the 1 and 0 values noted on its field are compared with
	 * equals("1"), not ==, and the value is null when unset.
	 */
	public String getPosition_state() {
		return position_state;
	}
	public void setPosition_state(String position_state) {
		this.position_state = position_state;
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
	/**
	 * The three numbered goods_type_id fields and goods_type_level are separate values; nothing
	 * here ties the level to which numbered id is filled.
	 */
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
	/**
	 * The js_ fields form their own set of three ids and a level, read and written independently
	 * of the goods_type_id set.
	 */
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
	/**
	 * The fields are declared after the accessors; their placement has no effect on behaviour, and
	 * each starts as null.
	 */
	private String final_count;
    private String out_order_goods_id;
	private String create_time;
	private String out_order_id;
	private String order_goods_id;/**关联商品订单ID*/
	private String goods_info_id;/**商品信息id*/
	private String goods_number;/**商品编号*/
	private String goods_bar_code;/**商品条形码*/
	private String goods_name;/**商品名称*/
	private String goods_unit;/**商品单位*/
	private String goods_remark;/**商品简码*/
	private String goods_type;/**商品规格*/
	private String send_type;/**赠送数量*/
	private String send_count;/**商品已经出库数量*/
	private String good_price;/**商品的价格*/
	private String invite_address;/**送货地址*/
	private String good_count;/**商品购买数量*/
	private String cust_id;
	private String order_id;
	private String limit_date;/**限制送货日期*/
	private String whole_contains_one;/**整包含有数*/
	private String out_goods_state;/**出库商品状态*/
	private String check_count;/**验货*/
	private String whole_unit;/**整包单位*/
	private String storage_id;/**仓库id*/
	private String storage_name;/**仓库名称*/
	private String count_unit;/**配货单位*/
	private String factory_date;/**生产日期*/
	private String whole_price;/**整包价格*/
	private String totalprice;/**应付总额*/
	private String storage_area_name;
	private String storage_area_id;
	private String position_state;/**货位状态1可用0禁用*/
	private String position_id;
	private String position_code;/**货位编码*/
	private String goods_type_id;
	/**
	 * cust_goods_type_id is stored apart from goods_type_id, and setting one does not change the
	 * other.
	 */
	private String cust_goods_type_id;
	private String goods_type_id_1;
	private String goods_type_id_2;
	private String goods_type_id_3;
	private String goods_type_level;
	private String js_goods_type_id_1;
	private String js_goods_type_id_2;
	private String js_goods_type_id_3;
	private String js_goods_type_level;	

	private String distribute_count;
	private String is_distributing;
	private String distribute_count_temp;

	public String getDistribute_count() {
		return distribute_count;
	}

	/**
	 * Because this getter returns String and not boolean, JavaBeans keeps "is" as part of the
	 * name, so the property is is_distributing, not distributing.
	 */
	public String getIs_distributing() {
		return is_distributing;
	}

	public void setDistribute_count_temp(String distribute_count_temp) {
		this.distribute_count_temp = distribute_count_temp;
	}
}
