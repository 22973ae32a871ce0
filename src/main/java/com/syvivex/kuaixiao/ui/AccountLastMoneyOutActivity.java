/*
 * Lets the user move available balance out to one of their bank cards. onCreate wires the views
 * and fires two background loads: the account balance, shown in the available-amount label, and
 * the card list. The list view only ever shows the currently selected card; tapping it opens a
 * single-choice dialog that updates current_bank_card_index and swaps that one card into the list.
 * submit checks the amount against the label and the card list, then runs a third task that posts
 * the transfer for the selected card. onTask and onAfterTask both switch on the task IDs below.
 */
package com.syvivex.kuaixiao.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.BankCardAdapter;
import com.syvivex.kuaixiao.adapter.BankCardSingleSelectAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.BankCard;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 余额转出
 */
public class AccountLastMoneyOutActivity extends EBaseActivity implements View.OnClickListener{
	private ListView lv_account_last_money_out;
	private TextView tv_account_last_money_out_available;
	private EditText et_account_last_money_out_available;
	private LinearLayout ll_submit;
	/**
	 * Filled by the LOAD_BANK_CARD_ID response; stays null until then, which submit guards
	 * against.
	 */
	private List<BankCard> cardList;
	private BankCardAdapter adapter;
	private BankCardSingleSelectAdapter cardAdapter;

	/**
	 * Distinct IDs that pick the branch in onTask and onAfterTask.
	 */
	private final int LOAD_BANK_CARD_ID = 0;
	private final int LOAD_ACCOUNT_MONEY = 1;
	private final int SUMBIT_OUT_MONEY = 3;

