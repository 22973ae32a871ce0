/*
 * Carries one merchant's record as private String fields, each reached through a plain getter and
 * setter with no checks, conversion or defaults. Every field starts as null until it is set. The
 * class is Serializable, and that works because every field is a String. It declares no
 * serialVersionUID, so Java derives one from the class shape. Adding, removing or renaming a field
 * therefore makes earlier serialized instances fail with InvalidClassException.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;

/**
 * 商户基础信息实体类
 */

public class MerChant implements Serializable{
    /**商户申请日期*/
    private String create_time;
    /**
     * contractCount is a count kept as text. Nothing here parses it, so a null or non-numeric
     * value only fails later, when a caller runs Integer.parseInt on it.
     */
    private String contractCount;
    /**
     * Nothing here derives contractAndshopCountNo from contractCount or shopCount. It holds
     * exactly what was last set.
     */
    private String contractAndshopCountNo;
    /**
     * Like the two counts above, shopCount is compared as text: "3" and "03" differ under equals,
     * even though they parse to the same number.
     */
    private String  shopCount;
    /**商户编号*/
    private String tra_id;
    /**商户号*/
    private String mct_no;
    /**商户名称*/
    private String mct_name;
    /**商户品牌*/
    private String brand_name;
    /**所在城市*/
    private String cityid;
    /**所在市*/
    private String city_name;
    /**所在省*/
    private String province_name;
    /**所在区*/
    private String district_name;
    /**商户地址*/
    private String address;
    /**商户电话*/
    private String tel;
    /**营业时间*/
    private String open_hours;
    /**行业门类code*/
    private String clsid;
    /**行业门类*/
    private String class_name;
    /**客户姓名**/
    private String boss_name;
    /**客户性别**/
    private String boss_sex;
    /**客户国籍**/
    private String boss_id_country;
    /**证件类型**/
    private String boss_id_type;
    /**有效期(起始日期)**/
    private String boss_sdate;
    /**有效期(截至日期)**/
    private String boss_edate;
    /**证件号码**/
    private String boss_id_no;
    /**客户电话**/
    private String boss_tel;
    /** 客户邮箱**/
    private String boss_email;
    /**职业**/
    private String boss_job;
    /**通信地址**/
    private String boss_address;
    /**法人证件信息正面**/
    private String boss_positive;
    /**法人证件信息正面(备用)**/
    private String boss_positive_pingan;
    /**法人证件信息反面**/
    private String boss_back;
    /**法人证件信息反面(备用)**/
    private String boss_back_pingan;
    /**营业执照类型**/
    private String bl_type;
    /**营业执照有效期(起始)**/
    private String bl_sdate;
    /**营业执照有效期(截至)**/
    private String bl_edate;
    /**营业执照号**/
    private String bl_no;
    /**营业执照照片**/
    private String bl_pic;
    /**营业执照照片(备用)**/
    private String bl_pic_pingan;
    /**其他执照**/
    private String occ_no;
    /**其他执有效期(起始)**/
    private String occ_sdate;
    /**其他执有效期(截至)**/
    private String occ_edate;
    /**其他执照照片**/
    private String occ_pic;
    /**其他执照照片(备用)**/
    private String occ_pic_pingan;
    /**开户银行**/
    private String bank_name;
    /**开户户名**/
    private String account_name;
    /**开户账号**/
    private String account_no;
    /**账户类型**/
    private String account_type;
    /**联行号**/
    private String bank_no;
    /**是否为法人账号**/
    private String account_boss;
    /**开户人证件类型**/
    private String account_id_type;
    /**开户人证件号码**/
    private String account_id_no;
    /**三证合一营业执照**/
    private String trc_no;
    /**三证合一营业执照有效期(起始)**/
    private String trc_sdate;
    /**三证合一营业执照有效期(截至)**/
    private String trc_edate;
    /**三证合一营业执照照片**/
    private String trc_pic;
    /**三证合一营业执照照片(备用)**/
    private String trc_pic_pingan;
    /**商户标志**/
    private String tag;
    /**财务联系人**/
    private String financial_contact;
    /**财务联系电话**/
    private String financial_tel;
    /**商户简介**/
    private String intro;
    /**商户管理员**/
    private String adm_name;
    /**商户logo**/
    private String logo;
    /**商户logo(备用)**/
    private String logo_pingan;
    /**许可证**/
    private String licence_pic;
    /**许可证(备用)**/
    private String licence_pic_pingan;
    /**税务登记证**/
    private String licence_pic2;
    /**税务登记证(备用)**/
    private String licence_pic2_pingan;
    /**其他照片**/
    private String other_pic1;
    /**其他照片(备用)**/
    private String other_pic1_pingan;
    /**其他照片**/
    private String other_pic2;
    /**其他照片**/
    private String other_pic2_pingan;
    /**其他照片**/
    private String other_pic3;
    /**其他照片**/
    private String other_pic3_pingan;
    /**其他照片**/
    private String other_pic4;
    /**其他照片**/
    private String other_pic4_pingan;
    /**平安银行客户编号**/
    private String cust_id;
    /**平安银行商户状态**/
    private String status;
    /**法定代表人**/
    private String management_people;
    /**商户编号(外部商户号(商户编号,平安银行mctNo))**/
    private String external_merchant_mark;

