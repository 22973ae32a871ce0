/*
 * Drives the shop customer's "mine" screens under Robolectric against the reset server of Host,
 * checking both what the screens show and what lands in the server's tables and in the "users"
 * preference. Screens opened for a result are started by hand from the recorded intent with
 * Host.start. Their results are fed back with receiveResult, so a chain such as nickname, detail,
 * account and shop is unwound in that order. logIn copies the first users row into the preference,
 * and tests that need a logged-out visitor skip it. Lists are forced to lay out at a fixed size
 * before their rows are read, and asynchronous answers are awaited with Host.waitUntil.
 */
package com.syvivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.ui.MainTabActivity;
import com.syvivex.shop.fragment.MineFragment;
import com.syvivex.shop.javasrcipt.JsCardInterface;
import com.syvivex.shop.weiget.CnToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import host.Host;

/**
 * The shop customer's account, from the "mine" tab: profile, security and logout, favourites,
 * coupons, balance and cards, the customer's code, the web cards and the salesman side.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAccountTest {

	@Before
	public void setUp() throws Exception {
		// putIntent(null) drops any screen kept for after a login, so one test cannot open a
		// screen left by another.
		Host.server().reset();
		EApplication.putIntent(null);
	}

	private static void logIn() throws Exception {
		// Saves the whole first users row as JSON under "users", the key that storedUser reads
		// back.
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users",
				new Gson().toJson(Host.server().getStore().table("users").get(0)));
	}

	private static Map<String, Object> customer() throws Exception {
		// Reads the store anew on each call, so a check made after an action sees the server's
		// current values.
		return Host.server().getStore().table("users").get(0);
	}

	private static String storedUser() {
		// Gives an empty string when nothing is stored, which is what the logout check compares
		// against.
		return EApplication.getSharePreferenceUtil().loadStringSharedPreference("users", "");
	}

	/** The shop on its "mine" tab. */
	private static ShopMainActivity shopMine() throws Exception {
		// setup runs the activity through create, start, resume and visible. The radio button
		// click then switches to the mine tab.
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		shop.findViewById(R.id.rb_shop_mine).performClick();
		return shop;
	}

	private static View mine(ShopMainActivity shop) {
		// Returns the view of the first MineFragment among the shop's fragments. It throws
		// AssertionError when no such fragment exists yet.
		for (Fragment fragment : shop.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MineFragment) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no mine tab");
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitToast(final String text) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void waitFinishing(final Activity activity) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return activity.isFinishing();
			}
		});
	}

	private static void waitCount(final RecyclerView list, final int count) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
			}
		});
	}

	private static View row(RecyclerView list, int position) {
		// Measures and lays out the list at 1080 by 5000 so rows down to that height get view
		// holders. Without this, findViewHolderForAdapterPosition returns null.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 5000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** The names a favourites list shows. */
	private static List<String> names(RecyclerView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			names.add(((TextView) row(list, i).findViewById(R.id.txt_name)).getText().toString());
		}
		return names;
	}

	@Test
	public void customerChangesHisHeadPhotoAndNickname() throws Exception {
		logIn();
		ShopMainActivity shop = shopMine();
		View mine = mine(shop);
		mine.findViewById(R.id.img_head).performClick();
		// Tapping the head starts the account screen for a result. The test starts that screen
		// itself and passes its result back to shop at the end.
		ShadowActivity.IntentForResult toAccount = shadowOf(shop).getNextStartedActivityForResult();
		Activity account = Host.start(toAccount.intent);
		assertEquals("用户名：13800000001", text(account, R.id.tv_user_name));
		account.findViewById(R.id.rl_personal_info).performClick();
		ShadowActivity.IntentForResult toDetail = shadowOf(account).getNextStartedActivityForResult();
		Activity detail = Host.start(toDetail.intent);

		// The head photo: the gallery's pick, then the crop app's square picture.
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
		// This ResolveInfo makes the package manager report an activity for the pick intent, as on
		// a device with a gallery.
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "gallery";
		gallery.activityInfo.name = "Gallery";
		shadowOf(detail.getPackageManager()).addResolveInfoForIntent(pick, gallery);
		detail.findViewById(R.id.rl_head_image).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		ShadowActivity.IntentForResult picked = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picked.intent.getAction());
		shadowOf(detail).receiveResult(picked.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop intent names its output file in EXTRA_OUTPUT. The test writes an 8 by 8 JPEG
		// there itself, then returns RESULT_OK with an empty intent.
		File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		cropped.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cropped);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// The upload counts as done once both the server row and the stored "users" JSON carry
		// upload/head/C001.png, C001 being the logged-in customer.
		Host.waitUntil(new Host.Condition() {
			public boolean met() throws Exception {
				return "upload/head/C001.png".equals(customer().get("head_img_url"))
						&& storedUser().contains("upload/head/C001.png");
			}
		});

		// The nickname: none is refused, a new one is stored and shown on the way back.
		detail.findViewById(R.id.rl_nick_name).performClick();
		ShadowActivity.IntentForResult toName = shadowOf(detail).getNextStartedActivityForResult();
		Activity name = Host.start(toName.intent);
		assertEquals("张伟", text(name, R.id.et_nick_name));
		// 张伟 is the nickname shown first. Clearing it and pressing the toolbar's right button is
		// refused with a toast.
		type(name, R.id.et_nick_name, "");
		((CnToolbar) name.findViewById(R.id.toolbar)).getRightButton().performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		type(name, R.id.et_nick_name, "小张");
		((CnToolbar) name.findViewById(R.id.toolbar)).getRightButton().performClick();
		waitFinishing(name);
		assertEquals("小张", customer().get("cust_name"));
		// Each screen's result is handed to its parent in turn: name to detail, detail to account,
		// account to shop. Each level then shows 小张.
		shadowOf(detail).receiveResult(toName.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		assertEquals("小张", text(detail, R.id.tv_nick_name));
		shadowOf(account).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), null);
		assertEquals("小张", text(account, R.id.tv_nick_name));
		shadowOf(shop).receiveResult(toAccount.intent, shadowOf(account).getResultCode(), null);
		assertEquals("小张", ((TextView) mine.findViewById(R.id.txt_username)).getText().toString());
		cropped.delete();
	}

	/** The head photo's "take photo": the camera opens once the camera is allowed. */
	@Test
	public void headPhotoFromTheCameraWaitsForTheCameraPermission() throws Exception {
		logIn();
		Activity detail = Host.start(new Intent(RuntimeEnvironment.getApplication(), PersonalInfoDetailActivity.class));
		detail.findViewById(R.id.rl_head_image).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_take_photo).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
		// The request shows up both as the recorded permission request and as a started
		// ACTION_REQUEST_PERMISSIONS intent. Its code and permissions are replayed below.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(detail).getNextStartedActivityForResult().intent.getAction());
		// A denial gives a toast and starts no activity for a result.
		detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("获取相机权限失败，请手动开启", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(detail).getNextStartedActivityForResult());

		// The camera permission is granted in the shadow application as well as in the replayed
		// result, which then starts ACTION_IMAGE_CAPTURE.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera writes its photo to the picture folder's file that the uri names; the crop follows.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", output.getScheme());
		// The content uri's last path segment names the file in Constant.IM_PIC_DIR. An 8 by 8 PNG
		// is written there before RESULT_OK is delivered, and a crop request follows.
		File photo = new File(Constant.IM_PIC_DIR, output.getLastPathSegment());
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals("com.android.camera.action.CROP",
				shadowOf(detail).getNextStartedActivityForResult().intent.getAction());
		photo.delete();
	}

	@Test
	public void customerChangesThePasswordKnowingTheOldOneThenLogsOut() throws Exception {
		logIn();
		ShopMainActivity shop = shopMine();
		View mine = mine(shop);
		mine.findViewById(R.id.txt_username).performClick();
		ShadowActivity.IntentForResult toAccount = shadowOf(shop).getNextStartedActivityForResult();
		Activity account = Host.start(toAccount.intent);
		account.findViewById(R.id.rl_account_safe).performClick();
		Activity safe = Host.follow(account);
		safe.findViewById(R.id.rl_update_pwd).performClick();
		Activity update = Host.follow(safe);
		type(update, R.id.et_old_pwd, "000000");
		type(update, R.id.et_new_pwd, "654321");
		type(update, R.id.et_sure_pwd, "654321");
		update.findViewById(R.id.btn_save).performClick();
		// A wrong old password is refused, and the stored password value is left unchanged. Only
		// the old password 123456 changes it, both in the server and in the stored user.
		waitToast("原密码错误");
		assertEquals("e14fcd72fc01736928c70c08a0328de5", customer().get("user_password"));
		type(update, R.id.et_old_pwd, "123456");
		update.findViewById(R.id.btn_save).performClick();
		waitFinishing(update);
		assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", customer().get("user_password"));
		assertTrue(storedUser().contains("c3a5d5e3db1f84500ea96e43e1d80fe1"));

		// The settings' about page shows the version and checks for an update.
		account.findViewById(R.id.rl_set_manager).performClick();
		Activity settings = Host.follow(account);
		settings.findViewById(R.id.rl_about_me).performClick();
		Activity about = Host.follow(settings);
		// The about page shows version name 1.0, and its update check ends in the up-to-date
		// toast.
		assertEquals("1.0", text(about, R.id.tv_about_versionname));
		Host.tap(about, about.findViewById(R.id.btn_check_version));
		waitToast("您现在使用的是最新版本，无需更新");

		account.findViewById(R.id.btn_logout).performClick();
		// Logout finishes the account screen and empties the stored user. Once its result reaches
		// shop, the mine tab shows the login icon and hides the user name.
		assertTrue(account.isFinishing());
		assertEquals("", storedUser());
		shadowOf(shop).receiveResult(toAccount.intent, shadowOf(account).getResultCode(), null);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_login).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.txt_username).getVisibility());
	}

	/**
	 * Reads the strings as alternating column and value into a LinkedHashMap, which keeps the
	 * given column order, and adds that row to the table. An odd count of strings throws
	 * ArrayIndexOutOfBoundsException at the last pairs[i + 1].
	 */
	private static void collect(String table, String... pairs) throws Exception {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		Host.server().getStore().add(table, row);
	}

	@Test
	public void customerListsHisFavouriteGoodsAndStoresAndRemovesOne() throws Exception {
		// Two goods are collected by C001 and one by C002, so only C001's two are listed after
		// logIn. The shop collection gives the stores tab its one row.
		collect("goods_collect", "collect_goods_info_id", "G001", "collect_person_id", "C001");
		collect("goods_collect", "collect_goods_info_id", "G002", "collect_person_id", "C001");
		collect("goods_collect", "collect_goods_info_id", "G003", "collect_person_id", "C002");
		collect("shop_collect", "shop_id", "SH01", "collect_person_id", "C001");
		logIn();
		ShopMainActivity shop = shopMine();
		mine(shop).findViewById(R.id.ll_collection_goods).performClick();
		Activity favourites = Host.follow(shop);
		final RecyclerView list = (RecyclerView) favourites.findViewById(R.id.recycler_view);
		waitCount(list, 2);
		assertEquals("[可乐 330ml, 橙汁 1L]", names(list).toString());

		// A long press and the confirm button remove the first favourite, G001. The store keeps
		// two rows, C002's G003 and C001's G002, with G002's row first.
		row(list, 0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.commit_btn).performClick();
		waitCount(list, 1);
		assertEquals("[橙汁 1L]", names(list).toString());
		List<Map<String, Object>> left = Host.server().getStore().table("goods_collect");
		assertEquals(2, left.size());
		assertEquals("G002", left.get(0).get("collect_goods_info_id"));

		((TabLayout) favourites.findViewById(R.id.tab_layout)).getTabAt(1).select();
		// After the tab switch, the same RecyclerView holds the stores, so names is polled until
		// it shows the one shop. Tapping it opens the store home with that shop's js_cust_id,
		// JC001.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return names(list).toString().equals("[南京快销贸易有限公司]");
			}
		});
		row(list, 0).performClick();
		Intent store = shadowOf(favourites).getNextStartedActivity();
		assertEquals(ShopStoreHomeActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("JC001", store.getStringExtra("js_cust_id"));
	}

	@Test
	public void mineTabOpensTheSalesmanSideOnceLoggedIn() throws Exception {
		ShopMainActivity shop = shopMine();
		// With no user stored, the salesman entry starts the login for a result. After logIn, a
		// new shop screen is built, and the same entry opens MainTabActivity.
		mine(shop).findViewById(R.id.ll_salesman).performClick();
		assertEquals(ShopLoginActivity.class.getName(),
				shadowOf(shop).getNextStartedActivityForResult().intent.getComponent().getClassName());

		logIn();
		shop = shopMine();
		mine(shop).findViewById(R.id.ll_salesman).performClick();
		assertTrue(Host.follow(shop) instanceof MainTabActivity);
	}

	@Test
	public void couponsAreGroupedByStoreAndThosePastOrUsedUpAreGrey() throws Exception {
		logIn();
		ShopMainActivity shop = shopMine();
		mine(shop).findViewById(R.id.rl_my_coupons).performClick();
		Activity coupons = Host.follow(shop);
		RecyclerView stores = (RecyclerView) coupons.findViewById(R.id.recycler_view);
		// Two store groups are listed, and each group row holds its own recyclerview_category3
		// with that store's coupons.
		waitCount(stores, 2);
		View first = row(stores, 0);
		assertEquals("南京快销贸易有限公司", ((TextView) first.findViewById(R.id.textView)).getText().toString());
		RecyclerView list = (RecyclerView) first.findViewById(R.id.recyclerview_category3);
		assertEquals(2, list.getAdapter().getItemCount());
		View usable = row(list, 0);
		// The condition text joins the rule, the count in brackets and whether the coupon is
		// reusable, with four spaces between them. A usable coupon's amount is not in
		// gray_text_color, while 春节券 below it is.
		assertEquals("满100减10    (3张)    可重复使用", ((TextView) usable.findViewById(R.id.tv_condition)).getText().toString());
		int grey = coupons.getResources().getColor(R.color.gray_text_color);
		assertFalse(grey == ((TextView) usable.findViewById(R.id.tv_amount)).getCurrentTextColor());
		View past = row(list, 1);
		assertEquals("春节券", ((TextView) past.findViewById(R.id.tv_coupons_name)).getText().toString());
		assertEquals(grey, ((TextView) past.findViewById(R.id.tv_amount)).getCurrentTextColor());
		assertEquals("紫金食品商行", ((TextView) row(stores, 1).findViewById(R.id.textView)).getText().toString());
	}

	@Test
	public void customerSeesHisBalanceAndDeletesABankCard() throws Exception {
		logIn();
		ShopMainActivity shop = shopMine();
		mine(shop).findViewById(R.id.rl_account_last_money).performClick();
		final Activity balance = Host.start(shadowOf(shop).getNextStartedActivityForResult().intent);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// populateItems runs on each poll so the ListView creates its rows, letting the
				// balance text appear among the screen's texts.
				shadowOf((ListView) balance.findViewById(R.id.lv_account_last_money)).populateItems();
				return Host.texts(balance).contains("1280.50元");
			}
		});

		mine(shop).findViewById(R.id.rl_bank_list).performClick();
		Activity cards = Host.follow(shop);
		final ListView list = (ListView) cards.findViewById(R.id.lv_bank_card_list);
		// The wait below relies on stored being the list the server changes, so its size drops
		// once the delete reaches the server. count is taken before the delete.
		final List<Map<String, Object>> stored = Host.server().getStore().table("bank_card");
		final int count = stored.size();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		// The long press menu's "删除" on the first card.
		cards.onContextItemSelected(new RoboMenuItem(0) {
			// The menu info gives position 0, which picks the first card. Its view is null and its
			// id is 0.
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return stored.size() == count - 1;
			}
		});
		// Background work is finished before the adapter is read, so the list's reload after the
		// delete has completed.
		Host.finishBackgroundWork();
		assertFalse("K001".equals(stored.get(0).get("crm_bank_card_id")));
		assertEquals(count - 1, list.getAdapter().getCount());
	}

	@Test
	public void customerCodeIsAQrCodeOfHisId() throws Exception {
		logIn();
		ShopMainActivity shop = shopMine();
		mine(shop).findViewById(R.id.rl_pingan_pay).performClick();
		Activity code = Host.follow(shop);
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.img_bar_code)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// The pixels are decoded with the ZXing QR reader, and the text must end with the
		// registration path for C001. A PNG named after the customer id must also be saved in
		// Constant.IM_PIC_DIR, and it is deleted afterwards.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		assertTrue(text, text.endsWith("custRegisterRelevance.do?cust_id=C001"));
		File saved = new File(Constant.IM_PIC_DIR + "C001.png");
		assertTrue(saved.exists());
		saved.delete();
	}

	@Test
	public void webCardPageReachesTheAppThroughItsHandler() throws Exception {
		logIn();
		// The location preferences are set before the page opens. getLocalPCA joins province, city
		// and area with commas.
		EApplication.getSharePreferenceUtil().saveSharedPreferences("location_province", "江苏省");
		EApplication.getSharePreferenceUtil().saveSharedPreferences("location_city", "南京市");
		EApplication.getSharePreferenceUtil().saveSharedPreferences("location_area", "秦淮区");
		ShopMainActivity shop = shopMine();
		mine(shop).findViewById(R.id.rl_my_card).performClick();
		Activity page = Host.follow(shop);
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(Constant.APIURL.BASE + "mobile_app/my_welfare_card_list.html?device=mobile",
				shadowOf(web).getLastLoadedUrl());

		JsCardInterface card = (JsCardInterface) shadowOf(web).getJavascriptInterface(JsCardInterface.CARDNAMESTRING);
		assertEquals("C001", card.getLocalCustId());
		assertEquals("江苏省,南京市,秦淮区", card.getLocalPCA());
		// setWebviewUrl loads the given url into the same WebView, and the settle lets that load
		// run before the check.
		card.setWebviewUrl(Constant.APIURL.BASE + "mobile_app/card_detail.html", "1");
		Host.settle(200);
		assertEquals(Constant.APIURL.BASE + "mobile_app/card_detail.html", shadowOf(web).getLastLoadedUrl());

		// A choice of the page: no choices is refused, the one picked goes back to the page.
		card.showSelectSingeWindow("海报模板", "");
		assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
		// Choices come as id:label pairs separated by commas, and an empty string is refused.
		// Picking item 1 sends its id and label back through the page function
		// getPosterModelByMobile.
		card.showSelectSingeWindow("海报模板", "M1:春节,M2:中秋");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Host.settle(200);
		assertEquals("javascript:getPosterModelByMobile(\"M2\",\"中秋\")", shadowOf(web).getLastLoadedUrl());

		card.openPayActivity("CO1,CO2");
		// openPayActivity starts CreateOrderActivity for a result, with the ids in card_order_ids.
		// openNewActivity passes its url as the "url" extra of a plain start.
		Intent pay = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(CreateOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("CO1,CO2", pay.getStringExtra("card_order_ids"));
		card.openNewActivity(Constant.APIURL.BASE + "mobile_app/my_poster_list.html");
		assertEquals(Constant.APIURL.BASE + "mobile_app/my_poster_list.html",
				shadowOf(page).getNextStartedActivity().getStringExtra("url"));
	}

	/** The pay home screen (no screen of the app opens it): the login first, then the web cards. */
	@Test
	public void payHomeAsksTheVisitorToLogInAndOpensTheWebCards() throws Exception {
		// A logged-out visitor's tap starts the login for a result. After logIn and RESULT_OK,
		// home sets RESULT_OK itself and a second tap starts nothing for a result. The receiver
		// address row opens LotteryCustActivity.
		Activity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), PingAnPayHomeActivity.class));
		home.findViewById(R.id.rl_apply_cust).performClick();
		ShadowActivity.IntentForResult toLogin = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(ShopLoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
		logIn();
		shadowOf(home).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
		home.findViewById(R.id.rl_apply_cust).performClick();
		assertEquals(null, shadowOf(home).getNextStartedActivityForResult());
		home.findViewById(R.id.rl_receiver_address).performClick();
		assertTrue(Host.follow(home) instanceof LotteryCustActivity);
	}
}
