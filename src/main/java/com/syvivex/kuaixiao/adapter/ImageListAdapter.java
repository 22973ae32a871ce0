/*
 * Shows a list of ImageUpload entries, one ImageView per row, inflating tempelet_image_upload_list
 * only when no recycled view is given and reusing the ViewHolder kept in the view's tag. Each
 * entry supplies either a bitmap or a drawable resource, chosen by its image type.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.ImageUpload;

import java.util.List;

public class ImageListAdapter extends EBaseAdapter<ImageUpload> {

	public ImageListAdapter(Context context, List<ImageUpload> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		ImageUpload image = getData(position);
		ViewHolder holder;
		if (convertView==null) {
			convertView = View.inflate(context, R.layout.tempelet_image_upload_list, null);
			holder = new ViewHolder();
			holder.iv_addImage=(ImageView)convertView.findViewById(R.id.iv_addImage);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// An image type of "bitmap" shows the bitmap held by the entry; any other type, null
		// included, passes image_url to setImageResource as a drawable resource id.
		if ("bitmap".equals(image.getImage_type())) {
			holder.iv_addImage.setImageBitmap(image.getBitmap());
		} else {
			holder.iv_addImage.setImageResource(image.getImage_url());
		}
		
		return convertView;
	}

	static class ViewHolder {
		public ImageView iv_addImage;
	}

}
