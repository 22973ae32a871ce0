/*
 * Exercises the app's return, refund and collection screens against the stub server, checking both
 * what the screens show and the rows they leave in its Store. Tests start a screen from an intent
 * built by start, then wait on lists, toasts, texts or finishing through Host.waitUntil polls.
 * They move on to screens the app opens with Host.follow, or, for screens started for a result,
 * with pick, which hands the picker's result back by hand. Lists are measured and laid out at a
 * fixed size so that their rows exist to tap. A pause of over a second before a repeated submit
 * keeps the app's double-tap guard from ignoring it.
 */
package com.syvivex.kuaixiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.ui.ClientOrderDetailActivity;
import com.syvivex.kuaixiao.ui.ClientOrderListActivity;
import com.syvivex.kuaixiao.ui.GetMoneyAccountSelectActivity;
import com.syvivex.kuaixiao.ui.GetMoneyByMarketOrderActivity;
import com.syvivex.kuaixiao.ui.GetMoneyByMarketOrderDetailActivity;
import com.syvivex.kuaixiao.ui.GetMoneyByNoOrderActivity;
import com.syvivex.kuaixiao.ui.GetMoneyCheckActivity;
import com.syvivex.kuaixiao.ui.GetMoneyDetailActivity;
import com.syvivex.kuaixiao.ui.GetMoneyTypeActivity;
import com.syvivex.kuaixiao.ui.NoReturnOrderActivity;
import com.syvivex.kuaixiao.ui.NoReturnOrderGoodsActivity;
import com.syvivex.kuaixiao.ui.PrintOrderActivity;
import com.syvivex.kuaixiao.ui.ReturnGoodsCheckActivity;
import com.syvivex.kuaixiao.ui.ReturnMoneyActivity;
import com.syvivex.kuaixiao.ui.ReturnOrderActivity;
import com.syvivex.kuaixiao.ui.ReturnOrderDetailActivity;
import com.syvivex.kuaixiao.ui.ReturnOrderQueryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import host.Host;
import stubserver.Store;

