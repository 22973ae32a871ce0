/*
 * Click listener base that drops a click arriving less than delaySecond milliseconds after the
 * previous one (default 1000) and passes the others to onSingleClick. Every click, dropped or not,
 * restarts the timer, so with the default, tapping every 600 ms passes only the first tap.
 */
package com.syvivex.shop.utils;

import android.view.View;

/**
 * OnSingleClickListener
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private long preTime;
    private int delaySecond = 1000;

    public OnSingleClickListener() {

    }
    
    public OnSingleClickListener(int sec) {
        this();
        delaySecond = sec;
    }

    @Override
    public void onClick(View v) {

        if (!isDoubleClick()) {
            onSingleClick(v);
        }
    }

    /**
     * 是否是连续快速点击
     */
    private boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isSingleClick;
        isSingleClick = (currentTime - preTime < delaySecond);
        preTime = currentTime;
        System.out.println(isSingleClick);
        return isSingleClick;
    }

    protected abstract void onSingleClick(View v);

}
