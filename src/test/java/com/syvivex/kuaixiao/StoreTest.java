/*
 * Drives the salesman's store screens under Robolectric against the in-process server of Host,
 * then reads that server's store back to check what each screen saved. setUp resets the store and
 * records a logged-in user before any screen starts. Each test starts a screen with Host.start,
 * moves to the screen it opens with Host.follow, and taps views or list rows directly. The waiting
 * helpers poll Host.waitUntil on the latest dialog, toast, finishing flag or adapter count,
 * because the screens' server answers arrive asynchronously. Clients go into intents as CustClient
 * objects rebuilt from store rows, so the screens use the same ids the assertions look up later.
 */
package com.syvivex.kuaixiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.ui.ShopGoodsManagerActivity;
import com.syvivex.kuaixiao.ui.ShopTaskInfoActivity;
import com.syvivex.kuaixiao.ui.ShowBigImageDialogActivity;
import com.syvivex.kuaixiao.ui.SubmitShopTaskInfoActivity;
import com.syvivex.kuaixiao.ui.TaskActivity;
import com.syvivex.kuaixiao.ui.YouZhengShopActivity;
import com.syvivex.shop.CreateOrderActivity;
import com.syvivex.shop.ShopClientOrderConfirmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import host.Host;

/**
 * A salesman at a client's store: the store tasks, the store photos, the goods prices and stock,
 * and the counter sale.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Reset comes first so each test starts from the seed rows. The first users row is then
		// saved as JSON under the "users" preference, so the screens run as that user.
		Host.server().reset();
		Map<String, Object> user = Host.server().getStore().table("users").get(0);
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users", new Gson().toJson(user));
	}

	private static List<Map<String, Object>> table(String name) throws Exception {
		return Host.server().getStore().table(name);
	}

	private static Map<String, Object> row(String table, String column, String value) throws Exception {
		return Host.server().getStore().first(table, column, value);
	}

	private static CustClient client(String id) throws Exception {
		// The client row's map goes to JSON and back so Gson fills a CustClient with the same
		// fields. For an unknown id the row is null, Gson writes "null", and the result is null.
		return new Gson().fromJson(new Gson().toJson(row("client", "crm_cust_client_id", id)), CustClient.class);
	}

	private static void click(AdapterView<?> list, int position) {
		// A fresh row view comes from getView, and the position is passed as both position and id.
		// The list's own item listener then runs as it would on a real tap.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Waits until the screen's loading dialog has closed. */
	private static void loaded() throws Exception {
		// Only the most recent dialog is checked. If an earlier dialog is still the latest and is
		// already closed, the wait ends at once. While no dialog exists at all, the condition
		// stays false.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && !dialog.isShowing();
			}
		});
	}

	private static void waitToast(final String text) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void waitFinished(final Activity activity) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return activity.isFinishing();
			}
		});
	}

	private static EditText remark(Activity submit) {
		return (EditText) submit.findViewById(R.id.et_submit_task_info_remark);
	}

	@Test
	public void storeTasksAreSavedShownAgainAndEdited() throws Exception {
		// Position 1 of the task grid is tapped to reach the store-task kinds list, and each of
		// the four submit screens is opened from that list.
		Activity task = Host.start(new Intent(app, TaskActivity.class).putExtra("client", client("CL001")));
		click((AdapterView<?>) task.findViewById(R.id.gv_task), 1);
		Activity info = Host.follow(task);
		AdapterView<?> kinds = (AdapterView<?>) info.findViewById(R.id.lv_shop_task_info);
		// Row i of the kinds list is expected to save into tables[i], so this array must keep the
		// list's order.
		String[] tables = { "kucun_pandian", "mendian_xuqiu", "jingpin_diaoyan", "yingxiao_huodong" };
		for (int i = 0; i < tables.length; i++) {
			click(kinds, i);
			Activity submit = Host.follow(info);
			loaded();
			remark(submit).setText("备注" + i);
			submit.findViewById(R.id.ll_submit).performClick();
			waitFinished(submit);
			// Each save is checked at once: exactly one row per table, carrying the typed remark
			// and CL001, the client from the intent.
			assertEquals(1, table(tables[i]).size());
			assertEquals("备注" + i, table(tables[i]).get(0).get("remark"));
			assertEquals("CL001", table(tables[i]).get(0).get("cust_client_id"));
		}
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// The stock count is shown again and edited; an empty remark is refused.
		click(kinds, 0);
		// Reopening row 0 must show the saved remark. A whitespace-only remark is refused with a
		// toast. The later save still leaves a single kucun_pandian row, so a resubmit replaces
		// the remark instead of adding a row.
		Activity again = Host.follow(info);
		loaded();
		assertEquals("备注0", remark(again).getText().toString());
		remark(again).setText(" ");
		again.findViewById(R.id.ll_submit).performClick();
		assertEquals("输入信息不能为空", ShadowToast.getTextOfLatestToast());
		remark(again).setText("可乐 20 箱");
		again.findViewById(R.id.ll_submit).performClick();
		waitFinished(again);
		assertEquals(1, table("kucun_pandian").size());
		assertEquals("可乐 20 箱", table("kucun_pandian").get(0).get("remark"));

		// Another store's stock count starts empty.
		Activity other = Host.start(new Intent(app, SubmitShopTaskInfoActivity.class).putExtra("client", client("CL002"))
				.putExtra("title", app.getString(R.string.shop_task_storage_check)));
		// This screen is opened directly, with the stock-count title as an extra and CL002 as the
		// client. CL002 has no saved remark, so the field is empty once loading ends.
		loaded();
		assertEquals("", remark(other).getText().toString());
	}

	/**
	 * The last cell of the photo grid is tapped as the add tile, and its dialog's positive button
	 * starts an activity. That request then gets RESULT_OK with a 320 by 240 bitmap in the "data"
	 * extra, the form of a camera thumbnail result.
	 */
	private static void addPhoto(final Activity upload) throws Exception {
		AdapterView<?> grid = (AdapterView<?>) upload.findViewById(R.id.gv_task_image_upload);
		click(grid, grid.getAdapter().getCount() - 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The one-element array lets the anonymous Condition hand out the intent it found, since
		// locals captured by it must be final.
		final Intent[] started = new Intent[1];
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				started[0] = shadowOf(upload).getNextStartedActivity();
				return started[0] != null;
			}
		});
		Intent camera = started[0];
		Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	@Test
	public void storePhotosAreUploadedAndOneIsViewed() throws Exception {
		Activity info = Host.start(new Intent(app, ShopTaskInfoActivity.class).putExtra("client", client("CL002")));
		// Row 4 of the kinds list is the photo upload screen. Submitting there before adding any
		// photo is refused with a toast.
		click((AdapterView<?>) info.findViewById(R.id.lv_shop_task_info), 4);
		Activity upload = Host.follow(info);
		upload.findViewById(R.id.ll_submit).performClick();
		assertEquals("请先添加照片", ShadowToast.getTextOfLatestToast());

		// The category becomes 活动照片, then two photos from the camera go up.
		click((AdapterView<?>) upload.findViewById(R.id.lv_shop_task_upload_image), 0);
		AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the category dialog shows as 活动照片 and is stored as type huo_dong_zhao_pian.
		// Host.settle lets the label update before the screen's texts are read.
		shadowOf(categories).clickOnItem(1);
		Host.settle(200);
		assertTrue(Host.texts(upload).contains("活动照片"));
		addPhoto(upload);
		addPhoto(upload);
		upload.findViewById(R.id.ll_submit).performClick();
		waitFinished(upload);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> photos = table("shop_task_image");
		// The two camera results give two rows, each with the chosen type and the intent's client.
		assertEquals(2, photos.size());
		for (Map<String, Object> photo : photos) {
			assertEquals("huo_dong_zhao_pian", photo.get("type"));
			assertEquals("CL002", photo.get("cust_client_id"));
		}

		// One photo, kept on the device, is shown large.
		File file = File.createTempFile("photo", ".png");
		file.deleteOnExit();
		// java.awt ImageIO writes a real 300 by 200 PNG on the test machine. With is_local_image
		// "1", the screen loads it from the path, and a width of 300 shows that this very file was
		// decoded.
		ImageIO.write(new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
		Activity big = Host.start(new Intent(app, ShowBigImageDialogActivity.class).putExtra("image_path", file.getPath())
				.putExtra("is_local_image", "1"));
		LinearLayout main = (LinearLayout) big.findViewById(R.id.ll_main);
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) main.getChildAt(0)).getDrawable();
		assertEquals(300, shown.getBitmap().getWidth());
	}

	/**
	 * Waits until the adapter holds exactly count items, then settles for 200 so rows are bound.
	 * findViewHolderForAdapterPosition returns null for rows not yet laid out.
	 */
	private static RecyclerView recycler(Activity activity, final int count) throws Exception {
		final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
			}
		});
		Host.settle(200);
		return list;
	}

	private static EditText value(RecyclerView list, int position) {
		return (EditText) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.et_shop_goods_item_value);
	}

	/**
	 * Taps the row, then the given button of the dialog that tap opens, and returns the screen
	 * reached from goods.
	 */
	private static Activity manage(Activity goods, RecyclerView list, int position, int button) throws Exception {
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return Host.follow(goods);
	}

	@Test
	public void storeGoodsPricesAndStockAreManaged() throws Exception {
		// The goods of the salesman's company, 可乐 first.
		int own = 0;
		// own counts the goods whose cust_id is JC001. The list must hold exactly that many, so
		// goods of other companies are left out.
		for (Map<String, Object> row : table("goods")) {
			own += "JC001".equals(row.get("cust_id")) ? 1 : 0;
		}
		Activity goods = Host.start(new Intent(app, ShopGoodsManagerActivity.class));
		RecyclerView list = recycler(goods, own);

		// 价格管理 of 可乐: a cleared price is refused, a new one saved.
		Activity prices = manage(goods, list, 0, R.id.btn_market_order);
		// The price screen lists two grades for 可乐. Rows 0 and 1 are saved to GP001 and GP002, and
		// 2.40 is the shown price of row 0.
		RecyclerView grades = recycler(prices, 2);
		assertEquals("2.40", value(grades, 0).getText().toString());
		value(grades, 0).setText("2.60");
		value(grades, 1).setText("");
		prices.findViewById(R.id.btn_topbar_right).performClick();
		// The cleared second grade is refused with a toast naming it, 批发, and the screen stays
		// open. Only the later complete save writes both prices.
		waitToast("价格格式错误：批发");
		assertFalse(prices.isFinishing());
		value(grades, 1).setText("2.30");
		prices.findViewById(R.id.btn_topbar_right).performClick();
		waitFinished(prices);
		assertEquals("2.60", row("goods_price", "goods_price_id", "GP001").get("price"));
		assertEquals("2.30", row("goods_price", "goods_price_id", "GP002").get("price"));

		// 库存管理 of 可乐: the count of one storage changes, and the goods' stock with it.
		Activity stock = manage(goods, list, 0, R.id.btn_no_return_order);
		RecyclerView storages = recycler(stock, 2);
		// Row 1 of the stock screen is the 玄武分仓 storage, saved as GS002. Once it reads 30, goods
		// row G001 must total 180.
		assertEquals("玄武分仓", ((TextView) storages.findViewHolderForAdapterPosition(1).itemView
				.findViewById(R.id.tv_shop_goods_item_name)).getText().toString());
		value(storages, 1).setText("30");
		stock.findViewById(R.id.btn_topbar_right).performClick();
		waitFinished(stock);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("30", row("goods_stock", "goods_stock_id", "GS002").get("goods_stock"));
		assertEquals("180", row("goods", "goods_info_id", "G001").get("goods_stock"));
	}

	/**
	 * Puts the code in the search field and presses search, as a scan would. Nothing is awaited
	 * here, so callers wait on a toast or on the title.
	 */
	private static void scan(Activity till, String code) {
		((EditText) till.findViewById(R.id.et_search)).setText(code);
		till.findViewById(R.id.bt_home_search).performClick();
	}

	@Test
	public void counterSaleIsOrderedAndLeftUnpaid() throws Exception {
		String clients = new Gson().toJson(Arrays.asList(client("CL001"), client("CL002")));
		final Activity till = Host.start(new Intent(app, YouZhengShopActivity.class).putExtra("clientJson", clients));
		// An unknown code only gives a toast. The next two scans of the same code count that cola
		// twice.
		scan(till, "6900000000000");
		waitToast("该条码暂无商品！");
		scan(till, "6901234500011");
		scan(till, "6901234500011");
		scan(till, "6901234500028");
		final TextView title = (TextView) till.findViewById(R.id.tv_title);
		// Two G001 at 2.40 make 4.80, and one G002 at 7.60 adds 7.60, so the title ends with 12.4.
		// The store keeps the same sum as 12.40.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return title.getText().toString().endsWith("总金额：12.4");
			}
		});
		till.findViewById(R.id.btn_submit).performClick();
		Activity confirm = Host.follow(till);
		assertTrue(confirm instanceof ShopClientOrderConfirmActivity);
		loaded();
		assertTrue(Host.texts(confirm).contains("应付款:￥12.4"));

		confirm.findViewById(R.id.btn_create_order).performClick();
		Activity pay = Host.follow(confirm);
		assertTrue(pay instanceof CreateOrderActivity);
		// The newest order is taken as the last row of shop_market_order.
		Map<String, Object> order = table("shop_market_order").get(table("shop_market_order").size() - 1);
		assertEquals("C101", order.get("cust_id"));
		assertEquals("12.40", order.get("order_money"));
		List<String> lines = new ArrayList<String>();
		for (Map<String, Object> line : table("shop_market_order_goods")) {
			lines.add(line.get("goods_info_id") + "x" + line.get("goods_count") + "@" + line.get("price"));
		}
		// The lines are sorted because the test does not depend on the order they are stored in.
		// Each one reads id x count @ price.
		Collections.sort(lines);
		assertEquals(Arrays.asList("G001x2@2.40", "G002x1@7.60"), lines);
		assertEquals("￥12.4", ((TextView) pay.findViewById(R.id.tv_total_price)).getText().toString());

		// Alipay: the QR code to pay is shown, and the trade stays unpaid.
		pay.findViewById(R.id.rl_alipay).performClick();
		// The wait needs the QR dialog both showing and carrying its title. Then the one pay_trade
		// row must be waiting for the buyer, order_state must be "0", and the pay screen must stay
		// open.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog.isShowing() && "请用支付宝扫码付款".equals(shadowOf(dialog).getTitle().toString());
			}
		});
		Map<String, Object> trade = table("pay_trade").get(0);
		assertEquals("12.40", trade.get("total_amount"));
		assertEquals("WAIT_BUYER_PAY", trade.get("trade_status"));
		assertEquals("0", order.get("order_state"));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void counterSaleTakesThePricesOfTheShopChosen() throws Exception {
		String clients = new Gson().toJson(Arrays.asList(client("CL001"), client("CL002")));
		Activity till = Host.start(new Intent(app, YouZhengShopActivity.class).putExtra("clientJson", clients));
		// rl_get_money opens the shop chooser, and item 1 is the second client of the JSON, CL002.
		// Idling the main looper runs the work posted by the positive button before the shop name
		// is read.
		till.findViewById(R.id.rl_get_money).performClick();
		AlertDialog shops = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(shops).clickOnItem(1);
		shops.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("钟山超市", ((TextView) till.findViewById(R.id.tv_shop_name)).getText().toString());
		// 钟山超市 buys at the wholesale price: 2.20 for the cola.
		scan(till, "6901234500011");
		final TextView title = (TextView) till.findViewById(R.id.tv_title);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return title.getText().toString().endsWith("总金额：2.2");
			}
		});
	}

	@Test
	public void counterSaleKeepsWithinTheStock() throws Exception {
		// G002's stock in the store is lowered to 1 before the till opens.
		row("goods", "goods_info_id", "G002").put("goods_stock", "1");
		String clients = new Gson().toJson(Arrays.asList(client("CL002")));
		Activity till = Host.start(new Intent(app, YouZhengShopActivity.class).putExtra("clientJson", clients));
		final TextView title = (TextView) till.findViewById(R.id.tv_title);
		scan(till, "6901234500028");
		// One G002 for CL002 costs 7.2. A second scan is refused with a toast naming the limit 1,
		// and the total stays at one unit.
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return title.getText().toString().endsWith("总金额：7.2");
			}
		});
		scan(till, "6901234500028");
		waitToast("不能超过库存数量1");
		assertTrue(title.getText().toString().endsWith("总金额：7.2"));
	}
}
