/*
 * Stand-in for baoyz SwipeMenuListView's SwipeMenuCreator (the library is not served): fills the
 * menu of each row as the row is made.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
