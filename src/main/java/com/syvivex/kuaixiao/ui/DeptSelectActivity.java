/*
 * Lists departments decoded from the "deptJson" string extra, and when a row is tapped returns
 * that Dept under the "dept" extra with RESULT_OK. The title comes from the "title" extra, or a
 * default when that extra is empty.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.DeptListAdapter;
import com.syvivex.kuaixiao.model.Dept;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeptSelectActivity extends EBaseActivity implements View.OnClickListener {
    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;
    /**
     * onCreate replaces this empty list with the decoded departments before the adapter is built.
     */
    private List<Dept> datas            =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext,LinearLayoutManager.VERTICAL, DensityUtil.dip2px(mContext, 1)));

        String deptJson=getIntent().getStringExtra("deptJson");
        // The TypeToken keeps the generic List<Dept> type so that JSONUtil can build Dept
        // elements.
        datas = JSONUtil.fromJson(deptJson,new TypeToken<List<Dept>>() {});

        final DeptListAdapter adapter  = new DeptListAdapter(mContext, datas);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent =new Intent();
                // The caller reads the chosen department back under the "dept" key, so this cast
                // requires the adapter's items to be Serializable.
                intent.putExtra("dept", (Serializable) adapter.getItem(position));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_dept_list;
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar_storage);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        String title=getIntent().getStringExtra("title");
        // An empty or missing title extra falls back to the default title.
        if (!TextUtils.isEmpty(title)){
            mTopBar.setTitelText(title);
        }else {
            mTopBar.setTitelText("选择部门");
        }
        mTopBar.setLeftButtonOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topbar_let:
                finish();
                break;

        }
    }
}
