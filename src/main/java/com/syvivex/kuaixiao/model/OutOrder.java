/*
 * Carries one outbound order from a warehouse as plain string fields. These cover the warehouse,
 * the customer and an alternate receiving party, and the order codes and states. They also cover
 * logistics and driver details, the review, picking and delivery steps with each person's id,
 * name, time and remark, and the sales department and salesperson. Each field has a getter and a
 * setter, with no logic, defaults or cross-field checks, so a field is null until set and reads
 * back the last value stored. parent_out_order_id lets one record point at another by its
 * out_order_id string. The class is Serializable without a serialVersionUID, so any change to its
 * fields changes the derived id and breaks reading bytes written before the change.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * @description: 出库单信息简单封装.
 */
public class OutOrder implements Serializable{

    /**
     * This is the value parent_out_order_id on another record refers to. Nothing here checks that
     * a referenced record exists, or that the chain of parents ends.
     */
    private String out_order_id; //    出库单id
    private String storage_id; //    仓库id
    private String storage_name; //    仓库名称
    private String cust_id; //    客户id
    /**
     * order_id, order_code and cust_order_code are three separate identifiers for the order. None
     * is derived from another, so each must be set on its own.
     */
    private String order_id; //    订单id
    private String member_id; //    成员id
    private String create_time; //    创建时间
    /**
     * out_order_state, order_state and senior_state are independent strings. Setting one never
     * updates the others, and no allowed values are listed here.
     */
    private String out_order_state; //    出库状态
    private String order_state; //    订单状态
    /**
     * The price and freight_price are both strings, and neither includes the other as far as this
     * class is concerned. A total with freight has to be computed by the caller after parsing
     * both, with null and empty values handled first.
     */
    private String order_price; //    订单金额
    /**
     * Held as text, so summing counts across records needs a parse of each value. A value that was
     * never set comes back as null.
     */
    private String total_count; //    商品总数量
    private String order_remark; //    订单备注
    private String out_order_remark; //    出库单备注
    /**
     * logistics_id and logistics_name, like every id and name pair here, are set separately, and
     * nothing keeps the name in step with the id.
     */
    private String logistics_id; //    物流公司id
    private String logistics_name; //    物流名
    /**
     * order_type_id, order_type_name and order_type1 all describe the type but are stored and
     * returned independently, with nothing reconciling them.
     */
    private String order_type_id; //    订单类型id
    private String receiver_name; //    接收人
    /**
     * The review step's fields are spread out: examine_id, examine_name, examine_time and
     * examine_remark are not adjacent, and the delivery step's send_* fields follow the same
     * pattern. All four must be set for a complete record of the step.
     */
    private String examine_name; //    审核人名称
    private String send_name; //    送货人名称
    private String examine_remark; //    审核备注
    private String send_remark; //    送货备注
    /**
     * Address, phone and mobile are single strings with no format checks. phone and mobile are
     * kept apart, and neither takes priority here.
     */
    private String address; //    地址
    private String phone; //    电话
    private String mobile; //手机号
    private String order_type_name; //    订单类型名称
    private String order_code; //    订单号
    private String cust_order_code; //    客户订单号
    private String limit_date; //    期限日期
    private String convey_code; //   物流单号
    /**
     * The other_cust_* group is stored alongside cust_id and never replaces it. Which party
     * actually applies is decided outside this class.
     */
    private String other_cust_id; //   其他客户ID
    private String other_cust_name; //   其他客户名称
    private String other_cust_address; //   其他客户地址
    private String other_cust_linkman; //   其他客户联系人
    private String other_cust_phones; //   其他客户电话
    private String dept_id; //    部门ID
    private String dept_name; //    部门名称
    private String sales_id; //    业务员ID
    private String sales_name; //    业务员名称
    private String pay_way; //   付款方式
    private String carrier_unit_id; //    承运单位ID
    private String carrier_unit; //    承运单位
    /**
     * out_order_code and cust_out_order_code are two distinct codes for the same outbound order;
     * neither is generated or checked here.
     */
    private String out_order_code; //    平台出库单号
    private String cust_out_order_code; //    客户出库单号
    /**
     * out_storage_time and out_order_date are separate strings; the date is not derived from the
     * time, so the two can disagree.
     */
    private String out_storage_time; //    出库时间
    private String out_order_date; //    出库日期
    /**
     * Holds the whole value as one string; any internal structure is up to whoever writes it.
     */
    private String order_indexs; //    全程标记
    private String drive_staff; //    司机员工
    private String drive_staff_phone; //    司机员工手机号
    private String pack_type; //    打包类型
    private String order_type1; //    订单类型1
    /**
     * The picking step gets its own id, name, time and remark block, kept separate from the review
     * and delivery steps.
     */
    private String matchup_id; //    配货人id
    private String matchup_name; //    配货人姓名
    private String matchup_time; //    配货时间
    private String matchup_remark; //    配货备注
    private String examine_time; //    审核时间
    private String send_time; //    送货时间
    private String examine_id; //    审核人ID
    private String send_id; //    送货人员ID
    /**
     * Stores the order's creator separately from sales_id and sales_name, so the creator and the
     * salesperson can be different people.
     */
    private String created_market_order_staff_id; //    制单员id
    private String created_market_order_staff_name; //    制单员姓名
    private String senior_state; //   高级状态
    /**
     * The province, city and area fields are not parsed out of address, and address is not built
     * from them; both must be set if both are needed.
     */
    private String buy_province; //    客户省
    private String buy_city; //    客户市
    private String buy_area; //    客户区/县
    /**
     * The stored text is not checked to be numeric.
     */
    private String freight_price; //   运费
    /**
     * Holds another record's out_order_id as text; null means no parent has been set.
     */
    private String parent_out_order_id; //  父出库单id

