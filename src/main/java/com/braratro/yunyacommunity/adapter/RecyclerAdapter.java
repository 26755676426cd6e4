/*
 * Base RecyclerView adapter that adds one footer row after the data rows when load-more is
 * enabled. Subclasses report the data size through getDataSize and bind the rows. This class picks
 * the view type by position, inflates either the item or the footer layout, and keeps the latest
 * footer view so that setLoadMore can show or hide it. A newly created footer starts hidden until
 * setLoadMore(true) is called.
 */
package com.braratro.yunyacommunity.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braratro.yunyacommunity.R;

public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_NOMAL = 0;
    public static final int ITEM_TYPE_FOOTER = 1;
    public static final int ITEM_TYPE_HEADER = 2;
    protected Context mContext;
    protected OnItemClickListener onItemClickListener;
    /**
     * Most recently created footer view. It stays null until the footer row has been created once.
     */
    protected View footer;
    @LayoutRes
    protected int footerRes = R.layout.list_footer;
    @LayoutRes
    protected int itemViewRes;
    protected int headerViewRes = -1;
    protected boolean enableLoadMore = true;
    protected boolean enableHeader = false;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public RecyclerAdapter(Context context, @LayoutRes int resId) {
        mContext = context;
        itemViewRes = resId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        if (viewType == ITEM_TYPE_FOOTER) {
            // The footer is hidden as soon as it is created, so it appears only after
            // setLoadMore(true).
            ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(mContext).inflate(footerRes, parent, false));
            footer = holder.itemView;
            removeDispatchFooterView();
            return holder;
        } else {
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(itemViewRes, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        // With no data the list is empty and has no footer. Otherwise load-more adds one row, so
        // 10 items give a count of 11.
        int size = getDataSize();
        if (size == 0) {
            return 0;
        }
        return enableLoadMore ? size + 1 : size;
    }

    public abstract int getDataSize();


    @Override
    public int getItemViewType(int position) {
        // The footer sits at index getDataSize(), so with 10 items it is position 10. When
        // load-more is off the last position is 9, so the footer type is never returned.
        if (position == getDataSize() && getItemCount() > 0) {
            return ITEM_TYPE_FOOTER;
        } else {
            return ITEM_TYPE_NOMAL;
        }
    }

    /**
     * Only changes the footer's visibility. Whether the footer row exists at all depends on
     * enableLoadMore.
     */
    public void setLoadMore(boolean loadMore) {
        if (loadMore) {
            revealDispatchFooterView();
        } else {
            removeDispatchFooterView();
        }
    }

    protected void revealDispatchFooterView() {
        // Does nothing before a footer exists or when it is already visible.
        if (footer != null && footer.getVisibility() != View.VISIBLE) {
            footer.setVisibility(View.VISIBLE);
        }
    }

    protected void removeDispatchFooterView() {
        if (footer != null && footer.getVisibility() != View.GONE) {
            footer.setVisibility(View.GONE);
        }
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public boolean isEnableHeader() {
        return enableHeader;
    }

    public void setEnableHeader(boolean enableHeader) {
        this.enableHeader = enableHeader;
    }

    /**
     * Changes the row count, so the caller has to notify the adapter for the list to pick up the
     * change.
     */
    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    public void setFooterRes(@LayoutRes int footerRes) {
        this.footerRes = footerRes;
    }

    public void setItemViewRes(int itemViewRes) {
        this.itemViewRes = itemViewRes;
    }

    /**
     * Holder used for both item and footer rows; it keeps the row view in its own field.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }


}
