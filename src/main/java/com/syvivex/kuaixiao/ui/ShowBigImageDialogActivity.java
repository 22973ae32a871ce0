/*
 * Shows one image full-size in a PhotoView that onCreate adds to the root layout. The image comes
 * from a local file or through Picasso, depending on the is_local_image extra.
 */
package com.syvivex.kuaixiao.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.widget.photoview.PhotoView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

/**
 * 使用PhotoView展示本地或网络图片
 */
public class ShowBigImageDialogActivity extends EBaseActivity {

	@ViewInject(R.id.drawee_view)
	private SimpleDraweeView draweeView;
	@ViewInject(R.id.ll_main)
	private LinearLayout llmain;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// image_path is treated as a file path only when is_local_image is "1". Any other value,
		// including a missing extra, passes it to Picasso instead.
		String image_path = getIntent().getStringExtra("image_path");
		String is_local_image = getIntent().getStringExtra("is_local_image");
		PhotoView photoView = new PhotoView(true, mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llmain.addView(photoView, layoutParams);

		if("1".equals(is_local_image)){
			// BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves the
			// view empty.
			photoView.setImageBitmap(BitmapFactory.decodeFile(image_path));
		}else{
			Picasso.with(mContext).load(image_path).into(photoView);
		}

	}

	/**
	 * Bound to clicks on the root layout; the handler has no effect.
	 */
	@OnClick(R.id.ll_main)
	public void ll_mainClick(View v) {
	}


	/**
	 * 没有LayoutParams时按传入的宽高设置，否则设置为铺满父布局
	 * @param imageView
	 * @param width
	 * @param height
	 */
	public static void requestLayout(View imageView, int width, int height) {
		// With no existing params, the given width and height are applied. Otherwise they are
		// ignored and the view gets LinearLayout params that fill its parent.
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, height);
			imageView.setLayoutParams(lp);
		} else {
			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(lp);
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_show_big_image_dialog;
	}

	@Override
	public void initTopBar() {
	}

}
