/*
 * Lists the user's saved goods or shops in two tabs, fetched page by page from the server.
 * collect_type ("0" goods, "1" shops) picks the endpoints, empty-state text, click target, delete
 * id and dialog wording, and it is read at click time, so listeners follow the current tab. Each
 * tab change builds a new Pager, while the adapter is created once and reused with new data. A
 * long press opens a confirm dialog, and confirming posts a delete, then removes the row from the
 * adapter without fetching again.
 */
package com.syvivex.shop;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.im_tools.DialogCreator;
import com.syvivex.kuaixiao.model.CollectInfo;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.WindowUtil;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.MyCollectInfoAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class MyCollectActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;
    @ViewInject(R.id.tab_layout)
    private TabLayout mTablayout;
    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout mRefreshLayout;
    /**
     * Rebuilt on every requesttCollect, so onActivityResult always repeats the current tab's
     * request.
     */
    private Pager pager;
    /**
     * Created by the first page callback and reused after that; its item listeners are attached
     * only in load's creation branch.
     */
    private MyCollectInfoAdapter mAdapter;

    /**
     * Replaced in initData by the intent extra, which makes it null when the extra is absent.
     */
    private String collect_type = "0"; //0收藏商品  1收藏店铺
    
    @ViewInject(R.id.ll_no_order)
    private LinearLayout ll_no_order;
    
    @ViewInject(R.id.tv_note)
    private TextView tv_note;
    /**
     * Most recent confirm dialog; the button listener closes whatever this field holds.
     */
    private Dialog mDialog;
    @Override
    public int setLayout() {
        return R.layout.activity_shop_market_order;
    }
    @Override
    public void initData() {
         // With no extra this is null, so no tab is forced, the note shows the shop text, and the
         // request uses the shop endpoints, since each check is "0".equals.
         collect_type = getIntent().getStringExtra("collect_type");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext,
                1, DensityUtil.dip2px(mContext, 5)));
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayout.Tab tab = mTablayout.newTab();
        tab.setText("商品");
        // The tags "0" and "1" match both collect_type values and the tab indexes, so the parseInt
        // below picks the matching tab.
        tab.setTag("0");
        mTablayout.addTab(tab);
        TabLayout.Tab tab1 = mTablayout.newTab();
        tab1.setText("店铺");
        tab1.setTag("1");
        mTablayout.addTab(tab1);
        if(!TextUtils.isEmpty(collect_type)){
            // The tab is selected before the listener is added, so this does not start a second
            // request; the one request comes from the next line.
            mTablayout.getTabAt(Integer.parseInt(collect_type)).select();
        }
        tv_note.setText("0".equals(collect_type)?"没有相关商品":"没有相关店铺");
        requesttCollect();
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                collect_type = tab.getTag().toString();
                tv_note.setText("0".equals(collect_type)?"没有相关商品":"没有相关店铺");
                requesttCollect();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK repeats the current request. Result code 8 is passed up to this screen's
        // caller, and then this screen closes.
        if (resultCode == RESULT_OK) {
            pager.request();
        } else if (resultCode == 8) {
            setResult(8);
            finish();
        }
    };
    /**
     * 加载收藏的商品  或者店铺
     */
    private void requesttCollect(){
        String url;
        if("0".equals(collect_type)){
            url = Constant.APIURL.QUERY_MY_COLLECT_GOODS;
        }else{
            url = Constant.APIURL.QUERY_MY_COLLECT_SHOPS;
        }
        // Five items per page with load-more on, tied to the refresh layout.
        Pager.Builder builder = Pager.newBuilder()
                .setUrl(url)
                .setLoadMore(true)
                .setPageSize(5)
                .setRefreshLayout(mRefreshLayout)
                .setOnPageListener(new Pager.OnPageListener<CollectInfo>() {
                    @Override
                    public void load(List<CollectInfo> datas, int totalPage, int totalCount) {
                        // Each item is tagged with the type it was fetched under.
                        for(int i=0;i<datas.size();i++){
                            datas.get(i).setCollect_type(collect_type);
                        }
                        // The first page builds the adapter and its listeners. Later pages, such
                        // as after a tab switch, swap the data, reattach the adapter and scroll to
                        // the top.
                        if (mAdapter == null) {
                            mAdapter = new MyCollectInfoAdapter(mContext, datas);
                            mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    if("0".equals(collect_type)){
                                        //跳转到商品详情页面
                                        Intent intent = new Intent(mContext, ShopGoodsDetailActivity.class);
                                        GoodsInfo  goodsInfo = new GoodsInfo();
                                        // The goods detail screen receives a GoodsInfo that
                                        // carries only the collected goods info id.
                                        goodsInfo.setGoods_info_id(mAdapter.getDatas().get(position).getCollect_goods_info_id());
                                        intent.putExtra("goods",goodsInfo);
                                        startActivity(intent);
                                    }else{
                                        //跳转到店铺详情页面
                                        Intent intent = new Intent(mContext, ShopStoreHomeActivity.class);
                                        intent.putExtra("js_cust_id", mAdapter.getDatas().get(position).getCust_id());
                                        startActivity(intent);
                                        
                                    }
                                }
                            });
                            mAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
                                @Override
                                public void onItemLongClick(View view, final int position) {
                                    //弹出框 确认是否删除
                                    if("0".equals(collect_type)){
                                        // Goods are deleted by collect_goods_id and shops by
                                        // collect_shop_id.
                                        showdeleteCollectDialog(mAdapter.getDatas().get(position).getCollect_goods_id(),position);
                                    }else{
                                        showdeleteCollectDialog(mAdapter.getDatas().get(position).getCollect_shop_id(),position);
                                    }
                                    
                                }
                            });
                       
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.refreshData(datas);
                            mRecyclerView.setAdapter(mAdapter);
                            mRecyclerView.scrollToPosition(0);
                        }
                        // An empty page shows the empty-state panel, whose text was set for the
                        // current type.
                        if(datas.size()==0){
                            ll_no_order.setVisibility(View.VISIBLE);
                        }else{
                            ll_no_order.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void refresh(List<CollectInfo> datas, int totalPage, int totalCount) {
                        for(int i=0;i<datas.size();i++){
                            datas.get(i).setCollect_type(collect_type);
                        }
                        // Unlike load, this branch attaches no item listeners to the adapter it
                        // creates.
                        if (mAdapter == null) {
                            mAdapter = new MyCollectInfoAdapter(mContext, datas);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.refreshData(datas);
                        }
                        mRecyclerView.scrollToPosition(0);
                        if(datas.size()==0){
                            ll_no_order.setVisibility(View.VISIBLE);
                        }else{
                            ll_no_order.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void loadMore(List<CollectInfo> datas, int totalPage, int totalCount) {
                        for(int i=0;i<datas.size();i++){
                            datas.get(i).setCollect_type(collect_type);
                        }
                        // Relies on an adapter made by an earlier load or refresh, and appends to
                        // its data.
                        mAdapter.loadMoreData(datas);
                        mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
                    }
                });
        // cust_id is sent only when a user with a non-empty id is present.
        if (user != null && !TextUtils.isEmpty(user.getCust_id())) {
            builder.putParam("cust_id", user.getCust_id());
        }
        // The TypeToken supplies the generic List<CollectInfo> type for parsing the response.
        pager = builder.build(mContext, new TypeToken<List<CollectInfo>>(){}.getType());
        pager.request();  
    }
    
    /**
     * 确认删除框的展示
     */
    private void showdeleteCollectDialog(final String del_collect_ids,final int position) {
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel_btn:
                        mDialog.cancel();
                        break;
                    // Delete is started first and then the dialog closes; the fall-through into
                    // default only breaks.
                    case R.id.commit_btn:
                        deleteCollectInfo(del_collect_ids,position);
                        mDialog.cancel();
                    default:
                        break;
                }
            }
        };
        mDialog = DialogCreator.createDeleteMessageDialog(this, "0".equals(collect_type)?"确认要删除该商品吗？":"确认要删除该店铺吗？",listener);
        mDialog.show();
        // Sized after show, at 80% of the window width; a 1080 px wide window gives 864 px.
        mDialog.getWindow().setLayout((int) (0.8 * WindowUtil.getWindowWidth(mContext)), ActionBar.LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * 删除收藏的商品或者店铺
     */
    private void deleteCollectInfo(String del_collect_ids,final int position){
        String url;
        if("0".equals(collect_type)){
             url = Constant.APIURL.DELETE_MY_COLLECT_GOODS;
        }else{
             url = Constant.APIURL.DELETE_MY_COLLECT_SHOPS;
        }
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("del_collect_ids", del_collect_ids);
        httpHelper.post(url, hashMap, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String result) {
                // position is the index captured at the long press. For example, deleting index 1
                // from three rows leaves two rows, copied into a new list. When only one row
                // remains, the adapter is cleared instead.
                List<CollectInfo> collectInfoList = mAdapter.getDatas();
                if(collectInfoList.size() != 1){
                    collectInfoList.remove(position);
                    List<CollectInfo> newCollectInfoList = new ArrayList<CollectInfo>();
                    for(CollectInfo info : collectInfoList){
                        newCollectInfoList.add(info);
                    }
                    mAdapter.refreshData3(newCollectInfoList);
                }else{
                    mAdapter.clear();
                }
            }
        });
    }
    
    @Override
    public void initToolBar() {
        mToolbar.setTitle("我的收藏");
    }
}
