package com.braratro.yunyacommunity.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.braratro.yunyacommunity.R;

/**
 * Pull-down refresh plus load-more: when a touch ends with the last row of the ListView inside
 * visible and the finger moved up by at least the touch slop, the OnLoadListener is called and a
 * loading footer is shown until the caller passes setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout {

    private int mTouchSlop;
    private int mYDown;
    private int mLastY;
    private boolean isLoading = false;
    private ListView mListView;
    private View mFooter;
    private OnLoadListener mOnLoadListener;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooter = LayoutInflater.from(context).inflate(R.layout.refresh_layout_footer, null, false);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = (int) ev.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) ev.getRawY();
                break;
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
        return isBottom() && !isLoading && (mYDown - mLastY) >= mTouchSlop;
    }

    private boolean isBottom() {
        ListView listView = getListView();
        // The adapter of a list with headers or footers counts them too.
        return listView != null && listView.getAdapter() != null
                && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
    }

    private void loadData() {
        if (mOnLoadListener != null) {
            // Set first, so a listener that calls setLoading(false) at once leaves it idle.
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    /**
     * True shows the loading footer; false hides it and allows the next load.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        ListView listView = getListView();
        if (listView == null) {
            return;
        }
        if (loading) {
            listView.addFooterView(mFooter, null, false);
        } else {
            listView.removeFooterView(mFooter);
        }
    }

    private ListView getListView() {
        if (mListView == null) {
            mListView = findListView(this);
        }
        return mListView;
    }

    private static ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
