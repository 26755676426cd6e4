/*
 * Binds past live sessions to a grid through a RecyclerAdapter base that gets the cell layout and
 * the data count. Each normal-type row shows the cover, title, host nickname, role, work-years
 * label and a relative time. A click on the whole row goes to the base's onItemClickListener with
 * its position. setList swaps the data and redraws.
 */
package com.braratro.yunyacommunity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.NowLiveBean;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveHistoryGVAdapter extends RecyclerAdapter {
	/**
	 * Replaced by the constructor's list and may be null, which getDataSize treats as empty.
	 */
	List<NowLiveBean> mList = new ArrayList<>();
	public LiveHistoryGVAdapter(List<NowLiveBean> list, Context context) {
		super(context, R.layout.gridview_live_content_item);
		mList = list;
	}

	public void setList(List<NowLiveBean> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getDataSize() {
		// Reported to the base adapter as the number of data rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The listener is attached only if one is set when the row binds, so it must be set before
		// rows are shown; rows bound earlier stay without it.
		if (onItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(v, position);
				}
			});
		}
		// Only ITEM_TYPE_NOMAL rows get live data bound; any other type is left as the base adapter
		// produced it.
		if(getItemViewType(position) ==  ITEM_TYPE_NOMAL ){
			// A fresh holder looks up itemView's children on each bind, and position indexes mList
			// directly.
			ViewHolder nowLiveHolder = new ViewHolder(holder.itemView);
			ImageUtils.loadPicture(nowLiveHolder.iv_cover,mList.get(position).getVideocover());
			nowLiveHolder.tv_title.setText(mList.get(position).getTitle());
			nowLiveHolder.tv_name.setText(mList.get(position).getNickname());
			nowLiveHolder.tv_identity.setText(mList.get(position).getRolename());
			nowLiveHolder.tv_work_years.setText(mList.get(position).getWorkyearsname());
			nowLiveHolder.tv_send_time.setText(CommonUtil.howLongAgo(mList.get(position).getAddtime()));
		}
	}

	/**
	 * Plain wrapper for view lookups in the cell layout, not a RecyclerView.ViewHolder.
	 */
	public class ViewHolder {
		TextView tv_title;
		TextView tv_name;
		TextView tv_identity;
		TextView tv_work_years;
		TextView tv_send_time;
		ImageView iv_cover;
		public ViewHolder(View convertView) {
			tv_title = convertView.findViewById(R.id.tv_title);
			tv_name = convertView.findViewById(R.id.tv_name);
			tv_identity = convertView.findViewById(R.id.tv_identity);
			tv_work_years = convertView.findViewById(R.id.tv_work_years);
			tv_send_time = convertView.findViewById(R.id.tv_send_time);
			iv_cover = convertView.findViewById(R.id.iv_cover);
		}
	}
}
