/*
 * Shows one customer record so a manager or director can approve, escalate or reject it, or so it
 * can be edited and resubmitted. The activity first loads a fresh copy of the customer from the
 * server, then builds a list of labelled field rows and a footer with images, names, remarks, a
 * remark box and action buttons. Each EDefaultAsyncTask is created with this activity and a task
 * id. onTask branches on that id to post a request, and onAfterTask branches on the same id to
 * handle the returned Result. activityFlag ("add", "update" or "all_client") picks the title,
 * which buttons show and which endpoint a submit posts to. Tapping a row opens an editor, and the
 * client it returns replaces the current one and rebuilds the rows.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.utils.OnSingleClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClientItemInfoCheckActivity extends EBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{


	/**
	 * Task ids that onTask and onAfterTask switch on; each async request carries exactly one of
	 * them.
	 */
	private final int TASK_LOAD_CLINET = 999;
	
	private final int TASK_CHECK_PASS = 998;
	private final int TASK_CHECK_UP = 997;
	private final int TASK_CHECK_NO_PASS = 996;
	
	/**
	 * Request code for the row editors. It shares the value 996 with TASK_CHECK_NO_PASS, but one
	 * is only compared in onActivityResult and the other only in the task callbacks, so they never
	 * meet.
	 */
	private final static int UPDATE_CLIENT_REQUEST = 996;
	private CustClient client;
	private ListView lv_client_info;
	private List<ClientInfoItem> list;
	/**
	 * Mode of the screen. The default "add" is also restored in onCreate when the intent carries
	 * no flag.
	 */
	private String activityFlag = "add";
	private ClientInfoItemAdapter adapter;
	private TextView tv_create_name;
	private TextView tv_jingli_name,tv_zongjian_name;
	private TextView tv_jingli_remark,tv_remark,tv_zongjian_remark;
	private TextView tv_resource;
	private ImageView iv_mengtou,iv_yingye;
	private LinearLayout ll_mengtou,ll_yingye;
	private Button btn_check_pass,btn_check_up,btn_check_no_pass;
	private EditText et_remark;
	private String lat = "",lng = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The client passed in is only needed here for its id. onAfterTask replaces it with the
		// server copy once the load task succeeds.
		client = (CustClient) getIntent().getSerializableExtra("client");
		// Empty payment term and credit line become "0", so getItemValue shows "0天" and "0元"
		// instead of the not-filled placeholder. The same defaults are applied again to the loaded
		// copy.
		if(TextUtils.isEmpty(client.getpayment_term())){
			client.setpayment_term("0");
		}
		if(TextUtils.isEmpty(client.getline_of_credit())){
			client.setline_of_credit("0");
		}
		
		lat = StringUtil.nvl(client.getlat());
		lng = StringUtil.nvl(client.getlon());
		
		activityFlag = getIntent().getStringExtra("activityFlag");
		if(TextUtils.isEmpty(activityFlag)){
			activityFlag = "add";
		}
		// No views are bound yet. Every widget lookup and the list itself wait for this load task
		// to succeed in onAfterTask.
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
		task.setTaskId(TASK_LOAD_CLINET);
		task.execute();
		
	}

	@SuppressWarnings("unchecked")
	private void initDatas() {
		// Builds a new list on every call, so onActivityResult can rerun it after an edit and
		// refill the adapter. The last ClientInfoItem argument is the required flag that
		// validateDatas reads: "1" rows must not hold a placeholder value.
		list = new ArrayList<ClientInfoItem>();
		list.add(new ClientInfoItem(getString(R.string.client_name),getItemValue(getString(R.string.client_name)),"","1"));
		list.add(new ClientInfoItem(getString(R.string.client_cust_type),getItemValue(getString(R.string.client_cust_type)),"","0"));
		list.add(new ClientInfoItem(getString(R.string.client_cust_grade),getItemValue(getString(R.string.client_cust_grade)),"","1"));
		list.add(new ClientInfoItem(getString(R.string.link_telphone),getItemValue(getString(R.string.link_telphone)),"","1"));
		list.add(new ClientInfoItem(getString(R.string.link_name),getItemValue(getString(R.string.link_name)),"","1"));
		// Clients whose web_or_admin is "1" (the storefront member source in initClinet) get the
		// five common rows plus the salesman row. All others get business name, address, scale,
		// credit line and payment term instead.
		if(!"1".equals(client.getweb_or_admin())){
			list.add(new ClientInfoItem(getString(R.string.client_gongshang_name),getItemValue(getString(R.string.client_gongshang_name)),"","0"));
			// The address row's third argument is "1" when the client has a latitude and "0" when
			// it has none. Other rows pass an empty string there.
			if(TextUtils.isEmpty(client.getlat())){
				list.add(new ClientInfoItem(getString(R.string.client_address),getItemValue(getString(R.string.client_address)),"0","1"));
			}else{
				list.add(new ClientInfoItem(getString(R.string.client_address),getItemValue(getString(R.string.client_address)),"1","1"));
			}
			list.add(new ClientInfoItem(getString(R.string.client_scale_size),getItemValue(getString(R.string.client_scale_size)),"","0"));
			list.add(new ClientInfoItem(getString(R.string.line_of_credit),getItemValue(getString(R.string.line_of_credit)),"","0"));
			list.add(new ClientInfoItem(getString(R.string.payment_term),getItemValue(getString(R.string.payment_term)),"","0"));
		}else{
			
			list.add(new ClientInfoItem(getString(R.string.client_salesman_real_name),getItemValue(getString(R.string.client_salesman_real_name)),"","1"));
		}
	}
	
	private void initClinet(){
		String url = "";
		// Each image row is hidden when its path is empty. Otherwise PICTURE_SERVER plus the
		// stored path is loaded by Picasso into the matching ImageView.
		if(!TextUtils.isEmpty(client.getYingye_image())){
			url = Constant.PICTURE_SERVER + client.getYingye_image();
			Picasso.with(this).load(url).into(iv_yingye);
		}else{
			ll_yingye.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(client.getMentou_image())){
			url = Constant.PICTURE_SERVER + client.getMentou_image();
			Picasso.with(this).load(url).into(iv_mengtou);
		}else{
			ll_mengtou.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(client.getsalesman_real_name())){
			tv_create_name.setText("关联业务员："+client.getsalesman_real_name());
		}else{
			tv_create_name.setVisibility(View.GONE);
		}
		
		// Source codes 0, 1 and 2 get their own labels. Any other non-empty code leaves the view
		// with whatever text it already has.
		if(!TextUtils.isEmpty(client.getweb_or_admin())){
			if("0".equals(client.getweb_or_admin())){
				tv_resource.setText("来源：后台新增客户");
			}else if("1".equals(client.getweb_or_admin())){
				tv_resource.setText("来源：前台店铺会员申请");
			}else if("2".equals(client.getweb_or_admin())){
				tv_resource.setText("来源：手机业务员版添加");
			}	
		}else{
			tv_resource.setVisibility(View.GONE);
		}
		
		
		if(!TextUtils.isEmpty(client.getJingli_name())){
			tv_jingli_name.setText("经理："+StringUtil.nvl(client.getJingli_name()));
		}else{
			tv_jingli_name.setVisibility(View.GONE);
		}
		
		
		if(!TextUtils.isEmpty(client.getZongjian_name())){
			tv_zongjian_name.setText("总监："+client.getZongjian_name());
		}else{
			tv_zongjian_name.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(client.getremark())){
			tv_remark.setText("业务员备注："+client.getremark());
		}else{
			tv_remark.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(client.getJingli_remark())){
			tv_jingli_remark.setText("经理备注："+StringUtil.nvl(client.getJingli_remark()));
		}else{
			tv_jingli_remark.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(client.getZongjian_remark())){
			tv_zongjian_remark.setText("总监备注："+StringUtil.nvl(client.getZongjian_remark()));
		}else{
			tv_zongjian_remark.setVisibility(View.GONE);
		}
		
		// An empty verify_state is treated as the manager stage, so the director's name and remark
		// are hidden. A state of "1" is the director stage, where there is no higher level, so the
		// escalate button is hidden.
		if(TextUtils.isEmpty(client.getVerify_state())){
			mTopBar.setTitelText("经理-客户审核");
			tv_zongjian_remark.setVisibility(View.GONE);
			tv_zongjian_name.setVisibility(View.GONE);
		}else if("1".equals(client.getVerify_state())){
			mTopBar.setTitelText("总监-客户审核");
			btn_check_up.setVisibility(View.GONE);
		}
		
		// Update mode runs after the stage checks and overrides them. Only the first button stays,
		// renamed to submit, and all review names and remarks are hidden.
		if("update".equals(activityFlag)){
			mTopBar.setTitelText("修改客户");
			
			btn_check_no_pass.setVisibility(View.GONE);
			btn_check_up.setVisibility(View.GONE);
			btn_check_pass.setText("提交");
			
			tv_remark.setVisibility(View.GONE);
			et_remark.setHint("备注信息");
			tv_create_name.setText("关联业务员："+client.getsalesman_real_name());
			tv_jingli_name.setVisibility(View.GONE);
			tv_jingli_remark.setVisibility(View.GONE);
			
			tv_zongjian_name.setVisibility(View.GONE);
			tv_zongjian_remark.setVisibility(View.GONE);
			
			
		}else if("all_client".equals(activityFlag)){
			mTopBar.setTitelText("客户详情");
			
			
			// getVerifyState always returns one of four non-empty labels, so this branch always
			// shows the status in the manager name view.
			if(!TextUtils.isEmpty(getVerifyState())){
				tv_jingli_name.setText("审核状态："+getVerifyState());
				tv_jingli_name.setVisibility(View.VISIBLE);
			}else{
				tv_jingli_name.setVisibility(View.GONE);
			}
			btn_check_pass.setText("提交");
			
			
			// Only a record with is_checked "0" and verify_state "0" can still be submitted from
			// the all-clients view. Every other record becomes read-only, with no buttons, remark
			// box or review remarks.
			if("0".equals(client.getis_checked()) && "0".equals(client.getVerify_state())){
				btn_check_no_pass.setVisibility(View.GONE);
				btn_check_up.setVisibility(View.GONE);
				btn_check_pass.setVisibility(View.VISIBLE);
			}else{
				btn_check_no_pass.setVisibility(View.GONE);
				btn_check_up.setVisibility(View.GONE);
				btn_check_pass.setVisibility(View.GONE);
				et_remark.setVisibility(View.GONE);
				tv_jingli_remark.setVisibility(View.GONE);
				
				tv_zongjian_name.setVisibility(View.GONE);
				tv_zongjian_remark.setVisibility(View.GONE);
			}
			
			
		}
		
		
		
	}
	
	/**
	 * Maps "0" to salesman pending, "1" to director pending and "2" to approved. Anything else,
	 * including null or empty, maps to manager pending.
	 */
	private String getVerifyState() {
		return "0".equals(client.getVerify_state()) == true ? "业务员待审核" : "1"
				.equals(client.getVerify_state()) == true ? "总监待审核" : "2"
				.equals(client.getVerify_state()) == true ? "审核通过" : "经理待审核";
	}

	/**
	 * Looks up the display text for a row label by comparing it with each label resource. Empty
	 * fields fall back to a not-filled, not-selected or not-uploaded placeholder, which
	 * validateDatas then rejects on required rows.
	 */
	private String getItemValue(String key){
		String result = "";
		if(getString(R.string.client_name).equals(key)){
			if(!TextUtils.isEmpty(client.getcrm_cust_client_name())){
				result = client.getcrm_cust_client_name();
			}else{
				result = getString(R.string.client_no_write);
			}
		}
		// The client name check above is a separate if, so a name key still runs through this
		// chain. It matches none of these other labels and keeps the name.
		if(getString(R.string.client_gongshang_name).equals(key)){
			if(!TextUtils.isEmpty(client.getGongshang_name())){
				result = client.getGongshang_name();
			}else{
				result = getString(R.string.client_no_write);
			}
		}else if(getString(R.string.client_cust_type).equals(key)){
			if(!TextUtils.isEmpty(client.getcust_type_names())){
				result = client.getcust_type_names();
			}else{
				result = getString(R.string.client_no_select);
			}
		}else if(getString(R.string.client_cust_grade).equals(key)){
			if(!TextUtils.isEmpty(client.getCust_grade_name())){
				result = client.getCust_grade_name();
			}else{
				result = getString(R.string.client_no_select);
			}
		}else if(getString(R.string.client_scale_size).equals(key)){
			if(!TextUtils.isEmpty(client.getscale_name())){
				result = client.getscale_name();
			}else{
				result = getString(R.string.client_no_select);
			}
		}else if(getString(R.string.link_name).equals(key)){
			// With no contact name, the client name is copied into the client's linkman_name as
			// well as displayed. That copy is then part of the JSON sent by TASK_CHECK_PASS.
			if(!TextUtils.isEmpty(client.getlinkman_name())){
				result = client.getlinkman_name();
			}else{
				if(!TextUtils.isEmpty(client.getcrm_cust_client_name())){
					client.setlinkman_name(client.getcrm_cust_client_name());
					result = client.getcrm_cust_client_name();
				}else{
					result = getString(R.string.client_no_write);
				}
				
			}
		}else if(getString(R.string.client_salesman_real_name).equals(key)){
			if(!TextUtils.isEmpty(client.getsalesman_real_name())){
				result = client.getsalesman_real_name();
			}else{
				result = getString(R.string.client_no_write);
			}
		}else if(getString(R.string.client_address).equals(key)){
			if(!TextUtils.isEmpty(client.getclient_address())){
				// Region parts are joined with no separator, and nvl keeps missing parts from
				// adding text. The whole address shows as not filled when the street address
				// itself is empty, even if the region parts are set.
				result = StringUtil.nvl(client.getclient_province())+StringUtil.nvl(client.getclient_city())+StringUtil.nvl(client.getclient_area())+StringUtil.nvl(client.getClient_street())+client.getclient_address();
			}else{
				result = getString(R.string.client_no_write);
			}
		}else if(getString(R.string.line_of_credit).equals(key)){
			if(!TextUtils.isEmpty(client.getline_of_credit())){
				// Credit line gets a yuan suffix and payment term a day suffix, so "5000" shows as
				// "5000元".
				result = client.getline_of_credit()+"元";
			}else{
				result = getString(R.string.client_no_write);
			}
		}else if(getString(R.string.payment_term).equals(key)){
			if(!TextUtils.isEmpty(client.getpayment_term())){
				result = client.getpayment_term()+"天";
			}else{
				result = getString(R.string.client_no_write);
			}
		}else if(getString(R.string.link_telphone).equals(key)){
			if(!TextUtils.isEmpty(client.gettelephone())){
				result = client.gettelephone();
			}else{
				// Falls back to the contact's phone when the client phone is empty, and only shows
				// the placeholder when both are empty.
				if(!TextUtils.isEmpty(client.getlinkman_telephone())){
					result = client.getlinkman_telephone();
				}else{
					result = getString(R.string.client_no_write);
				}
				
				
			}
		}else if(getString(R.string.client_mentou_image).equals(key)){
			if(!TextUtils.isEmpty(client.getMentou_image())){
				result = "已选择";
			}else{
				result = getString(R.string.client_no_upload);
			}
			
		}else if(getString(R.string.client_yingye_image).equals(key)){
			if(!TextUtils.isEmpty(client.getYingye_image())){
				result = "已选择";
			}else{
				result = getString(R.string.client_no_upload);
			}
		}
		return result;
	}

	private void initViews() {
		lv_client_info = (ListView) findViewById(R.id.lv_client_info);
		// The footer holds every widget besides the list. It is added after the listeners are set
		// and before setAdapter is called in onAfterTask.
		View footView = View.inflate(this, R.layout.foot_client_info_check, null);
		tv_jingli_remark = (TextView) footView.findViewById(R.id.tv_jingli_remark);
		tv_resource = (TextView) footView.findViewById(R.id.tv_resource);
		tv_zongjian_remark = (TextView) footView.findViewById(R.id.tv_zongjian_remark);
		tv_create_name = (TextView) footView.findViewById(R.id.tv_create_name);
		tv_zongjian_name = (TextView) footView.findViewById(R.id.tv_zongjian_name);
		tv_jingli_name = (TextView) footView.findViewById(R.id.tv_jingli_name);
		tv_remark = (TextView) footView.findViewById(R.id.tv_remark);
		ll_mengtou = (LinearLayout) footView.findViewById(R.id.ll_mengtou);
		iv_mengtou = (ImageView) footView.findViewById(R.id.iv_mengtou);
		ll_yingye = (LinearLayout) footView.findViewById(R.id.ll_yingye);
		iv_yingye = (ImageView) footView.findViewById(R.id.iv_yingye);
		
		
		
		btn_check_pass = (Button) footView.findViewById(R.id.btn_check_pass);
		btn_check_up = (Button) footView.findViewById(R.id.btn_check_up);
		btn_check_no_pass = (Button) footView.findViewById(R.id.btn_check_no_pass);
		et_remark = (EditText) footView.findViewById(R.id.et_remark);
		
		lv_client_info.setOnItemClickListener(this);
		
		btn_check_pass.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(View v) {
				checkPass();
			}
		});
		
		btn_check_up.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(View v) {
				checkUp();
			}
		});
		
		btn_check_no_pass.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(View v) {
				noPass();
			}
		});
		// Passing false for selectable keeps the footer from producing item clicks, so onItemClick
		// only ever gets real rows.
		lv_client_info.addFooterView(footView,null,false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Picks the editor by the row's label. Address, the three pick-list fields and the
		// salesman each have their own screen, and every other row opens the generic text editor.
		// Each editor gets the label as "type" and the whole client.
		ClientInfoItem item = adapter.getData(position);
		Intent intent;
		if(getString(R.string.client_address).equals(item.getItemName())){
			intent = new Intent(this,AddClientAddressActivity.class);
		}else if(getString(R.string.client_cust_type).equals(item.getItemName()) || 
				getString(R.string.client_cust_grade).equals(item.getItemName()) || 
				getString(R.string.client_scale_size).equals(item.getItemName())){
			intent = new Intent(this,CustTypeActivity.class);
			// Pick-list editors also get the currently shown value, which may be the not-selected
			// placeholder.
			intent.putExtra("itemValue", item.getClientName());
		}else if(getString(R.string.client_salesman_real_name).equals(item.getItemName())){
			intent = new Intent(this,SalesmanCustAllListActivity.class);
		}else{
			intent = new Intent(this,UpdateClientInfoActivity.class);
		}
		intent.putExtra("type", item.getItemName());
		intent.putExtra("client", client);
		startActivityForResult(intent, UPDATE_CLIENT_REQUEST);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode == UPDATE_CLIENT_REQUEST && resultCode == RESULT_OK){
			// Only an OK result from a row editor is taken, and the editor must return the updated
			// client under "client". Only the rows are rebuilt; the footer filled by initClinet
			// keeps its earlier text.
			client = (CustClient) data.getSerializableExtra("client");
			initDatas();
			adapter.clearData();
			adapter.addAll(list);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the top bar's back button is routed here. The footer buttons have their own
		// listeners.
		switch (v.getId()) {
		case R.id.btn_topbar_let: // 返回
			finish();
			break;
		}
	}

	private void noPass(){
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
		task.setTaskId(TASK_CHECK_NO_PASS);
		task.execute();
	}
	
	/**
	 * Returns true only if at least one required row exists and none of them holds a placeholder.
	 * Example: an empty client name shows the not-filled text, so the loop shows "<label>不能为空" and
	 * returns false at that row. With no required rows the result stays false.
	 */
	private boolean validateDatas(){
		boolean flag = false;
		for (ClientInfoItem item : list) {
			if("1".equals(item.getIsNotNull())){
				if(getString(R.string.client_no_write).equals(item.getClientName())  || 
						getString(R.string.client_no_select).equals(item.getClientName()) ||
						getString(R.string.client_address_no).equals(item.getClientName())){
					showToastMsg(item.getItemName()+"不能为空");
					flag = false;
					break;
				}
				flag = true;
			}
		}
		
		return flag;
	}
	
	private void checkPass(){
		if(validateDatas()){
			// The remark is stored on the client before the task runs, because TASK_CHECK_PASS
			// sends the whole client as JSON.
			client.setremark(et_remark.getText().toString().trim());
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
			task.setTaskId(TASK_CHECK_PASS);
			task.execute();
		}
	}
	
	private void checkUp(){
		if(validateDatas()){
			// The escalate request itself sends the remark box text under a stage-specific key in
			// onTask, not through the client object.
			client.setremark(et_remark.getText().toString().trim());
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
			task.setTaskId(TASK_CHECK_UP);
			task.execute();
		}
	}
	
	
	
	@Override
	public int setLayout() {
		return R.layout.activity_client_info;
	}

	@Override
	public void initTopBar() {
		// The default title is replaced by initClinet according to the review stage and mode. The
		// right button is hidden even though it is given a background.
		mTopBar = (TopBar) findViewById(R.id.topbar_client_info);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setRightButtonBackground(R.drawable.bt_ok);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("待审客户");
	}

	@Override
	public Object onTask(Context ctx, int taskId, Object... params)
			throws Exception {
		// Each branch builds its own parameter map and replaces the empty Result with the parsed
		// response of one POST.
		Result result = null;
		if(taskId == TASK_LOAD_CLINET){//获取客户信息
			result = new Result();
			HashMap<String,Object> params2 = new HashMap<String, Object>();
			params2.put("crm_cust_client_id", client.getcrm_cust_client_id());
			result = httpClient.post(Constant.APIURL.QUERY_GET_CLIENT_BY_ID, params2, Result.class);
		}else if(taskId == TASK_CHECK_PASS){
			// Approval sends the full client JSON, the current user's salesman id and name, and
			// the current verify_state. The endpoint depends on the mode, and all_client mode
			// posts to the same endpoint as escalation.
			String clientJson = JSONUtil.toJson(client);
			result = new Result();
			HashMap<String,Object> params2 = new HashMap<String, Object>();
			params2.put("clientJson", clientJson);
			params2.put("salesman_id", user.getSalesman_id());
			params2.put("salesman_name", user.getSalesman_real_name());
			params2.put("verify_state", client.getVerify_state());
			
			if("add".equals(activityFlag)){
				result = httpClient.post(Constant.APIURL.UPDATE_CLIENT_CHECK, params2, Result.class);
			}else if("update".equals(activityFlag)){
				result = httpClient.post(Constant.APIURL.UPDATE_CLINET, params2, Result.class);
			}else if("all_client".equals(activityFlag)){
				result = httpClient.post(Constant.APIURL.UPDATE_CLIENT_CHECK_TO_UP, params2, Result.class);
			}
			
		}else if(taskId == TASK_CHECK_UP){
			result = new Result();
			HashMap<String,Object> params2 = new HashMap<String, Object>();
			params2.put("salesman_id", user.getSalesman_id());
			params2.put("salesman_name", user.getSalesman_real_name());
			params2.put("crm_cust_client_id", client.getcrm_cust_client_id());
			params2.put("verify_state", client.getVerify_state());
			// The remark key follows the stage: empty state sends jingli_remark, state "1" sends
			// zongjian_remark, and any other state sends no remark.
			if(TextUtils.isEmpty(client.getVerify_state())){
				params2.put("jingli_remark", et_remark.getText().toString().trim());
			}else if("1".equals(client.getVerify_state())){
				params2.put("zongjian_remark", et_remark.getText().toString().trim());
			}
			result = httpClient.post(Constant.APIURL.UPDATE_CLIENT_CHECK_TO_UP, params2, Result.class);
		}else if(taskId == TASK_CHECK_NO_PASS){
			result = new Result();
			HashMap<String,Object> params2 = new HashMap<String, Object>();
			params2.put("crm_cust_client_id", client.getcrm_cust_client_id());
			params2.put("verify_state", client.getVerify_state());
			// Rejection sends only the id, the state and the stage-specific remark, using the same
			// key rule as escalation.
			if(TextUtils.isEmpty(client.getVerify_state())){
				params2.put("jingli_remark", et_remark.getText().toString().trim());
			}else if("1".equals(client.getVerify_state())){
				params2.put("zongjian_remark", et_remark.getText().toString().trim());
			}
			result = httpClient.post(Constant.APIURL.UPDATE_CLIENT_ADD_CHECK_TO_BACK, params2, Result.class);
		}
		
		return result;
	}

	@Override
	public void onAfterTask(Context ctx, int taskId, Object res) {
		// A null response is dropped without any message. A non-null Result whose code is not
		// "000000" shows the server's message and leaves the screen open.
		if (res != null) {
			Result result = (Result) res;
			if (result.getCode().equals("000000")) {
				
				if(taskId == TASK_CHECK_PASS || taskId == TASK_CHECK_UP){
					// The caller gets the submitted client back with RESULT_OK. In all_client mode
					// it still finishes, with no toast.
					Intent intent = new Intent();
					intent.putExtra("client", client);
					setResult(RESULT_OK, intent);
					
					if("add".equals(activityFlag)){
						
						//有经纬度时记录地图上传次数
						if(!TextUtils.isEmpty(client.getlat())){
							// In add mode, a client with a latitude gets a count of 1 stored under
							// "addressMapUpdateCount:" plus the client id.
							String uploadGPSMapCount = "addressMapUpdateCount:" + client.getcrm_cust_client_id();
							sharePreferenceUtil.saveSharedPreferences(uploadGPSMapCount, 1);
						}
						showToastMsg("审核成功");
					}else if("update".equals(activityFlag)){
						showToastMsg("提交成功");
					}
					finish();
					
				}else if(taskId == TASK_LOAD_CLINET){
					// The server copy replaces the intent's client and gets the same zero
					// defaults. The setup order matters: initViews binds the footer widgets that
					// initClinet writes to, and initDatas builds the list the adapter is given.
					client = result.getResult(CustClient.class);
					if(TextUtils.isEmpty(client.getpayment_term())){
						client.setpayment_term("0");
					}
					if(TextUtils.isEmpty(client.getline_of_credit())){
						client.setline_of_credit("0");
					}
					initViews();
					initDatas();
					initClinet();
					adapter = new ClientInfoItemAdapter(this, list);
					lv_client_info.setAdapter(adapter);
				}else if(taskId == TASK_CHECK_NO_PASS){
					showToastMsg("驳回成功");
					// A rejection returns RESULT_OK without a client extra, so the caller cannot
					// read an updated record from it.
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				}
			}else {
				showToastMsg(result.getMsg());
			}
			
		}
	}

}
