/*
 * RecyclerView adapter that shows each area's name and logo in a grid item and reports taps to an
 * optional listener. Each holder looks up its two views once, at creation. Binding then fills them
 * from the caller's list, which is used directly.
 */
package com.braratro.yunyacommunity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.AreaBean;
import com.braratro.yunyacommunity.utils.ImageUtils;

import java.util.List;

public class RecyclerAreaAdapter extends RecyclerView.Adapter<RecyclerAreaAdapter.ViewHolder> {
    private List<AreaBean> commAreaList;
    private Context mContext;
    private LayoutInflater mInflater;

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public RecyclerAreaAdapter(Context context, List<AreaBean> commAreaList) {
        this.mInflater = LayoutInflater.from(context);
        this.commAreaList = commAreaList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view = mInflater.inflate(R.layout.comm_area_grid_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_area_name = view.findViewById(R.id.tv_comm_area_name);
        viewHolder.iv_area_logo = view.findViewById(R.id.iv_comm_area_logo);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        AreaBean bean = commAreaList.get(position);
        holder.tv_area_name.setText(bean.getName());
        ImageUtils.loadHead(holder.iv_area_logo, bean.getImg());
        // The click listener is attached only if one is already registered at bind time, so a
        // listener set later reaches a row only once that row is bound again. The position passed
        // to it is the one captured at this bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return commAreaList.size();
    }

    /**
     * The two view fields are filled by onCreateViewHolder, not by this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_area_name;
        ImageView iv_area_logo;


        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
