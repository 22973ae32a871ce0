/*
 * Robolectric tests of the salesman's client flows: the nearby-client map and search, adding and
 * editing clients, store check-in and check-out, approving new clients and edits, the salesman's
 * own records, and temporary credit. Each test drives the real screens through Host and then
 * checks the server store's rows. A screen started by another screen is opened with open(), which
 * takes the next started intent and starts a parceled copy of it. giveBack returns a finished
 * screen's parceled result to its caller. Together they reproduce Android's round trip, so screens
 * never share objects. setUp resets the store and the click guard, and saves the first user as the
 * logged-in salesman.
 */
package com.syvivex.kuaixiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.google.gson.Gson;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.CustClientEditApply;
import com.syvivex.kuaixiao.model.SalesmanClientCreditInfo;
import com.syvivex.kuaixiao.ui.AddClientAddressActivity;
import com.syvivex.kuaixiao.ui.AddClientInfoActivity;
import com.syvivex.kuaixiao.ui.ClientAllMyTabActivity;
import com.syvivex.kuaixiao.ui.ClientCheckActivity;
import com.syvivex.kuaixiao.ui.ClientCreditApplyActivity;
import com.syvivex.kuaixiao.ui.ClientCreditApplyDetailActivity;
import com.syvivex.kuaixiao.ui.ClientCreditCheckListActivity;
import com.syvivex.kuaixiao.ui.ClientUpdateCheckActivity;
import com.syvivex.kuaixiao.ui.ClientUpdateCheckTabActivity;
import com.syvivex.kuaixiao.ui.ClientUpdateItemInfoCheckTabActivity;
import com.syvivex.kuaixiao.ui.ClientInfoActivity;
import com.syvivex.kuaixiao.ui.ClientItemInfoCheckActivity;
import com.syvivex.kuaixiao.ui.SalesmanCustAllListActivity;
import com.syvivex.kuaixiao.ui.CustTypeActivity;
import com.syvivex.kuaixiao.ui.HomeActivity;
import com.syvivex.kuaixiao.ui.HomeClientMapActivity;
import com.syvivex.kuaixiao.ui.SalesmanVisitActivity;
import com.syvivex.kuaixiao.ui.TaskActivity;
import com.syvivex.kuaixiao.ui.UpdateClientInfoActivity;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.shop.utils.SingleClick;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import host.Host;

