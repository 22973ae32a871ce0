/*
 * Records a payment from a customer that is not tied to an order. On start it uses the CustClient
 * passed in the intent and runs two tasks: one refreshes the client and its balance, and one
 * checks whether the salesman may collect money, which sets getMoneyFlag. The user picks a payment
 * mode on MarketOrderPayTypeActivity. Submit then does one of two things: for an Alipay mode it
 * requests a QR code, shows it and polls payment status through a Timer, the Handler and an async
 * task; otherwise it posts a cash payment, which needs the permission. All requests go through
 * onTask by task id and come back in onAfterTask, which on confirmed payment returns the updated
 * client as the result and closes the screen.
 */
package com.syvivex.kuaixiao.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ContactSalesman;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.SalesmanOfPaymentMode;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DateUtil;
import com.syvivex.kuaixiao.util.ImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 不基于订单收款页面
 **/
public class GetMoneyByNoOrderActivity extends EBaseActivity implements View.OnClickListener {
	//选择收款方式
	private static final int FLAG_SELECT_MARKET_ORDER_PAY_TYPE = 1;
	private CustClient client;
	private LinearLayout ll_submit;
	private TextView tv_account_total_moeny, tv_pay_moeny_type_name;
	private EditText et_alipay_money, et_cash_money, et_remark;
	private RelativeLayout rl_type_cash, rl_pay_money_type, rl_type_zhifubao;
	private SalesmanOfPaymentMode paymentMode;
	/**
	 * Trade number made for the latest QR request and reused by every status poll; while it is
	 * empty the handler starts no poll.
	 */
	private String market_order_code_big = "";
	/**
	 * Used as an async task id, not an activity request code, so sharing the value 1 with
	 * FLAG_SELECT_MARKET_ORDER_PAY_TYPE does not mix up onActivityResult.
	 */
	private final int REQUEST_GET_BAR_CODE = 1;    //获取支付二维码
	private final int REQUEST_GET_ORDER_PAYED = 5;    //查询订单是否支付
	private final int EXECUTE_PAY_BY_CASH = 10;
	private final int TASK_GET_CLIENT_BY_ID = 15;
	private final static int TASK_GET_MOENY_SALESMAN = 20;
	/**
	 * Set to "1" only when the salesman permission query returns a non-empty list. A cash submit
	 * made before that reply arrives still sees "0".
	 */
	private String getMoneyFlag = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// The client must be present, because every task in onTask reads its ids.
		client = (CustClient) getIntent().getSerializableExtra("client");
		//获取客户信息
		EDefaultAsyncTask task2 = new EDefaultAsyncTask(this, false, this);
		task2.setTaskId(TASK_GET_CLIENT_BY_ID);
		task2.execute();

