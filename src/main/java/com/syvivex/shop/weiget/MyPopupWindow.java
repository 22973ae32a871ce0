package com.syvivex.shop.weiget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The PopupWindow that the screens build around their own content views.
 */
public class MyPopupWindow extends PopupWindow {

	public MyPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public MyPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}
}
