/*
 * Drives the cost-claim screens under Robolectric against the Host test server. Before each test
 * the server is reset and the users row of customer C001 is saved as the current user. The tests
 * click through the real activities and hand picker results back with receiveResult. They poll
 * with Host.waitUntil until loaded data shows, then read the server store to check what was saved.
 * One test submits a claim with a gallery photo and one keeps a camera photo across a screen
 * recreation. Two open the first claim awaiting check, to pass it with a paying account or to
 * refuse it.
 */
package com.syvivex.kuaixiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.ui.AddCostApplyActivity;
import com.syvivex.kuaixiao.ui.CostApplyCheckListActivity;
import com.syvivex.kuaixiao.ui.CostTypeSelectActivity;
import com.syvivex.kuaixiao.ui.ShowBigImageDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import host.Host;

/**
 * Cost claims: a salesman claims a cost, his checker passes, refuses or pays it.
 */
@RunWith(RobolectricTestRunner.class)
public class CostTest {

	/**
	 * Resetting first gives each test the same seed rows whatever an earlier test wrote. The user
	 * row is then stored as Gson JSON under the "users" key.
	 */
	@Before
	public void setUp() throws Exception {
		Host.server().reset();
		Map<String, Object> user = Host.server().getStore().first("users", "cust_id", "C001");
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users", new Gson().toJson(user));
	}

