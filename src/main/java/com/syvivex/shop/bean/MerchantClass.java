/*
 * Category node for the picker library: getPickerViewText shows class_name, and children nests
 * subcategories, with father_class_no stored but never checked.
 */
package com.syvivex.shop.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 * 修改商户 商户行业类别实体类
 */

public class MerchantClass implements Serializable, IPickerViewData {
    public String class_name;
    public String class_no;
    public String father_class_no;
    public List<MerchantClass> children;

    @Override
    public String getPickerViewText() {
        return class_name;
    }
}
