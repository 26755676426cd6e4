/*
 * Shows a list of users in a ListView, each row with avatar, name, sex icon, coins, role, work
 * years and a follow toggle. getView reuses rows through a ViewHolder kept in the view's tag, and
 * points each toggle at follows for that row's bean. follows posts a follow or unfollow request.
 * On success it flips the bean's isfollow, redraws the toggle, adjusts the stored follow count
 * and, after an unfollow, removes the bean from mList. mList holds the caller's list by reference,
 * so that removal changes the caller's list too.
 */
package com.braratro.yunyacommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.FansBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.ImageUtils;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class UserFollowsAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * 指当前查看用户的ID
     */
    private String userId;

    private List<FansBean> mList;

    private int type;

    /**
     * Swaps in a new backing list and redraws; a null list shows zero rows because getCount
     * returns 0.
     */
    public void setList(List<FansBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * userId is later compared with the logged-in id to decide whether an unfollow is allowed;
     * list may be null.
     */
    public UserFollowsAdapter(Context context, String userId, List<FansBean> list, int type) {
        mContext = context;
        this.userId = userId;
        mList = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null, but a position outside the list still throws from List.get.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when an unfollowed row is removed.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // The holder goes into the tag so a recycled row skips the view lookups.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_follow, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // getCount keeps i within mList's size, so this lookup stays in range.
        final FansBean bean = mList.get(i);
        ImageUtils.loadHead(viewHolder.ivAvatar,bean.getHeadphoto());
        viewHolder.tvName.setText(bean.getNickname());
        // Any sex value other than 2, including unknown codes, shows the male icon.
        if (bean.getSex() != 2) {
            viewHolder.ivIconSex.setImageResource(R.mipmap.icon_male);
        } else {
            viewHolder.ivIconSex.setImageResource(R.mipmap.icon_female);
        }
        // Appending "" makes a String, so a numeric count is not taken as a string resource id by
        // setText.
        viewHolder.tvCoin.setText(bean.getGoldcoins() + "");
        viewHolder.tvIdentity.setText(bean.getRolename());
        viewHolder.tvWorkYears.setText(bean.getWorkyearsname());
        // Only isfollow == 1 counts as followed; every other value shows the follow prompt.
        viewHolder.setFollowed(bean.getIsfollow() == 1 ? true : false);

        // A new listener is set on each bind, so a recycled row always acts on the bean it now
        // shows.
        viewHolder.tvFollowed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                follows(bean, viewHolder);
            }
        });

        return view;
    }

    /**
     * 关注接口
     */
    private void follows(final FansBean bean, final ViewHolder viewHolder) {
        //当前登陆用户没有权限对关注列表取消关注
        if (bean.getIsfollow() == 1 && !userId.equals(SPUtils.getId()))
            return;
        // With the check above, anyone's list allows a follow, but an unfollow only works on the
        // logged-in user's own list, and the user's own row does nothing.
        if (bean.getId().equals(SPUtils.getId())) return;
        HashMap<String, Object> map = new HashMap<>();
        //userId
        map.put("id", bean.getId());
        //当前登陆者的ID
        map.put("regid", SPUtils.getId());
        //1 表示关注，0 表示取消关注
        map.put("action", bean.getIsfollow() ^ 1);
        // The request body is the map returned here, not the one built above.
        map = HashMapUtil.getPostMap(map, mContext, 1);
        NetWorkUtils.getInstance().PostRequest("user_add_follow", map,new HandlerEvent(){
            @Override
            public void handleMessage(HttpResult httpResult) {
                super.handleMessage(httpResult);
                // Only success == 0 changes local state; any other result leaves the bean, the
                // toggle and the stored count as they were.
                if(httpResult.success == 0){
                    // XOR with 1 flips 1 to 0 and 0 to 1. Because the action sent was computed the
                    // same way from the old value, the local flag now matches the request.
                    bean.setIsfollow(bean.getIsfollow()^1);
                    // After the toggle is redrawn, the stored count follows the new flag: a saved
                    // "5" becomes 6 after a follow or 4 after an unfollow. A non-numeric saved
                    // value makes parseInt throw.
                    viewHolder.setFollowed(bean.getIsfollow() == 1 ? true : false);
                    //改变当前的登录用户的关注数
                    SPUtils.saveFollows(Integer.parseInt(SPUtils.getFollows()) + (bean.getIsfollow() == 1 ? 1 : -1));
                    Toast.makeText(mContext, bean.getIsfollow() == 1 ? "关注成功" : "已取消关注", Toast.LENGTH_SHORT).show();
                    // After an unfollow the bean is removed from the shared list by equals, and
                    // the ListView redraws without that row.
                    if (bean.getIsfollow() == 0) {
                        mList.remove(bean);
                        notifyDataSetChanged();
                    }
                }
            }
        },null);
    }

    /**
     * The class is not static so that setFollowed can read mContext for its drawables and colours.
     */
    class ViewHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_icon_sex)
        ImageView ivIconSex;
        @BindView(R.id.tv_coin)
        TextView tvCoin;
        @BindView(R.id.tv_identity)
        TextView tvIdentity;
        @BindView(R.id.tv_work_years)
        TextView tvWorkYears;
        @BindView(R.id.tv_followed)
        TextView tvFollowed;

        /**
         * Binding runs once per inflated row; the views found stay with this holder while the row
         * is recycled.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Sets text, top drawable and colour together, so all three always agree with the flag.
         */
        public void setFollowed(boolean followed) {
            if (followed) {
                tvFollowed.setText("已关注");
                tvFollowed.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.mipmap.icon_already_concerned), null, null);
                tvFollowed.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                tvFollowed.setText("加关注");
                tvFollowed.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.mipmap.icon_concern), null, null);
                tvFollowed.setTextColor(mContext.getResources().getColor(R.color.blue_light));
            }
        }
    }

}
