/*
 * Replacement for the unserved MaterialRefreshLayout library (com.cjj): a small working
 * pull-to-refresh layout with only the members this project calls.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * FrameLayout around one content view. Pulling down by more than a set distance while the content
 * is at its top starts a refresh; pulling up while it is at its bottom starts loading more, if
 * load-more is on. A progress bar shows at the top or bottom until the matching finish call.
 */
public class MaterialRefreshLayout extends FrameLayout {

	private static final int TRIGGER_DISTANCE_DP = 64;

	private MaterialRefreshListener mRefreshListener;
	private boolean isLoadMore;
	private boolean isRefreshing;
	private boolean isLoadingMore;
	private ProgressBar mHeaderProgress;
	private ProgressBar mFooterProgress;
	private final int mTouchSlop;
	private final float mTriggerDistance;
	private float mDownY;
	private boolean isDragging;

	public MaterialRefreshLayout(Context context) {
		this(context, null);
	}

	public MaterialRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTriggerDistance = TRIGGER_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
	}

	public void setMaterialRefreshListener(MaterialRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setLoadMore(boolean isLoadMore) {
		this.isLoadMore = isLoadMore;
	}

	public void finishRefresh() {
		isRefreshing = false;
		showProgress(mHeaderProgress, false);
	}

	public void finishRefreshLoadMore() {
		isLoadingMore = false;
		showProgress(mFooterProgress, false);
	}

	/**
	 * Whether the content can still scroll towards its top, so a pull down scrolls it instead.
	 */
	public boolean canChildScrollUp() {
		View content = getContentView();
		return content != null && content.canScrollVertically(-1);
	}

	/**
	 * Whether the content can still scroll towards its bottom, so a pull up scrolls it instead.
	 */
	public boolean canChildScrollDown() {
		View content = getContentView();
		return content != null && content.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				isDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				isDragging = startsPull(ev.getY() - mDownY);
				break;
			default:
				break;
		}
		return isDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!isDragging) {
					isDragging = startsPull(dy);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (isDragging) {
					release(dy);
				}
				isDragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				isDragging = false;
				return true;
			default:
				return isDragging;
		}
	}

	/**
	 * A move of dy from the press starts a pull when nothing is loading and the content is at
	 * the matching end.
	 */
	private boolean startsPull(float dy) {
		if (isRefreshing || isLoadingMore) {
			return false;
		}
		if (dy > mTouchSlop) {
			return !canChildScrollUp();
		}
		return dy < -mTouchSlop && isLoadMore && !canChildScrollDown();
	}

	private void release(float dy) {
		if (dy >= mTriggerDistance) {
			isRefreshing = true;
			mHeaderProgress = addProgress(mHeaderProgress, Gravity.TOP);
			if (mRefreshListener != null) {
				mRefreshListener.onRefresh(this);
			}
		} else if (dy <= -mTriggerDistance && isLoadMore) {
			isLoadingMore = true;
			mFooterProgress = addProgress(mFooterProgress, Gravity.BOTTOM);
			if (mRefreshListener != null) {
				mRefreshListener.onRefreshLoadMore(this);
			}
		}
	}

	/**
	 * The content is the first child; the progress bars are added after it when first needed.
	 */
	private View getContentView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	private ProgressBar addProgress(ProgressBar progress, int gravity) {
		if (progress == null) {
			progress = new ProgressBar(getContext());
			addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					gravity | Gravity.CENTER_HORIZONTAL));
		}
		showProgress(progress, true);
		return progress;
	}

	private static void showProgress(ProgressBar progress, boolean show) {
		if (progress != null) {
			progress.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
