/*
 * Drives paged loading for a MaterialRefreshLayout through OkHttpHelper GET requests. Every load
 * goes through requestData, which copies the builder's parameters and adds the page number and
 * size. On success it turns the Page's datas into the list type given to build, then hands them to
 * the listener method that the load state picks. The refresh layout's listener maps pull-down to
 * page 1 and pull-up to the next page. pageIndex and totalPage, updated only on success, decide
 * whether a next page exists.
 */
package com.syvivex.shop.utils;

import android.content.Context;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.shop.http.OkHttpHelper;
import com.syvivex.shop.http.SpotsCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Pages through a list URL for a MaterialRefreshLayout. Each request sends the parameters put in
 * plus "pageIndex" (from 1) and "pageSize", and the server answers with a {@link Page} whose datas
 * hold one page of items. {@link #request()} loads the first page and calls load; pulling down
 * loads it again and calls refresh; pulling up loads the next page and calls loadMore.
 */
public class Pager {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_REFRESH = 1;
	private static final int STATE_MORE = 2;

	private final Builder builder;
	private final Context mContext;
	private final Type mType;
	private final OkHttpHelper httpHelper;
	/**
	 * pageIndex is the last page loaded. totalPage starts at 1, so a pull-up before any answer
	 * reports no more data.
	 */
	private int pageIndex = 1;
	private int totalPage = 1;

	public interface OnPageListener<T> {
		void load(List<T> datas, int totalPage, int totalCount);

		void refresh(List<T> datas, int totalPage, int totalCount);

		void loadMore(List<T> datas, int totalPage, int totalCount);
	}

	private Pager(Builder builder, Context context, Type type) {
		this.builder = builder;
		this.mContext = context;
		this.mType = type;
		this.httpHelper = OkHttpHelper.getInstance();
		// The layout is wired here, so the refresh layout must be set on the builder before build.
		initRefreshLayout();
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Loads the first page with the current parameters.
	 */
	public void request() {
		requestData(1, STATE_NORMAL);
	}

	/**
	 * Sets a parameter for this and every later request.
	 */
	public void putParam(String key, Object value) {
		builder.params.put(key, value);
	}

	private void initRefreshLayout() {
		builder.mRefreshLayout.setLoadMore(builder.canLoadMore);
		builder.mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				requestData(1, STATE_REFRESH);
			}

			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				// With pageIndex 2 and totalPage 3 this asks for page 3; at 3 of 3 it toasts and
				// closes the pull-up spinner instead.
				if (pageIndex < totalPage) {
					requestData(pageIndex + 1, STATE_MORE);
				} else {
					ToastUtils.show(mContext, "无更多数据");
					materialRefreshLayout.finishRefreshLoadMore();
				}
			}
		});
	}

	private void requestData(final int page, final int state) {
		// A copy, so pageIndex and pageSize never land in the builder's shared parameters.
		Map<String, Object> params = new HashMap<String, Object>(builder.params);
		params.put("pageIndex", page);
		params.put("pageSize", builder.pageSize);
		httpHelper.get(builder.mUrl, params, new SpotsCallBack<Page>(mContext) {
			@Override
			public void onSuccess(Response response, Page result) {
				List<Object> datas = null;
				if (result != null) {
					datas = JSONUtil.fromJson(result.getDatas(), mType);
					totalPage = result.getTotalPage();
				}
				if (datas == null) {
					datas = new ArrayList<Object>();
				}
				// pageIndex moves only on success, so a failed pull-up asks for the same page
				// again.
				pageIndex = page;
				// A null Page gives an empty list and a total count of 0, and leaves totalPage as
				// it was.
				showData(datas, state, result == null ? 0 : result.getTotal());
			}

			@Override
			public void onFailure(Request request, Exception e) {
				super.onFailure(request, e);
				// Failures close the pull spinner too, the same as a success does through
				// showData.
				finishLoading(state);
			}

			@Override
			public void onError(Response response, int code, Exception e) {
				super.onError(response, code, e);
				finishLoading(state);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void showData(List<Object> datas, int state, int totalCount) {
		OnPageListener<Object> listener = builder.onPageListener;
		if (state == STATE_REFRESH) {
			listener.refresh(datas, totalPage, totalCount);
		} else if (state == STATE_MORE) {
			listener.loadMore(datas, totalPage, totalCount);
		} else {
			listener.load(datas, totalPage, totalCount);
		}
		finishLoading(state);
	}

	/**
	 * The first load uses no pull spinner, so STATE_NORMAL closes nothing; its progress shows in
	 * the SpotsCallBack dialog.
	 */
	private void finishLoading(int state) {
		if (state == STATE_REFRESH) {
			builder.mRefreshLayout.finishRefresh();
		} else if (state == STATE_MORE) {
			builder.mRefreshLayout.finishRefreshLoadMore();
		}
	}

	public static class Builder {

		private String mUrl;
		private boolean canLoadMore;
		private int pageSize = 10;
		private MaterialRefreshLayout mRefreshLayout;
		@SuppressWarnings("rawtypes")
		private OnPageListener onPageListener;
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public Builder setUrl(String url) {
			this.mUrl = url;
			return this;
		}

		public Builder setLoadMore(boolean loadMore) {
			this.canLoadMore = loadMore;
			return this;
		}

		public Builder setPageSize(int pageSize) {
			this.pageSize = pageSize;
			return this;
		}

		public Builder setRefreshLayout(MaterialRefreshLayout refreshLayout) {
			this.mRefreshLayout = refreshLayout;
			return this;
		}

		@SuppressWarnings("rawtypes")
		public Builder setOnPageListener(OnPageListener onPageListener) {
			this.onPageListener = onPageListener;
			return this;
		}

		public Builder putParam(String key, Object value) {
			params.put(key, value);
			return this;
		}

		/**
		 * @param type the type of one page's datas, such as a TypeToken's List type
		 */
		public Pager build(Context context, Type type) {
			// The Pager keeps this builder, so putParam on either one writes to the same map.
			return new Pager(this, context, type);
		}
	}
}
