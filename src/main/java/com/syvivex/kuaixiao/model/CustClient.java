/*
 * Carries one customer's profile as a flat set of text fields: identity and numbering, the contact
 * person, address and coordinates, banking and tax details, credit and discount terms, salesman
 * and parent links, and status flags. Only the implicit no-argument constructor exists, so each
 * String field starts null and changes only when its own setter is called. No method reads,
 * derives or checks one field from another. Related values such as an id and its name therefore
 * stay consistent only if callers set both.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * 客户信息
 */
public class CustClient implements Serializable {

    /**
     * One of three identifiers on this object, alongside crm_cust_client_id and
     * crm_cust_client_number; each is set on its own and none is derived from another.
     */
    private String cust_id;
    /**
     * purchase_discounting and sales_discount are separate text rates; no price is discounted in
     * this class, so applying either rate is left to callers.
     */
    private String purchase_discounting;//采购折扣
    /**
     * Held as text such as "1200.00"; the class does no arithmetic with should_get_money or
     * line_of_credit, so any figure combining them must be worked out by callers.
     */
    private String account_last_money;//剩余货款
    /**
     * A yes-or-no setting stored as a String with no allowed values enforced, so "1", "true" or an
     * empty string are all kept as given; the same holds for copy_goods, is_checked and is_use.
     */
    private String synchronizat_goods;//是否同步货源
    /**
     * scale_id and scale_name are written by separate setters, and nothing checks that the name
     * matches the id; the same is true of the grade, parent and salesman id and name pairs.
     */
    private String scale_id;
    private String scale_name;
    private String network_address;//网址
    private String is_checked;
    private String cust_grade_id;
    /**
     * A numbering string separate from cust_id and crm_cust_client_number; nothing here checks
     * that it is unique.
     */
    private String cust_number;//编码
    private String parent_id;//所属上级
    private String parent_name;
    private String cust_type_id;
    private String deposit_bank;//开户行
    private String telephone;//固定电话
    private String copy_goods;//是否跟单
    /**
     * One String despite the plural name; this class defines no separator for packing several ids
     * and keeps no link to cust_type_names, so the two can drift apart if only one is set.
     */
    private String cust_type_ids;
    /**
     * lon and lat sit beside location_gps; setting either coordinate leaves location_gps untouched
     * and the reverse, so all three must be written together to stay consistent.
     */
    private String lon;
    private String is_use;
    private String type_cust_id;
    /**
     * area and client_area carry the same comment text but are distinct fields with distinct
     * accessors; writing one leaves the other as it was.
     */
    private String area;//地区
    private String level;//级别
    private String location_gps;//地理坐标
    private String client_city;//城市
    private String crm_cust_client_id;
    /**
     * Day count kept as text, e.g. "15"; a caller needing a number must parse it, and a value like
     * "abc" is accepted without error.
     */
    private String be_over_days;
    private String cust_grade_name;
    private String crm_cust_client_name;//客户名称
    private String last_credit;
    private String zip_code;
    private String bank_account_name;//账户名称
    private String sales_discount;//销售扣率
    private String linkman_email;//联系人E-mail
    private String length;
    private String client_area;//地区
    private String client_address;
    private String client_type;
    private String client_province;//省份
    /**
     * Text value with no fixed set of options defined in this class.
     */
    private String web_or_admin;
    private String linkman_telephone;
    private String linkman_name;//联系人名称
    /**
     * Rate stored as text; whether it reads "0.05" or "5" is not fixed here, so producer and
     * consumer must agree on the form before computing with it.
     */
    private String commission_rate;
    private String phone2;//手机电话2
    /**
     * Kept as text, so leading zeros and letters in the code survive unchanged.
     */
    private String duty_paragraph;//税号
    /**
     * Stored as given, e.g. "3000"; it is not updated when account_last_money or any other money
     * field changes.
     */
    private String should_get_money;//应收货款
    private String lat;


    private String cust_type_names;
    private String payment_term;
    /**
     * line_of_credit, last_credit and credit_period are three independent text fields; the class
     * computes no relation among them, so setting a limit of "5000" never changes last_credit by
     * itself.
     */
    private String line_of_credit;//信用额度
    private String spell_code;
    private String crm_cust_client_number;
    private String salesman_real_name;
    private String credit_period;//信用期
    private String linkman_job;//联系人职位
    private String fax;//传真
    private String bank_account;

    private String phone1;//手机电话1
    private String phone3;//手机电话3
    private String remark;//备注
    private String linkman_sex;//联系人性别

