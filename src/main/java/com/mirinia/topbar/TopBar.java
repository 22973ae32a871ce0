/*
 * Title bar view that inflates a left button, right button and title into itself. It routes both
 * button clicks through its own onClick to listeners registered by callers. The three constructors
 * chain to the three-argument one, which builds the children via init and then optionally replaces
 * the default background from the topbar styleable attribute. Getters expose the child views, and
 * the setters change text, backgrounds and visibility. These setters depend on init having found
 * the views, so the inflated layout must contain all three ids.
 */
package com.mirinia.topbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;

public class TopBar extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    private Button mLeftBtn;
    private Button mRightBtn;
    private TextView tv_title;

    /**
     * Null until set: a click on a button without a listener is ignored.
     */
    private OnClickListener mLeftButtonOnClickListener;
    private OnClickListener mRightButtonOnClickListener;

    public Button getLeftButton() {
        return mLeftBtn;
    }

    public Button getRightButton() {
        return mRightBtn;
    }

    public TextView getTitleTextView() {
        return tv_title;
    }

    public TopBar(Context context) {
        // The chained constructors pass null attributes and style 0, so no styled attributes are
        // read.
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The field is read on each click, so replacing the listener takes effect on the next click.
     */
    public void setLeftButtonOnClickListener(OnClickListener mLeftButtonOnClickListener) {
        this.mLeftButtonOnClickListener = mLeftButtonOnClickListener;
    }

    public void setRightButtonOnClickListener(OnClickListener mRightButtonOnClickListener) {
        this.mRightButtonOnClickListener = mRightButtonOnClickListener;
    }

    @SuppressLint("NewApi")
    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // init runs first so the child views exist and the bar has its own background before
        // attributes are applied. The background is replaced only when the attribute is present.
        init();

        if (attrs != null) {
            TintTypedArray a = TintTypedArray.obtainStyledAttributes(getContext(), // Context
                    attrs, // Attribute set
                    R.styleable.topbar, // Styles
                    defStyleAttr, // Attribute default
                    0); // Theme default

            //做自己的属性处理了
            Drawable drawable = a.getDrawable(R.styleable.topbar_background_color);
            if (drawable != null) {
                setBackgroundDrawable(drawable);
            }

            // The typed array is recycled after its one read and must not be used afterwards.
            a.recycle();

        }
    }

    private void init() {
        // attachToRoot is true, so the layout's children are added directly to this view and
        // findViewById on it finds them.
        LayoutInflater.from(mContext).inflate(R.layout.shop_topbar, this, true);
        setBackgroundResource(R.drawable.topbar);

        mLeftBtn = (Button) findViewById(R.id.btn_topbar_let);
        mRightBtn = (Button) findViewById(R.id.btn_topbar_right);

        tv_title = (TextView) findViewById(R.id.tv_title);

        // Both buttons share this view as their listener, and onClick tells them apart by id.
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

    }

    /* (non-Javadoc)
             * @see android.view.View.OnClickListener#onClick(android.view.View)
             */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click from a view with any other id does nothing.
        if (id == R.id.btn_topbar_let) {
            doLeftButtonClick(v);
        } else if (id == R.id.btn_topbar_right) {
            doRightButtonClick(v);
        }
    }

    private void doLeftButtonClick(View v) {
        if (mLeftButtonOnClickListener != null)
            mLeftButtonOnClickListener.onClick(v);
    }

    private void doRightButtonClick(View v) {
        if (mRightButtonOnClickListener != null)
            mRightButtonOnClickListener.onClick(v);
    }

    /**
     * rId is a string resource id, resolved by TextView.setText(int).
     */
    public void setLeftButtonText(int rId) {
        mLeftBtn.setText(rId);
    }

    public void setRightButtonText(int rId) {
        mRightBtn.setText(rId);
    }

    /**
     * rId is a drawable resource id, resolved through the context's resources.
     */
    public void setLeftButtonBackground(int rId) {
        mLeftBtn.setBackgroundDrawable(mContext.getResources().getDrawable(rId));
    }

    public void setRightButtonBackground(int rId) {
        mRightBtn.setBackgroundDrawable(mContext.getResources().getDrawable(rId));
    }

    public void setTitelText(int rId) {
        tv_title.setText(rId);
    }

    public void setTitelText(String text) {
        tv_title.setText(text);
    }

    /**
     * INVISIBLE rather than GONE, so a hidden button still occupies its layout space.
     */
    public void showLeftButton(boolean show) {
        if (show)
            mLeftBtn.setVisibility(View.VISIBLE);
        else
            mLeftBtn.setVisibility(View.INVISIBLE);
    }

    public void showRightButton(boolean show) {
        if (show)
            mRightBtn.setVisibility(View.VISIBLE);
        else
            mRightBtn.setVisibility(View.INVISIBLE);
    }

}