    /**
     * Returns the date text exactly as stored. No format is enforced, so callers that order or
     * compare dates must parse the text themselves.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContractCount() {
        return contractCount;
    }

    public void setContractCount(String contractCount) {
        this.contractCount = contractCount;
    }

    public String getContractAndshopCountNo() {
        return contractAndshopCountNo;
    }

    public void setContractAndshopCountNo(String contractAndshopCountNo) {
        this.contractAndshopCountNo = contractAndshopCountNo;
    }

    public String getShopCount() {
        return shopCount;
    }

    public void setShopCount(String shopCount) {
        this.shopCount = shopCount;
    }

    /**
     * tra_id, mct_no and external_merchant_mark are three separate identifiers. No accessor copies
     * one into another, so each must be set on its own.
     */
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

    public String getMct_name() {
        return mct_name;
    }

    public void setMct_name(String mct_name) {
        this.mct_name = mct_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    /**
     * cityid is stored apart from city_name, province_name and district_name, and nothing checks
     * that the id and the names agree.
     */
    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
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

    public String getOpen_hours() {
        return open_hours;
    }

    public void setOpen_hours(String open_hours) {
        this.open_hours = open_hours;
    }

    /**
     * clsid and class_name are set separately. Changing the code leaves the old name in place
     * unless the caller updates class_name too.
     */
    public String getClsid() {
        return clsid;
    }

    public void setClsid(String clsid) {
        this.clsid = clsid;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getBoss_name() {
        return boss_name;
    }

    public void setBoss_name(String boss_name) {
        this.boss_name = boss_name;
    }

    public String getBoss_sex() {
        return boss_sex;
    }

    public void setBoss_sex(String boss_sex) {
        this.boss_sex = boss_sex;
    }

    public String getBoss_id_country() {
        return boss_id_country;
    }

    public void setBoss_id_country(String boss_id_country) {
        this.boss_id_country = boss_id_country;
    }

    public String getBoss_id_type() {
        return boss_id_type;
    }

    public void setBoss_id_type(String boss_id_type) {
        this.boss_id_type = boss_id_type;
    }

    /**
     * The start and end dates are independent strings. Nothing checks that boss_sdate comes before
     * boss_edate.
     */
    public String getBoss_sdate() {
        return boss_sdate;
    }

    public void setBoss_sdate(String boss_sdate) {
        this.boss_sdate = boss_sdate;
    }

    public String getBoss_edate() {
        return boss_edate;
    }

    public void setBoss_edate(String boss_edate) {
        this.boss_edate = boss_edate;
    }

    public String getBoss_id_no() {
        return boss_id_no;
    }

    public void setBoss_id_no(String boss_id_no) {
        this.boss_id_no = boss_id_no;
    }

    public String getBoss_tel() {
        return boss_tel;
    }

    public void setBoss_tel(String boss_tel) {
        this.boss_tel = boss_tel;
    }

    public String getBoss_email() {
        return boss_email;
    }

    public void setBoss_email(String boss_email) {
        this.boss_email = boss_email;
    }

    public String getBoss_job() {
        return boss_job;
    }

    public void setBoss_job(String boss_job) {
        this.boss_job = boss_job;
    }

    public String getBoss_address() {
        return boss_address;
    }

    public void setBoss_address(String boss_address) {
        this.boss_address = boss_address;
    }

    public String getBoss_positive() {
        return boss_positive;
    }

    public void setBoss_positive(String boss_positive) {
        this.boss_positive = boss_positive;
    }

    /**
     * The _pingan picture fields pair with their plain fields but are stored apart. For example,
     * setting boss_positive leaves boss_positive_pingan null, so a caller that needs both must set
     * both.
     */
    public String getBoss_positive_pingan() {
        return boss_positive_pingan;
    }

    public void setBoss_positive_pingan(String boss_positive_pingan) {
        this.boss_positive_pingan = boss_positive_pingan;
    }

    public String getBoss_back() {
        return boss_back;
    }

    public void setBoss_back(String boss_back) {
        this.boss_back = boss_back;
    }

    public String getBoss_back_pingan() {
        return boss_back_pingan;
    }

    public void setBoss_back_pingan(String boss_back_pingan) {
        this.boss_back_pingan = boss_back_pingan;
    }

    public String getBl_type() {
        return bl_type;
    }

    public void setBl_type(String bl_type) {
        this.bl_type = bl_type;
    }

    /**
     * Like the identity dates, bl_sdate and bl_edate are not checked against each other or against
     * any date format.
     */
    public String getBl_sdate() {
        return bl_sdate;
    }

    public void setBl_sdate(String bl_sdate) {
        this.bl_sdate = bl_sdate;
    }

    public String getBl_edate() {
        return bl_edate;
    }

    public void setBl_edate(String bl_edate) {
        this.bl_edate = bl_edate;
    }

    public String getBl_no() {
        return bl_no;
    }

    public void setBl_no(String bl_no) {
        this.bl_no = bl_no;
    }

    public String getBl_pic() {
        return bl_pic;
    }

    public void setBl_pic(String bl_pic) {
        this.bl_pic = bl_pic;
    }

    /**
     * bl_pic_pingan is independent of bl_pic. Reading one never falls back to the other when it is
     * null.
     */
    public String getBl_pic_pingan() {
        return bl_pic_pingan;
    }

    public void setBl_pic_pingan(String bl_pic_pingan) {
        this.bl_pic_pingan = bl_pic_pingan;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    /**
     * The account number is held as a String, so leading zeros and digit runs longer than a long
     * can hold stay intact. For example, "007" would become 7 if it were parsed into a number and
     * printed back.
     */
    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    /**
     * bank_no is text in the same way, so its digits are kept exactly as set.
     */
    public String getBank_no() {
        return bank_no;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    /**
     * account_boss is a flag kept as text. Any string is accepted, and this class turns it into no
     * boolean.
     */
    public String getAccount_boss() {
        return account_boss;
    }

    public void setAccount_boss(String account_boss) {
        this.account_boss = account_boss;
    }

    /**
     * The account holder's id type and number are stored apart from the boss_id fields. Matching
     * values are not copied across.
     */
    public String getAccount_id_type() {
        return account_id_type;
    }

    public void setAccount_id_type(String account_id_type) {
        this.account_id_type = account_id_type;
    }

    public String getAccount_id_no() {
        return account_id_no;
    }

    public void setAccount_id_no(String account_id_no) {
        this.account_id_no = account_id_no;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAdm_name() {
        return adm_name;
    }

    public void setAdm_name(String adm_name) {
        this.adm_name = adm_name;
    }

    public String getOcc_no() {
        return occ_no;
    }

    public void setOcc_no(String occ_no) {
        this.occ_no = occ_no;
    }

    public String getOcc_sdate() {
        return occ_sdate;
    }

    public void setOcc_sdate(String occ_sdate) {
        this.occ_sdate = occ_sdate;
    }

    public String getOcc_edate() {
        return occ_edate;
    }

    public void setOcc_edate(String occ_edate) {
        this.occ_edate = occ_edate;
    }

    public String getOcc_pic() {
        return occ_pic;
    }

    public void setOcc_pic(String occ_pic) {
        this.occ_pic = occ_pic;
    }

    public String getOcc_pic_pingan() {
        return occ_pic_pingan;
    }

    public void setOcc_pic_pingan(String occ_pic_pingan) {
        this.occ_pic_pingan = occ_pic_pingan;
    }

    /**
     * The trc number, its dates and its picture are plain strings with no link to the bl fields.
     * The class does not choose between the two licence sets.
     */
    public String getTrc_no() {
        return trc_no;
    }

    public void setTrc_no(String trc_no) {
        this.trc_no = trc_no;
    }

    public String getTrc_sdate() {
        return trc_sdate;
    }

    public void setTrc_sdate(String trc_sdate) {
        this.trc_sdate = trc_sdate;
    }

    public String getTrc_edate() {
        return trc_edate;
    }

    public void setTrc_edate(String trc_edate) {
        this.trc_edate = trc_edate;
    }

    public String getTrc_pic() {
        return trc_pic;
    }

    public void setTrc_pic(String trc_pic) {
        this.trc_pic = trc_pic;
    }

    /**
     * trc_pic_pingan follows the same pairing rule as the other _pingan fields: it is set and read
     * independently of trc_pic.
     */
    public String getTrc_pic_pingan() {
        return trc_pic_pingan;
    }

    public void setTrc_pic_pingan(String trc_pic_pingan) {
        this.trc_pic_pingan = trc_pic_pingan;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFinancial_contact() {
        return financial_contact;
    }

    public void setFinancial_contact(String financial_contact) {
        this.financial_contact = financial_contact;
    }

    public String getFinancial_tel() {
        return financial_tel;
    }

    public void setFinancial_tel(String financial_tel) {
        this.financial_tel = financial_tel;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * logo_pingan is kept apart from logo, so clearing one leaves the other unchanged.
     */
    public String getLogo_pingan() {
        return logo_pingan;
    }

    public void setLogo_pingan(String logo_pingan) {
        this.logo_pingan = logo_pingan;
    }

    public String getLicence_pic() {
        return licence_pic;
    }

    public void setLicence_pic(String licence_pic) {
        this.licence_pic = licence_pic;
    }

    public String getLicence_pic_pingan() {
        return licence_pic_pingan;
    }

    public void setLicence_pic_pingan(String licence_pic_pingan) {
        this.licence_pic_pingan = licence_pic_pingan;
    }

    /**
     * licence_pic2 and licence_pic are separate fields, each with its own _pingan partner, four
     * independent values in all.
     */
    public String getLicence_pic2() {
        return licence_pic2;
    }

    public void setLicence_pic2(String licence_pic2) {
        this.licence_pic2 = licence_pic2;
    }

    public String getLicence_pic2_pingan() {
        return licence_pic2_pingan;
    }

    public void setLicence_pic2_pingan(String licence_pic2_pingan) {
        this.licence_pic2_pingan = licence_pic2_pingan;
    }

    public String getOther_pic1() {
        return other_pic1;
    }

    public void setOther_pic1(String other_pic1) {
        this.other_pic1 = other_pic1;
    }

    public String getOther_pic1_pingan() {
        return other_pic1_pingan;
    }

    public void setOther_pic1_pingan(String other_pic1_pingan) {
        this.other_pic1_pingan = other_pic1_pingan;
    }

    public String getOther_pic2() {
        return other_pic2;
    }

    public void setOther_pic2(String other_pic2) {
        this.other_pic2 = other_pic2;
    }

    public String getOther_pic2_pingan() {
        return other_pic2_pingan;
    }

    public void setOther_pic2_pingan(String other_pic2_pingan) {
        this.other_pic2_pingan = other_pic2_pingan;
    }

    public String getOther_pic3() {
        return other_pic3;
    }

    public void setOther_pic3(String other_pic3) {
        this.other_pic3 = other_pic3;
    }

    public String getOther_pic3_pingan() {
        return other_pic3_pingan;
    }

    public void setOther_pic3_pingan(String other_pic3_pingan) {
        this.other_pic3_pingan = other_pic3_pingan;
    }

    public String getOther_pic4() {
        return other_pic4;
    }

    public void setOther_pic4(String other_pic4) {
        this.other_pic4 = other_pic4;
    }

    /**
     * other_pic1 through other_pic4 and their _pingan partners are eight unrelated slots. Nothing
     * keeps them filled in order, so other_pic3 can be set while other_pic1 stays null.
     */
    public String getOther_pic4_pingan() {
        return other_pic4_pingan;
    }

    public void setOther_pic4_pingan(String other_pic4_pingan) {
        this.other_pic4_pingan = other_pic4_pingan;
    }

    /**
     * cust_id is stored as given and is not derived from any merchant number held in this class.
     */
    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getManagement_people() {
        return management_people;
    }

    public void setManagement_people(String management_people) {
        this.management_people = management_people;
    }

    public String getExternal_merchant_mark() {
        return external_merchant_mark;
    }

    public void setExternal_merchant_mark(String external_merchant_mark) {
        this.external_merchant_mark = external_merchant_mark;
    }

    /**
     * Returns the status text unchanged. The class defines no allowed set of values, so callers
     * must compare against the exact strings they expect.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Accepts any text, including null or an empty string, without validation.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
