/*
 * Checks the statistics screens from start to finish. Each test seeds rows into the Host server's
 * tables with store, opens a screen with start, and waits with shows or row until the figures the
 * server computes reach the views. Tapping a department row leads through Host.follow to a detail
 * screen, and some of those lead on from a salesman row. setUp resets the seed, clears its orders
 * and collections, and saves the seed salesman as the logged-in user, so the screens report on his
 * departments unless a test swaps the user. Rows dated NOW fall in the current period, and rows
 * dated in 2015 fall outside it.
 */
package com.syvivex.kuaixiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.ui.ClientStatisticsActivity;
import com.syvivex.kuaixiao.ui.ClientStatisticsDetailActivity;
import com.syvivex.kuaixiao.ui.GetMoneyStatisticsActivity;
import com.syvivex.kuaixiao.ui.GetMoneyStatisticsDetailActivity;
import com.syvivex.kuaixiao.ui.HomeActivity;
import com.syvivex.kuaixiao.ui.MoneyStatisticsActivity;
import com.syvivex.kuaixiao.ui.MoneyStatisticsDetailActivity;
import com.syvivex.kuaixiao.ui.OperateStatisticsActivity;
import com.syvivex.kuaixiao.ui.OrderStatisticsActivity;
import com.syvivex.kuaixiao.ui.OrderStatisticsDetailActivity;
import com.syvivex.kuaixiao.ui.ReceivedMoneyStatisticsActivity;
import com.syvivex.kuaixiao.ui.ReceivedMoneyStatisticsDetailActivity;
import com.syvivex.kuaixiao.ui.StorageStatisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import host.Host;

