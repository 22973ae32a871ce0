/*
 * Drives the shop screens under Robolectric against the server that Host.server() exposes. Each
 * test builds or starts an activity, types into its views and clicks. It then follows or replays
 * the intent that was started, and checks the views of the next screen or the rows in the server's
 * store tables. Helpers wrap the repeated steps: typing, guarded clicks, waiting for a toast, a
 * text or an exact list count, laying out a RecyclerView so its view holders exist, and reading
 * goods names from a BaseAdapter. A test logs in either through the login screen or by writing the
 * first users row as JSON under the 'users' preference.
 */
package com.syvivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.daimajia.slider.library.SliderLayout;
import com.google.gson.Gson;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.CitySelectAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.weiget.CnToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import host.Host;

/**
 * The shop customer's sign-in and browsing: register, log in, reset the password, the home tab
 * and the city, categories, search, stores and a goods item.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {

	/**
	 * Runs before every test, so that server rows and the intent held by EApplication from one
	 * test do not carry into the next.
	 */
	@Before
	public void setUp() throws Exception {
		Host.server().reset();
		// putIntent(null) drops any intent that an earlier test left in EApplication.
		EApplication.putIntent(null);
	}

	/**
	 * Sets the text of the view with that id; if the view is not a TextView or subclass such as
	 * EditText, the cast throws ClassCastException.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Clicks a button that SingleClick guards (one click a second). */
	private static void singleClick(Activity activity, int id) throws Exception {
		// Sleeps a full second so that this click falls outside the one-second guard window of any
		// earlier click; a quick second press would otherwise be ignored.
		Thread.sleep(1000);
		activity.findViewById(id).performClick();
	}

	/**
	 * Compares against the latest toast only. An older toast with the right text that was followed
	 * by a different one does not satisfy the wait.
	 */
	private static void waitToast(final String text) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Matches when the text is among Host.texts(activity). Because the condition goes to
	 * Host.waitUntil, the text may appear after a server reply rather than at once.
	 */
	private static void waitText(final Activity activity, final String text) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return Host.texts(activity).contains(text);
			}
		});
	}

	/** The names of the goods a goods list holds. */
	@SuppressWarnings("unchecked")
	private static List<String> goodsNames(Activity activity) {
		// Reads names from the adapter's data list rather than from rendered rows, so items that
		// are not laid out still count. The unchecked cast requires the adapter on
		// R.id.recycler_view to be a BaseAdapter of GoodsInfo.
		List<String> names = new ArrayList<String>();
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		for (GoodsInfo goods : ((BaseAdapter<GoodsInfo, ?>) list.getAdapter()).getDatas()) {
			names.add(goods.getGoods_name());
		}
		return names;
	}

	/**
	 * Returns the first users row whose cust_telephone equals the phone, or null when there is
	 * none; a caller that chains .get on the result would then throw NullPointerException.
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
	 * Returns the JSON kept under the 'users' preference, or the empty string when nothing is
	 * stored; the tests only check it with contains.
	 */
	private static String storedUser() {
		return EApplication.getSharePreferenceUtil().loadStringSharedPreference("users", "");
	}

	@Test
	public void customerRegistersWithThePhoneCode() throws Exception {
		// Starts from the login screen and follows its register link, so that the login activity
		// can later receive the register result.
		Activity login = Robolectric.buildActivity(ShopLoginActivity.class).setup().get();
		login.findViewById(R.id.txt_toReg).performClick();
		// getNextStartedActivity consumes the intent; keeping it lets receiveResult below match
		// the same request.
		Intent toRegister = shadowOf(login).getNextStartedActivity();
		final Activity register = Host.start(toRegister);
		type(register, R.id.etxt_nick_name, "小李");
		type(register, R.id.etxt_phone, "13900000009");
		// Requesting a code makes the server store one for this phone. The first attempt then
		// deliberately uses a wrong code.
		register.findViewById(R.id.tv_get_validate_code).performClick();
		waitToast("发送验证码成功！");
		((CheckBox) register.findViewById(R.id.cb_register)).setChecked(true);
		type(register, R.id.etxt_validate_code, "000000");
		type(register, R.id.etxt_pwd, "abc123");
		type(register, R.id.etxt_sure_pwd, "abc123");
		singleClick(register, R.id.btn_register);
		// The toast is read right after the click without waiting, so the wrong-code rejection
		// must happen before performClick returns.
		assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());

		// Reads the code the server issued for this phone, so the second attempt passes.
		type(register, R.id.etxt_validate_code, Host.server().getStore().getCode("13900000009"));
		singleClick(register, R.id.btn_register);
		// The register screen finishing marks success; only after that are the server row and the
		// stored user JSON checked.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return register.isFinishing();
			}
		});
		assertEquals("小李", user("13900000009").get("cust_name"));
		assertTrue(storedUser().contains("13900000009"));
		// Delivers RESULT_OK to the login screen as if registration had returned, and the login
		// activity is then expected to finish.
		shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginBringsTheCustomerToTheScreenThatAskedForIt() throws Exception {
		BaseActivity list = Robolectric.buildActivity(ShopStoreListActivity.class).setup().get();
		// Opens the category screen through BaseActivity's two-argument startActivity with true
		// while no one is logged in; the test expects a login screen to start in its place.
		list.startActivity(new Intent(list, ShopStoreCategoryActivity.class).putExtra("js_cust_id", "JC001"), true);
		Activity login = Host.follow(list);
		assertTrue(login instanceof ShopLoginActivity);
		type(login, R.id.etxt_phone, "13800000001");
		type(login, R.id.etxt_pwd, "654321");
		login.findViewById(R.id.btn_login).performClick();
		// A wrong password leaves the user on the login screen with the failure toast.
		waitToast("用户名或密码错误");

		type(login, R.id.etxt_pwd, "123456");
		login.findViewById(R.id.btn_login).performClick();
		// After the correct password, the screen that login starts is the category screen the list
		// first asked for, so login forwards to the original target.
		Activity target = Host.follow(login);
		assertTrue(target instanceof ShopStoreCategoryActivity);
		// The saved user JSON must contain the customer id C001 of the account behind this phone.
		assertTrue(storedUser().contains("C001"));
	}

	@Test
	public void customerLogsInWithAPhoneCode() throws Exception {
		final Activity login = Robolectric.buildActivity(ShopLoginActivity.class).setup().get();
		// The phone icon switches the screen to code login, which uses its own phone field,
		// etxt_phone_login.
		login.findViewById(R.id.iv_telephone_login).performClick();
		type(login, R.id.etxt_phone_login, "13800000001");
		login.findViewById(R.id.tv_get_validate_code).performClick();
		waitToast("发送验证码成功！");
		type(login, R.id.etxt_validate_code, Host.server().getStore().getCode("13800000001"));
		login.findViewById(R.id.btn_login).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return login.isFinishing();
			}
		});
		// Code login ends by finishing with RESULT_OK rather than starting a target screen.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(storedUser().contains("C001"));
	}

	@Test
	public void customerResetsThePassword() throws Exception {
		Activity login = Robolectric.buildActivity(ShopLoginActivity.class).setup().get();
		// Follows the forgotten-password link to the screen that sends a code and sets a new
		// password.
		login.findViewById(R.id.txt_foget_password).performClick();
		final Activity find = Host.follow(login);
		type(find, R.id.etxt_phone, "13800000001");
		find.findViewById(R.id.tv_get_validate_code).performClick();
		waitToast("发送验证码成功！");
		type(find, R.id.etxt_validate_code, Host.server().getStore().getCode("13800000001"));
		type(find, R.id.etxt_pwd, "654321");
		type(find, R.id.etxt_sure_pwd, "654320");
		singleClick(find, R.id.btn_register);
		// A confirmation that differs from the password is refused, and the toast is read straight
		// after the click.
		assertEquals("确认密码和密码输入不一致", ShadowToast.getTextOfLatestToast());

		type(find, R.id.etxt_sure_pwd, "654321");
		singleClick(find, R.id.btn_register);
		// After a matching confirmation, the success toast appears once the server replies.
		waitToast("修改密码成功！");
		// The users row must then hold exactly the expected stored value for the new password.
		assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", user("13800000001").get("user_password"));
	}
	private static int count(Activity activity, int recyclerId) {
		RecyclerView list = (RecyclerView) activity.findViewById(recyclerId);
		// Returns -1 while no adapter is set, so a wait for a count of 0 cannot pass before the
		// list is filled.
		return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
	}

	/**
	 * Waits for an exact count; overshooting, for example 12 rows while waiting for 10, never
	 * satisfies it.
	 */
	private static void waitCount(final Activity activity, final int recyclerId, final int count) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return count(activity, recyclerId) == count;
			}
		});
	}

	private static void clickItem(Activity activity, int recyclerId, int position) throws Exception {
		RecyclerView list = (RecyclerView) activity.findViewById(recyclerId);
		// RecyclerView creates view holders only during layout, so the list is measured and laid
		// out on a 1080x5000 area first. Without this, findViewHolderForAdapterPosition returns
		// null and the click throws.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 5000);
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
	}

	@Test
	public void homeTabShowsBannersMenusAndThePromotionsOfTheChosenCity() throws Exception {
		final ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		// Waits for the four menu tiles before their icons are inspected.
		waitCount(shop, R.id.recycler_view, 4);
		// Each menu tile shows its icon, the server's orange picture.
		final RecyclerView menu = (RecyclerView) shop.findViewById(R.id.recycler_view);
		// Lays the menu out again on each check because images arrive asynchronously. A tile
		// passes only when its ImageView holds a bitmap whose pixel at (0,0) is rgb(230,126,34).
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				menu.measure(0, 0);
				menu.layout(0, 0, 1080, 5000);
				for (int i = 0; i < 4; i++) {
					Drawable icon = ((ImageView) menu.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imageView)).getDrawable();
					if (!(icon instanceof BitmapDrawable) || ((BitmapDrawable) icon).getBitmap().getPixel(0, 0) != Color.rgb(230, 126, 34)) {
						return false;
					}
				}
				return true;
			}
		});
		final SliderLayout slider = (SliderLayout) shop.findViewById(R.id.slider);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				// getCurrentSlider may throw before the slider holds any slide, so a
				// RuntimeException counts as not ready yet.
				try {
					return slider.getCurrentSlider() != null;
				} catch (RuntimeException e) {
					return false;
				}
			}
		});
		// The banners cycle: both pictures of the server, one after the other.
		String shown = slider.getCurrentSlider().getUrl();
		// Moves on once and compares two sets of URLs, which checks that both banners are present
		// whichever one shows first.
		slider.moveNextPosition(false);
		assertEquals(new HashSet<String>(Arrays.asList(Constant.PICTURE_SERVER + "upload/ad/spring.png",
				Constant.PICTURE_SERVER + "upload/ad/drinks.png")), new HashSet<String>(Arrays.asList(shown,
				slider.getCurrentSlider().getUrl())));

		// A menu of goods on promotion lists the goods of that promotion.
		clickItem(shop, R.id.recycler_view, 0);
		// The first menu tile opens a goods list, and the test waits for its two items.
		Activity menuGoods = Host.follow(shop);
		waitCount(menuGoods, R.id.recycler_view, 2);
		assertEquals(Arrays.asList("雪碧 330ml", "橙汁 1L"), goodsNames(menuGoods));

		// The city: the location stand-in's district first, then a city and an area from the list.
		shop.toolbar.getLeftTextView().performClick();
		// The city picker is started for a result. Its request code must be 10, and the test then
		// runs the picker itself.
		ShadowActivity.IntentForResult toCity = shadowOf(shop).getNextStartedActivityForResult();
		assertEquals(10, toCity.requestCode);
		final Activity city = Host.start(toCity.intent);
		final ListView cities = (ListView) city.findViewById(R.id.lv_county_citys);
		// The picker list first holds two entries. Clicking position 0 loads the areas, and the
		// next wait requires index 1 to be the expected district before it is clicked.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return cities.getAdapter() != null && cities.getAdapter().getCount() == 2;
			}
		});
		assertEquals("玄武区", ((TextView) city.findViewById(R.id.tv_location_city)).getText().toString());
		cities.performItemClick(null, 0, 0);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return cities.getAdapter().getCount() > 1 && "秦淮区".equals(((CitySelectAdapter) cities.getAdapter()).getData(1).getDistrict_name());
			}
		});
		cities.performItemClick(null, 1, 1);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return city.isFinishing();
			}
		});
		// The picker's result is passed back by hand. The toolbar's city text and the
		// location_area preference then reflect the choice.
		shadowOf(shop).receiveResult(toCity.intent, Activity.RESULT_OK, null);
		assertEquals("南京市", shop.toolbar.getLeftTextView().getText().toString());
		assertEquals("秦淮区", EApplication.getSharePreferenceUtil().loadStringSharedPreference("location_area", ""));
		// The promotions and the Friday goods of 南京市, not those of 无锡市.
		waitCount(shop, R.id.recyclerView_goodsActivity, 2);
		waitCount(shop, R.id.recyclerView_goods_friday, 1);

		// More promotions: the sessions of the day and the goods of the first one, with its spec.
		shop.findViewById(R.id.tv_goods_acitivity_more).performClick();
		Activity promotions = Host.follow(shop);
		// The promotions screen shows three time sessions and, for the first session, one goods
		// item whose spec line is read from its laid-out row.
		waitCount(promotions, R.id.recycler_view_time, 3);
		waitCount(promotions, R.id.recycler_view, 1);
		RecyclerView goods = (RecyclerView) promotions.findViewById(R.id.recycler_view);
		goods.measure(0, 0);
		goods.layout(0, 0, 1080, 5000);
		assertEquals("规格：24罐/箱", ((TextView) goods.findViewHolderForAdapterPosition(0).itemView
				.findViewById(R.id.txt_goods_guige)).getText().toString());
	}
	private static RecyclerView popupList() {
		// Takes the popup most recently recorded by the application's shadow. Each filter tap
		// opens a new one, so call this right after the tap.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (RecyclerView) popup.getContentView().findViewById(R.id.recycler_pop);
	}

	/**
	 * Same layout-then-click as clickItem, but for a list reached by reference, such as one nested
	 * in a row or inside a popup.
	 */
	private static void click(RecyclerView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 1080, 5000);
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
	}

	/** Scrolls the list to its end and pulls it up there. */
	private static void pullUp(MaterialRefreshLayout layout) throws Exception {
		// Expects the refresh layout's first child to be the RecyclerView.
		RecyclerView list = (RecyclerView) layout.getChildAt(0);
		// Scrolls to the last item so the pull gesture happens at the end of the list.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		Host.settle(300);
		// A down at y=600, a move to y=100 and an up at y=100, at times 0, 10 and 20 ms, make an
		// upward drag of 500 pixels sent straight to the layout.
		layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
		layout.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
		layout.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void categoryLeadsToGoodsFilteredByCategoryAndBrandAndPaged() throws Exception {
		// Ten more soft drinks than a page holds, beside the three of the seed data.
		List<Map<String, Object>> goods = Host.server().getStore().table("goods");
		// Adds nine copies of the first goods row, with ids GX0 to GX8. The chosen category then
		// shows 10 rows, and a pull-up brings the total to 12.
		for (int i = 0; i < 9; i++) {
			// Copies the whole row so each clone keeps the category and brand of the first goods;
			// only the id changes, which keeps the rows distinct.
			Map<String, Object> more = new HashMap<String, Object>(goods.get(0));
			more.put("goods_info_id", "GX" + i);
			goods.add(more);
		}
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		shop.findViewById(R.id.rb_shop_category).performClick();
		// The category tab's first level has two entries, and choosing the first loads two
		// second-level rows.
		waitCount(shop, R.id.recyclerview_category, 2);
		clickItem(shop, R.id.recyclerview_category, 0);
		waitCount(shop, R.id.recyclerview_category2, 2);
		// The third level is a RecyclerView nested inside the first second-level row, reached
		// through that row's view holder.
		RecyclerView drinks = (RecyclerView) ((RecyclerView) shop.findViewById(R.id.recyclerview_category2))
				.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerview_category3);
		assertEquals(2, drinks.getAdapter().getItemCount());
		// The second third-level entry opens a list holding a single goods item.
		click(drinks, 1);
		Activity list = Host.follow(shop);
		waitCount(list, R.id.recycler_view, 1);
		waitText(list, "橙汁 1L");

		// Another category of the same level, then a brand of it.
		list.findViewById(R.id.supplier_goods_catogray).performClick();
		// Picking the first entry of the category popup switches the list to another category of
		// the same level.
		click(popupList(), 0);
		waitCount(list, R.id.recycler_view, 10);
		assertEquals("碳酸饮料", ((TextView) list.findViewById(R.id.tv_goods_category)).getText().toString());
		pullUp((MaterialRefreshLayout) list.findViewById(R.id.refresh_layout));
		// Pulling up loads the next page, so the count grows from 10 to 12.
		waitCount(list, R.id.recycler_view, 12);
		final RecyclerView[] brands = new RecyclerView[1];
		list.findViewById(R.id.supplier_goods_brand).performClick();
		brands[0] = popupList();
		// The brand popup offers two brands, and the second narrows the list to one item.
		assertEquals(2, brands[0].getAdapter().getItemCount());
		click(brands[0], 1);
		waitCount(list, R.id.recycler_view, 1);
		waitText(list, "雪碧 330ml");
	}
	@Test
	public void searchKeepsTheWordsAndListsTheGoodsTypedOrSpoken() throws Exception {
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		shop.toolbar.getSearchView().performClick();
		ShopSearchHistoryActivity search = (ShopSearchHistoryActivity) Host.follow(shop);
		CnToolbar bar = (CnToolbar) search.findViewById(R.id.toolbar);
		// Types the word into the toolbar's search field; the toolbar's message button submits it
		// here.
		bar.getSearchView().setText("可乐");
		bar.getMessageButton().performClick();
		Activity list = Host.follow(search);
		waitCount(list, R.id.recycler_view, 2);
		assertEquals(Arrays.asList("可乐 330ml", "零度可乐 330ml"), goodsNames(list));

		// Touching the list's search box opens the history again; a spoken word searches there.
		((CnToolbar) list.findViewById(R.id.toolbar)).getSearchView().dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Touching the list's search box starts the history screen for a result. The test starts
		// that screen itself and later passes its result back.
		ShadowActivity.IntentForResult toSearch = shadowOf(list).getNextStartedActivityForResult();
		final Activity again = Host.start(toSearch.intent);
		// The voice result JSON is supplied through the iat.result system property and cleared in
		// finally, so a failed wait cannot leave it set for later tests.
		System.setProperty("iat.result", "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"雪碧\"}]}]}");
		try {
			again.findViewById(R.id.iv_voice).performClick();
			Host.waitUntil(new Host.Condition() {
				public boolean met() {
					return again.isFinishing();
				}
			});
		} finally {
			System.clearProperty("iat.result");
		}
		// Copies the history screen's result code and intent into the list, which then searches
		// for the spoken word.
		shadowOf(list).receiveResult(toSearch.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
		waitCount(list, R.id.recycler_view, 1);
		waitText(list, "雪碧 330ml");
		// Both searched words are kept in one preference, newest first, separated by commas, each
		// followed by a colon and a suffix.
		assertEquals("雪碧:商品,可乐:商品", EApplication.getSharePreferenceUtil().loadStringSharedPreference(
				"search_goods_name_key", ""));

		// A word no goods hold: the list says so.
		((CnToolbar) list.findViewById(R.id.toolbar)).getSearchView().dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		toSearch = shadowOf(list).getNextStartedActivityForResult();
		Activity third = Host.start(toSearch.intent);
		((CnToolbar) third.findViewById(R.id.toolbar)).getSearchView().setText("牛奶");
		((CnToolbar) third.findViewById(R.id.toolbar)).getMessageButton().performClick();
		shadowOf(list).receiveResult(toSearch.intent, shadowOf(third).getResultCode(), shadowOf(third).getResultIntent());
		// For a word that no goods match, the count must reach 0, not -1, and the empty-list text
		// must appear.
		waitCount(list, R.id.recycler_view, 0);
		waitText(list, "暂无商品");
	}
	private static void logIn() throws Exception {
		// Logs in without the login screen by saving the first users row as JSON under 'users',
		// the key that storedUser reads.
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users",
				new Gson().toJson(Host.server().getStore().table("users").get(0)));
	}

	@Test
	public void storeListLeadsToTheCategoriesAndGoodsOfAStore() throws Exception {
		Activity stores = Robolectric.buildActivity(ShopStoreListActivity.class).setup().get();
		// The store list is expected to show three stores, the first of them named in the next
		// check.
		waitCount(stores, R.id.recycler_view, 3);
		waitText(stores, "紫金食品商行");
		clickItem(stores, R.id.recycler_view, 0);
		Activity categories = Host.follow(stores);
		waitCount(categories, R.id.recyclerViewType2, 1);
		// Choosing the store shows one second-level category with two third-level entries, and the
		// first entry leads to that store's goods.
		waitCount(categories, R.id.recyclerViewType3, 2);
		clickItem(categories, R.id.recyclerViewType3, 0);
		Activity list = Host.follow(categories);
		waitCount(list, R.id.recycler_view, 3);
		// Names are compared in the adapter's order.
		assertEquals(Arrays.asList("可乐 330ml", "橙汁 1L", "雪碧 330ml"), goodsNames(list));
	}

	@Test
	public void storeHomeCollectsTheStoreAndShowsItsActivities() throws Exception {
		// Starts the store home directly, with only the js_cust_id extra.
		final Activity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), ShopStoreHomeActivity.class)
				.putExtra("js_cust_id", "JC001"));
		waitText(home, "南京快销贸易有限公司");
		// The store's logo: the server's blue picture.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				Drawable logo = ((ImageView) home.findViewById(R.id.iv_shop_log)).getDrawable();
				// The logo passes once its bitmap's pixel at (0,0) equals rgb(41,128,185).
				return logo instanceof BitmapDrawable && ((BitmapDrawable) logo).getBitmap().getPixel(0, 0) == Color.rgb(41, 128, 185);
			}
		});
		// Not logged in: collecting asks for the login first.
		home.findViewById(R.id.iv_shop_collect).performClick();
		// While no one is logged in, collecting starts login for a result instead of writing a
		// row.
		ShadowActivity.IntentForResult toLogin = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(ShopLoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
		// The user is saved before RESULT_OK is returned, so the screen finds a user when it
		// handles the result.
		logIn();
		shadowOf(home).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
		// Gives the screen time after the result before the second tap on collect.
		Host.settle(500);
		home.findViewById(R.id.iv_shop_collect).performClick();
		// Waits for exactly one shop_collect row; met declares Exception because it calls
		// Host.server().
		Host.waitUntil(new Host.Condition() {
			public boolean met() throws Exception {
				return Host.server().getStore().table("shop_collect").size() == 1;
			}
		});
		Map<String, Object> collected = Host.server().getStore().table("shop_collect").get(0);
		assertEquals("SH01", collected.get("shop_id"));
		assertEquals("C001", collected.get("collect_person_id"));

		home.findViewById(R.id.rl_promotion_acitity).performClick();
		Activity activities = Host.follow(home);
		final TabLayout tabs = (TabLayout) activities.findViewById(R.id.tab_layout);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return tabs.getTabCount() == 2;
			}
		});
		waitCount(activities, R.id.recycler_view, 2);
		// Selecting the second tab reloads the list, which then holds one item.
		tabs.getTabAt(1).select();
		waitCount(activities, R.id.recycler_view, 1);
		assertEquals(Arrays.asList("橙汁 1L"), goodsNames(activities));
	}
	private static Activity goodsDetail(String goodsId) throws Exception {
		// Builds a GoodsInfo that carries only the id; everything else shown on the detail screen
		// comes from the server.
		GoodsInfo goods = new GoodsInfo();
		goods.setGoods_info_id(goodsId);
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), ShopGoodsDetailActivity.class)
				.putExtra("goods", goods));
	}

	private static String startedClass(Activity activity) {
		// Consumes the next started intent and returns its class name, so successive calls see
		// successive starts.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void goodsDetailShowsPriceAndActivitiesAndAsksForTheLoginToBuy() throws Exception {
		Activity detail = goodsDetail("G001");
		waitText(detail, "零售价:￥2.50/罐");
		waitText(detail, "￥3.00");
		// A second detail screen, for G005, checks the market-price line of a different item.
		waitText(goodsDetail("G005"), "市场价￥3.00");
		waitCount(detail, R.id.recyclerView, 2);
		RecyclerView activities = (RecyclerView) detail.findViewById(R.id.recyclerView);
		activities.measure(0, 0);
		activities.layout(0, 0, 1080, 2000);
		// Taps the join button in the first activity row, which opens that activity's goods list.
		activities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_now_join).performClick();
		Activity fullCut = Host.follow(detail);
		waitCount(fullCut, R.id.recycler_view, 2);
		assertEquals(Arrays.asList("可乐 330ml", "雪碧 330ml"), goodsNames(fullCut));

		// Not logged in: the cart and the favourites ask for the login, nothing is stored.
		singleClick(detail, R.id.btn_add_cart);
		// Each guarded action starts login. The cart still holds its single row, so nothing was
		// added.
		assertEquals(ShopLoginActivity.class.getName(), startedClass(detail));
		detail.findViewById(R.id.ll_shop_collect).performClick();
		assertEquals(ShopLoginActivity.class.getName(), startedClass(detail));
		assertEquals(1, Host.server().getStore().table("cart").size());
	}

	@Test
	public void customerAddsGoodsToTheCartAndFavouritesAndSharesIt() throws Exception {
		logIn();
		final Activity detail = goodsDetail("G002");
		final TextView badge = (TextView) detail.findViewById(R.id.txt_goods_count);
		waitText(detail, "橙汁 1L");
		// Waits for the badge to show the user's current cart count, 2, before adding.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "2".equals(badge.getText().toString());
			}
		});
		// Adding raises the badge to 3, and the new cart line is the second row, after the
		// existing one.
		singleClick(detail, R.id.btn_add_cart);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "3".equals(badge.getText().toString());
			}
		});
		Map<String, Object> line = Host.server().getStore().table("cart").get(1);
		assertEquals("G002", line.get("goods_info_id"));
		assertEquals("C001", line.get("cust_id"));

		// The same list reference is read in both waits below, so they see rows being added and
		// removed.
		final List<Map<String, Object>> collected = Host.server().getStore().table("goods_collect");
		detail.findViewById(R.id.ll_shop_collect).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return collected.size() == 1;
			}
		});
		assertEquals("G002", collected.get(0).get("collect_goods_info_id"));
		// Pauses before the second tap, which removes the favourite again and empties the table.
		Host.settle(300);
		detail.findViewById(R.id.ll_shop_collect).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return collected.isEmpty();
			}
		});

		((CnToolbar) detail.findViewById(R.id.toolbar)).getRightImageView().performClick();
		// Sharing starts a chooser. The intent wrapped in EXTRA_INTENT carries text that includes
		// the goods id.
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("goods_info_id=G002"));
	}

	@Test
	public void customerAppliesToBecomeAClientOfTheStore() throws Exception {
		logIn();
		Activity detail = goodsDetail("G001");
		waitText(detail, "可乐 330ml");
		Host.settle(300);
		detail.findViewById(R.id.btn_apply_clinet).performClick();
		ShadowActivity.IntentForResult toApply = shadowOf(detail).getNextStartedActivityForResult();
		// The apply screen is started for a result, with request code 7.
		assertEquals(7, toApply.requestCode);
		final Activity apply = Host.start(toApply.intent);
		Host.settle(500);
		apply.findViewById(R.id.btn_apply).performClick();
		// Applying without a grade is refused at once with a toast.
		assertEquals("请先选择客户等级", ShadowToast.getTextOfLatestToast());

		apply.findViewById(R.id.txt_grade_name).performClick();
		// Picks the second item of the grade dialog, which the server row then records as grade
		// GR2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Sleeps a second before the next apply tap, as singleClick does for guarded buttons.
		Thread.sleep(1000);
		apply.findViewById(R.id.btn_apply).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return apply.isFinishing();
			}
		});
		Map<String, Object> applied = Host.server().getStore().table("apply_cust_client").get(0);
		assertEquals("GR2", applied.get("cust_grade_id"));
		assertEquals("JC001", applied.get("js_cust_id"));
		// Passing back the apply screen's result code makes the detail's button show the pending
		// text.
		shadowOf(detail).receiveResult(toApply.intent, shadowOf(apply).getResultCode(), null);
		assertEquals("会员申请待审核", ((TextView) detail.findViewById(R.id.btn_apply_clinet)).getText().toString());
	}

	@Test
	public void customerLogsInFromTheClientApplicationAndThenApplies() throws Exception {
		Activity detail = goodsDetail("G001");
		waitText(detail, "可乐 330ml");
		detail.findViewById(R.id.btn_apply_clinet).performClick();
		// While no one is logged in, the apply button starts login for a result.
		ShadowActivity.IntentForResult toLogin = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(ShopLoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
		logIn();
		shadowOf(detail).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
		Host.settle(300);
		detail.findViewById(R.id.btn_apply_clinet).performClick();
		// After login, the same button starts the apply screen with request code 7.
		assertEquals(7, shadowOf(detail).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void promotionChannelWithoutTimeSlotsTodayStaysOpen() throws Exception {
		// Empties promotion_time so that no session exists; the channel must still open, with an
		// empty session list.
		Host.server().getStore().table("promotion_time").clear();
		Activity channel = Robolectric.buildActivity(PromotionGoodsListActivity.class).setup().get();
		// Lets background loading finish before the count is read. The adapter must be set by
		// then, or getItemCount throws.
		Host.finishBackgroundWork();
		assertEquals(0, ((RecyclerView) channel.findViewById(R.id.recycler_view_time)).getAdapter().getItemCount());
	}
}
