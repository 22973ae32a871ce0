/*
 * Runs a checkout screen that shows an order's payable amount and a countdown to its payment
 * deadline, then settles the order by cash, in the Alipay app, or by a QR code the customer scans.
 * initData reads the order type, ids and amounts from the launching Intent, then fetches the order
 * so that its creation time plus 30 minutes sets lastCount, which a background thread counts down
 * while handler repaints the label. For type "3" the Alipay button asks the server for QR content,
 * and a Timer polls a paid-check until it succeeds. The other types get an order string that
 * pay2AliPay hands to PayTask off the main thread, and mHandler reads the result. The paid paths
 * return RESULT_OK to the caller, and leaving through the back dialog also returns RESULT_OK but
 * with isSuccess "0".
 */
package com.syvivex.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.im_tools.DialogCreator;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.util.DateUtil;
import com.syvivex.kuaixiao.util.ImageUtil;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.kuaixiao.util.WindowUtil;
import com.syvivex.shop.bean.AliPayResult;
import com.syvivex.shop.http.SimpleCallback;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

/**
 * 订单结算页面
 *
 */
public class CreateOrderActivity extends BaseActivity {

	/**
	 * Message code posted to mHandler with the PayTask result string as its obj.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@ViewInject(R.id.toolbar)
	private CnToolbar mToolbar;

	@ViewInject(R.id.rl_cash)
	private RelativeLayout rl_cash;

	@ViewInject(R.id.rl_alipay)
	private RelativeLayout rl_alipay;
	private RelativeLayout rl_wechat;

	@ViewInject(R.id.tv_total_price)
	private TextView tv_total_price;

	@ViewInject(R.id.tv_last_time)
	private TextView tv_last_time;

	/**
	 * Seconds left before the deadline, decremented once per second by the thread started in
	 * startLastTime and read by handler on the main thread.
	 */
	private long lastCount = 0; // 剩余支付时间

	/**
	 * Order kind from the Intent: "0" mall order, "3" store order, "1" card order; it falls back
	 * to "0" when absent.
	 */
	private String order_type = "";

	/**
	 * market_order_ids is sent with the QR-code request and supplies the id to fetch;
	 * market_order_ids_arry is sent for cash payment and as the Alipay body for type "0".
	 */
	private String market_order_ids, market_order_ids_arry;

	/**
	 * defaultPrice is total_price minus activity_total_cut_money passed through
	 * NumberUtil.DoubleSave2Point, e.g. "100" and "15.5" give 84.5, or the server's fk_total_money
	 * for card orders.
	 */
	private String total_price, activity_total_cut_money, defaultPrice; // 最终实际支付金额

	/**
	 * Polls the paid-check for QR payments; it is cancelled when a new QR is issued, on a paid
	 * result and in onDestroy.
	 */
	private Timer timer = null;

	/**
	 * Last QR dialog shown, kept so onDestroy can dismiss it.
	 */
	private AlertDialog barDialog;

