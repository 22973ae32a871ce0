package com.syvivex.shop.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider for a grid: a gap of the given size in pixels to the right of and below each cell,
 * filled with the given colour resource or a light grey. Without a size the gap is one pixel.
 */
public class DividerGridItemDecoration2 extends RecyclerView.ItemDecoration {

	private static final int DEFAULT_COLOR = 0xFFE5E5E5;

	private final int mSpace;
	private final Paint mPaint;

	public DividerGridItemDecoration2(Context context) {
		this(context, 1, 0);
	}

	public DividerGridItemDecoration2(Context context, int space) {
		this(context, space, 0);
	}

	public DividerGridItemDecoration2(Context context, int space, int dividerColor) {
		mSpace = space;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(dividerColor == 0 ? DEFAULT_COLOR : ContextCompat.getColor(context, dividerColor));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, mSpace, mSpace);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mSpace <= 0) {
			return;
		}
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int right = child.getRight() + params.rightMargin;
			int bottom = child.getBottom() + params.bottomMargin;
			// Below the cell, including the corner, then to its right.
			c.drawRect(child.getLeft() - params.leftMargin, bottom, right + mSpace, bottom + mSpace, mPaint);
			c.drawRect(right, child.getTop() - params.topMargin, right + mSpace, bottom, mPaint);
		}
	}
}
