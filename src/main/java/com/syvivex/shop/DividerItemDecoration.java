package com.syvivex.shop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider for a linear list, drawn with the theme's list divider after each row (below it in a
 * vertical list, to its right in a horizontal one).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Drawable mDivider;
	private final int mOrientation;

	public DividerItemDecoration(Context context, int orientation) {
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.listDivider });
		mDivider = a.getDrawable(0);
		a.recycle();
		mOrientation = orientation;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null) {
			outRect.set(0, 0, 0, 0);
		} else if (mOrientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, size(mDivider.getIntrinsicHeight()));
		} else {
			outRect.set(0, 0, size(mDivider.getIntrinsicWidth()), 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null) {
			return;
		}
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (mOrientation == LinearLayoutManager.VERTICAL) {
				int top = child.getBottom() + params.bottomMargin;
				mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
						top + size(mDivider.getIntrinsicHeight()));
			} else {
				int left = child.getRight() + params.rightMargin;
				mDivider.setBounds(left, parent.getPaddingTop(), left + size(mDivider.getIntrinsicWidth()),
						parent.getHeight() - parent.getPaddingBottom());
			}
			mDivider.draw(c);
		}
	}

	/**
	 * A divider without an intrinsic size, such as a plain colour, is one pixel thick.
	 */
	private static int size(int intrinsic) {
		return intrinsic > 0 ? intrinsic : 1;
	}
}
