/*
 * Stand-in for the app's camera scanner screen (a camera device, not rebuilt): it reads no camera.
 * The code "scanned" is its intent extra "scanner.code", else the system property "scanner.code".
 * With a code it opens the goods search for it (GoodsSearchResultActivity, with the "order" and
 * "client" it was given, as the scanner hands them on); then it closes.
 */
package com.google.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvivex.kuaixiao.ui.GoodsSearchResultActivity;

public class CaptureActivity extends Activity {

	public static final String CODE_SETTING = "scanner.code";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = getIntent().getStringExtra(CODE_SETTING);
		if (TextUtils.isEmpty(code)) {
			code = System.getProperty(CODE_SETTING);
		}
		if (!TextUtils.isEmpty(code)) {
			Intent intent = new Intent(this, GoodsSearchResultActivity.class);
			intent.putExtra("bar_code", code);
			intent.putExtra("order", getIntent().getSerializableExtra("order"));
			intent.putExtra("client", getIntent().getSerializableExtra("client"));
			startActivity(intent);
		}
		finish();
	}
}
