/*
 * onTouchEvent measures each finger move and turns the vertical distance into one of two things.
 * At the top of the list it becomes the header's height; when the last row is visible it becomes
 * the footer's bottom padding. On release, a header pulled past its content height starts a
 * refresh and a footer pulled more than PULL_LOAD_MORE_DELTA starts a load, and both snap back.
 * mPullRefreshing and mPullLoading keep that refresh or load open until stopRefresh or
 * stopLoadMore clears them, and meanwhile they block a second start.
 */
package com.eldavik.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-down-to-refresh (a header) and pull-up-to-load-more (a footer). The footer
 * also loads more when tapped. Listeners are told through IXListViewListener; the caller ends a
 * refresh or a load with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

	/**
	 * Shared by header and footer: NORMAL shows the idle hint, READY the release hint, and LOADING
	 * swaps the arrow or the hint for a progress bar.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	// 拖动距离与下拉距离之比
	private static final float OFFSET_RADIO = 1.8f;
	// 上拉超过此距离时松开加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 means no drag is tracked. ACTION_DOWN or the first MOVE sets it, and release resets it.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	// 头部
	private View mHeaderView;
	private View mHeaderViewContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHintTextView;
	private TextView mHeaderTimeView;
	/**
	 * Full height of the header content, read from the layout. A release with the header pulled
	 * past this height starts a refresh.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部
	private View mFooterView;
	private View mFooterViewContent;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterHintTextView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Set once setAdapter has added the footer. Until then isAtBottom stays false, so no pull-up
	 * is tracked before an adapter exists.
	 */
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHintTextView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// The content has a fixed height in the layout; the header around it is folded away
		// (height 0) until it is pulled down.
		mHeaderViewHeight = mHeaderViewContent.getLayoutParams().height;
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Added as a non-selectable header without data, so it takes list position 0.
		// getFirstVisiblePosition() == 0 therefore means the header row is on screen.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterViewContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintTextView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部在第一次设置适配器时加入，保证它在所有头部之后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 启用或禁用下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 启用或禁用上拉加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterViewContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterViewContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 停止刷新，收起头部
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/**
	 * 停止加载更多
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/**
	 * 设置头部显示的上次刷新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	private int getVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Clamped at 0, so pushing up on a folded header cannot give a negative height.
		lp.height = Math.max(height, 0);
		mHeaderView.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// delta is already divided by OFFSET_RADIO: a 90 px drag adds 90 / 1.8 = 50 px of header
		// height.
		setVisibleHeight((int) delta + getVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// The state follows the height only while pull refresh is on and no refresh is
			// running. During a refresh it stays LOADING.
			setHeaderState(getVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list at its first row, so the growing header stays in view instead of
		// scrolling off.
		setSelection(0);
	}

	// 刷新中保留整个头部，否则收起
	private void resetHeaderHeight() {
		setVisibleHeight(mPullRefreshing ? mHeaderViewHeight : 0);
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		if (state == STATE_READY) {
			mHeaderHintTextView.setText(R.string.xlistview_header_hint_ready);
		} else if (state == STATE_LOADING) {
			mHeaderHintTextView.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderHintTextView.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private int getFooterPull() {
		// The footer's pull distance is kept as its bottom padding, so it needs no separate field.
		return mFooterView.getPaddingBottom();
	}

	private void setFooterPull(int pull) {
		mFooterView.setPadding(0, 0, 0, Math.max(pull, 0));
	}

	private void updateFooterHeight(float delta) {
		setFooterPull(getFooterPull() + (int) delta);
		if (mEnablePullLoad && !mPullLoading) {
			setFooterState(getFooterPull() > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
	}

	private void setFooterState(int state) {
		mFooterProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHintTextView.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mFooterHintTextView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		// Stops a second load while one runs, for example from a tap that follows a pull.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private boolean isAtBottom() {
		// getCount() includes the header and the footer, so the last index is the footer itself.
		return mIsFooterReady && getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Once the header is partly open, moves in either direction resize it. While it is
			// closed, only a downward move (positive deltaY) opens it.
			if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉，展开头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (isAtBottom() && (getFooterPull() > 0 || deltaY < 0)) {
				// 在底部上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Reached for ACTION_UP and for every other action that is neither DOWN nor MOVE, and each
		// of these ends the tracked drag.
		default:
			// 松开：够远时开始刷新或加载
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Example: with 60 px header content, a release at 61 px starts a refresh, while a
				// release at 60 px just folds the header away.
				if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Runs after the flag is set, so a refresh that has just started leaves the header
				// at exactly its content height.
				resetHeaderHeight();
			}
			if (isAtBottom()) {
				if (mEnablePullLoad && getFooterPull() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				// At the bottom, the padding snaps back to 0 on release even when a load has just
				// started.
				setFooterPull(0);
			}
			break;
		}
		// The event is always passed on to ListView too, so normal scrolling goes on alongside the
		// pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新与加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