	/**
	 * Main-thread receiver: -9 repaints the remaining time from lastCount, -8 shows zero when the
	 * countdown ends, and 1 asks the server whether the QR trade market_order_code_big has been
	 * paid.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -9) {
				tv_last_time.setText("剩余支付时间："
						+ DateUtil.getTimeBetweenBySecond(lastCount));
			} else if (msg.what == -8) {
				tv_last_time.setText("剩余支付时间：0分0秒");
			} else if (msg.what == 1) {
				HashMap<String, String> params = new HashMap<String, String>();
				// Uses the trade number from the latest aliPayGetMoney call, so polling checks the
				// QR code currently shown.
				params.put("out_trade_no", market_order_code_big);
				httpHelper.post(Constant.APIURL.GET_MONEY_BY_MARKET_PAYED,
						params, new SimpleCallback<CustClient>(mContext) {

							@Override
							public void onSuccess(Response response,
									CustClient cust) {
								// A null body leaves the activity open and the Timer keeps
								// polling.
								if (cust != null) {
									ToastUtils.show(mContext, "收款成功！");
									// Polling stops before finishing so no further checks are
									// posted.
									timer.cancel();
									setResult(Activity.RESULT_OK);
									finish();
								}
							}
						});
			}
		};
	};

	@Override
	public void initToolBar() {
		// The toolbar back arrow goes through the same leave-confirmation dialog as the hardware
		// back key.
		mToolbar.getLeftButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showCanclePayWindow();
			}
		});
	}

	@Override
	public int setLayout() {
		return R.layout.activity_create_order;
	}

	@Override
	public void initData() {
		order_type = getIntent().getStringExtra("order_type");
		if (TextUtils.isEmpty(order_type)) {
			order_type = "0";
		}
		if (order_type.equals("0") || "3".equals(order_type)) { // 0是金商城订单
																// 3是门店订单
			market_order_ids = getIntent()
					.getStringExtra("market_order_ids");
			market_order_ids_arry = getIntent().getStringExtra(
					"market_order_ids_arry");

			total_price = getIntent().getStringExtra("order_total_price");
			activity_total_cut_money = getIntent().getStringExtra(
					"activity_total_cut_money");

			// Both amounts are parsed as numbers, so types "0" and "3" need order_total_price and
			// activity_total_cut_money in the Intent; parseDouble throws on null or text.
			defaultPrice = NumberUtil.DoubleSave2Point(Double.parseDouble(total_price)
					- Double.parseDouble(activity_total_cut_money)) + "";
			if (!TextUtils.isEmpty(activity_total_cut_money)
					&& Double.parseDouble(activity_total_cut_money) > 0) {
				tv_total_price.setText("￥" + defaultPrice);
			} else {
				tv_total_price.setText("￥" + defaultPrice);
			}

			// Only the first id of a comma-separated list is fetched, e.g. "12,15" queries order
			// 12, and its creation time sets the deadline shown.
			String order_id = getIntent().getStringExtra("market_order_ids");
			if (order_id.indexOf(",") > -1) {
				order_id = order_id.split(",")[0];
			}
			requestOrderMap(order_id);
		} else if ("1".equals(order_type)) {
			requestCardOrderMap();
		}
		
		// Store orders hide the cash option, leaving only QR collection.
		if("3".equals(order_type)){
			rl_cash.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the card orders named by card_order_ids; when none are in the Intent no request is
	 * made, so neither the amount nor the countdown is set.
	 */
	private void requestCardOrderMap() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		String card_order_ids = getIntent().getStringExtra("card_order_ids");
		if (!TextUtils.isEmpty(card_order_ids)) {
			hashMap.put("card_order_ids", card_order_ids);
			httpHelper.post(
					Constant.APIURL.QUERY_GET_CARD_ORDER_BY_ID,
					hashMap, new SpotsCallBack<HashMap<String, Object>>(mContext) {

						@Override
						public void onSuccess(Response response,
								HashMap<String, Object> result) {
							String create_time = StringUtil.nvl(result
									.get("create_time"));
							// For card orders the amount comes from the server, not from the
							// Intent.
							defaultPrice = StringUtil.nvl(result.get("fk_total_money"));
							tv_total_price.setText("￥" + defaultPrice);

							// 支付截止时间为下单后30分钟
							String order_time_later = DateUtil.getAfterTime(
									create_time, 30);
							lastCount = Long.parseLong(DateUtil
									.getDistanceTimeSecondByDateTime(
											order_time_later,
											DateUtil.getCurTimeStr()));
							startLastTime();
						}

					});
		}
	}

	/**
	 * Fetches one market order and starts the countdown from its creation time plus 30 minutes.
	 */
	private void requestOrderMap(String marketOrderId) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("market_order_id", marketOrderId);
		httpHelper.post(
				Constant.APIURL.QUERY_GET_MARKET_ORDER_BY_ID, hashMap,
				new SpotsCallBack<MarketOrder>(mContext) {

					@Override
					public void onSuccess(Response response, MarketOrder order) {
						// 支付截止时间为下单后30分钟
						String order_time_later = DateUtil.getAfterTime(order
								.getCreated_time(), 30);
						lastCount = Long.parseLong(DateUtil
								.getDistanceTimeSecondByDateTime(
										order_time_later,
										DateUtil.getCurTimeStr()));
						startLastTime();
					}

				});
	}

	/**
	 * Shows the start value at once, then a thread posts -9 and sleeps 1 s per tick until
	 * lastCount reaches 0, then posts -8; e.g. 3 posts -9 three times and -8 after about 3 s, and
	 * 0 or less posts only -8.
	 */
	private void startLastTime() {
		tv_last_time.setText("剩余支付时间：" + DateUtil.getTimeBetweenBySecond(lastCount));

		new Thread(new Runnable() {

			@Override
			public void run() {
				while (lastCount > 0) {
					handler.sendEmptyMessage(-9);

					if (lastCount > 0) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// An interrupted sleep still decrements, so that tick is shortened rather
						// than skipped.
						lastCount--;
					} else {
						break;
					}
				}
				handler.sendEmptyMessage(-8);
			}
		}).start();
	}

	/**
	 * Cash settlement sends the id list; on success it starts PayResultActivity with request code
	 * 0, whose return onActivityResult turns into isSuccess "1".
	 */
	@OnClick(R.id.rl_cash)
	public void rl_cashClick(View v) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("market_order_ids", market_order_ids_arry);
		httpHelper.post(Constant.APIURL.PAY_ORDER_BY_CASH, hashMap,
				new SpotsCallBack<String>(mContext) {

					@Override
					public void onSuccess(Response response, String t) {
						ToastUtils.show(mContext, "支付成功！");
						Intent intent = new Intent(mContext,
								PayResultActivity.class);
						startActivityForResult(intent, 0);
					}
				});
	}

	/**
	 * Store orders are collected by QR code; types "0" and "1" ask the server for an Alipay order
	 * string and pay in the app.
	 */
	@OnClick(R.id.rl_alipay)
	public void rl_alipayClick(View v) {
		if("3".equals(order_type)){
			aliPayGetMoney("样例优选APP门店购买商品", defaultPrice, market_order_ids);
		}else{
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("out_trade_no", System.currentTimeMillis() + "");// 用时间戳作为交易号
			String body = "";
			if ("0".equals(order_type)) {
				hashMap.put("subject", "样例优选APP购买商品");
				body = market_order_ids_arry;
				hashMap.put("body", body);
			} else if ("1".equals(order_type)) {
				body = getIntent().getStringExtra("card_order_ids");
				hashMap.put("subject", "样例优选APP购买福利卡");
				hashMap.put("body", body);
			}
			hashMap.put("order_type", order_type);
	
			// The response string is passed unchanged to PayTask as its order info.
			httpHelper.post(Constant.APIURL.PAY_ORDER_BY_ALI, hashMap,
					new SpotsCallBack<String>(mContext, "提交订单中...") {
	
						@Override
						public void onSuccess(Response response, String t) {
							pay2AliPay(t);
						}
					});
		}
	}

	/**
	 * Trade number of the QR payment in progress, read by the polling branch of handler.
	 */
	String market_order_code_big = "";

	/**
	 * Issues a fresh trade number and posts it with the salesman and customer ids, then shows the
	 * returned string as a 500x500 QR code and restarts polling, with the first check after 10 s
	 * and later ones every 5 s.
	 */
	private void aliPayGetMoney(String goods_name, String money,
			String market_order_ids) {
		market_order_code_big = DateUtil.getOrderNum();

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("subject", goods_name);
		params.put("out_trade_no", market_order_code_big);
		params.put("salesman_name", user.getSalesman_real_name());
		params.put("salesman_id", user.getSalesman_id());
		params.put("market_order_ids", market_order_ids); // 订单号，多个以逗号分隔
		params.put("cust_id", user.getJs_cust_id());
		httpHelper.post(Constant.APIURL.GET_MONEY_BY_SHOP_MARKET_ORDER,
				params, new SpotsCallBack<String>(mContext) {

					@Override
					public void onSuccess(Response response, String paras) {
						showBar(paras, 500, 500);

						// Cancels any earlier poller so only the latest trade is checked; a
						// cancelled Timer cannot be rescheduled, so a new one is created.
						if (timer != null) {
							timer.cancel();
						}

						timer = new Timer();

						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						};

						timer.schedule(task, 10000, 5000);
					}

				});

	}

	/**
	 * Touching outside does not close the dialog, so the QR code stays visible while the customer
	 * scans.
	 */
	private void showBar(String barCode, int width, int heigth) {
		AlertDialog.Builder builder = new Builder(this);
		builder.setTitle("请用支付宝扫码付款");
		ImageView view = new ImageView(this);
		view.setImageBitmap(ImageUtil.createQRImage(barCode, width, heigth));
		builder.setView(view);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		barDialog = dialog;
	}

	/**
	 * Receives PayTask results on the main thread; only SDK_PAY_FLAG messages are handled.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				AliPayResult payResult = new AliPayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {

					// Success shows PayResultActivity, and returning from it with request code 0
					// finishes this screen with isSuccess "1".
					Intent intent = new Intent(mContext,
							PayResultActivity.class);
					startActivityForResult(intent, 0);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					ToastUtils.show(mContext, getString(R.string.alipay_8000));
				} else if (TextUtils.equals(resultStatus, "4000")) {
					ToastUtils.show(mContext, getString(R.string.alipay_4000));
				} else if (TextUtils.equals(resultStatus, "6001")) {
					ToastUtils.show(mContext, getString(R.string.alipay_6001));
				} else if (TextUtils.equals(resultStatus, "6002")) {
					ToastUtils.show(mContext, getString(R.string.alipay_6002));
				} else if (TextUtils.equals(resultStatus, "6004")) {
					ToastUtils.show(mContext, getString(R.string.alipay_6004));
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					ToastUtils.show(mContext, getString(R.string.alipay_4000));

				}

				break;
			default:
				break;
			}
		};
	};

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and its raw result
	 * string reaches mHandler as msg.obj.
	 */
	private void pay2AliPay(final String payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(CreateOrderActivity.this);
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Every PayResultActivity launch here uses request code 0, so any return from it reports
	 * isSuccess "1" and closes checkout; resultCode and data are not read.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			Intent intent = new Intent();
			intent.putExtra("isSuccess", "1");
			this.setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Leave-confirmation dialog, rebuilt on each showCanclePayWindow call and used by its click
	 * listener.
	 */
	private Dialog mDialog;

	/**
	 * Stops polling, drops queued poll messages and closes the QR dialog so that none outlive the
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		handler.removeMessages(1);
		if (barDialog != null && barDialog.isShowing()) {
			barDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and opens the confirmation dialog instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showCanclePayWindow();
			return true;
		} else {
			return false;
		}
	}

	public void showCanclePayWindow() {
		// Cancel only closes the dialog; confirm sets RESULT_OK with isSuccess "0" and finishes.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.dialog_base_cancel_btn:
					mDialog.cancel();
					break;
				case R.id.dialog_base_confirm_btn:
					Intent intent = new Intent();
					intent.putExtra("isSuccess", "0");
					setResult(RESULT_OK, intent);

					mDialog.cancel();
					finish();
					break;

				default:
					break;
				}
			}
		};
		mDialog = DialogCreator.createCancelPayMessageDialog(mContext, "确定要离开收银台？",
				"下单后24小时内未支付成功，订单将被取消，请尽快完成支付", listener);
		mDialog.show();
		// The width is set after show() to 80% of the window width, e.g. 864 px on a 1080 px
		// screen.
		mDialog.getWindow().setLayout((int) (0.8 * WindowUtil.getWindowWidth(mContext)),
				LayoutParams.WRAP_CONTENT);

	}
}
