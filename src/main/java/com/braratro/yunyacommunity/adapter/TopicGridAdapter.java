/*
 * Supplies image cells for a grid of topic pictures, one cell per URL. Each cell is a newly
 * inflated topic_grid_img_item view whose image is loaded through ImageUtils.loadHead.
 */
package com.braratro.yunyacommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子九宫格图片适配器
 */
public class TopicGridAdapter extends BaseAdapter {
    List<String> imgUrls = new ArrayList<>();
    Context context;


    public TopicGridAdapter(List<String> imgUrls, Context context) {
        this.imgUrls = imgUrls;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null URL list counts as zero cells, so the grid shows nothing instead of failing.
        return imgUrls==null?0:imgUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imgUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused. Passing parent with
        // false applies its layout parameters but leaves adding the view to the grid.
        View view = LayoutInflater.from(context).inflate(R.layout.topic_grid_img_item, parent, false);
        ImageView iv_topic_grid_img = view.findViewById(R.id.iv_topic_grid_img);
        ImageUtils.loadHead(iv_topic_grid_img,imgUrls.get(position));
        return view;
    }
}
