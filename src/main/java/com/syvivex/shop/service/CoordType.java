package com.syvivex.shop.service;

/**
 * 返回经纬度坐标类型
 * gcj02：国测局坐标；
 * bd09ll：百度经纬度坐标；
 */
public enum CoordType {
    /**
     * Lowercased, these names match the gcj02 and bd09ll codes listed above.
     */
    GCJ02,
    BD09LL
}
