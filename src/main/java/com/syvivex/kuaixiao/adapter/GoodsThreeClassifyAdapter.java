/*
 * Binds GoodsClassify entries to rows of the tempelet_goods_three_classify_list layout, and each
 * row shows only the entry's type name. createView inflates a row only when no recycled view is
 * passed. It keeps the TextView in a ViewHolder set as the view's tag, so a reused row just gets
 * new text.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsClassify;

import java.util.List;

public class GoodsThreeClassifyAdapter extends EBaseAdapter<GoodsClassify> {

	public GoodsThreeClassifyAdapter(Context context, List<GoodsClassify> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		GoodsClassify g = getData(position);
		ViewHolder holder;
		// Without a recycled row the layout is inflated and its TextView cached; otherwise the
		// cached holder is taken from the tag.
		if (convertView==null) {
			convertView = View.inflate(context, R.layout.tempelet_goods_three_classify_list, null);
			holder = new ViewHolder();
			holder.tv_goods_three_classify_name=(TextView)convertView.findViewById(R.id.tv_goods_three_classify_name);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.tv_goods_three_classify_name.setText(g.getgoods_type_name());
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_goods_three_classify_name;
	}

}
