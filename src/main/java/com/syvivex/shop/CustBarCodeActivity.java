/*
 * Shows a QR code for the logged-in customer's registration link under two instruction lines with
 * colored parts, and lets the toolbar share the image. initData builds the bitmap, saves it as
 * <cust_id>.png under Constant.IM_PIC_DIR only when no such file exists, and stores that path.
 * showShare then passes the path to OnekeyShare.
 */
package com.syvivex.shop;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.ImageUtil;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

public class CustBarCodeActivity extends BaseActivity {

	@ViewInject(R.id.toolbar)
	private CnToolbar mToolbar;


	@ViewInject(R.id.img_bar_code)
	private ImageView img_bar_code;
	
	@ViewInject(R.id.tv_note1)
	private TextView tv_note1;
	
	@ViewInject(R.id.tv_note2)
	private TextView tv_note2;
	
	@Override
	public void initToolBar() {
		mToolbar.setRightImageIcon(R.drawable.nav_btn_share);
		mToolbar.setRightImageViewOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
			
		});
	}

	@Override
	public int setLayout() {
		return R.layout.activity_cust_bar_code;
	}

	@Override
	public void initData() {
		String note1 = "① 打开微信，点击右上方+";
		String note2 = "② 使用扫一扫 扫描下方二维码";
		
		// Colors from the "+" to the end of the line, which is only the trailing "+".
		setColorTextView(tv_note1, note1,
				mContext.getResources().getColor(R.color.red), note1.indexOf("+"), note1.length());
		
		// Colors the text after "用" up to, not including, "描", i.e. "扫一扫 扫".
		setColorTextView(tv_note2, note2,
				mContext.getResources().getColor(R.color.red), note2.indexOf("用") + 1, note2.indexOf("描"));
		
		String imgName = user.getCust_id() + ".png";
		String data = "http://m.shop.example/jscy_android/weiReg/custRegisterRelevance.do?cust_id="
				+ user.getCust_id();
		Bitmap bitmap = ImageUtil.createQRImage(data, DensityUtil.dip2px(mContext, 350), DensityUtil.dip2px(mContext, 350));

		// An existing file is kept as it is; the bitmap shown is generated fresh on each initData.
		path = Constant.IM_PIC_DIR + imgName;
		if(!new File(path).exists()){
			// 保存图片
			ImageUtil.saveBitmap(bitmap, imgName);
		}
		
		img_bar_code.setImageBitmap(bitmap);
	}

	/**
	 * Local image path for sharing, set in initData.
	 */
	private String path = "";

	private void showShare() {
		 OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize(); 
	
		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		 oks.setTitle("【" + user.getCust_name() + "的二维码】");
		 System.out.println(path);
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath(path);//确保SDcard下面存在此张图片
		// 启动分享GUI
		oks.show(this);
		}
	
	/**
	 * 设置字色
	 */
	private void setColorTextView(TextView tv, String str, int color, int start,
			int end) {
		// start is inclusive and end exclusive; both must lie within str with start not after end.
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(color), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(style);
	}
}
