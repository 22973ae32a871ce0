package com.syvivex.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, each row inflated from one layout resource and bound
 * by the subclass through a {@link BaseViewHolder}. The list passed in is used as it is, so the
 * caller and the adapter share it.
 */
public abstract class BaseAdapter<T, H extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {

	protected final Context mContext;
	protected List<T> mDatas;
	/**
	 * Row layout. It is also the view type, so a subclass that swaps it gets new rows on rebind.
	 */
	protected int mLayoutResId;
	private OnItemClickListener mOnItemClickListener;
	private OnItemLongClickListener mOnItemLongClickListener;
	/**
	 * Handed to every row, so a listener set after the rows exist still gets their clicks.
	 */
	private final OnItemClickListener mClickForwarder = new OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(view, position);
			}
		}
	};

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(View view, int position);
	}

	public BaseAdapter(Context context, List<T> datas, int layoutResId) {
		this.mContext = context;
		this.mDatas = datas;
		this.mLayoutResId = layoutResId;
	}

	@Override
	public int getItemViewType(int position) {
		return mLayoutResId;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
		return new BaseViewHolder(view, mClickForwarder, mOnItemLongClickListener);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		bindData((H) holder, getItem(position));
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	public T getItem(int position) {
		return mDatas.get(position);
	}

	public List<T> getDatas() {
		return mDatas;
	}

	public void clear() {
		if (mDatas != null) {
			mDatas.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends the items at the end of the list.
	 */
	public void addData(List<T> datas) {
		addData(getItemCount(), datas);
	}

	public void addData(int position, List<T> datas) {
		if (datas == null || datas.isEmpty()) {
			return;
		}
		if (mDatas == null) {
			mDatas = new ArrayList<T>();
		}
		mDatas.addAll(position, datas);
		notifyItemRangeInserted(position, datas.size());
	}

	/**
	 * Replaces the whole list with the given items.
	 */
	public void refreshData(List<T> datas) {
		List<T> items = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
		if (mDatas == null) {
			mDatas = new ArrayList<T>();
		}
		mDatas.clear();
		mDatas.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Takes the given list itself as the adapter's list, so later changes to it show on the next
	 * refresh. Used with a list that the caller keeps and changes.
	 */
	public void refreshData2(List<T> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Empties the adapter's list, then adds the given items. Since the list is emptied first, the
	 * items must come in another list than the adapter's own.
	 */
	public void refreshData3(List<T> datas) {
		clear();
		addData(datas);
	}

	/**
	 * Appends the next page of items.
	 */
	public void loadMoreData(List<T> datas) {
		addData(datas);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	/**
	 * Only rows created after this call report long clicks.
	 */
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.mOnItemLongClickListener = listener;
	}

	/**
	 * Fills one row with the item's values.
	 */
	public abstract void bindData(H holder, T t);
}
