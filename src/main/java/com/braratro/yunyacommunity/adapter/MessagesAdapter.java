/*
 * Backs a list of messages drawn in one of two layouts chosen per adapter. Type 0 shows the
 * message text with its time; any other type shows the sender's avatar, name, sex icon, coins, a
 * relative time, the text and the topic title. A parallel list of booleans keeps each row's
 * checkbox state at the same index as its message, and a selection flag shows or hides the
 * checkboxes. requestDeleteChecked posts the ids of the checked rows, and on a success code of 0
 * deleteCheckeds drops them from both lists and leaves selection mode.
 */
package com.braratro.yunyacommunity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.SystemMessageBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.ImageUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessagesAdapter extends BaseAdapter {
    private List<SystemMessageBean> mList = new ArrayList<>();
    /**
     * Checkbox state per row. It must stay the same length and order as mList, because getView and
     * the delete methods index both lists with the same position.
     */
    private List<Boolean> checkeds;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * When true, getView shows the row checkboxes. deleteCheckeds and a delete request with
     * nothing checked reset it to false.
     */
    private boolean checkedable = false;
    // 0: system messages, otherwise critique/praise messages
    private int type = 0;

    public MessagesAdapter(Context context, int type) {
        this.mContext = context;
        this.checkeds = new ArrayList<>();
        this.type = type;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SystemMessageBean getItem(int position) {
        // Positions at or past the end give null instead of throwing; with 3 messages, getItem(3)
        // is null.
        return position >= getCount() ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and given a holder as its tag. A recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.msg_list_item, null);
            ButterKnife.bind(convertView);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SystemMessageBean item = mList.get(position);
        // Type is fixed for the adapter's life, so a recycled row was always filled by the same
        // branch and its hidden layout stays hidden.
        if (type == 0) {
            holder.layoutCritPraise.setVisibility(View.GONE);
            holder.tvMsg.setText(item.getMessagetext());
            holder.tvTime.setText(CommonUtil.switchTime(item.getAddtime()));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
            holder.layoutSysMsg.setVisibility(View.GONE);
            ImageUtils.loadHead(holder.ivAvatar, item.getHeadphoto());
            holder.tvName.setText(item.getNickname());
            // Sex 2 shows the female icon, and every other value shows the male one.
            holder.ivSex.setImageResource(item.getSex() == 2 ? R.mipmap.icon_female
                    : R.mipmap.icon_male);
            holder.tvCoin.setText(item.getGoldcoins() + "");
            holder.tvCritTime.setText(CommonUtil.howLongAgo(item.getAddtime()));
            holder.tvCritMsg.setText(item.getMessagetext());
            holder.tvTitle.setText(item.getTopictitle());
        }

        // Visibility is set on every bind in both cases, so a recycled row does not keep the
        // previous mode.
        if (checkedable) {
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
        // Restores this row's saved state, since a recycled checkbox still shows whatever its last
        // row had.
        holder.checkbox.setChecked(checkeds.get(position));
        // A fresh listener is made on each bind and captures this position. By the time onClick
        // runs the box has already toggled, so isChecked is the new state to save.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                checkeds.set(position,
                        checkBox.isChecked());
            }
        });
        return convertView;
    }

    /**
     * Removes every checked message together with its flag, then leaves selection mode and
     * redraws. After each removal i steps back so the element that shifted into index i is tested
     * too. With flags [true, true, false], index 0 is removed twice and [false] remains.
     */
    public void deleteCheckeds() {
        for (int i = 0; i < checkeds.size(); i++) {
            if (checkeds.get(i)) {
                checkeds.remove(i);
                mList.remove(i);
                i--;
            }
        }
        checkedable = false;
        notifyDataSetChanged();
    }

    public void setCheckedable(boolean checkedable) {
        this.checkedable = checkedable;
        notifyDataSetChanged();
    }

    public boolean isCheckedable() {
        return checkedable;
    }

    /**
     * Appends in order and adds an unchecked flag for each message, which keeps both lists the
     * same length.
     */
    public void addMessages(List<SystemMessageBean> list) {
        for (SystemMessageBean msg : list) {
            checkeds.add(false);
            mList.add(msg);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy. Adding or removing through it without the same
     * change to the flags breaks the pairing by index.
     */
    public List<SystemMessageBean> getMessages() {
        return mList;
    }

    /**
     * Collects the ids of the checked rows in list order. With none checked, no request is sent
     * and selection mode just ends. Otherwise the ids go out in the delete_sys_msg request, and
     * the local rows are removed only when the reply's success is 0. On any other code the rows
     * and checkboxes stay as they were.
     */
    public void requestDeleteChecked() {
        List<Object> ids = new ArrayList<>();
        for (int i = 0; i < checkeds.size(); i++) {
            if (checkeds.get(i)) {
                ids.add(mList.get(i).getId());
            }
        }
        if (ids.size() != 0) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("ids", ids);
            HashMap<String, Object> postMap = HashMapUtil.getPostMap(map,
                    mContext, 1);
            NetWorkUtils
                    .getInstance()
                    .PostRequest(
                            "delete_sys_msg",
                            postMap, new HandlerEvent() {

                                @Override
                                public void handleMessage(HttpResult object) {
                                    if (object.success == 0) {
                                        deleteCheckeds();
                                    }
                                }
                            }, null);
        } else {
            setCheckedable(false);
        }
    }

    /**
     * Holds one row's views. The constructor fills the annotated fields from the row view by their
     * ids, through the matching ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_sex)
        ImageView ivSex;
        @BindView(R.id.tv_coin)
        TextView tvCoin;
        @BindView(R.id.tv_crit_time)
        TextView tvCritTime;
        @BindView(R.id.tv_crit_msg)
        TextView tvCritMsg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_msg)
        TextView tvMsg;
        @BindView(R.id.layout_crit_praise)
        AutoLinearLayout layoutCritPraise;
        @BindView(R.id.layout_sys_msg)
        AutoLinearLayout layoutSysMsg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