    private String email;//电子邮箱
    private String salesman_id;
    /**
     * Date and time live in two separate strings with no format enforced, so ordering records by
     * creation needs both values parsed by the caller.
     */
    private String create_date;
    private String create_time;
    private String linkman_zip_code;
    private String linkman_call;
    private String linkman_phone;//联系人手机号
    private String linkman_address;//联系人地址
    private String linkman_remark;//联系人信息中的备注
    /**
     * Free text with no date format enforced, so any string is stored unchanged.
     */
    private String linkman_birthday;

    /**
     * Named with a capital letter after get, unlike most accessors in this class, which append the
     * field name in its original lowercase; callers must use each exact method name.
     */
    public String getBe_over_days() {
        return be_over_days;
    }

    public void setBe_over_days(String be_over_days) {
        this.be_over_days = be_over_days;
    }

    public String getCust_grade_name() {
        return cust_grade_name;
    }

    public void setCust_grade_name(String cust_grade_name) {
        this.cust_grade_name = cust_grade_name;
    }

    /**
     * Accessor names copy the field name verbatim after get or set, giving getcrm_cust_client_id
     * rather than a camel-cased name; renaming any of them breaks every caller that uses the
     * current spelling.
     */
    public String getcrm_cust_client_id() {
        return crm_cust_client_id;
    }

    public void setcrm_cust_client_id(String crm_cust_client_id) {
        this.crm_cust_client_id = crm_cust_client_id;
    }

    public String getcrm_cust_client_number() {
        return crm_cust_client_number;
    }

    public void setcrm_cust_client_number(String crm_cust_client_number) {
        this.crm_cust_client_number = crm_cust_client_number;
    }

    public String getcrm_cust_client_name() {
        return crm_cust_client_name;
    }

    public void setcrm_cust_client_name(String crm_cust_client_name) {
        this.crm_cust_client_name = crm_cust_client_name;
    }

    public String getspell_code() {
        return spell_code;
    }

    public void setspell_code(String spell_code) {
        this.spell_code = spell_code;
    }

    public String getcreate_time() {
        return create_time;
    }

    public void setcreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getcreate_date() {
        return create_date;
    }

    public void setcreate_date(String create_date) {
        this.create_date = create_date;
    }

    /**
     * salesman_id is set apart from salesman_real_name; assigning a new id does not clear or
     * refresh the stored name.
     */
    public String getsalesman_id() {
        return salesman_id;
    }

    public void setsalesman_id(String salesman_id) {
        this.salesman_id = salesman_id;
    }

    public String getsalesman_real_name() {
        return salesman_real_name;
    }

    public void setsalesman_real_name(String salesman_real_name) {
        this.salesman_real_name = salesman_real_name;
    }

    public String getarea() {
        return area;
    }

    public void setarea(String area) {
        this.area = area;
    }

    public String getlast_credit() {
        return last_credit;
    }

    public void setlast_credit(String last_credit) {
        this.last_credit = last_credit;
    }

    public String getline_of_credit() {
        return line_of_credit;
    }

    public void setline_of_credit(String line_of_credit) {
        this.line_of_credit = line_of_credit;
    }

    public String getcredit_period() {
        return credit_period;
    }

    public void setcredit_period(String credit_period) {
        this.credit_period = credit_period;
    }

    public String getsales_discount() {
        return sales_discount;
    }

    public void setsales_discount(String sales_discount) {
        this.sales_discount = sales_discount;
    }

    public String getpurchase_discounting() {
        return purchase_discounting;
    }

    public void setpurchase_discounting(String purchase_discounting) {
        this.purchase_discounting = purchase_discounting;
    }

    /**
     * phone1, phone2 and phone3 are independent slots; nothing orders or deduplicates them, so the
     * same number may sit in more than one.
     */
    public String getphone1() {
        return phone1;
    }

    public void setphone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getphone2() {
        return phone2;
    }

    public void setphone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getphone3() {
        return phone3;
    }

    public void setphone3(String phone3) {
        this.phone3 = phone3;
    }

    public String gettelephone() {
        return telephone;
    }

    public void settelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getfax() {
        return fax;
    }

    public void setfax(String fax) {
        this.fax = fax;
    }

    public String getemail() {
        return email;
    }

    public void setemail(String email) {
        this.email = email;
    }

    public String getnetwork_address() {
        return network_address;
    }

    public void setnetwork_address(String network_address) {
        this.network_address = network_address;
    }

    /**
     * zip_code belongs to the customer and linkman_zip_code to the contact; neither is ever copied
     * into the other.
     */
    public String getzip_code() {
        return zip_code;
    }

    public void setzip_code(String zip_code) {
        this.zip_code = zip_code;
    }


    /**
     * Province, city, area and street address are separate strings; no full address is assembled
     * here, so callers must join them themselves.
     */
    public String getclient_province() {
        return client_province;
    }