/**
 * The statistics screens, each started as the host would, showing figures that the server
 * computes from the orders, collections, visits, stock and accounts stored before.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	/**
	 * The current time in the format the stored rows use, so any row stamped with it counts toward
	 * today's and this month's figures.
	 */
	private static final String NOW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

	@Before
	public void setUp() throws Exception {
		Host.server().reset();
		// The receivables are of all time: the company starts without the seed's orders and collections.
		Host.server().getStore().table("market_order").clear();
		Host.server().getStore().table("received_money_check").clear();
		// The seed salesman 张伟 (S001), who leads 销售一部 (D001, with 销售一部一组 D002 under it).
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users",
				new Gson().toJson(Host.server().getStore().first("users", "cust_id", "C001")));
	}

	/**
	 * Builds a row from alternating key and value arguments and adds it to the server table. Each
	 * row gets cust_id JC001 first, and a later pair with that key replaces it. An odd number of
	 * arguments throws ArrayIndexOutOfBoundsException at pairs[i + 1].
	 */
	private static void store(String table, String... pairs) throws Exception {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("cust_id", "JC001");
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		Host.server().getStore().add(table, row);
	}

	private static Activity start(Class<? extends Activity> screen) throws Exception {
		// Starts the screen through Host with a plain intent that carries no extras.
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** Waits until the view shows the text. */
	private static void shows(final Activity activity, final int id, final String text) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// Compares the whole text, so an expected value must include any unit the view
				// shows with it.
				return text.equals(((TextView) activity.findViewById(id)).getText().toString());
			}
		});
	}

	/** The list's row at the position, once the list holds that many rows and has laid them out. */
	private static View row(final Activity activity, final int position) throws Exception {
		final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// The adapter must first hold more than position rows; position 0 needs at least
				// one.
				if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
					return false;
				}
				// The list is measured and laid out by hand at 480 by 4000 pixels, which creates
				// the view holders; without this step findViewHolderForAdapterPosition stays null.
				// The large height lets later rows, such as position 2, be laid out at the same
				// time.
				list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
				list.layout(list.getLeft(), list.getTop(), list.getLeft() + 480, list.getTop() + 4000);
				return list.findViewHolderForAdapterPosition(position) != null;
			}
		});
		// The condition returned true only once this holder existed, so this lookup repeats its
		// last result.
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Picks the period at the position in the screen's popup, opened by a tap on the view. */
	private static void pick(Activity activity, int opener, int position) throws Exception {
		// The tap goes, as on a device, to the clickable view under the middle of the one tapped.
		Host.tap(activity, activity.findViewById(opener));
		// Gives the popup time to open before the latest popup window is read.
		Host.settle(200);
		ViewGroup content = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The period grid is taken as the first child of the popup's content.
		GridView grid = (GridView) content.getChildAt(0);
		// Passes a null view and uses the position as the item id.
		grid.performItemClick(null, position, position);
	}

	@Test
	public void visitStatisticsCountTheVisitsAndLeadToTheClients() throws Exception {
		store("client_visit_log", "salesman_id", "S001", "client_id", "CL001", "create_time", NOW);
		store("client_visit_log", "salesman_id", "S001", "client_id", "CL001", "create_time", NOW);
		store("client_visit_log", "salesman_id", "S001", "client_id", "CL002", "create_time", NOW);
		// Dated 2015, this visit falls outside today, so CL003 counts among the unvisited.
		store("client_visit_log", "salesman_id", "S001", "client_id", "CL003", "create_time", "2015-01-05 10:00:00");
		Activity statistics = start(ClientStatisticsActivity.class);
		// Two clients visited today (signing in and out counts once), two of the four not.
		shows(statistics, R.id.tv_order_count, "2");
		assertEquals("2", ((TextView) statistics.findViewById(R.id.tv_maoli)).getText().toString());
		View dept = row(statistics, 0);
		assertEquals("销售一部", text(dept, R.id.txt_dept_name));
		assertEquals("4家", text(dept, R.id.tv_all_client_count));

		// The department's detail screen repeats the count, and tapping the salesman's client cell
		// opens HomeActivity with his salesman_id S001 as an extra.
		dept.findViewById(R.id.rl_dept).performClick();
		Activity detail = Host.follow(statistics);
		assertTrue(detail instanceof ClientStatisticsDetailActivity);
		shows(detail, R.id.tv_order_count, "2");
		View salesman = row(detail, 0);
		assertEquals("张伟", text(salesman, R.id.txt_dept_name));
		salesman.findViewById(R.id.rl_all_client).performClick();
		Activity home = Host.follow(detail);
		assertTrue(home instanceof HomeActivity);
		assertEquals("S001", home.getIntent().getStringExtra("salesman_id"));
	}

	@Test
	public void orderStatisticsSumTheOrdersAndOpenTheSalesmenOfADepartment() throws Exception {
		store("market_order", "market_order_id", "M1", "sales_id", "S001", "total_price", "100.00", "total_cost", "60.00", "created_time", NOW);
		store("market_order", "market_order_id", "M2", "sales_id", "S003", "total_price", "50.00", "total_cost", "30.00", "created_time", NOW);
		store("market_order", "market_order_id", "M3", "sales_id", "S001", "total_price", "70.00", "created_time", "2015-01-05 10:00:00");
		Activity statistics = start(OrderStatisticsActivity.class);
		shows(statistics, R.id.tv_order_count, "2");
		// Only M1 and M2 fall in the period: 2 orders and 100.00 + 50.00 = 150.00. Their costs of
		// 60 and 30 give the margin (150 - 90) / 150 = 40.00.
		assertEquals("150.00", ((TextView) statistics.findViewById(R.id.tv_order_price)).getText().toString());
		// The head of a department sees the margin: (150 - 90) / 150.
		assertEquals("40.00", ((TextView) statistics.findViewById(R.id.tv_maolilv)).getText().toString());

		// 销售一部 has salesmen of its own beside its group: it opens them all, 张伟 first.
		row(statistics, 0).findViewById(R.id.rl_dept).performClick();
		Activity detail = Host.follow(statistics);
		assertTrue(detail instanceof OrderStatisticsDetailActivity);
		// The detail also totals 150.00, so S003's order of 50.00 counts within this department.
		shows(detail, R.id.tv_order_price, "150.00");
		View salesman = row(detail, 0);
		assertEquals("张伟", text(salesman, R.id.txt_dept_name));
		assertEquals("100.00元", text(salesman, R.id.tv_orderprice));
		assertEquals("王强", text(row(detail, 2), R.id.txt_dept_name));
	}

	@Test
	public void orderStatisticsGoDownToTheGroupOfADepartmentWithNoSalesmenOfItsOwn() throws Exception {
		// 张伟 leads 销售三部 too, which holds only its group.
		store("dept", "dept_id", "D005", "dept_name", "销售三部", "dept_parent_id", "", "dept_principal_id", "S001");
		store("dept", "dept_id", "D006", "dept_name", "销售三部一组", "dept_parent_id", "D005");
		store("salesman", "salesman_id", "S005", "dept_id", "D006", "salesman_real_name", "孙丽");
		store("market_order", "market_order_id", "M1", "sales_id", "S005", "total_price", "80.00", "created_time", NOW);
		final Activity statistics = start(OrderStatisticsActivity.class);
		View dept = row(statistics, 1);
		assertEquals("销售三部", text(dept, R.id.txt_dept_name));
		dept.findViewById(R.id.rl_dept).performClick();
		// The tap opens no detail screen: the same list reloads with the group, so the test waits
		// for its first row to change.
		Host.waitUntil(new Host.Condition() {
			public boolean met() throws Exception {
				return "销售三部一组".equals(text(row(statistics, 0), R.id.txt_dept_name));
			}
		});
		// The group holds a salesman, so tapping it opens the detail, which shows S005's order of
		// 80.00.
		row(statistics, 0).findViewById(R.id.rl_dept).performClick();
		Activity detail = Host.follow(statistics);
		assertEquals("孙丽", text(row(detail, 0), R.id.txt_dept_name));
		assertEquals("80.00元", text(row(detail, 0), R.id.tv_orderprice));
	}

	@Test
	public void aSalesmanWhoLeadsNoDepartmentSeesNoMargin() throws Exception {
		// Copies the seed user and swaps in S002, so the screen runs as a salesman who leads no
		// department.
		Map<String, Object> user = new LinkedHashMap<String, Object>(Host.server().getStore().first("users", "cust_id", "C001"));
		user.put("salesman_id", "S002");
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users", new Gson().toJson(user));
		store("market_order", "market_order_id", "M1", "sales_id", "S002", "total_price", "80.00", "total_cost", "50.00", "created_time", NOW);
		Activity statistics = start(OrderStatisticsActivity.class);
		shows(statistics, R.id.tv_order_price, "80.00");
		// Both the total's margin block and the row's margin cell are hidden, even though M1 has a
		// cost of 50.00.
		assertEquals(View.GONE, statistics.findViewById(R.id.ll_order_maoli).getVisibility());
		assertEquals(View.GONE, row(statistics, 0).findViewById(R.id.rl_order_maoli).getVisibility());
	}

	@Test
	public void operateStatisticsWeighSalesAgainstCosts() throws Exception {
		store("market_order", "market_order_id", "M1", "sales_id", "S001", "other_cust_id", "CL001", "total_price", "100.00", "total_cost", "60.00", "created_time", NOW);
		store("market_order", "market_order_id", "M2", "sales_id", "S002", "other_cust_id", "CL002", "total_price", "50.00", "total_cost", "30.00", "created_time", NOW);
		store("cost_apply", "salesman_id", "S002", "cost_money", "15.00", "create_time", NOW);
		store("received_money_check", "salesman_id", "S001", "other_cust_id", "CL001", "received_total_money", "120.00", "create_time", NOW);
		// Sales are 100 + 50 = 150; the margin is 150 - (60 + 30) = 60; earnings are 60 less
		// S002's cost of 15 = 45. CL001 ordered 100 and paid 120, while CL002 ordered 50 and paid
		// nothing.
		Activity statistics = start(OperateStatisticsActivity.class);
		shows(statistics, R.id.tv_sales_value, "150.00");
		assertEquals("60.00", ((TextView) statistics.findViewById(R.id.tv_margin)).getText().toString());
		assertEquals("45.00", ((TextView) statistics.findViewById(R.id.tv_earnings)).getText().toString());
		// CL002 owes 50, CL001 paid 20 in advance.
		assertEquals("50.00", ((TextView) statistics.findViewById(R.id.tv_pay_money_total)).getText().toString());
		assertEquals("20.00", ((TextView) statistics.findViewById(R.id.tv_combined_total)).getText().toString());
		View dept = row(statistics, 0);
		assertEquals("销售一部", text(dept, R.id.txt_dept_name));
		// The row equals the overall earnings, so the figures of both S001 and S002 count toward
		// 销售一部.
		assertEquals("45.00元", text(dept, R.id.tv_order_maolilv));
	}

	@Test
	public void storageStatisticsShowTheMonthsStockAndTheBalance() throws Exception {
		store("storage_log", "storage_id", "ST001", "in_out", "1", "goods_count", "10", "total_money", "100.00", "created_time", NOW);
		store("storage_log", "storage_id", "ST002", "in_out", "1", "goods_count", "5", "total_money", "80.00", "created_time", NOW);
		store("storage_log", "storage_id", "ST001", "in_out", "2", "goods_count", "4", "total_money", "40.00", "created_time", NOW);
		store("storage_log", "storage_id", "ST001", "in_out", "1", "goods_count", "3", "total_money", "30.00", "created_time", "2015-01-05 10:00:00");
		// This month's stock takes in 10 + 5 = 15 goods worth 100 + 80 = 180.00; the in_out 2 row
		// and the 2015 row stay out of these first figures.
		Activity statistics = start(StorageStatisticsActivity.class);
		shows(statistics, R.id.tv_order_count, "15");
		assertEquals("180.00", ((TextView) statistics.findViewById(R.id.tv_order_price)).getText().toString());
		assertEquals("玄武总仓", text(row(statistics, 0), R.id.txt_dept_name));
		// Position 2 switches to the current balance over all time, where in_out 2 subtracts: 10 +
		// 5 + 3 - 4 = 14 goods and 100 + 80 + 30 - 40 = 170.00.
		pick(statistics, R.id.ll_time, 2);
		assertEquals("当前余额", ((TextView) statistics.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("14", ((TextView) statistics.findViewById(R.id.tv_order_count)).getText().toString());
		assertEquals("170.00", ((TextView) statistics.findViewById(R.id.tv_order_price)).getText().toString());
	}

	@Test
	public void receivedMoneyStatisticsSumTheCollectionsPerDepartmentAndSalesman() throws Exception {
		store("received_money_check", "salesman_id", "S001", "received_total_money", "30.00", "create_time", NOW);
		store("received_money_check", "salesman_id", "S003", "received_total_money", "20.00", "create_time", NOW);
		store("received_money_check", "salesman_id", "S004", "received_total_money", "99.00", "create_time", NOW);
		// Only S001's 30 and S003's 20 make up the 50.00; S004's 99 falls outside the seed
		// salesman's departments.
		Activity statistics = start(ReceivedMoneyStatisticsActivity.class);
		shows(statistics, R.id.tv_order_count, "50.00");
		View dept = row(statistics, 0);
		assertEquals("50.00元", text(dept, R.id.tv_ordercount));
		dept.findViewById(R.id.rl_dept).performClick();
		Activity detail = Host.follow(statistics);
		assertTrue(detail instanceof ReceivedMoneyStatisticsDetailActivity);
		shows(detail, R.id.tv_order_count, "50.00");
		View salesman = row(detail, 0);
		assertEquals("张伟", text(salesman, R.id.txt_dept_name));
		assertEquals("30.00元", text(salesman, R.id.tv_ordercount));
	}

	@Test
	public void collectionStatisticsShowWhatTheClientsStillOwe() throws Exception {
		store("market_order", "market_order_id", "M1", "sales_id", "S001", "other_cust_id", "CL001", "total_price", "100.00", "created_time", NOW);
		store("market_order", "market_order_id", "M2", "sales_id", "S001", "other_cust_id", "CL002", "total_price", "40.00", "created_time", NOW);
		store("received_money_check", "salesman_id", "S001", "other_cust_id", "CL001", "received_total_money", "30.00", "create_time", NOW);
		store("market_order", "market_order_id", "M3", "sales_id", "S001", "other_cust_id", "CL002", "total_price", "20.00",
				"created_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 120L * 24 * 3600 * 1000)));
		store("market_order", "market_order_id", "M4", "sales_id", "S001", "other_cust_id", "CL002", "total_price", "70.00", "created_time", "2015-01-05 10:00:00");
		// Over all time the clients owe 100 + 40 + 20 + 70 - 30 = 200.00: CL001's order less its
		// collection of 30, plus CL002's three orders.
		Activity statistics = start(GetMoneyStatisticsActivity.class);
		shows(statistics, R.id.tv_order_count, "200.00");
		// The period row opens the picker: the last six months leave out the order of 2015 (three would leave out M3 too).
		pick(statistics, R.id.tv_time, 2);
		assertEquals("6个月", ((TextView) statistics.findViewById(R.id.tv_time)).getText().toString());
		// Six months drop M4's 70.00, and M3, dated 120 days back, stays in: 200.00 - 70.00 =
		// 130.00.
		shows(statistics, R.id.tv_order_count, "130.00");
		View dept = row(statistics, 0);
		assertEquals("销售一部", text(dept, R.id.txt_dept_name));
		dept.findViewById(R.id.rl_dept).performClick();
		Activity detail = Host.follow(statistics);
		assertTrue(detail instanceof GetMoneyStatisticsDetailActivity);
		shows(detail, R.id.tv_order_count, "130.00");
		// The first salesman row carries the whole 130.00, since S001 took all of these orders.
		assertEquals("130.00元", text(row(detail, 0), R.id.tv_ordercount));
	}

	@Test
	public void moneyStatisticsShowTheAccountsAndTheirSubAccounts() throws Exception {
		store("contact_account_log", "contact_account_id", "CA02", "in_money", "500.00", "created_time", NOW);
		store("contact_account_log", "contact_account_id", "CA02", "out_money", "120.00", "created_time", NOW);
		store("contact_account_log", "contact_account_id", "CA03", "in_money", "80.00", "created_time", NOW);
		// Inflows total 500 + 80 = 580.00, and the balance is 580 - 120 = 460.00.
		Activity statistics = start(MoneyStatisticsActivity.class);
		shows(statistics, R.id.tv_order_count, "580.00");
		assertEquals("460.00", ((TextView) statistics.findViewById(R.id.tv_maoli)).getText().toString());
		View account = row(statistics, 0);
		assertEquals("银行存款", text(account, R.id.txt_dept_name));
		// The first account nets CA02 alone, 500 - 120 = 380.00, so CA03's 80.00 belongs to
		// another account.
		assertEquals("380.00元", text(account, R.id.tv_order_maoli));
		account.findViewById(R.id.rl_dept).performClick();
		Activity detail = Host.follow(statistics);
		assertTrue(detail instanceof MoneyStatisticsDetailActivity);
		// The account's detail shows its outflow of 120.00, and its first sub-account row shows
		// the 500.00 that came in.
		shows(detail, R.id.tv_order_price, "120.00");
		View sub = row(detail, 0);
		assertEquals("工商银行", text(sub, R.id.txt_dept_name));
		assertEquals("500.00元", text(sub, R.id.tv_ordercount));
	}
}
