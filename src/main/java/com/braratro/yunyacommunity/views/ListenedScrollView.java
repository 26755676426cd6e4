/*
 * Extends ScrollView with three callbacks to one optional listener. onTouchEvent turns finger
 * movement into a two-value scroll state, and changeState reports that state only when it changes.
 * onScrollChanged forwards every offset change and also checks whether the content's bottom has
 * been reached.
 */
package com.braratro.yunyacommunity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports touch scrolling (state 1 while the finger drags, 0 when it lifts), each
 * scroll change, and reaching the bottom.
 */
public class ListenedScrollView extends ScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;

    private OnScrollListener onScrollListener;
    private int scrollState = SCROLL_STATE_IDLE;

    public ListenedScrollView(Context context) {
        super(context);
    }

    public ListenedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Move events arrive many times per drag, but changeState filters repeats, so the
                // listener hears state 1 once per drag.
                changeState(SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture also ends touch scrolling, so the state cannot stay at 1.
            case MotionEvent.ACTION_CANCEL:
                changeState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        // The event always goes on to ScrollView, so scrolling behaves normally whatever the
        // listener does.
        return super.onTouchEvent(ev);
    }

    private void changeState(int state) {
        if (state != scrollState) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
            // Example: with a 2000 px child and an 800 px view, t = 1200 gives 2000 >= 2000. The
            // check runs on every scroll change, so onBottomArrived can fire repeatedly while at
            // the bottom.
            if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight()) {
                onScrollListener.onBottomArrived();
            }
        }
    }

    public interface OnScrollListener {
        void onScrollStateChanged(ListenedScrollView scrollView, int scrollState);

        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onBottomArrived();
    }
}
