/*
 * Stand-in for the lib_zxing scanner screen (a camera device, not rebuilt): it reads no camera.
 * The code "scanned" is its intent extra "scanner.code", else the system property
 * "scanner.code". It finishes at once with RESULT_OK and the extras result_type 1 and
 * result_string set to that code, or result_type 2 (nothing decoded) when there is none.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class CaptureActivity extends Activity {

	public static final String CODE_SETTING = "scanner.code";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = getIntent().getStringExtra(CODE_SETTING);
		if (TextUtils.isEmpty(code)) {
			code = System.getProperty(CODE_SETTING);
		}
		Intent result = new Intent();
		if (TextUtils.isEmpty(code)) {
			result.putExtra("result_type", 2);
			result.putExtra("result_string", "");
		} else {
			result.putExtra("result_type", 1);
			result.putExtra("result_string", code);
		}
		setResult(RESULT_OK, result);
		finish();
	}
}
