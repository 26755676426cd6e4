/*
 * Shows either the users a given account follows or that account's fans, in one paged list with
 * pull-to-refresh and scroll-to-end loading. The type extra picks the title and the endpoint,
 * user_follows or user_fans, and the id extra names whose list it is. curState drives paging: a
 * refresh asks for page 1 and a load asks for cur_page_no. The shared handlerEvent reads curState
 * to decide whether to replace or append rows and whether more pages remain. The same state stops
 * duplicate requests, since scroll events call the load path many times.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.braratro.yunyacommunity.adapter.UserFollowsAdapter;
import com.braratro.yunyacommunity.bean.FansBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 关注、粉丝列表
 */
public class FollowListActivity extends CommBaseActivity implements View.OnClickListener {

    /**
     * These views are filled by ButterKnife.bind in onCreate, which must run before setUpView
     * reads them.
     */
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_my_message)
    ImageView ivMyMessage;
    @BindView(R.id.lv_follow_list)
    ListView lvFollowList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.list_footer)
    LinearLayout listFooter;

    /**
     * 0--关注，1--粉丝
     */
    public static final int FOLLOWED_ACTIVITY=0;
    /**
     * FansSearchActivity also compares its "what" extra with this value to choose its search
     * category.
     */
    public static final int FANS_ACTIVITY=1;
    private int type =FOLLOWED_ACTIVITY;

    /**
     * Starts as the signed-in user's id, but onCreate replaces it with the "id" extra. Comparing
     * it with SPUtils.getId() tells whether the list is the user's own.
     */
    private String id= SPUtils.getId();
    private List<FansBean> mList=new ArrayList<>();
    private UserFollowsAdapter adapter;

    /**
     * The next page a load asks for. The handler resets it to 1 on refresh and adds 1 after each
     * full page.
     */
    private int cur_page_no=1;
    private int pageSize=10;
    private int curState=STATE_INIT;  //初始状态

    /**
     * Besides the first entry, the handler returns to this state after a full page arrives. That
     * means more pages may follow and a load is allowed.
     */
    private static final int STATE_INIT=0;        //刚进页面，初始化的列表
    private static final int STATE_REFRSHING=1;   //列表更新，数据替换
    private static final int STATE_LOADING=2;     //列表加载更多，数据拼接
    /**
     * Reached on a short page, an empty page or a failure. Only a refresh leaves it.
     */
    private static final int STATE_OVER=3;        //无更多数据状态


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        ButterKnife.bind(this);

        type=getIntent().getIntExtra("type",FOLLOWED_ACTIVITY);
        id=getIntent().getStringExtra("id");

        setUpView();

        // The first fetch goes through the refresh path from STATE_INIT, so it gets page 1 and
        // clears the list.
        if (type == FOLLOWED_ACTIVITY)
            requestFollowsList(STATE_REFRSHING);
        else if (type == FANS_ACTIVITY)
            requestFansList(STATE_REFRSHING);
    }

    private void setUpView() {
        if (type == FOLLOWED_ACTIVITY) {
            headTitle.setText("关注列表");
            tvSearch.setText("搜全部关注");
        }else if (type == FANS_ACTIVITY) {
            headTitle.setText("粉丝列表");
            tvSearch.setText("搜全部粉丝");
        }

        // The search entry is shown only on the user's own lists.
        if (!id.equals(SPUtils.getId())) {
            tvSearch.setVisibility(View.GONE);
        }
        ivMyMessage.setVisibility(View.GONE);

        // The adapter holds mList, which is changed in place, so notifyDataSetChanged is enough to
        // redraw.
        adapter=new UserFollowsAdapter(FollowListActivity.this,id,mList, type);
        lvFollowList.setAdapter(adapter);
        lvFollowList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                //列表向下滚动
                if (lvFollowList.getLastVisiblePosition() == mList.size() - 1 && curState == STATE_OVER) {
                    Toast.makeText(FollowListActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //开启/关闭下拉刷新
                refreshLayout.setEnabled(firstVisibleItem <= 0);

                //列表向上滚动，执行加载更多
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    if (type == FOLLOWED_ACTIVITY) {
                        requestFollowsList(STATE_LOADING);
                    }else if (type == FANS_ACTIVITY){
                        requestFansList(STATE_LOADING);
                    }
                }
            }
        });

        lvFollowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OthersActivity.launch(FollowListActivity.this, mList.get(i).getId());
            }
        });

        refreshLayout.setColorSchemeResources(R.color.common_blue_bg, R.color.blue_light, R.color.blue_dark);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (type == FOLLOWED_ACTIVITY) {
                    requestFollowsList(STATE_REFRSHING);
                }else if (type == FANS_ACTIVITY){
                    requestFansList(STATE_REFRSHING);
                }
            }
        });
    }

    /*
     *关注列表
     */
    public void requestFollowsList(int nextState) {
        // A request of the state already in progress is dropped. A second pull while refreshing,
        // or a second load while loading, sends nothing.
        if (curState == nextState) return;
        if (nextState == STATE_REFRSHING) {  //请求刷新数据
            // The footer is left alone in STATE_INIT, which holds both on first entry and after a
            // full page.
            if (curState != STATE_INIT) {
                listFooter.setVisibility(View.GONE);
            }
            // Set before sending, so the handler treats the reply as a replacement of the list.
            curState = STATE_REFRSHING;
            HashMap<String, Object> map = new HashMap<>();
            map.put("pageno", 1);
            map.put("pagesize", pageSize);
            map.put("id", id);
            map.put("regid", SPUtils.getId());
            HashMap<String, Object> postMap = HashMapUtil.getPostMap(map, FollowListActivity.this, 1);

            NetWorkUtils.getInstance().PostRequest("user_follows",
                    postMap, handlerEvent, FansBean[].class);

        }else if (nextState == STATE_LOADING) {    //请求加载更多数据
            // Only a refresh moves the list out of STATE_OVER. No load-more goes out while a refresh
            // is out: it would take the refresh's place and its page would be added to the old rows.
            if (curState == STATE_OVER || curState == STATE_REFRSHING) return;
            // The footer stays shown until the handler hides it after the reply.
            curState = STATE_LOADING;
            listFooter.setVisibility(View.VISIBLE);
            HashMap<String, Object> map = new HashMap<>();
            map.put("pageno", cur_page_no);
            map.put("pagesize", pageSize);
            map.put("id", id);
            map.put("regid", SPUtils.getId());
            HashMap<String, Object> postMap = HashMapUtil.getPostMap(map, FollowListActivity.this, 1);

            NetWorkUtils.getInstance().PostRequest("user_follows",
                    postMap, handlerEvent, FansBean[].class);
        }
    }

    /**
     * Follows the same state rules as requestFollowsList and sends the same fields, to user_fans.
     */
    public void requestFansList(int nextState) {
        if (curState == nextState) return;
        if (nextState == STATE_REFRSHING) {  //请求刷新数据
            if (curState != STATE_INIT) {
                listFooter.setVisibility(View.GONE);
            }
            curState = STATE_REFRSHING;
            HashMap<String, Object> map = new HashMap<>();
            map.put("pageno", 1);
            map.put("pagesize", pageSize);
            map.put("regid", SPUtils.getId());
            map.put("id", id);
            HashMap<String, Object> postMap = HashMapUtil.getPostMap(map, FollowListActivity.this, 1);

            NetWorkUtils.getInstance().PostRequest("user_fans",
                    postMap, handlerEvent, FansBean[].class);

        }else if (nextState == STATE_LOADING) {    //请求加载更多数据
            if (curState == STATE_OVER || curState == STATE_REFRSHING) return;
            curState = STATE_LOADING;
            listFooter.setVisibility(View.VISIBLE);
            HashMap<String, Object> map = new HashMap<>();
            map.put("pageno", cur_page_no);
            map.put("pagesize", pageSize);
            map.put("regid", SPUtils.getId());
            map.put("id", id);
            HashMap<String, Object> postMap = HashMapUtil.getPostMap(map, FollowListActivity.this, 1);

            NetWorkUtils.getInstance().PostRequest("user_fans",
                    postMap, handlerEvent, FansBean[].class);
        }
    }

    /**
     * One handler serves both endpoints and both request kinds. curState at reply time decides how
     * the rows are merged.
     */
    private HandlerEvent<FansBean[]> handlerEvent = new HandlerEvent<FansBean[]>() {
        @Override
        public void handleMessage(HttpResult<FansBean[]> result) {
            super.handleMessage(result);
            if (result.success == 0) {
                if (curState == STATE_REFRSHING) {
                    //刷新列表清空原数据，从第1页加载
                    mList.clear();
                    cur_page_no = 1;
                }
                //有数据
                if (result.datas != null && result.datas.length > 0) {
                    //下一页数据量 < pageSize 则一定为OVER状态
                    if (result.datas.length < pageSize) {
                        curState = STATE_OVER;
                    }else {
                        // Worked case with pageSize 10: a refresh returning 10 rows leaves 10 rows
                        // and cur_page_no 2. A load of page 2 returning 4 rows then gives 14 rows
                        // and moves to STATE_OVER.
                        curState = STATE_INIT;
                        cur_page_no++;
                    }
                    //add data
                    Collections.addAll(mList, result.datas);
                    adapter.notifyDataSetChanged();
                }else {  //无数据
                    // Only an empty refresh gets a toast; an empty load just ends paging.
                    if (curState == STATE_REFRSHING)
                        Toast.makeText(FollowListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    curState = STATE_OVER;
                }
            } else {
                // On failure the list is left as it was, and paging ends until the next pull.
                Toast.makeText(FollowListActivity.this,result.message,Toast.LENGTH_SHORT).show();
                curState = STATE_OVER;
            }

            // The footer and the refresh spinner are cleared after every reply, failures included.
            listFooter.setVisibility(View.GONE);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * id names whose list is shown. what is FOLLOWED_ACTIVITY or FANS_ACTIVITY and is stored as
     * the type extra.
     */
    public static void launchFollowListActivity(Context context, String id, int what){
        Intent intent=new Intent(context, FollowListActivity.class);
        intent.putExtra("type", what);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Butter Knife routes clicks on both views here. The search button passes the list type on as
     * the search activity's what extra.
     */
    @OnClick({R.id.tv_back, R.id.tv_search})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_search:
                FansSearchActivity.launchFansSearchActivity(FollowListActivity.this, type);
                break;
        }
    }
}
