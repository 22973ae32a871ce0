/*
 * Shows a checklist built from an id:name list passed in the data extra, marks the entries already
 * listed in selectedItems, lets taps toggle them and returns the checked pairs. The note field of
 * each MenuItem holds the check state as "1" or "0". Confirming joins the checked entries back
 * into the same comma-separated id:name form and refuses to finish when none is checked. For
 * example, data "1:A,2:B" with both entries checked returns "1:A,2:B".
 */
package com.syvivex.kuaixiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.CustAuthorityMultiselectAdapter;
import com.syvivex.kuaixiao.model.MenuItem;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *客户权限，获取当前所有的选中的信息
 */
public class CustAuthorityMultiselectActivity extends EBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;

    private CustAuthorityMultiselectAdapter mAdapter;

    private String activity_title = "";

    /**
     * Stays empty when data is empty, and in that case mAdapter is never created.
     */
    private List<MenuItem> itemList = new ArrayList<MenuItem>();

    private String data;

    private String selectedItems = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = findListViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        activity_title = getIntent().getStringExtra("activity_title");
        data = getIntent().getStringExtra("data");
        selectedItems = getIntent().getStringExtra("selectedItems");
        initData();
        mTopBar.setTitelText(activity_title);
    }

    private void initData() {
        if (!TextUtils.isEmpty(data)) {
            String[] array = data.split(",");
            for (int i = 0; i < array.length; i++) {
                // Each entry must contain a colon, since an entry without one throws at temp[1].
                // Any text after a second colon is dropped, e.g. "1:A:B" becomes id "1" and name
                // "A".
                String[] temp = array[i].split(":");
                MenuItem item = new MenuItem();
                item.setMenu_name(temp[1]);
                item.setMenu_id(temp[0]);
                // A pair counts as selected when its "id:name" text is one of the comma-separated entries in selectedItems. That
                // extra must be present whenever data is not empty.
                if (Arrays.asList(selectedItems.split(",")).contains(array[i])) {
                    item.setNote("1");
                } else {
                    item.setNote("0");
                }
                itemList.add(item);
            }
            mAdapter = new CustAuthorityMultiselectAdapter(this, itemList);
            listView.setAdapter(mAdapter);
        }
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar_cust_authority_multiselect);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(true);
        mTopBar.setRightButtonBackground(R.drawable.bt_ok);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setRightButtonOnClickListener(this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_cust_authority_multiselect;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topbar_let:
                finish();
                break;
            case R.id.btn_topbar_right:
                setResultOperate();
                break;
            default:
                break;
        }
    }

    private void setResultOperate() {
        // Without an adapter itemList is empty, so the loop adds nothing and the empty-selection
        // toast shows.
        List<MenuItem> list = mAdapter == null ? itemList : mAdapter.getDatas();
        String resultData = "";
        for (int i = 0; i < list.size(); i++) {
            MenuItem item = list.get(i);
            if ("1".equals(item.getNote())) {
                resultData += (item.getMenu_id() + ":" + item.getMenu_name());
                resultData += ",";
            }
        }
        if (TextUtils.isEmpty(resultData)) {
            showToastMsg("选项不能为空！");
        } else {
            // Removes the comma appended after the last checked pair.
            resultData = resultData.substring(0, resultData.length() - 1);
            Intent intent = new Intent();
            intent.putExtra("resultData", resultData);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        // Flips the clicked item's note between "1" and "0", then redraws the adapter from
        // itemList.
        MenuItem item = (MenuItem) parent.getAdapter().getItem(postion);
        if ("1".equals(item.getNote())) {
            item.setNote("0");
        } else {
            item.setNote("1");
        }
        mAdapter.refreshData(itemList);
    }
}
