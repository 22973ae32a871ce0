package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * One goods line of an out-order distribution record (see OutOrderDistribute). Nothing in the app
 * reads its fields, so it declares none; it is Serializable because its record is.
 */
public class OutOrderGoodsDistribute implements Serializable {
}
