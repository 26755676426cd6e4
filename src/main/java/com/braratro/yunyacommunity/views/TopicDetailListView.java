/*
 * A BaseListView subclass with no behaviour of its own: each constructor calls initHeaderView,
 * whose body is empty, and onMeasure only defers to the superclass. It therefore lays out and
 * measures the same as BaseListView.
 */
package com.braratro.yunyacommunity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 话题详情页自定义listview
 */
public class TopicDetailListView extends BaseListView {
    View topicHeadView;

    public TopicDetailListView(Context context) {
        super(context);
        initHeaderView(context);
    }

    public TopicDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView(context);
    }

    public TopicDetailListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderView(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initHeaderView(Context context) {
    }
}
