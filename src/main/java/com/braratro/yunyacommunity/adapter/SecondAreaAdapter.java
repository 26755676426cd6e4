/*
 * List adapter for child areas that highlights one selected row. Each row shows the area name and
 * a logo whose path comes from getAreaLogoPath. The selected row gets white text, the gray title
 * background and the selected logo. Every other row gets blue text, a white background and the
 * unselected logo. changeSelected moves the highlight and redraws.
 */
package com.braratro.yunyacommunity.adapter;

import android.content.Context;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

public class SecondAreaAdapter extends BaseAdapter {

    private Context context;
    private List<ChildAreaBean> childAreaList = new ArrayList<>();
    /**
     * Position of the highlighted row. It defaults to 0, so the first row starts selected, and a
     * value past the end of the list highlights nothing.
     */
    int mSelect = 0;
    public SecondAreaAdapter(Context context, List<ChildAreaBean> list) {
        this.context = context;
        this.childAreaList = list;
    }

    /**
     * The selected position is kept across list swaps, so the new list's row at mSelect is
     * highlighted.
     */
    public void setList(List<ChildAreaBean> childAreaList) {
        this.childAreaList = childAreaList;
        notifyDataSetChanged();
    }

    public int getCount() {
        if (childAreaList != null) {
            return childAreaList.size();
        }
        return 0;
    }

    public Object getItem(int position) {
        return childAreaList.get(position);
    }

    public long getItemId(int id) {
        return id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.item_second_area, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.secondAreaName.setText(childAreaList.get(position).getName());
        String logoPath = childAreaList.get(position).getImg();
        // Both branches set the text color, background and logo, so a recycled row never keeps the
        // previous row's highlight.
        if(mSelect==position) {
            holder.secondAreaName.setTextColor(Color.parseColor("#ffffff"));
            view.setBackgroundResource(R.color.gray_title);
            // Selected and plain rows ask getAreaLogoPath for different variants.
            ImageUtils.loadPicture(holder.secondAreaLogo, StringUtil.getAreaLogoPath(logoPath, StringUtil.SMALL_SELECTED));
        }else {
            holder.secondAreaName.setTextColor(Color.parseColor("#00a4ff"));
            view.setBackgroundResource(R.color.white);
            ImageUtils.loadPicture(holder.secondAreaLogo, StringUtil.getAreaLogoPath(logoPath, StringUtil.SMALL_UNSELECTED));
        }


        return view;
    }
    public void changeSelected(int positon) { //刷新方法
        // Skips the redraw when the same position is chosen again.
        if(positon != mSelect){
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    public class ViewHolder {
        ImageView secondAreaLogo;
        TextView secondAreaName;

        public ViewHolder(View view) {
            secondAreaLogo = view.findViewById(R.id.iv_second_area_logo);
            secondAreaName = view.findViewById(R.id.tv_second_area_name);
        }
    }
}
