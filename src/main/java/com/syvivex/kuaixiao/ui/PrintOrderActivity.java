/*
 * Builds the printable bytes for one market order from intent extras and sends them to a Bluetooth
 * printer. onCreate turns the goods JSON and order into a list of byte chunks in totalPrintList.
 * onStart asks for Bluetooth to be enabled and creates the shared static mService, which reports
 * back through mHandler. The user picks a device through DeviceListActivity, and onActivityResult
 * connects to it. orderPrint then writes every stored chunk to the service, and onDestroy stops
 * and clears the service.
 */
package com.syvivex.kuaixiao.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.handler.MaketOrderPrintHandler;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 点单打印
 */
public class PrintOrderActivity extends EBaseActivity {

    // Message types sent from the BluetoothService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    // Key names received from the BluetoothService Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;


    // Member object for the services
    public static BluetoothService mService = null;

    // Name of the connected device
    private String mConnectedDeviceName = null;
    // String buffer for outgoing messages
    private StringBuffer mOutStringBuffer;
    // Local Bluetooth adapter
    private BluetoothAdapter mBluetoothAdapter = null;

    @ViewInject(R.id.btn_connect)
    private Button btn_connect;


    /**
     * One entry per print job, each a list of byte chunks written in order; initOrderData adds at
     * most one job, and adds none when the goods JSON extra is missing or empty.
     */
    private List<List<byte[]>> totalPrintList = new ArrayList<>();


    // The Handler that gets information back from the BluetoothService
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    // arg1 carries the connection state: 3 connected, 2 connecting, 0/1 not connected
                    switch (msg.arg1) {
                        case 3:
                            btn_connect.setText("已连接");
                            break;
                        case 2:
                            btn_connect.setText("正在连接...");
                            break;
                        case 1:
                        case 0:
                            btn_connect.setText("无连接");
                            break;
                    }
                    break;
                // Write and read notifications are received but cause no UI change.
                case MESSAGE_WRITE:
                    break;
                case MESSAGE_READ:
                    break;
                case MESSAGE_DEVICE_NAME:
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(getApplicationContext(), "连接至" + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_TOAST:
                    Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the Bluetooth check, so the print data is built even on a device without
        // Bluetooth.
        initOrderData();
        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "您的设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            // This early return leaves mBluetoothAdapter null; onStart then skips the enable
            // request but still creates the service.
            return;
        }
    }

    private void initOrderData() {
        Intent intent = getIntent();
        String goodsJson = intent.getStringExtra("goodsJson");
        if (TextUtils.isEmpty(goodsJson)) {
            return;
        }
        List<MarketOrderGoods> goodsList = JSONUtil.fromJson(goodsJson, new TypeToken<List<MarketOrderGoods>>() {
        });
        final MarketOrder order = (MarketOrder) intent.getSerializableExtra("order");

        MaketOrderPrintHandler handler = new MaketOrderPrintHandler(order, goodsList);
        // The customer name comes from the user field supplied by the base activity; the second
        // argument is the copy label passed to the print handler.
        List<byte[]> orderPrintlist = handler.GetMarketOrderPrintByteList(user.getJs_cust_name(),"客户联");
        totalPrintList.add(orderPrintlist);
    }


    @Override
    public void onStart() {
        super.onStart();
        // If BT is not on, request that it be enabled.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }
        // mService is static; it is created here with this instance's handler and released in
        // onDestroy.
        if (mService == null) {
            // Created only when no service exists yet, so later onStart calls reuse the same
            // instance and its handler.
            mService = new BluetoothService(this, mHandler);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mService != null) {
            mService.stop();
            // Clearing the static reference lets the next onStart build a fresh service.
            mService = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        return true;
    }

    /**
     * Sends the jobs in the order they were added, and each job's chunks in list order, with no
     * pause between writes.
     */
    public void orderPrint(View view) {
        for (int i = 0; i < totalPrintList.size(); i++) {
            sendMessage(totalPrintList.get(i));
        }
    }


    /**
     * Unlike the String overload, this does not check the connection state before writing; an
     * empty list writes nothing.
     */
    private void sendMessage(List<byte[]> list) {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                mService.write(list.get(i));
            }
        }
    }


    private void sendMessage(String message) {
        // Check that we're actually connected before trying anything
        if (mService.getState() != 3) {
            Toast.makeText(this, "蓝牙没有连接", Toast.LENGTH_SHORT).show();
            return;
        }
        // Check that there's actually something to send
        if (message.length() > 0) {
            // Get the message bytes and tell the BluetoothService to write
            byte[] send;
            try {
                send = message.getBytes("GB2312");
            } catch (UnsupportedEncodingException e) {
                // Falls back to the platform default charset only if GB2312 is not available.
                send = message.getBytes();
            }

            mService.write(send);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    // Get the device MAC address
                    String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    // Get the BLuetoothDevice object
                    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                    // Attempt to connect to the device
                    mService.connect(device);
                }
                break;
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(this, "蓝牙已打开", Toast.LENGTH_SHORT).show();
                } else {
                    // User did not enable Bluetooth or an error occurred
                    Toast.makeText(this, "蓝牙没有打开", Toast.LENGTH_SHORT).show();
                    // Printing needs Bluetooth, so declining the enable request closes the
                    // activity.
                    finish();
                }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        switch (item.getItemId()) {
            case R.id.scan:
                // Launch the DeviceListActivity to see devices and do scan
                Intent serverIntent = new Intent(this, DeviceListActivity.class);
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                returnVal = true;
                break;
            case R.id.disconnect:
                mService.stop();
                returnVal = true;
                break;
            default:
                // Returning false for unknown items lets other handlers process the selection.
                returnVal = false;
        }
        return returnVal;
    }


    @Override
    public int setLayout() {
        return R.layout.activity_print;
    }

    /**
     * Opens the same device picker as the scan menu item, and its result is handled by
     * onActivityResult in the same way.
     */
    public void connectBlueTooth(View view) {
        Intent serverIntent = new Intent(this, DeviceListActivity.class);
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
    }

    public void disConnectBlueTooth(View view) {
        mService.stop();
    }

    //修改标题栏的点击事件
    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar_print);
        mTopBar.showLeftButton(true);
        // The right button is shown and styled here, but this method gives it no click listener.
        mTopBar.showRightButton(true);
        mTopBar.setRightButtonBackground(R.drawable.bantabbga);
        mTopBar.getRightButton().setTextColor(Color.WHITE);
        mTopBar.getRightButton().setTextSize(18);
        mTopBar.getRightButton().setBackgroundColor(Color.TRANSPARENT);
        //添加左侧返回键点击事件
        mTopBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBar.setTitelText("打印");
    }
}
