package com.syvivex.shop.adapter.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Linear layout manager for a list placed inside a ScrollView or another list. The RecyclerView
 * gets no height limit there, and with automatic measuring every row is laid out and counted,
 * so the list takes the height of all its rows and shows whole.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	private RecyclerView mRecyclerView;

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}

	/**
	 * Keeps the list so that {@link #setOverScrollMode(int)} can reach it.
	 */
	public FullyLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
		super(recyclerView.getContext(), orientation, reverseLayout);
		mRecyclerView = recyclerView;
	}

	/**
	 * Sets the over-scroll mode of the list given to the constructor.
	 */
	public void setOverScrollMode(int overScrollMode) {
		if (mRecyclerView != null) {
			mRecyclerView.setOverScrollMode(overScrollMode);
		}
	}
}
