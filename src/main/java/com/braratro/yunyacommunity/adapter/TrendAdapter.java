/*
 * Feeds a list of TrendBean to a popup's list view, one name per row, reading the list again at
 * each bind.
 */
package com.braratro.yunyacommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.TrendBean;

import java.util.List;

/**
 * Rows of trend names for the trend selector popup. It keeps the caller's list, so changes to
 * that list show on the next redraw.
 */
public class TrendAdapter extends BaseAdapter {

    private Context context;
    private List<TrendBean> trendList;

    public TrendAdapter(Context context, List<TrendBean> trendList) {
        this.context = context;
        this.trendList = trendList;
    }

    @Override
    public int getCount() {
        // The list must not be null, because its size is read directly.
        return trendList.size();
    }

    @Override
    public Object getItem(int position) {
        return trendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; the name is reset on every
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trend_item, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_trend_item_name);
        tvName.setText(trendList.get(position).getTrendName());
        return convertView;
    }
}
