/*
 * Shows a client edit application so it can be reviewed, or resubmitted by its own salesman, and
 * posts the decision to the server. onCreate reads the CustClientEditApply extra and copies it
 * into a CustClient working copy. That copy supplies the list rows and is replaced whenever an
 * editor screen returns a result. A footer holds names, remarks, the remark input and three
 * buttons; each button starts an EDefaultAsyncTask whose onTask posts by task id and whose
 * onAfterTask reports the Result and closes the screen. The check_state values "-1", "0" and "1",
 * together with activityFlag, decide which buttons show and which remark and reviewer fields are
 * filled.
 */
package com.syvivex.kuaixiao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ClientInfoItemAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.dao.OnTabActivityResultListener;
import com.syvivex.kuaixiao.model.ClientInfoItem;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.CustClientEditApply;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class ClientUpdateItemInfoCheckTabActivity extends EBaseActivity implements
		OnTabActivityResultListener, View.OnClickListener, AdapterView.OnItemClickListener{
	
	private List<ClientInfoItem> list;
	private ClientInfoItemAdapter adapter;
	/**
	 * Request code shared by all three editor screens opened from onItemClick; onActivityResult
	 * acts only on results carrying this code.
	 */
	private static int UPDATE_CLIENT_REQUEST = 996;
	private ListView lv_client_info;
	private TextView tv_remark;
	private TextView tv_create_name;
	private TextView tv_jingli_name;
	private TextView tv_zongjian_name;
	private TextView tv_jingli_remark;
	private TextView tv_zongjian_remark;
	private Button btn_check_up;
	private Button btn_check_no_pass;
	private Button btn_check_pass;
	private EditText et_remark;
	/**
	 * Working copy built by setClientInfo, replaced by the client returned from editor screens,
	 * and merged back into clientApply by setClientApply before approval or resubmission.
	 */
	private CustClient client;
	private CustClientEditApply clientApply;
	private String currentItem = "";

	/**
	 * Task ids passed to EDefaultAsyncTask; onTask and onAfterTask branch on them, so each must
	 * stay distinct.
	 */
	private final int TASK_CHECK_NO_PASS = 999;
	private final int TASK_CHECK_PASS = 998;
	private final int TASK_CHECK_UP = 997;
	private LinearLayout ll_yingye;
	private LinearLayout ll_mengtou;
	/**
	 * "updateClinetMy" selects the salesman's own-application view; any other value, including the
	 * default used when the extra is missing, selects review mode.
	 */
	private String activityFlag = "updateClinetCheck";
	/**
	 * Coordinates stored on the server, filled by requestClientInfo and compared in onAfterTask to
	 * detect a moved map location; they stay empty until that request succeeds.
	 */
	private String lat = "";
    private String lng = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present, because setClientInfo dereferences clientApply straight away.
		clientApply = (CustClientEditApply) getIntent().getSerializableExtra("clientApply");
		activityFlag = getIntent().getStringExtra("activityFlag");
		if(TextUtils.isEmpty(activityFlag)) {
			activityFlag = "updateClinetCheck";
		}
		// Order matters: client must exist before initDatas builds rows from it and before
		// requestClientInfo reads its id, and initViews must find the footer views before
		// initClinet configures them.
		setClientInfo();
		initViews();
		initDatas();
		initClinet();
		
		requestClientInfo();
		
		// The adapter is created after the list is built, and the footer was already added in
		// initViews, ahead of setAdapter.
		adapter = new ClientInfoItemAdapter(this, list);
		lv_client_info.setAdapter(adapter);
	}
	
	/**
	 * Fetches the stored client by id and keeps only its latitude and longitude, with null mapped
	 * to empty by nvl; a null body leaves both empty.
	 */
	private void requestClientInfo() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("crm_cust_client_id", client.getcrm_cust_client_id());
		httpHelper.get(Constant.APIURL.QUERY_CLIENT_BY_ID, param,
				new SpotsCallBack<CustClient>(mContext) {
					@Override
					public void onSuccess(Response response, CustClient datas) {
						if (datas != null) {
							lat = StringUtil.nvl(datas.getlat());
							lng = StringUtil.nvl(datas.getlon());
						}
					}
				});
	}
	
	/**
	 * Writes the possibly edited fields of client back into clientApply, then records the remark
	 * and reviewer for the current stage. In state "0" the manager remark and the current user as
	 * manager are set, in "-1" only the salesman remark is set, and in any other state the
	 * director fields are set.
	 */
	private void setClientApply() {
		clientApply.setCrm_cust_client_name(client.getcrm_cust_client_name());
		clientApply.setGongshang_name(client.getGongshang_name());
		clientApply.setClient_address(client.getclient_address());
		clientApply.setLat(client.getlat());
		clientApply.setLon(client.getlon());
		
		clientApply.setClient_province(client.getclient_province());
		clientApply.setClient_city(client.getclient_city());
		clientApply.setClient_area(client.getclient_area());
		clientApply.setClient_street(client.getClient_street());
		clientApply.setClient_street_id(client.getClient_street_id());
		
		clientApply.setCust_type_ids(client.getcust_type_ids());
		clientApply.setCust_type_names(client.getcust_type_names());
		
		clientApply.setCust_grade_id(client.getcust_grade_id());
		clientApply.setCust_grade_name(client.getCust_grade_name());
		// The linkman telephone is taken from telephone, the same field setClientInfo filled from
		// the apply's linkman telephone.
		clientApply.setLinkman_telephone(client.gettelephone());
		clientApply.setLinkman_name(client.getlinkman_name());
		clientApply.setLine_of_credit(client.getline_of_credit());
		clientApply.setPayment_term(client.getpayment_term());
		
		clientApply.setScale_id(client.getscale_id());
		clientApply.setScale_name(client.getscale_name());
		if("0".equals(clientApply.getCheck_state())) {
			clientApply.setJingli_remark(et_remark.getText().toString());
			clientApply.setJingli_salesman_id(user.getSalesman_id());
			clientApply.setJingli_salesman_name(user.getSalesman_real_name());
		}else if("-1".equals(clientApply.getCheck_state())){
			clientApply.setRemark(et_remark.getText().toString());
		}else {
			clientApply.setZongjian_remark(et_remark.getText().toString());
			clientApply.setZongjian_salesman_id(user.getSalesman_id());
			clientApply.setZongjian_salesman_name(user.getSalesman_real_name());
		}
	}

	/**
	 * Builds a fresh CustClient from clientApply, carrying check_state over as verify_state, which
	 * initClinet reads to pick the review title.
	 */
	private void setClientInfo() {
		client = new CustClient();
		client.setcrm_cust_client_id(clientApply.getCrm_cust_client_id());
		client.setcrm_cust_client_name(clientApply.getCrm_cust_client_name());
		client.setclient_address(clientApply.getClient_address());
		client.setlinkman_name(clientApply.getLinkman_name());
		client.setlinkman_telephone(clientApply.getLinkman_telephone());
		// Both telephone fields get the same value, so the telephone row shows it whichever field
		// getItemValue finds first.
		client.settelephone(clientApply.getLinkman_telephone());
		client.setlon(clientApply.getLon());
		client.setlat(clientApply.getLat());
		client.setcreate_time(clientApply.getCreated_time());
		client.setcust_id(clientApply.getCust_id());
		client.setVerify_state(clientApply.getCheck_state());
		client.setsalesman_id(clientApply.getSalesman_id());
		client.setsalesman_real_name(clientApply.getSalesman_name());
		client.setJingli_id(clientApply.getJingli_salesman_id());
		client.setJingli_name(clientApply.getJingli_salesman_name());
		client.setZongjian_id(clientApply.getZongjian_salesman_id());
		client.setZongjian_name(clientApply.getZongjian_salesman_name());
		client.setline_of_credit(clientApply.getLine_of_credit());
		client.setGongshang_name(clientApply.getGongshang_name());
		client.setcust_type_names(clientApply.getCust_type_names());
		client.setcust_type_ids(clientApply.getCust_type_ids());
		client.setcust_grade_id(clientApply.getCust_grade_id());
		client.setpayment_term(clientApply.getPayment_term());
		client.setscale_id(clientApply.getScale_id());
		client.setscale_name(clientApply.getScale_name());
		client.setCust_grade_name(clientApply.getCust_grade_name());
		client.setJingli_remark(clientApply.getJingli_remark());
		client.setZongjian_remark(clientApply.getZongjian_remark());
		client.setclient_area(clientApply.getClient_area());
		client.setclient_province(clientApply.getClient_province());
		client.setclient_city(clientApply.getClient_city());
		client.setclient_area(clientApply.getClient_area());
		client.setClient_street(clientApply.getClient_street());
		client.setClient_street_id(clientApply.getClient_street_id());
	}

	/**
	 * Rebuilds the rows from client on every call, including after an edit. The fourth argument
	 * "1" marks a row that validateDatas requires; the row order defines the positions onItemClick
	 * resolves through the adapter.
	 */
	private void initDatas() {
		list = new ArrayList<ClientInfoItem>();
		list.add(new ClientInfoItem(getString(R.string.client_name),
				getItemValue(getString(R.string.client_name)), "", "1"));
		list.add(new ClientInfoItem(getString(R.string.client_gongshang_name),
				getItemValue(getString(R.string.client_gongshang_name)), "", "0"));
		// The address row's third argument is "0" when client has no latitude and "1" when it has
		// one.
		if(TextUtils.isEmpty(client.getlat())) {
			list.add(new ClientInfoItem(getString(R.string.client_address),
					getItemValue(getString(R.string.client_address)), "0", "1"));
		}else {
			list.add(new ClientInfoItem(getString(R.string.client_address),
					getItemValue(getString(R.string.client_address)), "1", "1"));
		}
		
		list.add(new ClientInfoItem(getString(R.string.client_cust_type),
				getItemValue(getString(R.string.client_cust_type)), "", "1"));
		list.add(new ClientInfoItem(getString(R.string.client_cust_grade),
				getItemValue(getString(R.string.client_cust_grade)), "", "1"));
		list.add(new ClientInfoItem(getString(R.string.client_scale_size),
				getItemValue(getString(R.string.client_scale_size)), "", "0"));
		list.add(new ClientInfoItem(getString(R.string.link_name),
				getItemValue(getString(R.string.link_name)), "", "1"));
		list.add(new ClientInfoItem(getString(R.string.link_telphone),
				getItemValue(getString(R.string.link_telphone)), "", "1"));
		list.add(new ClientInfoItem(getString(R.string.line_of_credit),
				getItemValue(getString(R.string.line_of_credit)), "",
				"0"));
		list.add(new ClientInfoItem(getString(R.string.payment_term),
				getItemValue(getString(R.string.payment_term)), "", "0"));

	}

	/**
	 * Each footer label is shown with its prefix only when its value is non-empty, otherwise it is
	 * hidden.
	 */
	private void initClinet() {
		
		ll_yingye.setVisibility(View.GONE);
		ll_mengtou.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(client.getsalesman_real_name())){
			tv_create_name.setText("提交业务员：" + client.getsalesman_real_name());
		}else {
			tv_create_name.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(client.getJingli_name())){
			tv_jingli_name.setText("经理：" + client.getJingli_name());
		}else {
			tv_jingli_name.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(client.getZongjian_name())){
			tv_zongjian_name.setText("总监：" + client.getZongjian_name());
		}else {
			tv_zongjian_name.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(clientApply.getRemark())){
			tv_remark.setText("业务员备注：" + clientApply.getRemark());
		}else {
			tv_remark.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(clientApply.getJingli_remark())){
			// The test reads clientApply but the text reads client; at startup both hold the same
			// value, because setClientInfo copied it.
			tv_jingli_remark.setText("经理备注：" + client.getJingli_remark());
		}else {
			tv_jingli_remark.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(clientApply.getZongjian_remark())){
			tv_zongjian_remark.setText("总监备注：" + clientApply.getZongjian_remark());
		}else {
			tv_zongjian_remark.setVisibility(View.GONE);
		}
		// In the own-application view the pass button, relabelled as submit, stays the only
		// action, and the manager-name line is reused to show the status label from getCheckState.
		if("updateClinetMy".equals(activityFlag)) {
			btn_check_no_pass.setVisibility(View.GONE);
			btn_check_up.setVisibility(View.GONE);
			btn_check_pass.setText("提交");
			if(!TextUtils.isEmpty(getCheckState())){
				tv_jingli_name.setText("审核状态：" + getCheckState());
				tv_jingli_name.setVisibility(View.VISIBLE);
			}else {
				tv_jingli_name.setVisibility(View.GONE);
			}
			// Only a state of "-1" lets the salesman resubmit, through the up button relabelled as
			// submit. Every other state hides all buttons, the remark input and the later-stage
			// fields, leaving a read-only view.
			if("-1".equals(clientApply.getCheck_state())) {
				btn_check_no_pass.setVisibility(View.GONE);
				btn_check_pass.setVisibility(View.GONE);
				btn_check_up.setVisibility(View.VISIBLE);
				btn_check_up.setText("提交");
			}else {
				btn_check_no_pass.setVisibility(View.GONE);
				btn_check_up.setVisibility(View.GONE);
				btn_check_pass.setVisibility(View.GONE);
				
				et_remark.setVisibility(View.GONE);
				tv_jingli_remark.setVisibility(View.GONE);
				tv_zongjian_name.setVisibility(View.GONE);
				tv_zongjian_remark.setVisibility(View.GONE);
			}
		}else {
			// In review mode all three buttons stay visible in state "0", and the pass button
			// keeps its layout text. State "1" hides the up button, leaving only pass and reject.
			if("0".equals(client.getVerify_state())) {
				mTopBar.setTitelText("修改客户-经理审核");
			}else if("1".equals(client.getVerify_state())){
				mTopBar.setTitelText("修改客户-总监审核");
				btn_check_up.setVisibility(View.GONE);
			}
		}
		
	}
	
	private String getCheckState(){
		// Any state other than "-1", "0" or "1", null included, falls through to the approved
		// label.
		return "-1".equals(clientApply.getCheck_state()) ? "业务员待审核" :
			  	"0".equals(clientApply.getCheck_state()) ? "经理待审核" :
			  		"1".equals(clientApply.getCheck_state()) ? "总监待审核" : "审核通过";
	}

	/**
	 * Matches key against each row's string resource and returns the client's value, or the
	 * client_no_write or client_no_select placeholder that validateDatas treats as empty. The
	 * client-name test stands outside the else-if chain; that key matches nothing in the chain, so
	 * its result is kept.
	 */
	private String getItemValue(String key) {
		String result = "";
		if (getString(R.string.client_name).equals(key)) {
			if (!TextUtils.isEmpty(client.getcrm_cust_client_name())) {
				result = client.getcrm_cust_client_name();
			} else {
				result = getString(R.string.client_no_write);
			}
		}
		if (getString(R.string.client_gongshang_name).equals(key)) {
			if (!TextUtils.isEmpty(client.getGongshang_name())) {
				result = client.getGongshang_name();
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
				// Joins province, city, area, street and address with no separator. Any null part
				// is treated as empty. Only the detail address is tested for
				// emptiness.
				result = StringUtil.nvl(client.getclient_province()) + StringUtil.nvl(client.getclient_city())
						+ StringUtil.nvl(client.getclient_area()) + StringUtil.nvl(client.getClient_street())
						+ client.getclient_address();
			} else {
				result = getString(R.string.client_no_write);
			}

		} else if (getString(R.string.line_of_credit).equals(key)) {
			if (!TextUtils.isEmpty(client.getline_of_credit())) {
				// A line of credit of "5000" is shown as "5000元", and the payment term below of
				// "30" as "30天".
				result = client.getline_of_credit() + "元";
			} else {
				result = getString(R.string.client_no_write);
			}
		} else if (getString(R.string.payment_term).equals(key)) {
			if (!TextUtils.isEmpty(client.getpayment_term())) {
				result = client.getpayment_term() + "天";
			} else {
				result = getString(R.string.client_no_write);
			}
		} else if (getString(R.string.link_telphone).equals(key)) {
			// telephone is preferred, and linkman_telephone is used only when telephone is empty.
			if (!TextUtils.isEmpty(client.gettelephone())) {
				result = client.gettelephone();
			} else if (!TextUtils.isEmpty(client.getlinkman_telephone())) {
				result = client.getlinkman_telephone();
			} else {
				result = getString(R.string.client_no_write);
			}
		} else if (getString(R.string.client_salesman_real_name).equals(key)) {
			if (!TextUtils.isEmpty(client.getsalesman_real_name())) {
				result = client.getsalesman_real_name();
			} else {
				result = getString(R.string.client_no_write);
			}
		}
		return result;
	}

	private void initViews() {

		// All footer widgets come from the inflated footer layout, not from the activity layout,
		// so they exist only once it is inflated here.
		lv_client_info = (ListView) findViewById(R.id.lv_client_info);
		View footView = View.inflate(this, R.layout.foot_client_info_check,
				null);
		tv_jingli_remark = (TextView) footView
				.findViewById(R.id.tv_jingli_remark);
		tv_zongjian_remark = (TextView) footView.findViewById(R.id.tv_zongjian_remark);
		tv_create_name = (TextView) footView.findViewById(R.id.tv_create_name);
		tv_zongjian_name = (TextView) footView.findViewById(R.id.tv_zongjian_name);
		tv_jingli_name = (TextView) footView.findViewById(R.id.tv_jingli_name);
		tv_remark = (TextView) footView.findViewById(R.id.tv_remark);
		ll_mengtou = (LinearLayout) footView.findViewById(R.id.ll_mengtou);
		ll_yingye = (LinearLayout) footView.findViewById(R.id.ll_yingye);
		btn_check_pass = (Button) footView.findViewById(R.id.btn_check_pass);
		btn_check_up = (Button) footView.findViewById(R.id.btn_check_up);
		btn_check_no_pass = (Button) footView
				.findViewById(R.id.btn_check_no_pass);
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
				nopass();
			}
		});

		btn_check_no_pass.setVisibility(View.VISIBLE);
		// Added as a non-selectable footer, so taps on it do not reach onItemClick and clicked
		// positions map only to the rows from initDatas.
		lv_client_info.addFooterView(footView, null, false);

	}

	/**
	 * Picks the editor from the row name. The address row opens AddClientAddressActivity, the
	 * type, grade and scale rows open CustTypeActivity with the current display value, and every
	 * other row opens UpdateClientInfoActivity. Each editor receives the row name and the working
	 * client.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ClientInfoItem item = adapter.getData(position);
		Intent intent = null;
		if (getString(R.string.client_address).equals(item.getItemName())) {
			intent = new Intent(this, AddClientAddressActivity.class);
		} else if (getString(R.string.client_cust_type)
				.equals(item.getItemName())
				|| getString(R.string.client_cust_grade).equals(
						item.getItemName())
				|| getString(R.string.client_scale_size).equals(
						item.getItemName())) {
			intent = new Intent(this, CustTypeActivity.class);
			intent.putExtra("itemValue", item.getClientName());
		} else {
			intent = new Intent(this, UpdateClientInfoActivity.class);
		}
		intent.putExtra("type", item.getItemName());
		intent.putExtra("client", client);
		// In the own-application view the rows open only while the state is "-1"; review mode
		// always opens them.
		if("updateClinetMy".equals(activityFlag)) {
			if("-1".equals(clientApply.getCheck_state())) {
				startActivityForResult(intent, UPDATE_CLIENT_REQUEST);
			}
		}else {
			startActivityForResult(intent, UPDATE_CLIENT_REQUEST);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On success the returned client replaces the working copy and the rows are rebuilt; lat
		// and lng are left untouched, so they still hold the stored location for the later
		// comparison. A missing data intent keeps the old client.
		if (requestCode == UPDATE_CLIENT_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					client = (CustClient) data
							.getSerializableExtra("client");
					initDatas();
					adapter.clearData();
					adapter.addAll(list);
				}
			}
		}
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Results delivered through a hosting tab container are routed into the same handler as
		// ordinary activity results.
		onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the top bar's left button is handled, and it closes the screen without setting a
		// result.
		case R.id.btn_topbar_let:
			finish();
			break;

		default:
			break;
		}
		
	}

	/**
	 * Rejection skips validateDatas, so it can be sent even with required rows empty.
	 */
	private void nopass() {
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
		task.setTaskId(TASK_CHECK_NO_PASS);
		task.execute();
	}

	/**
	 * Returns false at the first required row whose value is a placeholder, showing a toast with
	 * the row name followed by "不能为空". For example, an empty link name shows client_no_write and
	 * stops the check. An empty list also returns false, because flag is set true only inside the
	 * loop.
	 */
	private boolean validateDatas() {
		boolean flag = false;
		for (ClientInfoItem item : list) {
			if ("1".equals(item.getIsNotNull())) {
				if (getString(R.string.client_no_write).equals(
						item.getClientName())
						|| getString(R.string.client_no_select).equals(
								item.getClientName())
						|| getString(R.string.client_address_no).equals(
								item.getClientName())) {
					showToastMsg(item.getItemName() + "不能为空");
					flag = false;
					break;
				}
			}
			flag = true;
		}
		return flag;
	}

	private void checkPass() {
		if (validateDatas()) {
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
			task.setTaskId(TASK_CHECK_PASS);
			task.execute();
		}
	}

	private void checkUp() {
		if (validateDatas()) {
			// The trimmed remark is stored on the working client before the task starts.
			client.setremark(et_remark.getText().toString().trim());
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
			task.setTaskId(TASK_CHECK_UP);
			task.execute();
		}
	}

	/**
	 * Builds a parameter map for the task id and posts it through httpClient, returning the parsed
	 * Result; an unknown id returns null, which onAfterTask ignores.
	 */
	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		Result result = null;
		if (taskId == TASK_CHECK_NO_PASS) {
			result = new Result();
			HashMap<String, Object> params2 = new HashMap<String, Object>();
			// A rejection in state "0" sends the text as the manager remark, and in any other
			// state as the director remark, keyed by the apply id.
			if("0".equals(clientApply.getCheck_state())) {
				params2.put("jingli_remark", et_remark.getText().toString());
			}else {
				params2.put("zongjian_remark", et_remark.getText().toString());
			}
			params2.put("crm_cust_client_edit_apply_id", clientApply.getCrm_cust_client_edit_apply_id());
			result = httpClient.post(Constant.APIURL.UPDATE_EIDTE_CLIENT_CHECK_TO_BACK,
					params2, Result.class);
		} else if (taskId == TASK_CHECK_PASS) {
			// Approval first merges the edits and the reviewer into clientApply, then sends the
			// whole apply as JSON with the current user.
			setClientApply();
			String clientJson = JSONUtil.toJson(clientApply);
			result = new Result();
			HashMap<String, Object> params2 = new HashMap<String, Object>();
			params2.put("custClientEditApplyJson", clientJson);
			params2.put("salesman_id", user.getSalesman_id());
			params2.put("salesman_name", user.getSalesman_real_name());
			result = httpClient.post(Constant.APIURL.UPDATE_CLIENT_CHECK_PASS, params2,
					Result.class);
		} else if (taskId == TASK_CHECK_UP) {
			result = new Result();
			HashMap<String, Object> params2 = new HashMap<String, Object>();
			params2.put("salesman_id", user.getSalesman_id());
			params2.put("salesman_name", user.getSalesman_real_name());
			params2.put("crm_cust_client_edit_apply_id", clientApply.getCrm_cust_client_edit_apply_id());
			// Sending up attaches the manager remark in state "0". In state "-1" the salesman's
			// resubmission sends the whole edited apply as JSON; any other state sends only the
			// ids, the user and check_state.
			if("0".equals(clientApply.getCheck_state())) {
				params2.put("jingli_remark", et_remark.getText().toString());
			}else if("-1".equals(clientApply.getCheck_state())){
				setClientApply();
				String clientJson = JSONUtil.toJson(clientApply);
				params2.put("clientJson", clientJson);
			}
			params2.put("check_state", clientApply.getCheck_state());
			result = httpClient.post(Constant.APIURL.UPDATE_EDITE_CLIENT_CHECK_TO_UP,
					params2, Result.class);
		}

		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		// A null result, from an unknown task id, does nothing; code "000000" counts as success,
		// and any other code shows the server message.
		if (res != null) {
			Result result = (Result) res;
			if (result.getCode().equals("000000")) {
				// Count how often this client's map location has been changed
				if (taskId == TASK_CHECK_PASS
						&& !TextUtils.isEmpty(client.getlat())
						&& !TextUtils.isEmpty(client.getlon())
						&& !lat.equals(client.getlat())
						&& !lng.equals(client.getlon())) {
					// The counter is stored per client under "addressMapUpdateCount:" plus the
					// client id. It is bumped only when both coordinates are non-empty and each
					// differs from the fetched one. With stored 30.1/120.2 and edited 30.3/120.4
					// the count goes from, say, 2 to 3, while changing only the latitude leaves it
					// unchanged. If the fetch never succeeded, lat and lng are empty and any
					// coordinate differs.
					Integer temp = sharePreferenceUtil.loadIntSharedPreference("addressMapUpdateCount:" + client.getcrm_cust_client_id());
					temp++;
					sharePreferenceUtil.saveSharedPreferences("addressMapUpdateCount:" + client.getcrm_cust_client_id(),
							temp);
				}
				if (taskId == TASK_CHECK_PASS || taskId == TASK_CHECK_UP ||
						taskId == TASK_CHECK_NO_PASS) {
					Intent intent = new Intent();
					showToastMsg("操作成功");
					// In the own-application view, success closes the screen only for state "-1";
					// other states keep it open.
					if("updateClinetMy".equals(activityFlag)) {
						if("-1".equals(clientApply.getCheck_state())) {
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}else {
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			} else {
				showToastMsg(result.getMsg());
			}
		}
	}

	@Override
	public int setLayout() {
		// This layout must contain lv_client_info and topbar_client_info, which initViews and
		// initTopBar look up.
		return R.layout.activity_client_info;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_client_info);
		// Resolves activityFlag from the intent with the same default as onCreate, so the top bar
		// is set up correctly whether this runs before or after that assignment.
		activityFlag = getIntent().getStringExtra("activityFlag");
        mTopBar.setLeftButtonOnClickListener(this);
		if(TextUtils.isEmpty(activityFlag)) {
			activityFlag = "updateClinetCheck";
		}
		// Non-review modes get a back button, no right button and the generic title; the
		// review-mode title is set later by initClinet from the verify state.
		if(!"updateClinetCheck".equals(activityFlag)) {
			mTopBar.showLeftButton(true);
			mTopBar.showRightButton(false);
			mTopBar.setLeftButtonOnClickListener(this);
			mTopBar.setTitelText("修改客户");
		}
	}

}