/**
 * The salesman's clients: nearby clients, adding and editing a client, store visits, the
 * approvals of new clients and of client edits, his client records and temporary credit.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest {

	@Before
	public void setUp() throws Exception {
		// The host's part: embedded screens (LocalActivityManager) are launched without the SDK
		// sandbox check, which needs a system context that Robolectric's activity thread lacks.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// The fake flags replace the static FEATURE_FLAGS field for the whole process, and this
		// must happen before any test starts an embedded screen.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		Host.server().reset();
		// The double-tap guard is shared by the whole process: each test starts with no tap behind it.
		ReflectionHelpers.setStaticField(SingleClick.class, "lastTime", 0L);
		// The first users row is the salesman S001 whom the stored clients and assertions refer
		// to.
		Map<String, Object> salesman = Host.server().getStore().table("users").get(0);
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users", new Gson().toJson(salesman));
	}

	private static Activity start(Class<?> screen, String key, java.io.Serializable value) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Passing a null key starts the screen with no extra at all.
		if (key != null) {
			intent.putExtra(key, value);
		}
		return Host.start(intent);
	}

	private static CustClient client(String id) throws Exception {
		Map<String, Object> row = Host.server().getStore().first("client", "crm_cust_client_id", id);
		// The store row goes through Gson JSON and JSONUtil into a CustClient, so the model is
		// built the same way a server reply would build it.
		return JSONUtil.fromJson(new Gson().toJson(row), CustClient.class);
	}

	private static void waitForText(final Activity screen, final String text) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return Host.texts(screen).contains(text);
			}
		});
	}

	private static void waitForToast(final String text) throws Exception {
		try {
			Host.waitUntil(new Host.Condition() {
				public boolean met() {
					return text.equals(ShadowToast.getTextOfLatestToast());
				}
			});
		} catch (AssertionError e) {
			// When the wait ends with an AssertionError, this repeats the check so the failure
			// reports the expected text next to the latest toast; if the toast has matched by
			// then, the test goes on.
			assertEquals(text, ShadowToast.getTextOfLatestToast());
		}
	}

	/** Taps the list row (the list's own position: an XListView has its refresh header first) and starts the screen it opens. */
	private static Activity tapRow(Activity screen, int listId, int position) throws Exception {
		tap(screen, listId, position);
		return open(screen);
	}

	private static void tap(Activity screen, int listId, int position) throws Exception {
		final AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// The list is tapped only once its adapter has rows. The count includes an
				// XListView's header, so positions are counted from the header.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		// The click is delivered with a null view and id 0; only the position identifies the row.
		list.performItemClick(null, position, 0);
	}

	/**
	 * Starts the screen the activity started, as Android would: with a copy of the intent, since
	 * Android parcels it on the way (the new screen's objects are not the caller's).
	 */
	private static Activity open(final Activity from) throws Exception {
		// A one-slot array carries the intent out of the anonymous Condition, since captured
		// locals must be final.
		final Intent[] next = new Intent[1];
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// getNextStartedActivity removes the intent from the queue, so each started screen
				// is opened only once and a later open() waits for a new start.
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return Host.start(parceled(next[0]));
	}

	private static Intent parceled(Intent intent) {
		if (intent == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Rewinding to position 0 is needed before reading; otherwise createFromParcel would read
		// from the end of the written data.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		// The copy is fully read before recycle, so it no longer depends on the parcel.
		parcel.recycle();
		return copy;
	}

	/** Hands the finished screen's result (a parceled copy, as Android would) back to the screen that started it. */
	private static void giveBack(Activity to, Activity from) {
		// The result is read only from a screen that has already finished, as Android would
		// deliver it.
		assertTrue(from.isFinishing());
		// receiveResult identifies the pending request by the intent the finished screen was
		// started with, so that intent is passed instead of a new one.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), parceled(shadowOf(from).getResultIntent()));
	}

	/** Types the text in the one-field editor the row opens and confirms it. */
	private static void typeInRow(Activity screen, int listId, int position, String text) throws Exception {
		Activity editor = tapRow(screen, listId, position);
		((EditText) editor.findViewById(R.id.et_client_info_update)).setText(text);
		editor.findViewById(R.id.btn_topbar_right).performClick();
		giveBack(screen, editor);
	}

	/** Picks the first choice of the type, grade or scale row. */
	private static void pickInRow(Activity screen, int listId, int position) throws Exception {
		Activity picker = tapRow(screen, listId, position);
		assertTrue(picker instanceof CustTypeActivity);
		// Picks the first entry of the picker's list, then returns the choice to the form.
		tap(picker, R.id.lv_storagelist, 0);
		giveBack(screen, picker);
	}

	@Test
	public void nearbyClientsShowOnTheMapAndInTheSearch() throws Exception {
		Activity map = start(HomeClientMapActivity.class, null, null);
		// The nearest stored client of the salesman, within 50 m of the location setting.
		waitForText(map, "玄武便利店");
		map.findViewById(R.id.tv_client_address).performClick();
		Activity task = open(map);
		assertTrue(task instanceof TaskActivity);
		assertTrue(Host.texts(task).contains("玄武便利店"));

		// The search by name opens the list of the clients found within 1000 m.
		((EditText) map.findViewById(R.id.et_home_search)).setText("钟山");
		map.findViewById(R.id.bt_home_search).performClick();
		final Activity home = open(map);
		assertTrue(home instanceof HomeActivity);
		waitForText(home, "钟山超市");
		// Exactly one data row, the one whose name matches the search.
		assertEquals(1, countRows(home));
		// ... and by a phone number; a client beyond 1000 m is not found.
		((EditText) home.findViewById(R.id.et_home_search)).setText("13900000003");
		home.findViewById(R.id.bt_home_search).performClick();
		waitForText(home, "孝陵卫烟酒店");
		((EditText) home.findViewById(R.id.et_home_search)).setText("马群");
		home.findViewById(R.id.bt_home_search).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// Zero data rows after the search means no client matched within range, as opposed
				// to -1 while the adapter is still missing.
				return countRows(home) == 0;
			}
		});
	}

	private static int countRows(Activity home) {
		ListAdapter adapter = ((AdapterView<ListAdapter>) home.findViewById(R.id.lv_shoplist)).getAdapter();
		// Returns -1 while no adapter is set. Otherwise header and footer rows are subtracted: for
		// example, an adapter count of 3 with one header and one footer gives 1 client.
		return adapter == null ? -1 : adapter.getCount() - ((android.widget.ListView) home.findViewById(R.id.lv_shoplist))
				.getHeaderViewsCount() - ((android.widget.ListView) home.findViewById(R.id.lv_shoplist)).getFooterViewsCount();
	}

	@Test
	public void addsAClientThatIsThenFoundNearby() throws Exception {
		Activity map = start(HomeClientMapActivity.class, null, null);
		map.findViewById(R.id.btn_topbar_right).performClick();
		Activity add = open(map);
		assertTrue(add instanceof AddClientInfoActivity);
		// Without a name the form is refused.
		add.findViewById(R.id.ll_submit).performClick();
		assertEquals("客户名称不能为空", ShadowToast.getTextOfLatestToast());

		// The form's rows in this list are, by position: 0 name, 1 address, 2 to 4 type, grade and
		// scale, and 6 phone; row 5 is left as it is.
		typeInRow(add, R.id.lv_client_info, 0, "中山门烟酒店");
		Activity address = tapRow(add, R.id.lv_client_info, 1);
		assertTrue(address instanceof AddClientAddressActivity);
		// The located place is looked up to its street.
		final EditText street = (EditText) address.findViewById(R.id.et_client_address_update);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// The street field is filled in asynchronously, so the test waits for it before
				// overwriting it with a house number.
				return "中山门大街".equals(street.getText().toString());
			}
		});
		street.setText("中山门大街9号");
		address.findViewById(R.id.btn_topbar_right).performClick();
		giveBack(add, address);
		pickInRow(add, R.id.lv_client_info, 2);
		pickInRow(add, R.id.lv_client_info, 3);
		pickInRow(add, R.id.lv_client_info, 4);
		typeInRow(add, R.id.lv_client_info, 6, "13900000009");
		add.findViewById(R.id.ll_submit).performClick();
		waitForToast("提交成功");

		Map<String, Object> stored = Host.server().getStore().first("client", "crm_cust_client_name", "中山门烟酒店");
		assertEquals("中山门大街9号", stored.get("client_address"));
		// Type, grade and scale hold the first choice of each picker chosen above.
		assertEquals("便利店", stored.get("cust_type_names"));
		assertEquals("零售", stored.get("cust_grade_name"));
		assertEquals("10-50", stored.get("scale_name"));
		assertEquals("S001", stored.get("salesman_id"));
		// The new client is found by its phone among the nearby clients.
		Intent search = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
		search.putExtra("client_name", "13900000009");
		// A HomeActivity started with a client_name extra runs the same nearby search as typing in
		// the box.
		waitForText(Host.start(search), "中山门烟酒店");
	}

	@Test
	public void editsAClientFromItsTaskScreen() throws Exception {
		// The client travels as a Serializable extra under "client", built from the store row
		// CL002.
		Activity task = start(TaskActivity.class, "client", client("CL002"));
		task.findViewById(R.id.btn_topbar_right).performClick();
		Activity info = open(task);
		assertTrue(info instanceof ClientInfoActivity);
		// An empty field is refused by the editor.
		Activity editor = tapRow(info, R.id.lv_client_info, 1);
		assertTrue(editor instanceof UpdateClientInfoActivity);
		((EditText) editor.findViewById(R.id.et_client_info_update)).setText(" ");
		editor.findViewById(R.id.btn_topbar_right).performClick();
		assertEquals("输入信息不能空", ShadowToast.getTextOfLatestToast());

		typeInRow(info, R.id.lv_client_info, 1, "刘伟");
		info.findViewById(R.id.ll_submit).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() throws Exception {
				return "刘伟".equals(Host.server().getStore().first("client", "crm_cust_client_id", "CL002").get("linkman_name"));
			}
		});
		waitUntilFinished(info);
		// The task screen takes the edited client and tells its own caller to reload.
		giveBack(task, info);
		// After the edited client is handed back, the task screen's own result code must be
		// RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(task).getResultCode());
	}

	@Test
	public void anEditOfAnApprovedClientWaitsForItsApproval() throws Exception {
		Activity task = start(TaskActivity.class, "client", client("CL001"));
		task.findViewById(R.id.btn_topbar_right).performClick();
		Activity info = open(task);
		typeInRow(info, R.id.lv_client_info, 1, "陈明");
		info.findViewById(R.id.ll_submit).performClick();
		waitUntilFinished(info);
		// CL001 still has its old linkman after the submit; the edit is only stored as an
		// application awaiting approval.
		assertEquals("陈红", Host.server().getStore().first("client", "crm_cust_client_id", "CL001").get("linkman_name"));

		// The edit is listed for approval after the seed's one, and the approval applies it.
		Activity list = start(ClientUpdateCheckActivity.class, null, null);
		waitForText(list, "玄武便利店");
		// Position 3 counts the list header, so it is the third application: the new edit, listed
		// after the seed's.
		Activity item = tapRow(list, R.id.lv_client_check, 3);
		// The seed client has no type and grade yet: the approver picks them.
		pickInRow(item, R.id.lv_client_info, 3);
		pickInRow(item, R.id.lv_client_info, 4);
		item.findViewById(R.id.btn_check_pass).performClick();
		waitForToast("操作成功");
		assertEquals("陈明", Host.server().getStore().first("client", "crm_cust_client_id", "CL001").get("linkman_name"));
	}

	private static void waitUntilFinished(final Activity screen) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return screen.isFinishing();
			}
		});
	}

	@Test
	public void checksInAndOutAtAStore() throws Exception {
		// Nothing in the program starts the visit screen: it is started for its client as the host would.
		Activity visit = start(SalesmanVisitActivity.class, "client", client("CL001"));
		final WebView web = (WebView) visit.findViewById(R.id.webView);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				String url = shadowOf(web).getLastLoadedUrl();
				// The map page is loaded with the stored longitude and latitude of the current
				// location.
				return url != null && url.contains("baidu_map_positioning_distance.html?lng=118.881712&lat=32.048465");
			}
		});
		// The page has loaded (the WebView's part): the visit settings of the company are shown on it.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return shadowOf(web).getLastLoadedUrl().contains("需拜访时长:15分，最小拜访间隔:7天");
			}
		});

		final Button button = (Button) visit.findViewById(R.id.btn_salesman_visit);
		button.performClick();
		waitForToast("签到成功！");
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "门店签退".equals(button.getText().toString());
			}
		});
		List<Map<String, Object>> log = Host.server().getStore().table("client_visit_log");
		assertEquals(1, log.size());
		assertEquals("CL001", log.get(0).get("client_id"));
		// The visit log records the coordinates as "lng,lat" in a single string.
		assertEquals("118.881712,32.048465", log.get(0).get("sales_point"));
		button.performClick();
		waitForToast("签退成功！");
		// The log list is not fetched again, so table() must return the live list that the
		// check-out appends to.
		assertEquals(2, log.size());
		assertTrue(((TextView) visit.findViewById(R.id.tv_salesman_note)).getText().toString().startsWith("首次签到时间:"));
	}

	@Test
	public void approvesANewClientWithItsSalesman() throws Exception {
		final Activity check = start(ClientCheckActivity.class, null, null);
		waitForText(check, "卫岗小卖部");
		Activity item = tapRow(check, R.id.lv_client_check, 2);
		assertTrue(item instanceof ClientItemInfoCheckActivity);
		waitForText(item, "经理-客户审核");
		// A shop member's application has no salesman yet: the approval is refused without one.
		item.findViewById(R.id.btn_check_pass).performClick();
		assertEquals("业务员不能为空", ShadowToast.getTextOfLatestToast());

		Activity salesmen = tapRow(item, R.id.lv_client_info, 5);
		assertTrue(salesmen instanceof SalesmanCustAllListActivity);
		waitForText(salesmen, "张伟");
		// Position 2 of the salesman list (the header counts) is expected to be salesman S001,
		// checked below on the stored client.
		tap(salesmen, R.id.lv_no_accept_order, 2);
		giveBack(item, salesmen);
		// Lets the double-tap guard's interval pass after the refused first tap on the pass
		// button.
		Host.settle(1100);
		item.findViewById(R.id.btn_check_pass).performClick();
		waitForToast("审核成功");
		Map<String, Object> stored = Host.server().getStore().first("client", "crm_cust_client_id", "CL006");
		assertEquals("1", stored.get("is_checked"));
		assertEquals("S001", stored.get("salesman_id"));
		// Back on the list, the approved client is gone.
		giveBack(check, item);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return !Host.texts(check).contains("卫岗小卖部");
			}
		});
	}

	@Test
	public void approvesAClientEdit() throws Exception {
		final Activity list = start(ClientUpdateCheckActivity.class, null, null);
		waitForText(list, "钟山超市（新店）");
		Activity item = tapRow(list, R.id.lv_client_check, 2);
		assertTrue(item instanceof ClientUpdateItemInfoCheckTabActivity);
		item.findViewById(R.id.btn_check_pass).performClick();
		waitForToast("操作成功");
		assertEquals("钟山超市（新店）", Host.server().getStore().first("client", "crm_cust_client_id", "CL002").get("crm_cust_client_name"));
		// Both the name and the phone from the application are copied onto the stored client
		// CL002.
		assertEquals("13900000012", Host.server().getStore().first("client", "crm_cust_client_id", "CL002").get("linkman_telephone"));
		giveBack(list, item);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return !Host.texts(list).contains("钟山超市（新店）");
			}
		});
	}

	@Test
	public void theEditTabsShowBothVersionsAndPassResultsToTheEditedOne() throws Exception {
		// The first seeded edit application, sent to the tab screen in the same way as a client is
		// sent.
		Map<String, Object> row = Host.server().getStore().table("client_edit_apply").get(0);
		CustClientEditApply apply = JSONUtil.fromJson(new Gson().toJson(row), CustClientEditApply.class);
		Activity tabs = start(ClientUpdateCheckTabActivity.class, "clientApply", apply);
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.id_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		// Page 0 shows the original client and page 1 the edited version; the test relies on the
		// pager's children being in that order.
		final View original = pager.getChildAt(0);
		View edited = pager.getChildAt(1);
		// The original data comes from the stored client, the edited from the application.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return ((TextView) original.findViewById(R.id.lv_client_info).findViewById(R.id.tv_shop_name)) != null
						&& "钟山超市".equals(((TextView) original.findViewById(R.id.lv_client_info).findViewById(R.id.tv_shop_name)).getText().toString());
			}
		});
		android.widget.ListView editedList = (android.widget.ListView) edited.findViewById(R.id.lv_client_info);
		// Row 0 is rendered straight from the adapter rather than waiting for the list to lay it
		// out.
		assertEquals("钟山超市（新店）", ((TextView) editedList.getAdapter().getView(0, null, editedList).findViewById(R.id.tv_shop_name)).getText().toString());

		// An edit made on the tab comes back through the host.
		editedList.performItemClick(null, 6, 0);
		Activity editor = open(tabs);
		((EditText) editor.findViewById(R.id.et_client_info_update)).setText("刘伟");
		editor.findViewById(R.id.btn_topbar_right).performClick();
		giveBack(tabs, editor);
		// Rendering row 6 again shows that the edited page's data now holds the new value.
		assertEquals("刘伟", ((TextView) editedList.getAdapter().getView(6, null, editedList).findViewById(R.id.tv_shop_name)).getText().toString());
		edited.findViewById(R.id.btn_check_pass).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() throws Exception {
				return "刘伟".equals(Host.server().getStore().first("client", "crm_cust_client_id", "CL002").get("linkman_name"));
			}
		});
	}

	@Test
	public void myRecordsListNewAndEditedClientsAndResubmitARejectedEdit() throws Exception {
		final Activity tabs = start(ClientAllMyTabActivity.class, null, null);
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.id_viewpager);
		waitForText(tabs, "仙林便利店");
		waitForText(tabs, "孝陵卫烟酒行");
		// The rejected edit is opened from its tab, put right and submitted again.
		((AdapterView<?>) pager.getChildAt(1).findViewById(R.id.lv_client_check)).performItemClick(null, 3, 0);
		Activity detail = open(tabs);
		assertTrue(detail instanceof ClientUpdateItemInfoCheckTabActivity);
		assertEquals("审核状态：业务员待审核", ((TextView) detail.findViewById(R.id.tv_jingli_name)).getText().toString());
		detail.findViewById(R.id.btn_check_up).performClick();
		waitForToast("操作成功");
		// Resubmitting sets check_state back to "0".
		assertEquals("0", Host.server().getStore().first("client_edit_apply", "crm_cust_client_edit_apply_id", "EA2").get("check_state"));
		// The result reaches the record list, which loads again.
		Host.server().getStore().first("client_edit_apply", "crm_cust_client_edit_apply_id", "EA2").put("crm_cust_client_name", "孝陵卫烟酒商行");
		giveBack(tabs, detail);
		waitForText(tabs, "孝陵卫烟酒商行");
	}

	@Test
	public void appliesForTemporaryCreditForAnOrderOverCredit() throws Exception {
		// Started as the order screen does for an order over the client's credit.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientCreditApplyActivity.class);
		intent.putExtra("client", client("CL002"));
		intent.putExtra("market_order_id", "MO9");
		intent.putExtra("order_pirce", "500.00");
		// The error message starts with "1:", the form this screen is started with for an order
		// over credit.
		intent.putExtra("creditErrorMsg", "1:超出客户信用额度");
		Activity apply = Host.start(intent);
		final EditText credit = (EditText) apply.findViewById(R.id.et_credit_apply);
		// Credit 2000 less 1800 receivable leaves 200; the missing 1800 is proposed.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "1800.00".equals(credit.getText().toString());
			}
		});
		assertEquals("可用额度：200.00元", ((TextView) apply.findViewById(R.id.tv_client_allow_credit)).getText().toString());
		assertEquals("超期订单：1张", ((TextView) apply.findViewById(R.id.tv_client_over_date_count)).getText().toString());
		credit.setText("");
		apply.findViewById(R.id.ll_submit).performClick();
		// With the amount cleared and no credit period given, the screen refuses the request at
		// once.
		assertEquals("账额，账期不能同时为空", ShadowToast.getTextOfLatestToast());

		Host.settle(1100);
		credit.setText("1500");
		apply.findViewById(R.id.ll_submit).performClick();
		waitForToast("申请成功");
		Map<String, Object> stored = Host.server().getStore().first("client_credit_apply", "market_order_id", "MO9");
		assertEquals("CL002", stored.get("client_id"));
		// The amount is stored as typed, "1500", not formatted to two decimals.
		assertEquals("1500", stored.get("line_of_credit_temp"));
		assertEquals("0", stored.get("apply_state"));
	}

	@Test
	public void reviewsACreditApplication() throws Exception {
		// The list is started with is_check "1" and is expected to hold the one seeded
		// application.
		Activity list = start(ClientCreditCheckListActivity.class, "is_check", "1");
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return rows.findViewHolderForAdapterPosition(0) != null;
			}
		});
		assertEquals(1, rows.getAdapter().getItemCount());
		rows.findViewHolderForAdapterPosition(0).itemView.performClick();
		final Activity detail = open(list);
		assertTrue(detail instanceof ClientCreditApplyDetailActivity);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "审核状态：经理待审核".equals(((TextView) detail.findViewById(R.id.tv_apply_state)).getText().toString());
			}
		});
		assertEquals("应收订单：1张", ((TextView) detail.findViewById(R.id.tv_sales_get_money_count)).getText().toString());
		((EditText) detail.findViewById(R.id.et_apply_remark)).setText("同意");
		detail.findViewById(R.id.ll_submit).performClick();
		waitForToast("操作成功");
		assertEquals("1", Host.server().getStore().first("client_credit_apply", "crm_client_credit_apply_id", "CA1").get("apply_state"));
		assertEquals("同意", Host.server().getStore().table("credit_check_log").get(0).get("check_remark"));

		// Back on the reloaded list, the director sees the manager's check and gives the final answer.
		giveBack(list, detail);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// The adapter is the shop package's BaseAdapter; its first item's apply_state
				// becomes "1" once the manager has approved.
				return "1".equals(((SalesmanClientCreditInfo) ((com.syvivex.shop.adapter.BaseAdapter<?, ?>) rows.getAdapter()).getItem(0)).getApply_state());
			}
		});
		rows.findViewHolderForAdapterPosition(0).itemView.performClick();
		final Activity director = open(list);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "经理审核备注：同意".equals(((TextView) director.findViewById(R.id.tv_apply_check_remark)).getText().toString());
			}
		});
		assertEquals("审核状态：总监待审核", ((TextView) director.findViewById(R.id.tv_apply_state)).getText().toString());
		// A pause for the double-tap guard before the second submit, made on the director's
		// screen.
		Host.settle(1100);
		director.findViewById(R.id.ll_submit).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() throws Exception {
				// After the director's answer, the application's apply_state is "4".
				return "4".equals(Host.server().getStore().first("client_credit_apply", "crm_client_credit_apply_id", "CA1").get("apply_state"));
			}
		});
	}

	@Test
	public void aNewClientGoesUpToTheDirectorWhoSendsItBack() throws Exception {
		Map<String, Object> stored = Host.server().getStore().first("client", "crm_cust_client_id", "CL006");
		// stored is the live store row, so its salesman is set before client() reads it, and the
		// assertions below see the screens' updates without reading it again.
		stored.put("salesman_id", "S002");
		stored.put("salesman_real_name", "李娜");
		Activity manager = start(ClientItemInfoCheckActivity.class, "client", client("CL006"));
		waitForText(manager, "经理-客户审核");
		((EditText) manager.findViewById(R.id.et_remark)).setText("请总监审核");
		manager.findViewById(R.id.btn_check_up).performClick();
		waitForToast("审核成功");
		// The manager's "send up" sets verify_state "1" and keeps the remark as jingli_remark.
		assertEquals("1", stored.get("verify_state"));
		assertEquals("请总监审核", stored.get("jingli_remark"));

		Activity director = start(ClientItemInfoCheckActivity.class, "client", client("CL006"));
		waitForText(director, "总监-客户审核");
		// On the director's level the send-up button is hidden.
		assertEquals(View.GONE, director.findViewById(R.id.btn_check_up).getVisibility());
		((EditText) director.findViewById(R.id.et_remark)).setText("地址不详");
		director.findViewById(R.id.btn_check_no_pass).performClick();
		waitForToast("驳回成功");
		assertEquals("0", stored.get("verify_state"));
		assertEquals("地址不详", stored.get("zongjian_remark"));
		// The director's rejection resets verify_state to "0", keeps the remark as zongjian_remark
		// and leaves the client unchecked.
		assertEquals("0", stored.get("is_checked"));
	}
}
