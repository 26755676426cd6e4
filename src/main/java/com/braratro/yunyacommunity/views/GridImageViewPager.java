package com.braratro.yunyacommunity.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of GridImageActivity's zoomable pictures.
 */
public class GridImageViewPager extends ViewPager {

    public GridImageViewPager(Context context) {
        super(context);
    }

    public GridImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // ViewPager throws "pointerIndex out of range" when a pinch on a zoomed picture ends
            // with another finger than the one it tracks.
            return false;
        }
    }
}
