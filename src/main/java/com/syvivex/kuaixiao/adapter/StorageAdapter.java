/*
 * Lists storages, each row showing a storage's address and name. Row layouts are inflated only for
 * new views, with the two text views cached in a ViewHolder tag so recycled rows skip the lookups.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.Storage;

import java.util.List;

public class StorageAdapter extends EBaseAdapter<Storage>{
	public StorageAdapter(Context context,List<Storage> datas){
		super(context,datas);
	}
	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		Storage storage=getData(position);
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.tempelet_storage_list,null);
			holder = new ViewHolder();
			holder.tv_storage_address=(TextView) convertView.findViewById(R.id.tv_storage_address);
			holder.tv_storage_name=(TextView) convertView.findViewById(R.id.tv_storage_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are reset for each position, so a reused row does not keep showing the
		// previous storage.
		holder.tv_storage_address.setText(storage.getStorage_address());
		holder.tv_storage_name.setText(storage.getStorage_name());
		
		return convertView;
	}
	static class ViewHolder {
		public TextView tv_storage_address,tv_storage_name;

	}

}
