/*
 * Hosts three tabs, each an activity started inside the tab, and a left side menu that opens or
 * closes whenever the sliding broadcast arrives. It can also take a head picture from the camera
 * or the gallery. onActivityResult turns the result into a bitmap, shows it in the side menu,
 * stores it on the application and broadcasts it. The receiver registered in onCreate is
 * unregistered in onDestroy, and the activity stays in ActivityStackUtil for the same span.
 */
package com.syvivex.kuaixiao.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TabHost;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.handler.NavigationHandler;
import com.syvivex.kuaixiao.handler.UploadImageHandler;
import com.syvivex.kuaixiao.util.ActivityStackUtil;

import java.io.InputStream;

/**
 * 快销主界面：底部三个标签页（客户地图、我的、应聘）和左侧滑菜单
 */
public class MainTabActivity extends TabActivity {

	/**
	 * The two request codes let onActivityResult tell a camera result from a gallery result.
	 */
	private static final int CAMERA_REQUEST = 999;
	private static final int GALLERY_REQUEST = 998;

	private DrawerLayout drawerLayout;
	private NavigationHandler navigationHandler;

	/**
	 * 侧滑菜单广播：打开或关闭侧滑菜单
	 */
	private BroadcastReceiver slidingReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast flips the menu's current state, so a sender needs no knowledge of
			// whether it is open.
			if (drawerLayout.isDrawerOpen(Gravity.START)) {
				drawerLayout.closeDrawer(Gravity.START);
			} else {
				drawerLayout.openDrawer(Gravity.START);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		ActivityStackUtil.add(this);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Tabs whose content is an Intent need setup with the local activity manager first;
		// without it, adding them fails.
		tabHost.setup(getLocalActivityManager());
		addTab(tabHost, "client", R.string.tab_client, HomeClientMapActivity.class);
		addTab(tabHost, "me", R.string.tab_me, MeManagerActivity.class);
		addTab(tabHost, "apply", R.string.tab_apply, SalesmanApplyActivity.class);
		tabHost.setCurrentTab(0);

		navigationHandler = new NavigationHandler(this);

		IntentFilter filter = new IntentFilter(Constant.SLINGDING_ACTOIN);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// drawerLayout is assigned earlier in onCreate, so the receiver never sees it null.
		registerReceiver(slidingReceiver, filter);
	}

	private void addTab(TabHost tabHost, String tag, int labelId, Class<?> clazz) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(labelId))
				.setContent(new Intent(this, clazz)));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(slidingReceiver);
		ActivityStackUtil.remove(this);
		super.onDestroy();
	}

	/**
	 * 拍照
	 */
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With no output uri in the intent, the camera hands back only a small bitmap in the
		// "data" extra, which onActivityResult reads.
		startActivityForResult(intent, CAMERA_REQUEST);
	}

	/**
	 * 从相册选择
	 */
	public void picPhoto() {
		Intent intent = UploadImageHandler.selectImageFromLocal(this);
		// When no picker intent is available, nothing is started and no result comes back.
		if (intent != null) {
			startActivityForResult(intent, GALLERY_REQUEST);
		}
	}

	/**
	 * 拍照或选图后设置侧滑菜单的头像，发送头像改变广播，由标签页上传头像
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result leaves the current head image untouched.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap head = null;
		if (requestCode == CAMERA_REQUEST) {
			head = (Bitmap) data.getParcelableExtra("data");
		} else if (requestCode == GALLERY_REQUEST && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				head = BitmapFactory.decodeStream(in);
				in.close();
				if (head != null) {
					// Cut to the side menu head's size: a whole photo is too big for the broadcast.
					int size = findViewById(R.id.iv_menu_head_pic).getLayoutParams().width;
					// The thumbnail is a centred square crop; e.g. with a width of 80, a 3000x2000
					// photo becomes 80x80. The full-size decode is recycled.
					head = ThumbnailUtils.extractThumbnail(head, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				}
			} catch (Exception e) {
				// Any failure to open or decode leaves head null, so nothing is shown or
				// broadcast.
				e.printStackTrace();
			}
		}
		if (head != null) {
			navigationHandler.setHeadImage(head);
			EApplication.setHeadImage(head);
			Intent intent = new Intent(Constant.HEAD_CHANGE_ACTION);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("head", head);
			intent.putExtra("type", Constant.OPERATE_UP_HEAD_IMAGE);
			sendBroadcast(intent);
		}
	}
}
