/*
 * Shows the payment modes available to the logged-in salesman and returns the one tapped to the
 * calling screen. onCreate starts a single request and onAfterTask fills the list from its result.
 * A tap sends the chosen mode back as RESULT_OK under the extra "mode" and then finishes.
 */
package com.syvivex.kuaixiao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.MarketOrderPayTypeAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.SalesmanOfPaymentMode;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 市场订单结算方式
 * @className:MarketOrderPayTypeActivity.java
 * @classDescription:订单支付方式
*/
public class MarketOrderPayTypeActivity extends EBaseActivity implements View.OnClickListener {

	private ListView lv_storagelist;

	private List<SalesmanOfPaymentMode> modes = new ArrayList<SalesmanOfPaymentMode>();
	private MarketOrderPayTypeAdapter adapter;
	
	/**
	 * Value passed in by the caller and handed to the adapter together with the modes.
	 */
	private String itemValue = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		lv_storagelist = findListViewById(R.id.lv_storagelist);
		itemValue = getIntent().getStringExtra("itemValue");
		
		lv_storagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions index modes directly. The list has no rows until the request succeeds,
				// so there is nothing to tap before then.
				SalesmanOfPaymentMode mode = modes.get(position);
				
				Intent intent = new Intent();
				intent.putExtra("mode", mode);
				setResult(Activity.RESULT_OK, intent);
				
				finish();
			}
		});
		

		// No task id is set, because onTask sends the same request whatever id it receives.
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
		task.execute();
		
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {

		Result result = new Result();

		HashMap<String, Object> hashMap = new HashMap<String, Object>();

		// Payment modes are requested per customer and salesman.
		hashMap.put("cust_id", user.getJs_cust_id());
		hashMap.put("salesman_id", user.getSalesman_id());

		Result modesResult = httpClient.post(
				Constant.APIURL.QUERY_ORDER_PAY_TYPE, hashMap, Result.class);

		return modesResult;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if (res != null) {
			Result result = (Result) res;
			if (result.getCode().equals("000000")) {
				

				// modes is replaced with the parsed list, so the click handler reads the same rows
				// the adapter shows; on any other code the server's message is shown and the list
				// is left as it was.
				modes = result
						.getResult(new TypeToken<List<SalesmanOfPaymentMode>>() {
						});

				adapter = new MarketOrderPayTypeAdapter(context, modes,itemValue);
			
				lv_storagelist.setAdapter(adapter);
				
			} else {
				showToastMsg(result.getMsg());
			}
		}

	}

	@Override
	public int setLayout() {
		return R.layout.activity_storage;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_storage);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setTitelText("选择结算方式");

		mTopBar.setLeftButtonOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_topbar_let:
			finish();
			break;
		}

	}

}
