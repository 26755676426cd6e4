package com.braratro.yunyacommunity.views.EmotionBoard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of dots under the emotion pages, one per page; the dot of the shown page is darker.
 */
public class EmojiIndicatorView extends LinearLayout {

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Makes one dot per page, the first one selected. */
    public void init(int count) {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (7 * density);
        int margin = (int) (4 * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            dot.setBackground(dot(i == 0));
            addView(dot, lp);
        }
    }

    /** Moves the selection from page startPosition to page nextPosition. */
    public void playBy(int startPosition, int nextPosition) {
        getChildAt(startPosition).setBackground(dot(false));
        getChildAt(nextPosition).setBackground(dot(true));
    }

    private GradientDrawable dot(boolean selected) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(selected ? 0xFF888888 : 0xFFCCCCCC);
        return dot;
    }
}