	/**
	 * Index into cardList of the card shown and used for the transfer; it starts at the first
	 * card.
	 */
	private int current_bank_card_index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		lv_account_last_money_out.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int postion, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AccountLastMoneyOutActivity.this);
				builder.setTitle("选择银行卡");
				// Rebuilt on every tap so the dialog marks the currently selected card as checked.
				cardAdapter = new BankCardSingleSelectAdapter(AccountLastMoneyOutActivity.this, cardList,current_bank_card_index);
				builder.setSingleChoiceItems(cardAdapter, current_bank_card_index, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The list adapter is cleared and refilled with the chosen card, so the
						// list keeps exactly one entry.
						current_bank_card_index = which;
						adapter.clearData();
						adapter.addT(cardList.get(which));
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		// Both loads start together; their results can arrive in either order because each branch
		// of onAfterTask updates separate state.
		loadAcccountInfo();
		loadBankCards();
	}

	public void initViews() {
		lv_account_last_money_out = findListViewById(R.id.lv_account_last_money_out);
		tv_account_last_money_out_available = findTextViewById(R.id.tv_account_last_money_out_available);
		et_account_last_money_out_available = findEditTextById(R.id.et_account_last_money_out_available);
		et_account_last_money_out_available.clearFocus();

		ll_submit = findLinearLayoutById(R.id.ll_submit);
		ll_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_submit:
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
	 * Validates in order: non-empty amount, amount not above the displayed balance, at least one
	 * card. Only then is the transfer task started, with the amount as its single parameter.
	 */
	private void submit() {
		String out_money = et_account_last_money_out_available.getText().toString().trim();
		if (TextUtils.isEmpty(out_money)) {
			showToastMsg(getString(R.string.account_last_money_out_money) + "不能为空");
		} else {
			// The ceiling is whatever text the balance load placed in the label, so this
			// comparison relies on LOAD_ACCOUNT_MONEY having finished.
			String total_money = tv_account_last_money_out_available.getText().toString().trim();
			if(Double.parseDouble(out_money) > Double.parseDouble(total_money)){
				showToastMsg("转出金额不能超过可转金额");
				return;
			}
			if (cardList == null || cardList.isEmpty()) {
				showToastMsg("没有可用的银行卡");
				return;
			}
			EDefaultAsyncTask task = new EDefaultAsyncTask(this,this);
			task.setTaskId(SUMBIT_OUT_MONEY);
			task.execute(out_money);
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_account_last_money_out;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_account_last_money_out);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("余额转出");
	}

	private void loadAcccountInfo(){
		EDefaultAsyncTask task = new EDefaultAsyncTask(this,false,this);
		task.setTaskId(LOAD_ACCOUNT_MONEY);
		task.execute();
	}

	private void loadBankCards(){
		EDefaultAsyncTask task = new EDefaultAsyncTask(this,this);
		task.setTaskId(LOAD_BANK_CARD_ID);
		task.execute();
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		// Each branch posts the current user's customer ID, or the transfer fields, to its
		// endpoint and parses the reply as Result.
		Result result = new Result();
		switch (taskId) {
		case LOAD_BANK_CARD_ID:
			HashMap<String, Object> cardHashMap = new HashMap<String, Object>();
			cardHashMap.put("cust_id", user.getCust_id());
			result = httpClient.post(Constant.APIURL.QUERY_BANK_CARD, cardHashMap, Result.class);
			break;
		case LOAD_ACCOUNT_MONEY:
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("cust_id", user.getCust_id());
			result = httpClient.post(Constant.APIURL.QUERY_ACCOUNT_INFO,hashMap,Result.class);
			break;
		case SUMBIT_OUT_MONEY:
			HashMap<String, Object> logHashMap = new HashMap<String, Object>();
			// Amount comes from submit's task parameter; card number, bank name and the card
			// holder's name sent as salesman_name all come from the selected card.
			String take_out_money = params[0].toString();
			String card_number = cardList.get(current_bank_card_index).getCard_number();
			String take_out_card_name = cardList.get(current_bank_card_index).getBank_name();
			String salesname = cardList.get(current_bank_card_index).getCust_name();
			logHashMap.put("salesman_id", user.getSalesman_id());
			logHashMap.put("salesman_name", salesname);
			logHashMap.put("cust_info_id", user.getCust_id());
			logHashMap.put("cust_id", user.getJs_cust_id());
			logHashMap.put("cust_name", user.getJs_cust_name());
			logHashMap.put("take_out_card_number", card_number);
			logHashMap.put("take_out_money", take_out_money);
			logHashMap.put("take_out_card_name", take_out_card_name);
			
			result = httpClient.post(Constant.APIURL.EXECUTE_TAKE_OUT_MONEY, logHashMap, Result.class);

			break;
		default:
			// An unknown task ID yields null, which onAfterTask skips.
			result = null;
			break;
		}
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if (res == null)
			return;
		Result result = (Result) res;
		String code = result.getCode();
		switch (taskId) {
		case LOAD_BANK_CARD_ID:
			// "000000" is the success code checked by every branch; any other code shows the
			// server message.
			if ("000000".equals(code)) {
				cardList = result.getResult(new TypeToken<List<BankCard>>(){});
				cardAdapter = new BankCardSingleSelectAdapter(context, cardList,current_bank_card_index);
				// An empty or missing card list leaves the list view without an adapter, so
				// nothing is shown to tap.
				if(cardList != null && cardList.size()>0){
					List<BankCard> list = new ArrayList<BankCard>();
					list.add(cardList.get(current_bank_card_index));
					adapter = new BankCardAdapter(context,list);
					lv_account_last_money_out.setAdapter(adapter);
				}
			} else {
				showToastMsg(result.getMsg());
			}
			break;
		case LOAD_ACCOUNT_MONEY:
			if(code.equals("000000")){
				// the message holds comma-separated values, the first being the available balance
				String msg = result.getMsg();
				// Only a comma after the first character updates the label; for example
				// "120.50,30" shows "120.50", while a message with no comma leaves the label
				// unchanged.
				if(msg.indexOf(",") > 0){
					String last_money = msg.split(",")[0];
					tv_account_last_money_out_available.setText(last_money);
				}
			}else{
				showToastMsg(result.getMsg());
			}
			break;
		case SUMBIT_OUT_MONEY:
			if ("000000".equals(code)) {
				showToastMsg("提交成功！");
				// RESULT_OK tells the calling screen the transfer was accepted before this screen
				// closes.
				setResult(RESULT_OK);
				finish();
			} else {
				showToastMsg(result.getMsg());
			}
			break;
			
		default:
			break;
		}
	}
}
