/*
 * Replacement for the unserved MaterialRefreshLayout library (com.cjj): the listener of
 * MaterialRefreshLayout, with only the members this project calls.
 */
package com.cjj;

/**
 * Told when the user pulls down to refresh or pulls up to load more.
 */
public interface MaterialRefreshListener {

	void onRefresh(MaterialRefreshLayout materialRefreshLayout);

	void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}
