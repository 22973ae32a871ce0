/*
 * Shows a fixed list of five store-task entries built from string resources. Tapping the
 * image-upload entry opens the image-upload screen, and tapping any other entry opens a shared
 * submit screen titled with that entry's name. Both screens receive the CustClient that arrived in
 * the "client" extra.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ShopTaskDetailAdapter;
import com.syvivex.kuaixiao.model.ClientInfoItem;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务信息明细
 */
public class ShopTaskInfoActivity extends EBaseActivity implements OnClickListener, OnItemClickListener {

	private List<ClientInfoItem> list;
	private ListView lv_client_info;
	private ShopTaskDetailAdapter adapter;

	/**
	 * The client is read from the "client" extra after the adapter is set, and is null if the
	 * extra is missing. It is forwarded unchanged to whichever screen is opened.
	 */
	private CustClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// initDatas must run before the adapter is built, because the adapter is given the list it
		// creates.
		initDatas();
		adapter = new ShopTaskDetailAdapter(this, list);
		lv_client_info.setAdapter(adapter);
		client = (CustClient) getIntent().getSerializableExtra("client");

	}

	private void initDatas() {
		list = new ArrayList<ClientInfoItem>();
		// Each entry starts with empty second and third fields; only its name from the string
		// resource is filled in.
		list.add(new ClientInfoItem(getString(R.string.shop_task_storage_check), "", ""));
		list.add(new ClientInfoItem(getString(R.string.shop_task_demand), "", ""));
		list.add(new ClientInfoItem(getString(R.string.shop_task_compete_study), "", ""));
		list.add(new ClientInfoItem(getString(R.string.shop_task_sell_activity), "", ""));
		list.add(new ClientInfoItem(getString(R.string.shop_task_image_upload), "", ""));
	}

	private void initViews() {
		lv_client_info = findListViewById(R.id.lv_shop_task_info);
		lv_client_info.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClientInfoItem item = adapter.getData(position);
		// Entries are told apart by comparing their name with the resource string, so only the
		// image-upload entry takes this branch. The other four share SubmitShopTaskInfoActivity
		// and differ only in the "title" extra.
		if (getString(R.string.shop_task_image_upload).equals(item.getItemName())) {
			Intent intent = new Intent(this, ShopTaskUploadImageActivity.class);
			intent.putExtra("client", client);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, SubmitShopTaskInfoActivity.class);
			intent.putExtra("title", item.getItemName());
			intent.putExtra("client", client);
			startActivity(intent);
		}
	}

	/**
	 * 初始化 TopBar
	 */
	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_shop_task_info);

		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);

		// Only the left button gets a listener, and onClick handles just its id, closing the
		// screen.
		mTopBar.setLeftButtonOnClickListener(this);

		mTopBar.setTitelText("门店任务");
	}

	@Override
	public int setLayout() {
		return R.layout.activity_shop_task_info;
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
