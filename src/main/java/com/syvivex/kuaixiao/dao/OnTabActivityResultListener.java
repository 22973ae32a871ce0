/*
 * Callback that hands an activity result (request code, result code, data Intent) to an
 * implementer.
 */
package com.syvivex.kuaixiao.dao;

import android.content.Intent;

/**
 * 子界面回调处理事件
 *
 */

public interface OnTabActivityResultListener {
	void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