/**
 * Returns with and without an order, looking up return orders, reviewing return requests,
 * collecting money with and without orders, and reviewing collections.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnsAndMoneyTest {

	@Before
	public void setUp() throws Exception {
		// Resetting first gives every test the same seed rows, so fixed ids such as CL001, RMO1
		// and RGA1 refer to the same records in each run.
		Host.server().reset();
		// The seed salesman, stored as the login stores him.
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users",
				new Gson().toJson(store().first("users", "user_name", "13800000001")));
		// The app's double-tap guard remembers the last tap of the test before.
		pause();
	}

	private static Store store() throws Exception {
		// The store is asked of Host on every call rather than held in a field, so helpers always
		// read the store of the current server.
		return Host.server().getStore();
	}

	private static Map<String, Object> row(String table, String column, String value) throws Exception {
		return store().first(table, column, value);
	}

	/** The row stored last. */
	private static Map<String, Object> last(String table) throws Exception {
		List<Map<String, Object>> rows = store().table(table);
		// The last element of the table's list is taken as the newest row; on an empty table the
		// index is -1 and get throws.
		return rows.get(rows.size() - 1);
	}

	private static CustClient client(String id) throws Exception {
		// The store row is turned into a CustClient through a JSON round trip, so map keys fill
		// the model's fields by Gson's field naming; a missing row gives null.
		return new Gson().fromJson(new Gson().toJson(row("client", "crm_cust_client_id", id)), CustClient.class);
	}

	private static Activity start(Class<? extends Activity> screen, String key, Object value) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Strings and other values need different putExtra overloads; a non-String value must be
		// Serializable or the cast throws, and a null value adds no extra, which is how screens
		// needing no input are started with null, null.
		if (value instanceof String) {
			intent.putExtra(key, (String) value);
		} else if (value != null) {
			intent.putExtra(key, (Serializable) value);
		}
		return Host.start(intent);
	}

	/** The rows of a recycler view once it holds count of them, laid out as on a screen. */
	private static RecyclerView rows(Activity activity, int id, final int count) throws Exception {
		final RecyclerView list = (RecyclerView) activity.findViewById(id);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// The wait ends only when the adapter exists and holds exactly count items, so a
				// count of 0 waits for a list to empty, as after the return requests are decided.
				return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
			}
		});
		// Laying out after the wait makes the RecyclerView create its child views, so
		// getChildAt(0) on the returned list is the first row on screen.
		layout(list);
		return list;
	}

	/** Lays a list out as on a screen, so that its rows exist and show. */
	private static void layout(View list) {
		// EXACTLY fixes the list at 1080 by 4000 pixels whatever its content; only rows that fit
		// in that height get views.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
	}

	/** The adapter of a list view once it holds count rows (headers aside). */
	private static ListAdapter items(final ListView list, final int count) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				ListAdapter adapter = list.getAdapter();
				// The wrapper of a list with headers counts the header views too, so it is
				// unwrapped and only data rows are compared with count.
				if (adapter instanceof HeaderViewListAdapter) {
					adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				}
				return adapter != null && adapter.getCount() == count;
			}
		});
		ListAdapter adapter = list.getAdapter();
		// The same unwrapping on return means getView positions start at the first data row, not
		// at a header.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static void toast(final String text) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// Only the latest toast is checked, and the wait ends as soon as its text equals
				// text exactly.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void shows(final Activity activity, final String text) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return Host.texts(activity).contains(text);
			}
		});
	}

	private static void finished(final Activity activity) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return activity.isFinishing();
			}
		});
	}

	/** The app takes a second tap within a second for a double tap. */
	private static void pause() throws Exception {
		// 1100 ms is just over the one-second window, so the next tap counts as a fresh tap rather
		// than a second one.
		Thread.sleep(1100);
	}

	/** The row of a list that shows the text, once the list holds one, laid out as on a screen. */
	private static View rowWith(final ViewGroup list, final String text) throws Exception {
		// A one-element array lets the anonymous Condition hand the found row out, since it can
		// only capture final locals.
		final View[] found = new View[1];
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// The list is laid out again on every poll because its rows may arrive after the
				// wait began and have no views until laid out.
				layout(list);
				for (int i = 0; i < list.getChildCount(); i++) {
					// Only direct children of the list are candidates, each tested by a full
					// search of its subtree; the first matching child is returned.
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
		// A TextView matches only when its whole text equals text, not when it merely contains it.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		// The loop condition also checks the type, so a view that is not a ViewGroup ends at once
		// and yields false.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (holds(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Picks the row showing rowText on a list screen started for a result and hands its result back. */
	private static void pick(Activity from, int listId, String rowText) throws Exception {
		// getNextStartedActivity takes the intent off the queue, so the same started screen is not
		// picked up again later; the intent is kept so the result can be routed back under it.
		Intent sent = shadowOf(from).getNextStartedActivity();
		Activity picker = Host.start(sent);
		ListView list = (ListView) picker.findViewById(listId);
		View row = rowWith(list, rowText);
		// getPositionForView gives the row's position in the list, headers included, which is what
		// performItemClick passes to the item listener.
		list.performItemClick(row, list.getPositionForView(row), 0);
		// The picker's result code and intent are delivered to the screen that started it, under
		// the intent it sent.
		shadowOf(from).receiveResult(sent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void returnsGoodsOfAnOrder() throws Exception {
		// Orders of the client with goods left to return: XS101 and XS102, not the unsent XS103.
		Activity orders = start(ClientOrderListActivity.class, "client", client("CL001"));
		// Waiting for exactly two rows also shows that the unsent XS103 is left out.
		RecyclerView list = rows(orders, R.id.recycler_view, 2);
		assertTrue(Host.texts(orders).containsAll(Arrays.asList("XS101", "XS102")));
		list.getChildAt(0).performClick();
		Activity detail = Host.follow(orders);
		assertTrue(detail instanceof ClientOrderDetailActivity);
		RecyclerView goods = rows(detail, R.id.recycler_view, 2);
		assertTrue(Host.texts(detail).contains("可退货数量：24瓶"));

		detail.findViewById(R.id.tv_commit).performClick();
		toast("请先输入退货商品数量");
		// One case of the beer (12 bottles of the 24 sold) goes back.
		goods.getChildAt(0).findViewById(R.id.iv_goods_count_add).performClick();
		assertEquals("共1件", ((TextView) detail.findViewById(R.id.tv_total_return_count)).getText().toString());
		// Into the other storage.
		detail.findViewById(R.id.llyt_storage).performClick();
		pick(detail, R.id.lv_storagelist, "栖霞退货仓");
		// The pause separates this submit from the refused one above, which the double-tap guard
		// would otherwise treat as a second tap.
		pause();
		detail.findViewById(R.id.tv_commit).performClick();
		finished(detail);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		Map<String, Object> back = last("return_order");
		assertEquals("RMO1", back.get("market_order_id"));
		assertEquals("42.00", back.get("return_total_price"));
		assertEquals("RST2", back.get("storage_id"));
		// return_count on the sold goods row counts bottles: one case is 12 of the 24 left.
		assertEquals("12", row("market_order_goods", "goods_order_id", "RMOG1").get("return_count"));
	}

	/** The return screen of the client's first order with goods left to return. */
	private static Activity firstOrderDetail() throws Exception {
		Activity orders = start(ClientOrderListActivity.class, "client", client("CL001"));
		rows(orders, R.id.recycler_view, 2).getChildAt(0).performClick();
		return Host.follow(orders);
	}

	@Test
	public void switchingTheUnitOfAGoodsReturnsNoneOfIt() throws Exception {
		Activity detail = firstOrderDetail();
		RecyclerView goods = rows(detail, R.id.recycler_view, 2);
		// The switch sets the count to 0: nothing is to go back.
		goods.getChildAt(0).findViewById(R.id.rl_price).performClick();
		detail.findViewById(R.id.llyt_storage).performClick();
		pick(detail, R.id.lv_storagelist, "栖霞退货仓");
		// A count of 0 is refused with the same toast as an untouched form, even though a storage
		// has been picked.
		detail.findViewById(R.id.tv_commit).performClick();
		toast("请先输入退货商品数量");
	}

	@Test
	public void aTypedCountOfCasesKeepsWithinTheBottlesLeftToReturn() throws Exception {
		Activity detail = firstOrderDetail();
		RecyclerView goods = rows(detail, R.id.recycler_view, 2);
		// 24 bottles of the beer are left to return: 3 cases are 36.
		TextView count = (TextView) goods.getChildAt(0).findViewById(R.id.tv_return_goods_count);
		count.performClick();
		// The count is typed in cases: 3 cases are 36 bottles, more than the 24 left, so the
		// screen resets the count to 0 and posts the over-limit toast.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("3");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(300);
		assertEquals("0", count.getText().toString());
		toast("不能超过可退数量！");
	}

	@Test
	public void returnsGoodsWithoutAnOrder() throws Exception {
		final Activity goods = start(NoReturnOrderGoodsActivity.class, "client", client("CL001"));
		// The storage the salesman manages is taken by default.
		shows(goods, "玄武退货仓");
		goods.findViewById(R.id.bt_sureOrder).performClick();
		// Submitting before any goods are chosen is refused.
		toast("请先选择退货商品！");

		((EditText) goods.findViewById(R.id.et_maket_goods_name_search)).setText("酒");
		goods.findViewById(R.id.iv_goodsname_search).performClick();
		ListView list = (ListView) goods.findViewById(R.id.lv_goods_info_list);
		// The row is built with getView from the unwrapped adapter rather than found on screen, so
		// its buttons are tapped without laying the list out.
		View beer = items(list, 3).getView(0, null, list);
		beer.findViewById(R.id.iv_goods_count_add).performClick();
		beer.findViewById(R.id.iv_goods_count_add).performClick();
		// Two taps are two cases at 42.00 each, 84.00 in all, and the stored return_count below is
		// 2.
		assertEquals("84.00", ((TextView) goods.findViewById(R.id.tv_goods_totalpirce)).getText().toString());
		pause();
		goods.findViewById(R.id.bt_sureOrder).performClick();
		// The intent is peeked before following, so the order screen's result can be routed back
		// under it after the back button.
		Intent opened = shadowOf(goods).peekNextStartedActivity();
		Activity order = Host.follow(goods);
		assertTrue(order instanceof NoReturnOrderActivity);
		// Another storage is picked there, and the order goes back to the goods with it.
		order.findViewById(R.id.rl_storage).performClick();
		pick(order, R.id.lv_storagelist, "栖霞退货仓");
		// The top bar's left button leaves the order screen, and its result carries the newly
		// picked storage back to the goods screen.
		order.findViewById(R.id.btn_topbar_let).performClick();
		shadowOf(goods).receiveResult(opened, shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
		pause();
		goods.findViewById(R.id.bt_sureOrder).performClick();
		// A second submit opens a new order screen, which now shows the storage picked on the
		// first one.
		order = Host.follow(goods);
		assertTrue(Host.texts(order).contains("栖霞退货仓"));
		order.findViewById(R.id.ll_submit).performClick();
		finished(order);

		Map<String, Object> back = last("return_order");
		assertEquals("CL001", back.get("other_cust_id"));
		// The client id in other_cust_id and return_order_type 2 mark a return with no order
		// behind it.
		assertEquals("2", back.get("return_order_type"));
		assertEquals("84.00", back.get("return_total_price"));
		assertEquals("RST2", back.get("storage_id"));
		assertEquals("2", row("return_order_goods", "return_order_id", (String) back.get("return_order_id")).get("return_count"));
	}

	@Test
	public void looksUpReturnOrdersAndOpensOne() throws Exception {
		Activity query = start(ReturnOrderQueryActivity.class, null, null);
		// All three return orders are listed before any filter.
		rows(query, R.id.recycler_view, 3);
		assertTrue(Host.texts(query).containsAll(Arrays.asList("玄武便利店", "钟山超市")));
		// From 8 December on: two of them.
		query.findViewById(R.id.btn_topbar_right).performClick();
		Dialog range = ShadowDialog.getLatestDialog();
		range.findViewById(R.id.tv_start_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month argument 11 appears as 12 in the awaited
		// text.
		picker.updateDate(2026, 11, 8);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final TextView start = (TextView) range.findViewById(R.id.tv_start_time);
		// The start text changes only after the picker confirms; waiting on it makes sure the
		// range is set before the sure button is pressed.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "2026-12-08".equals(start.getText().toString());
			}
		});
		range.findViewById(R.id.btn_sure).performClick();
		// Two rows fall within the range; the name search then narrows them to one.
		rows(query, R.id.recycler_view, 2);
		((EditText) query.findViewById(R.id.et_home_search)).setText("钟山");
		query.findViewById(R.id.bt_home_search).performClick();
		RecyclerView list = rows(query, R.id.recycler_view, 1);
		list.getChildAt(0).performClick();
		Activity detail = Host.follow(query);
		assertTrue(detail instanceof ReturnOrderDetailActivity);
		shows(detail, "订单编号：TH102");
		ListView goods = (ListView) detail.findViewById(R.id.lv_order_detail_goodslist);
		items(goods, 1);
		// Laying the goods list out gives its rows views, so their texts appear in Host.texts.
		layout(goods);
		assertTrue(Host.texts(detail).contains("啤酒 500ml"));
	}

	@Test
	public void showsTheReturnsRefundsAndPaymentsOfAnOrder() throws Exception {
		// The same order RMO1 is passed as market_order_id to the three screens, each of which
		// lists two of its records.
		Activity returns = start(ReturnOrderActivity.class, "market_order_id", "RMO1");
		rows(returns, R.id.recycler_view, 2);
		assertTrue(Host.texts(returns).containsAll(Arrays.asList("TH101", "TH103")));
		Activity refunds = start(ReturnMoneyActivity.class, "market_order_id", "RMO1");
		rows(refunds, R.id.recycler_view, 2);
		assertTrue(Host.texts(refunds).containsAll(Arrays.asList("54.00", "6.00")));
		Activity payments = start(GetMoneyDetailActivity.class, "market_order_id", "RMO1");
		rows(payments, R.id.recycler_view, 2);
		assertTrue(Host.texts(payments).containsAll(Arrays.asList("20.00", "30.00")));
	}

	@Test
	public void reviewsReturnRequests() throws Exception {
		Activity requests = start(ReturnGoodsCheckActivity.class, null, null);
		RecyclerView list = rows(requests, R.id.recycler_view, 2);
		// The unsent order XS103 can only be passed, and has no goods to print.
		list.getChildAt(1).performClick();
		// No intent is peeked here, since this screen's result is never routed back to the list.
		final Activity unsent = Host.follow(requests);
		shows(unsent, "订单编号：XS103");
		final View passButton = unsent.findViewById(R.id.btn_submit);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return passButton.getVisibility() == View.VISIBLE;
			}
		});
		// The refuse button stays hidden for the unsent order, which can only be passed.
		assertEquals(View.GONE, unsent.findViewById(R.id.btn_check_no_pass).getVisibility());
		unsent.findViewById(R.id.btn_topbar_right).performClick();
		// With no goods to print, a toast is posted instead of the print screen starting.
		toast("该订单商品不存在，无法打印");
		pause();
		passButton.performClick();
		finished(unsent);
		assertEquals("1", row("return_goods_apply", "return_goods_money_apply_id", "RGA2").get("apply_state"));
		// Passing the unsent order stores apply_state 1 on its request and order_state 6 on the
		// order.
		assertEquals("6", row("market_order", "market_order_id", "RMO3").get("order_state"));

		// The sent order XS102 may be refused, and prints its goods.
		list.getChildAt(0).performClick();
		// This time the intent is peeked, because the list is handed this screen's result below to
		// make it reload.
		Intent opened = shadowOf(requests).peekNextStartedActivity();
		final Activity sent = Host.follow(requests);
		final View refuse = sent.findViewById(R.id.btn_check_no_pass);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return refuse.getVisibility() == View.VISIBLE;
			}
		});
		items((ListView) sent.findViewById(R.id.lv_order_detail_goodslist), 1);
		sent.findViewById(R.id.btn_topbar_right).performClick();
		// Printing starts PrintOrderActivity with the goods as the JSON string extra goodsJson.
		Intent print = shadowOf(sent).getNextStartedActivity();
		assertEquals(PrintOrderActivity.class.getName(), print.getComponent().getClassName());
		assertTrue(print.getStringExtra("goodsJson").contains("黄酒 500ml"));
		pause();
		refuse.performClick();
		finished(sent);
		// Refusing stores apply_state 2, against 1 for a pass.
		assertEquals("2", row("return_goods_apply", "return_goods_money_apply_id", "RGA1").get("apply_state"));
		// The list reloads without the two decided requests.
		shadowOf(requests).receiveResult(opened, Activity.RESULT_OK, null);
		rows(requests, R.id.recycler_view, 0);
	}

	@Test
	public void collectsMoneyForOrders() throws Exception {
		Activity orders = start(GetMoneyByMarketOrderActivity.class, "client", client("CL001"));
		ListView list = (ListView) orders.findViewById(R.id.lv_no_accept_order);
		// Two owing orders are awaited; the adapter is kept to build their rows for ticking below.
		ListAdapter owing = items(list, 2);
		shows(orders, "待收款订单-总计：186.00");
		// A tap opens the order.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Activity detail = Host.follow(orders);
		assertTrue(detail instanceof GetMoneyByMarketOrderDetailActivity);
		shows(detail, "订单编号：XS101");

		owing.getView(0, null, list).findViewById(R.id.cb_select).performClick();
		owing.getView(1, null, list).findViewById(R.id.cb_select).performClick();
		// Ticking both orders selects the whole 186.0 owed.
		assertEquals("(￥186.0)", ((TextView) orders.findViewById(R.id.tv_total_get_money)).getText().toString());
		orders.findViewById(R.id.ll_submit).performClick();
		Activity type = Host.follow(orders);
		assertTrue(type instanceof GetMoneyTypeActivity);
		type.findViewById(R.id.rl_pay_money_type).performClick();
		pick(type, R.id.lv_storagelist, "现金");
		assertTrue(Host.texts(type).contains("现金"));

		EditText cash = (EditText) type.findViewById(R.id.et_cash_money);
		cash.setText("200");
		type.findViewById(R.id.ll_submit).performClick();
		// 200 is more than the 186.0 selected, so the submit is refused.
		toast("不能超过收款总额：186.0");

		// 150 of the 186 owed, put into two accounts.
		cash.setText("150");
		type.findViewById(R.id.rl_account_in).performClick();
		Intent sent = shadowOf(type).getNextStartedActivity();
		Activity accounts = Host.start(sent);
		assertTrue(accounts instanceof GetMoneyAccountSelectActivity);
		RecyclerView rows = (RecyclerView) accounts.findViewById(R.id.recycler_view);
		String[] names = {"现金账户", "工行基本户"};
		String[] amounts = {"100", "50"};
		// Each account row opens a dialog for its share: 100 + 50 = 150, the cash amount typed
		// above.
		for (int i = 0; i < 2; i++) {
			rowWith(rows, names[i]).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.et_money)).setText(amounts[i]);
			dialog.findViewById(R.id.btn_sure).performClick();
		}
		accounts.findViewById(R.id.btn_topbar_right).performClick();
		shadowOf(type).receiveResult(sent, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
		// Once the accounts' result is routed back, the account row reads as chosen.
		assertTrue(Host.texts(type).contains("已选择"));
		pause();
		type.findViewById(R.id.ll_submit).performClick();
		toast("收款成功！");
		finished(type);

		Map<String, Object> check = last("received_money_check");
		assertEquals("150", check.get("received_total_money"));
		assertEquals("CA1:100,CA2:50", check.get("contact_account_ids"));
		// The smaller debt is paid off first.
		assertEquals("0.00", row("market_order", "market_order_id", "RMO2").get("credit_pay_money"));
		assertEquals("36.00", row("market_order", "market_order_id", "RMO1").get("credit_pay_money"));
	}

	@Test
	public void collectsMoneyWithoutAnOrder() throws Exception {
		Activity orders = start(GetMoneyByMarketOrderActivity.class, "client", client("CL001"));
		orders.findViewById(R.id.btn_topbar_right).performClick();
		final Activity cash = Host.follow(orders);
		assertTrue(cash instanceof GetMoneyByNoOrderActivity);
		// 200.00 is the client's balance before this collection.
		shows(cash, "200.00");
		cash.findViewById(R.id.rl_pay_money_type).performClick();
		pick(cash, R.id.lv_storagelist, "现金");

		// Once the salesman's right to collect is known, an empty amount is refused.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// The submit is tapped in every poll, because the empty-amount toast is awaited
				// only once the salesman's right to collect is known.
				cash.findViewById(R.id.ll_submit).performClick();
				return "收款金额不能为空！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		((EditText) cash.findViewById(R.id.et_cash_money)).setText("80");
		cash.findViewById(R.id.ll_submit).performClick();
		finished(cash);
		assertEquals("收款成功！", ShadowToast.getTextOfLatestToast());
		// The balance grows by the amount collected: 200.00 + 80 = 280.00.
		assertEquals("280.00", row("client", "crm_cust_client_id", "CL001").get("account_last_money"));
		Map<String, Object> in = row("contact_in_money", "crm_cust_client_id", "CL001");
		assertEquals("80.00", in.get("add_money"));
		assertEquals("现金", in.get("mode_of_payment_name"));
	}

	@Test
	public void collectingALonePointWithoutAnOrderIsRefused() throws Exception {
		final Activity cash = start(GetMoneyByNoOrderActivity.class, "client", client("CL001"));
		cash.findViewById(R.id.rl_pay_money_type).performClick();
		pick(cash, R.id.lv_storagelist, "现金");
		((EditText) cash.findViewById(R.id.et_cash_money)).setText(".");
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				cash.findViewById(R.id.ll_submit).performClick();
				return "收款金额不能为0！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The refused attempt leaves the balance at its seed value of 200.00.
		assertEquals("200.00", row("client", "crm_cust_client_id", "CL001").get("account_last_money"));
	}

	@Test
	public void reviewsCollections() throws Exception {
		Activity checks = start(GetMoneyCheckActivity.class, null, null);
		RecyclerView list = rows(checks, R.id.recycler_view, 2);
		// The list shows both collections, 20.0 and 30.0; the second row is the refused one.
		assertTrue(Host.texts(checks).containsAll(Arrays.asList("20.0", "30.0")));
		list.getChildAt(1).performClick();
		Activity detail = Host.follow(checks);
		assertTrue(Host.texts(detail).contains("审核不通过"));
		// The literal is trimmed, so the awaited text starts at the first order number without the
		// leading space.
		shows(detail, " 订单号：XS101收款：20.00元 ,订单号：XS102收款：10.00元".trim());
		assertTrue(Host.texts(detail).contains("金额与单据不符"));
	}
}
