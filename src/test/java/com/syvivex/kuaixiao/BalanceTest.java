/*
 * Robolectric tests that drive the salesman's account screens and then check both what the screens
 * show and what Host's server store holds afterwards. Before each test, setUp resets the store and
 * saves user C001's row as JSON under the "users" preference, so every test starts from the seeded
 * balance, cards and user. The static helpers start a screen from an Intent and poll with
 * Host.waitUntil until a toast or screen text appears. The last test block types on the password
 * pad by finding its buttons by their label.
 */
package com.syvivex.kuaixiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.ui.AccountLastMoneyActivity;
import com.syvivex.kuaixiao.ui.AccountLastMoneyOutActivity;
import com.syvivex.kuaixiao.ui.AddBankCardActivity;
import com.syvivex.kuaixiao.ui.BankCardActivity;
import com.syvivex.kuaixiao.ui.SetOutMoneyPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import host.Host;

/**
 * The salesman's account: balance and withdrawal, bank cards, the withdrawal password.
 */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

	@Before
	public void setUp() throws Exception {
		// The reset comes before reading the user, because earlier tests change the balance,
		// bank_card, order_salesman_log and users rows and each test expects the seed values.
		Host.server().reset();
		Map<String, Object> user = Host.server().getStore().first("users", "cust_id", "C001");
		// This replaces any user an earlier test left in the preference with the freshly seeded
		// C001 row, serialized with Gson.
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users", new Gson().toJson(user));
	}

	static Activity start(Class<? extends Activity> screen) throws Exception {
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	static void waitForToast(final String text) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// Only the most recent toast counts, so a wait succeeds once that toast's text
				// equals the expected string exactly.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void waitForText(final Activity screen, final String text) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return Host.texts(screen).contains(text);
			}
		});
	}

	private Map<String, Object> row(String table, String column, String value) throws Exception {
		return Host.server().getStore().first(table, column, value);
	}

	@Test
	public void salesmanWithdrawsFromHisBalanceButNotMoreThanIt() throws Exception {
		Activity account = start(AccountLastMoneyActivity.class);
		waitForText(account, "1280.50元");
		// Row 1 of the account list opens the withdrawal screen; the test follows that start to
		// get the new activity.
		shadowOf((ListView) account.findViewById(R.id.lv_account_last_money)).performItemClick(1);
		final Activity out = Host.follow(account);
		assertTrue(out instanceof AccountLastMoneyOutActivity);
		waitForText(out, "中国工商银行");
		waitForText(out, "1280.50");

		EditText amount = (EditText) out.findViewById(R.id.et_account_last_money_out_available);
		// 1280.51 is one fen over the shown 1280.50. The toast is checked at once without waiting,
		// so this refusal happens on the screen before any call to the server.
		amount.setText("1280.51");
		out.findViewById(R.id.ll_submit).performClick();
		assertEquals("转出金额不能超过可转金额", ShadowToast.getTextOfLatestToast());

		amount.setText("1000.50");
		out.findViewById(R.id.ll_submit).performClick();
		waitForToast("提交成功！");
		// 1280.50 minus 1000.50 leaves 280.00, which the store keeps as the string "280.00".
		assertEquals("280.00", row("balance", "cust_id", "C001").get("balance"));
		// The withdrawal log row flagged "T" records the card number of the bank shown on the
		// withdrawal screen.
		assertEquals("6222020000000000001", row("order_salesman_log", "flag", "T").get("take_out_card_number"));
		assertTrue(out.isFinishing());

		// The withdrawal waits in the account's details.
		shadowOf((ListView) account.findViewById(R.id.lv_account_last_money)).performItemClick(0);
		// Row 0 of the same account list opens the details screen, where the new withdrawal is
		// listed.
		Activity details = Host.follow(account);
		waitForText(details, "余额转出(提现)--待受理");
		assertTrue(Host.texts(details).contains("-1000.50"));
	}

	@Test
	public void salesmanAddsABankCardAndDeletesOne() throws Exception {
		final Activity cards = start(BankCardActivity.class);
		final ListView list = (ListView) cards.findViewById(R.id.lv_bank_card_list);
		// The seed has two cards for this user, so the list must first reach two rows before
		// adding one.
		waitForCards(list, 2);
		assertFalse(Host.texts(cards).contains("暂无银行卡"));
		cards.findViewById(R.id.btn_topbar_right).performClick();
		// peekNextStartedActivity leaves the intent queued for Host.follow. It is kept so the add
		// screen's result can later be matched to this request.
		Intent addIntent = shadowOf(cards).peekNextStartedActivity();
		Activity add = Host.follow(cards);
		assertTrue(add instanceof AddBankCardActivity);
		assertEquals("张伟", ((TextView) add.findViewById(R.id.et_bank_card_salesman_name)).getText().toString());
		add.findViewById(R.id.ll_send).performClick();
		// An empty card number is refused at once; the message is the card-number label from
		// resources followed by the fixed suffix.
		assertEquals(add.getString(R.string.bank_card_number) + "不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.et_bank_card_number)).setText("6228480000000000003");
		add.findViewById(R.id.ll_send).performClick();
		waitForToast("提交成功");
		assertEquals("张伟", row("bank_card", "card_number", "6228480000000000003").get("cust_name"));
		// The add screen's result intent is handed back as RESULT_OK, as Android would do on
		// finish; the card list is then expected to grow to three.
		shadowOf(cards).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		waitForCards(list, 3);

		// The long press menu's "删除" on the first card.
		RoboMenuItem delete = new RoboMenuItem(0) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// The menu info reports position 0 with a null view, so the delete applies to the
				// first card in the list.
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		};
		cards.onContextItemSelected(delete);
		Host.waitUntil(new Host.Condition() {
			public boolean met() throws Exception {
				return Host.server().getStore().table("bank_card").size() == 2;
			}
		});
		// first returns null here because the first card, K001, is the one deleted.
		assertEquals(null, row("bank_card", "crm_bank_card_id", "K001"));
		waitForCards(list, 2);
	}

	private static void waitForCards(final ListView list, final int count) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// Robolectric does not lay out the ListView by itself, so populateItems is called
				// on each poll before the adapter's row count is read.
				shadowOf(list).populateItems();
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	@Test
	public void customerSetsHisWithdrawalPasswordTwiceAlike() throws Exception {
		// This is the shop package's account screen, a different class from the salesman's screen
		// used above.
		Activity account = Host.start(new Intent(RuntimeEnvironment.getApplication(),
				com.syvivex.shop.AccountLastMoneyActivity.class));
		waitForText(account, "1280.50元");
		shadowOf((ListView) account.findViewById(R.id.lv_account_last_money)).performItemClick(1);
		// Tapping the withdrawal row here shows a popup password pad rather than starting the
		// withdrawal screen directly.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return popup != null && popup.isShowing();
			}
		});
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Each call presses six keys; two different entries must produce the mismatch toast, and
		// the pad then accepts a new pair.
		type(popup.getContentView(), "123456");
		type(popup.getContentView(), "654321");
		assertEquals("2次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());

		type(popup.getContentView(), "123456");
		type(popup.getContentView(), "123456");
		Activity out = Host.follow(account);
		assertTrue(out instanceof AccountLastMoneyOutActivity);
		// The stored column holds a fixed hex string, not the typed digits.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", row("users", "cust_id", "C001").get("user_out_money_password"));
	}

	@Test
	public void withdrawalPasswordScreenTakesSixDigits() throws Exception {
		Activity screen = start(SetOutMoneyPasswordActivity.class);
		// Five digits raise no toast yet; only the sixth completes the password and shows the
		// toast.
		type(screen.findViewById(R.id.ll_out_money_password_content), "20160");
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		type(screen.findViewById(R.id.ll_out_money_password_content), "3");
		assertEquals("提现密码已输入", ShadowToast.getTextOfLatestToast());
	}

	/** Presses the keys of the password pad. */
	private static void type(View pad, String digits) {
		// Each character is clicked through the first button whose label equals it. get(0) throws
		// if the pad has no such key.
		for (char digit : digits.toCharArray()) {
			keys(pad, String.valueOf(digit)).get(0).performClick();
		}
	}

	/**
	 * Depth-first search with the parent checked before its children, so the first match is the
	 * earliest button in tree order.
	 */
	private static List<Button> keys(View view, String text) {
		List<Button> found = new java.util.ArrayList<Button>();
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			found.add((Button) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(keys(((ViewGroup) view).getChildAt(i), text));
			}
		}
		return found;
	}
}
