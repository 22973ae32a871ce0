/*
 * Collects a card holder's name and card number and registers the card for the current customer.
 * The name field is prefilled from the user's customer name. submit rejects blank fields, then
 * starts one background task. onTask builds a BankCard, serialises it to JSON and posts it. On the
 * "000000" success code, onAfterTask returns RESULT_OK and closes; on any other code it shows the
 * server message.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.BankCard;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;

import java.util.HashMap;

/**
 * 新增银行卡
 */
public class AddBankCardActivity extends EBaseActivity implements View.OnClickListener{
	private LinearLayout ll_send;
	private EditText et_bank_card_salesman_name;
	private EditText et_bank_card_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initDatas();
	}

	private void initDatas() {
		// A blank or missing customer name leaves the field for the user to fill in.
		if(!TextUtils.isEmpty(user.getCust_name())){
			et_bank_card_salesman_name.setText(user.getCust_name().trim());
		}
	}

	private void initViews() {
		ll_send = findLinearLayoutById(R.id.ll_send);
		et_bank_card_salesman_name = findEditTextById(R.id.et_bank_card_salesman_name);
		et_bank_card_number = findEditTextById(R.id.et_bank_card_number);
		ll_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_send:
			submit();
			break;
		case R.id.btn_topbar_let:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Name is checked before number, so only the first missing field is reported.
	 */
	private void submit() {
		String salesman_real_name = et_bank_card_salesman_name.getText().toString().trim();
		String bank_card_number = et_bank_card_number.getText().toString().trim();
		if (TextUtils.isEmpty(salesman_real_name)) {
			showToastMsg(getString(R.string.bank_card_salesman_name)+"不能为空");
		}else if(TextUtils.isEmpty(bank_card_number)){
			showToastMsg(getString(R.string.bank_card_number)+"不能为空");
		}else {
			// No task ID is set because this screen runs a single kind of task; onTask ignores
			// taskId.
			EDefaultAsyncTask task = new EDefaultAsyncTask(this,this);
			// Parameter order matters: onTask reads index 0 as the name and index 1 as the card
			// number.
			task.execute(salesman_real_name,bank_card_number);
		}
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		String cust_name = ((String) params[0]).trim();
		String card_number = ((String)params[1]).trim();
		Result result = new Result();
		BankCard card = new BankCard();
		// The card is tied to the logged-in customer's ID; only cust_id, name and number are set
		// before serialisation.
		card.setCust_id(user.getCust_id());
		card.setCust_name(cust_name);
		card.setCard_number(card_number);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// The server receives the whole card as one JSON string under the "bankCardJson" key.
		hashMap.put("bankCardJson", JSONUtil.toJson(card));
		result = httpClient.post(Constant.APIURL.ADD_BANK_CARD,hashMap,Result.class);
		
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		// A null result, meaning no response object, is ignored, so the screen stays open.
		if(res != null){
			Result result = (Result) res;
			if(result.getCode().equals("000000")){
				Intent intent = new Intent();
				// RESULT_OK lets the caller know a card was added so it can reload its card list.
				setResult(RESULT_OK, intent);
				showToastMsg("提交成功");
				finish();
			}else{
				showToastMsg(result.getMsg());
			}
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_add_bank_card;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_add_bank_card);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("新增银行卡");
	}
}
