/*
 * Shows client detail rows, each a title and a value. A row whose name equals the client_address
 * string uses a separate layout with an extra red remark line. Because two layouts share one
 * adapter, a recycled row is reused only when its layout matches the item's kind. The remark text
 * comes from the item's isRemark value.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.ClientInfoItem;

import java.util.List;

/**
 * 
 * <p>客户信息项</p>
**/ 
public class ClientInfoItemAdapter extends EBaseAdapter<ClientInfoItem> {


	public ClientInfoItemAdapter(Context context, List<ClientInfoItem> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView,ViewGroup parent) {
		ClientInfoItem item = getData(position);
		ViewHolder mHolder=null;
		// A new row is inflated when there is none to recycle, or when the recycled row is the
		// wrong kind. Only address rows have a non-null tv_address_remark, so "is address" equal
		// to "remark is null" means a mismatch. For example, an address item with a recycled plain
		// row gives true == true, and a plain item with a recycled address row gives false ==
		// false. The null check comes first so getTag is never called on null.
		if (convertView==null || context.getString(R.string.client_address).equals(item.getItemName()) == (((ViewHolder)convertView.getTag()).tv_address_remark == null)) {
			mHolder=new ViewHolder();
			
			if(context.getString(R.string.client_address).equals(item.getItemName())){//客户区域
				convertView=View.inflate(context, R.layout.tempelet_address_item, null);
				
				mHolder.tv_address_remark=(TextView)convertView.findViewById(R.id.tv_address_remark);
				mHolder.tv_title_name=(TextView)convertView.findViewById(R.id.tv_title_name);
				mHolder.tv_shop_name=(TextView)convertView.findViewById(R.id.tv_shop_name);
				mHolder.tv_address_remark.setTextColor(Color.RED);
			}else{
				convertView=View.inflate(context, R.layout.tempelet_update_client_list, null);
				
				mHolder.tv_title_name=(TextView)convertView.findViewById(R.id.tv_title_name);
				mHolder.tv_shop_name=(TextView)convertView.findViewById(R.id.tv_shop_name);
			}
			
			convertView.setTag(mHolder);
		}else {
			mHolder=(ViewHolder)convertView.getTag();
		}
		
		if(context.getString(R.string.client_address).equals(item.getItemName())){
			mHolder.tv_title_name.setText(item.getItemName());
			mHolder.tv_shop_name.setText(item.getClientName());
			// A null, empty or "0" isRemark shows client_address_no; any other value shows
			// client_address_yes.
			if(!TextUtils.isEmpty(item.getIsRemark())){
				if("0".equals(item.getIsRemark())){
					mHolder.tv_address_remark.setText(context.getString(R.string.client_address_no));
				}else{
					mHolder.tv_address_remark.setText(context.getString(R.string.client_address_yes));
				}
			}else{
				mHolder.tv_address_remark.setText(context.getString(R.string.client_address_no));
			}
		}else{
			mHolder.tv_title_name.setText(item.getItemName());
			mHolder.tv_shop_name.setText(item.getClientName());
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		public TextView tv_address_remark;
		public TextView tv_title_name;
		public TextView tv_shop_name;
	}
}
