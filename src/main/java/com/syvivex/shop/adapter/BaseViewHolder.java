/*
 * Wraps one list row, caching child-view lookups by view id so that repeated binds do not search
 * the view tree again. It forwards clicks and long clicks on the whole row to the adapter's
 * listeners along with the holder's current position. The typed getters all share one cached
 * lookup. The second constructor also finds a nested RecyclerView by id and can give it a grid
 * divider.
 */
package com.syvivex.shop.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.shop.adapter.decoration.DividerGridItemDecoration2;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


    /**
     * Per-holder cache keyed by view id. A lookup that finds nothing stores null, and because null
     * counts as a miss, that id is searched again on the next call.
     */
    private SparseArray<View> views = new SparseArray<View>();
    protected BaseAdapter.OnItemClickListener mListener;
    protected BaseAdapter.OnItemLongClickListener mLongClickListener;

    public BaseViewHolder(View itemView, BaseAdapter.OnItemClickListener listener, BaseAdapter.OnItemLongClickListener longListener) {
        super(itemView);
        mListener = listener;
        mLongClickListener = longListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    /**
     * Only a click listener is registered here, so mLongClickListener stays null and onLongClick
     * returns false. A divider is added only when the nested view exists and both isShowDivider
     * and isGrid are true; the non-grid case adds nothing.
     */
    public BaseViewHolder(View itemView, BaseAdapter.OnItemClickListener listener, int recycleViewId, boolean isShowDivider, boolean isGrid) {
        super(itemView);
        mListener = listener;
        itemView.setOnClickListener(this);
        RecyclerView rv = (RecyclerView) itemView.findViewById(recycleViewId);
        if (rv != null && isShowDivider) {
            if (isGrid) {
                //添加分割线
                rv.addItemDecoration(new DividerGridItemDecoration2(itemView.getContext()));
            }
        }
    }


    /**
     * 根据ID来找具体的view
     */
    public View getView(int viewId) {
        return findView(viewId);
    }

    /**
     * The generic result is unchecked, so the typed getters below throw ClassCastException if the
     * id belongs to a different widget type.
     */
    private <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return (TextView) findView(viewId);
    }

    public EditText getEditText(int viewId) {
        return (EditText) findView(viewId);
    }

    public LinearLayout getLinearLayout(int viewId) {
        return (LinearLayout) findView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) findView(viewId);
    }

    public Button getButton(int viewId) {
        return (Button) findView(viewId);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {//RecycleView点击事件
            // The position reported is the one this holder has at the moment of the click, not the
            // one it had at bind time.
            mListener.onItemClick(v, getPosition());
        }
    }

    /**
     * 获取checkbox控件
     */
    public CheckBox getCheckBox(int viewId) {
        return (CheckBox) findView(viewId);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press so no ordinary click follows it; with no
        // listener, false lets the press be handled normally.
        boolean flag = false;

        if (mLongClickListener != null) {//RecycleView长按事件
            mLongClickListener.onItemLongClick(v, getPosition());
            flag = true;
        }
        return flag;
    }


}
