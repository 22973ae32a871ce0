/*
 * Reserves a gap of dividerHeight pixels after every row, the last one included, and paints a
 * solid rectangle in that gap. The gap is below the row in a vertical list and to its right
 * otherwise.
 */
package com.syvivex.shop.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider for a linear list: a gap of the given size in pixels after each row (below it in a
 * vertical list, to its right in a horizontal one), filled with the given colour resource or a
 * light grey.
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

	/**
	 * Used when the colour resource is 0, meaning no colour was given.
	 */
	private static final int DEFAULT_COLOR = 0xFFE5E5E5;

	private final int mOrientation;
	/**
	 * In a horizontal list this is the divider's width.
	 */
	private final int mDividerHeight;
	private final Paint mPaint;

	public DividerItemDecoration2(Context context, int orientation, int dividerHeight) {
		this(context, orientation, dividerHeight, 0);
	}

	public DividerItemDecoration2(Context context, int orientation, int dividerHeight, int dividerColor) {
		mOrientation = orientation;
		mDividerHeight = dividerHeight;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(dividerColor == 0 ? DEFAULT_COLOR : ContextCompat.getColor(context, dividerColor));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, mDividerHeight);
		} else {
			outRect.set(0, 0, mDividerHeight, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// A size of zero or less still sets the offsets, but nothing is drawn.
		if (mDividerHeight <= 0) {
			return;
		}
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (mOrientation == LinearLayoutManager.VERTICAL) {
				// Adding bottomMargin puts the divider below the child's margin, inside the space
				// reserved by getItemOffsets.
				int top = child.getBottom() + params.bottomMargin;
				// The divider spans the list inside its padding rather than the child: a width of
				// 360 with padding 16 on each side gives 16 to 344.
				c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
						top + mDividerHeight, mPaint);
			} else {
				int left = child.getRight() + params.rightMargin;
				c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight,
						parent.getHeight() - parent.getPaddingBottom(), mPaint);
			}
		}
	}
}
