package com.syvivex.shop.adapter.layoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager for a grid placed inside a ScrollView or a list. The RecyclerView gets no
 * height limit there, and with automatic measuring every row is laid out and counted, so the grid
 * takes the height of all its rows and shows whole. An optional spacing in pixels is added to the
 * measured height once per row.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

	private int mRowSpacing;

	public FullyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public FullyGridLayoutManager(Context context, int spanCount, int rowSpacing) {
		this(context, spanCount);
		mRowSpacing = rowSpacing;
	}

	public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}

	@Override
	public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
		if (mRowSpacing > 0 && getItemCount() > 0) {
			int rows = (getItemCount() + getSpanCount() - 1) / getSpanCount();
			childrenBounds.bottom += rows * mRowSpacing;
		}
		super.setMeasuredDimension(childrenBounds, wSpec, hSpec);
	}
}
