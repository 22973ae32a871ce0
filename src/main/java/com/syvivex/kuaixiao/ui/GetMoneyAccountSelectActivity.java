/*
 * Shows a list of receiving accounts, lets the user type an amount for each row in a pop-up
 * dialog, and on the top bar's done button checks that the amounts add up to the "total_money"
 * intent extra before returning them. The account list comes either from an "accountJson" extra
 * or, when that is empty, from a server query. The list is shared by the adapter, the dialog and
 * the save step. When "activity_flag" equals "CostApplyDetailActivity", the done button is hidden
 * and a tap returns the chosen account instead of opening the amount dialog.
 */
package com.syvivex.kuaixiao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.AccountSelectAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.AccountInfo;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.kuaixiao.util.WindowUtil;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.JSONUtil;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 选择收款账户
 */
public class GetMoneyAccountSelectActivity extends EBaseActivity {

	@ViewInject(R.id.recycler_view)
	private HotFixRecyclerView mRecyclerView;

	private AccountSelectAdapter mAdapter;
	/**
	 * Backing list for the adapter; the dialog writes each entered amount into an item's
	 * statistics_volume, and saveAccount reads those values back.
	 */
	private List<AccountInfo> accountList;
	/**
	 * Can become null from getStringExtra, so every comparison checks TextUtils.isEmpty before
	 * calling equals.
	 */
	private String activity_flag = "";

	@Override
	public int setLayout() {
		return R.layout.activity_getmoney_account_select;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(true);
		mTopBar.setRightButtonBackground(R.color.transparent);
		mTopBar.getRightButton().setText("完成");
		mTopBar.getRightButton().setTextSize(16);
		mTopBar.getRightButton().setTextColor(ContextCompat.getColor(mContext, R.color.while_color));
		mTopBar.setTitelText("账户列表");
		activity_flag = getIntent().getStringExtra("activity_flag");
		if (!TextUtils.isEmpty(activity_flag) && activity_flag.equals("CostApplyDetailActivity")){
			mTopBar.showRightButton(false);
		}

		mTopBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		mTopBar.setRightButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				saveAccount();
			}
		});
	}

	/**
	 * Builds "id:amount" pairs joined by commas and sums the amounts, e.g. rows (3, "50"), (7,
	 * ""), (9, "20.5") give "3:50,9:20.5" and 70.5.
	 */
	private void saveAccount() {

		String result = "";
		String total_money = getIntent().getStringExtra("total_money");
		Double total_money_in = 0.0;
		if (accountList != null) {
			for (int i = 0; i < accountList.size(); i++) {
				// Rows with no amount or a zero amount are left out of both the sum and the result
				// string. A non-numeric amount stops the save with a message.
				try {
					if (TextUtils.isEmpty(accountList.get(i).statistics_volume)
							|| !(Double.parseDouble(accountList.get(i).statistics_volume) != 0)) {
						continue;
					}
				} catch (NumberFormatException e) {
					showToastMsg("请输入正确的金额");
					return;
				}
				total_money_in += Double
						.parseDouble(accountList.get(i).statistics_volume);
				if ("".equals(result)) {
					result = accountList.get(i).contact_account_id + ":"
							+ accountList.get(i).statistics_volume;
				} else {
					result += ","
							+ accountList.get(i).contact_account_id
							+ ":"
							+ accountList.get(i).statistics_volume;
				}

			}
		}
		// Both totals pass through NumberUtil.DoubleSave2Point and are parsed back, so they are
		// compared in that method's formatted form, not as raw doubles.
		if (Double.parseDouble(NumberUtil.DoubleSave2Point(Double.parseDouble(total_money))
				+ "") != Double.parseDouble(NumberUtil
				.DoubleSave2Point(total_money_in) + "")) {
			showToastMsg("必须符合实收金额" + total_money);
		} else {
			Intent intent = new Intent();
			intent.putExtra("accontStr", result);
			// 传递list过去
			intent.putExtra("accountJson", JSONUtil.toJSON(accountList));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Edits one row's amount. Confirm stores the trimmed text unchecked, and saveAccount validates
	 * it later; cancel or an outside touch leaves the row unchanged.
	 */
	private void showDialo(final int position) {

		final Dialog dialog;
		dialog = new Dialog(mContext, R.style.default_dialog_style);

		View v = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_editetext, null);
		dialog.setContentView(v);
		Button btn_sure = (Button) v.findViewById(R.id.btn_sure);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_title.setText(StringUtil.nvl(accountList.get(position).account_name));
		final EditText et_money = (EditText) v.findViewById(R.id.et_money);
		et_money.setHint("请输入入账金额");
		Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (accountList != null) {
					accountList.get(position).statistics_volume = et_money
							.getText().toString().trim();
				}
				// Redraws only the edited row, so other rows keep their shown amounts.
				mAdapter.notifyItemChanged(position);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// Sets the dialog width to 80% of the window, e.g. 864 px on a 1080 px wide window, with
		// the height wrapping its content.
		dialog.getWindow().setLayout(
				(int) (WindowUtil.getWindowWidth(mContext) * 0.8),
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DividerItemDecoration2 listDecoration = new DividerItemDecoration2(
				this, LinearLayoutManager.VERTICAL,
				5, R.color.bg_color);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.addItemDecoration(listDecoration);
		requestAccount();
	}

	/**
	 * Fills the list from the "accountJson" extra, which can carry amounts from an earlier save,
	 * or otherwise queries the accounts for the user's js_cust_id.
	 */
	private void requestAccount() {

		String json = getIntent().getStringExtra("accountJson");
		if (TextUtils.isEmpty(json)) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("js_cust_id", user.getJs_cust_id());
			httpHelper.get(Constant.APIURL.QUERY_ACCOUNT_LIST, hashMap,
					new SpotsCallBack<List<AccountInfo>>(mContext) {
						@Override
						public void onSuccess(Response response,
								List<AccountInfo> datas) {
							accountList = datas;
							mAdapter = new AccountSelectAdapter(mContext, accountList,
									(!TextUtils.isEmpty(activity_flag) && activity_flag.equals("CostApplyDetailActivity")));
							mRecyclerView.setAdapter(mAdapter);
							mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
								@Override
								public void onItemClick(View view, int position) {
										if (!TextUtils.isEmpty(activity_flag) && activity_flag.equals("CostApplyDetailActivity")){
											Intent intent = new Intent();
											intent.putExtra("accountInfo",mAdapter.getItem(position));
											// The tapped account is returned
											// whole instead of an amount string.
											setResult(RESULT_OK, intent);
											finish();
									} else {
										showDialo(position);
									}
								}
							});
						}
					});
		} else {
			accountList = JSONUtil.fromJson(json,new TypeToken<List<AccountInfo>>() {}.getType());
			// Accounts restored from JSON always open the amount dialog, whatever activity_flag
			// holds.
			mAdapter = new AccountSelectAdapter(mContext, accountList);
			mRecyclerView.setAdapter(mAdapter);
			mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					showDialo(position);
				}
			});
		}
	}
}
