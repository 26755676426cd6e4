/*
 * Binds CompanyBean items to list rows, loading each logo through ImageUtils and showing the name
 * and goods count.
 */
package com.braratro.yunyacommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.CompanyBean;
import com.braratro.yunyacommunity.utils.ImageUtils;

import java.util.List;

/**
 * Manufacturer search results: logo, name and "(goods total)" per row.
 */
public class CompanySearchAdapter extends BaseAdapter {

    private List<CompanyBean> list;
    private Context context;

    public CompanySearchAdapter(List<CompanyBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * The list is replaced by reference, not copied or merged, and notifyDataSetChanged redraws
     * the rows.
     */
    public void setList(List<CompanyBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can exist before any results arrive.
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
        // A row is inflated only when no recycled view comes in; every bind still sets all three
        // fields, so a recycled row shows the right company.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.company_search_item, parent, false);
        }
        ImageView ivLogo = convertView.findViewById(R.id.iv_company_search_logo);
        TextView tvName = convertView.findViewById(R.id.tv_company_search_name);
        TextView tvTotal = convertView.findViewById(R.id.tv_company_search_total);
        CompanyBean bean = list.get(position);
        tvName.setText(bean.getCompname());
        // The count is wrapped in parentheses, so 12 shows as (12).
        tvTotal.setText("(" + bean.getGtotals() + ")");
        ImageUtils.loadPicture(ivLogo, bean.getComplogo());
        return convertView;
    }
}
