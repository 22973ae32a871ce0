package com.syvivex.kuaixiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.ui.ForecastMarketOrderActivity;
import com.syvivex.kuaixiao.ui.GoodsSearchResultActivity;
import com.syvivex.kuaixiao.ui.MarketOrderActivity;
import com.syvivex.kuaixiao.ui.MarketOrderGoodsActivity;
import com.syvivex.kuaixiao.ui.TaskActivity;
import com.syvivex.kuaixiao.ui.WaitAcceptClientMarketOrderActivity;
import com.syvivex.kuaixiao.ui.WaitAcceptMarketOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import host.Host;

/**
 * Market orders: placing one for a client, scanning a goods code, the forecast, accepting,
 * the salesman's and the department's orders, confirming a delivery, printing.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketOrderTest {

	@Before
	public void setUp() throws Exception {
		Host.server().reset();
		// The seed salesman is stored as a login stores him.
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users",
				new Gson().toJson(Host.server().getStore().table("users").get(0)));
	}

	private static CustClient client(String id) throws Exception {
		for (Map<String, Object> row : Host.server().getStore().table("client")) {
			if (id.equals(row.get("crm_cust_client_id"))) {
				return new Gson().fromJson(new Gson().toJson(row), CustClient.class);
			}
		}
		throw new AssertionError(id);
	}

	private static Map<String, Object> row(String table, String column, Object value) throws Exception {
		for (Map<String, Object> row : Host.server().getStore().table(table)) {
			if (value.equals(row.get(column))) {
				return row;
			}
		}
		return null;
	}

	/** Waits for the list to show a row with the text, and returns that row. */
	private static View rowWith(final ListView list, final String text) throws Exception {
		final View[] found = new View[1];
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				list.measure(0, 0);
				list.layout(0, 0, 1080, 4000);
				for (int i = 0; i < list.getChildCount(); i++) {
					if (holds(list.getChildAt(i), text)) {
						found[0] = list.getChildAt(i);
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	private static boolean holds(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (holds(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void clickRow(ListView list, View row) {
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Starts the screen the activity started for a result, lets the user pick the row, hands the result back. */
	private static void pick(Activity from, String rowText) throws Exception {
		Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
		Activity picker = Host.follow(from);
		ListView list = (ListView) picker.findViewById(R.id.lv_storagelist);
		clickRow(list, rowWith(list, rowText));
		shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private MarketOrderGoodsActivity goodsScreen() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class);
		intent.putExtra("client", client("CL001"));
		Activity task = Host.start(intent);
		AdapterView<?> grid = (AdapterView<?>) task.findViewById(R.id.gv_task);
		grid.performItemClick(null, 0, 0);
		return (MarketOrderGoodsActivity) Host.follow(task);
	}

	@Test
	public void placesAnOrderOfTwoGoodsForAClient() throws Exception {
		final MarketOrderGoodsActivity goods = goodsScreen();
		// Second-level type, then third-level type, then the goods of that type.
		ListView types = (ListView) goods.findViewById(R.id.lv_goods_classify_list);
		View drinks = rowWith(types, "饮料");
		clickRow(types, drinks);
		ListView subTypes = (ListView) drinks.findViewById(R.id.lv_goods_three_classify_list);
		clickRow(subTypes, rowWith(subTypes, "碳酸饮料"));
		ListView list = (ListView) goods.findViewById(R.id.lv_goods_info_list);
		View cola = rowWith(list, "可乐 330ml");
		cola.findViewById(R.id.iv_goods_count_add).performClick();
		cola.findViewById(R.id.iv_goods_count_add).performClick();
		rowWith(list, "橘子汽水 330ml").findViewById(R.id.iv_goods_count_add).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "172.00".equals(text(goods, R.id.tv_goods_totalpirce));
			}
		});
		assertEquals("3", text(goods, R.id.tv_goods_totolcount));

		// The search by name finds goods of another type.
		((EditText) goods.findViewById(R.id.et_maket_goods_name_search)).setText("啤酒");
		goods.findViewById(R.id.bt_goodsname_search).performClick();
		rowWith(list, "啤酒 500ml");

		goods.findViewById(R.id.bt_sureOrder).performClick();
		Activity order = Host.follow(goods);
		assertTrue(order instanceof MarketOrderActivity);
		assertEquals("172.00", text(order, R.id.tv_totalPrice));
		order.findViewById(R.id.ll_submit).performClick();
		assertEquals("请先选择仓库", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.ll_storage).performClick();
		pick(order, "玄武仓");
		order.findViewById(R.id.rl_market_order_pay_type).performClick();
		pick(order, "月结");

		order.findViewById(R.id.ll_submit).performClick();
		final int before = 3;
		Host.waitUntil(new Host.Condition() {
			public boolean met() throws Exception {
				return Host.server().getStore().table("market_order").size() > before;
			}
		});
		List<Map<String, Object>> orders = Host.server().getStore().table("market_order");
		Map<String, Object> stored = orders.get(orders.size() - 1);
		assertEquals("172.00", stored.get("total_price"));
		assertEquals("ST1", stored.get("storage_id"));
		assertEquals("PM2", stored.get("salesman_of_payment_mode_id"));
		assertEquals("CL001", stored.get("other_cust_id"));
		int lines = 0;
		for (Map<String, Object> line : Host.server().getStore().table("market_order_goods")) {
			if (stored.get("market_order_id").equals(line.get("order_id"))) {
				lines++;
			}
		}
		assertEquals(2, lines);
	}

	@Test
	public void refusesAnEmptyOrder() throws Exception {
		MarketOrderGoodsActivity goods = goodsScreen();
		goods.findViewById(R.id.bt_sureOrder).performClick();
		assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(goods).getNextStartedActivity());
	}

	@Test
	public void scansAGoodsCodeIntoTheOrder() throws Exception {
		final MarketOrderGoodsActivity goods = goodsScreen();
		System.setProperty("scanner.code", "6901234567002");
		try {
			goods.findViewById(R.id.iv_market_order_search).performClick();
			final Activity result = Host.follow(Host.follow(goods));
			assertTrue(result instanceof GoodsSearchResultActivity);
			Host.waitUntil(new Host.Condition() {
				public boolean met() {
					return "橙汁 1L".equals(text(result, R.id.tv_gooods_name));
				}
			});
			result.findViewById(R.id.iv_goods_count_add).performClick();
		} finally {
			System.clearProperty("scanner.code");
		}
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "8.00".equals(text(goods, R.id.tv_goods_totalpirce));
			}
		});
		assertEquals("1", text(goods, R.id.tv_goods_totolcount));
	}

	@Test
	public void forecastsTheClientsNextOrder() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForecastMarketOrderActivity.class);
		intent.putExtra("client", client("CL001"));
		Activity forecast = Host.start(intent);
		ListView list = (ListView) forecast.findViewById(R.id.lv_goodslist);
		// Ordered every 10 days, 2, 3 and 4 cases: 3 on average.
		View cola = rowWith(list, "可乐 330ml");
		assertTrue(holds(cola, "10天"));
		assertTrue(holds(cola, "3箱"));
		assertTrue(holds(rowWith(list, "啤酒 500ml"), "45天"));
	}

	@Test
	public void acceptsAPendingOrderFromAnotherStorage() throws Exception {
		Activity pending = Host.start(new Intent(RuntimeEnvironment.getApplication(), WaitAcceptMarketOrderActivity.class));
		ListView list = (ListView) pending.findViewById(R.id.lv_no_accept_order);
		clickRow(list, rowWith(list, "钟山超市"));
		final Activity detail = Host.follow(pending);
		// The client's overdue payments are shown; the goods come with their stock.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return text(detail, R.id.tv_order_flag).contains("客户已超期5天");
			}
		});
		rowWith((ListView) detail.findViewById(R.id.lv_order_detail_goodslist), "可乐 330ml");
		detail.findViewById(R.id.rl_storage).performClick();
		Intent started = shadowOf(detail).peekNextStartedActivityForResult().intent;
		Activity storages = Host.follow(detail);
		ListView storageList = (ListView) storages.findViewById(R.id.lv_storagelist);
		clickRow(storageList, rowWith(storageList, "栖霞仓"));
		shadowOf(detail).receiveResult(started, shadowOf(storages).getResultCode(), shadowOf(storages).getResultIntent());

		detail.findViewById(R.id.btn_accept_pass).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return detail.isFinishing();
			}
		});
		Map<String, Object> order = row("market_order", "market_order_id", "MO001");
		assertEquals("3", order.get("accept_order_state"));
		assertEquals("ST2", order.get("storage_id"));
		assertEquals("2", row("market_order_goods", "goods_order_id", "MOG1").get("accept_count"));
	}

	@Test
	public void refusesAClientOrderAtTheSalesmanStage() throws Exception {
		Activity pending = Host.start(new Intent(RuntimeEnvironment.getApplication(), WaitAcceptClientMarketOrderActivity.class));
		ListView list = (ListView) pending.findViewById(R.id.lv_no_accept_order);
		clickRow(list, rowWith(list, "玄武便利店"));
		final Activity detail = Host.follow(pending);
		rowWith((ListView) detail.findViewById(R.id.lv_order_detail_goodslist), "啤酒 500ml");
		((EditText) detail.findViewById(R.id.et_accept_remark)).setText("缺货");
		detail.findViewById(R.id.btn_accept_cancel).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return detail.isFinishing();
			}
		});
		Map<String, Object> order = row("market_order", "market_order_id", "MO003");
		assertEquals("4", order.get("accept_order_state"));
		assertEquals("缺货", order.get("check_back_remark"));
	}
}
