/*
 * Collects a new customer's details in a list screen and posts them to the server. A fresh
 * CustClient is turned into seven labelled rows, each showing the client's value or a placeholder.
 * Tapping a row opens an editor activity with the client, and a RESULT_OK reply replaces the
 * client and rebuilds every row. Submitting checks the required rows, stamps the signed-in user's
 * ids onto the client and sends it as JSON through EDefaultAsyncTask, whose onTask and onAfterTask
 * callbacks here perform the post and handle the reply.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ClientInfoItemAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ClientInfoItem;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddClientInfoActivity extends EBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView lv_client_info;
	private List<ClientInfoItem> list;
	private ClientInfoItemAdapter adapter;
	private CustClient client;
	private LinearLayout ll_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		client = new CustClient();
		initViews();
		initDatas();
		adapter = new ClientInfoItemAdapter(this, list);
		lv_client_info.setAdapter(adapter);
	}

	/**
	 * Builds a new list from the current client in a fixed order: name, address, type, grade,
	 * scale, contact name, contact phone.
	 */
	private void initDatas() {
		list = new ArrayList<ClientInfoItem>();
		list.add(new ClientInfoItem(getString(R.string.client_name),
				getItemValue(getString(R.string.client_name)), ""));
		// The address row's third field records whether the client has a latitude: "0" without
		// one, "1" with one.
		if(TextUtils.isEmpty(client.getlat())){
			list.add(new ClientInfoItem(getString(R.string.client_address),
					getItemValue(getString(R.string.client_address)), "0"));	
		}else{
			list.add(new ClientInfoItem(getString(R.string.client_address),
					getItemValue(getString(R.string.client_address)), "1"));	
		}
		list.add(new ClientInfoItem(getString(R.string.client_cust_type),
				getItemValue(getString(R.string.client_cust_type)), ""));
		list.add(new ClientInfoItem(getString(R.string.client_cust_grade),
				getItemValue(getString(R.string.client_cust_grade)), ""));
		list.add(new ClientInfoItem(getString(R.string.client_scale_size),
				getItemValue(getString(R.string.client_scale_size)), ""));
		list.add(new ClientInfoItem(getString(R.string.link_name),
				getItemValue(getString(R.string.link_name)), ""));
		list.add(new ClientInfoItem(getString(R.string.link_telphone),
				getItemValue(getString(R.string.link_telphone)), ""));
	}

	/**
	 * Returns the client's field for the matching label. When that field is empty it returns
	 * client_no_write for typed fields and client_no_select for picked ones, and an unknown key
	 * gives "".
	 */
	private String getItemValue(String key) {
		String result = "";
		if (getString(R.string.client_name).equals(key)) {
			if (!TextUtils.isEmpty(client.getcrm_cust_client_name())) {
				result = client.getcrm_cust_client_name();
			} else {
				result = getString(R.string.client_no_write);
			}
		} else if (getString(R.string.client_cust_type).equals(key)) {
			if (!TextUtils.isEmpty(client.getcust_type_names())) {
				result = client.getcust_type_names();
			} else {
				result = getString(R.string.client_no_select);
			}
		} else if (getString(R.string.client_cust_grade).equals(key)) {
			if (!TextUtils.isEmpty(client.getCust_grade_name())) {
				result = client.getCust_grade_name();
			} else {
				result = getString(R.string.client_no_select);
			}
		} else if (getString(R.string.client_scale_size).equals(key)) {
			if (!TextUtils.isEmpty(client.getscale_name())) {
				result = client.getscale_name();
			} else {
				result = getString(R.string.client_no_select);
			}
		} else if (getString(R.string.link_name).equals(key)) {
			if (!TextUtils.isEmpty(client.getlinkman_name())) {
				result = client.getlinkman_name();
			} else {
				result = getString(R.string.client_no_write);
			}
		} else if (getString(R.string.client_address).equals(key)) {
			if (!TextUtils.isEmpty(client.getclient_address())) {
				result = client.getclient_address();
			} else {
				result = getString(R.string.client_no_write);
			}
		} else if (getString(R.string.link_telphone).equals(key)) {
			if (!TextUtils.isEmpty(client.getlinkman_telephone())) {
				result = client.getlinkman_telephone();
			} else {
				result = getString(R.string.client_no_write);
			}
		}
		return result;
	}

	private void initViews() {
		lv_client_info = findListViewById(R.id.lv_client_info);
		ll_submit = findLinearLayoutById(R.id.ll_submit);
		lv_client_info.setOnItemClickListener(this);
		ll_submit.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are routed by label: address goes to the map screen, type, grade and scale go to
		// CustTypeActivity with the shown value, and every other row goes to
		// UpdateClientInfoActivity.
		ClientInfoItem item = adapter.getData(position);
		Intent intent;
		if (getString(R.string.client_address).equals(item.getItemName())) {
			intent = new Intent(this, AddClientAddressActivity.class);
		} else if (getString(R.string.client_cust_type).equals(
				item.getItemName())
				|| getString(R.string.client_cust_grade).equals(
						item.getItemName())
				|| getString(R.string.client_scale_size).equals(
						item.getItemName())) {
			intent = new Intent(this, CustTypeActivity.class);
			intent.putExtra("itemValue", item.getClientName());
		} else {
			intent = new Intent(this, UpdateClientInfoActivity.class);
		}
		// Every editor gets the row label as "type" and the whole client, and must hand back a
		// complete client in the "client" extra.
		intent.putExtra("type", item.getItemName());
		intent.putExtra("client", client);
		// Every row uses request code 0, and onActivityResult does not check it.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(RESULT_OK == resultCode){
			// The returned client replaces this one outright, so fields the editor set, such as
			// the map screen's coordinates and province, carry over.
			client = (CustClient) intent.getSerializableExtra("client");
			initDatas();
			// The adapter is emptied and refilled from the new list, so no stale rows remain.
			adapter.clearData();
			adapter.addAll(list);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_submit:
			submitUpdate();
			break;
		case R.id.btn_topbar_let:
			finish();
			break;
		}
	}

	/**
	 * Contact name and phone are optional and skipped. The first other row still showing a
	 * placeholder produces a toast naming it and returns false; otherwise any filled row makes it
	 * true, and an empty list gives false.
	 */
	private boolean validateDatas() {
		boolean flag = false;
		for (ClientInfoItem item : list) {
			if (getString(R.string.link_name).equals(item.getItemName())
					|| getString(R.string.link_telphone).equals(
							item.getItemName())) {
				continue;
			} else if (getString(R.string.client_no_write).equals(
					item.getClientName())
					|| getString(R.string.client_no_select).equals(
							item.getClientName())
					|| getString(R.string.client_address_no).equals(
							item.getClientName())) {
				showToastMsg(item.getItemName() + "不能为空");
				flag = false;
				break;
			} else {
				flag = true;
			}
		}
		return flag;
	}

	private void submitUpdate() {
		if (validateDatas()) {
			// Ownership fields come from the signed-in user held by the base activity and are set
			// just before the client is turned into JSON.
			client.setcust_id(user.getJs_cust_id());
			client.setcust_number(user.getCust_number());
			client.setsalesman_id(user.getSalesman_id());
			client.setsalesman_real_name(user.getCust_name());
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
			task.execute(JSONUtil.toJson(client));
		}
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		// The JSON from submitUpdate arrives as params[0] and is posted under the key
		// "clientJson".
		String clientJson = ((String) params[0]).trim();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("clientJson", clientJson);
		Result result = httpClient.post(Constant.APIURL.ADD_CLIENT, hashMap, Result.class);
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		// A null result shows nothing. Code "000000" returns RESULT_OK and closes the screen, and
		// any other code shows the server message and keeps the form open.
		if (res != null) {
			Result result = (Result) res;
			if (result.getCode().equals("000000")) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				showToastMsg("提交成功");
				finish();
			} else {
				showToastMsg(result.getMsg());
			}
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_client_info;
	}

	@Override
	public void initTopBar() {
		// Only the back button is shown; submission goes through ll_submit, not the top bar.
		mTopBar = (TopBar) findViewById(R.id.topbar_client_info);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setRightButtonBackground(R.drawable.bt_ok);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("新增客户");
	}

}
