/*
 * Wraps a full-screen Dialog that can't be cancelled and shows a looping frame animation with a
 * message. show opens the dialog and starts the animation. dismiss stops the animation, closes the
 * dialog and drops the Dialog reference, so one instance serves a single show-and-dismiss cycle.
 * After that, isShowing reports false.
 */
package com.syvivex.shop.weiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;

public class DialogJscy {
    private Dialog mLoadingDialog;
    private ImageView mLoadingView;
    private String mTitleMsg="拼命加载中...";

    public DialogJscy(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.loading_view, null);
        mLoadingView = (ImageView) v.findViewById(R.id.loading_img);
        TextView loading_text = (TextView) v.findViewById(R.id.loading_txt);
        loading_text.setText(mTitleMsg);
        mLoadingDialog = new Dialog(context, R.style.loading_jscy_dialog);
        mLoadingDialog.setCancelable(true);
        // The second call wins, so back presses don't close the dialog and only dismiss does.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * Variant with a gray background, white text and a caller-supplied message instead of the
     * default one.
     */
    public DialogJscy(Context context, String msg) {
        View v = LayoutInflater.from(context).inflate(R.layout.loading_view, null);
        v.setBackgroundColor(context.getResources().getColor(R.color.gray_bg_color));
        mLoadingView = (ImageView) v.findViewById(R.id.loading_img);
        TextView loading_text = (TextView) v.findViewById(R.id.loading_txt);
        loading_text.setTextColor(context.getResources().getColor(R.color.while_color));
        mTitleMsg  = msg;
        loading_text.setText(msg);
        mLoadingDialog = new Dialog(context, R.style.loading_jscy_dialog);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

    }

    public void show() {
        mLoadingDialog.show();
        // The image is reset before each start. The drawable must be an animation list, because
        // getDrawable is cast to AnimationDrawable.
        mLoadingView.setImageResource(R.drawable.loading_jscy);
        AnimationDrawable mAnimation;
        mAnimation = (AnimationDrawable) mLoadingView.getDrawable();
        mAnimation.start();
    }

    public void dismiss() {
        if (mLoadingDialog != null) {
            AnimationDrawable mAnimation = (AnimationDrawable) mLoadingView.getDrawable();
            mAnimation.stop();
            mLoadingDialog.dismiss();
            // Nulling the Dialog makes repeated dismiss calls do nothing, but show would then
            // fail, so build a new instance to show again.
            mLoadingDialog = null;
        }
    }

    public boolean isShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    /**
     * Only the stored string changes here: the text on screen is set in the constructors and is
     * not updated by this method.
     */
    public void setMessage(String message) {
        mTitleMsg = message;
    }
}
