/*
 * A BaseListView that shows a header inflated from fragment_area_head above its rows. Each
 * constructor adds the header right after the superclass is built, so it is in place before any
 * adapter is set.
 */
package com.braratro.yunyacommunity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.braratro.yunyacommunity.R;

/**
 * 话题专区的listview
 */
public class TopicListView extends BaseListView {

    View topicHeadView;

    public TopicListView(Context context) {
        super(context);
        initHeaderView(context);
    }

    public TopicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView(context);
    }

    public TopicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderView(context);
    }


    /**
     * 初始化列表头部布局
     */
    private void initHeaderView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the layout_ attributes on the header's root are not applied; the list
        // supplies its own params when it adds the view.
        topicHeadView = inflater.inflate(R.layout.fragment_area_head, null);

        // The header carries no data and is not selectable, so it does not act as a clickable
        // item; it still takes position 0, so positions passed to item callbacks are one higher
        // than the adapter index.
        addHeaderView(topicHeadView, null, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
