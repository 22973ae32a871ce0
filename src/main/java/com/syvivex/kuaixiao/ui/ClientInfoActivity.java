/*
 * Shows a client, passed as the "client" extra, as editable rows, and submits the edited client to
 * the server as JSON. initDatas rebuilds the row list from client. onItemClick opens the address
 * editor or a field editor, and onActivityResult takes the edited client back and refills the
 * adapter. On a reply with code "000000", the client goes back to the caller. If an "order" extra
 * was supplied, updateOrderInfo first copies the contact fields into that order and into its
 * stored row.
 */
package com.syvivex.kuaixiao.ui;

import android.content.ContentValues;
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
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 客户资料显示界面
 * 
 */
public class ClientInfoActivity extends EBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lv_client_info;
	private ClientInfoItemAdapter adapter;
	private LinearLayout ll_submit;
	/**
	 * Rebuilt from client by initDatas. It stays null when no client was passed, and the adapter
	 * is then built with null.
	 */
	private List<ClientInfoItem> list;
	private CustClient client;
	private MarketOrder order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		client = (CustClient) intent.getSerializableExtra("client");
		order = (MarketOrder) intent.getSerializableExtra("order");
		initViews();
		initDatas();
		// The adapter is built after initDatas so that it starts with the first row list.
		adapter = new ClientInfoItemAdapter(this, list);
		lv_client_info.setAdapter(adapter);
	}

	private void initDatas() {
		if (client != null) {
			if (list != null) {
				list.clear();
			}
			list = new ArrayList<>();
			list.add(new ClientInfoItem(getString(R.string.client_name),
					client.getcrm_cust_client_name(), ""));
			list.add(new ClientInfoItem(getString(R.string.link_name), client
					.getlinkman_name(), ""));
			// The address row depends on whether lon is empty, not on the address text. An empty
			// lon shows a placeholder with flag "0", otherwise the address shows with flag "1".
			String lon = client.getlon();
			if (TextUtils.isEmpty(lon)) {
				list.add(new ClientInfoItem(
						getString(R.string.client_address),
						getString(R.string.client_address_no), "0"));
			} else {
				list.add(new ClientInfoItem(
						getString(R.string.client_address), client
								.getclient_address(), "1"));
			}
			list.add(new ClientInfoItem(getString(R.string.link_telphone),
					client.getlinkman_telephone(), ""));
		}
	}

	private void initViews() {
		lv_client_info = findListViewById(R.id.lv_client_info);
		ll_submit = findLinearLayoutById(R.id.ll_submit);
		lv_client_info.setOnItemClickListener(this);
		ll_submit.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClientInfoItem item = adapter.getData(position);
		// Rows are matched by their displayed name. The address row opens AddClientAddressActivity
		// with request 1. Every other row opens UpdateClientInfoActivity with the row name as
		// "type" and request 0.
		if (getString(R.string.client_address).equals(
				item.getItemName())) {
			Intent intent = new Intent(ClientInfoActivity.this,AddClientAddressActivity.class);
			intent.putExtra("client", client);
			startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(ClientInfoActivity.this,
					UpdateClientInfoActivity.class);
			intent.putExtra("type", item.getItemName());
			intent.putExtra("client", client);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored. A RESULT_OK reply must carry a "client" extra, which
		// replaces client before the rows are rebuilt.
		if (resultCode == RESULT_OK) {
			client = (CustClient) data.getSerializableExtra("client");
			initDatas();
			adapter.clearData();
			adapter.addAll(list);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_let:
			finish();
			break;
		case R.id.ll_submit:
			submitUpdate();
			break;
		}
	}

	/**
	 * 提交修改后的客户资料
	 */
	private void submitUpdate() {
		// The logged-in user's salesman fields are stamped onto client before it is serialized, so
		// the posted JSON carries them.
		client.setsalesman_id(user.getSalesman_id());
		client.setsalesman_real_name(user.getCust_name());
		EDefaultAsyncTask sk = new EDefaultAsyncTask(this, this);
		// No task id is set, and onTask does not switch on one. It only reads params[0] as the
		// client JSON.
		sk.execute(JSONUtil.toJson(client));
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		String clientJson = ((String) params[0]).trim();
		Result res = new Result();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("clientJson", clientJson);
		res = httpClient.post(Constant.APIURL.UPDATE_CLINET, map, Result.class);
		return res;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if (res != null) {
			Result result = (Result) res;
			if (result.getCode().equals("000000")) {
				Intent intent = new Intent();
				intent.putExtra("client", client);
				// When an order came in, the reply uses result code 9991 and carries the updated
				// order as well. Otherwise it uses RESULT_OK. Either way the activity finishes,
				// while a reply with any other code only shows a toast.
				if (order != null) {
					updateOrderInfo();
					intent.putExtra("order", order);
					setResult(9991, intent);
				} else {
					setResult(RESULT_OK, intent);
				}
				finish();
			} else {
				showToastMsg("提交失败");
			}
		}
	}

	/**
	 * 更新订单用户信息
	 */
	private void updateOrderInfo() {
		if (order != null) {
			order.setLinkman_names(client.getlinkman_name());
			order.setLinkman_phones(client.getlinkman_telephone());
			order.setBuy_mobile(client.getlinkman_telephone());
			order.setBuy_phone(client.getlinkman_telephone());
			order.setBuy_address(client.getclient_address());
			order.setBuy_name(client.getlinkman_name());
			ContentValues values = new ContentValues();
			// Only non-empty values are written to the stored order, while the in-memory order
			// gets every value, empty or not. buy_phone is set on the object only.
			if (!TextUtils.isEmpty(client.getlinkman_name())) {
				values.put("linkman_names", client.getlinkman_name());
			}
			if (!TextUtils.isEmpty(client.getlinkman_name())) {
				values.put("buy_name", client.getlinkman_name());
			}
			if (!TextUtils.isEmpty(client.getlinkman_telephone())) {
				values.put("linkman_phones", client.getlinkman_telephone());
				values.put("buy_mobile", client.getlinkman_telephone());
			}
			if (!TextUtils.isEmpty(client.getclient_address())) {
				values.put("buy_address", client.getclient_address());
			}
			// The database write is skipped when there is nothing to write. updateAll matches rows
			// by market_order_id.
			if (values.size() > 0) {
				DataSupport.updateAll(MarketOrder.class, values,
						" market_order_id=? ", order.getMarket_order_id());
			}
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_client_info;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) this.findViewById(R.id.topbar_client_info);
		mTopBar.showLeftButton(true);
		// The right button is hidden even though it gets a background on the next line. Submitting
		// goes through ll_submit.
		mTopBar.showRightButton(false);
		mTopBar.setRightButtonBackground(R.drawable.bt_ok);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("编辑客户资料");
	}
}
