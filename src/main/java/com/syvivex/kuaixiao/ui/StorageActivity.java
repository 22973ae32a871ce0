/*
 * Fetches the current customer's storages from the server and returns the one the user taps to the
 * calling screen. onCreate starts EDefaultAsyncTask at once; onTask posts cust_id, and
 * onAfterTask, on code "000000", replaces storages and binds a new StorageAdapter over it. A tap
 * wraps the Storage in a Bundle, sets RESULT_OK and finishes.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.StorageAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Storage;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StorageActivity extends EBaseActivity implements View.OnClickListener {

	private ListView lv_storagelist;
	private StorageAdapter adapter;
	/**
	 * Replaced by the loaded list; the click listener indexes it by position, which matches the
	 * adapter built from this same list.
	 */
	private List<Storage> storages = new ArrayList<Storage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv_storagelist = findListViewById(R.id.lv_storagelist);

		lv_storagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Storage storage = storages.get(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("storage", storage);
				// The Storage sits in a Bundle that is itself the "storage" extra, so the caller
				// must read the Bundle first and then the Serializable inside it.
				intent.putExtra("storage", bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
		task.execute();
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		Result result = new Result();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("cust_id", user.getJs_cust_id());

		result = httpClient
				.post(Constant.APIURL.STORAGE_INFOS, hashMap, Result.class);
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if (res != null) {
			Result result = (Result) res;
			// A null result or any other code leaves the list empty and shows no message.
			if (result.getCode().equals("000000")) {
				storages = result.getResult(new TypeToken<List<Storage>>() {
				});
				adapter = new StorageAdapter(context, storages);
				lv_storagelist.setAdapter(adapter);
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
		mTopBar.setTitelText("选择仓库");
		mTopBar.setLeftButtonOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_let:
			finish();
			break;
		default:
			break;
		}
	}

}
