/*
 * Lets the user drill through a tree of either cost categories or customer levels, chosen by the
 * is_from_client_level extra ("1" means customer levels), and returns the chosen leaf to the
 * caller. loadCheckSalesman posts to the matching endpoint with a parent id and fills the list.
 * Tapping a node with children loads those children, while tapping a leaf returns it with
 * RESULT_OK. currentParentId, taken from the first item of the last non-empty list, lets the back
 * key climb one level instead of closing the screen. In customer-level mode the caller's client
 * object is edited and sent back in place of the picked item.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.CostTypeSelectAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.CostType;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.shop.http.SpotsCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class CostTypeSelectActivity extends EBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    @ViewInject(R.id.lv_county_citys)
    private ListView lv_county_citys;

    //当前选中的区县名
    @ViewInject(R.id.rl_current_city)
    private RelativeLayout rl_current_city;

    private CostTypeSelectAdapter mAdapter;

    @ViewInject(R.id.ll_current_city_title)
    private LinearLayout ll_current_city_title;//存放当前城市标签的ll

    @ViewInject(R.id.ll_search)
    private LinearLayout ll_search;

    @ViewInject(R.id.ll_select_title)
    private LinearLayout ll_select_title;

    @ViewInject(R.id.et_home_search)
    private EditText et_home_search;
    /**
     * Parent id of the list on screen. While it is empty or "0", the back key behaves normally.
     */
    private String currentParentId = "";

    private String is_from_client_level = "0";
    /**
     * Needed in customer-level mode, because onItemClick writes the picked parent onto it; a
     * missing "client" extra fails there.
     */
    private CustClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ll_current_city_title.setVisibility(View.GONE);
        rl_current_city.setVisibility(View.GONE);
        ll_select_title.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        is_from_client_level = getIntent().getStringExtra("is_from_client_level");
        client = (CustClient) getIntent().getSerializableExtra("client");
        lv_county_citys.setOnItemClickListener(this);
        loadCheckSalesman("", "", "");
    }

    @OnClick(R.id.bt_home_search)
    public void bt_home_searchClick(View view) {
        String search_name = et_home_search.getText().toString().trim();
        // A search sends no parent id, only the text. The next successful load resets
        // currentParentId from its first result.
        loadCheckSalesman("", "", search_name);
    }

    //监听回退键的 ,返回父级的列表
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle_key_back = false;
        // Back is consumed only when a real parent id is known. It then requests that id with type
        // "1", and the first parent_id in the reply becomes the new currentParentId, so repeated
        // presses climb until an empty or "0" id lets the activity handle back itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(currentParentId) && !currentParentId.equals("0")) {
            loadCheckSalesman(currentParentId, "1", "");
            handle_key_back = true;
        }
        return handle_key_back || super.onKeyDown(keyCode, event);
    }

    /**
     * The first argument is a cost category id or a customer id, depending on the mode. Customer
     * mode also sends salesman_id and names the id crm_cust_client_id. The list adapter is rebuilt
     * on every success, so no scroll position or selection survives a reload.
     */
    public void loadCheckSalesman(String crm_cost_name_set_id, final String type, String search_name) {
        HashMap<String, String> params = new HashMap<>();
        String url = "";
        if (!TextUtils.isEmpty(is_from_client_level) && "1".equals(is_from_client_level)) {
            url = Constant.APIURL.QUERY_CLIENT_LEVEL_LIST;
            params.put("js_cust_id", user.getJs_cust_id());
            params.put("crm_cust_client_id", crm_cost_name_set_id);
            params.put("type", type);
            params.put("search_name", search_name);
            params.put("salesman_id", user.getSalesman_id());
        } else {
            url = Constant.APIURL.QUERY_COST_CHECK_SALESMAN_LIST;
            params.put("js_cust_id", user.getJs_cust_id());
            params.put("crm_cost_name_set_id", crm_cost_name_set_id);
            params.put("type", type);
            params.put("search_name", search_name);
        }
        httpHelper.post(url, params,
                new SpotsCallBack<List<CostType>>(mContext) {
                    @Override
                    public void onSuccess(Response response, List<CostType> datas) {
                        // Each item is tagged "1" or "0" for the current mode before it reaches
                        // the adapter.
                        for (int i = 0; i < datas.size(); i++) {
                            if (!TextUtils.isEmpty(is_from_client_level) && "1".equals(is_from_client_level)) {
                                datas.get(i).setIs_clinet_level("1");
                            } else {
                                datas.get(i).setIs_clinet_level("0");
                            }
                        }
                        // An empty result keeps the previous currentParentId but still replaces
                        // the list with the empty one.
                        if (datas.size() > 0) {
                            currentParentId = datas.get(0).getParent_id();
                        }
                        mAdapter = new CostTypeSelectAdapter(mContext, datas);
                        lv_county_citys.setAdapter(mAdapter);
                    }
                });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_city_select;
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar_city_select);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        // Only customer-level mode changes the search hint; cost mode keeps the hint from the
        // layout.
        is_from_client_level = getIntent().getStringExtra("is_from_client_level");
        if (!TextUtils.isEmpty(is_from_client_level) && "1".equals(is_from_client_level)) {
            mTopBar.setTitelText("客户层级选择");
            et_home_search.setHint("如：客户层级名称");
        } else {
            mTopBar.setTitelText("费用类别选择");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topbar_let:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A child count of "0" marks a leaf. getChildCount must be non-null for every item, or
        // this comparison throws.
        if (mAdapter.getData(position).getChildCount().equals("0")) {
            Intent intent = new Intent();
            if ("1".equals(is_from_client_level)) {
                // In customer mode the picked node becomes the client's parent, and the edited
                // client goes back under "client" instead of the node itself.
                client.setparent_id(mAdapter.getData(position).getCrm_cust_client_id());
                client.setparent_name(mAdapter.getData(position).getCrm_cust_client_name());
                intent.putExtra("client", client);
            } else {
                intent.putExtra("cost_type", mAdapter.getData(position));
            }
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Drills down using the id field that belongs to the current mode, with empty type and
            // search text.
            loadCheckSalesman("1".equals(is_from_client_level) ? mAdapter.getData(position).getCrm_cust_client_id() : mAdapter.getData(position).getCrm_cost_name_set_id(), "", "");
        }
    }
}
