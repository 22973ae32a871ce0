/*
 * Carries one goods entry as a plain mutable bean. Almost every value is a String read and written
 * through a getter and setter that store exactly what they are given, with no parsing, validation
 * or defaults. Every field in the first group has both accessors, while most of the second group,
 * declared after those accessors, exposes only getters. Within this class, those getter-only
 * values change only through deserialization, reflection or clone. Implementing Serializable lets
 * the record and its two lists travel through Java serialization, and clone gives a field-by-field
 * copy; nothing here keeps related fields consistent with each other.
 */
package com.syvivex.kuaixiao.model;

import com.syvivex.shop.bean.GoodsDonatinInfo;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every String and list null
 * and only isChecked starts with a value. No serialVersionUID is declared either, so the JVM
 * derives one from the class shape, and adding, removing or retyping a field makes previously
 * serialized instances unreadable.
 */
public class GoodsInfo implements Serializable, Cloneable{
	private String goods_type_id;
	private String bar_code;
	private String goods_type;
	private String goods_info_id;
	private String unit;
	/**
	 * unit and whole_unit form a plain-and-whole pair, like price and whole_price, bar_code and
	 * whole_bar_code, and the size fields below. Each half is stored independently, and setting
	 * one never updates its twin.
	 */
	private String whole_unit;
	/**
	 * Prices are kept as text, and the setter accepts anything. A caller doing arithmetic must
	 * parse them and handle null or non-numeric text itself; for example, setPrice("abc") is
	 * stored and later returned unchanged.
	 */
	private String price;
	private String whole_price;
	private String highest_grade_price;
	private String highest_grade_whole_price;
	private String goods_name;
	/**
	 * Four fields share one declaration. The is_ fields here and below hold text rather than
	 * boolean, so the code fixes no encoding for yes or no, and each reader must compare against
	 * whatever the filling code wrote.
	 */
	private String goods_id,is_distribution,is_mention,goods_info_state;
	private String custom_brand_id;
	private String custom_goods_type_id;
	/**
	 * Three fixed type slots sit beside goods_type_level. Nothing ties the level to how many slots
	 * are filled, so a reader must check each slot for null itself.
	 */
	private String goods_type_id_1;
	private String goods_type_id_2;
	private String goods_type_id_3;
	private String goods_type_level;
	/**
	 * A second, independent set of the same shape uses the js_ prefix; setting a field in one set
	 * never changes the other.
	 */
	private String js_goods_type_id_1;
	private String js_goods_type_id_2;
	private String js_goods_type_id_3;
	private String js_goods_type_level;
	private String js_goods_brand_id;
	private String js_goods_brand_name;
	private String goods_sort_id;
	private String cust_id;
	/**
	 * is_cuxiao and cx_price are independent: cx_price can be set while is_cuxiao is unset. The
	 * bean never chooses between price and cx_price for the caller.
	 */
	private String goods_code,is_cuxiao,cx_price;
	private String goods_deputy_name;
	private String is_cash_pay;
	private String is_online_pay;
	private String payment_percent;
	/**
	 * Image slots are fixed at one big and four small fields. A fifth image would need a new field
	 * and accessor pair, which would also change the computed serialization id.
	 */
	private String img_details_big;
	private String img_details_small1;
	private String img_details_small2;
	private String img_details_small3;
	private String img_details_small4;
	private String detail;
	/**
	 * created_time is text, not a date type, so ordering or comparing times depends on the format
	 * the filler used.
	 */
	private String created_time;
	private String created_staff;
	private String buy_limit;
	private String buy_low_limit;
	private String sell_area;
	private String sendremark,area;
	/**
	 * Dimensions, area, volume and weight, down to whole_weight, are text pairs with no conversion
	 * or derivation. For instance, area is not computed from length and width even when all three
	 * are set.
	 */
	private String cost_price,whole_area,volume,whole_volume;
	private String whole_bar_code;
	private String whole_cost_price,goods_title,goods_detail_remark;
	private String near_time,near_time2,member_level;
	private String length,whole_length;
	private String width;
	private String whole_width;
	private String height;
	private String whole_height;
	/**
	 * whole_two_code has no plain twin, unlike whole_bar_code, which pairs with bar_code.
	 */
	private String whole_two_code;
	private String size;
	private String whole_size;
	private String weight;
	private String whole_weight;
	private String story_height;
	private String whole_story_height;
	/**
	 * whole_contains_one stands alone, and nothing in this class converts between plain and whole
	 * values.
	 */
	private String whole_contains_one;
	private String quality_day;
	private String goods_appraises;
	/**
	 * The accessors below are plain pass-throughs. Each getter returns the stored reference, which
	 * is null until its setter runs, and each setter overwrites without a check, so passing null
	 * clears a value.
	 */
	public String getMember_level() {
		return member_level;
	}
	public void setMember_level(String member_level) {
		this.member_level = member_level;
	}
	public String getBar_code() {
			return bar_code;
	}
	public void setBar_code(String bar_code) {
		this.bar_code = bar_code;
	}
	public String getHighest_grade_price() {
		return highest_grade_price;
	}
	public void setHighest_grade_price(String highest_grade_price) {
		this.highest_grade_price = highest_grade_price;
	}
	public String getHighest_grade_whole_price() {
		return highest_grade_whole_price;
	}
	public void setHighest_grade_whole_price(String highest_grade_whole_price) {
		this.highest_grade_whole_price = highest_grade_whole_price;
	}
	public String getGoods_type_id() {
		return goods_type_id;
	}
	public void setGoods_type_id(String goods_type_id) {
		this.goods_type_id = goods_type_id;
	}
	public String getGoods_info_id() {
		return goods_info_id;
	}
	public void setGoods_info_id(String goods_info_id) {
		this.goods_info_id = goods_info_id;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_sort_id() {
		return goods_sort_id;
	}
	public void setGoods_sort_id(String goods_sort_id) {
		this.goods_sort_id = goods_sort_id;
	}
	public String getCust_id() {
		return cust_id;
	}
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	public String getGoods_code() {
		return goods_code;
	}
	public void setGoods_code(String goods_code) {
		this.goods_code = goods_code;
	}
	public String getGoods_deputy_name() {
		return goods_deputy_name;
	}
	public void setGoods_deputy_name(String goods_deputy_name) {
		this.goods_deputy_name = goods_deputy_name;
	}
	public String getImg_details_big() {
		return img_details_big;
	}
	public void setImg_details_big(String img_details_big) {
		this.img_details_big = img_details_big;
	}
	public String getImg_details_small1() {
		return img_details_small1;
	}
	public void setImg_details_small1(String img_details_small1) {
		this.img_details_small1 = img_details_small1;
	}
	public String getImg_details_small2() {
		return img_details_small2;
	}
	public void setImg_details_small2(String img_details_small2) {
		this.img_details_small2 = img_details_small2;
	}
	public String getImg_details_small3() {
		return img_details_small3;
	}
	public void setImg_details_small3(String img_details_small3) {
		this.img_details_small3 = img_details_small3;
	}
	public String getImg_details_small4() {
		return img_details_small4;
	}
	public void setImg_details_small4(String img_details_small4) {
		this.img_details_small4 = img_details_small4;
	}
	public String getIs_cash_pay() {
		return is_cash_pay;
	}
	public void setIs_cash_pay(String is_cash_pay) {
		this.is_cash_pay = is_cash_pay;
	}
	public String getIs_online_pay() {
		return is_online_pay;
	}
	public void setIs_online_pay(String is_online_pay) {
		this.is_online_pay = is_online_pay;
	}
	public String getPayment_percent() {
		return payment_percent;
	}
	public void setPayment_percent(String payment_percent) {
		this.payment_percent = payment_percent;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getCreated_time() {
		return created_time;
	}
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	public String getCreated_staff() {
		return created_staff;
	}
	public void setCreated_staff(String created_staff) {
		this.created_staff = created_staff;
	}
	public String getIs_distribution() {
		return is_distribution;
	}
	public void setIs_distribution(String is_distribution) {
		this.is_distribution = is_distribution;
	}
	public String getIs_mention() {
		return is_mention;
	}
	public void setIs_mention(String is_mention) {
		this.is_mention = is_mention;
	}
	public String getBuy_limit() {
		return buy_limit;
	}
	public void setBuy_limit(String buy_limit) {
		this.buy_limit = buy_limit;
	}
	public String getBuy_low_limit() {
		return buy_low_limit;
	}
	public void setBuy_low_limit(String buy_low_limit) {
		this.buy_low_limit = buy_low_limit;
	}
	public String getSell_area() {
		return sell_area;
	}
	public void setSell_area(String sell_area) {
		this.sell_area = sell_area;
	}
	public String getSendremark() {
		return sendremark;
	}
	public void setSendremark(String sendremark) {
		this.sendremark = sendremark;
	}
	public String getGoods_info_state() {
		return goods_info_state;
	}
	public void setGoods_info_state(String goods_info_state) {
		this.goods_info_state = goods_info_state;
	}
	public String getCost_price() {
		return cost_price;
	}
	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}
	public String getWhole_cost_price() {
		return whole_cost_price;
	}
	public void setWhole_cost_price(String whole_cost_price) {
		this.whole_cost_price = whole_cost_price;
	}
	public String getStory_height() {
		return story_height;
	}
	public void setStory_height(String story_height) {
		this.story_height = story_height;
	}
	public String getWhole_two_code() {
		return whole_two_code;
	}
	public void setWhole_two_code(String whole_two_code) {
		this.whole_two_code = whole_two_code;
	}
	public String getWhole_bar_code() {
		return whole_bar_code;
	}
	public void setWhole_bar_code(String whole_bar_code) {
		this.whole_bar_code = whole_bar_code;
	}
	public String getWhole_story_height() {
		return whole_story_height;
	}
	public void setWhole_story_height(String whole_story_height) {
		this.whole_story_height = whole_story_height;
	}
	public String getWhole_contains_one() {
		return whole_contains_one;
	}
	public void setWhole_contains_one(String whole_contains_one) {
		this.whole_contains_one = whole_contains_one;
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
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getWhole_size() {
		return whole_size;
	}
	public void setWhole_size(String whole_size) {
		this.whole_size = whole_size;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getWhole_weight() {
		return whole_weight;
	}
	public void setWhole_weight(String whole_weight) {
		this.whole_weight = whole_weight;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getWhole_length() {
		return whole_length;
	}
	public void setWhole_length(String whole_length) {
		this.whole_length = whole_length;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getWhole_width() {
		return whole_width;
	}
	public void setWhole_width(String whole_width) {
		this.whole_width = whole_width;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getWhole_height() {
		return whole_height;
	}
	public void setWhole_height(String whole_height) {
		this.whole_height = whole_height;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getWhole_area() {
		return whole_area;
	}
	public void setWhole_area(String whole_area) {
		this.whole_area = whole_area;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public String getWhole_volume() {
		return whole_volume;
	}
	public void setWhole_volume(String whole_volume) {
		this.whole_volume = whole_volume;
	}
	public String getQuality_day() {
		return quality_day;
	}
	public void setQuality_day(String quality_day) {
		this.quality_day = quality_day;
	}
	public String getCustom_brand_id() {
		return custom_brand_id;
	}
	public void setCustom_brand_id(String custom_brand_id) {
		this.custom_brand_id = custom_brand_id;
	}
	public String getCustom_goods_type_id() {
		return custom_goods_type_id;
	}
	public void setCustom_goods_type_id(String custom_goods_type_id) {
		this.custom_goods_type_id = custom_goods_type_id;
	}
	public String getNear_time() {
		return near_time;
	}
	public void setNear_time(String near_time) {
		this.near_time = near_time;
	}
	public String getNear_time2() {
		return near_time2;
	}
	public void setNear_time2(String near_time2) {
		this.near_time2 = near_time2;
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
	public String getJs_goods_brand_id() {
		return js_goods_brand_id;
	}
	public void setJs_goods_brand_id(String js_goods_brand_id) {
		this.js_goods_brand_id = js_goods_brand_id;
	}
	public String getJs_goods_brand_name() {
		return js_goods_brand_name;
	}
	public void setJs_goods_brand_name(String js_goods_brand_name) {
		this.js_goods_brand_name = js_goods_brand_name;
	}
	public String getGoods_title() {
		return goods_title;
	}
	public void setGoods_title(String goods_title) {
		this.goods_title = goods_title;
	}
	public String getGoods_detail_remark() {
		return goods_detail_remark;
	}
	public void setGoods_detail_remark(String goods_detail_remark) {
		this.goods_detail_remark = goods_detail_remark;
	}
	public String getIs_cuxiao() {
		return is_cuxiao;
	}
	public void setIs_cuxiao(String is_cuxiao) {
		this.is_cuxiao = is_cuxiao;
	}
	public String getCx_price() {
		return cx_price;
	}
	public void setCx_price(String cx_price) {
		this.cx_price = cx_price;
	}
	public String getGoods_appraises() {
		return goods_appraises;
	}
	public void setGoods_appraises(String goods_appraises) {
		this.goods_appraises = goods_appraises;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getWhole_price() {
		return whole_price;
	}
	public void setWhole_price(String whole_price) {
		this.whole_price = whole_price;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	/**
	 * Of the fields in this second group, only donateGoodsList, donateTypeTotalCount, goods_count,
	 * goods_stock, is_goods_promotion and isChecked get setters. The rest are read-only through
	 * this class and stay null on a newly constructed instance.
	 */
	private String cart_id;
	private String cust_name;
	private String distribute_type;
	/**
	 * The donation list uses a nested type from another package. The setter stores the caller's
	 * list itself, not a copy, so later changes to that list show through getDonateGoodsList and
	 * through any clone.
	 */
	private List<GoodsDonatinInfo.GoodsDonation> donateGoodsList;
	private String donateTypeTotalCount;
	private String give_count;
	private String goods_activity_detail;
	private String goods_activity_project_id;
	private String goods_activity_total_count;
	private String goods_activity_used_count;
	private String goods_count;
	private String goods_end_time;
	private String goods_stock;
	private String goods_unit_type;
	private String grade_name;
	private String is_goods_cust_acitvity;
	private String is_goods_give_acitvity;
	private String is_goods_promotion;
	private String is_link_virtual_stock;
	private String limit_buy_count;
	/**
	 * Storage comes from this same package, so no import is needed. There is no setter, and the
	 * getter returns the live list, so a caller can change its contents in place.
	 */
	private List<Storage> mention_storage_list;
	private String param;
	private String price_yj;
	private String sales_volume;
	private String use_count;
	private String whole_price_yj;
	private String storage_name;
	/**
	 * isChecked starts true, so each new instance counts as checked until setChecked(false) is
	 * called. The is/set pair names the bean property "checked", and both serialization and clone
	 * carry the current value across.
	 */
	private boolean isChecked = true;

	public String getCart_id() {
		return cart_id;
	}
	public String getCust_name() {
		return cust_name;
	}
	public String getDistribute_type() {
		return distribute_type;
	}
	public List<GoodsDonatinInfo.GoodsDonation> getDonateGoodsList() {
		return donateGoodsList;
	}
	public void setDonateGoodsList(List<GoodsDonatinInfo.GoodsDonation> donateGoodsList) {
		this.donateGoodsList = donateGoodsList;
	}
	public String getDonateTypeTotalCount() {
		return donateTypeTotalCount;
	}
	public void setDonateTypeTotalCount(String donateTypeTotalCount) {
		this.donateTypeTotalCount = donateTypeTotalCount;
	}
	public String getGive_count() {
		return give_count;
	}
	public String getGoods_activity_detail() {
		return goods_activity_detail;
	}
	public String getGoods_activity_project_id() {
		return goods_activity_project_id;
	}
	public String getGoods_activity_total_count() {
		return goods_activity_total_count;
	}
	public String getGoods_activity_used_count() {
		return goods_activity_used_count;
	}
	public String getGoods_count() {
		return goods_count;
	}
	/**
	 * The count is text, so a caller changing it must parse, compute and set it back; for example,
	 * "2" becomes "3" only through setGoods_count(String.valueOf(2 + 1)).
	 */
	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}
	public String getGoods_end_time() {
		return goods_end_time;
	}
	public String getGoods_stock() {
		return goods_stock;
	}
	/**
	 * goods_stock, goods_count and limit_buy_count are not checked against each other here.
	 * Setting a count above the stock is accepted, so any limit check belongs to the caller.
	 */
	public void setGoods_stock(String goods_stock) {
		this.goods_stock = goods_stock;
	}
	public String getGoods_unit_type() {
		return goods_unit_type;
	}
	public String getGrade_name() {
		return grade_name;
	}
	public String getIs_goods_cust_acitvity() {
		return is_goods_cust_acitvity;
	}
	public String getIs_goods_give_acitvity() {
		return is_goods_give_acitvity;
	}
	public String getIs_goods_promotion() {
		return is_goods_promotion;
	}
	public void setIs_goods_promotion(String is_goods_promotion) {
		this.is_goods_promotion = is_goods_promotion;
	}
	public String getIs_link_virtual_stock() {
		return is_link_virtual_stock;
	}
	public String getLimit_buy_count() {
		return limit_buy_count;
	}
	public List<Storage> getMention_storage_list() {
		return mention_storage_list;
	}
	public String getParam() {
		return param;
	}
	public String getPrice_yj() {
		return price_yj;
	}
	public String getSales_volume() {
		return sales_volume;
	}
	public String getUse_count() {
		return use_count;
	}
	public String getWhole_price_yj() {
		return whole_price_yj;
	}
	public String getStorage_name() {
		return storage_name;
	}
	/**
	 * The getter name matches the field name isChecked, which Java allows because fields and
	 * methods live in separate namespaces.
	 */
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean checked) {
		this.isChecked = checked;
	}

	/**
	 * A shallow copy: the copy shares the lists of this goods.
	 */
	@Override
	public Object clone() {
		// Object.clone copies every field by value. String fields are immutable, so only the two
		// lists and their elements can change through either copy, while isChecked is copied as a
		// value and the two copies can then differ.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Because this class implements Cloneable, Object.clone does not throw here. Wrapping
			// the exception in AssertionError lets clone declare no checked exception, so callers
			// need no try block, though they must cast the returned Object to GoodsInfo.
			throw new AssertionError(e);
		}
	}
}
