/*
 * Lets the user attach photos for a client, pick one photo category and upload them together.
 * Photos come from the camera or gallery through onActivityResult, are scaled to 60dp bitmaps, and
 * are inserted just before the trailing "add image" entry of imageList, so the grid's last cell
 * always opens the source dialog. The category list shows only the chosen item, whose name
 * getImageType maps to the "type" field. On submit, every photo is PNG-compressed, Base64-encoded
 * and joined with "@@@@@", then handed to EDefaultAsyncTask, whose onTask callback posts it and
 * whose onAfterTask callback reports the server code.
 */
package com.syvivex.kuaixiao.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ImageListAdapter;
import com.syvivex.kuaixiao.adapter.ShopTaskDetailAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ClientInfoItem;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.ImageUpload;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopTaskUploadImageActivity extends EBaseActivity implements
		View.OnClickListener {
	private ListView lv_shop_task_upload_image;
	private GridView gv_task_image_upload;
	private LinearLayout ll_submit;
	private CustClient client;
	private ImageListAdapter imageAdapter;
	private List<ImageUpload> imageList;
	/**
	 * Backs the category list over currentList; position 0 of this adapter is the category the
	 * picker dialog names and getImageType converts.
	 */
	private ShopTaskDetailAdapter adapter;
	private List<ClientInfoItem> list; // 所有条目列表
	private List<ClientInfoItem> currentList;// 当前适配器显示item条目
	/**
	 * Request codes that onActivityResult matches to tell a camera result from a gallery result.
	 */
	private static int CAMERA_REQUEST = 1;
	private static int GALLERY_REQUEST = 2;
	/**
	 * Shows the full list inside the single-choice dialog; it is built over list, so the dialog's
	 * index which indexes list directly.
	 */
	private ShopTaskDetailAdapter adapterList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv_shop_task_upload_image = findListViewById(R.id.lv_shop_task_upload_image);
		gv_task_image_upload = findGridViewById(R.id.gv_task_image_upload);
		ll_submit = findLinearLayoutById(R.id.ll_submit);
		ll_submit.setOnClickListener(this);
		client = (CustClient) getIntent().getSerializableExtra("client");
		initDatas();
		// Must run before the ImageListAdapter is built, because the adapter is given this
		// imageList and later additions go into the same list before notifyDataSetChanged.
		initImages(null);
		imageAdapter = new ImageListAdapter(this, imageList);
		gv_task_image_upload.setAdapter(imageAdapter);
		gv_task_image_upload.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				// Only the last cell, the add entry, opens the source dialog; tapping an existing
				// photo does nothing.
				if (postion == imageAdapter.getCount() - 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ShopTaskUploadImageActivity.this);
					builder.setTitle("选择");
					// adapter is assigned further down in onCreate, but this runs only on a tap
					// after onCreate has returned, so it is set by then.
					builder.setMessage("设置"
							+ adapter.getData(0).getItemName());
					builder.setNegativeButton("相册",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									picPhoto();
								}
							});
					builder.setPositiveButton("相机",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									takePhoto();

								}
							});
					builder.create().show();
				}
			}

		});
		adapter = new ShopTaskDetailAdapter(this, currentList);
		adapterList = new ShopTaskDetailAdapter(this, list);
		lv_shop_task_upload_image.setAdapter(adapter);
		lv_shop_task_upload_image
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int postion, long id) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ShopTaskUploadImageActivity.this);
						builder.setTitle("选择分类");
						// The dialog always opens with index 0 checked, whatever category is
						// currently shown.
						builder.setSingleChoiceItems(adapterList, 0,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										ClientInfoItem item = list.get(which);
										// The picked item replaces what the category list shows,
										// so getImageType and the picker message read it at
										// position 0.
										adapter.clearData();
										adapter.addT(item);
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				});

	}

	private void initImages(Bitmap b) {
		imageList = new ArrayList<ImageUpload>();
		ImageUpload image = new ImageUpload();
		image.setImage_type("url");
		image.setImage_url(R.drawable.js_selector_add_image_btn);
		imageList.add(image);
	}

	private void initDatas() {
		list = new ArrayList<ClientInfoItem>();
		currentList = new ArrayList<ClientInfoItem>();
		list.add(new ClientInfoItem(getString(R.string.chen_lie_image), "", ""));
		currentList.add(new ClientInfoItem(getString(R.string.chen_lie_image),
				"", ""));
		list.add(new ClientInfoItem(getString(R.string.huo_dong_image), "", ""));
		list.add(new ClientInfoItem(getString(R.string.qian_dao_image), "", ""));
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_task_upload_image);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("拍照");
	}

	@Override
	public int setLayout() {
		return R.layout.activity_shop_task_upload_image;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_submit:
			submitImage();
			break;
		case R.id.btn_topbar_let:
			finish();
			break;
		default:
			break;
		}
	}

	private void submitImage() {
		// Two entries means at least one photo plus the add entry; with [photo, add] the loop
		// below runs once, for i = 0.
		if (imageList.size() >= 2) {
			// the last entry is the "add image" button, so it is skipped
			StringBuilder sbBuilder = new StringBuilder("");
			for (int i = 0; i < imageList.size() - 1; i++) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				Bitmap bitmap = imageList.get(i).getBitmap();
				// PNG is lossless, so the quality value 60 has no effect; the bitmap encoded is
				// the scaled one set by setBitmap.
				bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
				byte[] bytes = baos.toByteArray();
				String img = new String(Base64.encodeToString(bytes,
						Base64.DEFAULT));
				sbBuilder.append(img + "@@@@@");
			}
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
			// Drops the trailing separator: two photos A and B give "A@@@@@B@@@@@", and cutting
			// the last 5 characters leaves "A@@@@@B".
			task.execute(sbBuilder.toString().subSequence(0,
					sbBuilder.toString().length() - 5));
		} else {
			showToastMsg("请先添加照片");
		}
	}

	/**
	 * Called from onTask with the joined Base64 string; the category code comes from getImageType
	 * at the time of the call.
	 */
	public Result uploadHeadImg(String image) throws Exception {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("cust_id", user.getJs_cust_id());
		hashMap.put("cust_client_id", client.getcrm_cust_client_id());
		hashMap.put("cust_client_name", client.getcrm_cust_client_name());
		hashMap.put("salesman_id", user.getSalesman_id());
		hashMap.put("salesman_name", user.getCust_name());
		hashMap.put("img", image);
		hashMap.put("type", getImageType());
		return httpClient.post(Constant.APIURL.EXCUTE_SHOP_ADD_IMAGE, hashMap,
				Result.class);
	}

	/**
	 * Compares the shown label with the localized category strings; any other label gives an empty
	 * type.
	 */
	private String getImageType() {
		String type = adapter.getData(0).getItemName();
		if (getString(R.string.chen_lie_image).equals(type)) {
			return "chen_lie_zhao_pian";
		} else if (getString(R.string.qian_dao_image).equals(type)) {
			return "qian_dao_zhao_pian";
		} else if (getString(R.string.huo_dong_image).equals(type)) {
			return "huo_dong_zhao_pian";
		}
		return "";
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		// params[0] is the CharSequence passed by submitImage, turned into a String here.
		String img = params[0].toString();
		return uploadHeadImg(img);
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		// A null result shows nothing; "000000" counts as success and closes the screen, any other
		// code toasts a failure and leaves the photos in place for another try.
		if (res != null) {
			if (!"000000".equals(((Result) res).getCode())) {
				showToastMsg("上传头像失败");
			} else {
				showToastMsg("上传成功");
				finish();
			}
		}

	}

	public void takePhoto() {
		// No output location is given, so the camera app returns only a small bitmap in the "data"
		// extra that onActivityResult reads.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, CAMERA_REQUEST);
	}

	public void picPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, GALLERY_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAMERA_REQUEST) {
			// A cancelled capture commonly arrives without an Intent; there is then nothing to
			// add.
			if (data == null) {
				return;
			}

			Bundle extra = data.getExtras();
			if (extra != null) {
				Bitmap bm = (Bitmap) extra.getParcelable("data");

				ImageUpload image = new ImageUpload();
				image.setImage_type("bitmap");
				// The full captured bitmap is kept as oldBitmap, while the 60dp-scaled copy set
				// below is what the grid shows and submitImage uploads.
				image.setOldBitmap(bm);
				Bitmap bitmap = ImageUtil.zoomImage(bm,
						DensityUtil.dip2px(this, 60),
						DensityUtil.dip2px(this, 60));
				image.setBitmap(bitmap);

				// keep the "add image" entry at the end of the list
				ImageUpload lastImage = imageAdapter.getData(imageAdapter
						.getCount() - 1);
				// Removing the add entry and re-appending it after the photo keeps it last: [p1,
				// add] becomes [p1, p2, add].
				imageList.remove(lastImage);
				imageList.add(image);
				imageList.add(lastImage);
				imageAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == GALLERY_REQUEST) {
			if (data == null) {
				return;
			}

			String mCurrentPhototStr = "";
			Uri uri = data.getData();
			// Resolves the content URI to a file path through the DATA column; with no cursor, no
			// row or no such column the path stays empty, decodeFile returns null and the user
			// gets a toast.
			Cursor cursor = getContentResolver().query(uri, null, null, null,
					null);
			if (cursor != null) {
				try {
					if (cursor.moveToNext()) {
						int idx = cursor
								.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
						if (idx >= 0) {
							mCurrentPhototStr = cursor.getString(idx);
						}
					}
				} finally {
					// Closing in finally releases the cursor even if reading the column throws.
					cursor.close();
				}
			}
			ImageUpload image = new ImageUpload();
			Bitmap old_image = BitmapFactory.decodeFile(mCurrentPhototStr);
			if (old_image == null) {
				showToastMsg("无法读取该图片");
				return;
			}
			image.setOldBitmap(old_image);
			Bitmap bitmap = ImageUtil.zoomImage(old_image,
					DensityUtil.dip2px(this, 60), DensityUtil.dip2px(this, 60));
			// Besides both bitmaps, the resolved file path is kept on the entry.
			image.setIamge_save_url(mCurrentPhototStr);
			image.setImage_type("bitmap");
			image.setBitmap(bitmap);
			// Same reordering as for camera photos, so the add entry stays in the last grid cell.
			ImageUpload lastImage = imageAdapter.getData(imageAdapter
					.getCount() - 1);
			imageList.remove(lastImage);
			imageList.add(image);
			imageList.add(lastImage);
			imageAdapter.notifyDataSetChanged();
		}
	}
}
