package com.braratro.yunyacommunity.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.braratro.yunyacommunity.bean.IndexTopicBean;
import com.braratro.yunyacommunity.utils.CommonUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the community tests share: the topics a list shows, a finger swipe, and the app's fast-click guard. */
class CommunityFixture {

    /** The topics the list's adapter holds (headers and footers left out). */
    static List<IndexTopicBean> rows(ListView list) {
        List<IndexTopicBean> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) out.add((IndexTopicBean) a.getItem(i));
        return out;
    }

    /** The row on screen that shows the topic at this index of the list's topics (the list has one header). */
    static View row(ListView list, int index) {
        return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /**
     * A finger drawn down (fromY < toY: pull to refresh) or up (load more) over the view, then the animations run.
     * Robolectric runs view animations without drawing, so it never makes the draw-time View.onAnimationEnd call by
     * which a SwipeRefreshLayout's spinner reports reaching its place (and the layout calls its OnRefreshListener):
     * that call is made here.
     */
    static void swipe(View view, int fromY, int toY) throws Exception {
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        if (view instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) view).isRefreshing()) {
            Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            circle.setAccessible(true);
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(circle.get(view));
        }
    }

    /** Waits until the app's one-second fast-click guard (CommonUtil.isFastClick, wall clock) lets the next tap through. */
    static void pastFastClickGuard() throws Exception {
        Field f = CommonUtil.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        long last = f.getLong(null);
        while (System.currentTimeMillis() - last < 1000) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
