/*
 * Shows areas in a grid, each cell with a name and a logo loaded via ImageUtils.loadHead. Tapping
 * a logo opens TopicActivity through its launchTopicActivity helper. It passes the cell's list
 * position rather than any field of the bean.
 */
package com.braratro.yunyacommunity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.activity.TopicActivity;
import com.braratro.yunyacommunity.bean.AreaBean;
import com.braratro.yunyacommunity.utils.ImageUtils;

import java.util.List;

public class CommAreaAdapter extends BaseAdapter {
	List<AreaBean> commAreaList;
	Context context;

	public CommAreaAdapter(Context context, List<AreaBean> commAreaList) {
		this.context = context;
		this.commAreaList = commAreaList;
	}

	@Override
	public int getCount() {
		return commAreaList.size();
	}

	@Override
	public Object getItem(int position) {
		return commAreaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflated fresh on each call, so convertView is never recycled.
		convertView = LayoutInflater.from(context).inflate(R.layout.comm_area_grid_item, parent, false);
		TextView tvName = convertView.findViewById(R.id.tv_comm_area_name);
		ImageView ivLogo = convertView.findViewById(R.id.iv_comm_area_logo);
		final AreaBean commAreaBean = commAreaList.get(position);
		tvName.setText(commAreaBean.getName());
		ImageUtils.loadHead(ivLogo, commAreaBean.getImg());
		// Only the logo gets a listener; the name text is not clickable. Each bind sets a new
		// listener capturing this call's position.
		ivLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopicActivity.launchTopicActivity(context, position);
				// Logs the tapped position at error level under the tag "mwj".
				Log.e("mwj", "图片被点击了:" + position);
			}
		});
		return convertView;
	}
}
