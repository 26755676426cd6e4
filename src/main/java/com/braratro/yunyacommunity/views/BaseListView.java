/*
 * ListView that remembers the last footer added and removes it whenever an adapter is set, so each
 * new adapter starts without that footer. To show the footer, add it again after setAdapter.
 */
package com.braratro.yunyacommunity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class BaseListView extends ListView {

    private View footView;

    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListView(Context context) {
        super(context);
    }

    @Override
    public void addFooterView(View v) {
        super.addFooterView(v);
        // Only the most recent footer is tracked; earlier footers are not removed by setAdapter.
        footView = v;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (footView != null && this.getFooterViewsCount() > 0) {
            this.removeFooterView(footView);
        }
    }
}
