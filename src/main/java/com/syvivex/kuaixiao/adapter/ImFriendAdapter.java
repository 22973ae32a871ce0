/*
 * Lists IM friends with their nickname and telephone in each row. A row is inflated only when no
 * recycled view is given; otherwise the cached ViewHolder is taken from the view tag.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.ImFriendInfo;

import java.util.List;

public class ImFriendAdapter extends EBaseAdapter<ImFriendInfo> {

	public ImFriendAdapter(Context context, List<ImFriendInfo> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {

		ImFriendInfo info = getData(position);

		ViewHolder holder = null;
		// Both TextViews are looked up once per new row and cached in the tag, so rebinding a
		// recycled row skips findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tempelet_im_friends_list, null);
			holder = new ViewHolder();
			holder.tv_friend_telephone = (TextView) convertView.findViewById(R.id.tv_friend_telephone);
			holder.tv_friend_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_friend_name.setText(info.getFriend_nick_name());
		holder.tv_friend_telephone.setText(info.getFriend_telephone());
		return convertView;
	}

	static class ViewHolder{
		public TextView tv_friend_telephone;
		public TextView tv_friend_name;
	}

}
