package com.syvivex.kuaixiao.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * A choice list dropped below the top bar: the items in a grid of numColumns columns on white,
 * over a dimmed area that closes the popup when touched. Picking an item calls the listener with
 * its position; the listener closes the popup.
 */
public class TopMiddlePopup extends PopupWindow {

	/**
	 * @param width
	 *            popup width in pixels, the window width at the callers
	 * @param height
	 *            popup height in pixels, grid and dimmed area together
	 * @param type
	 *            the callers' style flag (0 or 1); both get the same popup
	 */
	public TopMiddlePopup(Context context, int width, int height,
			AdapterView.OnItemClickListener onItemClickListener,
			ArrayList<String> items, int type, int numColumns) {
		super(width, height);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(0x80000000);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		GridView grid = new GridView(context);
		grid.setNumColumns(numColumns);
		grid.setBackgroundColor(Color.WHITE);
		grid.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, items));
		grid.setOnItemClickListener(onItemClickListener);
		content.addView(grid, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(content);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Shows the popup right below anchor.
	 */
	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}
