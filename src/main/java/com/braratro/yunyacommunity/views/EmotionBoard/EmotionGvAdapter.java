/*
 * Adapter for one grid page of the emotion board. It has one cell per emotion name plus a final
 * delete cell. Each call to getView builds a new square ImageView of the given width; the delete
 * cell shows the platform's delete icon, and the other cells show the drawable that EmotionUtils
 * finds for the name.
 */
package com.braratro.yunyacommunity.views.EmotionBoard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One page of the emotion board: an icon per emotion name, then a delete key as the last item.
 * getItem gives the emotion name (null for the delete key).
 */
public class EmotionGvAdapter extends BaseAdapter {

    private Context context;
    private List<String> emotionNames;
    private int itemWidth;

    public EmotionGvAdapter(Context context, List<String> emotionNames, int itemWidth) {
        this.context = context;
        this.emotionNames = emotionNames;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        // The extra item is the delete key, so an empty name list still shows one cell.
        return emotionNames.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the names, which means only the delete key, give null.
        return position < emotionNames.size() ? emotionNames.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is built on every call; convertView is not reused.
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        // The padding is an eighth of the cell, so an 80 px cell gets 10 px on each side.
        int padding = itemWidth / 8;
        iv.setPadding(padding, padding, padding, padding);
        // The last position is always the delete key, because getCount adds one cell past the
        // names.
        if (position == getCount() - 1) {
            iv.setImageResource(android.R.drawable.ic_input_delete);
        } else {
            iv.setImageResource(EmotionUtils.getImgByName(emotionNames.get(position)));
        }
        return iv;
    }
}
