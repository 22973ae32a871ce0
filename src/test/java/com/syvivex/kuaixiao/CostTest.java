package com.syvivex.kuaixiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.ui.AddCostApplyActivity;
import com.syvivex.kuaixiao.ui.CostTypeSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	@Before
	public void setUp() throws Exception {
		Host.server().reset();
		Map<String, Object> user = Host.server().getStore().first("users", "cust_id", "C001");
		EApplication.getSharePreferenceUtil().saveSharedPreferences("users", new Gson().toJson(user));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void waitForRows(final ListView list, final int count) throws Exception {
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	@Test
	public void salesmanClaimsACostWithAPhoto() throws Exception {
		final Activity claim = AccountTest.start(AddCostApplyActivity.class);
		// The cost type: a level down, then a type without children.
		claim.findViewById(R.id.rl_cost_type).performClick();
		Intent typeIntent = shadowOf(claim).peekNextStartedActivity();
		Activity types = Host.follow(claim);
		assertTrue(types instanceof CostTypeSelectActivity);
		ListView typeList = (ListView) types.findViewById(R.id.lv_county_citys);
		AccountTest.waitForText(types, "交通费");
		shadowOf(typeList).performItemClick(0);
		AccountTest.waitForText(types, "加油费");
		shadowOf(typeList).performItemClick(0);
		assertTrue(types.isFinishing());
		shadowOf(claim).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
		AccountTest.waitForText(claim, "1700.00元");

		// The account: a bank card picked in the shop's card list.
		claim.findViewById(R.id.rl_apply_account).performClick();
		Intent cardIntent = shadowOf(claim).peekNextStartedActivity();
		Activity cards = Host.follow(claim);
		ListView cardList = (ListView) cards.findViewById(R.id.lv_bank_card_list);
		waitForRows(cardList, 2);
		shadowOf(cardList).performItemClick(1);
		shadowOf(claim).receiveResult(cardIntent, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
		assertEquals("6217000000000000002", text(claim, R.id.tv_account_number));

		// A photo from the gallery of the device.
		File photo = File.createTempFile("receipt", ".png");
		FileOutputStream out = new FileOutputStream(photo);
		out.write("receipt".getBytes("UTF-8"));
		out.close();
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "com.android.gallery";
		gallery.activityInfo.name = "com.android.gallery.Pick";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), gallery);
		claim.findViewById(R.id.rl_img_1).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(claim).getNextStartedActivityForResult().intent;
		shadowOf(claim).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		final RecyclerView images = (RecyclerView) claim.findViewById(R.id.recycler_view);
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return images.getAdapter().getItemCount() == 1;
			}
		});

		claim.findViewById(R.id.ll_submit).performClick();
		assertEquals("费用金额不能为空!", ShadowToast.getTextOfLatestToast());
		Host.settle(1200);
		((EditText) claim.findViewById(R.id.et_apply_money)).setText("200");
		((EditText) claim.findViewById(R.id.et_remark)).setText("送货加油");
		claim.findViewById(R.id.ll_submit).performClick();
		Host.waitUntil(new Host.Condition() {
			public boolean met() {
				return claim.isFinishing();
			}
		});
		Map<String, Object> stored = Host.server().getStore().first("cost_apply", "salesman_id", "S001");
		assertEquals("200", stored.get("cost_money"));
		assertEquals("CT11", stored.get("cost_type_id"));
		assertEquals("K002", stored.get("apply_account_id"));
		// The photo went up as the app compressed it; the copy is removed with its empty folders.
		File sent = new File(Constant.IM_PIC_DIR, (String) stored.get("imgs_str"));
		assertTrue(sent.delete());
		for (File dir = sent.getParentFile(); dir != null && dir.delete(); dir = dir.getParentFile()) {
			// up to the first folder that holds something else
		}
		photo.delete();
	}
}
