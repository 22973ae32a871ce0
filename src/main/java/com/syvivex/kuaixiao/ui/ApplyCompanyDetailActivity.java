/*
 * Shows one company's logo, name and description from the ShopInfo passed in the intent, and
 * manages the user's application to join it. A load task fetches any existing application for this
 * user and company, and its state is written as the action label. Tapping the action row branches
 * on that label text. It may send a new application, ask to re-apply or ask to cancel, and the add
 * and cancel results rewrite the label. The label text is the only state that applyCompany reads,
 * and company holds the record that cancelling needs.
 */
package com.syvivex.kuaixiao.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ApplyCompany;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.ShopInfo;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

import java.util.HashMap;
import java.util.List;

public class ApplyCompanyDetailActivity extends EBaseActivity implements View.OnClickListener {

	private ImageView iv_apply_company_detail;
	private TextView tv_apply_company_shop_name;
	private TextView tv_apply_company_shop_detail;
	private TextView tv_apply_company_excute_apply;
	/**
	 * Read from the "shopInfo" intent extra in initData, before any task uses its customer id.
	 */
	private ShopInfo shopInfo;
	/**
	 * The user's application record, set by a successful load or add. Cancelling reads its
	 * app_apply_id, so it must be set before a cancel task runs.
	 */
	private ApplyCompany company;


	private LinearLayout ll_apply_company;
	/**
	 * Task ids sent through onTask and onAfterTask: load the current application, submit one, or
	 * cancel it.
	 */
	private final int TASK_LOAD = 1;
	private final int TASK_ADD = 2;
	private  final int TASK_CANCEL = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	private void initViews() {
        iv_apply_company_detail = findImageViewById(R.id.iv_apply_company_detail);
        tv_apply_company_shop_name = findTextViewById(R.id.tv_apply_company_shop_name);
        tv_apply_company_shop_detail = findTextViewById(R.id.tv_apply_company_shop_detail);
		tv_apply_company_excute_apply = findTextViewById(R.id.tv_apply_company_excute_apply);
		ll_apply_company = findLinearLayoutById(R.id.ll_apply_company);

		ll_apply_company.setOnClickListener(this);
	}

	private void initData() {
		shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopInfo");
		// The logo is skipped when empty. Otherwise the URL is the picture server prefix without
		// its last character, followed by the logo path.
		if(!TextUtils.isEmpty(shopInfo.getShop_logo())){
			String url = Constant.PICTURE_SERVER.substring(0,(Constant.PICTURE_SERVER.length()-1))+shopInfo.getShop_logo();
			imageLoader.download(url, iv_apply_company_detail);
		}

        tv_apply_company_shop_name.setText(shopInfo.getShop_name());
		tv_apply_company_shop_detail.setText("公司简介："+shopInfo.getShop_des());
		// The label is not set here; it is only set when this load's result arrives in
		// onAfterTask.
		EDefaultAsyncTask task = new EDefaultAsyncTask(this,this);
		task.setTaskId(TASK_LOAD);
		task.execute();
	}

	@Override
	public int setLayout() {
		return R.layout.activity_apply_company_detail;
	}