    public void setclient_province(String client_province) {
        this.client_province = client_province;
    }

    public String getclient_city() {
        return client_city;
    }

    public void setclient_city(String client_city) {
        this.client_city = client_city;
    }

    public String getclient_area() {
        return client_area;
    }

    public void setclient_area(String client_area) {
        this.client_area = client_area;
    }

    public String getclient_address() {
        return client_address;
    }

    public void setclient_address(String client_address) {
        this.client_address = client_address;
    }

    public String getbank_account() {
        return bank_account;
    }

    public void setbank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getdeposit_bank() {
        return deposit_bank;
    }

    public void setdeposit_bank(String deposit_bank) {
        this.deposit_bank = deposit_bank;
    }

    public String getduty_paragraph() {
        return duty_paragraph;
    }

    public void setduty_paragraph(String duty_paragraph) {
        this.duty_paragraph = duty_paragraph;
    }

    public String getremark() {
        return remark;
    }

    public void setremark(String remark) {
        this.remark = remark;
    }

    /**
     * The linkman_ fields describe a single contact person, so one instance cannot hold several
     * contacts for a customer.
     */
    public String getlinkman_name() {
        return linkman_name;
    }

    public void setlinkman_name(String linkman_name) {
        this.linkman_name = linkman_name;
    }

    public String getlinkman_sex() {
        return linkman_sex;
    }

    public void setlinkman_sex(String linkman_sex) {
        this.linkman_sex = linkman_sex;
    }

    public String getlinkman_birthday() {
        return linkman_birthday;
    }

    public void setlinkman_birthday(String linkman_birthday) {
        this.linkman_birthday = linkman_birthday;
    }

    public String getlinkman_job() {
        return linkman_job;
    }

    public void setlinkman_job(String linkman_job) {
        this.linkman_job = linkman_job;
    }

    public String getlinkman_call() {
        return linkman_call;
    }

    public void setlinkman_call(String linkman_call) {
        this.linkman_call = linkman_call;
    }

    public String getlinkman_email() {
        return linkman_email;
    }

    public void setlinkman_email(String linkman_email) {
        this.linkman_email = linkman_email;
    }

    public String getlinkman_phone() {
        return linkman_phone;
    }

    public void setlinkman_phone(String linkman_phone) {
        this.linkman_phone = linkman_phone;
    }

    public String getlinkman_telephone() {
        return linkman_telephone;
    }

    public void setlinkman_telephone(String linkman_telephone) {
        this.linkman_telephone = linkman_telephone;
    }

    public String getlinkman_zip_code() {
        return linkman_zip_code;
    }

    public void setlinkman_zip_code(String linkman_zip_code) {
        this.linkman_zip_code = linkman_zip_code;
    }

    public String getlinkman_address() {
        return linkman_address;
    }

    public void setlinkman_address(String linkman_address) {
        this.linkman_address = linkman_address;
    }

    public String getlinkman_remark() {
        return linkman_remark;
    }

    public void setlinkman_remark(String linkman_remark) {
        this.linkman_remark = linkman_remark;
    }

    public String getcust_id() {
        return cust_id;
    }

    public void setcust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getcust_number() {
        return cust_number;
    }

    public void setcust_number(String cust_number) {
        this.cust_number = cust_number;
    }

    public String getbank_account_name() {
        return bank_account_name;
    }

    public void setbank_account_name(String bank_account_name) {
        this.bank_account_name = bank_account_name;
    }

    public String getcust_type_id() {
        return cust_type_id;
    }

    public void setcust_type_id(String cust_type_id) {
        this.cust_type_id = cust_type_id;
    }

    public String getpayment_term() {
        return payment_term;
    }

    public void setpayment_term(String payment_term) {
        this.payment_term = payment_term;
    }

    /**
     * parent_id holds another record's id as text; parent_name is a separate copy of that record's
     * name and is not looked up from the id.
     */
    public String getparent_id() {
        return parent_id;
    }

    public void setparent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getparent_name() {
        return parent_name;
    }

    public void setparent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getlevel() {
        return level;
    }

    public void setlevel(String level) {
        this.level = level;
    }

    public String getclient_type() {
        return client_type;
    }

    public void setclient_type(String client_type) {
        this.client_type = client_type;
    }

    public String gettype_cust_id() {
        return type_cust_id;
    }

    public void settype_cust_id(String type_cust_id) {
        this.type_cust_id = type_cust_id;
    }

    public String getcust_grade_id() {
        return cust_grade_id;
    }

    public void setcust_grade_id(String cust_grade_id) {
        this.cust_grade_id = cust_grade_id;
    }

    public String getcust_type_ids() {
        return cust_type_ids;
    }

    public void setcust_type_ids(String cust_type_ids) {
        this.cust_type_ids = cust_type_ids;
    }

