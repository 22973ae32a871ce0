/*
 * Shows, read-only, the client's record as it is stored on the server, as the original-data tab of
 * a client-edit review. onCreate takes a CustClient from the "client" extra, of which only the id
 * is used, and starts one background load. onTask posts that id to fetch the full record, and
 * onAfterTask replaces client with it, builds the rows with initDatas and sets the adapter.
 * getItemValue turns each row label into display text, with placeholders for empty fields.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientUpdateItemInfoCheckOldTabActivity extends EBaseActivity{
	private ListView lv_client_info;
	private List<ClientInfoItem> list;
	private ClientInfoItemAdapter adapter;
	private CustClient client;
	/**
	 * The only task this activity runs and handles.
	 */
	private final int TASK_LOAD_CLINET = 999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		client = (CustClient) getIntent().getSerializableExtra("client");
		lv_client_info = findListViewById(R.id.lv_client_info);
		EDefaultAsyncTask asyncTask = new EDefaultAsyncTask(this,this);
		asyncTask.setTaskId(TASK_LOAD_CLINET);
		asyncTask.execute();
	}	
	
	/**
	 * Needs client to hold the fetched record, so it is called only from onAfterTask. Each row
	 * holds label, value and a third string, which is set only for the address row.
	 */
	private void initDatas(){
		list = new ArrayList<ClientInfoItem>();
		list.add(new ClientInfoItem(getString(R.string.client_name),getItemValue(getString(R.string.client_name)),""));//客户名称
		list.add(new ClientInfoItem(getString(R.string.client_gongshang_name),getItemValue(getString(R.string.client_gongshang_name)),""));
		// The address row's third field is "1" when the client has a latitude and "0" otherwise,
		// whatever the address text says.
		if(TextUtils.isEmpty(client.getlat()))
			list.add(new ClientInfoItem(getString(R.string.client_address),getItemValue(getString(R.string.client_address)),"0"));
		else
			list.add(new ClientInfoItem(getString(R.string.client_address),getItemValue(getString(R.string.client_address)),"1"));//客户地址
		list.add(new ClientInfoItem(getString(R.string.client_cust_type),getItemValue(getString(R.string.client_cust_type)),""));//客户类型
		list.add(new ClientInfoItem(getString(R.string.client_cust_grade),getItemValue(getString(R.string.client_cust_grade)),""));//客户等级
		list.add(new ClientInfoItem(getString(R.string.client_scale_size),getItemValue(getString(R.string.client_scale_size)),""));
		
		list.add(new ClientInfoItem(getString(R.string.link_name),getItemValue(getString(R.string.link_name)),""));//联系人名称
		list.add(new ClientInfoItem(getString(R.string.link_telphone),getItemValue(getString(R.string.link_telphone)),""));//联系人电话
		
		list.add(new ClientInfoItem(getString(R.string.line_of_credit),getItemValue(getString(R.string.line_of_credit)),""));//信用额度
		list.add(new ClientInfoItem(getString(R.string.payment_term),getItemValue(getString(R.string.payment_term)),""));//回款期限
	}
	
	/**
	 * Compares the key with the same string resources that initDatas uses as labels; an empty
	 * field becomes client_no_write for typed fields or client_no_select for picked ones, and an
	 * unmatched key returns "".
	 */
	private String getItemValue(String key){
		String result = "";
		if(getString(R.string.client_name).equals(key)){
			if(!TextUtils.isEmpty(client.getcrm_cust_client_name()))
				result = client.getcrm_cust_client_name();
			else
				result = getString(R.string.client_no_write);
		}if(getString(R.string.client_gongshang_name).equals(key)){
			if(!TextUtils.isEmpty(client.getGongshang_name()))
				result = client.getGongshang_name();
			else
				result = getString(R.string.client_no_write);
		}else if(getString(R.string.client_cust_type).equals(key)){
			if(!TextUtils.isEmpty(client.getcust_type_names()))
				result = client.getcust_type_names();
			else
				result = getString(R.string.client_no_select);
		}else if(getString(R.string.client_cust_grade).equals(key)){
			if(!TextUtils.isEmpty(client.getCust_grade_name()))
				result = client.getCust_grade_name();
			else
				result = getString(R.string.client_no_select);
		}else if(getString(R.string.client_scale_size).equals(key)){
			if(!TextUtils.isEmpty(client.getscale_name()))
				result = client.getscale_name();
			else
				result = getString(R.string.client_no_select);
		}else if(getString(R.string.link_name).equals(key)){
			if(!TextUtils.isEmpty(client.getlinkman_name()))
				result = client.getlinkman_name();
			else
				result = getString(R.string.client_no_write);
		}else if(getString(R.string.client_address).equals(key)){
			if(!TextUtils.isEmpty(client.getclient_address()))
				result = client.getclient_address();
			else
				result = getString(R.string.client_no_write);
		}else if(getString(R.string.line_of_credit).equals(key)){
			// Appends a unit to the stored number, e.g. "5000" shows as "5000元".
			if(!TextUtils.isEmpty(client.getline_of_credit()))
				result = client.getline_of_credit()+"元";
			else
				result = getString(R.string.client_no_write);
		}else if(getString(R.string.payment_term).equals(key)){
			// Appends days, e.g. "30" shows as "30天".
			if(!TextUtils.isEmpty(client.getpayment_term()))
				result = client.getpayment_term()+"天";
			else
				result = getString(R.string.client_no_write);
		}else if(getString(R.string.link_telphone).equals(key)){
			// Prefers the client's own telephone and falls back to the contact's number, then to
			// the placeholder.
			if(!TextUtils.isEmpty(client.gettelephone()))
				result = client.gettelephone();
			else if(!TextUtils.isEmpty(client.getlinkman_telephone()))
				result = client.getlinkman_telephone();
			else
				result = getString(R.string.client_no_write);
		}else if(getString(R.string.client_mentou_image).equals(key)){
			// Image keys only report whether an image is set, not its path.
			if(!TextUtils.isEmpty(client.getMentou_image()))
				result = "已选择";
			else
				result = getString(R.string.client_no_upload);
		}else if(getString(R.string.client_yingye_image).equals(key)){
			if(!TextUtils.isEmpty(client.getYingye_image()))
				result = "已选择";
			else
				result = getString(R.string.client_no_upload);
		}
		return result;
	}
	
	@Override
	public Object onTask(Context context, int taskId, Object... params) throws Exception {
		Result result = null;
		// Any other task id returns null, which onAfterTask ignores.
		if(taskId == TASK_LOAD_CLINET)
		{
			result = new Result();
			Map<String, Object> loadParams = new HashMap<String, Object>();
			loadParams.put("crm_cust_client_id", client.getcrm_cust_client_id());
			result = httpClient.post(Constant.APIURL.QUERY_GET_CLIENT_BY_ID,loadParams,Result.class);
		}
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if(res != null)
		{
			Result result = (Result) res;
			if(result.getCode().equals("000000"))
			{
				if(taskId == TASK_LOAD_CLINET)
				{
					// The id-only client from the intent is replaced by the server copy before the
					// rows are built from it.
					client = result.getResult(CustClient.class);
					initDatas();
					adapter = new ClientInfoItemAdapter(this, list);
					lv_client_info.setAdapter(adapter);
				}
			}
			else
				showToastMsg(result.getMsg());
		}
		
	}

	@Override
	public int setLayout() {
		return R.layout.activity_client_info;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_client_info);
		// The bar is hidden; shown as a tab inside ClientUpdateCheckTabActivity, that host's bar
		// is the one on screen.
		mTopBar.setVisibility(View.GONE);
	}
}
