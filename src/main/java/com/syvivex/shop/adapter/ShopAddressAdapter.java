/*
 * Binds each buyer shipping address to a row with a masked phone number, the joined address, a
 * default checkbox, and delete and edit buttons. All three actions call back into the hosting
 * ShopBuyAddressListActivity, so the adapter must be created with that activity as its context or
 * the casts fail when clicked.
 */
package com.syvivex.shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.shop.ShopBuyAddressListActivity;
import com.syvivex.shop.bean.ShopAddress;

import java.util.List;

/**
 * <文件描述>  买家（订单） 收货地址列表
 */
public class ShopAddressAdapter extends SimpleAdapter<ShopAddress> {

    public ShopAddressAdapter(Context context, List<ShopAddress> datas) {
        super(context, datas, R.layout.template_shop_address);
    }

    @Override
    public void bindData(BaseViewHolder viewHoder, final ShopAddress item) {

        viewHoder.getTextView(R.id.txt_name).setText(item.getReceiver_name());
        viewHoder.getTextView(R.id.txt_phone).setText(replacePhoneNum(item.getReceiver_mobile_phone()));
        // The address is the province, city, area and detail joined with no separator.
        String address = item.getReceiver_address_province() + item.getReceiver_address_city() + item.getReceiver_address_area() +item.getReceiver_address_des();
        viewHoder.getTextView(R.id.txt_address).setText(address);
        final CheckBox checkBox = viewHoder.getCheckBox(R.id.cb_is_defualt);
        final String selectedItem=item.getIs_defalt_receiver();
        TextView txtDelete=viewHoder.getTextView(R.id.txt_del);
        TextView txtEdite=viewHoder.getTextView(R.id.txt_edit);

            // The previous listener is removed before setChecked, so that checking a recycled row
            // does not fire a listener left from an earlier item.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked("Y".equals(selectedItem));
            if("Y".equals(selectedItem)){
                checkBox.setText("默认地址");
            }else{
                checkBox.setClickable(true);
                // Checking the box marks this item as default and asks the activity to update it.
                // Unchecking does nothing.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) //表示选择状态
                        {
                            item.setIs_defalt_receiver("Y");
                            ((ShopBuyAddressListActivity)mContext).updateAddress(item);

                        }
                    }
                });
            }

       txtDelete.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               ((ShopBuyAddressListActivity)mContext).deleteAddress(item.getReceiver_address_id());
           }
       });
        txtEdite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShopBuyAddressListActivity)mContext).openUpdateAddress(item);
            }
        });

    }


    /*
    * 替换手机号码
     */
    public String replacePhoneNum(String phonenum){

        // Numbers longer than seven characters keep their first three characters and everything
        // from index 7 on, and the four characters in between become "****". start always works
        // out to the first three characters, because the length minus the length of substring(3)
        // is 3. For example, "13812345678" becomes "138****5678". Numbers of seven characters or
        // fewer are returned unchanged.
        String phonenum_replace=phonenum;
        if(phonenum.length()>7){
            String start=phonenum.substring(0,phonenum.length()-phonenum.substring(3).length());
            String end=phonenum.substring(7);
            phonenum_replace=start+"****"+end;
        }

        return phonenum_replace;
    }
}
