/*
 * Puts caller-built ImageViews into a ViewPager and lights one indicator dot per banner for the
 * banner in view. setData installs the views, the banner data and the click listener, builds the
 * dots, and moves to the first real banner. infoIndex maps any pager position back to a banner
 * index for both the dots and the clicks. Moves off a wrap-around copy happen in jumpFromCopy,
 * once when scrolling settles and again just before each automatic step. That automatic step is a
 * Runnable that reposts itself on a Handler; restartWheel clears and reposts it whenever the wheel
 * or time setting changes.
 */
package com.braratro.yunyacommunity.views;

import android.app.Fragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager (a framework Fragment placed with a fragment tag) with a row of indicator dots.
 * With cycling on, the view list holds a copy of the last banner in front and of the first banner
 * at the end (n + 2 views for n banners); the pager jumps from a copy to the banner it copies, so
 * it runs round in both directions. With the wheel on, it moves on by itself every time ms.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private ImageCycleViewListener mImageCycleViewListener;

    private boolean isCycle = false;
    private boolean isWheel = false;
    /**
     * Set while the user is dragging, so the automatic step never fights a touch in progress.
     */
    private boolean isDragging = false;
    private int time = 5000;
    private int currentPosition = 0;

    private Handler handler = new Handler();

    private Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isWheel) {
                return;
            }
            if (imageViews.size() > 1 && !isDragging) {
                // Leaving a copy first means the animated step always lands on a real view.
                // Without it, a step from the last view would ask for a position past the end.
                jumpFromCopy();
                viewPager.setCurrentItem(currentPosition + 1, true);
            }
            // The runnable reposts itself even when it skipped a step, so the wheel keeps going
            // until isWheel turns false or onDestroy removes it.
            handler.postDelayed(this, time);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cycle_view_pager, container, false);
        viewPager = view.findViewById(R.id.cycle_view_pager);
        indicatorLayout = view.findViewById(R.id.cycle_view_pager_indicator);
        viewPager.addOnPageChangeListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops it from touching the pager after the fragment is
        // gone.
        handler.removeCallbacks(wheelRunnable);
    }

    /**
     * Needs onCreateView to have run, because it uses indicatorLayout and viewPager. With cycling
     * on, views must already hold the two copies (n + 2 views, n infos), and setCycle must come
     * before this call.
     */
    public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        imageViews = views;
        infos = list;
        mImageCycleViewListener = listener;

        float density = getResources().getDisplayMetrics().density;
        int dotSize = (int) (6 * density);
        int dotMargin = (int) (3 * density);
        indicatorLayout.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            View dot = new View(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            lp.setMargins(dotMargin, 0, dotMargin, 0);
            indicatorLayout.addView(dot, lp);
        }

        viewPager.setAdapter(new CyclePagerAdapter());
        // With cycling and 5 views for 3 banners, this starts at position 1, the first real
        // banner. Otherwise it starts at 0.
        currentPosition = (isCycle && imageViews.size() > 1) ? 1 : 0;
        viewPager.setCurrentItem(currentPosition, false);
        showIndicator(currentPosition);
    }

    public void setCycle(boolean cycle) {
        isCycle = cycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setWheel(boolean wheel) {
        isWheel = wheel;
        restartWheel();
    }

    public void setTime(int time) {
        this.time = time;
        restartWheel();
    }

    /**
     * Removing before posting keeps only one pending runnable. Repeated setWheel or setTime calls
     * would otherwise stack up faster steps.
     */
    private void restartWheel() {
        handler.removeCallbacks(wheelRunnable);
        if (isWheel) {
            handler.postDelayed(wheelRunnable, time);
        }
    }

    public void setIndicatorCenter() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.setLayoutParams(lp);
    }

    /** Index into infos of the banner shown at a pager position. */
    private int infoIndex(int position) {
        // Example with 3 banners and 5 views: position 0 maps to 2, position 4 maps to 0, and
        // position 2 maps to 1.
        if (!isCycle || imageViews.size() <= 1) {
            return position;
        }
        int last = imageViews.size() - 1;
        if (position == 0) {
            return infos.size() - 1;
        }
        if (position == last) {
            return 0;
        }
        return position - 1;
    }

    /** Moves without animation from a wrap-around copy to the banner it copies. */
    private void jumpFromCopy() {
        int last = imageViews.size() - 1;
        // last < 2 means fewer than 3 views, which leaves no pair of copies to jump between.
        if (!isCycle || last < 2) {
            return;
        }
        // Example with 5 views: at 0 it moves to 3, the last real banner, and at 4 it moves to 1,
        // the first. Each move is made without animation so the swap is not seen.
        if (currentPosition == 0) {
            viewPager.setCurrentItem(last - 1, false);
        } else if (currentPosition == last) {
            viewPager.setCurrentItem(1, false);
        }
    }

    private void showIndicator(int position) {
        int selected = infoIndex(position);
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        showIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the dragging state sets the flag, so settling after a fling counts as not dragging.
        isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Jumping only when idle lets the slide onto a copy finish before the pager is swapped
            // to the real banner.
            jumpFromCopy();
        }
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The same caller-owned ImageView is added and later removed. Its click listener is
            // set again on every instantiation, keyed to this position.
            ImageView v = imageViews.get(position);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mImageCycleViewListener != null) {
                        // The click reports the banner index, not the pager position, so taps on
                        // copies report the banner they copy.
                        int index = infoIndex(position);
                        mImageCycleViewListener.onImageClick(infos.get(index), index, view);
                    }
                }
            });
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }
}
