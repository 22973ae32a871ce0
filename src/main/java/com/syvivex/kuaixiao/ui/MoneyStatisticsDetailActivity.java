/*
 * Shows the money detail of one account. It reads the AccountInfo passed in the intent and
 * relabels a shared statistics layout as income, expense and balance. It then posts the customer,
 * salesman and account ids to the bank-money-detail endpoint. When the reply arrives, showData
 * fills three totals and a RecyclerView list from the returned ClientStatistics. The left top-bar
 * button closes the screen.
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.StatisticsMoneyDetailAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.AccountInfo;
import com.syvivex.kuaixiao.model.ClientStatistics;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

public class MoneyStatisticsDetailActivity extends EBaseActivity implements View.OnClickListener {
	
	/**
	 * Bound to the layout's order-count view; showData writes the income subtotal here, so the
	 * field name and the view id differ.
	 */
	@ViewInject(R.id.tv_order_count)
	private TextView tv_total_count;//总收入
	@ViewInject(R.id.tv_order_price)
	private TextView tv_order_price;
	/**
	 * Shows the balance subtotal, retitled as current balance in initView.
	 */
	@ViewInject(R.id.tv_maoli)
	private TextView tv_maoli;
	@ViewInject(R.id.tv_maolilv)
	private TextView tv_maolilv;
	
	@ViewInject(R.id.ll_order_maoli)
	private LinearLayout ll_order_maoli;
	@ViewInject(R.id.ll_order_pirce)
	private LinearLayout ll_order_pirce;
	/**
	 * Hidden together with its title row in initView, leaving three value columns.
	 */
	@ViewInject(R.id.ll_maolilv)
	private LinearLayout ll_maolilv;
	@ViewInject(R.id.recycler_view)
	private HotFixRecyclerView mRecyclerView;
	
	/**
	 * Title labels of the shared statistics layout, rewritten in initView so the columns read as
	 * income, expense and balance.
	 */
	@ViewInject(R.id.tv_order_count_title) private TextView tv_order_count_title;
	@ViewInject(R.id.tv_order_price_title) private TextView tv_order_price_title;
	@ViewInject(R.id.tv_maoli_title) private TextView tv_maoli_title;
	@ViewInject(R.id.ll_maolilv_title) private LinearLayout ll_maolilv_title;
	@ViewInject(R.id.ll_order_maoli_title) private LinearLayout ll_order_maoli_title;
	@ViewInject(R.id.ll_order_pirce_title) private LinearLayout ll_order_pirce_title;
	
	@ViewInject(R.id.iv_arrow_down) private ImageView iv_arrow_down;
	@ViewInject(R.id.ll_top) private LinearLayout ll_top;
	@ViewInject(R.id.tv_time) private TextView tv_time;
	@ViewInject(R.id.tv_total_title) private TextView tv_total_title;
	
	
	
	private StatisticsMoneyDetailAdapter salesmanAdapter;
	
	public ArrayList<String> items = new ArrayList<String>();
	/**
	 * Null until the request succeeds; only the success callback assigns it.
	 */
	private ClientStatistics statistics;
	private AccountInfo account;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The account extra is required, because the request reads account.contact_account_id
		// without a null check.
		account = (AccountInfo) getIntent().getSerializableExtra("account");
		
		initView();
		
		// The list gets its layout manager here, before the request, because showData only
		// attaches the adapter.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext,
				1,
				DensityUtil.dip2px(mContext, 0)));
		
		// The request runs once per creation; the totals and list stay empty until it answers.
		requestRegiseterClient();
	}
	
	private void initView() {
		// Hides the profit-rate column in both the title row and the value row.
		ll_maolilv_title.setVisibility(View.GONE);
		ll_maolilv.setVisibility(View.GONE);
		
		tv_order_count_title.setText("本月收入");
		tv_order_price_title.setText("本月支出");
		tv_maoli_title.setText("当前余额");
		
		tv_time.setText("总计");
		tv_total_title.setText("金额/元");
		
		// The time label is fixed to "总计", so the drop-down arrow is hidden.
		iv_arrow_down.setVisibility(View.GONE);
		
		
	}
	
	/**
	 * 查询账户资金明细
	 */
	public void requestRegiseterClient() {
		String url = Constant.APIURL.QUERY_STATISTICS_BANK_MONEY_DETAIL;
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The customer and salesman ids come from the logged-in user, and the account id comes
		// from the intent extra.
		hashMap.put("js_cust_id", user.getJs_cust_id());
		hashMap.put("salesman_id", user.getSalesman_id());
		hashMap.put("contact_account_id", account.contact_account_id);
		
		// Only success is handled here: the parsed ClientStatistics replaces the stored one, and
		// the screen is redrawn from it.
		httpHelper.post(url, hashMap, new SpotsCallBack<ClientStatistics>(mContext) {
			public void onSuccess(Response response, ClientStatistics result) {
				statistics = result;
				showData();
			}
		});
	}

	private void showData() {
		// The three subtotals are shown as the strings the server sent, with no formatting.
		tv_total_count.setText(statistics.in_subtotal_volume);//总收入
		tv_order_price.setText(statistics.out_subtotal_volume);//总支出
		tv_maoli.setText(statistics.balance_subtotal_volume);//余额
		
		// A new adapter over accountList is built on each call, replacing any earlier one.
		salesmanAdapter = new StatisticsMoneyDetailAdapter(mContext, statistics.accountList);
		mRecyclerView.setAdapter(salesmanAdapter);
	}

	
	@Override
	public void initTopBar() {
		// Reads the extra again, so the title does not depend on onCreate having set account
		// first.
		account = (AccountInfo) getIntent().getSerializableExtra("account");
		mTopBar = (TopBar) findViewById(R.id.topbar_client_all_statistics);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText(account.account_name);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_client_all_statistics;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The top bar's left button only closes this screen, with no result set.
		case R.id.btn_topbar_let:
			finish();
			break;
		default:
			break;
		}
	}

	

}
