/*
 * One goods line for freight: id, count and type, all strings.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;

public class FreightGoods implements Serializable {

    public String goods_info_id;
    public String goods_count;
    public String goods_type;
}
