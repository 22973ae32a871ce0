package com.syvivex.shop.bean;

import java.io.Serializable;

/**
 * One order line. Quantities and prices are strings and must be parsed before any arithmetic.
 */
public class ShopOrderGoods implements Serializable{
    public String goods_order_id;    //助销客定金订单商品关系标识
    public String goods_info_id;    //助销客2.0定金商品关系标识
    public String goods_name;    //商品名称
    public String whole_unit;    //整箱单位
    public String whole_goods_price;    //整箱价
    public String goods_type;   // 商品类型
    public String unit;    //原始单位
    public String goods_count;    //申购数量
    public String good_price;    //单品零售价
    public String totalprice;    //实际单品总价
    public String donation_state;//赠品状态0=非赠品，1=赠品
    /**
     * Case conversion: a value of "12" means one whole_unit holds 12 of unit. whole_goods_price
     * and good_price are linked only by the data supplied.
     */
    public String whole_contains_one;    //整箱包含数量 X个单位,
    public String whole_contains_one_unit;//整箱包含数量单位名称   1个单位=?原单位
    public String whole_contains_one_other;    //附加属性，例如  9支装
    public String goods_code;    //商品在企业中的编码
    public String goods_img;    //商品主图片地址（索引）
}
