/*
 * Freight price, as a string, for one account id.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;

public class FreightReulst implements Serializable {

    public String cust_id;

    //运费
    public String freight_price;
}
