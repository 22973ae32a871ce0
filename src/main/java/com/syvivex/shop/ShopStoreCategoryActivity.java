/*
 * Shows a shop's goods categories in two lists: mRecyclerViewType2 holds the top-level categories
 * and mRecyclerViewType3 holds the children of the selected one. initData reads js_cust_id from
 * the starting Intent and requests the categories. The response is stored in jsGoodsTypeList, and
 * showData builds both adapters from it. Selection is kept in each category's img_url as "1" or
 * "0". A tap on a child row or on the all-goods row opens ShopGoodsListActivity for this shop.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.ShopCategoryAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.bean.JsGoodsType;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**商铺商品分类列表，每个分类下有各自的商品列表*/
public class ShopStoreCategoryActivity extends BaseActivity{

	@ViewInject(R.id.toolbar)private CnToolbar mToolBar;
	@ViewInject(R.id.recyclerViewType2)private RecyclerView mRecyclerViewType2;
	@ViewInject(R.id.recyclerViewType3)private RecyclerView mRecyclerViewType3;
	public String js_cust_id;
	public String cust_name;
	/**
	 * Replaced wholesale by the server response, and shared by showData and the category click
	 * listener, which both edit its elements' selection flags.
	 */
	private List<JsGoodsType> jsGoodsTypeList = new ArrayList<>();
	private ShopCategoryAdapter mType2Adapter, mType3Adapter;
	@Override
	public int setLayout() {
		return R.layout.activity_shop_store_category;
	}
	@Override
	public void initData() {
		mRecyclerViewType2.setLayoutManager(new LinearLayoutManager(mContext));
		// One decoration instance is added to both lists, so both get the same vertical divider.
		DividerItemDecoration2 spacesItemDecoration = new DividerItemDecoration2(mContext, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(mContext, 1));
		mRecyclerViewType2.addItemDecoration(spacesItemDecoration);
		mRecyclerViewType3.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerViewType3.addItemDecoration(spacesItemDecoration);
		
		// Shop id from the caller; it is sent as cust_id in the category request and forwarded to
		// every goods-list launch.
		js_cust_id = getIntent().getStringExtra("js_cust_id");
		requstCategoryInfo();
	}

	/**
	 * Opens the goods list with only the shop id and no goods_type_id, so no category is passed.
	 */
	@OnClick(R.id.rl_all_goods)
	public void rl_all_goodsClick(View view){
		Intent intent = new Intent(mContext, ShopGoodsListActivity.class);
		intent.putExtra("js_cust_id", js_cust_id);
		startActivity(intent);
	}
	
	/**请求商品分类列表信息*/
	private void requstCategoryInfo() {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("cust_id", js_cust_id);
		httpHelper.get(Constant.APIURL.QUERY_GET_SHOP_GOODS_TYPE,hashMap, new SpotsCallBack<List<JsGoodsType>>(mContext) {

			@Override
			public void onSuccess(Response response, List<JsGoodsType> datas) {
				// datas may be null or empty; showData checks for that before touching the first
				// category.
				jsGoodsTypeList = datas;
				showData();
			}
		});
	}

	private void showData() {
		mType2Adapter = new ShopCategoryAdapter(mContext, jsGoodsTypeList);
		mRecyclerViewType2.setAdapter(mType2Adapter);
		
		// With no categories, the child list gets no adapter and no click listener.
		if(jsGoodsTypeList != null && jsGoodsTypeList.size() > 0){
			// Marks the first category as selected by default, and its children fill the second
			// list.
			jsGoodsTypeList.get(0).setImg_url("1");
			
			// Children are copied into a separate list, so the adapter does not hold category 0's
			// own child list object.
			List<JsGoodsType> tyep3List = new ArrayList<>();
			for(int i=0;i<jsGoodsTypeList.get(0).getShop_child_list().size();i++){
				tyep3List.add(jsGoodsTypeList.get(0).getShop_child_list().get(i));
			}
			
			mType3Adapter = new ShopCategoryAdapter(mContext, tyep3List);
			mRecyclerViewType3.setAdapter(mType3Adapter);
			mType3Adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
				
				@Override
				public void onItemClick(View view, int position) {
					Intent intent = new Intent(mContext, ShopGoodsListActivity.class);
					intent.putExtra("js_cust_id", js_cust_id);
					// Reads from the adapter's data rather than tyep3List, so the id comes from
					// whatever children the adapter holds at click time.
					intent.putExtra("goods_type_id", mType3Adapter.getDatas().get(position).getGoods_type_id());
					startActivity(intent);
				}
			});
		}
		
		
		mType2Adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// Only the clicked row ends as "1": for example, clicking position 2 of 4 sets
				// rows 0, 1 and 3 to "0".
				for(int i=0;i<jsGoodsTypeList.size();i++){
					if(i == position){
						jsGoodsTypeList.get(i).setImg_url("1");;
					}else{
						jsGoodsTypeList.get(i).setImg_url("0");;
					}
				}
				
				/**记得局部刷新*/
				mType2Adapter.refreshData2(jsGoodsTypeList);
				
				// The clicked category's own child list replaces the content of the second list.
				List<JsGoodsType> data3 = jsGoodsTypeList.get(position).getShop_child_list();
				mType3Adapter.refreshData(data3);
			}
		});
	}

}
