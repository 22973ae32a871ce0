package com.syvivex.kuaixiao.ui;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Printer picker: lists the paired Bluetooth devices. Tapping one returns RESULT_OK with its
 * address under EXTRA_DEVICE_ADDRESS; leaving without a choice returns RESULT_CANCELED.
 */
public class DeviceListActivity extends ListActivity {

	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	/** Address of each listed row, by position. */
	private List<String> addresses = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择打印机");
		setResult(RESULT_CANCELED);

		List<String> names = new ArrayList<String>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				names.add(device.getName() + "\n" + device.getAddress());
				addresses.add(device.getAddress());
			}
		}
		if (names.isEmpty()) {
			names.add("没有已配对的设备");
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The "no device" row has no address.
		if (position >= addresses.size()) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}
}
