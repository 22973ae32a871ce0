/*
 * Loads and submits a free-text remark for one of four shop tasks, the task being chosen by the
 * "title" extra read in initTopBar. onCreate starts a load task; getLoadUrl picks the query
 * endpoint from title, and loadRemark fills the text box and created_time from the first record
 * returned. If the box then holds text, is_exist_data becomes "1" and a later submit goes to the
 * update endpoint instead of the create one. Both requests share onTask and onAfterTask, told
 * apart by task id.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.JingPinDiaoYan;
import com.syvivex.kuaixiao.model.KuCunPanDian;
import com.syvivex.kuaixiao.model.MenDianXuQiu;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.YingXiaoHuoDong;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

import java.util.HashMap;
import java.util.List;

public class SubmitShopTaskInfoActivity extends EBaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_submit;
	private EditText et_submit_task_info_remark;
	private CustClient client;
	/**
	 * Taken from the first loaded record and sent back on submit when present.
	 */
	private String created_time;
	private String title;
	/**
	 * Task ids that route onTask and onAfterTask between submitting and loading.
	 */
	private final int EXECUTE_SUBIT_INFO = 1;
	private final int EXECUTE_LOAD_INFO = 2;
	/**
	 * "0" sends submits to a create endpoint, "1" to an update endpoint; only loadRemark changes
	 * it.
	 */
	private String is_exist_data = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// Must be set before the task runs, because both branches of onTask read the client's id.
		client = (CustClient) getIntent().getSerializableExtra("client");
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
		task.setTaskId(EXECUTE_LOAD_INFO);
		task.execute();
	}

	private void initViews() {
		et_submit_task_info_remark = findEditTextById(R.id.et_submit_task_info_remark);
		ll_submit = findLinearLayoutById(R.id.ll_submit);
		ll_submit.setOnClickListener(this);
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
		default:
			break;
		}
	}

	private void submitUpdate() {
		String remark = et_submit_task_info_remark.getText().toString().trim();
		// The text is trimmed first, so whitespace-only input counts as empty and nothing is sent.
		if (TextUtils.isEmpty(remark)) {
			showToastMsg("输入信息不能为空");
		} else {
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
			task.setTaskId(EXECUTE_SUBIT_INFO);
			task.execute(remark);
		}
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		switch (taskId) {
		case EXECUTE_SUBIT_INFO:
			String remark = ((String) params[0]).trim();
			Result result = new Result();
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("cust_id", user.getJs_cust_id());
			hashMap.put("cust_client_id", client.getcrm_cust_client_id());
			hashMap.put("cust_client_name", client.getcrm_cust_client_name());
			hashMap.put("salesman_id", user.getSalesman_id());
			hashMap.put("salesman_name", user.getCust_name());
			hashMap.put("remark", remark);
			// Sent only when a previous record supplied a time.
			if (!TextUtils.isEmpty(created_time)) {
				hashMap.put("created_time", created_time);
			}
			result = httpClient.post(getSubmitUrl(), hashMap, Result.class);
			return result;
		// result, declared in the case above, is still in scope here because all cases share one
		// switch block; it is assigned before use.
		case EXECUTE_LOAD_INFO:
			HashMap<String, Object> queryMap = new HashMap<String, Object>();
			queryMap.put("cust_id", user.getJs_cust_id());
			queryMap.put("cust_client_id", client.getcrm_cust_client_id());
			queryMap.put("salesman_id", user.getSalesman_id());
			result = httpClient.post(getLoadUrl(), queryMap, Result.class);
			return result;
		}
		// An unknown task id yields null, which onAfterTask ignores.
		return null;
	}

	/**
	 * Picks the endpoint by both is_exist_data and title; a title matching none of the four task
	 * strings gives an empty URL.
	 */
	private String getSubmitUrl() {
		String result = "";
		if ("0".equals(is_exist_data)) {
			if (getString(R.string.shop_task_storage_check).equals(title)) {
				result = Constant.APIURL.EXCUTE_KU_CUN_PAN_DIAN;
			} else if (getString(R.string.shop_task_demand).equals(title)) {
				result = Constant.APIURL.EXCUTE_MEN_DIAN_XU_QIU;
			} else if (getString(R.string.shop_task_compete_study).equals(title)) {
				result = Constant.APIURL.EXCUTE_JING_PIN_DIAO_YAN;
			} else if (getString(R.string.shop_task_sell_activity).equals(title)) {
				result = Constant.APIURL.EXCUTE_YING_XIAO_HUO_DONG;
			}
		} else {
			if (getString(R.string.shop_task_storage_check).equals(title)) {
				result = Constant.APIURL.UPDATE_KUCUN_PANDIAN;
			} else if (getString(R.string.shop_task_demand).equals(title)) {
				result = Constant.APIURL.UPDATE_MENDIAN_XUQIU;
			} else if (getString(R.string.shop_task_compete_study).equals(title)) {
				result = Constant.APIURL.UPDATE_JINGPINDIAOYAN;
			} else if (getString(R.string.shop_task_sell_activity).equals(title)) {
				result = Constant.APIURL.UPDATE_YINGXIAOHUODONG;
			}
		}
		return result;
	}

	private String getLoadUrl() {
		String result = "";
		if (getString(R.string.shop_task_storage_check).equals(title)) {
			result = Constant.APIURL.QUERY_KUCUN_PANDIAN;
		} else if (getString(R.string.shop_task_demand).equals(title)) {
			result = Constant.APIURL.QUERY_MENDIAN_XUQIU;
		} else if (getString(R.string.shop_task_compete_study).equals(title)) {
			result = Constant.APIURL.QUERY_JIINGPING_DIAOYAN;
		} else if (getString(R.string.shop_task_sell_activity).equals(title)) {
			result = Constant.APIURL.QUERY_YINGXIAO_HUODONG;
		}
		return result;
	}

	private void loadRemark(Result result) {
		if (getString(R.string.shop_task_storage_check).equals(title)) {
			List<KuCunPanDian> list = result
					.getResult(new TypeToken<List<KuCunPanDian>>() {
					});
			// An empty list leaves both the text box and created_time unchanged.
			if (list.size() > 0) {
				et_submit_task_info_remark.setText(list.get(0).getRemark());
				created_time = list.get(0).getCreated_time();
			}
		} else if (getString(R.string.shop_task_demand).equals(title)) {
			List<MenDianXuQiu> list = result
					.getResult(new TypeToken<List<MenDianXuQiu>>() {
					});
			if (list.size() > 0) {
				et_submit_task_info_remark.setText(list.get(0).getRemark());
				created_time = list.get(0).getCreated_time();
			}
		} else if (getString(R.string.shop_task_compete_study).equals(title)) {
			List<JingPinDiaoYan> list = result
					.getResult(new TypeToken<List<JingPinDiaoYan>>() {
					});
			if (list.size() > 0) {
				et_submit_task_info_remark.setText(list.get(0).getRemark());
				created_time = list.get(0).getCreated_time();
			}
		} else if (getString(R.string.shop_task_sell_activity).equals(title)) {
			List<YingXiaoHuoDong> list = result
					.getResult(new TypeToken<List<YingXiaoHuoDong>>() {
					});
			if (list.size() > 0) {
				et_submit_task_info_remark.setText(list.get(0).getRemark());
				created_time = list.get(0).getCreated_time();
			}
		}
		// an existing remark means the next submit is an update
		if (!TextUtils.isEmpty(et_submit_task_info_remark.getText().toString()
				.trim())) {
			// The check reads the text box rather than the list, so a loaded record whose remark
			// is blank still uses the create endpoint.
			is_exist_data = "1";
		}
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if (res != null) {
			Result result = (Result) res;
			// Any other code shows the server's message, for loads as well as submits.
			if (result.getCode().equals("000000")) {
				switch (taskId) {
				case EXECUTE_SUBIT_INFO:
					showToastMsg("提交成功");
					finish();
					break;
				case EXECUTE_LOAD_INFO:
					loadRemark(result);
					break;
				default:
					break;
				}
			} else {
				showToastMsg(result.getMsg());
			}
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_submit_shop_task_info;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_submit_task_info);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setRightButtonBackground(R.drawable.bt_ok);
		mTopBar.setLeftButtonOnClickListener(this);
		// title also drives getLoadUrl, getSubmitUrl and loadRemark, so it must match one of the
		// four task strings for any request to find an endpoint.
		title = getIntent().getStringExtra("title");
		mTopBar.setTitelText(title);
	}
}
