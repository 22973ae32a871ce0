/*
 * Business category node for the picker: the picker shows business_name, and children holds nested
 * categories to any depth.
 */
package com.syvivex.shop.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 *  商户行业类别实体类
 */

public class MerchantManageClass implements Serializable, IPickerViewData {
    public String business_no;
    public String business_name;
    public List<MerchantManageClass> children;

    @Override
    public String getPickerViewText() {
        return business_name;
    }
}
