/*
 * Fills a ListView row for each Users entry with a name, a count in parentheses, an
 * application-status label and a head image. createView inflates tempelet_team_member only when no
 * recycled view is passed in and caches its four children in a ViewHolder tag; the text is rebound
 * on every call. The status label is chosen by comparing getLast_login_ip against "1" to "4". The
 * image is loaded by Picasso from Constant.getPictureServer() joined to the relative head_img_url.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.Users;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TeamLeaderAdapter extends EBaseAdapter<Users>{
	
	public TeamLeaderAdapter(Context context,
			List<Users> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		
		final Users users = getData(position);
		
		ViewHolder holder = null;
		
		if(convertView == null){
			convertView = View.inflate(context, R.layout.tempelet_team_member, null);
			
			holder = new ViewHolder();
			
			holder.iv_head_image = (ImageView) convertView.findViewById(R.id.iv_head_image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_is_apply = (TextView) convertView.findViewById(R.id.tv_is_apply);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_name.setText(users.getCust_name());
		// getLast_login_time is shown as the count; for example, a value of 5 renders as "(5人)".
		holder.tv_count.setText("("+users.getLast_login_time()+"人)");
		// the apply state is carried in the last_login_ip field
		if("1".equals(users.getLast_login_ip())){
			holder.tv_is_apply.setText("申请中");
		}else if("2".equals(users.getLast_login_ip())){
			holder.tv_is_apply.setText("通过");
		}else if("3".equals(users.getLast_login_ip())){
			holder.tv_is_apply.setText("拒绝");
		}else if("4".equals(users.getLast_login_ip())){
			holder.tv_is_apply.setText("撤销");
		}else{
			holder.tv_is_apply.setText("");
		}
		// Only an exact empty string hides the label; null or an unrecognised code leaves it
		// visible but blank, because the branch above has already set empty text.
		if(!"".equals(users.getLast_login_ip())){
			holder.tv_is_apply.setVisibility(View.VISIBLE);
		}else{
			holder.tv_is_apply.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(users.getHead_img_url())){
			String picPath = Constant.getPictureServer() + users.getHead_img_url();
			Picasso.with(context)
					.load(picPath)
					.into(holder.iv_head_image);
		}
		
		return convertView;
	}
	
	static class ViewHolder{
		public ImageView iv_head_image;
		public TextView tv_name;
		public TextView tv_count;
		public TextView tv_is_apply;
	}
}
