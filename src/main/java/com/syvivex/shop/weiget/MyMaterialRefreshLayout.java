/*
 * Refresh layout whose canChildScrollUp answers for a view the caller picks with setScrollUpChild
 * rather than for its own child. When that view can still scroll toward its top, the method
 * returns true.
 */
package com.syvivex.shop.weiget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.cjj.MaterialRefreshLayout;

/**
 * 描述：由外部指定的子View判断能否继续上滑
 */
public class MyMaterialRefreshLayout extends MaterialRefreshLayout {
    private View mChildView;

    public MyMaterialRefreshLayout(Context context,
                                   AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public MyMaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMaterialRefreshLayout(Context context) {
        super(context);
    }

    public void setScrollUpChild(View view) {
        mChildView = view;
    }

    @Override
    public boolean canChildScrollUp() {

        // With no view registered, this returns false and treats the content as already at its
        // top.
        if (mChildView == null) {
            return false;
        }

        // Before API 14, an AbsListView counts as scrolled when its first visible item is past
        // position 0 or its top child sits above the top padding. For example, a top child at -20
        // with padding 0 gives true. Other views also count a positive scrollY.
        if (Build.VERSION.SDK_INT < 14) {
            if (mChildView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mChildView;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 ||
                        absListView.getChildAt(0)
                                .getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(mChildView, -1) ||
                        mChildView.getScrollY() > 0;
            }
        } else {
            // From API 14 on, direction -1 asks whether the view can still scroll toward its
            // start.
            return ViewCompat.canScrollVertically(mChildView, -1);
        }
    }
}
