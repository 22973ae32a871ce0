/*
 * Shows second-level goods types, each row holding a nested three-column grid of its third-level
 * types parsed from the row's child-list JSON. Tapping a third-level item starts the goods list
 * screen. The intent carries that whole JSON and the tapped item's type id.
 */
package com.syvivex.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.shop.ShopGoodsListActivity;
import com.syvivex.shop.adapter.layoutmanager.FullyGridLayoutManager;
import com.syvivex.shop.bean.JsGoodsType;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类
 */

public class CategoryTwoAdapter extends SimpleAdapter<JsGoodsType> {

    public CategoryTwoAdapter(Context context, List<JsGoodsType> datas) {
        super(context, datas, R.layout.template_category_child2);
    }

    @Override
    public void bindData(BaseViewHolder holder, JsGoodsType goodsType) {

        TextView textView = holder.getTextView(R.id.textView);
        textView.setText(goodsType.getGoods_type_name());
        final RecyclerView mRecyclerviewChild2 = (RecyclerView) holder.getView(R.id.recyclerview_category3);
        // A new grid layout manager, and below it a new child adapter, are created on every bind
        // of the row.
        mRecyclerviewChild2.setLayoutManager(new FullyGridLayoutManager(mContext,3,GridLayoutManager.VERTICAL, false));
        // The child JSON is read from the list at the holder's position rather than from the bound
        // goodsType.
        final String json3=mDatas.get(holder.getPosition()).getChild_list();
        List<JsGoodsType> category3List=new ArrayList<>();
        // Null or empty JSON leaves an empty list, so the nested grid shows no items.
        if(!TextUtils.isEmpty(json3)){
             category3List = JSONUtil.fromJson(json3, new TypeToken<List<JsGoodsType>>() {
            });
        }


        final CategoryThreeAdapter threeAdapter=new CategoryThreeAdapter(mContext,category3List);
        mRecyclerviewChild2.setAdapter(threeAdapter);


        threeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext,ShopGoodsListActivity.class);
                // The whole third-level JSON of this row is passed along with the id of the tapped
                // item.
                intent.putExtra("js_goods_type_3",json3);
                intent.putExtra("js_goods_type_id", threeAdapter.getItem(position).getGoods_type_id());
                mContext.startActivity(intent);
            }
        });

    }
}
