/*
 * Lets the user enter a percentage for each payment type it receives, capped at that type's
 * maximum, and returns the entries that have a value. onCreate reads two comma-separated extras:
 * "data" holds id:name:max entries that build the rows, and "cust_pay_type_money" holds
 * id:name:value entries that prefill them. convertMenuItemsSelected must run before initData,
 * because initData looks up prefilled values in payTypeSelectedList. Tapping a row opens an input
 * dialog that stores the entered value in that row's menu_flag. The right top-bar button packs the
 * rows into the "resultData" extra.
 */
package com.syvivex.kuaixiao.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.CustPayTypeMoneyAdapter;
import com.syvivex.kuaixiao.im_tools.DialogCreator;
import com.syvivex.kuaixiao.model.MenuItem;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.WindowUtil;

import java.util.ArrayList;
import java.util.List;

public class CustPayTypeAuthorityActivity extends EBaseActivity implements OnClickListener, OnItemClickListener {
	
	private List<MenuItem> itemList = new ArrayList<MenuItem>();
	private List<MenuItem> payTypeSelectedList = new ArrayList<MenuItem>();
	
	private ListView listView;
	private CustPayTypeMoneyAdapter mAdapter;
	
	private Dialog mDialog = null;
		
	private String data;
	private String cust_pay_type_money = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = findListViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		
		data = this.getIntent().getStringExtra("data");
		cust_pay_type_money = this.getIntent().getStringExtra("cust_pay_type_money");
		convertMenuItemsSelected();
		initData();
		
	}
	
	private void initData() {
		if(!TextUtils.isEmpty(data)){
			String[] array = data.split(",");
			for(int i=0; i<array.length; i++){
				// Each entry needs at least three ':'-separated fields: id, name, and the maximum
				// allowed value, which is kept in note.
				String[] temp = array[i].split(":");
				MenuItem item = new MenuItem();
				item.setMenu_name(temp[1]);
				item.setMenu_id(temp[0]);
				item.setNote(temp[2]);
				// This is a substring match on "id:name". For example, data "1:Cash:10" with
				// cust_pay_type_money "1:Cash:5" gives the row a menu_flag of "5".
				if(!TextUtils.isEmpty(cust_pay_type_money) && cust_pay_type_money.contains(temp[0] + ":" + temp[1])){
					item.setMenu_flag(getPayTypeMoney(temp[0]));
				}else{
					item.setMenu_flag("");
				}
				itemList.add(item);
			}
			mAdapter = new CustPayTypeMoneyAdapter(this, itemList);
			listView.setAdapter(mAdapter);
		}
	}
	
	/**
	 * Returns the value of the first selected entry with this id, or "" if there is none.
	 */
	private String getPayTypeMoney(String id){
		String menu_flag = "";
		for(int i=0; i<payTypeSelectedList.size(); i++){
			if(payTypeSelectedList.get(i).getMenu_id().equals(id)){
				menu_flag = payTypeSelectedList.get(i).getMenu_flag();
				break;
			}
		}
		return menu_flag;
	}
	
	private void convertMenuItemsSelected(){
		if(!TextUtils.isEmpty(cust_pay_type_money)){
			String[] array = cust_pay_type_money.split(",");
			for(int i=0; i<array.length; i++){
				String[] temp = array[i].split(":");
				MenuItem item = new MenuItem();
				item.setMenu_name(temp[1]);
				item.setMenu_id(temp[0]);
				// The third field is the previously set value, not a maximum.
				item.setMenu_flag(temp[2]);
				payTypeSelectedList.add(item);
			}
		}
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_cust_authority_multiselect);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(true);
		mTopBar.setRightButtonBackground(R.drawable.bt_ok);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setRightButtonOnClickListener(this);
		mTopBar.setTitelText("支付方式佣金比例设置");
	}

	@Override
	public int setLayout() {
		return R.layout.activity_cust_authority_multiselect;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishes without calling setResult, so the caller gets no resultData.
		case R.id.btn_topbar_let:
			finish();
			break;
			
		case R.id.btn_topbar_right:
			setResultOperate();
			
			break;

		default:
			break;
		}
		
	}
	
	// 数据结果处理
	private void setResultOperate() {
		// The adapter is null only when "data" was empty, and itemList is then empty too, so the
		// toast below is shown.
		List<MenuItem> list = mAdapter == null ? itemList : mAdapter.getDatas();
		String resultData = "";
		
		for (int i = 0; i < list.size(); i++) {
			MenuItem item = list.get(i);
			// Only rows with a non-empty value are returned, so entering blank text clears a row
			// from the result.
			if(!TextUtils.isEmpty(item.getMenu_flag())){
				resultData += item.getMenu_id() + ":" + item.getMenu_name() + ":" + (item.getMenu_flag());
				resultData += ",";
			}
		}
		
		if(TextUtils.isEmpty(resultData)){
			showToastMsg("选项不能为空！");
		}else{
			
			// Drops the trailing comma. For example, rows 1:Cash:5 and 2:Card:3 give
			// "1:Cash:5,2:Card:3".
			resultData = resultData.substring(0, resultData.length() - 1);
			
			Intent intent = new Intent();
			intent.putExtra("resultData", resultData);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int postion,
			long id) {
		
		final MenuItem item = (MenuItem) parent.getAdapter().getItem(postion);
		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.dialog_base_cancel_btn:
					mDialog.cancel();
					break;
				case R.id.dialog_base_confirm_btn:
					
					EditText et = (EditText) mDialog.findViewById(R.id.dialog_base_et);
					String input = et.getText().toString().trim();
					
					// Empty input skips validation and is stored as "", which clears the row.
					if(!TextUtils.isEmpty(input)){
						try{
							// A value equal to the maximum is accepted. A non-numeric input or
							// note lands in the catch, and break leaves the dialog open.
							if(Double.parseDouble(input) > Double.parseDouble(item.getNote())){
								showToastMsg("输入不能超过最大值！");
								break;
							}
						}catch(NumberFormatException e){
							showToastMsg("输入格式不正确！");
							break;
						}
					}

					item.setMenu_flag(input);
					
					// Changes the item returned by the adapter in place, then refreshes the list
					// so the new value shows.
					mAdapter.refreshData(mAdapter.getDatas());
					mDialog.cancel();
					break;
				}
			}
		};
		mDialog = DialogCreator.createEditTextMessageDialog(this, item.getMenu_name() + "佣金比例设置：(单位%)",
				"授权最大值：" + item.getNote(), item.getMenu_flag(), click);
		mDialog.show();
		// The window is sized after show(), to 80% of the screen width with wrapped height.
		mDialog.getWindow()
		.setLayout((int) (0.8 * WindowUtil.getWindowWidth(this)),
				LayoutParams.WRAP_CONTENT);
		
	}

}