	/**
	 * The view under the id must be a TextView or a subclass such as EditText; any other view
	 * makes the cast throw ClassCastException.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The condition holds only when an adapter is set and its count equals count exactly. The null
	 * check lets polling start before the adapter exists without throwing.
	 */
	private static void waitForRows(final ListView list, final int count) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	@Test
	public void salesmanClaimsACostWithAPhoto() throws Exception {
		// BalanceTest.start is shared with another test class; here it yields the claim screen.
		final Activity claim = BalanceTest.start(AddCostApplyActivity.class);
		// The cost type: a level down, then a type without children.
		claim.findViewById(R.id.rl_cost_type).performClick();
		// The intent is peeked, not consumed, so Host.follow can still start it, and it is kept to
		// pair the result with this request.
		Intent typeIntent = shadowOf(claim).peekNextStartedActivity();
		Activity types = Host.follow(claim);
		assertTrue(types instanceof CostTypeSelectActivity);
		ListView typeList = (ListView) types.findViewById(R.id.lv_county_citys);
		// The first click opens a level below, whose entries replace the list; the second click
		// picks a type without children, which must finish the picker.
		BalanceTest.waitForText(types, "交通费");
		shadowOf(typeList).performItemClick(0);
		BalanceTest.waitForText(types, "加油费");
		shadowOf(typeList).performItemClick(0);
		assertTrue(types.isFinishing());
		// Robolectric does not deliver the picker's result by itself, so its result intent is fed
		// to the claim screen's onActivityResult here.
		shadowOf(claim).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
		// The test goes on only once the claim screen shows the value that follows from the chosen
		// type.
		BalanceTest.waitForText(claim, "1700.00元");

		// The account: a bank card picked in the shop's card list.
		claim.findViewById(R.id.rl_apply_account).performClick();
		Intent cardIntent = shadowOf(claim).peekNextStartedActivity();
		Activity cards = Host.follow(claim);
		ListView cardList = (ListView) cards.findViewById(R.id.lv_bank_card_list);
		// Position 1 is zero-based, so the second of the two cards is picked; its number is then
		// checked on the claim screen.
		waitForRows(cardList, 2);
		shadowOf(cardList).performItemClick(1);
		shadowOf(claim).receiveResult(cardIntent, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
		assertEquals("6217000000000000002", text(claim, R.id.tv_account_number));

		// A photo from the gallery of the device.
		File photo = File.createTempFile("receipt", ".png");
		// The file's bytes are plain text; the pick result only needs a file its URI can point to.
		FileOutputStream out = new FileOutputStream(photo);
		out.write("receipt".getBytes("UTF-8"));
		out.close();
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "com.android.gallery";
		gallery.activityInfo.name = "com.android.gallery.Pick";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), gallery);
		// The first image slot opens a popup; its pick button starts the gallery pick for a
		// result.
		claim.findViewById(R.id.rl_img_1).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		// getNextStartedActivityForResult consumes the pick intent; the result sent back carries
		// the temp file's URI as its data.
		Intent pick = shadowOf(claim).getNextStartedActivityForResult().intent;
		shadowOf(claim).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		final RecyclerView images = (RecyclerView) claim.findViewById(R.id.recycler_view);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return images.getAdapter().getItemCount() == 1;
			}
		});

		// A submit with no amount is refused with a toast and the screen stays open.
		claim.findViewById(R.id.ll_submit).performClick();
		assertEquals("费用金额不能为空!", ShadowToast.getTextOfLatestToast());
		Host.settle(1200);
		((EditText) claim.findViewById(R.id.et_apply_money)).setText("200");
		((EditText) claim.findViewById(R.id.et_remark)).setText("送货加油");
		// With amount and remark filled in, the submit must end in the screen finishing.
		claim.findViewById(R.id.ll_submit).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return claim.isFinishing();
			}
		});
		Map<String, Object> stored = Host.server().getStore().first("cost_apply", "salesman_id", "S001");
		assertEquals("200", stored.get("cost_money"));
		// CT11 is the id of the type picked above and K002 that of the second card.
		assertEquals("CT11", stored.get("cost_type_id"));
		assertEquals("K002", stored.get("apply_account_id"));
		// The photo went up as the app compressed it; the copy is removed with its empty folders.
		File sent = new File(Constant.IM_PIC_DIR, (String) stored.get("imgs_str"));
		assertTrue(sent.delete());
		// File.delete fails on a non-empty folder, so the walk stops at the first folder holding
		// other files, or at the root where getParentFile is null.
		for (File dir = sent.getParentFile(); dir != null && dir.delete(); dir = dir.getParentFile()) {
			// up to the first folder that holds something else
		}
		photo.delete();
	}

	@Test
	public void keepsAPhotoTakenWhileTheClaimScreenWasRecreated() throws Exception {
		// The camera permission is granted before the screen starts, so the test runs as on a
		// device that already holds it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// An ActivityController is used here because the test needs recreate() on this same
		// screen.
		ActivityController<AddCostApplyActivity> controller = Robolectric.buildActivity(AddCostApplyActivity.class).setup();
		Activity claim = controller.get();
		claim.findViewById(R.id.rl_img_1).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(claim).getNextStartedActivityForResult().intent;
		// The system recreates the screen while the camera takes the photo.
		controller.recreate();
		// No camera runs, so the test writes bytes itself to the file named by the EXTRA_OUTPUT
		// URI the app put in the camera intent.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File photo = new File(Constant.IM_PIC_DIR, output.getLastPathSegment());
		FileOutputStream out = new FileOutputStream(photo);
		out.write("receipt".getBytes("UTF-8"));
		out.close();
		// The result goes to the recreated instance that controller.get() now returns, with null
		// data as a camera writing to EXTRA_OUTPUT returns. The image must still appear, so the
		// output location has to survive recreation.
		shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
		final RecyclerView images = (RecyclerView) controller.get().findViewById(R.id.recycler_view);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return images.getAdapter().getItemCount() == 1;
			}
		});
		// The photo and the copy the app compressed, then their empty folders.
		for (File file : photo.getParentFile().listFiles()) {
			file.delete();
		}
		for (File dir = photo.getParentFile(); dir != null && dir.delete(); dir = dir.getParentFile()) {
			// up to the first folder that holds something else
		}
	}

	/** Lays the list out and clicks its row, as a tap would. */
	static void clickRow(final RecyclerView list, final int position) throws Exception {
		// Each poll measures and lays out the list at a fixed 480 by 800 so the RecyclerView binds
		// its visible rows. A position never bound inside that area gets no holder, and the wait
		// keeps polling.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 480, 800);
				return list.findViewHolderForAdapterPosition(position) != null;
			}
		});
		// The click goes to the holder's item view, so the row's own click listener runs as a tap
		// would.
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
	}

	/** Confirms the dialog that the screen shows last. */
	static void confirm(int button) throws Exception {
		// Host.settle runs before the lookup so the dialog is showing. getLatestDialog is
		// whichever dialog showed last, so the button id must be in that dialog.
		Host.settle(1100);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	/**
	 * Opens the check list with is_check "1", clicks the first claim, and waits until the detail
	 * screen shows the paying-account row and a non-empty allowed-cost text.
	 */
	private Activity openClaimToCheck() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CostApplyCheckListActivity.class);
		Activity checks = Host.start(intent.putExtra("is_check", "1"));
		RecyclerView list = (RecyclerView) checks.findViewById(R.id.recycler_view);
		clickRow(list, 0);
		final Activity detail = Host.follow(checks);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return detail.findViewById(R.id.rl_pay_account).getVisibility() == View.VISIBLE
						&& text(detail, R.id.tv_allow_cost).length() > 0;
			}
		});
		// The applicant line joins department and salesman name with two spaces.
		assertEquals("销售一部  李娜", text(detail, R.id.tv_apply_salesman));
		return detail;
	}

	@Test
	public void topCheckerPassesAClaimAndPaysItFromAnAccount() throws Exception {
		final Activity detail = openClaimToCheck();
		// Passing before a paying account is chosen is refused.
		detail.findViewById(R.id.ll_yes_pass).performClick();
		confirm(R.id.commit_btn);
		assertEquals("请选择付款账户", ShadowToast.getTextOfLatestToast());

		// The account row opens an alert list; item 0 leads to an account picker whose first row
		// is chosen.
		detail.findViewById(R.id.rl_pay_account).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent accountIntent = shadowOf(detail).peekNextStartedActivity();
		Activity accounts = Host.follow(detail);
		clickRow((RecyclerView) accounts.findViewById(R.id.recycler_view), 0);
		// The picker's result intent is handed back, after which the chosen account's name shows
		// in the row.
		shadowOf(detail).receiveResult(accountIntent, Activity.RESULT_OK, shadowOf(accounts).getResultIntent());
		assertEquals("现金账户", text(detail, R.id.tv_pay_account));

		detail.findViewById(R.id.ll_yes_pass).performClick();
		confirm(R.id.commit_btn);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return detail.isFinishing();
			}
		});
		// apply_state is "1" after a pass and "2" after a refusal, as the two tests assert. The
		// account balance and the log's checker name show the payment and the check were recorded.
		assertEquals("1", Host.server().getStore().first("cost_apply", "crm_cost_apply_id", "CA001").get("apply_state"));
		assertEquals("200.00", Host.server().getStore().first("contact_account", "contact_account_id", "CA1").get("balance"));
		assertEquals("张伟", Host.server().getStore().first("cost_apply_log", "crm_cost_apply_id", "CA001").get("check_sales_name"));
	}

	@Test
	public void checkerRefusesAClaimAndViewsItsPhoto() throws Exception {
		final Activity detail = openClaimToCheck();
		// In the detail screen, R.id.recycler_view is the claim's image list; its first row is
		// clicked and then its preview button.
		clickRow((RecyclerView) detail.findViewById(R.id.recycler_view), 0);
		// The row's preview opens the photo from the picture server.
		RecyclerView images = (RecyclerView) detail.findViewById(R.id.recycler_view);
		images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_preview).performClick();
		// The preview intent must target ShowBigImageDialogActivity with a path built from
		// Constant.PICTURE_SERVER and the stored image path; Host.start then checks that screen
		// opens.
		Intent preview = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowBigImageDialogActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(Constant.PICTURE_SERVER + "upload/cost/CA001-1.png", preview.getStringExtra("image_path"));
		Host.start(preview);

		((EditText) detail.findViewById(R.id.et_check_remark)).setText("票据不清");
		// Refusing uses the remark typed above, which must be stored in the claim's log row.
		detail.findViewById(R.id.ll_not_pass).performClick();
		confirm(R.id.commit_btn);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return detail.isFinishing();
			}
		});
		Map<String, Object> claim = Host.server().getStore().first("cost_apply", "crm_cost_apply_id", "CA001");
		assertEquals("2", claim.get("apply_state"));
		assertEquals("票据不清", Host.server().getStore().first("cost_apply_log", "crm_cost_apply_id", "CA001").get("check_remark"));
	}
}