    public String getcust_type_names() {
        return cust_type_names;
    }

    public void setcust_type_names(String cust_type_names) {
        this.cust_type_names = cust_type_names;
    }

    public String getscale_id() {
        return scale_id;
    }

    public void setscale_id(String scale_id) {
        this.scale_id = scale_id;
    }

    public String getscale_name() {
        return scale_name;
    }

    public void setscale_name(String scale_name) {
        this.scale_name = scale_name;
    }

    public String getlocation_gps() {
        return location_gps;
    }

    public void setlocation_gps(String location_gps) {
        this.location_gps = location_gps;
    }

    public String getweb_or_admin() {
        return web_or_admin;
    }

    public void setweb_or_admin(String web_or_admin) {
        this.web_or_admin = web_or_admin;
    }

    /**
     * Returns the flag string exactly as stored, which is null if the setter was never called.
     */
    public String getis_checked() {
        return is_checked;
    }

    public void setis_checked(String is_checked) {
        this.is_checked = is_checked;
    }

    public String getis_use() {
        return is_use;
    }

    public void setis_use(String is_use) {
        this.is_use = is_use;
    }

    public String getaccount_last_money() {
        return account_last_money;
    }

    public void setaccount_last_money(String account_last_money) {
        this.account_last_money = account_last_money;
    }

    public String getcopy_goods() {
        return copy_goods;
    }

    public void setcopy_goods(String copy_goods) {
        this.copy_goods = copy_goods;
    }

    public String getsynchronizat_goods() {
        return synchronizat_goods;
    }

    public void setsynchronizat_goods(String synchronizat_goods) {
        this.synchronizat_goods = synchronizat_goods;
    }

    public String getcommission_rate() {
        return commission_rate;
    }

    public void setcommission_rate(String commission_rate) {
        this.commission_rate = commission_rate;
    }

    public String getshould_get_money() {
        return should_get_money;
    }

    public void setshould_get_money(String should_get_money) {
        this.should_get_money = should_get_money;
    }

    public String getlon() {
        return lon;
    }

    public void setlon(String lon) {
        this.lon = lon;
    }

    public String getlat() {
        return lat;
    }

    public void setlat(String lat) {
        this.lat = lat;
    }

    /**
     * getLength and setLength capitalize the first letter after get or set, as do getBe_over_days
     * and getCust_grade_name; the other accessors in the first field group keep the field's
     * lowercase spelling.
     */
    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    /**
     * Fields declared after the accessors behave like those above: each starts null, and their
     * accessors use a capitalized name after get or set.
     */
    private String client_street;
    /**
     * client_street_id and client_street are written by separate setters, so the street name is
     * not looked up from the id.
     */
    private String client_street_id;
    private String gongshang_name;
    private String jingli_id;
    private String jingli_name;
    private String jingli_remark;
    private String mentou_image;
    /**
     * Status kept as free text; no set of states or transitions is defined in this class.
     */
    private String verify_state;
    private String yingye_image;
    private String zongjian_id;
    private String zongjian_name;
    private String zongjian_remark;

    public String getClient_street() {
        return client_street;
    }

    public void setClient_street(String client_street) {
        this.client_street = client_street;
    }

    public String getClient_street_id() {
        return client_street_id;
    }

    public void setClient_street_id(String client_street_id) {
        this.client_street_id = client_street_id;
    }

    public String getGongshang_name() {
        return gongshang_name;
    }

    public void setGongshang_name(String gongshang_name) {
        this.gongshang_name = gongshang_name;
    }

    public void setJingli_id(String jingli_id) {
        this.jingli_id = jingli_id;
    }

    public String getJingli_name() {
        return jingli_name;
    }

    public void setJingli_name(String jingli_name) {
        this.jingli_name = jingli_name;
    }

    public String getJingli_remark() {
        return jingli_remark;
    }

    public void setJingli_remark(String jingli_remark) {
        this.jingli_remark = jingli_remark;
    }

    public String getMentou_image() {
        return mentou_image;
    }

    public String getVerify_state() {
        return verify_state;
    }

    public void setVerify_state(String verify_state) {
        this.verify_state = verify_state;
    }

    public String getYingye_image() {
        return yingye_image;
    }

    public void setZongjian_id(String zongjian_id) {
        this.zongjian_id = zongjian_id;
    }

    public String getZongjian_name() {
        return zongjian_name;
    }

    public void setZongjian_name(String zongjian_name) {
        this.zongjian_name = zongjian_name;
    }

    public String getZongjian_remark() {
        return zongjian_remark;
    }

    public void setZongjian_remark(String zongjian_remark) {
        this.zongjian_remark = zongjian_remark;
    }
}
