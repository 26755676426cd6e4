/*
 * List adapter that shows one text record per row. Rows are recycled through a holder kept in the
 * view's tag, and setList swaps in a new list and redraws. A null list counts as zero rows, so
 * getView is not asked for any row then.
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

import java.util.ArrayList;
import java.util.List;

public class SearchRecordAdapter extends BaseAdapter {
    private List<String> recordDatas = new ArrayList<>();
    private Context context;

    public SearchRecordAdapter(Context context, List<String> recordDatas) {
        this.context = context;
        this.recordDatas = recordDatas;
    }

    /**
     * Keeps the given list itself, so later changes to it show after the next notify.
     */
    public void setList(List<String> recordDatas) {
        this.recordDatas = recordDatas;
        notifyDataSetChanged();
    }

    public int getCount() {
        if (recordDatas == null) {
            return 0;
        }
        return recordDatas.size();
    }

    public Object getItem(int position) {
        return recordDatas.get(position);
    }

    public long getItemId(int id) {
        return id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder = null;
        // A row is inflated only when nothing is recycled. A recycled row's holder comes from its
        // tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.search_record_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.recordStr.setText(recordDatas.get(position));

        return view;
    }

    /**
     * Finds the record text and the delete icon once per inflated row. Only the text is set in
     * getView.
     */
    public class ViewHolder {
        private TextView recordStr;
        private ImageView deleteRecord;

        public ViewHolder(View view) {
            recordStr = view.findViewById(R.id.tv_search_record);
            deleteRecord = view.findViewById(R.id.iv_delete_item);
        }
    }
}
