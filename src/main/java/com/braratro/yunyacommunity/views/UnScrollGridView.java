/*
 * A GridView that never limits its own height: onMeasure swaps the height spec for a very large
 * AT_MOST bound. The grid then measures as tall as all its rows, and any scrolling is left to an
 * enclosing container.
 */
package com.braratro.yunyacommunity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 不滚动的GridView类
 */
public class UnScrollGridView extends GridView {

    public UnScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UnScrollGridView(Context context) {
        super(context);
    }

    public UnScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // largest size that fits in a measure spec, so the grid shows all rows
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // The width spec passes through untouched, so column widths still follow the parent's
        // width.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
