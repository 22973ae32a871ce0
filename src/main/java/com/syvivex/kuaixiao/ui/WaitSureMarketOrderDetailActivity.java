/*
 * Shows one pending delivery order and loads its goods, lets the user change a line's count and
 * unit in a dialog, then confirms delivery or opens printing. The server rows in outOrderGoodsList
 * are what gets posted on confirmation. goodsList is the display copy that convertOrderGoods
 * rebuilds from them after each load or dialog. A long press binds goods and outOrderGoods to the
 * same position, the dialog edits goods, and OK copies the count and type into outOrderGoods
 * before updateOrderInfo recomputes the total. A successful confirmation returns RESULT_OK to the
 * list screen.
 */
package com.syvivex.kuaixiao.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.MarketOrderGoodsAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.MarketOrderGoods;
import com.syvivex.kuaixiao.model.OutOrderGoods;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.ListViewUtil;
import com.syvivex.kuaixiao.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待确认送货订单明细
 */
public class WaitSureMarketOrderDetailActivity extends EBaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener
{
	private ListView lv_order_detail_goodslist;
	private LinearLayout ll_sure_send;
	private TextView tv_order_detail_client_name;
	private TextView tv_order_detail_client_address;
	private TextView tv_order_detail_code;
	private TextView tv_order_remark;
	private TextView tv_totalPrice;
	/**
	 * Taken from the "order" extra; market_order_id holds the out order id and sales_id the sales
	 * order id.
	 */
	private MarketOrder order;
	/**
	 * Display rows, null until the goods load; printOrder checks for that.
	 */
	private List<MarketOrderGoods> goodsList;
	private MarketOrderGoodsAdapter goodsAdapter;
	
	/**
	 * The display row being edited in the open dialog; the dialog's listeners read and change it.
	 */
	private MarketOrderGoods goods;
	/**
	 * Server goods rows of the order; edits confirmed in the dialog are saved here and posted as
	 * goodsJson.
	 */
	private List<OutOrderGoods> outOrderGoodsList;
	/**
	 * The server row at the position of goods while the dialog is open.
	 */
	private OutOrderGoods outOrderGoods;

	/**
	 * Task ids that onTask and onAfterTask switch on.
	 */
	private static final int SURE_SEND = 0;
	private static final int SURE_GOODS_INFO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	private void initViews()
	{
		tv_order_detail_client_name = findTextViewById(R.id.tv_order_detail_client_name);
		tv_order_detail_client_address = findTextViewById(R.id.tv_order_detail_client_address);
		tv_order_detail_code = findTextViewById(R.id.tv_order_detail_code);
		tv_totalPrice = findTextViewById(R.id.tv_totalPrice);
		tv_order_remark = findTextViewById(R.id.tv_order_remark);
		lv_order_detail_goodslist = findListViewById(R.id.lv_order_detail_goodslist);
		ll_sure_send = findLinearLayoutById(R.id.ll_sure_send);
		ll_sure_send.setOnClickListener(this);
		lv_order_detail_goodslist.setOnItemLongClickListener(this);
	}

	private void initData()
	{
		// Expects the caller to put a MarketOrder under "order".
		order = (MarketOrder) getIntent().getSerializableExtra("order");
		tv_order_detail_client_name.setText(order.getOther_cust_name());
		tv_order_detail_client_address.setText("收货地址：" + order.getBuy_address());
		tv_order_detail_code.setText("订单编号：" + order.getMarket_order_code());
		tv_totalPrice.setText((order.getTotal_price()));
		tv_order_remark.setText(StringUtil.nvl(order.getRemark()));

		EDefaultAsyncTask asyncTask = new EDefaultAsyncTask(this, this);
		asyncTask.setTaskId(SURE_GOODS_INFO);
		// The goods arrive in onAfterTask under SURE_GOODS_INFO.
		asyncTask.execute(order.getMarket_order_id());
	}

	@Override
	public int setLayout()
	{
		return R.layout.activity_market_order_detail_sure;
	}

