/*
 * Drives a side navigation menu inside a host activity: it reads the saved user from preferences,
 * binds the menu views, shows name, telephone and a rounded head picture, and routes clicks to
 * other screens, a photo popup or logout. The constructor must load the user before initViews, and
 * initViews must bind the views before initData fills them. A head picture download runs on a
 * background thread and hands off to the Handler, which applies the result and broadcasts it.
 */
package com.syvivex.kuaixiao.handler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.picpopupwindow.SelectPicPopupWindow;
import com.mirinia.imageloader.ImageLoader;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.MenusAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.MenuItem;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.ui.AboutSoftActivity;
import com.syvivex.kuaixiao.ui.MainTabActivity;
import com.syvivex.kuaixiao.ui.OffLineMapActivity;
import com.syvivex.kuaixiao.ui.UpdatePasswordActivity;
import com.syvivex.kuaixiao.util.ActivityStackUtil;
import com.syvivex.kuaixiao.util.BroadcastHelper;
import com.syvivex.kuaixiao.util.ImageUtil;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.SharePreferenceUtil;
import com.syvivex.kuaixiao.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NavigationHandler {

	private LinearLayout ll_menu_aboutsoft, ll_menu_outsystem;
	private ImageView iv_menu_head_pic;
	private TextView tv_username, tv_telephone;
	private ListView lv_menulist;
	private List<MenuItem> menuList = new ArrayList<MenuItem>();
	private MenusAdapter adapter;
	private Users user;
	private SharePreferenceUtil sharePreferenceUtil;
	private Activity activity;
	private SelectPicPopupWindow menuWindow;
	private Bitmap mPhotoImg;
	private ImageLoader imageLoader;
	/**
	 * Runs after each download attempt; msg.what (1 for success, 0 for an exception) is never
	 * read, so a null mPhotoImg from either path falls back to the default head drawable before it
	 * is shown, broadcast and cached in EApplication.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mPhotoImg == null) {
				mPhotoImg = BitmapFactory.decodeResource(
						activity.getResources(), R.drawable.head);
			}
			// 设置头像
			setHeadImage(mPhotoImg);
			// 发送广播
			Intent intent = new Intent();
			// Listeners for this action receive the bitmap in the head extra plus a type tag
			// naming the operation.
			intent.setAction("com_syvivex_kuaixiao_head_change_action");
			intent.putExtra("head", mPhotoImg);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("type", "operate_download_head_image");
			activity.sendBroadcast(intent);
			EApplication.setHeadImage(mPhotoImg);
		}
	};

	/**
	 * Field initializers such as itemsOnClick have already run before this body, so initViews can
	 * hand that listener to the popup window.
	 */
	public NavigationHandler(Activity activity) {
		sharePreferenceUtil = EApplication.getSharePreferenceUtil();
		imageLoader=EApplication.getImageLoader();
		String userJson = sharePreferenceUtil.loadStringSharedPreference(
				"users", "");
		// A missing or empty JSON string leaves user null, which skips the name, telephone and
		// head picture setup later on.
		if (userJson != null && !"".equals(userJson)) {
			user = JSONUtil.fromJson(userJson, Users.class);
		}
		this.activity = activity;
		initViews();
		initData();
	}

	/**
	 * Menu entries are matched on click by their label text, so the labels built here must equal
	 * the strings compared in the item listener.
	 */
	private void initData() {
		MenuItem itemOffline = new MenuItem(R.drawable.map_offline,
				activity.getString(R.string.menu_offline));
		MenuItem itemUpdatePassword = new MenuItem(
				R.drawable.gnome_preferences_system,
				activity.getString(R.string.menu_updatePassword));
		menuList.add(itemOffline);
		menuList.add(itemUpdatePassword);
		if (user != null) {
			tv_username.setText(StringUtil.nvl(user.getCust_name()));
			tv_telephone.setText(StringUtil.nvl(user.getCust_telephone()));
		}
		adapter = new MenusAdapter(activity, menuList);
		lv_menulist.setAdapter(adapter);
	}

	private void initViews() {
		iv_menu_head_pic = (ImageView) activity
				.findViewById(R.id.iv_menu_head_pic);
		tv_username = (TextView) activity.findViewById(R.id.tv_username);
		tv_telephone = (TextView) activity.findViewById(R.id.tv_telephone);
		lv_menulist = (ListView) activity.findViewById(R.id.lv_menulist);
		ll_menu_aboutsoft = (LinearLayout) activity
				.findViewById(R.id.ll_menu_aboutsoft);
		ll_menu_outsystem = (LinearLayout) activity
				.findViewById(R.id.ll_menu_outsystem);
		// 如果用户信息存在，显示头像，从服务器端下载
		if (user != null) {
			String url = user.getHead_img_url();
			// TextUtils.isEmpty treats both null and empty as blank, so a user without a stored
			// head URL gets the bundled default image at once, with no thread started.
			if (TextUtils.isEmpty(StringUtil.nvl(url))) {
				// 如果头像为空，设置默认头像
				mPhotoImg = BitmapFactory.decodeResource(
						activity.getResources(), R.drawable.head);
				setHeadImage(mPhotoImg);
				EApplication.setHeadImage(mPhotoImg);
			} else {
				// 下载最新的头像想
				final String downloadUrl = new StringBuilder()
						.append(Constant.PICTURE_SERVER).append(url)
						.toString();
				// The URL is PICTURE_SERVER followed directly by the stored path, with no
				// separator added; for a path of a.jpg the result is the server prefix then a.jpg.
				// The download stays off the calling thread and its result comes back through
				// handler.
				new Thread() {
					public void run() {
						try {
							// An exception leaves mPhotoImg null, so the handler then substitutes
							// the default head.
							mPhotoImg = imageLoader.downloadBitmap(downloadUrl);
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							handler.sendEmptyMessage(0);
						}
					}
				}.start();
			}
		}
		menuWindow = new SelectPicPopupWindow(activity, itemsOnClick);
		lv_menulist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				// postion indexes the adapter data, which is menuList in the order initData built
				// it.
				String menu_name = adapter.getData(postion)
						.getMenu_name();
				if (activity.getString(R.string.menu_offline).equals(menu_name)) {
					// Each navigation sends this same broadcast before starting its activity.
					BroadcastHelper.sendBroadCast(activity,"com_syvivex_kuaixiao_market_sling_action" );
					Intent intent = new Intent(activity,
							OffLineMapActivity.class);
					activity.startActivity(intent);
				} else if (activity.getString(R.string.menu_updatePassword)
						.equals(menu_name)) { // 修改密码
					BroadcastHelper.sendBroadCast(activity,"com_syvivex_kuaixiao_market_sling_action" );
					Intent intentPassword = new Intent(activity,
							UpdatePasswordActivity.class);
					activity.startActivity(intentPassword);
				}
			}
		});
		ll_menu_aboutsoft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BroadcastHelper.sendBroadCast(activity,"com_syvivex_kuaixiao_market_sling_action" );
				Intent intent = new Intent(activity, AboutSoftActivity.class);
				activity.startActivity(intent);
			}
		});
		ll_menu_outsystem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// All preference keys, including the saved users JSON, are cleared; is_description
				// is written back afterward so only that flag survives logout, and then
				// ActivityStackUtil.finishProgram is called.
				sharePreferenceUtil.removeAllKey();
				sharePreferenceUtil.saveSharedPreferences(
						"is_description", true);
				ActivityStackUtil.finishProgram();
			}
		});
		iv_menu_head_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BroadcastHelper.sendBroadCast(activity,"com_syvivex_kuaixiao_market_sling_action" );
				// The popup is anchored to the android.R.id.tabhost view, so the host layout must
				// contain a view with that id.
				menuWindow
						.showAtLocation(
								(View) activity.findViewById(android.R.id.tabhost),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	/**
	 * 设置头像
	 * 
	 * @param bitmap
	 */
	public void setHeadImage(Bitmap bitmap) {
		// A null bitmap is ignored and the current picture stays; otherwise a rounded-corner copy
		// from ImageUtil is shown.
		if (bitmap != null) {
			iv_menu_head_pic.setImageBitmap(ImageUtil
					.getRoundedCornerBitmap(bitmap));
		}
	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup closes for any tapped view; only the two photo buttons then act, and both
			// require the host activity to be a MainTabActivity, or the cast throws
			// ClassCastException.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				((MainTabActivity) activity).takePhoto();
				break;
			case R.id.btn_pick_photo:
				((MainTabActivity) activity).picPhoto();
				break;
			default:
				break;
			}
		}
	};
}
