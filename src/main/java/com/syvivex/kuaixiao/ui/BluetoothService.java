package com.syvivex.kuaixiao.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Connection to a Bluetooth printer over an RFCOMM serial port socket. Connecting and reading run
 * on their own threads; state changes, the device name, received bytes and errors go to the
 * handler as PrintOrderActivity's MESSAGE_* messages.
 */
public class BluetoothService {

	public static final int STATE_NONE = 0;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	/** Serial Port Profile, the service that Bluetooth receipt printers offer. */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final Handler mHandler;
	private int mState = STATE_NONE;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;

	/** The context is not needed for the connection; messages go to the handler only. */
	public BluetoothService(Context context, Handler handler) {
		mHandler = handler;
	}

	public synchronized int getState() {
		return mState;
	}

	private synchronized void setState(int state) {
		mState = state;
		mHandler.obtainMessage(PrintOrderActivity.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	/** Drops any connection and starts connecting to the device. */
	public synchronized void connect(BluetoothDevice device) {
		cancelThreads();
		mConnectThread = new ConnectThread(device);
		mConnectThread.start();
		setState(STATE_CONNECTING);
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) throws IOException {
		ConnectedThread connectedThread = new ConnectedThread(socket);
		mConnectThread = null;
		cancelThreads();
		mConnectedThread = connectedThread;
		mConnectedThread.start();
		Message msg = mHandler.obtainMessage(PrintOrderActivity.MESSAGE_DEVICE_NAME);
		Bundle bundle = new Bundle();
		bundle.putString(PrintOrderActivity.DEVICE_NAME, device.getName());
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		setState(STATE_CONNECTED);
	}

	/** Closes the connection, if any. */
	public synchronized void stop() {
		cancelThreads();
		setState(STATE_NONE);
	}

	/** Sends the bytes to the connected device; without a connection nothing is sent. */
	public void write(byte[] out) {
		ConnectedThread r;
		synchronized (this) {
			if (mState != STATE_CONNECTED) {
				return;
			}
			r = mConnectedThread;
		}
		r.write(out);
	}

	private void cancelThreads() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	private void fail(String text) {
		setState(STATE_NONE);
		Message msg = mHandler.obtainMessage(PrintOrderActivity.MESSAGE_TOAST);
		Bundle bundle = new Bundle();
		bundle.putString(PrintOrderActivity.TOAST, text);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice mDevice;
		private BluetoothSocket mSocket;

		ConnectThread(BluetoothDevice device) {
			mDevice = device;
		}

		@Override
		public void run() {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				// Discovery slows a connection down.
				adapter.cancelDiscovery();
			}
			try {
				mSocket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
				mSocket.connect();
				synchronized (BluetoothService.this) {
					// A later connect() or stop() has replaced this attempt.
					if (mConnectThread != this) {
						cancel();
						return;
					}
					connected(mSocket, mDevice);
				}
			} catch (IOException e) {
				cancel();
				synchronized (BluetoothService.this) {
					if (mConnectThread == this) {
						mConnectThread = null;
						fail("无法连接设备");
					}
				}
			}
		}

		void cancel() {
			try {
				if (mSocket != null) {
					mSocket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket mSocket;
		private final InputStream mIn;
		private final OutputStream mOut;

		ConnectedThread(BluetoothSocket socket) throws IOException {
			mSocket = socket;
			mIn = socket.getInputStream();
			mOut = socket.getOutputStream();
		}

		@Override
		public void run() {
			byte[] buffer = new byte[1024];
			try {
				int bytes;
				while ((bytes = mIn.read(buffer)) != -1) {
					mHandler.obtainMessage(PrintOrderActivity.MESSAGE_READ, bytes, -1, buffer.clone()).sendToTarget();
				}
			} catch (IOException e) {
				// Closed by cancel() or lost; only a loss is reported below.
			}
			synchronized (BluetoothService.this) {
				if (mConnectedThread == this) {
					mConnectedThread = null;
					cancel();
					fail("设备连接已断开");
				}
			}
		}

		void write(byte[] buffer) {
			try {
				mOut.write(buffer);
				mHandler.obtainMessage(PrintOrderActivity.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		void cancel() {
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
