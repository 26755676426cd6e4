/*
 * Fills a grid with child areas, each cell showing its name in black and a logo loaded through
 * ImageUtils. The logo source depends on the bean's access flags. It is the plain image URL unless
 * access display is on and the user lacks read or write. In that case it is a path that
 * StringUtil.getAreaLogoPath derives from the URL.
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
import com.braratro.yunyacommunity.bean.ChildAreaBean;
import com.braratro.yunyacommunity.utils.ImageUtils;
import com.braratro.yunyacommunity.utils.StringUtil;

import java.util.List;

public class ChildAreaAdapter extends BaseAdapter {
	List<ChildAreaBean> commAreaList;
	Context context;

	public ChildAreaAdapter(Context context, List<ChildAreaBean> commAreaList) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, so convertView is never reused and no holder is
		// kept.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.comm_area_grid_item_big, parent, false);

		TextView tvName = convertView
				.findViewById(R.id.tv_child_area_name);
		ImageView ivLogo = convertView
				.findViewById(R.id.iv_child_area_logo);
		ChildAreaBean childAreaBean = commAreaList.get(position);
		tvName.setText(childAreaBean.getName());
		tvName.setTextColor(context.getResources().getColor(R.color.black));
		String imgurl = childAreaBean.getImg();
		String imgurlSamll = StringUtil.getAreaLogoPath(imgurl, StringUtil.NO_AUTHORIZE);
		// 如果开启特权显示按需加载小图
		if (childAreaBean.getIsopenaccess() == 1) {
			// getAreaaccess() is dereferenced only on this branch, when isopenaccess is 1.
			if (childAreaBean.getAreaaccess().getRead() == 1
					&& childAreaBean.getAreaaccess().getWrite() == 1) {
				ImageUtils.loadPicture(ivLogo, imgurl);
			} else {
				ImageUtils.loadPicture(ivLogo, imgurlSamll);
			}
		}else{
			ImageUtils.loadPicture(ivLogo,imgurl);
		}
		return convertView;
	}
}
