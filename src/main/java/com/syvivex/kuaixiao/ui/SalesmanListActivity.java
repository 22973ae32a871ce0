/*
 * Shows the salesmen list for the current user and returns the tapped entry to the caller.
 * onCreate builds the views and starts an EDefaultAsyncTask. onTask posts the user's salesman and
 * customer ids to the server. onAfterTask turns a successful reply into userList and binds it
 * through initData. The side bar's letter touches scroll the list to that letter's first row. A
 * tap on a row puts its id and name into the result and closes the screen.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mysidebar.adapter.ContactAdapter;
import com.example.mysidebar.model.Contact;
import com.example.mysidebar.widget.SideBar;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.handler.LinkmanHandler;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Salesman;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 员工列表
 * 
 */
public class SalesmanListActivity extends EBaseActivity implements
		View.OnClickListener, SideBar.onLetterTouchedChangeListener {

	private TextView textViewDialog = null;
	private SideBar sideBar = null;
	private ListView listView = null;
	private ContactAdapter contactAdapter = null;
	
	/**
	 * Null until onAfterTask gets a successful reply, so initData must not run before that.
	 */
	private List<Salesman> userList;	//员工列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// 异步加载人员列表
		EDefaultAsyncTask edAt = new EDefaultAsyncTask(this, this);
		// Started after initView, so listView already exists when initData sets the adapter on it.
		edAt.execute();
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params) throws Exception {
		Result result = new Result();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("salesman_id", user.getSalesman_id());
		hashMap.put("cust_id", user.getJs_cust_id());
		result = httpClient.post(Constant.APIURL.QEURY_GET_SALESMANS_BY_ROOT, hashMap, Result.class);
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if (res != null) {
			Result result = (Result) res;
			// Only code "000000" loads the list; any other code shows the server's message
			// instead. A null result does nothing at all, so the list stays empty.
			if (result.getCode().equals("000000")) {
				userList = result.getResult(new TypeToken<List<Salesman>>(){});
				initData();
			} else {
				showToastMsg(result.getMsg());
			}
		}
	}
	
	private void initData() {
		// contactAdapter stays null until this runs, which is why onTouchedLetterChange checks it
		// before use.
		contactAdapter = new ContactAdapter(this, LinkmanHandler.generateContacts(userList));
		listView.setAdapter(contactAdapter);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		textViewDialog = (TextView) this.findViewById(R.id.textViewDialog);
		sideBar = (SideBar) this.findViewById(R.id.siderbar);
		sideBar.setTextViewDialog(textViewDialog);
		sideBar.setOnLetterTouchedChangeListener(this);
		//绑定数据
		listView = (ListView) this.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				// The item comes from the adapter, so it is the Contact built from userList, not
				// the Salesman itself.
				Contact contact = (Contact) parent.getAdapter().getItem(postion);
				Intent i = new Intent();
				i.putExtra("salesman_id", contact.getContact_id());
				i.putExtra("salesman_name", contact.getName());
				// The intent has no target because it is only a result for the launching screen;
				// the back button finishes without setting a result.
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_salesman);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("职员列表");
	}
	
	@Override
	public int setLayout() {
		return R.layout.activity_salesman_list;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_topbar_let:
				finish();
				break;
		}
	}
	
	@Override
	public void onTouchedLetterChange(String letterTouched) {
		if (contactAdapter != null && letterTouched != null) {
			// 该字母首次出现的位置
			char selectChar = letterTouched.charAt(0);
			// Only the first character of the touched letter is used to find its section.
			int position = contactAdapter.getPositionForSection(selectChar);
			
			// A position of -1 means no entry starts with that letter, so the list is left where
			// it is.
			if (position != -1) {
				listView.setSelection(position);
			}

		}

	}

}
