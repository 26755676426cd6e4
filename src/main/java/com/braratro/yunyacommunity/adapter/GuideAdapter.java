/*
 * Binds GuideBean items to rows showing the guide name and company name; setList swaps in the
 * whole list and redraws.
 */
package com.braratro.yunyacommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.GuideBean;

import java.util.List;

/**
 * Guide search results: the guide name and its maker per row.
 */
public class GuideAdapter extends BaseAdapter {

    private List<GuideBean> list;
    private Context context;

    public GuideAdapter(List<GuideBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setList(List<GuideBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows, so getItem and getView are reached only for positions
        // below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list view has none to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.guide_item, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_guide_item_name);
        TextView tvMaker = convertView.findViewById(R.id.tv_guide_item_maker);
        GuideBean bean = list.get(position);
        // Both texts are set on every bind, so a recycled row never keeps the previous guide's
        // name or maker.
        tvName.setText(bean.getGname());
        tvMaker.setText(bean.getCompname());
        return convertView;
    }
}
