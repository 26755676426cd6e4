/*
 * Grid adapter that shows each area's name in white and loads its logo into the item view. It
 * reads the caller's list directly, so the list must not be null, and later changes to it appear
 * only after the caller notifies the adapter.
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
import com.braratro.yunyacommunity.bean.AreaBean;
import com.braratro.yunyacommunity.utils.ImageUtils;

import java.util.List;

public class PostAreaAdapter extends BaseAdapter {

    Context context;
    List<AreaBean> commAreaList;

    public PostAreaAdapter(Context context, List<AreaBean> commAreaList) {
        this.context = context;
        this.commAreaList = commAreaList;
    }

    public int getCount() {
        return commAreaList.size();
    }

    public Object getItem(int item) {
        return commAreaList.get(item);
    }

    public long getItemId(int id) {
        // The position doubles as the item id.
        return id;
    }

    // always inflates a fresh item view, convertView is not reused
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing the parent with attachToRoot false lets the grid's layout params apply, while
        // the grid itself adds the view.
        View view = layoutInflater.inflate(R.layout.comm_area_grid_item, parent, false);
        TextView tvName = view.findViewById(R.id.tv_comm_area_name);
        ImageView ivLogo = view.findViewById(R.id.iv_comm_area_logo);
        AreaBean bean = commAreaList.get(position);
        tvName.setText(bean.getName());
        tvName.setTextColor(context.getResources().getColor(R.color.white));
        ImageUtils.loadPicture(ivLogo, bean.getImg());
        return view;
    }

}
