/*
 * Drives the shop's screens under Robolectric against a Host server whose store tables the tests
 * read and write directly, and which is reset before each test. The tests cover the customer's
 * cart, placing and paying an order, following orders by state, and return applications from the
 * customer's side and the store's side. Each test seeds or edits store rows, starts screens,
 * clicks views, and polls with Host.waitUntil until a screen reflects the server's reply. It then
 * checks both the text shown and the stored rows. Screens opened for a result are caught with
 * asked, and handBack passes their result back once they finish.
 */
package com.syvivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.DistrictInfo;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.shop.bean.ReturnGoodsMoneyApply;
import com.syvivex.shop.bean.ShopOrderGoods;
import com.syvivex.shop.fragment.ShopCartFragment;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.NumberAddSubSamllView;
import com.syvivex.shop.weiget.NumberAddSubView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.Host;

/**
 * The shop customer's cart, the order placed from it with its delivery address and its payment,
 * and the orders followed afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {

	/**
	 * Runs before every test. It clears the server, drops any intent EApplication holds, and signs
	 * in by storing the first users row as JSON under the users preference.
	 */
	@Before
	public void setUp() throws Exception {
		Host.server().reset();
		EApplication.putIntent(null);
		// The visitor test replaces this value with an empty string, and the cart tab then asks
		// for the login screen, so this stored row is what signs the other tests in.
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users",
				new Gson().toJson(table("users").get(0)));
	}

	/**
	 * Returns the rows of a store table. Tests index them by position, so rows added during a test
	 * follow the earlier ones, as with get(4) for the order placed after four existing rows.
	 */
	private static List<Map<String, Object>> table(String name) throws Exception {
		return Host.server().getStore().table(name);
	}

	/** A second line in the customer's cart, beside the seed data's two cans of cola. */
	private static void addToCart(String goodsId, String count) throws Exception {
		// C001 is the customer and JC001 the store. The count is stored as a string, which
		// cartCount reads back through String.valueOf.
		Map<String, Object> line = new LinkedHashMap<String, Object>();
		line.put("cust_id", "C001");
		line.put("js_cust_id", "JC001");
		line.put("js_cust_name", "南京快销贸易有限公司");
		line.put("goods_info_id", goodsId);
		line.put("goods_count", count);
		Host.server().getStore().add("cart", line);
	}

	/**
	 * Polls until the view shows exactly this text. A value formatted differently, such as 12.2
	 * against 12.20, never matches.
	 */
	private static void waitText(final TextView view, final String text) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return text.equals(view.getText().toString());
			}
		});
	}

	/**
	 * Waits until the screen has called finish, after which handBack can read the result it set.
	 */
	private static void waitFinishing(final Activity activity) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return activity.isFinishing();
			}
		});
	}

	/**
	 * The null check covers a list whose adapter is not set yet, so counting waits for the first
	 * bind.
	 */
	private static void waitCount(final RecyclerView list, final int count) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
			}
		});
	}

	/**
	 * Measures the list and lays it out at 1080 by 5000 pixels so the rows get view holders.
	 * Without layout, findViewHolderForAdapterPosition returns null and itemView throws. Rows past
	 * that height would stay unbound.
	 */
	private static View row(RecyclerView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 1080, 5000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** The goods rows of the cart's first store. */
	private static RecyclerView cartGoods(View cart) throws Exception {
		// Waits for exactly one store group, then reads the nested goods list from that store's
		// row.
		RecyclerView stores = (RecyclerView) cart.findViewById(R.id.recycler_view);
		waitCount(stores, 1);
		return (RecyclerView) row(stores, 0).findViewById(R.id.recyclerview);
	}

	/**
	 * Selects the cart tab by its radio button, then searches the attached fragments for the cart
	 * fragment and returns its root view. Selecting another tab and then this one again shows the
	 * cart reloaded.
	 */
	private static View cartTab(ShopMainActivity shop) {
		shop.findViewById(R.id.rb_shop_cart).performClick();
		for (Fragment fragment : shop.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ShopCartFragment) {
				return fragment.getView();
			}
		}
		// Reached when the tab click attached no cart fragment.
		throw new AssertionError("no cart tab");
	}

	/**
	 * Returns the first matching line's count as a string, or null when the cart has no such line,
	 * so asserting on a deleted line fails with null.
	 */
	private static String cartCount(String goodsId) throws Exception {
		for (Map<String, Object> line : table("cart")) {
			if (goodsId.equals(line.get("goods_info_id"))) {
				return String.valueOf(line.get("goods_count"));
			}
		}
		return null;
	}

	@Test
	public void cartChangesCountsSelectsAndDeletesGoods() throws Exception {
		// With the cola already in the cart, the store has two lines: cola at row 0 and Sprite at
		// row 1.
		addToCart("G005", "3");
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		final View cart = cartTab(shop);
		TextView total = (TextView) cart.findViewById(R.id.txt_total);
		// 2 × 2.50 + 3 × 2.40
		waitText(total, "合计:￥12.20");

		// Row 1's add button raises Sprite from 3 to 4. That gives 4 × 2.40 = 9.60, plus 5.00 of
		// cola, so 14.60, and the new count also reaches the server's cart line.
		RecyclerView goods = cartGoods(cart);
		((NumberAddSubSamllView) row(goods, 1).findViewById(R.id.num_control)).getAddButton()
				.performClick();
		waitText(total, "合计:￥14.60");
		assertEquals("4", cartCount("G005"));

		// Unselecting the cola leaves the four cans of Sprite.
		goods = cartGoods(cart);
		// The total is asserted without waiting, so unchecking takes effect on the click itself:
		// 14.60 less 5.00 of cola leaves 9.60.
		row(goods, 0).findViewById(R.id.ll_checkbox).performClick();
		assertEquals("合计:￥9.60", total.getText().toString());

		// Editing: nothing is selected, deleting asks for a choice first, then deletes the chosen.
		CnToolbar toolbar = (CnToolbar) shop.findViewById(R.id.toolbar);
		// The right button switches the cart into editing. The delete click that follows finds
		// nothing selected and only shows the choose-goods toast.
		toolbar.getRightButton().performClick();
		cart.findViewById(R.id.btn_del).performClick();
		assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
		// Checks Sprite's row. Delete then opens a confirmation dialog, and its commit button
		// sends the deletion.
		row(cartGoods(cart), 1).findViewById(R.id.ll_checkbox).performClick();
		cart.findViewById(R.id.btn_del).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.commit_btn).performClick();
		// Polls the server table rather than the screen, since the deletion is done once the cart
		// line is gone there.
		Host.waitUntil(new Host.Condition() {
			public boolean met() throws Exception {
				return table("cart").size() == 1;
			}
		});
		// The line left is the cola.
		assertEquals("G001", table("cart").get(0).get("goods_info_id"));
		// The refreshed list may bind the store row anew: look the goods up again each time.
		Host.waitUntil(new Host.Condition() {
			public boolean met() throws Exception {
				return cartGoods(cart).getAdapter().getItemCount() == 1;
			}
		});
	}

	@Test
	public void visitorWhoLeavesTheCartsLoginCanStillTapItsButtons() throws Exception {
		// With an empty users preference the visitor is signed out, so opening the cart tab at
		// once asks for the login screen.
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users", "");
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		View cart = cartTab(shop);
		assertEquals(ShopLoginActivity.class.getName(), asked(shop).intent.getComponent().getClassName());
		CnToolbar toolbar = (CnToolbar) shop.findViewById(R.id.toolbar);
		// Enters editing, then taps buy with nothing chosen. The cart answers with the
		// choose-goods toast, and the right button reads edit.
		toolbar.getRightButton().performClick();
		cart.findViewById(R.id.btn_to_buy).performClick();
		assertEquals("亲，请先选择商品吧~", ShadowToast.getTextOfLatestToast());
		assertEquals("编辑", toolbar.getRightButton().getText().toString());
	}

	/**
	 * Sets the text straight on the view, with no key events.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Clicks a button that SingleClick guards (one click a second). */
	private static void singleClick(Activity activity, int id) throws Exception {
		// The pause comes before the click, so a guarded button clicked a moment earlier takes
		// this new click.
		Thread.sleep(1000);
		activity.findViewById(id).performClick();
	}

	/** Waits for the screen to ask another for a result. */
	private static ShadowActivity.IntentForResult asked(final Activity activity) throws Exception {
		// A one-slot array carries the request out of the anonymous condition, whose captured
		// locals must be final. Each poll takes the next queued request, so the request is both
		// returned and consumed.
		final ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				asked[0] = shadowOf(activity).getNextStartedActivityForResult();
				return asked[0] != null;
			}
		});
		return asked[0];
	}

	/** Runs the screen's result back into the screen that asked for it, as Android would. */
	private static void handBack(Activity from, ShadowActivity.IntentForResult asked, Activity screen) {
		// Delivers onActivityResult to from with the code and data that screen set. The asking
		// intent is matched so the original request code is used.
		shadowOf(from).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** A new address from the address list: its form, the city picker from the location, back to the list. */
	private static void addAddress(Activity list) throws Exception {
		// The add button asks for the form at once, so its request is taken without polling.
		list.findViewById(R.id.btn_add_address).performClick();
		ShadowActivity.IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
		Activity add = Host.start(toAdd.intent);
		type(add, R.id.edittxt_consignee, "陈红");
		type(add, R.id.edittxt_phone, "13900000001");
		((CnToolbar) add.findViewById(R.id.toolbar)).getRightButton().performClick();
		// Saving with a name and phone but no address is refused with the empty-address toast, and
		// the form stays open.
		assertEquals("联系地址不能为空", ShadowToast.getTextOfLatestToast());

		// No home city chosen: province, city, area and street are picked from the lists.
		add.findViewById(R.id.ll_item_city_picker).performClick();
		ShadowActivity.IntentForResult toCity = shadowOf(add).getNextStartedActivityForResult();
		final Activity city = Host.start(toCity.intent);
		// Each level of the picker refills the same list. The loop waits until the first item is
		// the expected province, city, district or street, then clicks position 0 to go down a
		// level. After the street, the picker finishes itself.
		final ListView regions = (ListView) city.findViewById(R.id.lv_county_citys);
		for (final String region : new String[] { "江苏省", "南京市", "玄武区", "孝陵卫街道" }) {
			Host.waitUntil(new Host.Condition() {
				public boolean met() {
					return regions.getAdapter() != null && region.equals(((DistrictInfo) regions.getAdapter().getItem(0)).getDistrict_name());
				}
			});
			regions.performItemClick(null, 0, 0);
		}
		waitFinishing(city);
		// Passes the chosen region back to the form before the street line is typed and the form
		// is saved.
		handBack(add, toCity, city);
		type(add, R.id.edittxt_add, "中山门大街3号");
		((CnToolbar) add.findViewById(R.id.toolbar)).getRightButton().performClick();
		// The form finishes on a successful save, and its result goes back to the list so the list
		// can show the new address.
		waitFinishing(add);
		handBack(list, toAdd, add);
	}

	@Test
	public void orderFromTheCartGoesToTheAddressAndStaysUnpaidWhenAlipayIsLeft() throws Exception {
		// Same cart as the first test: 2 colas and 3 Sprites, 12.20 in all.
		addToCart("G005", "3");
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		View cart = cartTab(shop);
		waitText((TextView) cart.findViewById(R.id.txt_total), "合计:￥12.20");
		cart.findViewById(R.id.btn_to_buy).performClick();
		ShadowActivity.IntentForResult toConfirm = shadowOf(shop).getNextStartedActivityForResult();
		// Starts the confirmation screen from the cart's request. Host.settle gives its first
		// loads time before anything is read.
		final Activity confirm = Host.start(toConfirm.intent);
		Host.settle(500);
		// Starts the goods list directly with the same goodsJson extra: 2 colas plus 3 Sprites
		// give five items in two rows.
		Activity goods = Host.start(new Intent(confirm, ShopOrderGoodsActivity.class).putExtra("goodsJson",
				toConfirm.intent.getStringExtra("goodsJson")));
		assertEquals("共5件", ((CnToolbar) goods.findViewById(R.id.toolbar)).getRightButton().getText().toString());
		assertEquals(2, ((RecyclerView) goods.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

		// No address yet: the order is not sent.
		singleClick(confirm, R.id.btn_create_order);
		assertEquals("亲，还没有添加收货地址哟...", ShadowToast.getTextOfLatestToast());
		// The order table held four rows, so a size still at four shows nothing was created.
		assertTrue(table("shop_market_order").size() == 4);

		confirm.findViewById(R.id.ll_add_address).performClick();
		ShadowActivity.IntentForResult toList = shadowOf(confirm).getNextStartedActivityForResult();
		Activity list = Host.start(toList.intent);
		addAddress(list);
		RecyclerView addresses = (RecyclerView) list.findViewById(R.id.recycler_view);
		waitCount(addresses, 1);
		// Tapping the only address selects it and closes the list. handBack then hands it to the
		// confirmation screen, which shows the freight.
		row(addresses, 0).performClick();
		waitFinishing(list);
		handBack(confirm, toList, list);

		// Freight: 10.00 below the store's 100.00.
		waitText((TextView) confirm.findViewById(R.id.txt_carry_flee), "￥10.0");
		// 12.20 of goods plus 10.0 freight is 22.2. This screen shows one decimal place where the
		// cart showed two.
		waitText((TextView) confirm.findViewById(R.id.txt_total), "应付款:￥22.2");
		assertEquals("江苏省南京市玄武区孝陵卫街道中山门大街3号",
				((TextView) confirm.findViewById(R.id.txt_buy_address)).getText().toString());
		singleClick(confirm, R.id.btn_create_order);
		// Creating the order asks for the payment screen. By then the server holds the order as
		// the fifth row, with two goods lines, and has emptied the cart.
		ShadowActivity.IntentForResult toPay = asked(confirm);
		Map<String, Object> order = table("shop_market_order").get(4);
		assertEquals("22.20", order.get("order_money"));
		assertEquals("陈红", order.get("buy_name"));
		assertEquals(2, Host.server().getStore().find("shop_market_order_goods",
				Collections.singletonMap("market_order_id", String.valueOf(order.get("market_order_id")))).size());
		assertTrue(table("cart").isEmpty());

		// Alipay is left unpaid: the order stays to be paid.
		Activity pay = Host.start(toPay.intent);
		waitText((TextView) pay.findViewById(R.id.tv_total_price), "￥22.2");
		// This choice ends with the cancelled-payment toast, which is polled because it follows
		// the payment call. The trade stays waiting for the buyer, and the order stays in state 0.
		pay.findViewById(R.id.rl_alipay).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "已取消支付".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("WAIT_BUYER_PAY", table("pay_trade").get(0).get("trade_status"));
		assertEquals("22.20", table("pay_trade").get(0).get("total_amount"));
		assertEquals("0", order.get("order_state"));

		// The cart tab, shown again, lists the server's cart: emptied by the order, then the goods added since.
		shop.findViewById(R.id.rb_shop_home).performClick();
		// Switching to home and back makes the cart tab show the server's now empty cart and its
		// empty placeholder.
		cart = cartTab(shop);
		waitCount((RecyclerView) cart.findViewById(R.id.recycler_view), 0);
		assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_cart_none).getVisibility());
		addToCart("G005", "3");
		// The new Sprite line exists only on the server, so another tab switch is needed before
		// the cart shows it: 3 × 2.40 = 7.20 in one row.
		shop.findViewById(R.id.rb_shop_mine).performClick();
		cart = cartTab(shop);
		waitText((TextView) cart.findViewById(R.id.txt_total), "合计:￥7.20");
		assertEquals(1, cartGoods(cart).getAdapter().getItemCount());
	}

	/** Two goods in the order: 2 cans of cola and 1 case of beer. */
	private static void orderGoods(String orderId) throws Exception {
		// Each row holds goods id, name, goods_type, count, unit price and whole price. The beer's
		// one unit counts at its 48.00 whole price, so the goods total is 2 × 2.50 + 48.00 =
		// 53.00.
		String[][] goods = { { "G001", "可乐 330ml", "1", "2", "2.50", "58.00" }, { "G003", "啤酒 500ml", "2", "1", "4.50", "48.00" } };
		for (String[] one : goods) {
			Map<String, Object> line = new LinkedHashMap<String, Object>();
			line.put("market_order_id", orderId);
			line.put("goods_info_id", one[0]);
			line.put("goods_name", one[1]);
			line.put("goods_type", one[2]);
			line.put("goods_count", one[3]);
			line.put("good_price", one[4]);
			line.put("whole_goods_price", one[5]);
			Host.server().getStore().add("shop_market_order_goods", line);
		}
		// Fills in the existing order row with the store, prices and a creation time of now, which
		// puts it first in lists ordered newest first.
		Map<String, Object> order = Host.server().getStore().first("shop_market_order", "market_order_id", orderId);
		order.put("js_cust_id", "JC001");
		order.put("js_cust_name", "南京快销贸易有限公司");
		order.put("freight_price", "10.00");
		order.put("total_price", "53.00");
		order.put("order_money", "63.00");
		order.put("created_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	/** The order list that a "mine" tab entry opens. */
	private static Activity orders(ShopMainActivity shop, int entry) throws Exception {
		// The mine tab must be shown before its entry is clicked. The entry asks for the list
		// screen, which Host.start then runs.
		shop.findViewById(R.id.rb_shop_mine).performClick();
		shop.findViewById(entry).performClick();
		return Host.start(asked(shop).intent);
	}

	/** Opens the order of the row from the list, lets the detail act, and hands its result back. */
	private static Activity detail(Activity list, int position) throws Exception {
		// Clicks the row's goods area, which asks for the order detail, and starts that screen.
		// Callers use handBack when the list must see the outcome.
		row((RecyclerView) list.findViewById(R.id.recycler_view), position).findViewById(R.id.ll_order_goods).performClick();
		return Host.start(asked(list).intent);
	}

	private static String state(String orderId) throws Exception {
		// String.valueOf turns a missing state into the text null, so the asserts compare strings
		// throughout.
		return String.valueOf(Host.server().getStore().first("shop_market_order", "market_order_id", orderId).get("order_state"));
	}

	@Test
	public void ordersAreFollowedByStateReceivedCancelledAndBinned() throws Exception {
		orderGoods("O003");
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();

		// Waiting for the goods: O003 (newest first) with its goods, then its receipt confirmed.
		Activity list = orders(shop, R.id.ll_wait_receive_goods);
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
		waitCount(rows, 2);
		View first = row(rows, 0);
		// 2 colas plus 1 beer make 3 goods.
		assertEquals("共3件商品", ((TextView) first.findViewById(R.id.txt_goods_count)).getText().toString());
		// 2 × 2.50 + 1 × 48.00 + 10.00 freight
		assertEquals("￥63.00", ((TextView) first.findViewById(R.id.txt_tolal_price)).getText().toString());
		row(rows, 0).findViewById(R.id.ll_order_goods).performClick();
		ShadowActivity.IntentForResult toDetail = asked(list);
		Activity detail = Host.start(toDetail.intent);
		waitText((TextView) detail.findViewById(R.id.txt_state), "待收货");
		// The detail shows the 53.0 goods total, without freight, to one decimal place.
		assertEquals("￥53.0", ((TextView) detail.findViewById(R.id.txt_goods_total_price)).getText().toString());
		// The coupon the order gave: a row after its goods, with the coupons' own picture, which
		// the row asks Fresco for (Fresco decodes none here: its pipeline needs native memory
		// that the host lacks).
		View coupon = row((RecyclerView) detail.findViewById(R.id.recyclerview), 2);
		assertEquals("饮料满减券", ((TextView) coupon.findViewById(R.id.text_title)).getText().toString());
		Matcher uri = Pattern.compile("uri=res://drawable/(\\d+)").matcher(
				String.valueOf(((SimpleDraweeView) coupon.findViewById(R.id.drawee_view)).getController()));
		assertTrue(uri.find());
		int picture = Integer.parseInt(uri.group(1));
		assertEquals("drawable/icon_give_coupons", detail.getResources().getResourceTypeName(picture) + "/"
				+ detail.getResources().getResourceEntryName(picture));
		assertTrue(detail.getResources().getDrawable(picture) instanceof BitmapDrawable);
		// Confirming receipt finishes the detail and moves O003 to state 3. After handBack, the
		// list holds only the other order.
		detail.findViewById(R.id.btn_sure_get_goods).performClick();
		waitFinishing(detail);
		assertEquals("3", state("O003"));
		handBack(list, toDetail, detail);
		waitCount(rows, 1);

		// Waiting for payment: O001 is cancelled and closed.
		list = orders(shop, R.id.ll_wait_pay);
		// O001 is the only order waiting for payment. Cancelling from its detail moves it to state
		// 4 and finishes the screen.
		rows = (RecyclerView) list.findViewById(R.id.recycler_view);
		waitCount(rows, 1);
		detail = detail(list, 0);
		waitText((TextView) detail.findViewById(R.id.txt_state), "待付款");
		detail.findViewById(R.id.btn_cancel_order).performClick();
		waitFinishing(detail);
		assertEquals("4", state("O001"));

		// All orders: the finished O004 (newest first) is deleted to the recycle bin and restored from it.
		list = orders(shop, R.id.tv_all_order);
		// All four orders are listed. Deleting row 0 asks for confirmation, after which the order
		// leaves the list and is flagged is_delete 1.
		rows = (RecyclerView) list.findViewById(R.id.recycler_view);
		waitCount(rows, 4);
		row(rows, 0).findViewById(R.id.iv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.commit_btn).performClick();
		waitCount(rows, 3);
		assertEquals("1", Host.server().getStore().first("shop_market_order", "market_order_id", "O004").get("is_delete"));
		// The recycle bin lists only the flagged order. Recovering it clears the flag and empties
		// the bin.
		Activity bin = orders(shop, R.id.rl_recycle_bin);
		RecyclerView binned = (RecyclerView) bin.findViewById(R.id.recycler_view);
		waitCount(binned, 1);
		row(binned, 0).findViewById(R.id.btn_recovery_order).performClick();
		waitCount(binned, 0);
		assertEquals("0", Host.server().getStore().first("shop_market_order", "market_order_id", "O004").get("is_delete"));
	}

	@Test
	public void unpaidOrderIsPaidInCashOnDelivery() throws Exception {
		// Gives O001 its goods and prices, so its detail shows 63.0 to pay: 53.00 of goods plus
		// 10.00 freight.
		orderGoods("O001");
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		Activity list = orders(shop, R.id.ll_wait_pay);
		waitCount((RecyclerView) list.findViewById(R.id.recycler_view), 1);
		Activity detail = detail(list, 0);
		waitText((TextView) detail.findViewById(R.id.txt_pay_actual), "￥63.0");
		detail.findViewById(R.id.btn_to_buy).performClick();
		Activity pay = Host.start(asked(detail).intent);
		waitText((TextView) pay.findViewById(R.id.tv_total_price), "￥63.0");
		// Cash on delivery makes no payment call. The result screen is asked for, the success
		// toast shows, and the order moves to state 1 with its pay flag set.
		pay.findViewById(R.id.rl_cash).performClick();
		Activity result = Host.start(asked(pay).intent);
		assertTrue(result instanceof PayResultActivity);
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", state("O001"));
		assertEquals("货到付款", Host.server().getStore().first("shop_market_order", "market_order_id", "O001").get("pay_flag"));
	}

	@Test
	public void customerAsksToReturnAReceivedOrderAndFollowsTheApplication() throws Exception {
		// O002 is opened from row 1 because O003 fills row 0.
		orderGoods("O002");
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		Activity list = orders(shop, R.id.ll_wait_receive_goods);
		waitCount((RecyclerView) list.findViewById(R.id.recycler_view), 2);
		Activity detail = detail(list, 1);
		waitText((TextView) detail.findViewById(R.id.txt_state), "待收货");
		detail.findViewById(R.id.btn_apply_return).performClick();
		ShadowActivity.IntentForResult toApply = asked(detail);
		Activity apply = Host.start(toApply.intent);
		// The apply screen shows the store's return address once it has loaded.
		waitText((TextView) apply.findViewById(R.id.tv_address), "江苏省南京市玄武区仓储路3号");
		// Submitting with no reason is refused with the empty-reason toast.
		apply.findViewById(R.id.btn_submit).performClick();
		assertEquals("退款/退货原因不能为空", ShadowToast.getTextOfLatestToast());
		type(apply, R.id.etxt_return_reason, "包装破损");
		// Waits over two seconds before the second submit, longer than singleClick's one second.
		Thread.sleep(2100);
		apply.findViewById(R.id.btn_submit).performClick();
		waitFinishing(apply);
		assertEquals("申请成功，等待商户审核！", ShadowToast.getTextOfLatestToast());
		assertEquals("5", state("O002"));
		// One application is added per goods line. The two new rows follow the two earlier ones:
		// 5.00 for 2 × 2.50 of cola and 48.00 for the beer.
		List<Map<String, Object>> applied = table("return_goods_apply");
		assertEquals(4, applied.size());
		assertEquals("包装破损", applied.get(2).get("return_reason"));
		assertEquals("5.00", applied.get(2).get("return_total_price"));
		assertEquals("48.00", applied.get(3).get("return_total_price"));

		// The order now asks after its application.
		list = orders(shop, R.id.ll_sell_after);
		waitCount((RecyclerView) list.findViewById(R.id.recycler_view), 1);
		detail = detail(list, 0);
		// Once applied, the detail's return button turns into the query button. Its click opens
		// the progress screen that Host.follow starts, which shows 53.00, the sum of both
		// applications.
		waitText((TextView) detail.findViewById(R.id.btn_apply_return), "查询退货申请");
		detail.findViewById(R.id.btn_apply_return).performClick();
		Activity progress = Host.follow(detail);
		waitText((TextView) progress.findViewById(R.id.tv_order_progress), "申请退款,待审核");
		assertEquals("53.00", ((TextView) progress.findViewById(R.id.tv_return_money)).getText().toString());

		// The applications of the order's beer, started as the host would.
		Intent toGoods = new Intent(shop, ReturnGoodsApplyListActivity.class);
		// The order comes from the extra the detail was started with. The goods bean needs only
		// G003 to pick out the beer's single application.
		toGoods.putExtra("order", (Serializable) detail.getIntent().getSerializableExtra("shop_order"));
		ShopOrderGoods beer = new ShopOrderGoods();
		beer.goods_info_id = "G003";
		toGoods.putExtra("goodsInfo", beer);
		Activity goods = Host.start(toGoods);
		RecyclerView applications = (RecyclerView) goods.findViewById(R.id.recycler_view);
		waitCount(applications, 1);
		// X1 is the beer's count of one.
		assertEquals("X1", ((TextView) row(applications, 0).findViewById(R.id.text_goods_count)).getText().toString());
		row(applications, 0).performClick();
		// The row opens the return detail with a plain start, not one asking for a result.
		assertEquals(ReurnGoodsDetailActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
	}

	/** A pending return application of the shop order to the store JC001, the order waiting for it. */
	private static Map<String, Object> returnApplication(String id, String orderId, String before) throws Exception {
		// Gives the order its goods and puts it in state 5, then adds one pending application for
		// its two colas worth 5.00. state_before_return holds the state a refusal restores, as the
		// store test checks with 2.
		orderGoods(orderId);
		Host.server().getStore().first("shop_market_order", "market_order_id", orderId).put("order_state", "5");
		Map<String, Object> apply = new LinkedHashMap<String, Object>();
		apply.put("return_goods_money_apply_id", id);
		apply.put("market_order_id", orderId);
		apply.put("order_id", orderId);
		apply.put("cust_id", "JC001");
		apply.put("member_cust_id", "C001");
		apply.put("goods_info_id", "G001");
		apply.put("goods_name", "可乐 330ml");
		apply.put("return_goods_count", "2");
		apply.put("return_price", "2.50");
		apply.put("return_total_price", "5.00");
		apply.put("return_reason", "包装破损");
		apply.put("apply_state", "0");
		apply.put("state_before_return", before);
		// Returns the row the store added, which the tests read for apply_state after each
		// decision.
		return Host.server().getStore().add("return_goods_apply", apply);
	}

	@Test
	public void storeRefusesOneReturnAndAcceptsAnother() throws Exception {
		Map<String, Object> refused = returnApplication("RA1", "O002", "2");
		Map<String, Object> accepted = returnApplication("RA2", "O003", "2");
		// The store's application list shows both pending applications.
		Activity list = Robolectric.buildActivity(ReturnMoneyClinetActivity.class).setup().get();
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
		waitCount(rows, 2);
		row(rows, 0).performClick();
		ShadowActivity.IntentForResult toCheck = asked(list);
		Activity check = Host.start(toCheck.intent);
		waitText((TextView) check.findViewById(R.id.tv_address), "江苏省南京市玄武区仓储路3号");
		assertEquals("申请退款,待审核", ((TextView) check.findViewById(R.id.tv_order_progress)).getText().toString());
		// Refusing marks the application 2 and puts O002 back to its earlier state, 2.
		check.findViewById(R.id.btn_check_no_pass).performClick();
		waitFinishing(check);
		assertEquals("2", refused.get("apply_state"));
		assertEquals("2", state("O002"));

		// A decided application can't be decided again.
		Activity again = Host.start(toCheck.intent);
		again.findViewById(R.id.btn_submit).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return "该申请不存在或已审核".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("2", refused.get("apply_state"));

		// The other one, from its detail screen, started as the host would.
		Intent toDetail = new Intent(list, ReturnMoneyClientDetailActivity.class);
		// A Gson round trip turns the stored row's map into the application bean that the detail
		// screen takes as its extra.
		toDetail.putExtra("apply", (Serializable) new Gson().fromJson(new Gson().toJson(accepted),
				ReturnGoodsMoneyApply.class));
		Activity detail = Host.start(toDetail);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_check_no_pass).getVisibility());
		detail.findViewById(R.id.btn_check_no_pass).performClick();
		waitFinishing(detail);
		assertEquals("1", accepted.get("apply_state"));
		assertEquals("6", state("O003"));
	}

	@Test
	public void cartScreenOfTheGoodsDetailTakesATypedCountAndChecksOutTheChosenGoods() throws Exception {
		addToCart("G005", "3");
		// Only the goods id is set on the bean passed in. Host.settle lets the screen's first
		// loads finish before its cart entry is clicked.
		GoodsInfo item = new GoodsInfo();
		item.setGoods_info_id("G001");
		Activity goodsDetail = Host.start(new Intent(RuntimeEnvironment.getApplication(),
				ShopGoodsDetailActivity.class).putExtra("goods", item));
		Host.settle(500);
		goodsDetail.findViewById(R.id.ll_cart).performClick();
		Activity cart = Host.start(asked(goodsDetail).intent);
		TextView total = (TextView) cart.findViewById(R.id.txt_total);
		// This cart screen formats the same 12.20 with one decimal place, unlike the main tab.
		waitText(total, "合计:￥12.2");

		// The cola's count typed in its window: 2 becomes 4.
		RecyclerView goods = cartGoods(cart.getWindow().getDecorView());
		((NumberAddSubSamllView) row(goods, 0).findViewById(R.id.num_control)).getTextView().performClick();
		// Clicking the count opens a window with its own picker. Setting 4 and confirming updates
		// the cart line: 4 × 2.50 = 10.00 plus 7.20 of Sprite gives 17.2.
		AlertDialog window = ShadowAlertDialog.getLatestAlertDialog();
		NumberAddSubView picker = (NumberAddSubView) window.findViewById(R.id.num_control);
		picker.setValue(4);
		window.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitText(total, "合计:￥17.2");
		assertEquals("4", cartCount("G001"));

		// Nothing chosen: no checkout; everything chosen: both goods go to the confirmation.
		cart.findViewById(R.id.checkbox_all).performClick();
		// Everything starts chosen, so the select-all click above cleared every line, and buying
		// gives the choose-goods toast. The next click chooses both lines again.
		cart.findViewById(R.id.btn_to_buy).performClick();
		assertEquals("亲，请先选择商品吧~", ShadowToast.getTextOfLatestToast());
		cart.findViewById(R.id.checkbox_all).performClick();
		cart.findViewById(R.id.btn_to_buy).performClick();
		Intent toConfirm = asked(cart).intent;
		assertEquals(ShopOrderConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());
		// Gson reads the goodsJson extra as a list of maps. The cola comes first, carrying its new
		// count as a string.
		List<Map<String, Object>> chosen = new Gson().fromJson(toConfirm.getStringExtra("goodsJson"), List.class);
		assertEquals(2, chosen.size());
		assertEquals("4", chosen.get(0).get("goods_count"));
	}
}