	@Override
	public void initTopBar()
	{
		mTopBar = (TopBar) findViewById(R.id.topbar_market_order_detail);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(true);
		mTopBar.setRightButtonBackground(R.drawable.banprint);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setRightButtonOnClickListener(this);
		mTopBar.setTitelText("订单详情");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ll_sure_send:
				sureSend();
				break;
			// btn_topbar_let is the left button of the top bar and closes the screen.
			case R.id.btn_topbar_let:
				finish();
				break;
			case R.id.btn_topbar_right:
				printOrder();
				break;
		}
	}

	/**
	 * Delete button of CostApplyImgsAdapter. This screen shows no voucher images, so there is
	 * nothing to remove.
	 */
	public void deleteItemImage(int position)
	{
	}

	private void sureSend()
	{
		EDefaultAsyncTask asyncTask = new EDefaultAsyncTask(this, this);
		asyncTask.setTaskId(SURE_SEND);
		// Sends the out order id and the sales order id; onTask trims both.
		asyncTask.execute(order.getMarket_order_id(), order.getSales_id());
	}

	private void printOrder()
	{
		// Printing needs the goods: before they load, or with none, only a toast is shown.
		if (this.goodsList == null || this.goodsList.size() == 0)
		{
			showToastMsg("该订单商品不存在，无法打印");
			return;
		}
		Intent intent = new Intent(this, PrintOrderActivity.class);
		intent.putExtra("order", order);
		// The print screen gets the display rows as JSON along with the order.
		intent.putExtra("goodsJson", JSONUtil.toJson(goodsList));
		startActivity(intent);
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params) throws Exception
	{
		Result result = null;
		switch (taskId)
		{
			case SURE_SEND:
				String out_order_id = ((String) params[0]).trim();
				String sale_id = ((String) params[1]).trim();
				Map<String, Object> httpParams = new HashMap<String, Object>();
				httpParams.put("out_order_id", out_order_id);
				httpParams.put("order_id", sale_id);
				httpParams.put("cust_name", user.getJs_cust_name());
				httpParams.put("salesman_real_name", user.getCust_name());
				// Posts every server row with its current send_count and type, including changes
				// made in the dialog.
				httpParams.put("goodsJson", JSONUtil.toJson(this.outOrderGoodsList));
				result = httpClient.post(Constant.APIURL.OUT_ORDER_CONFIRM_RECEIPT, httpParams, Result.class);
				break;
			case SURE_GOODS_INFO:
				String out_order_id2 = ((String) params[0]).trim();
				Result r = new Result();
				Map<String, Object> httpParams2 = new HashMap<String, Object>();
				httpParams2.put("out_order_id", out_order_id2);
				result = httpClient.post(Constant.APIURL.ORDERQUEY_OUTORDER_GOODS, httpParams2, Result.class);
				break;
		}
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res)
	{
		if (res != null)
		{
			Result result = (Result) res;
			String resCode = result.getCode();
			switch (taskId)
			{
				case SURE_SEND:
					if (!"000000".equals(resCode))
					{
						// On failure the server's own message is shown.
						showToastMsg(result.getMsg());
					}
					else
					{
						showToastMsg("操作成功");
						// RESULT_OK makes the list screen reload its first page.
						setResult(RESULT_OK);
						finish();
					}
					break;
				case SURE_GOODS_INFO:
					// If the goods fail to load, the list stays empty and nothing is shown.
					if (resCode.equals("000000"))
					{
						this.outOrderGoodsList = result.getResult(new TypeToken<List<OutOrderGoods>>()
						{});
						// An empty id means no row takes a type chosen in the dialog.
						convertOrderGoods(outOrderGoodsList, "");
						goodsAdapter = new MarketOrderGoodsAdapter(this, goodsList);
						lv_order_detail_goodslist.setAdapter(goodsAdapter);

						// 按子项计算并设置ListView的高度
						ListViewUtil.setListViewHeightBasedOnChildren(lv_order_detail_goodslist);
					}
					break;
			}
		}
	}

	/**
	 * Rebuilds goodsList from the server rows in the same order, which keeps positions aligned
	 * with outOrderGoodsList. Only the row whose id matches the second argument takes
	 * goods_type_id, the type picked in the dialog, and that type is also written back to its
	 * goods_type so later rebuilds keep it. send_count is always in single units. For example, 24
	 * sent with 12 per case and price 2.5 as type "2" shows count "2" and total 60.00.
	 */
	private void convertOrderGoods(List<OutOrderGoods> outGoodsList, String out_order_goods_id_update)
	{
		goodsList = new ArrayList<MarketOrderGoods>();
		for (int i = 0; i < outGoodsList.size(); i++)
		{
			OutOrderGoods outGoods = outGoodsList.get(i);
			MarketOrderGoods goods = new MarketOrderGoods();
			goods.setGoods_name(outGoods.getGoods_name());
			if (!TextUtils.isEmpty(out_order_goods_id_update) && outGoods.getOut_order_goods_id().equals(out_order_goods_id_update))
			{
				goods.setGoods_type(outGoods.getGoods_type_id());
				outGoods.setGoods_type(outGoods.getGoods_type_id());
			}
			else
			{
				goods.setGoods_type(outGoods.getGoods_type());
			}
			goods.setGood_price(outGoods.getGood_price());
			goods.setWhole_goods_price(outGoods.getWhole_price());
			goods.setGoods_code(outGoods.getGoods_bar_code());
			
			double total_price;
			// Type "1" sells single units, so the count shown is send_count itself.
			if("1".equals(goods.getGoods_type()))
			{
				goods.setGood_count(outGoods.getSend_count());
				total_price = Integer.valueOf(goods.getGood_count()) * Double.parseDouble(goods.getGood_price());
			}
			else
			{
				String whole_contains_one = outGoods.getWhole_contains_one();
				// Any other type shows whole cases by integer division, so 25 units at 12 per case
				// shows 2.
				String count =StringUtil.nvl(Integer.valueOf(outGoods.getSend_count())/ Integer.valueOf(whole_contains_one));
				goods.setGood_count(count);
				// The line total is always single units times unit price, whatever unit is shown.
				total_price =  Integer.valueOf(outGoods.getSend_count())*Double.parseDouble(goods.getGood_price());
			}
			
			goods.setUnit(outGoods.getGoods_unit());
			goods.setWhole_unit(outGoods.getWhole_unit());
			// Rounded half-up to two decimals, so 3 × 1.1 = 3.3000000000000003 becomes "3.30".
			goods.setTotalprice("" + new BigDecimal(total_price).setScale(2, BigDecimal.ROUND_HALF_UP));
			
			goods.setWhole_contains_one(outGoods.getWhole_contains_one());
			goods.setLast_count(outGoods.getSend_count());
			
			goodsList.add(goods);
		}
	}

	/**
	 * Runs on every dialog close. It totals send_count times unit price over the server rows,
	 * rebuilds the display rows so that only the row with is_update takes its new type, and
	 * refills the adapter.
	 */
	private void updateOrderInfo(String is_update)
	{
		Double total_order_price = 0.0;
		for (int i = 0; i < outOrderGoodsList.size(); i++)
		{
			String sendCount = outOrderGoodsList.get(i).getSend_count();
			String goods_price = outOrderGoodsList.get(i).getGood_price();
			total_order_price = total_order_price + (Double.parseDouble(goods_price)) * (Integer.valueOf(sendCount));
		}
		tv_totalPrice.setText("" + new BigDecimal(total_order_price).setScale(2, BigDecimal.ROUND_HALF_UP));

		convertOrderGoods(outOrderGoodsList, is_update);
		goodsAdapter.clearData();
		goodsAdapter.addAll(goodsList);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
	{
		// This row and the one taken in initAlertDialogData come from the same position, because
		// both lists share one order.
		this.goods = this.goodsAdapter.getData(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(WaitSureMarketOrderDetailActivity.this);
		builder.setTitle("修改商品数量");
		View dialogLayout = initAlertDialogData(position);
		builder.setView(dialogLayout);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// last_count holds the edited count in single units and goods_type the chosen
				// unit; both go to the server row, whose id is then passed so its new type is
				// applied.
				outOrderGoods.setSend_count(goods.getLast_count());
				outOrderGoods.setGoods_type_id(goods.getGoods_type());
				updateOrderInfo(outOrderGoods.getOut_order_goods_id());
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Rebuilding from the unchanged server rows throws away any edits the dialog made
				// to goods.
				updateOrderInfo("");
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialogInterface)
			{
				// Dismissing the dialog without a button also throws away its edits.
				updateOrderInfo("");
			}
		});
		dialog.show();
		return false;
	}

	/**
	 * Inflates the edit dialog and fills it from goods. It also wires the minus button and the
	 * unit switch, which show the count in the current unit and keep last_count in single units.
	 */
	private View initAlertDialogData(int position)
	{
		this.outOrderGoods = outOrderGoodsList.get(position);
		View view = View.inflate(WaitSureMarketOrderDetailActivity.this, R.layout.alert_update_out_order_goods_info, null);
		LinearLayout ll_goods_price = (LinearLayout) view.findViewById(R.id.ll_goods_price);
		ImageView iv_goods_count_substract = (ImageView) view.findViewById(R.id.iv_goods_count_substract);
		final TextView tv_gooods_name = (TextView) view.findViewById(R.id.tv_gooods_name);//商品名称
		final TextView tv_goods_contains_one = (TextView) view.findViewById(R.id.tv_goods_contains_one);//每件包含多少
		final TextView tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);//单价
		final TextView tv_goods_unit = (TextView) view.findViewById(R.id.tv_goods_unit);//单位
		final TextView tv_goods_count = (TextView) view.findViewById(R.id.tv_goods_count);//数量
		
		tv_gooods_name.setText((this.goods.getGoods_name()));
		
		// Units per case, used in both directions of the unit conversion.
		final int whole_contains_one_other_int = Integer.valueOf(this.goods.getWhole_contains_one());
		String whole_contains_one_other = this.goods.getWhole_contains_one()+this.goods.getUnit()+"/"+this.goods.getWhole_unit();
		tv_goods_contains_one.setText("规格：" + whole_contains_one_other);
		String goods_type = this.goods.getGoods_type();
		// Type "1" shows the single-unit price and unit; any other type shows the case price and
		// case unit.
		if("1".equals(goods_type))
		{
			tv_goods_price.setText(this.goods.getGood_price());//每件的单价
			tv_goods_unit.setText(this.goods.getUnit()+">");
		}
		else
		{
			tv_goods_price.setText(this.goods.getWhole_goods_price());//整件的单价
			tv_goods_unit.setText(this.goods.getWhole_unit()+">");
		}
		tv_goods_count.setText((this.goods.getGood_count()));//数量
		
		iv_goods_count_substract.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String count = tv_goods_count.getText().toString();
				// The count does not go below 0.
				if("0".equals(count))
					return;
				int goods_count= Integer.valueOf(count)-1;
				tv_goods_count.setText(goods_count+"");
				if("1".equals(WaitSureMarketOrderDetailActivity.this.goods.getGoods_type()))
				{
					WaitSureMarketOrderDetailActivity.this.goods.setLast_count(goods_count+"");
				}
				else
				{
					// In cases, last_count is cases times units per case, so stepping from 3 to 2
					// cases of 12 stores "24".
					WaitSureMarketOrderDetailActivity.this.goods.setLast_count(whole_contains_one_other_int*goods_count+"");
				}
			}
		});
		
		ll_goods_price.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Switches the unit shown. last_count stays as it is because the number of single
				// units does not change.
				String count = tv_goods_count.getText().toString();
				int goods_count= Integer.valueOf(count);
				// A count of 0 cannot be switched in either direction.
				if("0".equals(count))
				{
					showToastMsg("该商品数量为0不能切换成整件");
					return;
				}
				if("1".equals(WaitSureMarketOrderDetailActivity.this.goods.getGoods_type()))
				{
					// Only whole cases convert: 24 units at 12 per case become 2 cases, while 25
					// are refused.
					if(goods_count%whole_contains_one_other_int>0)//不能切换成整件
					{
						showToastMsg("该商品不能切换成整件");
						return;
					}
					//每件切换成整件
					WaitSureMarketOrderDetailActivity.this.goods.setGoods_type("2");
					tv_goods_price.setText(WaitSureMarketOrderDetailActivity.this.goods.getWhole_goods_price());
					tv_goods_unit.setText(WaitSureMarketOrderDetailActivity.this.goods.getWhole_unit()+">");
					tv_goods_count.setText(goods_count/whole_contains_one_other_int + "");
				}
				else
				{
					//整件切换成每件
					WaitSureMarketOrderDetailActivity.this.goods.setGoods_type("1");
					tv_goods_price.setText(WaitSureMarketOrderDetailActivity.this.goods.getGood_price());//该商品每件的价格
					tv_goods_unit.setText(WaitSureMarketOrderDetailActivity.this.goods.getUnit()+">");
					tv_goods_count.setText(whole_contains_one_other_int*goods_count+"");
				}
			}
		});
		
		return view;
	}
}
