package com.syvivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.shop.fragment.ShopCartFragment;
import com.syvivex.shop.weiget.CnToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import host.Host;

/**
 * The shop customer's cart, the order placed from it with its delivery address and its payment,
 * and the orders followed afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {

	@Before
	public void setUp() throws Exception {
		Host.server().reset();
		EApplication.putIntent(null);
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users",
				new Gson().toJson(table("users").get(0)));
	}

	private static List<Map<String, Object>> table(String name) throws Exception {
		return Host.server().getStore().table(name);
	}

	/** A second line in the customer's cart, beside the seed data's two cans of cola. */
	private static void addToCart(String goodsId, String count) throws Exception {
		Map<String, Object> line = new LinkedHashMap<String, Object>();
		line.put("cust_id", "C001");
		line.put("js_cust_id", "JC001");
		line.put("js_cust_name", "南京快销贸易有限公司");
		line.put("goods_info_id", goodsId);
		line.put("goods_count", count);
		Host.server().getStore().add("cart", line);
	}

	private static void waitText(final TextView view, final String text) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return text.equals(view.getText().toString());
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

	/** The goods rows of the cart's first store. */
	private static RecyclerView cartGoods(View cart) throws Exception {
		RecyclerView stores = (RecyclerView) cart.findViewById(R.id.recycler_view);
		waitCount(stores, 1);
		return (RecyclerView) row(stores, 0).findViewById(R.id.recyclerview);
	}

	private static View cartTab(ShopMainActivity shop) {
		shop.findViewById(R.id.rb_shop_cart).performClick();
		for (Fragment fragment : shop.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ShopCartFragment) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no cart tab");
	}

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
		addToCart("G005", "3");
		ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		View cart = cartTab(shop);
		TextView total = (TextView) cart.findViewById(R.id.txt_total);
		// 2 × 2.50 + 3 × 2.40
		waitText(total, "合计:￥12.20");

		RecyclerView goods = cartGoods(cart);
		((com.syvivex.shop.weiget.NumberAddSubSamllView) row(goods, 1).findViewById(R.id.num_control)).getAddButton()
				.performClick();
		waitText(total, "合计:￥14.60");
		assertEquals("4", cartCount("G005"));

		// Unselecting the cola leaves the four cans of Sprite.
		goods = cartGoods(cart);
		row(goods, 0).findViewById(R.id.ll_checkbox).performClick();
		assertEquals("合计:￥9.60", total.getText().toString());

		// Editing: nothing is selected, deleting asks for a choice first, then deletes the chosen.
		CnToolbar toolbar = (CnToolbar) shop.findViewById(R.id.toolbar);
		toolbar.getRightButton().performClick();
		cart.findViewById(R.id.btn_del).performClick();
		assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
		row(cartGoods(cart), 1).findViewById(R.id.ll_checkbox).performClick();
		cart.findViewById(R.id.btn_del).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.commit_btn).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() throws Exception {
				return table("cart").size() == 1;
			}
		});
		assertEquals("G001", table("cart").get(0).get("goods_info_id"));
		waitCount(cartGoods(cart), 1);
	}
}