		//获取业务员收款权限
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
		task.setTaskId(TASK_GET_MOENY_SALESMAN);
		task.execute();
	}

	private void initView() {
		ll_submit = this.findLinearLayoutById(R.id.ll_submit);

		tv_account_total_moeny = findTextViewById(R.id.tv_account_total_moeny);
		tv_pay_moeny_type_name = findTextViewById(R.id.tv_pay_moeny_type_name);
		et_cash_money = findEditTextById(R.id.et_cash_money);
		et_alipay_money = findEditTextById(R.id.et_alipay_money);
		et_remark = findEditTextById(R.id.et_remark);

		rl_type_cash = findRelativeLayoutById(R.id.rl_type_cash);
		rl_pay_money_type = findRelativeLayoutById(R.id.rl_pay_money_type);
		rl_type_zhifubao = findRelativeLayoutById(R.id.rl_type_zhifubao);


		ll_submit.setOnClickListener(this);
		rl_pay_money_type.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_submit:
				submitMoeny();
				break;

			case R.id.rl_pay_money_type:
				selectOrderPayType();
				break;
			case R.id.btn_topbar_let:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 进入收款方式
	 **/
	private void selectOrderPayType() {
		Intent intent = new Intent(GetMoneyByNoOrderActivity.this, MarketOrderPayTypeActivity.class);
		startActivityForResult(intent, FLAG_SELECT_MARKET_ORDER_PAY_TYPE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed result from the pay-type screen counts. A mode whose name contains
		// "支付宝" shows the Alipay amount row and hides the cash row; submitMoeny uses the same test
		// to choose its path.
		if (requestCode == FLAG_SELECT_MARKET_ORDER_PAY_TYPE && resultCode == RESULT_OK) {
			paymentMode = (SalesmanOfPaymentMode) data.getSerializableExtra("mode");
			if (paymentMode != null) {
				tv_pay_moeny_type_name.setText(paymentMode.getMode_of_payment_name());
				if (paymentMode.getMode_of_payment_name().contains("支付宝")) {
					rl_type_zhifubao.setVisibility(View.VISIBLE);
					rl_type_cash.setVisibility(View.GONE);
				} else {
					rl_type_zhifubao.setVisibility(View.GONE);
					rl_type_cash.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 根据选中的支付方式选择</br>
	 * 收款项数字不能为0</br>
	 **/
	private void submitMoeny() {
		// Read on every submit, but used only on the Alipay path, where it is sent unchanged as
		// total_amount.
		String zhifubao = et_alipay_money.getText().toString().trim();
		if (paymentMode == null) {
			showToastMsg("请先选择收款方式");
		} else if (paymentMode.getMode_of_payment_name().contains("支付宝")) {
			//获取二维码
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
			task.setTaskId(REQUEST_GET_BAR_CODE);
			// params[0] is the amount; params[1] is the payment subject, the client name followed
			// by "收货单".
			task.execute(zhifubao, client.getcrm_cust_client_name() + "收货单");
		} else {
			// The cash path needs the permission flag, then rejects empty and zero amounts. For
			// example, "abc" and "0.00" both make parseCash return 0 and show the "cannot be 0"
			// toast.
			if ("1".equals(getMoneyFlag)) {
				if (TextUtils.isEmpty(et_cash_money.getText().toString().trim())) {
					showToastMsg("收款金额不能为空！");
				} else if (parseCash(et_cash_money.getText().toString().trim()) == 0) {
					showToastMsg("收款金额不能为0！");
				} else {
					EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
					task.setTaskId(EXECUTE_PAY_BY_CASH);
					task.execute();
				}
			} else {
				showToastMsg("没有开通收款操作权限！");
			}
		}
	}


	/**
	 * Maps unparsable text to 0, so submitMoeny treats it the same as a zero amount.
	 */
	private double parseCash(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_get_money_by_no_order;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_get_money_type);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("选择收款方式");
	}

	@Override
	public Object onTask(Context ctx, int taskId, Object... params) throws Exception {
		Result result = new Result();
		HashMap<String, Object> map = new HashMap<>();
		HashMap<String, Object> map2 = new HashMap<>();
		HashMap<String, Object> map3 = new HashMap<>();
		// Read for every task; an empty field becomes "0", so an Alipay request with no cash
		// entered sends xian_kuan "0".
		String cash_money = et_cash_money.getText().toString().trim();
		if (TextUtils.isEmpty(cash_money)) {
			cash_money = "0";
		}
		switch (taskId) {
			case REQUEST_GET_BAR_CODE: {
				String total_amount = "" + params[0];
				String subject = "" + params[1];
				//订单号绑定
				market_order_code_big = DateUtil.getOrderNum();
				map.put("total_amount", total_amount);
				map.put("subject", subject);
				//设置订单编号
				map.put("out_trade_no", market_order_code_big);
				map.put("salesman_name", user.getCust_name());
				map.put("salesman_id", user.getSalesman_id());
				map.put("crm_cust_client_id", client.getcrm_cust_client_id());
				map.put("crm_cust_client_name", client.getcrm_cust_client_name());
				map.put("cust_id", client.getcust_id());
				map.put("xian_kuan", cash_money);
				map.put("remark", et_remark.getText().toString().trim());
				//连同支付类型一同 传递一些数据
				map.put("mode_of_payment_name", paymentMode.getMode_of_payment_name());
				map.put("mode_of_payment_id", paymentMode.getMode_of_payment_id());
				result = httpClient.post(Constant.APIURL.GET_MONEY_BY_MARKET_ORDER, map, Result.class);
			}
			break;
			case REQUEST_GET_ORDER_PAYED: {
				map2.put("out_trade_no", market_order_code_big);
				result = httpClient.post(Constant.APIURL.GET_MONEY_BY_MARKET_PAYED, map2, Result.class);
			}
			break;
			case EXECUTE_PAY_BY_CASH:
				map3.put("crm_cust_client_id", client.getcrm_cust_client_id());
				map3.put("crm_cust_client_name", client.getcrm_cust_client_name());
				map3.put("cust_id", client.getcust_id());
				map3.put("xian_kuan", cash_money);
				map3.put("salesman_id", user.getSalesman_id());
				map3.put("salesman_name", user.getCust_name());
				map3.put("mode_of_payment_id", paymentMode.getMode_of_payment_id());
				map3.put("mode_of_payment_name", paymentMode.getMode_of_payment_name());
				map3.put("remark", et_remark.getText().toString().trim());
				result = httpClient.post(Constant.APIURL.EXCUTE_GET_MONEY_NO_ORDER_BY_CASH, map3, Result.class);
				break;
			case TASK_GET_CLIENT_BY_ID:
				HashMap<String, Object> map4 = new HashMap<>();
				map4.put("crm_cust_client_id", client.getcrm_cust_client_id());
				result = httpClient.post(Constant.APIURL.QUERY_GET_CLIENT_BY_ID, map4, Result.class);
				break;
			case TASK_GET_MOENY_SALESMAN:
				HashMap<String, Object> map5 = new HashMap<>();
				map5.put("cust_id", client.getcust_id());
				map5.put("salesman_id", user.getSalesman_id());
				result = httpClient.post(Constant.APIURL.QUERY_GET_MONEY_BY_SALESMAN, map5, Result.class);
				break;
			// An unknown task id returns null, which onAfterTask skips.
			default:
				result = null;
				break;
		}
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if (res != null) {
			Intent intent = new Intent();
			Result rst = (Result) res;
			// Any other code shows the server message; for the status poll this can repeat on
			// every tick.
			if (rst.getCode().equals("000000")) {
				switch (taskId) {
					case REQUEST_GET_BAR_CODE: {
						//打开二维码界面
						String url = rst.getMsg();
						showBar(url, 500, 500);
						//定时查询是否完成支付
						if (null != timer) {
							timer.cancel();
						}
						timer = new Timer();
						timer.schedule(new TimerTask() {

							@Override
							public void run() {
								// The TimerTask runs on the Timer's own thread; posting a Message
								// hands the work to the handler, which then starts the poll task.
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						}, 10000, 5000);
					}
					break;


					case EXECUTE_PAY_BY_CASH: {
						// A success code with no client payload leaves the screen open without
						// feedback.
						if (rst.getResult(CustClient.class) != null) {
							showToastMsg("收款成功！", 1);
							client = rst.getResult(CustClient.class);
							intent.putExtra("client", client);
							setResult(RESULT_OK, intent);
							tv_account_total_moeny.setText(client.getaccount_last_money());
							finish();
						}
					}
					break;
					case REQUEST_GET_ORDER_PAYED: {
						// A null payload means the payment is not yet confirmed, so the timer
						// keeps polling.
						if (rst.getResult(CustClient.class) != null) {
							showToastMsg("收款成功！", 1);
							client = rst.getResult(CustClient.class);
							// Stop the poll timer once payment is confirmed.
							timer.cancel();
							intent.putExtra("client", client);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
					break;
					case TASK_GET_CLIENT_BY_ID:
						if (rst.getResult(CustClient.class) != null) {
							client = rst.getResult(CustClient.class);
							tv_account_total_moeny.setText(client.getaccount_last_money());
						}
						break;
					case TASK_GET_MOENY_SALESMAN:
						// Any non-empty list grants collection permission; an empty list leaves
						// the flag at "0".
						List<ContactSalesman> list = rst.getResult(new TypeToken<List<ContactSalesman>>() {
						});
						if (list.size() > 0) {
							getMoneyFlag = "1";
						}
						break;

				}

			} else {
				showToastMsg(rst.getMsg());
			}

		}
	}

	/**
	 * Dismisses any QR dialog already showing, so only one is visible. Closing the dialog does not
	 * stop the timer; polling continues until the payment is confirmed or the activity is
	 * destroyed.
	 */
	private void showBar(String url, int W, int H) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请用支付宝扫码付款");
		ImageView imageview = new ImageView(GetMoneyByNoOrderActivity.this);
		imageview.setImageBitmap(ImageUtil.createQRImage(url, W, H));
		builder.setView(imageview);

		if (barDialog != null && barDialog.isShowing()) {
			barDialog.dismiss();
		}
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
		barDialog = alert;
	}

	/**
	 * Created as a field during construction on the UI thread, so it handles messages on that
	 * thread; it only acts on what == 1, the timer's tick.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (!TextUtils.isEmpty(market_order_code_big)) {
					EDefaultAsyncTask task = new EDefaultAsyncTask(GetMoneyByNoOrderActivity.this, false, GetMoneyByNoOrderActivity.this);
					task.setTaskId(REQUEST_GET_ORDER_PAYED);
					task.execute();
				}
			}
			super.handleMessage(msg);
		}
	};
	Timer timer = null;
	private AlertDialog barDialog;

	/**
	 * Cancelling the timer and removing queued tick messages stops new status requests from
	 * starting after the screen is gone. Dismissing the dialog keeps it from outliving its window.
	 */
	@Override
	protected void onDestroy() {
		if (null != timer) {
			timer.cancel();
		}
		handler.removeMessages(1);
		if (barDialog != null && barDialog.isShowing()) {
			barDialog.dismiss();
		}
		super.onDestroy();
	}
}
