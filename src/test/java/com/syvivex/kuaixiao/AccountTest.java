/*
 * Robolectric tests that drive the app's account screens against the test Host's server. Each test
 * resets the server's store, builds LoginActivity, types into fields, clicks, and follows each
 * started screen with Host.follow. It then checks toasts, screen types and rows in the store's
 * tables. Private helpers log in, walk the phone-and-code step, open side-menu and list rows, and
 * wait through Host.waitUntil for answers that arrive later. The tests rely on the store's seeded
 * data: the salesman C001, whose seeded phone logs in with password 123456, and the companies and
 * teams the tests open by name.
 */
package com.syvivex.kuaixiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.syvivex.kuaixiao.adapter.ApplyCompanyListAdapter;
import com.syvivex.kuaixiao.adapter.ApplyTeamAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.ApplyCompany;
import com.syvivex.kuaixiao.model.MenuItem;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.ui.AboutSoftActivity;
import com.syvivex.kuaixiao.ui.FindPasswordActivity;
import com.syvivex.kuaixiao.ui.LoginActivity;
import com.syvivex.kuaixiao.ui.MainTabActivity;
import com.syvivex.kuaixiao.ui.OffLineMapActivity;
import com.syvivex.kuaixiao.ui.RegisterPasswordActivity;
import com.syvivex.kuaixiao.ui.RegisterTelephoneActivity;
import com.syvivex.kuaixiao.ui.RegisterUserNameActivity;
import com.syvivex.kuaixiao.ui.UpdatePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import host.Host;

