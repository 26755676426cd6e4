/*
 * A ListView that always carries a header inflated from search_record_head and a footer from
 * search_record_foot, with the footer serving as the clear-history control. Both are added in
 * every constructor, so they are in place before any adapter is set.
 */
package com.braratro.yunyacommunity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.braratro.yunyacommunity.R;

public class SearchRecordListView extends ListView{

    View searchRecordFoot;//搜索记录清除历史按钮
    View searchRecordHead;

    public SearchRecordListView(Context context) {
        super(context);
        initExtraView(context);
    }

    public SearchRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initExtraView(context);
    }

    public SearchRecordListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initExtraView(context);
    }

    /**
     * 初始化搜索记录头部和清空历史按钮控件
     *
     * @param context
     */
    private void initExtraView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        searchRecordHead = inflater.inflate(R.layout.search_record_head, null);
        // Passing null data and false for isSelectable keeps the header and footer out of item
        // selection and item click positions.
        addHeaderView(searchRecordHead, null, false);

        searchRecordFoot = inflater.inflate(R.layout.search_record_foot, null);
        addFooterView(searchRecordFoot, null, false);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
