/*
 * Lists a user's past topics with title, formatted time and area name, each row with a delete
 * icon. A tap on the icon only reports the row position to an OnDeleteListener. The adapter does
 * not remove the row itself. setList swaps in new data and redraws.
 */
package com.braratro.yunyacommunity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.HistoryTopicBean;
import com.braratro.yunyacommunity.utils.CommonUtil;

import java.util.List;

public class HistoryTopicAdapter extends BaseAdapter {
	private List<HistoryTopicBean> mList;
	private Context mContext;
	// 类型为3时隐藏删除图标
	private int type = 0;
	private OnDeleteListener onDeleteListener;

	public HistoryTopicAdapter(Context context, List<HistoryTopicBean> list, int type) {
		super();
		this.mContext = context;
		this.mList = list;
		this.type = type;
	}

	public void setList(List<HistoryTopicBean> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can exist before data arrives.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled through the ViewHolder kept in the view's tag.
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_history_topic, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/*
		 *    更新时间不为空则显示更新时间，为空显示发帖时间
         */
		holder.tv_content.setText(mList.get(position).getTitle());
		// Example: when updatetime is empty, the next lines replace this text with the formatted
		// addtime; otherwise the updatetime formatting stays.
		holder.tv_time.setText(CommonUtil.switchTime(mList.get(position).getUpdatetime()));
		if (TextUtils.isEmpty(mList.get(position).getUpdatetime())) {
			holder.tv_time.setText(CommonUtil.switchTime(mList.get(position).getAddtime()));
		}
		holder.tv_category.setText(mList.get(position).getAreaname());
		if (type == 3) {
			// INVISIBLE keeps the icon's space, so rows stay aligned; the click listener below is
			// still attached.
			holder.iv_delete.setVisibility(View.INVISIBLE);
		}
		// Re-set on each bind so a recycled row reports its current position.
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDeleteListener != null) {
					onDeleteListener.onDelete(position);
				}
			}
		});
		return convertView;
	}

	public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
	}

	public interface OnDeleteListener {
		/**
		 * Receives the adapter position of the tapped row.
		 */
		void onDelete(int position);
	}

	class ViewHolder {
		TextView tv_content;
		TextView tv_time;
		TextView tv_category;
		TextView tv_noread;
		ImageView iv_delete;

		public ViewHolder(View convertView) {
			tv_content = convertView.findViewById(R.id.tv_topic_content);
			tv_time = convertView.findViewById(R.id.tv_time);
			tv_category = convertView.findViewById(R.id.tv_category);
			tv_noread = convertView.findViewById(R.id.tv_no_read);
			iv_delete = convertView.findViewById(R.id.iv_delete);
		}
	}
}
