/*
 * Binds each second-level goods category row: it shows the category name, makes the "all" link
 * open the goods list for that category, and fills a nested two-column grid with the category's
 * third-level children, where tapping a child opens the goods list for that child. Both launches
 * put the chosen goods_type_id and a js_cust_id read from the host activity into the intent, so
 * the adapter's context must be a ShopStoreCategoryActivity or the cast fails at click time.
 */
package com.syvivex.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.shop.ShopGoodsListActivity;
import com.syvivex.shop.ShopStoreCategoryActivity;
import com.syvivex.shop.adapter.layoutmanager.FullyGridLayoutManager;
import com.syvivex.shop.bean.JsGoodsType;

import java.util.List;

public class ShopStoreCategoryTwoAdapter extends SimpleAdapter<JsGoodsType>{

	public ShopStoreCategoryTwoAdapter(Context context, List<JsGoodsType> datas) {
		super(context, datas, R.layout.template_shop_store_category_child2);
	}
	
	@Override
	public void bindData(final BaseViewHolder holder, JsGoodsType cate) {
		TextView txtCategoryName = holder.getTextView(R.id.txtCategoryName);
		TextView txtAll = holder.getTextView(R.id.txtAll);
		txtCategoryName.setText(cate.getGoods_type_name());
		txtAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ShopGoodsListActivity.class);
				// The row is looked up through holder.getPosition() when the click happens, not
				// when the row is bound, so the id comes from whatever item the holder shows at
				// that moment.
				intent.putExtra("goods_type_id", mDatas.get(holder.getPosition()).getGoods_type_id());//二级类别
				intent.putExtra("js_cust_id", ((ShopStoreCategoryActivity)mContext).js_cust_id);
				mContext.startActivity(intent);
			}
		});
		
		RecyclerView mRecyclerviewChild2 = (RecyclerView)holder.getView(R.id.recyclerview_category3);  
		// A new layout manager and child adapter are built on every bind, so a recycled row is
		// fully rebuilt for its new category.
		mRecyclerviewChild2.setLayoutManager(new FullyGridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
		// The list is captured as final so the child click listener indexes the same list the
		// child adapter displays.
		final List<JsGoodsType> category3List = mDatas.get(holder.getPosition()).getShop_child_list();
		ShopStoreCategoryThreeAdapter adapter = new ShopStoreCategoryThreeAdapter(mContext, category3List);
		mRecyclerviewChild2.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				Intent intent = new Intent(mContext,ShopGoodsListActivity.class);
				intent.putExtra("goods_type_id", category3List.get(position).getGoods_type_id());
				intent.putExtra("js_cust_id", ((ShopStoreCategoryActivity)mContext).js_cust_id);
				mContext.startActivity(intent);
			}
		});
		
	}

}