    /**
     * The accessor names keep the underscores, so JavaBeans introspection exposes the property as
     * out_order_id. A mapper working by property name uses that exact key, and renaming either
     * accessor changes it.
     */
    public String getOut_order_id() {
        return out_order_id;
    }

    /**
     * Stores the given reference unchanged, including null.
     */
    public void setOut_order_id(String out_order_id) {
        this.out_order_id = out_order_id;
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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOut_order_state() {
        return out_order_state;
    }

    public void setOut_order_state(String out_order_state) {
        this.out_order_state = out_order_state;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    /**
     * Returns the stored text unparsed, so the caller handles number conversion.
     */
    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
    }

    public String getOut_order_remark() {
        return out_order_remark;
    }

    public void setOut_order_remark(String out_order_remark) {
        this.out_order_remark = out_order_remark;
    }

    public String getLogistics_id() {
        return logistics_id;
    }

    public void setLogistics_id(String logistics_id) {
        this.logistics_id = logistics_id;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public void setLogistics_name(String logistics_name) {
        this.logistics_name = logistics_name;
    }

    public String getOrder_type_id() {
        return order_type_id;
    }

    public void setOrder_type_id(String order_type_id) {
        this.order_type_id = order_type_id;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getExamine_name() {
        return examine_name;
    }

    public void setExamine_name(String examine_name) {
        this.examine_name = examine_name;
    }

    public String getSend_name() {
        return send_name;
    }

    public void setSend_name(String send_name) {
        this.send_name = send_name;
    }

    public String getExamine_remark() {
        return examine_remark;
    }

    public void setExamine_remark(String examine_remark) {
        this.examine_remark = examine_remark;
    }

    public String getSend_remark() {
        return send_remark;
    }

    public void setSend_remark(String send_remark) {
        this.send_remark = send_remark;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrder_type_name() {
        return order_type_name;
    }

    public void setOrder_type_name(String order_type_name) {
        this.order_type_name = order_type_name;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getCust_order_code() {
        return cust_order_code;
    }

    public void setCust_order_code(String cust_order_code) {
        this.cust_order_code = cust_order_code;
    }

    public String getLimit_date() {
        return limit_date;
    }

    public void setLimit_date(String limit_date) {
        this.limit_date = limit_date;
    }

    public String getConvey_code() {
        return convey_code;
    }

    public void setConvey_code(String convey_code) {
        this.convey_code = convey_code;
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

    public String getOther_cust_address() {
        return other_cust_address;
    }

    public void setOther_cust_address(String other_cust_address) {
        this.other_cust_address = other_cust_address;
    }

    public String getOther_cust_linkman() {
        return other_cust_linkman;
    }

    public void setOther_cust_linkman(String other_cust_linkman) {
        this.other_cust_linkman = other_cust_linkman;
    }

    public String getOther_cust_phones() {
        return other_cust_phones;
    }

    public void setOther_cust_phones(String other_cust_phones) {
        this.other_cust_phones = other_cust_phones;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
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

    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public String getCarrier_unit_id() {
        return carrier_unit_id;
    }

    public void setCarrier_unit_id(String carrier_unit_id) {
        this.carrier_unit_id = carrier_unit_id;
    }

    public String getCarrier_unit() {
        return carrier_unit;
    }

    public void setCarrier_unit(String carrier_unit) {
        this.carrier_unit = carrier_unit;
    }

    public String getOut_order_code() {
        return out_order_code;
    }

    public void setOut_order_code(String out_order_code) {
        this.out_order_code = out_order_code;
    }

    public String getCust_out_order_code() {
        return cust_out_order_code;
    }

    public void setCust_out_order_code(String cust_out_order_code) {
        this.cust_out_order_code = cust_out_order_code;
    }

    public String getOut_storage_time() {
        return out_storage_time;
    }

    public void setOut_storage_time(String out_storage_time) {
        this.out_storage_time = out_storage_time;
    }

    public String getOut_order_date() {
        return out_order_date;
    }

    public void setOut_order_date(String out_order_date) {
        this.out_order_date = out_order_date;
    }

    public String getOrder_indexs() {
        return order_indexs;
    }

    public void setOrder_indexs(String order_indexs) {
        this.order_indexs = order_indexs;
    }

    public String getDrive_staff() {
        return drive_staff;
    }

    public void setDrive_staff(String drive_staff) {
        this.drive_staff = drive_staff;
    }

    public String getDrive_staff_phone() {
        return drive_staff_phone;
    }

    public void setDrive_staff_phone(String drive_staff_phone) {
        this.drive_staff_phone = drive_staff_phone;
    }

    public String getPack_type() {
        return pack_type;
    }

    public void setPack_type(String pack_type) {
        this.pack_type = pack_type;
    }

    public String getOrder_type1() {
        return order_type1;
    }

    public void setOrder_type1(String order_type1) {
        this.order_type1 = order_type1;
    }

    public String getMatchup_id() {
        return matchup_id;
    }

    public void setMatchup_id(String matchup_id) {
        this.matchup_id = matchup_id;
    }

    public String getMatchup_name() {
        return matchup_name;
    }

    public void setMatchup_name(String matchup_name) {
        this.matchup_name = matchup_name;
    }

    public String getMatchup_time() {
        return matchup_time;
    }

    public void setMatchup_time(String matchup_time) {
        this.matchup_time = matchup_time;
    }

    public String getMatchup_remark() {
        return matchup_remark;
    }

    public void setMatchup_remark(String matchup_remark) {
        this.matchup_remark = matchup_remark;
    }

    public String getExamine_time() {
        return examine_time;
    }

    public void setExamine_time(String examine_time) {
        this.examine_time = examine_time;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getExamine_id() {
        return examine_id;
    }

    public void setExamine_id(String examine_id) {
        this.examine_id = examine_id;
    }

    public String getSend_id() {
        return send_id;
    }

    public void setSend_id(String send_id) {
        this.send_id = send_id;
    }

    public String getCreated_market_order_staff_id() {
        return created_market_order_staff_id;
    }

    public void setCreated_market_order_staff_id(String created_market_order_staff_id) {
        this.created_market_order_staff_id = created_market_order_staff_id;
    }

    public String getCreated_market_order_staff_name() {
        return created_market_order_staff_name;
    }

    public void setCreated_market_order_staff_name(String created_market_order_staff_name) {
        this.created_market_order_staff_name = created_market_order_staff_name;
    }

    /**
     * Returns only this field; it is never derived from out_order_state or order_state.
     */
    public String getSenior_state() {
        return senior_state;
    }

    public void setSenior_state(String senior_state) {
        this.senior_state = senior_state;
    }

    public String getBuy_province() {
        return buy_province;
    }

    public void setBuy_province(String buy_province) {
        this.buy_province = buy_province;
    }

    public String getBuy_city() {
        return buy_city;
    }

    public void setBuy_city(String buy_city) {
        this.buy_city = buy_city;
    }

    public String getBuy_area() {
        return buy_area;
    }

    public void setBuy_area(String buy_area) {
        this.buy_area = buy_area;
    }

    public String getFreight_price() {
        return freight_price;
    }

    public void setFreight_price(String freight_price) {
        this.freight_price = freight_price;
    }

    /**
     * Returns null when the record has no parent set; the parent itself is not loaded.
     */
    public String getParent_out_order_id() {
        return parent_out_order_id;
    }

    /**
     * Accepts any string, including this record's own out_order_id, with no check.
     */
    public void setParent_out_order_id(String parent_out_order_id) {
        this.parent_out_order_id = parent_out_order_id;
    }
}
