package com.syvivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.ui.MainTabActivity;
import com.syvivex.shop.fragment.MineFragment;
import com.syvivex.shop.weiget.CnToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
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
		Host.server().reset();
		EApplication.putIntent(null);
	}

	private static void logIn() throws Exception {
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users",
				new Gson().toJson(Host.server().getStore().table("users").get(0)));
	}

	private static Map<String, Object> customer() throws Exception {
		return Host.server().getStore().table("users").get(0);
	}

	private static String storedUser() {
		return EApplication.getSharePreferenceUtil().loadStringSharedPreference("users", "");
	}

	/** The shop on its "mine" tab. */
	private static ShopMainActivity shopMine() throws Exception {
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		shop.findViewById(R.id.rb_shop_mine).performClick();
		return shop;
	}

	private static View mine(ShopMainActivity shop) {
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
		ShadowActivity.IntentForResult toAccount = shadowOf(shop).getNextStartedActivityForResult();
		Activity account = Host.start(toAccount.intent);
		assertEquals("用户名：13800000001", text(account, R.id.tv_user_name));
		account.findViewById(R.id.rl_personal_info).performClick();
		ShadowActivity.IntentForResult toDetail = shadowOf(account).getNextStartedActivityForResult();
		Activity detail = Host.start(toDetail.intent);

		// The head photo: the gallery's pick, then the crop app's square picture.
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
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
		File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		cropped.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cropped);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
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
		type(name, R.id.et_nick_name, "");
		((CnToolbar) name.findViewById(R.id.toolbar)).getRightButton().performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		type(name, R.id.et_nick_name, "小张");
		((CnToolbar) name.findViewById(R.id.toolbar)).getRightButton().performClick();
		waitFinishing(name);
		assertEquals("小张", customer().get("cust_name"));
		shadowOf(detail).receiveResult(toName.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		assertEquals("小张", text(detail, R.id.tv_nick_name));
		shadowOf(account).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), null);
		assertEquals("小张", text(account, R.id.tv_nick_name));
		shadowOf(shop).receiveResult(toAccount.intent, shadowOf(account).getResultCode(), null);
		assertEquals("小张", ((TextView) mine.findViewById(R.id.txt_username)).getText().toString());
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
		waitToast("原密码错误");
		assertEquals("e10adc3949ba59abbe56e057f20f883e", customer().get("user_password"));
		type(update, R.id.et_old_pwd, "123456");
		update.findViewById(R.id.btn_save).performClick();
		waitFinishing(update);
		assertEquals("c33367701511b4f6020ec61ded352059", customer().get("user_password"));
		assertTrue(storedUser().contains("c33367701511b4f6020ec61ded352059"));

		// The settings' about page shows the version.
		account.findViewById(R.id.rl_set_manager).performClick();
		Activity settings = Host.follow(account);
		settings.findViewById(R.id.rl_about_me).performClick();
		Activity about = Host.follow(settings);
		assertEquals("1.0", text(about, R.id.tv_about_versionname));

		account.findViewById(R.id.btn_logout).performClick();
		assertTrue(account.isFinishing());
		assertEquals("", storedUser());
		shadowOf(shop).receiveResult(toAccount.intent, shadowOf(account).getResultCode(), null);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_login).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.txt_username).getVisibility());
	}

	private static void collect(String table, String... pairs) throws Exception {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		Host.server().getStore().add(table, row);
	}

	@Test
	public void customerListsHisFavouriteGoodsAndStoresAndRemovesOne() throws Exception {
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

		row(list, 0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.commit_btn).performClick();
		waitCount(list, 1);
		assertEquals("[橙汁 1L]", names(list).toString());
		List<Map<String, Object>> left = Host.server().getStore().table("goods_collect");
		assertEquals(2, left.size());
		assertEquals("G002", left.get(0).get("collect_goods_info_id"));

		((TabLayout) favourites.findViewById(R.id.tab_layout)).getTabAt(1).select();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return names(list).toString().equals("[南京快销旗舰店]");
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
		mine(shop).findViewById(R.id.ll_salesman).performClick();
		assertEquals(ShopLoginActivity.class.getName(),
				shadowOf(shop).getNextStartedActivityForResult().intent.getComponent().getClassName());

		logIn();
		shop = shopMine();
		mine(shop).findViewById(R.id.ll_salesman).performClick();
		assertTrue(Host.follow(shop) instanceof MainTabActivity);
	}
}
