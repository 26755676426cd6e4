/*
 * Extends ListView with pull-up-to-load-more. Each touch passes through dispatchTouchEvent, which
 * records where the finger went down and where it last was. On release, canLoad checks that the
 * last row is visible, that no load is running, and that the finger moved up far enough. When all
 * three hold, loadData marks the list as loading and calls the listener's onLoad. No further load
 * fires until the owner calls setLoading(false).
 */
package com.braratro.yunyacommunity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.braratro.yunyacommunity.R;

public class CommListView extends ListView {

    private int mTouchSlop;
    private int mLastY;
    private int mYDown;
    private View footer;
    private boolean isLoading = false;
    private OnLoadListener listener;

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public CommListView(Context context) {
        this(context, null);
    }

    public CommListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The footer is inflated once with no parent and kept, so setLoading can remove and re-add
        // the same view.
        footer = LayoutInflater.from(context).inflate(R.layout.refresh_listview_footer, null, false);
        addFooterView(footer);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so the gesture is measured independently of the list's
                // own scrolling. The last position starts there too, so a tap without a move is no pull.
                mYDown = mLastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) ev.getRawY();
                break;
            // The check runs before the list sees the event, and the event is still passed on, so
            // normal scrolling and clicks are unaffected.
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoad() {
        return isBottom() && !isLoading && isPullUp();
    }

    private boolean isBottom() {
        // getAdapter() also counts header and footer rows, so this holds only when the very last
        // row is on screen. Without an adapter, no load starts.
        return getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1;
    }

    // The finger has moved upward by at least the touch slop since it went down.
    private boolean isPullUp() {
        return (mYDown - mLastY) >= mTouchSlop;
    }

    private void loadData() {
        if (listener != null) {
            // Loading is set before onLoad, so canLoad stays false for the whole load.
            setLoading(true);
            listener.onLoad();
        }
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        if (this.isLoading) {
            if (this.getFooterViewsCount() <= 0) {
                this.addFooterView(footer);
            }
        } else {
            if (this.getFooterViewsCount() > 0) {
                this.removeFooterView(footer);
            }
            // With both at 0 the difference is 0, which is below any positive slop, so a stale
            // gesture cannot count as a pull.
            mYDown = 0;
            mLastY = 0;
        }
    }


    public interface OnLoadListener {
        void onLoad();
    }
}
