/*
 * Shows a payment result screen that closes itself after a three-second countdown shown on its
 * button. A background thread counts i down and posts messages to a main-thread handler, which
 * updates the label and finally finishes the screen. The button and the toolbar back button both
 * close it at once.
 */
package com.syvivex.shop;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.syvivex.kuaixiao.R;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/** 支付结果
 */
public class PayResultActivity extends BaseActivity {

	@ViewInject(R.id.btn_pay_over)
	private Button btn_pay_over;
	@ViewInject(R.id.toolbar)
	private CnToolbar mToolBar;
	
	@OnClick(R.id.btn_pay_over)
	public void btn_pay_overClick(View view) {
		finish();
	}
	/**
	 * Seconds left, written by the worker thread and read by the handler when it updates the
	 * label.
	 */
	int i = 3;
	@Override
	public void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With i = 3, it posts three ticks about a second apart, then posts -8 once i
				// reaches 0. The label reads i when the message is handled, so it can show the
				// already decreased value.
				while(i > 0){
					mHandler.sendEmptyMessage(-9);
					if(i<=0){
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					i--;
				}
				mHandler.sendEmptyMessage(-8);
			}
		}).start();

	}
	/**
	 * Created with the activity, so handleMessage runs on the main thread and may touch views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==-9){
				btn_pay_over.setText("返回首页("+i+"s)");
			}else if(msg.what==-8){
				PayResultActivity.this.finish();
			}
		}
	};
	
	@Override
	public void initToolBar() {
		mToolBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public int setLayout() {
		return R.layout.activity_pay_result;
	}

}