/**
 * The salesman's account: registration, password recovery and change, the side menu, the head
 * photo, and applications to a company or a team.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() throws Exception {
		// Resetting the store keeps each test independent; otherwise a registration or password
		// change in one test would change another test's login.
		Host.server().reset();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Waits instead of reading at once, because a toast raised from a server answer appears only
	 * after that answer arrives. Toasts checked with a plain assertEquals are expected before any
	 * answer.
	 */
	private static void toast(final String text) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Scans the store's users table for the row whose cust_telephone matches, and gives null when
	 * no row does.
	 */
	private static Map<String, Object> user(String phone) throws Exception {
		for (Map<String, Object> row : Host.server().getStore().table("users")) {
			if (phone.equals(row.get("cust_telephone"))) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Returns the login screen itself, not the screen it opens; callers pass it to Host.follow to
	 * get that screen.
	 */
	private static Activity login(String phone, String password) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.etxt_username, phone);
		type(login, R.id.etxt_password, password);
		login.findViewById(R.id.bt_js_login).performClick();
		return login;
	}

	/** From the login screen's link to the phone step, with the code sent to the phone typed in. */
	private static Activity phoneStep(int link, final String phone, boolean typeCode) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(link).performClick();
		final Activity step = Host.follow(login);
		assertTrue(step instanceof RegisterTelephoneActivity);
		type(step, R.id.et_register_telephone, phone);
		step.findViewById(R.id.ll_register_send_code).performClick();
		if (typeCode) {
			Host.waitUntil(new Host.Condition() {
				public boolean met() {
					// When the send button's label turns to the resend text, the send answer has
					// arrived; only then does the store hold the code that getCode reads.
					return ((TextView) step.findViewById(R.id.tv_register_sendcode)).getText().toString().startsWith("重新发送");
				}
			});
			type(step, R.id.et_register_code, Host.server().getStore().getCode(phone));
		}
		return step;
	}

	/** The top bar in its own blue under its white title and buttons, its right button showing the word. */
	private static void barShows(Activity screen, String right) {
		Button button = (Button) screen.findViewById(R.id.btn_topbar_right);
		// The bar is the button's parent and must have a GradientDrawable background, or the cast
		// fails.
		assertEquals(0xFF2B7BD6, ((GradientDrawable) ((View) button.getParent()).getBackground()).getColor().getDefaultColor());
		assertTrue(button.isShown());
		assertEquals(right, button.getText().toString());
	}

	@Test
	public void registersInThreeStepsThenLogsIn() throws Exception {
		// Registration runs in three steps: phone and code, then the password typed twice, then
		// the name. The right bar button on each step moves on to the next.
		Activity step = phoneStep(R.id.tv_login_register, "13900000009", true);
		barShows(step, "下一步");
		step.findViewById(R.id.btn_topbar_right).performClick();
		Activity password = Host.follow(step);
		assertTrue(password instanceof RegisterPasswordActivity);
		type(password, R.id.et_register_password, "abc123");
		type(password, R.id.et_register_password_sure, "abc123");
		password.findViewById(R.id.btn_topbar_right).performClick();
		Activity name = Host.follow(password);
		assertTrue(name instanceof RegisterUserNameActivity);
		type(name, R.id.et_register_username, "钱多");
		name.findViewById(R.id.btn_topbar_right).performClick();
		toast("注册成功");
		// The last step hands RESULT_OK back to its caller, and the store's new user row carries
		// the typed name.
		assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
		assertEquals("钱多", user("13900000009").get("cust_name"));

		// The new phone and password must then open MainTabActivity.
		assertTrue(Host.follow(login("13900000009", "abc123")) instanceof MainTabActivity);
	}

	@Test
	public void registrationRefusesARegisteredPhoneAndAWrongCode() throws Exception {
		// The seeded phone is already registered, so the send-code step refuses it.
		phoneStep(R.id.tv_login_register, "13800000001", false);
		toast("该手机号码已注册");

		Activity step = phoneStep(R.id.tv_login_register, "13900000009", true);
		// A wrong code is refused on the spot: the toast is read without waiting, and no next
		// screen is started.
		type(step, R.id.et_register_code, "000");
		step.findViewById(R.id.btn_topbar_right).performClick();
		assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(step).getNextStartedActivity());
	}

	@Test
	public void recoversAPasswordByPhone() throws Exception {
		Activity step = phoneStep(R.id.tv_find_passwrod, "13800000001", true);
		// Recovery uses the same phone step, then the reset screen, whose right button shows the
		// finish label.
		step.findViewById(R.id.btn_topbar_right).performClick();
		Activity reset = Host.follow(step);
		assertTrue(reset instanceof FindPasswordActivity);
		barShows(reset, "完成");
		type(reset, R.id.et_register_password, "888888");
		type(reset, R.id.et_register_password_sure, "888888");
		reset.findViewById(R.id.btn_topbar_right).performClick();
		toast("修改密码成功");

		// After the reset, the old password must fail and the new one must open the main screen.
		login("13800000001", "123456");
		toast("用户名或密码错误");
		assertTrue(Host.follow(login("13800000001", "888888")) instanceof MainTabActivity);
	}

	@Test
	public void recoveryRefusesAPhoneNotRegistered() throws Exception {
		// A phone missing from the store is refused at the send-code step.
		phoneStep(R.id.tv_find_passwrod, "13900000009", false);
		toast("该手机号码未注册");
	}

	/** The side menu's list row with the label, clicked; answers the screen it opens. */
	private static Activity menuRow(Activity main, int label) throws Exception {
		ListView menu = (ListView) main.findViewById(R.id.lv_menulist);
		// Each row is built with getView and no recycled view, then matched by the MenuItem's name
		// against the string resource. The matching row is clicked with its position as id, and no
		// match fails the test.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			if (((MenuItem) menu.getAdapter().getItem(i)).getMenu_name().equals(main.getString(label))) {
				menu.performItemClick(row, i, i);
				return Host.follow(main);
			}
		}
		throw new AssertionError("no menu row " + main.getString(label));
	}

	@Test
	public void changesThePasswordFromTheSideMenu() throws Exception {
		Activity main = Host.follow(login("13800000001", "123456"));
		Activity update = menuRow(main, R.string.menu_updatePassword);
		assertTrue(update instanceof UpdatePasswordActivity);
		type(update, R.id.et_update_old_password, "000000");
		type(update, R.id.et_update_new_password, "654321");
		type(update, R.id.et_update_new_password_sure, "654321");
		update.findViewById(R.id.ll_update_passowrd).performClick();
		// The wrong old password is checked at once; the right one is then accepted, and that
		// toast is waited for.
		assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());

		type(update, R.id.et_update_old_password, "123456");
		update.findViewById(R.id.ll_update_passowrd).performClick();
		toast("修改成功！");
		assertTrue(update.isFinishing());
		// The changed password must log in from then on.
		assertTrue(Host.follow(login("13800000001", "654321")) instanceof MainTabActivity);
	}

	@Test
	public void aboutShowsTheVersionAndChecksForAnUpdate() throws Exception {
		Activity main = Host.follow(login("13800000001", "123456"));
		main.findViewById(R.id.ll_menu_aboutsoft).performClick();
		Activity about = Host.follow(main);
		assertTrue(about instanceof AboutSoftActivity);
		// The about screen shows version name 1.0 and exactly one check-update text, and the check
		// answers that no update is needed.
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_about_versionname)).getText().toString());
		assertEquals(1, Collections.frequency(Host.texts(about), "检查更新"));
		Host.tap(about, about.findViewById(R.id.btn_check_version));
		toast("您现在使用的是最新版本，无需更新");
	}

	@Test
	public void opensTheOfflineMapFromTheSideMenu() throws Exception {
		Activity main = Host.follow(login("13800000001", "123456"));
		Activity map = menuRow(main, R.string.menu_offline);
		assertTrue(map instanceof OffLineMapActivity);
		// The map screen repeats the menu's offline label and shows the map view.
		assertTrue(Host.texts(map).contains(main.getString(R.string.menu_offline)));
		assertTrue(map.findViewById(R.id.offline_map_view).isShown());
	}

	/** The salesman logged in, on the main screen with its client map tab started. */
	private static Activity mainWithMap() throws Exception {
		Activity main = Host.follow(login("13800000001", "123456"));
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// Starts the activity behind the client tab from its spec's intent through Host.start; the
		// head-photo tests begin from here.
		Host.start(shadowOf(shadowOf(tabs).getSpecByTag("client")).getContentAsIntent());
		return main;
	}

	/** The side menu's head photo, then a button of the popup it shows; answers what is started. */
	private static Intent photoFrom(Activity main, int button) throws Exception {
		main.findViewById(R.id.iv_menu_head_pic).performClick();
		// The popup is the application's latest one. The clicked button must close it and start an
		// activity for a result, and that activity's intent is returned.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(button).performClick();
		assertFalse(popup.isShowing());
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	private static void headUploaded() throws Exception {
		Host.waitUntil(new Host.Condition() {
			// First the server's row for the salesman gets the uploaded path, then the users JSON
			// in shared preferences must hold the same path.
			public boolean met() throws Exception {
				return "upload/head/C001.png".equals(user("13800000001").get("head_img_url"));
			}
		});
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return EApplication.getSharePreferenceUtil().loadStringSharedPreference("users", "").contains("upload/head/C001.png");
			}
		});
	}

	/** The width of the side menu's head: a photo's shorter side, or the default head's. */
	private static int headSize(Activity main) {
		// The cast needs the head to be drawn as a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) main.findViewById(R.id.iv_menu_head_pic)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void uploadsAHeadPhotoFromTheCamera() throws Exception {
		Activity main = mainWithMap();
		Intent camera = photoFrom(main, R.id.btn_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A cancelled camera sends nothing.
		shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// After settling, the store's head path is still empty.
		Host.settle(300);
		assertEquals("", user("13800000001").get("head_img_url"));

		// The side menu shows the photo (20 wide once cut round) in place of the default head.
		assertTrue(headSize(main) != 20);
		// A 30 by 20 photo has a shorter side of 20, so the head must become 20 wide. The check
		// just before makes sure the default head was not already that width.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, photo);
		assertEquals(20, headSize(main));
		headUploaded();

		// A relaunch shows the head that the server holds.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Queued starts are cleared first, so Host.follow picks up what the relaunched
		// SpeedSellActivity starts and not an older intent.
		final Activity again = Host.follow(Robolectric.buildActivity(SpeedSellActivity.class).setup().get());
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// The head comes back from the server later, so the test waits for its width.
				return headSize(again) == 20;
			}
		});
	}

	@Test
	public void uploadsAHeadPhotoFromTheGallery() throws Exception {
		Activity main = mainWithMap();
		// The device's gallery answers the pick.
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "gallery";
		gallery.activityInfo.name = "Gallery";
		// The shadow package manager now resolves the pick intent to this gallery entry.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(pick, gallery);
		Intent picked = photoFrom(main, R.id.btn_pick_photo);
		assertEquals(Intent.ACTION_PICK, picked.getAction());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 8 PNG is served by the shadow content resolver for the picked Uri, and the
		// result hands that Uri back as its data.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri image = Uri.parse("content://media/external/images/media/7");
		shadowOf(main.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(main).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(image));
		headUploaded();
	}

	/** The apply tab's page titled so: the list screen whose rows the adapter binds. */
	private static Activity applyPage(String title, final Class<?> adapter) throws Exception {
		Activity main = Host.follow(login("13800000001", "123456"));
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// LocalActivityManager starts the pages through ActivityThread, whose SDK sandbox check
		// Robolectric's package manager can't answer: an app outside the SDK sandbox skips it.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		Activity apply = Host.start(shadowOf(shadowOf(tabs).getSpecByTag("apply")).getContentAsIntent());
		assertTrue(Host.texts(apply).contains(title));
		final ViewPager pager = (ViewPager) apply.findViewById(R.id.id_viewpager);
		// A one-element array lets the condition's anonymous class record the page it finds.
		final Activity[] page = new Activity[1];
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// Each check scans every pager child, because pages appear over time. A page
				// counts once its ListView's header-wrapped adapter is of the given class, and the
				// helper returns that list's activity.
				for (int i = 0; i < pager.getChildCount(); i++) {
					ListView rows = (ListView) pager.getChildAt(i).findViewById(R.id.lv_no_accept_order);
					if (rows != null && rows.getAdapter() instanceof HeaderViewListAdapter
							&& adapter.isInstance(((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter())) {
						page[0] = (Activity) rows.getContext();
					}
				}
				return page[0] != null;
			}
		});
		return page[0];
	}

	/** Clicks the row of the list that shows the text; answers the screen it opens. */
	private static Activity openRow(final Activity list, final String text) throws Exception {
		final ListView rows = (ListView) list.findViewById(R.id.lv_no_accept_order);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			// Rows without the title view are skipped; a row matches only on that title's exact
			// text.
			if (row.findViewById(R.id.tv_account_last_money_title) != null
					&& text.equals(((TextView) row.findViewById(R.id.tv_account_last_money_title)).getText().toString())) {
				rows.performItemClick(row, i, i);
				return Host.follow(list);
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static void label(final Activity detail, final int id, final String text) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return text.equals(((TextView) detail.findViewById(id)).getText().toString());
			}
		});
	}

	private static void confirm() {
		// Presses the positive button of the latest alert dialog, which must be showing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void appliesToACompanyCancelsAndAppliesAgain() throws Exception {
		Activity detail = openRow(applyPage("公司", ApplyCompanyListAdapter.class), "江宁副食批发部");
		assertTrue(Host.texts(detail).contains("江宁副食批发部"));
		label(detail, R.id.tv_apply_company_excute_apply, "申请");
		detail.findViewById(R.id.ll_apply_company).performClick();
		label(detail, R.id.tv_apply_company_excute_apply, "申请中");
		// applied is the store's own row, and the later state checks read it again without another
		// lookup, so they see each change.
		Map<String, Object> applied = Host.server().getStore().first("apply_company", "js_cust_id", "JC003");
		assertEquals("C001", applied.get("cust_id"));
		// State 1 marks a pending application; a cancel after the confirm dialog sets state 4.
		assertEquals("1", applied.get("state"));

		detail.findViewById(R.id.ll_apply_company).performClick();
		confirm();
		toast("取消申请成功");
		assertEquals("4", applied.get("state"));

		// A withdrawn application is made again after a question.
		detail.findViewById(R.id.ll_apply_company).performClick();
		confirm();
		label(detail, R.id.tv_apply_company_excute_apply, "申请中");
		assertEquals("1", applied.get("state"));
	}

	@Test
	public void anAcceptedCompanyIsNotLeft() throws Exception {
		final Activity detail = openRow(applyPage("公司", ApplyCompanyListAdapter.class), "南京快销贸易有限公司");
		// An accepted application, state 2, shows the passed label. Leaving is refused at once
		// with a toast, and the state stays 2.
		label(detail, R.id.tv_apply_company_excute_apply, "申请通过");
		// The company's logo: the server's blue picture.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				Drawable logo = ((ImageView) detail.findViewById(R.id.iv_apply_company_detail)).getDrawable();
				return logo instanceof BitmapDrawable && ((BitmapDrawable) logo).getBitmap().getPixel(0, 0) == Color.rgb(41, 128, 185);
			}
		});
		detail.findViewById(R.id.ll_apply_company).performClick();
		assertEquals("已经通过，暂不能退出公司", ShadowToast.getTextOfLatestToast());
		assertEquals("2", Host.server().getStore().first("apply_company", "js_cust_id", "JC001").get("state"));
	}

	@Test
	public void appliesToATeamThenCancels() throws Exception {
		// Applying records C001 with the team's id and name, and cancelling after the confirm
		// dialog sets state 4.
		Activity detail = openRow(applyPage("金色网团队", ApplyTeamAdapter.class), "金色网二队");
		assertTrue(Host.texts(detail).contains("团队简介：负责栖霞区的门店"));
		label(detail, R.id.tv_apply_team_excute_apply, "申请");
		detail.findViewById(R.id.ll_apply_team).performClick();
		label(detail, R.id.tv_apply_team_excute_apply, "申请中");
		Map<String, Object> applied = Host.server().getStore().first("team_personnel", "team_id", "TM002");
		assertEquals("C001", applied.get("cust_id"));
		assertEquals("金色网二队", applied.get("team_name"));

		detail.findViewById(R.id.ll_apply_team).performClick();
		confirm();
		toast("取消申请成功");
		assertEquals("4", applied.get("state"));
	}

	@Test
	public void switchesTheCompanyFromTheMeTab() throws Exception {
		Activity main = Host.follow(login("13800000001", "123456"));
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		Activity me = Host.start(shadowOf(shadowOf(tabs).getSpecByTag("me")).getContentAsIntent());
		// The left button shows the salesman's head alone.
		Button head = (Button) me.findViewById(R.id.btn_topbar_let);
		assertTrue(head.getBackground() instanceof BitmapDrawable);
		assertEquals("", head.getText().toString());
		ListView account = (ListView) me.findViewById(R.id.lv_me_account_manager);
		// The company row is the last row of the account list; clicking it starts the company
		// picker for a result.
		int company = account.getAdapter().getCount() - 1;
		account.performItemClick(account.getAdapter().getView(company, null, account), company, company);
		Intent select = shadowOf(me).getNextStartedActivityForResult().intent;
		final Activity companies = Host.start(select);
		final ListView rows = (ListView) companies.findViewById(R.id.lv_bank_card_list);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// The picker's list loads later, so the test waits for its two companies.
				return rows.getAdapter() != null && rows.getAdapter().getCount() == 2;
			}
		});
		assertEquals("紫金食品商行", ((ApplyCompany) rows.getAdapter().getItem(1)).getJs_cust_name());
		// Picking the second company must save S101 in the users JSON and broadcast the company
		// change, carrying the user with js_cust_id JC002.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);

		assertTrue(EApplication.getSharePreferenceUtil().loadStringSharedPreference("users", "").contains("S101"));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent change = sent.get(sent.size() - 1);
		assertEquals(Constant.COMPANY_CHANGE_ACTION, change.getAction());
		assertEquals("JC002", ((Users) change.getSerializableExtra("user")).getJs_cust_id());
		// The test hands the picker's result back itself, and the me tab's company row must then
		// note the new company's name.
		shadowOf(me).receiveResult(select, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
		assertEquals("紫金食品商行", ((MenuItem) account.getAdapter().getItem(company)).getNote());
	}
}
