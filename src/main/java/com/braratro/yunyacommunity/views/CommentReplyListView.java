/*
 * A list for comment replies that shows a fixed header, inflated from comment_reply_head, above
 * its rows. Each constructor runs the matching superclass constructor and then adds the header.
 * Measuring is left to the superclass.
 */
package com.braratro.yunyacommunity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.braratro.yunyacommunity.R;

public class CommentReplyListView extends BaseListView {

    View commentReplyHead;

    public CommentReplyListView(Context context) {
        super(context);
        initHeaderView(context);
    }

    public CommentReplyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView(context);
    }

    public CommentReplyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderView(context);
    }

    private void initHeaderView(Context context) {
        commentReplyHead = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.comment_reply_head, null);
        // The header is added with no data and as not selectable, so the list never treats it as a
        // clickable item.
        this.addHeaderView(commentReplyHead, null, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
