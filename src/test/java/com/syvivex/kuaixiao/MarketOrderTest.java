/*
 * Drives the market-order screens under Robolectric against the Host server, reset before each
 * test, with its first users row saved as the salesman. rowWith finds list rows by their text and
 * records each row's position, so clickRow can click the row as a tap would. pick runs a
 * for-result picker and hands its result back. The tests place, scan, forecast, accept, forward,
 * refuse and deliver orders, then read store tables to check what was written. Two tests open
 * screens embedded by a LocalActivityManager, and two open the Bluetooth print screen.
 */
package com.syvivex.kuaixiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.LocalActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.google.gson.Gson;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.handler.MarketOrderHandler;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.ui.ClientInfoActivity;
import com.syvivex.kuaixiao.ui.ForecastMarketOrderActivity;
import com.syvivex.kuaixiao.ui.GoodsSearchResultActivity;
import com.syvivex.kuaixiao.ui.MarketOrderActivity;
import com.syvivex.kuaixiao.ui.MarketOrderBySalesmanActivity;
import com.syvivex.kuaixiao.ui.MarketOrderGoodsActivity;
import com.syvivex.kuaixiao.ui.MeManagerActivity;
import com.syvivex.kuaixiao.ui.MeManagerMarketOrderActivity;
import com.syvivex.kuaixiao.ui.MeManagerSalesmanActivity;
import com.syvivex.kuaixiao.ui.NoAcceptMarketOrderDetailActivity;
import com.syvivex.kuaixiao.ui.PrintOrderActivity;
import com.syvivex.kuaixiao.ui.TaskActivity;
import com.syvivex.kuaixiao.ui.WaitAcceptClientMarketOrderActivity;
import com.syvivex.kuaixiao.ui.WaitAcceptMarketOrderActivity;
import com.syvivex.kuaixiao.ui.WaitSureMarketOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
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
		// Resetting first gives each test the same seed rows whatever an earlier test wrote.
		Host.server().reset();
		// The seed salesman is stored as a login stores him.
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users",
				new Gson().toJson(Host.server().getStore().table("users").get(0)));
	}

	/**
	 * Turns the client row into a CustClient by a Gson round trip from map to JSON to object. An
	 * unknown id fails the test with an AssertionError carrying the id.
	 */
	private static CustClient client(String id) throws Exception {
		for (Map<String, Object> row : Host.server().getStore().table("client")) {
			if (id.equals(row.get("crm_cust_client_id"))) {
				return new Gson().fromJson(new Gson().toJson(row), CustClient.class);
			}
		}
		throw new AssertionError(id);
	}

	/**
	 * Returns the first row whose column equals value, or null. value.equals decides, so a value
	 * of another type never matches: an Integer 1 against a String "1" is false. A null value
	 * throws NullPointerException.
	 */
	private static Map<String, Object> row(String table, String column, Object value) throws Exception {
		for (Map<String, Object> row : Host.server().getStore().table(table)) {
			if (value.equals(row.get(column))) {
				return row;
			}
		}
		return null;
	}

	/** Position (adapter's, headers included) of each row view that rowWith handed out. */
	private static final Map<View, Integer> positions = new HashMap<View, Integer>();

	/** Waits for the list's adapter to hold a row with the text, and returns that row's view. */
	private static View rowWith(final ListView list, final String text) throws Exception {
		// A one-element array lets the anonymous condition hand the found view out.
		final View[] found = new View[1];
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// Each poll re-reads the adapter and builds every row fresh with getView(i, null,
				// list). The view returned is therefore a new one, not the one attached to the
				// list. Its index i is the adapter position, headers included.
				ListAdapter adapter = list.getAdapter();
				for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
					View row = adapter.getView(i, null, list);
					// The first row holding the text wins, so a text shared by two rows always
					// yields the upper one.
					if (holds(row, text)) {
						positions.put(row, i);
						found[0] = row;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	/**
	 * Depth-first search for a TextView whose whole text equals text. A part does not count: "2箱"
	 * does not match a view reading "12箱".
	 */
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

	/**
	 * performItemClick with the recorded position and that position's id runs the list's
	 * OnItemClickListener without a layout pass. A view not obtained from rowWith has no entry,
	 * and unboxing the null throws NullPointerException.
	 */
	private static void clickRow(ListView list, View row) {
		int position = positions.get(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Starts the picker the activity started for a result, lets the user pick the row, hands the
	 * result back.
	 */
	private static void pick(Activity from, String rowText) throws Exception {
		// The intent is peeked so Host.follow can still start it. The picker's own result code and
		// intent go back, so a picker that cancels delivers that as well.
		Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
		Activity picker = Host.follow(from);
		// Every picker used with this helper must list its rows in R.id.lv_storagelist.
		ListView list = (ListView) picker.findViewById(R.id.lv_storagelist);
		clickRow(list, rowWith(list, rowText));
		shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * Starts the task screen for client CL001 and clicks the grid's first cell with a null view.
	 * The cast fails if the screen that click started is not the goods screen.
	 */
	private MarketOrderGoodsActivity goodsScreen() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class);
		intent.putExtra("client", client("CL001"));
		Activity task = Host.start(intent);
		AdapterView<?> grid = (AdapterView<?>) task.findViewById(R.id.gv_task);
		grid.performItemClick(null, 0, 0);
		return (MarketOrderGoodsActivity) Host.follow(task);
	}

	/** Second-level type, then third-level type: the list of the goods of that type. */
	private static ListView goodsOf(MarketOrderGoodsActivity goods, String type, String subType) throws Exception {
		// The third-level list is looked up inside the second-level row that rowWith built, not
		// inside a view attached to the screen. Its rows are found and clicked there.
		ListView types = (ListView) goods.findViewById(R.id.lv_goods_classify_list);
		View row = rowWith(types, type);
		clickRow(types, row);
		ListView subTypes = (ListView) row.findViewById(R.id.lv_goods_three_classify_list);
		clickRow(subTypes, rowWith(subTypes, subType));
		return (ListView) goods.findViewById(R.id.lv_goods_info_list);
	}

	@Test
	public void placesAnOrderOfTwoGoodsForAClient() throws Exception {
		final MarketOrderGoodsActivity goods = goodsScreen();
		ListView list = goodsOf(goods, "饮料", "碳酸饮料");
		// Two colas and one orange soda; the wait below is for the total the screen computes from
		// their prices.
		View cola = rowWith(list, "可乐 330ml");
		cola.findViewById(R.id.iv_goods_count_add).performClick();
		cola.findViewById(R.id.iv_goods_count_add).performClick();
		rowWith(list, "橘子汽水 330ml").findViewById(R.id.iv_goods_count_add).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "172.00".equals(text(goods, R.id.tv_goods_totalpirce));
			}
		});
		// The count shown is the number of units across goods: 2 plus 1 gives 3.
		assertEquals("3", text(goods, R.id.tv_goods_totolcount));

		// The search by name finds goods of another type.
		((EditText) goods.findViewById(R.id.et_maket_goods_name_search)).setText("啤酒");
		// The name search refills the same goods list, here with a good of another type.
		goods.findViewById(R.id.bt_goodsname_search).performClick();
		rowWith(list, "啤酒 500ml");

		goods.findViewById(R.id.bt_sureOrder).performClick();
		Activity order = Host.follow(goods);
		assertTrue(order instanceof MarketOrderActivity);
		assertEquals("172.00", text(order, R.id.tv_totalPrice));
		// A submit before a warehouse is chosen is refused with a toast; the warehouse and the
		// payment mode are then picked by row text.
		order.findViewById(R.id.ll_submit).performClick();
		assertEquals("请先选择仓库", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.ll_storage).performClick();
		pick(order, "玄武总仓");
		order.findViewById(R.id.rl_market_order_pay_type).performClick();
		pick(order, "月结");

		// The table size before the submit lets the wait tell when the new order has been stored.
		final int before = Host.server().getStore().table("market_order").size();
		order.findViewById(R.id.ll_submit).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() throws Exception {
				return Host.server().getStore().table("market_order").size() > before;
			}
		});
		List<Map<String, Object>> orders = Host.server().getStore().table("market_order");
		// The last row of the table is taken as the order just submitted.
		Map<String, Object> stored = orders.get(orders.size() - 1);
		assertEquals("172.00", stored.get("total_price"));
		// ST001 must be the warehouse picked and PM2 the payment mode picked.
		assertEquals("ST001", stored.get("storage_id"));
		assertEquals("PM2", stored.get("salesman_of_payment_mode_id"));
		assertEquals("CL001", stored.get("other_cust_id"));
		// Lines are matched on order_id equal to the new order's market_order_id; two goods give
		// two lines though three units were ordered.
		int lines = 0;
		for (Map<String, Object> line : Host.server().getStore().table("market_order_goods")) {
			if (stored.get("market_order_id").equals(line.get("order_id"))) {
				lines++;
			}
		}
		assertEquals(2, lines);

		// The forecast counts the order: 2, 3, 4 and now 2 cases of cola, 2 on average.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForecastMarketOrderActivity.class);
		intent.putExtra("client", client("CL001"));
		Activity forecast = Host.start(intent);
		// The forecast row for cola must show the new average of 2 cases.
		assertTrue(holds(rowWith((ListView) forecast.findViewById(R.id.lv_goodslist), "可乐 330ml"), "2箱"));
	}

	@Test
	public void ordersTheBeerOfTheFirstType() throws Exception {
		final MarketOrderGoodsActivity goods = goodsScreen();
		// One beer found through the first type makes the total 42.00.
		rowWith(goodsOf(goods, "酒水", "啤酒"), "啤酒 500ml").findViewById(R.id.iv_goods_count_add).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "42.00".equals(text(goods, R.id.tv_goods_totalpirce));
			}
		});
	}

	@Test
	public void typesTheCountOfGoodsNotYetInTheOrder() throws Exception {
		final MarketOrderGoodsActivity goods = goodsScreen();
		// Tapping the count of a good not yet ordered opens a dialog whose view is an EditText.
		// Confirming 3 gives 3 × 42.00 = 126.00.
		rowWith(goodsOf(goods, "酒水", "啤酒"), "啤酒 500ml").findViewById(R.id.tv_goods_count).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("3");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "126.00".equals(text(goods, R.id.tv_goods_totalpirce));
			}
		});
	}

	@Test
	public void aCountOfZeroTakesTheGoodsOutOfTheOrder() throws Exception {
		final MarketOrderGoodsActivity goods = goodsScreen();
		View cola = rowWith(goodsOf(goods, "饮料", "碳酸饮料"), "可乐 330ml");
		cola.findViewById(R.id.iv_goods_count_add).performClick();
		cola.findViewById(R.id.iv_goods_count_add).performClick();
		// Cola is at 2 when its count is typed as 0, which must take it out of the order.
		cola.findViewById(R.id.tv_goods_count).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("0");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Host.settle gives the dialog's change time to show before the row's count is read.
		Host.settle(300);
		assertEquals("0", ((TextView) cola.findViewById(R.id.tv_goods_count)).getText().toString());
		// The minus of the emptied row puts nothing back.
		cola.findViewById(R.id.iv_goods_count_substract).performClick();
		Host.settle(300);
		assertEquals("0", text(goods, R.id.tv_goods_totolcount));
	}

	@Test
	public void refusesAnEmptyOrder() throws Exception {
		MarketOrderGoodsActivity goods = goodsScreen();
		// With nothing chosen, a toast shows and no screen is started.
		goods.findViewById(R.id.bt_sureOrder).performClick();
		assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(goods).getNextStartedActivity());
	}

	@Test
	public void sendsAnIncompleteClientToItsInfoFirst() throws Exception {
		// The client's telephone is missing.
		CustClient incomplete = client("CL002");
		// The salesman is the users row of customer C001, turned into Users by a Gson round trip.
		Users salesman = new Gson().fromJson(new Gson().toJson(row("users", "cust_id", "C001")), Users.class);
		// createOrder builds the order in memory. Warehouse and payment mode are set so only the
		// client data can stop the submit.
		MarketOrder order = new MarketOrderHandler(salesman, incomplete).createOrder();
		order.setStorage_id("ST001");
		order.setSalesman_of_payment_mode_id("PM1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketOrderActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("client", incomplete);
		Activity screen = Host.start(intent);
		int before = Host.server().getStore().table("market_order").size();
		screen.findViewById(R.id.ll_submit).performClick();
		assertEquals("请先完善客户信息", ShadowToast.getTextOfLatestToast());
		// The submit must start ClientInfoActivity with the same order instead of saving, so the
		// table size stays unchanged.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ClientInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(order.getMarket_order_id(), ((MarketOrder) next.getSerializableExtra("order")).getMarket_order_id());
		assertEquals(before, Host.server().getStore().table("market_order").size());
	}

	@Test
	public void scansAGoodsCodeIntoTheOrder() throws Exception {
		final MarketOrderGoodsActivity goods = goodsScreen();
		// The scanner.code property is set for the scan and cleared in finally, so no later test
		// in the same JVM sees it.
		System.setProperty("scanner.code", "6901234567002");
		try {
			goods.findViewById(R.id.iv_market_order_search).performClick();
			// The search click passes through one screen before the next, so the screen followed
			// twice must be the search result.
			final Activity result = Host.follow(Host.follow(goods));
			assertTrue(result instanceof GoodsSearchResultActivity);
			Host.waitUntil(new Host.Condition() {
				public boolean met() {
					return "橙汁 1L".equals(text(result, R.id.tv_gooods_name));
				}
			});
			assertEquals("12瓶/箱", text(result, R.id.tv_goods_contains_one));
			// One juice is added from the result screen, and the goods screen's total becomes 8.00
			// with a count of 1.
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
		// Both the interval and the average case count must show in the cola row.
		assertTrue(holds(cola, "10天"));
		assertTrue(holds(cola, "3箱"));
		// Beer on Oct 1 and Nov 15, then in the market order of Dec 2: every 31 days.
		assertTrue(holds(rowWith(list, "啤酒 500ml"), "31天"));
	}

	@Test
	public void acceptsAPendingOrderFromAnotherStorage() throws Exception {
		Activity pending = Host.start(new Intent(RuntimeEnvironment.getApplication(), WaitAcceptMarketOrderActivity.class));
		ListView list = (ListView) pending.findViewById(R.id.lv_no_accept_order);
		// The list is the pending orders waiting for acceptance; the row is picked by the client's
		// name.
		clickRow(list, rowWith(list, "钟山超市"));
		final Activity detail = Host.follow(pending);
		// The client's overdue payments are shown; the goods come with their stock.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// The flag text must contain the client's 5 overdue days before the test goes on.
				return text(detail, R.id.tv_order_flag).contains("客户已超期5天");
			}
		});
		rowWith((ListView) detail.findViewById(R.id.lv_order_detail_goodslist), "可乐 330ml");
		detail.findViewById(R.id.rl_storage).performClick();
		// A storage other than the order's own is picked; the stored storage_id then becomes
		// ST002.
		pick(detail, "栖霞分仓");

		detail.findViewById(R.id.btn_accept_pass).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return detail.isFinishing();
			}
		});
		// accept_order_state is "3" after acceptance, "1" after forwarding and "4" after refusal,
		// as these tests assert.
		Map<String, Object> order = row("market_order", "market_order_id", "MO001");
		assertEquals("3", order.get("accept_order_state"));
		assertEquals("ST002", order.get("storage_id"));
		// The accepted count of line MOG1 is stored as "2".
		assertEquals("2", row("market_order_goods", "goods_order_id", "MOG1").get("accept_count"));

		// The accepted order waits for its delivery, which the salesman confirms.
		Activity deliveries = Host.start(new Intent(RuntimeEnvironment.getApplication(), WaitSureMarketOrderActivity.class));
		// The delivery screen reuses the list id of the pending screen, so the same lookup finds
		// its orders.
		list = (ListView) deliveries.findViewById(R.id.lv_no_accept_order);
		clickRow(list, rowWith(list, "钟山超市"));
		final Activity delivery = Host.follow(deliveries);
		assertTrue(holds(rowWith((ListView) delivery.findViewById(R.id.lv_order_detail_goodslist), "可乐 330ml"), "2箱"));
		delivery.findViewById(R.id.ll_sure_send).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return delivery.isFinishing();
			}
		});
		// order_state is read from the map fetched before the delivery, so this passes only if
		// that map reflects the delivery's update.
		assertEquals("3", order.get("order_state"));
		// The delivery creates an out_order row for MO001, whose state and receiver are checked.
		Map<String, Object> out = row("out_order", "order_id", "MO001");
		assertEquals("2", out.get("out_order_state"));
		assertEquals("张伟", out.get("receiver_name"));
	}

	@Test
	public void acceptsAPendingOrderWithACountLoweredAfterTheStorageIsChosen() throws Exception {
		Activity pending = Host.start(new Intent(RuntimeEnvironment.getApplication(), WaitAcceptMarketOrderActivity.class));
		ListView list = (ListView) pending.findViewById(R.id.lv_no_accept_order);
		clickRow(list, rowWith(list, "钟山超市"));
		final Activity detail = Host.follow(pending);
		final ListView goods = (ListView) detail.findViewById(R.id.lv_order_detail_goodslist);
		rowWith(goods, "可乐 330ml");
		// The adapter is kept to compare against after the storage changes.
		final ListAdapter before = goods.getAdapter();
		detail.findViewById(R.id.rl_storage).performClick();
		pick(detail, "栖霞分仓");
		// The goods come again with the stock of that storage; 2 cases of cola become 1.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// Reference comparison: a new adapter object means the goods list was rebuilt for
				// the new storage.
				return goods.getAdapter() != before;
			}
		});
		View cola = rowWith(goods, "可乐 330ml");
		// The long-click listener is called directly with the recorded position and id 0, because
		// the fresh row view is not on screen.
		goods.getOnItemLongClickListener().onItemLongClick(goods, cola, positions.get(cola), 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's minus lowers the count by one, here from 2 to 1, before confirming.
		dialog.findViewById(R.id.iv_goods_count_substract).performClick();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs pending main-thread work, so the dialog's change lands
		// before the accept.
		shadowOf(Looper.getMainLooper()).idle();
		detail.findViewById(R.id.btn_accept_pass).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return detail.isFinishing();
			}
		});
		assertEquals("1", row("market_order_goods", "goods_order_id", "MOG1").get("accept_count"));
	}

	@Test
	public void forwardsAPendingOrderToTheManager() throws Exception {
		Activity pending = Host.start(new Intent(RuntimeEnvironment.getApplication(), WaitAcceptMarketOrderActivity.class));
		ListView list = (ListView) pending.findViewById(R.id.lv_no_accept_order);
		clickRow(list, rowWith(list, "钟山超市"));
		final Activity detail = Host.follow(pending);
		((EditText) detail.findViewById(R.id.et_accept_remark)).setText("金额较大");
		// Forwarding up with a remark must finish the screen and store the remark on the order.
		detail.findViewById(R.id.btn_access_up).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return detail.isFinishing();
			}
		});
		Map<String, Object> order = row("market_order", "market_order_id", "MO001");
		assertEquals("1", order.get("accept_order_state"));
		assertEquals("金额较大", order.get("remark"));
	}

	@Test
	public void refusesAClientOrderAtTheSalesmanStage() throws Exception {
		Activity pending = Host.start(new Intent(RuntimeEnvironment.getApplication(), WaitAcceptClientMarketOrderActivity.class));
		ListView list = (ListView) pending.findViewById(R.id.lv_no_accept_order);
		// This screen lists client orders awaiting the salesman; refusing stores state "4" and the
		// remark as check_back_remark.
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

	/**
	 * Opens the manager menu, clicks the item by its text and returns the screen that click
	 * started.
	 */
	private static Activity meMenu(String item) throws Exception {
		// Screens embedded by a LocalActivityManager are launched through the activity thread,
		// which on SDK 35 first asks the package manager about SDK sandbox activities, a question
		// Robolectric's host does not answer: that check is turned off, as on devices without it.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(
				(FeatureFlags) ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
		// The replacement is written back into the static field, where it stays for any later test
		// in the same JVM.
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		Activity me = Host.start(new Intent(RuntimeEnvironment.getApplication(), MeManagerActivity.class));
		ListView menu = (ListView) me.findViewById(R.id.lv_me_manage_order);
		clickRow(menu, rowWith(menu, item));
		return Host.follow(me);
	}

	/** The screen that the activity's LocalActivityManager runs under the id. */
	private static Activity embedded(Activity activity, String id) {
		// Reads the private field lam by reflection. The id must match the one the host screen
		// used when starting the embedded screen.
		LocalActivityManager screens = ReflectionHelpers.getField(activity, "lam");
		return screens.getActivity(id);
	}

	@Test
	public void showsMyOrdersAndTheirGoods() throws Exception {
		Activity orders = meMenu("订单管理");
		assertTrue(orders instanceof MeManagerMarketOrderActivity);
		// The first tab lists the salesman's orders not yet done.
		orders = embedded(orders, "NoAcceptMarketOrderActivity");
		ListView list = (ListView) orders.findViewById(R.id.lv_no_accept_order);
		// Both clients' orders must be listed before one is opened.
		rowWith(list, "玄武便利店");
		clickRow(list, rowWith(list, "钟山超市"));
		Activity detail = Host.follow(orders);
		assertTrue(detail instanceof NoAcceptMarketOrderDetailActivity);
		ListView goods = (ListView) detail.findViewById(R.id.lv_order_detail_goodslist);
		assertTrue(holds(rowWith(goods, "可乐 330ml"), "2箱"));
		rowWith(goods, "啤酒 500ml");
		// The detail total is the same figure the printed slip must carry.
		assertEquals("164.00", text(detail, R.id.tv_totalPrice));
	}

	@Test
	public void confirmsADeliveryWithAGoodsCountLowered() throws Exception {
		Activity deliveries = Host.start(new Intent(RuntimeEnvironment.getApplication(), WaitSureMarketOrderActivity.class));
		ListView list = (ListView) deliveries.findViewById(R.id.lv_no_accept_order);
		clickRow(list, rowWith(list, "孝陵卫烟酒店"));
		final Activity detail = Host.follow(deliveries);
		ListView goods = (ListView) detail.findViewById(R.id.lv_order_detail_goodslist);
		View juice = rowWith(goods, "橙汁 1L");
		// As above, the long-click listener is called with the recorded position, opening the
		// count dialog for the juice row.
		goods.getOnItemLongClickListener().onItemLongClick(goods, juice, positions.get(juice), 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.iv_goods_count_substract).performClick();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// 4 bottles became 3: 60.00 for the cans and 24.00 for the juice.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "84.00".equals(text(detail, R.id.tv_totalPrice));
			}
		});
		detail.findViewById(R.id.ll_sure_send).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return detail.isFinishing();
			}
		});
		// The out-order line's send_count must carry the lowered count.
		assertEquals("3", row("out_order_goods", "out_order_goods_id", "OOG2").get("send_count"));
	}

	@Test
	public void showsTheOrdersOfTheDepartmentsSalesmen() throws Exception {
		// My salesmen: the first one's orders.
		Activity team = meMenu("我的业务员");
		assertTrue(team instanceof MeManagerSalesmanActivity);
		// The embedded id ends in 0, the first salesman's tab.
		rowWith((ListView) embedded(team, "MeManagerSalesmanActivity0").findViewById(R.id.lv_no_accept_order), "孝陵卫烟酒店");

		// Department orders, by the salesman picked.
		Activity dept = Host.start(new Intent(RuntimeEnvironment.getApplication(), MarketOrderBySalesmanActivity.class));
		ListView list = (ListView) dept.findViewById(R.id.lv_no_accept_order);
		rowWith(list, "钟山超市");
		// The salesman button starts a picker for a result; after the pick the button shows that
		// salesman's name.
		dept.findViewById(R.id.btn_select_salesman).performClick();
		Intent started = shadowOf(dept).peekNextStartedActivityForResult().intent;
		Activity salesmen = Host.follow(dept);
		ListView names = (ListView) salesmen.findViewById(R.id.listView);
		clickRow(names, rowWith(names, "李娜"));
		// The picker's result code and intent are handed back as pick does, but its rows are in
		// R.id.listView.
		shadowOf(dept).receiveResult(started, shadowOf(salesmen).getResultCode(), shadowOf(salesmen).getResultIntent());
		rowWith(list, "孝陵卫烟酒店");
		assertEquals("李娜", text(dept, R.id.btn_select_salesman));
		// Host.texts collects the screen's texts; the earlier client must no longer appear after
		// the filter.
		assertTrue(!Host.texts(dept).contains("钟山超市"));
	}

	@Test
	public void thePrintScreenOpensOnADeviceWithoutBluetooth() throws Exception {
		// With no Bluetooth supported, the print screen must still open, show its toast and keep
		// its print text.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoAcceptMarketOrderDetailActivity.class);
		// The order is rebuilt from row MO001 by a Gson round trip and passed in as an extra.
		intent.putExtra("order", new Gson().fromJson(new Gson().toJson(row("market_order", "market_order_id", "MO001")), MarketOrder.class));
		Activity detail = Host.start(intent);
		rowWith((ListView) detail.findViewById(R.id.lv_order_detail_goodslist), "啤酒 500ml");
		// The top bar's right button opens the print screen.
		detail.findViewById(R.id.btn_topbar_right).performClick();
		Activity print = Host.follow(detail);
		assertTrue(print instanceof PrintOrderActivity);
		assertEquals("您的设备不支持蓝牙", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.texts(print).contains("打印"));
	}

	@Test
	public void printsAnOrderOfTwoGoodsByBluetooth() throws Exception {
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		// Bluetooth is enabled with one bonded device, so the device list offers only that
		// printer.
		shadowOf(bluetooth).setEnabled(true);
		BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(printer).setName("票据打印机");
		shadowOf(bluetooth).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(printer)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoAcceptMarketOrderDetailActivity.class);
		intent.putExtra("order", new Gson().fromJson(new Gson().toJson(row("market_order", "market_order_id", "MO001")), MarketOrder.class));
		Activity detail = Host.start(intent);
		rowWith((ListView) detail.findViewById(R.id.lv_order_detail_goodslist), "啤酒 500ml");
		detail.findViewById(R.id.btn_topbar_right).performClick();
		final Activity print = Host.follow(detail);
		assertTrue(print instanceof PrintOrderActivity);

		// Connect: the printer picked from the paired devices.
		print.findViewById(R.id.btn_connect).performClick();
		Intent started = shadowOf(print).peekNextStartedActivityForResult().intent;
		Activity devices = Host.follow(print);
		ListView list = ((ListActivity) devices).getListView();
		// A device row reads the name, a line break, then the address.
		clickRow(list, rowWith(list, "票据打印机\n00:11:22:33:44:55"));
		shadowOf(print).receiveResult(started, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
		// The wait ends once the connect button's text shows the connected state.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "已连接".equals(text(print, R.id.btn_connect));
			}
		});

		// What the printer receives.
		final PipedInputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(null)).getOutputStreamSink();
		final ByteArrayOutputStream received = new ByteArrayOutputStream();
		// A separate thread drains the pipe, because a PipedInputStream left unread blocks its
		// writer once the buffer fills. Both threads use received's own lock.
		Thread reader = new Thread() {
			public void run() {
				byte[] buffer = new byte[1024];
				try {
					int n;
					// read returns -1 when the writing side closes; any exception also ends the
					// loop.
					while ((n = sink.read(buffer)) != -1) {
						synchronized (received) {
							received.write(buffer, 0, n);
						}
					}
				} catch (Exception e) {
					// the pipe is closed
				}
			}
		};
		reader.start();
		print.findViewById(R.id.btn_print).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() throws Exception {
				synchronized (received) {
					// Decoded as GBK, the charset the slip is checked in below; the wait ends once
					// the salesman label appears.
					return new String(received.toByteArray(), "GBK").contains("业务员");
				}
			}
		});
		byte[] bytes;
		// The bytes are copied under the lock, since the reader thread may still be writing.
		synchronized (received) {
			bytes = received.toByteArray();
		}
		// ESC @ resets the printer first; the slip holds the seller, both goods and the total.
		assertEquals(0x1B, bytes[0]);
		assertEquals('@', bytes[1]);
		// The whole slip is decoded as GBK to check the seller, both goods and the 164.00 total.
		String slip = new String(bytes, "GBK");
		assertTrue(slip.contains("南京快销贸易有限公司"));
		assertTrue(slip.contains("客户联"));
		assertTrue(slip.contains("可乐 330ml"));
		assertTrue(slip.contains("啤酒 500ml"));
		assertTrue(slip.contains("164.00"));
	}
}
