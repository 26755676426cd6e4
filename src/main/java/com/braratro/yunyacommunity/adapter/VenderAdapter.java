/*
 * Shows vendors in a ListView, one row per VenderBean with logo, company name and a bracketed
 * total. getView inflates a row only when no recycled view is given, and otherwise takes the
 * ViewHolder stored in the tag. It then fills the row from list at that position. The list is kept
 * by reference, so later changes to it show only when the view redraws.
 */
package com.braratro.yunyacommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.VenderBean;
import com.braratro.yunyacommunity.utils.ImageUtils;

import java.util.ArrayList;

public class VenderAdapter extends BaseAdapter {


    private ArrayList<VenderBean> list;
    private Context context;

    public VenderAdapter(ArrayList<VenderBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount, there is no null check here, so a null list or an out-of-range i
        // throws.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.vender_fragment_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        else {
            // Recycled rows carry their holder in the tag, so the views are not looked up again.
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.venderName.setText(list.get(position).getCompname());
        // The total is wrapped in brackets, so a total of 12 shows as "(12)".
        viewHolder.venderTotal.setText("(" + list.get(position).getGtotals() + ")");
        ImageUtils.loadPicture(viewHolder.venderLogo,list.get(position).getComplogo());
        return view;
    }

    /**
     * The class is static because it needs no adapter state, only the three bound views.
     */
    static class ViewHolder {
        @BindView(R.id.vender_logo)
        ImageView venderLogo;
        @BindView(R.id.vender_name)
        TextView venderName;
        @BindView(R.id.vender_total)
        TextView venderTotal;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
