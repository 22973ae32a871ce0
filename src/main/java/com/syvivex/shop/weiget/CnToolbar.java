/*
 * Toolbar that adds an inflated custom layout holding a centred title, a search field, left, right
 * and message buttons, a left text view and a right image. The constructor inflates that layout
 * once and then applies the styled attributes to show optional parts. After that, the setters only
 * change the text, icons, listeners and visibility of those inner views. The left button finishes
 * the hosting Activity. setTitle is routed to the custom title view instead of the Toolbar's own
 * title.
 */
package com.syvivex.shop.weiget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;

/**
 * Custom Toolbar
 *
 */
public class CnToolbar extends Toolbar {
    private TextView mLeftTextView;
    private TextView mTextTitle;
    private Button mRightButton;
    private ImageView mRightImageView;
    private Button mLeftButton;
    private Button mMessageButton;
    private EditText mSearchView;

    private LayoutInflater mInflater;
    private View mView;

    public CnToolbar(Context context) {
        this(context, null);
    }

    public CnToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. initView must run before the attributes are applied,
     * because the show and set helpers act on the inflated child views.
     */
    public CnToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // The start and end content insets are set to 10 pixels, leaving only a small gap around
        // the custom layout.
        setContentInsetsRelative(10, 10);
        if (attrs != null) {
            // Attributes are read by position in the CnToolbar styleable: 0 right button icon, 1
            // right image icon, 2 show search view, 3 show left button, 4 show message button.
            final TintTypedArray a = TintTypedArray.obtainStyledAttributes(getContext(),
                    attrs, R.styleable.CnToolbar, defStyleAttr, 0);

            final Drawable rightIcon = a.getDrawable(0);
            if (rightIcon != null) {
                setRightButtonIcon(rightIcon);
            }
            final Drawable rightImageIcon = a.getDrawable(1);
            if (rightImageIcon != null) {
                setRightImageIcon(rightImageIcon);
            }
            // Turning on the search field hides the title. A later setTitle call makes the title
            // visible again without hiding the search field.
            final boolean isShowSearchView = a.getBoolean(2, false);
            if (isShowSearchView) {
                showSearchView();
                hideTitleView();
            }
            final boolean isShowLeftButton = a.getBoolean(3, false);
            final boolean isShowMessageButton = a.getBoolean(4, false);
            if (isShowLeftButton) {
                showLeftButton();
            }
            if (isShowMessageButton) {
                showMessageButton();
            }
            // The typed array is recycled after the last read and must not be read from
            // afterwards.
            a.recycle();
        }

    }

    private void showLeftButton() {
        if (mLeftButton != null) {
            mLeftButton.setVisibility(VISIBLE);
        }
    }


    public void showMessageButton() {
        if (mMessageButton != null) {
            mMessageButton.setVisibility(VISIBLE);
        }
    }


    /**
     * The mView check makes this idempotent, so calls from both the constructor and setTitle
     * inflate and add the layout only once.
     */
    private void initView() {
        if (mView == null) {
            mInflater = LayoutInflater.from(getContext());
            // The layout is inflated without a parent, so the Toolbar.LayoutParams below decide
            // its size: full width, wrapped height, centred horizontally.
            mView = mInflater.inflate(R.layout.toolbar, null);
            mTextTitle = (TextView) mView.findViewById(R.id.toolbar_title);
            mLeftTextView = (TextView) mView.findViewById(R.id.toolbar_leftTextView);
            mSearchView = (EditText) mView.findViewById(R.id.toolbar_searchview);
            mRightButton = (Button) mView.findViewById(R.id.toolbar_rightButton);
            mLeftButton = (Button) mView.findViewById(R.id.toolbar_leftButton);
            mMessageButton = (Button) mView.findViewById(R.id.toolbar_messageButton);
            mRightImageView = (ImageView) mView.findViewById(R.id.toolbar_rightImg);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            addView(mView, lp);
            // The left button closes the screen by casting the context to Activity. The toolbar
            // must therefore be created with an Activity context, or a click throws
            // ClassCastException.
            mLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) getContext()).finish();
                }
            });
        }
    }

    /**
     * The icon is set as the button's background and the button is made visible. setBackground
     * needs API 16, which the annotation acknowledges.
     */
    @TargetApi(16)
    public void setRightButtonIcon(Drawable icon) {
        if (mRightButton != null) {
            mRightButton.setBackground(icon);
            mRightButton.setVisibility(VISIBLE);
        }
    }

    @TargetApi(16)
    public void setRightImageIcon(Drawable icon) {
        if (mRightImageView != null) {
            mRightImageView.setBackground(icon);
            mRightImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * The resource-id overloads resolve the drawable and delegate, so they also make the view
     * visible.
     */
    public void setRightButtonIcon(int icon) {
        setRightButtonIcon(getResources().getDrawable(icon));
    }

    public void setRightImageIcon(int icon) {
        setRightImageIcon(getResources().getDrawable(icon));
    }

    /**
     * The listener setters skip the null checks used elsewhere and rely on initView having run,
     * which every constructor ensures.
     */
    public void setRightButtonOnClickListener(OnClickListener li) {
        mRightButton.setOnClickListener(li);

    }

    public void setRightImageViewOnClickListener(OnClickListener li) {
        mRightImageView.setOnClickListener(li);
    }

    /**
     * Setting text also reveals the right button, even when no icon was configured.
     */
    public void setRightButtonText(CharSequence text) {
        mRightButton.setText(text);
        mRightButton.setVisibility(VISIBLE);
    }

    public void setRightButtonText(int id) {
        setRightButtonText(getResources().getString(id));
    }


    /**
     * The getters return the inner views themselves, so callers can change them directly.
     */
    public TextView getLeftTextView() {
        return mLeftTextView;
    }

    public Button getRightButton() {
        return mRightButton;
    }

    public Button getLeftButton() {
        return mLeftButton;
    }

    public TextView getTitTextView() {
        return mTextTitle;
    }

    public Button getMessageButton() {
        return mMessageButton;
    }

    public EditText getSearchView() {
        return mSearchView;
    }

    public ImageView getRightImageView() {
        return mRightImageView;
    }


    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getText(resId));
    }

    /**
     * This override sends text to the custom centred TextView. initView is called first so the
     * title can be set even if this runs before the constructor body, for example from the
     * superclass constructor.
     */
    @Override
    public void setTitle(CharSequence title) {
        initView();
        if (mTextTitle != null) {
            mTextTitle.setText(title);
            showTitleView();
        }
    }


    public void showSearchView() {
        if (mSearchView != null) {
            mSearchView.setVisibility(VISIBLE);
        }
    }

    public void hideSearchView() {
        if (mSearchView != null) {
            mSearchView.setVisibility(GONE);
        }
    }

    public void showTitleView() {
        if (mTextTitle != null) {
            mTextTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * GONE removes the title from the layout entirely instead of leaving empty space.
     */
    public void hideTitleView() {
        if (mTextTitle != null) {
            mTextTitle.setVisibility(GONE);
        }
    }




}
