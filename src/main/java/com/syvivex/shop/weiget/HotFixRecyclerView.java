/*
 * A RecyclerView subclass with no behaviour of its own: each of its three constructors hands its
 * arguments to RecyclerView's matching constructor, so layouts can name it.
 */
package com.syvivex.shop.weiget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView that the screens' layouts use.
 */
public class HotFixRecyclerView extends RecyclerView {

	public HotFixRecyclerView(Context context) {
		super(context);
	}

	public HotFixRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotFixRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
