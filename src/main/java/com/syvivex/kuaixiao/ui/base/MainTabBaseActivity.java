/*
 * Makes the back key on main tab screens need two presses within 2000 ms to exit, closing the
 * whole program through ActivityStackUtil.
 */
package com.syvivex.kuaixiao.ui.base;

import android.view.KeyEvent;
import android.widget.Toast;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.util.ActivityStackUtil;

public abstract class MainTabBaseActivity extends EBaseActivity {

	private long exitTime = 0;

	/**
	 * 监听返回键:判断是否退出整个程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press always shows the hint and records the time.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToastMsg("再按一次返回键退出" + getString(R.string.app_name),
						Toast.LENGTH_LONG);
				exitTime = System.currentTimeMillis();
			} else {
				ActivityStackUtil.finishProgram();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
