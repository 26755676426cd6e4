/*
 * Shows another user's profile and the topics they have published, paging the topics into a
 * pull-to-refresh list. The id passed to launch is read in onCreate and sent with every user_index
 * request. Each reply carries the profile together with one page of topics, so every page load
 * also redraws the header through setUserData. curState is shared by the scroll and refresh
 * listeners, requestOthersPublishList and handlerEvent; it keeps one list request of each kind out
 * at a time and decides whether a reply replaces or extends mList. The follow button toggles the
 * follow state through a separate request, then updates the header and the stored follow count.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.adapter.HistoryTopicAdapter;
import com.braratro.yunyacommunity.bean.HistoryTopicBean;
import com.braratro.yunyacommunity.bean.UserIndexBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.ImageUtils;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OthersActivity extends CommBaseActivity {

    /**
     * List-loading states. INIT means idle with more pages expected. REFRSHING and LOADING mean a
     * page-1 or a next-page request is out. OVER means no more pages, or the last request failed,
     * which stops load-more until a refresh.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_REFRSHING = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_OVER = 3;

    @BindView(R.id.iv_my_avatar)
    CircleImageView ivMyAvatar;
    @BindView(R.id.iv_my_message)
    ImageView ivMyMessage;
    @BindView(R.id.iv_my_setting)
    ImageView ivMySetting;
    @BindView(R.id.tv_follow_others)
    TextView tvFollowed;
    @BindView(R.id.tv_my_name)
    TextView tvMyName;
    @BindView(R.id.iv_my_sex)
    ImageView ivMySex;
    @BindView(R.id.tv_my_job)
    TextView tvMyJob;
    @BindView(R.id.tv_my_work_year)
    TextView tvMyWorkYear;
    @BindView(R.id.tv_my_sign)
    TextView tvMySign;
    @BindView(R.id.tv_my_follow_num)
    TextView tvMyFollowNum;
    @BindView(R.id.layout_my_collection)
    AutoLinearLayout layoutMyCollection;
    @BindView(R.id.tv_my_followed_num)
    TextView tvMyFollowedNum;
    @BindView(R.id.tv_my_coin_num)
    TextView tvMyCoinNum;
    @BindView(R.id.list_others_publish)
    ListView listOthersPublish;
    @BindView(R.id.list_footer)
    LinearLayout listFooter;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.layout_my_publish)
    AutoRelativeLayout layoutMyPublish;

    private String id;

    private HistoryTopicAdapter adapter;
    private List<HistoryTopicBean> mList = new ArrayList<>();
    private UserIndexBean userIndexBean;
    /**
     * Page to ask for on the next load-more. A refresh reply resets it to 1, and each full page
     * adds one.
     */
    private int cur_page_no = 1;
    private int pageSize = 10;

    private int curState = STATE_INIT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        ButterKnife.bind(this);
        initIntent();
        setUpView();
        // The first load goes through the refresh path, so it asks for page 1 and clears mList.
        requestOthersPublishList(STATE_REFRSHING);
    }

    private void initIntent() {
        id = getIntent().getStringExtra("id");
    }

    private void setUpView() {
        hideMyView();
        adapter = new HistoryTopicAdapter(this, mList, 3);
        listOthersPublish.setAdapter(adapter);
        listOthersPublish.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The end-of-data toast shows only when scrolling at the last row after paging has
                // reached OVER.
                if (listOthersPublish.getLastVisiblePosition() == mList.size() - 1) {
                    if (curState == STATE_OVER) {
                        Toast.makeText(OthersActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is enabled only while the first row is at the top, so dragging
                // down in the middle of the list scrolls it rather than reloading.
                if (firstVisibleItem > 0) {
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(true);
                }
                // This fires on every scroll event while the last row is in view.
                // requestOthersPublishList lets a LOADING call through only when curState is INIT,
                // so just one next-page request goes out.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    requestOthersPublishList(STATE_LOADING);
                }
            }
        });
        listOthersPublish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as the mList index, since no header rows are
                // added to this list.
                TopicDetailActivity.launchTopicDetailActivity(OthersActivity.this, mList.get(position).getId());
            }
        });
        refreshLayout.setColorSchemeResources(R.color.common_blue_bg, R.color.blue_light, R.color.blue_dark);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOthersPublishList(STATE_REFRSHING);
            }
        });
    }

    /**
     * Hides the message, setting, collection and publish views of activity_my, which this page
     * does not use.
     */
    private void hideMyView() {
        ivMyMessage.setVisibility(View.GONE);
        ivMySetting.setVisibility(View.GONE);
        layoutMyCollection.setVisibility(View.GONE);
        layoutMyPublish.setVisibility(View.GONE);
    }

    /**
     * Returns early until a user_index reply has set userIndexBean.
     */
    private void setUserData() {
        if (userIndexBean == null) {
            return;
        }
        ImageUtils.loadHead(ivMyAvatar, userIndexBean.getHeadphoto());
        // Sex values 1 and 2 pick an icon; any other value leaves the image as it was.
        if (userIndexBean.getSex() == 1) {
            ivMySex.setImageResource(R.mipmap.icon_male);
        } else if (userIndexBean.getSex() == 2) {
            ivMySex.setImageResource(R.mipmap.icon_female);
        }
        tvMyName.setText(userIndexBean.getNickname());
        tvMyJob.setText(userIndexBean.getRolename());
        tvMyWorkYear.setText(userIndexBean.getWorkyearsname());
        // A null or empty motto shows a placeholder signature instead.
        if (userIndexBean.getMotto() == null || TextUtils.isEmpty(userIndexBean.getMotto())) {
            tvMySign.setText("这个人很懒，还没有签名");
        } else {
            tvMySign.setText(userIndexBean.getMotto());
        }
        // Appending "" turns each count into a string, so setText shows it as text;
        // TextView.setText with an int would look it up as a string resource id.
        tvMyFollowNum.setText(userIndexBean.getFollows() + "");
        tvMyFollowedNum.setText(userIndexBean.getFans() + "");
        tvMyCoinNum.setText(userIndexBean.getGoldcoins() + "");
        setFollowed(userIndexBean.getIsfollow() == 1);
    }

    private void requestOthersPublishList(int requestType) {
        // A second request of the kind already out is dropped.
        if (curState == requestType) return;
        if (requestType == STATE_REFRSHING) {
            // On the first load curState is still INIT, and the footer is left alone. A later
            // refresh hides the load-more footer, which may be showing if a next-page request is
            // still out.
            if (curState != STATE_INIT) listFooter.setVisibility(View.GONE);
            curState = STATE_REFRSHING;
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("id", SPUtils.getId());
            hashMap.put("regid", id);
            hashMap.put("category", 0);
            // A refresh always asks for page 1, whatever cur_page_no holds; the reply handler
            // resets cur_page_no.
            hashMap.put("pageno", 1);
            hashMap.put("pagesize", pageSize);
            HashMap<String, Object> postMap = HashMapUtil.getPostMap(hashMap, OthersActivity.this, 1);
            NetWorkUtils.getInstance().PostRequest("user_index", postMap, handlerEvent, UserIndexBean[].class);
        } else if (requestType == STATE_LOADING) {
            // Load-more stops once the last page has been reached, and waits while a refresh is out
            // (it would take the refresh's place and its page would be added to the old rows).
            if (curState == STATE_OVER || curState == STATE_REFRSHING) return;
            curState = STATE_LOADING;
            listFooter.setVisibility(View.VISIBLE);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("id", SPUtils.getId());
            hashMap.put("regid", id);
            hashMap.put("category", 0);
            // cur_page_no was advanced by the last full page, for example to 2 after a first page
            // of 10 topics.
            hashMap.put("pageno", cur_page_no);
            hashMap.put("pagesize", pageSize);
            HashMap<String, Object> postMap = HashMapUtil.getPostMap(hashMap, OthersActivity.this, 1);
            NetWorkUtils.getInstance().PostRequest("user_index", postMap, handlerEvent, UserIndexBean[].class);
        }
    }

    /**
     * Toggles following the viewed user. It needs userIndexBean, so it does nothing until profile
     * data has arrived. The keys are reversed from user_index: here "id" is the viewed user and
     * "regid" is the signed-in user.
     */
    private void follows() {
        if (userIndexBean == null) return;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", userIndexBean.getId());
        hashMap.put("regid", SPUtils.getId());
        // action is the opposite of the current state: 1 when not yet followed, 0 when already
        // followed.
        hashMap.put("action", userIndexBean.getIsfollow() ^ 1);
        HashMap<String, Object> postMap = HashMapUtil.getPostMap(hashMap, OthersActivity.this, 1);
        NetWorkUtils.getInstance().PostRequest("user_add_follow", postMap, new HandlerEvent() {
            @Override
            public void handleMessage(HttpResult result) {
                super.handleMessage(result);
                if (result.success == 0) {
                    // The local flag flips only after the server reports success (success == 0),
                    // so a failed call leaves the button unchanged.
                    userIndexBean.setIsfollow(userIndexBean.getIsfollow() ^ 1);
                    // The signed-in user's stored follow count is kept as a string. It is parsed,
                    // raised by one on follow or lowered by one on unfollow, and saved back.
                    SPUtils.saveFollows(Integer.parseInt(SPUtils.getFollows()) + (userIndexBean.getIsfollow() == 1 ? 1 : -1));
                    setFollowed(userIndexBean.getIsfollow() == 1);
                    Toast.makeText(OthersActivity.this, userIndexBean.getIsfollow() == 1 ? "关注成功" : "已取消关注", Toast.LENGTH_SHORT).show();
                }
            }
        }, null);
    }

    /**
     * Handles replies to both refresh and load-more requests. curState tells which kind of request
     * the reply answers, and with it whether rows are replaced or appended.
     */
    private HandlerEvent<UserIndexBean[]> handlerEvent = new HandlerEvent<UserIndexBean[]>() {
        @Override
        public void handleMessage(HttpResult<UserIndexBean[]> result) {
            super.handleMessage(result);
            if (result.success == 0) {
                // A refresh reply drops the old rows before page 1 is added.
                if (curState == STATE_REFRSHING) {
                    mList.clear();
                    cur_page_no = 1;
                }
                // No data at all ends paging. The empty message shows only for a refresh, so
                // running out during load-more is silent here.
                if (result.datas == null || result.datas.length <= 0) {
                    if (curState == STATE_REFRSHING) {
                        Toast.makeText(OthersActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                    curState = STATE_OVER;
                } else {
                    // Only the first element is used: it holds the profile and this page's topics.
                    userIndexBean = result.datas[0];
                    if (userIndexBean.getTopiclist() == null || userIndexBean.getTopiclist().size() < 0) {
                        if (curState == STATE_REFRSHING) {
                            Toast.makeText(OthersActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                        curState = STATE_OVER;
                    } else {
                        mList.addAll(userIndexBean.getTopiclist());
                        adapter.notifyDataSetChanged();

                        // A total smaller than cur_page_no * pageSize means this page came back
                        // short, so it was the last. With pageSize 10, page 1 brings 10 rows: 1*10
                        // > 10 is false, so the state returns to INIT and cur_page_no becomes 2.
                        // Page 2 then brings 4 rows: the size is 14 and 2*10 > 14, so paging is
                        // over.
                        if ((cur_page_no * pageSize > mList.size())) {  //当前页码大于总页数
                            curState = STATE_OVER;
                        } else {
                            curState = STATE_INIT;
                            cur_page_no++;
                        }
                    }
                    // The header is redrawn from each reply, so counts and follow state match the
                    // latest page.
                    setUserData();
                }
            } else {
                // A failed request sets OVER, so load-more stays off until the user swipes to
                // refresh.
                Toast.makeText(OthersActivity.this, result.message, Toast.LENGTH_SHORT).show();
                curState = STATE_OVER;
            }
            // The footer and the refresh spinner are cleared after every reply, whether it
            // succeeded or not.
            listFooter.setVisibility(View.GONE);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * Starts the page for one user. The id goes in the "id" extra that initIntent reads back.
     */
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, OthersActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Sets the follow button's label, top icon and text colour for the followed or not-followed
     * state. It is called from setUserData and after a successful toggle.
     */
    private void setFollowed(boolean isFollowed) {
        if (isFollowed) {
            tvFollowed.setText("已关注");
            tvFollowed.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResources().getDrawable(R.mipmap.icon_already_concerned), null, null);
            tvFollowed.setTextColor(getResources().getColor(R.color.black));
        } else {
            tvFollowed.setText("加关注");
            tvFollowed.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResources().getDrawable(R.mipmap.icon_concern), null, null);
            tvFollowed.setTextColor(getResources().getColor(R.color.blue_light));
        }
    }

    /**
     * The five listed views share this handler and are told apart by view id.
     */
    @OnClick({R.id.tv_back, R.id.tv_follow_others, R.id.layout_my_follow, R.id.layout_my_fans, R.id.layout_my_coin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_follow_others:
                follows();
                break;
            case R.id.layout_my_follow:
                // Type 0 opens this user's follow list and type 1 opens their fans, by the id this
                // page was opened with, so they open before the profile data has arrived too.
                FollowListActivity.launchFollowListActivity(OthersActivity.this, id, FollowListActivity.FOLLOWED_ACTIVITY);
                break;
            case R.id.layout_my_fans:
                FollowListActivity.launchFollowListActivity(OthersActivity.this, id, FollowListActivity.FANS_ACTIVITY);
                break;
            case R.id.layout_my_coin:
                break;
        }
    }
}