	@Override
	public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar_apply_company_detail);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setRightButtonOnClickListener(this);
        mTopBar.setTitelText("公司详情");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_apply_company:
				applyCompany();
				break;
            case R.id.btn_topbar_let:
                this.finish();
                break;
			default:
				break;
		}
	}

	private void applyCompany() {
		// Each branch matches a label that onAfterTask or getApplyState writes. The label for
		// state 1 matches none of them and falls to the cancel prompt.
		if("申请".equals(tv_apply_company_excute_apply.getText().toString().trim())){
			EDefaultAsyncTask task = new EDefaultAsyncTask(this,this);
			task.setTaskId(TASK_ADD);
			task.execute();
		}else if("撤销".equals(tv_apply_company_excute_apply.getText().toString().trim())){
			showApplyAgain();
		}else if("申请通过".equals(tv_apply_company_excute_apply.getText().toString().trim())){
			showToastMsg("已经通过，暂不能退出公司");
		}else if("拒绝".equals(tv_apply_company_excute_apply.getText().toString().trim())){
			showApplyAgain();
		}else {
			showCancel();
		}
	}

	/**
	 * Asks for confirmation and, on yes, sends the same add request as a first application. The no
	 * button only closes the dialog.
	 */
	private void showApplyAgain(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示：");
		builder.setMessage("是否重新申请该公司");
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				EDefaultAsyncTask task = new EDefaultAsyncTask(ApplyCompanyDetailActivity.this,ApplyCompanyDetailActivity.this);
				task.setTaskId(TASK_ADD);
				task.execute();
			}
		});
		builder.create().show();
	}

	/**
	 * Asks for confirmation and, on yes, runs the cancel task, which depends on company having
	 * been set.
	 */
	private void showCancel(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示：");
		builder.setMessage("是否取消申请");
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				EDefaultAsyncTask task = new EDefaultAsyncTask(ApplyCompanyDetailActivity.this,ApplyCompanyDetailActivity.this);
				task.setTaskId(TASK_CANCEL);
				task.execute();
			}
		});
		builder.create().show();
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params) throws Exception {
		Result result = null;
		switch (taskId) {
			case TASK_LOAD:
				HashMap<String,Object> loadMap = new HashMap<String,Object>();
				// The lookup is keyed by the current user's customer id and the shown company's
				// customer id. TASK_ADD sends the same pair.
				loadMap.put("cust_id",user.getCust_id());
				loadMap.put("js_cust_id",shopInfo.getCust_id());
				result = httpClient.post(com.syvivex.kuaixiao.app.Constant.APIURL.QUERY_APPLY_COMAPNY,loadMap,Result.class);
				break;
			case TASK_ADD:
				HashMap<String,Object>  hashMap = new HashMap<String,Object>();
				hashMap.put("cust_id",user.getCust_id());
				hashMap.put("js_cust_id",shopInfo.getCust_id());
				result = httpClient.post(com.syvivex.kuaixiao.app.Constant.APIURL.ADD_APPLY_COMAPNY,hashMap,Result.class);
				break;
			case TASK_CANCEL:
				HashMap<String,Object>  cancelMap = new HashMap<String,Object>();
				// The cancel request identifies the application only by the id on the stored
				// record.
				cancelMap.put("app_apply_id",company.getApp_apply_id());
				result = httpClient.post(Constant.APIURL.CANCLE_APPLY_COMPANY,cancelMap,Result.class);
				break;
		}
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if(res != null){
			Result result = (Result) res;
			// A null result changes nothing. A failure code shows the server's message and leaves
			// the label as it was.
			if(result.getCode().equals("000000")){
				switch (taskId) {
					case TASK_LOAD:
						List<ApplyCompany> list = result.getResult(new TypeToken<List<ApplyCompany>>(){});
						// An empty or missing list means no application exists yet, so the label
						// offers a fresh application.
						if(list != null && list.size() >0 ){
							company = list.get(0);
							tv_apply_company_excute_apply.setText(
									getApplyState(company.getState()));

						}else {
							tv_apply_company_excute_apply.setText("申请");
						}
						break;
					case TASK_ADD:
						tv_apply_company_excute_apply.setText("申请中");
						// Storing the returned record is what lets a later tap on the pending
						// label cancel this application.
						company = result.getResult(ApplyCompany.class);
						break;
					case TASK_CANCEL:
						showToastMsg("取消申请成功");
						// Sets the same label as state 4, so the next tap offers to re-apply
						// rather than cancel again.
						tv_apply_company_excute_apply.setText("撤销");
						break;
				}
			}else {
				showToastMsg(result.getMsg());
			}
		}
	}

	/**
	 * Maps the server's state codes "1" to "4" to the action labels that applyCompany compares
	 * against. Any other code gives an empty string.
	 */
	private String getApplyState(String state){
		String result = "";
		if("1".equals(state)){
			result = "申请中";
		}else if("2".equals(state)){
			result = "申请通过";
		}else if("3".equals(state)){
			result = "拒绝";
		}else if("4".equals(state)){
			result = "撤销";
		}
		return result;
	}
}
