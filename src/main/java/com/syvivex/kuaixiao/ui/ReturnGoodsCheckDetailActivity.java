/*
 * Shows one return or refund application, passed in the apply extra, and lets the user approve or
 * reject it. onCreate fills the text fields from the application and maps its state code to a
 * progress label. It then queries the customer's goods-receiving address and shows the first entry
 * in the return-address block. Both buttons post the application id to the server. Only onSuccess
 * is overridden here, so failures are left to SpotsCallBack. On success the screen sets RESULT_OK
 * and finishes, which lets the calling list reload.
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.shop.bean.CustReceiveGoods;
import com.syvivex.shop.bean.ReturnGoodsMoneyApply;
import com.syvivex.shop.http.SimpleCallback;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.OnSingleClickListener;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class ReturnGoodsCheckDetailActivity extends EBaseActivity {
	
	@ViewInject(R.id.tv_order_code)
	private TextView tv_order_code;
	@ViewInject(R.id.tv_order_pay_type_name)
	private TextView tv_order_pay_type_name;
	@ViewInject(R.id.tv_return_money)
	private TextView tv_return_money;
	@ViewInject(R.id.tv_return_reason)
	private TextView tv_return_reason;
	@ViewInject(R.id.tv_order_progress)
	private TextView tv_order_progress;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_link_man_name)
	private TextView tv_link_man_name;
	@ViewInject(R.id.tv_telephone)
	private TextView tv_telephone;
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;
	@ViewInject(R.id.ll_return_address)
	private LinearLayout ll_return_address;
	@ViewInject(R.id.btn_check_no_pass)
	private Button btn_check_no_pass;
	/**
	 * Read from the apply extra in onCreate. Every request and button below uses it, so it must be
	 * set before any of them run.
	 */
	private ReturnGoodsMoneyApply apply;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apply = (ReturnGoodsMoneyApply) getIntent().getSerializableExtra("apply");
		tv_order_code.setText(apply.getMarket_order_code());
		tv_order_pay_type_name.setText(apply.getPay_flag());
		tv_return_money.setText(apply.getReturn_total_price());
		tv_return_reason.setText(apply.getReturn_reason());
		// Starts empty, so a null state or any code other than 0, 1 or 2 leaves the progress text
		// blank. Calling equals on the literal keeps a null state from throwing.
		String state = "";
		if("0".equals(apply.getApply_state())){//0-申请退款,1-退款中,2-审核不通过
			state = "申请退款,待审核";
		}else if("1".equals(apply.getApply_state())){
			state = "商户审核通过,退款中";
		}else if("2".equals(apply.getApply_state())){
			state = "审核不通过";
		}
		tv_order_progress.setText(state);
		btn_submit.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(View view) {
				btn_submitClick();
			}
		});
		btn_check_no_pass.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(View view) {
				btn_check_no_passClick();
			}
		});
		// Runs only after apply is set, because the query sends the application's customer id as
		// js_cust_id.
		requestCustReceiverInfo();
	}

	@Override
	public int setLayout() {
		return R.layout.activity_return_goods_check_detail;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setTitelText("退货/退款详情");
		mTopBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	private void requestCustReceiverInfo(){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("js_cust_id", apply.getCust_id());
		httpHelper.get(Constant.APIURL.QUERY_CUST_RECEIVE_GOODS,hashMap , new SimpleCallback<List<CustReceiveGoods>>(mContext) {
			@Override
			public void onSuccess(Response response,List<CustReceiveGoods> datas) {
				// A null or empty list hides the whole return-address block instead of showing
				// blank fields.
				if(datas!=null&&datas.size()>0){
					ll_return_address.setVisibility(View.VISIBLE);
					// Only the first address entry is shown, even when the customer has several.
					CustReceiveGoods custGoods = datas.get(0);
					// The parts are joined with no separator, so province, city, area and street
					// read as one continuous string.
					tv_address.setText(custGoods.getProvince()+custGoods.getCity()+custGoods.getArea()+custGoods.getAddress());
					// A colon is appended so the name reads as the label for the telephone number
					// shown after it.
					tv_link_man_name.setText(custGoods.getLinkman_name()+":");
					tv_telephone.setText(custGoods.getTelephone());
				}else{
					ll_return_address.setVisibility(View.GONE);
				}
			}
		});
	}
	
	public void btn_submitClick(){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("return_goods_money_apply_id", apply.getReturn_goods_money_apply_id());
		// The approving staff id and name come from the logged-in user, not from the application.
		hashMap.put("created_staff_id", user.getSalesman_id());
		hashMap.put("created_staff_name", user.getSalesman_real_name());
		httpHelper.post(Constant.APIURL.ADD_SUBMIT_RETURN_GOODS, hashMap , new SpotsCallBack<String>(mContext) {
			@Override
			public void onSuccess(Response response, String result) {
				// RESULT_OK must be set before finish so the calling screen gets it in
				// onActivityResult and reloads.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	
	public void btn_check_no_passClick(){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("return_goods_money_apply_id", apply.getReturn_goods_money_apply_id());
		// State 2 is the rejected state, matching the mapping in onCreate that shows 2 as failing
		// review.
		hashMap.put("apply_state", "2");
		httpHelper.post(Constant.APIURL.UPDATE_NO_PASS_RETURN_GOODS_CHECK, hashMap , new SpotsCallBack<String>(mContext) {
			@Override
			public void onSuccess(Response response, String result) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
