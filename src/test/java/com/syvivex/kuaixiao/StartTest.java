/*
 * Drives the app's start-up screens under Robolectric against the Host test server. Each test
 * resets the server, builds an activity and reaches the next screen with Host.follow, checking the
 * preferences the app writes along the way. Consent is kept under is_allow_privacy_policy and the
 * logged-in salesman under users, both in the app's SharePreferenceUtil. Later launches in the
 * same test read these values back, so the order of steps inside a test matters.
 */
package com.syvivex.kuaixiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.ui.LoginActivity;
import com.syvivex.kuaixiao.ui.MainTabActivity;
import com.syvivex.kuaixiao.util.SharePreferenceUtil;
import com.syvivex.shop.ShopMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import host.Host;

/**
 * The start: first launch and consent, the salesman's login, the relaunch with the version check,
 * and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		// Restores the server's seed data before each test, so a change one test makes, such as
		// the raised versionCode, does not reach the next test.
		Host.server().reset();
	}

	private SharePreferenceUtil prefs() {
		return EApplication.getSharePreferenceUtil();
	}

	private Activity launch() throws Exception {
		// setup() takes the launcher activity through create, start and resume, so its start-up
		// code has run; callers pass the result to Host.follow to reach the screen it opened.
		return Robolectric.buildActivity(SpeedSellActivity.class).setup().get();
	}

	private Activity login(String phone, String password) throws Exception {
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etxt_username)).setText(phone);
		((EditText) login.findViewById(R.id.etxt_password)).setText(password);
		// The login activity itself is returned, so the caller can either follow it to the next
		// screen or stay on it to read its toasts.
		login.findViewById(R.id.bt_js_login).performClick();
		return login;
	}

	@Test
	public void firstLaunchAsksConsentThenOpensTheShop() throws Exception {
		// With no consent stored, a fresh launch goes first to the splash screen and from there to
		// the privacy policy.
		Activity splash = Host.follow(launch());
		assertTrue(splash instanceof SplashActivity);
		Activity policy = Host.follow(splash);
		assertTrue(policy instanceof PrivacyPolicyActivity);

		policy.findViewById(R.id.btn_yes_allow).performClick();
		// The false default makes this check fail if accepting saved nothing.
		assertTrue(prefs().loadBooleanSharedPreference("is_allow_privacy_policy", false));
		final Activity shop = Host.follow(policy);
		assertTrue(shop instanceof ShopMainActivity);
		// The home tab shows the menu icons the server holds.
		final int icons = Host.server().getStore().table("activity_icon").size();
		// The icons arrive after the shop opens, so the test polls until the adapter's count
		// equals the number of rows in the server's activity_icon table.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				RecyclerView menu = (RecyclerView) shop.findViewById(R.id.recycler_view);
				return menu.getAdapter() != null && menu.getAdapter().getItemCount() == icons;
			}
		});

		// The next launch goes past the consent, to the shop again.
		Activity next = Host.follow(Host.follow(launch()));
		assertTrue(next instanceof ShopMainActivity);
	}

	@Test
	public void decliningTheConsentClosesIt() throws Exception {
		Activity policy = Host.follow(Host.follow(launch()));
		policy.findViewById(R.id.btn_no_allow).performClick();
		// Declining only finishes the policy screen and leaves the consent flag at its false
		// default.
		assertTrue(policy.isFinishing());
		assertFalse(prefs().loadBooleanSharedPreference("is_allow_privacy_policy", false));
	}

	@Test
	public void salesmanLogsInToTheTabsAndSideMenu() throws Exception {
		Activity main = Host.follow(login("13800000001", "123456"));
		assertTrue(main instanceof MainTabActivity);
		// A successful login stores the salesman under users as a string that contains his phone
		// number.
		assertTrue(prefs().loadStringSharedPreference("users", "").contains("13800000001"));
		// Robolectric's TabHost keeps the tabs; their screens are started here as Android would.
		ShadowTabHost tabs = shadowOf((TabHost) main.findViewById(android.R.id.tabhost));
		assertEquals("我的", shadowOf(tabs.getSpecByTag("me")).getIndicatorLabel());
		assertEquals("应聘", shadowOf(tabs.getSpecByTag("apply")).getIndicatorLabel());
		final Activity map = Host.start(shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent());
		// The client map tab shows the company of the salesman, and the side menu his name.
		assertTrue(Host.texts(map).contains("南京快销贸易有限公司"));
		assertEquals("张伟", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
	}

	@Test
	public void loginRefusesAWrongPasswordAndAnEmptyField() throws Exception {
		// The refusal comes back from the server, hence the wait for the toast; nothing is stored
		// under users.
		final Activity login = login("13800000001", "654321");
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("", prefs().loadStringSharedPreference("users", ""));

		// An empty phone field is caught before any request is made, so the toast is read at once,
		// without a wait.
		login("", "123456");
		assertEquals(login.getString(R.string.input_username), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storedSalesmanRelaunchesPastTheVersionCheck() throws Exception {
		Host.follow(login("13800000001", "123456"));
		// With a salesman stored and nothing newer on the server, the relaunch goes straight to
		// the main tabs.
		Activity main = Host.follow(launch());
		assertTrue(main instanceof MainTabActivity);

		// A newer version on the server brings the update prompt instead.
		Map<String, Object> version = Host.server().getStore().table("version").get(0);
		version.put("versionCode", 2);
		// This launch is not followed; the test waits instead for the forced-update dialog to
		// show.
		launch();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return ShadowAlertDialog.getLatestAlertDialog() != null
						&& ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("强制更新：", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void logoutFromTheSideMenuKeepsTheGuideFlag() throws Exception {
		Activity main = Host.follow(login("13800000001", "123456"));
		main.findViewById(R.id.ll_menu_outsystem).performClick();
		// Logout empties users but leaves is_description true.
		assertEquals("", prefs().loadStringSharedPreference("users", ""));
		assertTrue(prefs().loadBooleanSharedPreference("is_description", false));
		// The next launch goes to the salesman's login, not to the shop.
		assertTrue(Host.follow(launch()) instanceof LoginActivity);
	}
}
