/*
 * Shows the user's collected items as a paged list with pull-to-refresh, and lets rows be removed
 * from the collection. One curState field drives the flow. onCreate and a pull-down start a
 * refresh, and scrolling to the end of the list asks for the next page. handlerEvent handles the
 * replies to both: it adds rows, advances cur_page_no and moves curState to STATE_INIT or
 * STATE_OVER. A row's delete callback from the adapter reaches cancelCollect, which removes the
 * row and lowers the stored collection count only after the server reports success.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.adapter.HistoryTopicAdapter;
import com.braratro.yunyacommunity.bean.HistoryTopicBean;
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
 * 收藏的列表页面
 */
public class CollectionActivity extends CommBaseActivity implements View.OnClickListener, HistoryTopicAdapter.OnDeleteListener{

    private TextView tv_back;
    private ListView listView;
    private LinearLayout list_foot;
    private SwipeRefreshLayout refreshLayout;

    private List<HistoryTopicBean> mList = new ArrayList<>();
    private HistoryTopicAdapter adapter;
    /**
     * Next page to ask for on load-more; a refresh reply resets it to 1 and each full page adds
     * one, so after a 10-row refresh it is 2.
     */
    private int cur_page_no = 1;
    /**
     * A reply with fewer rows than this is treated as the last page.
     */
    private int pageSize = 10;
    private boolean isRequesting = false;
    private boolean isOver = false;

    /**
     * curState holds one of these; STATE_INIT means idle with more pages possible, and STATE_OVER
     * means paging has stopped until the next refresh.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_REFRSHING = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_OVER = 3;
    private int curState = STATE_INIT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initView();
        setUpView();
        // The first load goes through the refresh path.
        requestCollectList(STATE_REFRSHING);
    }

    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        listView = findViewById(R.id.list_collect);
        list_foot = findViewById(R.id.list_footer);
        refreshLayout = findViewById(R.id.refresh_layout);
    }

    private void setUpView() {
        tv_back.setOnClickListener(this);
        // The adapter reads mList itself, so every change to mList here is followed by
        // notifyDataSetChanged.
        adapter = new HistoryTopicAdapter(this, mList, 1);
        adapter.setOnDeleteListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {//停止滚动的时候回调
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The toast shows only when scrolling stops with the last row visible and paging
                // already over.
                if (listView.getLastVisiblePosition() == mList.size() - 1 && curState == STATE_OVER) {
                    Toast.makeText(CollectionActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is on only while the first row is at the top.
                if(firstVisibleItem <= 0){
                    refreshLayout.setEnabled(true);
                }else {
                    refreshLayout.setEnabled(false);//防止刷新和上拉加载冲突
                }
                // This holds whenever the last row is on screen, also when every row fits at once,
                // so it fires many times; requestCollectList drops the calls made while a request
                // is out or paging is over. Example: 10 rows, first visible 2, 8 visible gives 2+8
                // >= 10, so page cur_page_no is requested.
                if(firstVisibleItem + visibleItemCount >= totalItemCount){//回调到当前Item的时候进行分页
                    requestCollectList(STATE_LOADING);
                }
            }
        });
        refreshLayout.setColorSchemeResources(R.color.common_blue_bg, R.color.blue_light, R.color.blue_dark);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestCollectList(STATE_REFRSHING);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Category 2 rows open the material page with url, title and id; any other
                // category opens the topic page by id alone.
                if (mList.get(position).getCategory() == 2) {
                    MaterialDetialActivity.launch(CollectionActivity.this, mList.get(position).getUrl(),
                            mList.get(position).getTitle(), mList.get(position).getId());
                } else {
                    TopicDetailActivity.launchTopicDetailActivity(CollectionActivity.this, mList.get(position).getId());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
        }
    }

    /**
     * nextState is one of the state constants: 1 (STATE_REFRSHING) reloads from page 1, and 2
     * (STATE_LOADING) fetches cur_page_no. A call that matches the current state is dropped, so
     * the many scroll callbacks send only one request at a time.
     */
    private void requestCollectList(int nextState) {
        if(curState == nextState)
            return;
        if (nextState == STATE_REFRSHING) {
            // The footer only shows during a load-more, so a refresh that follows one hides it
            // here.
            if(curState != STATE_INIT)
                list_foot.setVisibility(View.GONE);
            curState = STATE_REFRSHING;
            HashMap<String, Object> map = new HashMap<>();
            map.put("pageno", 1);
            map.put("pagesize", pageSize);
            map.put("regid", SPUtils.getId());
            map.put("category", 1);
            HashMap<String, Object> param = HashMapUtil.getPostMap(map, this, 1);
            // The reply goes to handlerEvent, which reads curState to tell a refresh reply from a
            // load-more reply.
            NetWorkUtils.getInstance().PostRequest("user_collecion", param, handlerEvent, HistoryTopicBean[].class);
        } else if (nextState == STATE_LOADING) {
            // Paging stops once a short or empty page has set STATE_OVER, and only a refresh can
            // start it again. No load-more goes out while a refresh is out: it would take the
            // refresh's place and its page would be added to the old rows.
            if (curState != STATE_OVER && curState != STATE_REFRSHING) {
                curState = STATE_LOADING;
                list_foot.setVisibility(View.VISIBLE);
                HashMap<String, Object> map = new HashMap<>();
                map.put("pageno", cur_page_no);
                map.put("pagesize", pageSize);
                map.put("regid", SPUtils.getId());
                map.put("category", 1);
                HashMap<String, Object> param = HashMapUtil.getPostMap(map, this, 1);
                NetWorkUtils.getInstance().PostRequest("user_collecion", param, handlerEvent, HistoryTopicBean[].class);
            }
        }
    }

    /**
     * 跳转到收藏页面
     *
     * @param context 上下文
     */
    public static void launchCollectionActivity(Context context) {
        // No extras are passed; the page loads its list itself using the stored id.
        Intent intent = new Intent(context, CollectionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shared reply handler for refresh and load-more requests; success == 0 is the only case that
     * changes mList.
     */
    private HandlerEvent<HistoryTopicBean[]> handlerEvent = new HandlerEvent<HistoryTopicBean[]>() {
        @Override
        public void handleMessage(HttpResult<HistoryTopicBean[]> result) {
            super.handleMessage(result);
            if (result.success == 0) {
                // On a refresh reply the old rows go first, so the list holds only page 1
                // afterwards.
                if(curState == STATE_REFRSHING){
                    mList.clear();
                    cur_page_no = 1;
                }
                if (result.datas != null && result.datas.length > 0) {
                    // Example with pageSize 10: 7 rows sets STATE_OVER and leaves cur_page_no as
                    // it is; 10 rows sets STATE_INIT and adds one to cur_page_no. A collection of
                    // exactly 10 items therefore takes one more request, which comes back empty
                    // and then stops paging.
                    if(result.datas.length < pageSize){
                        curState = STATE_OVER;
                    }else {
                        curState = STATE_INIT;
                        cur_page_no++;
                    }
                    Collections.addAll(mList, result.datas);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty refresh tells the user there is no data, while an empty load-more
                    // just ends paging quietly.
                    if(curState == STATE_REFRSHING)
                        Toast.makeText(CollectionActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    curState = STATE_OVER;
                }
            } else {
                Toast.makeText(CollectionActivity.this, result.message, Toast.LENGTH_SHORT).show();
                // A failed request also stops paging, so only a pull-down refresh starts it again.
                curState = STATE_OVER;
            }
            // The footer and the refresh spinner are cleared on every reply path, success or
            // failure.
            list_foot.setVisibility(View.GONE);
            if(refreshLayout.isRefreshing()){
                refreshLayout.setRefreshing(false);
            }
        }
    };


    @Override
    public void onDelete(final int position) {
        cancelCollect(position);
    }

    /**
     * The row at position is taken when the request is sent, and the reply removes that row, where
     * it is by then.
     */
    public void cancelCollect(final int position) {
        final HistoryTopicBean collected = mList.get(position);
        HashMap<String, Object> map = new HashMap<>();
        map.put("regid", SPUtils.getId());
        map.put("id", collected.getId());
        map.put("category", 1);
        map.put("action", 0);
        HashMap<String, Object> param = HashMapUtil.getPostMap(map, this, 1);
        HandlerEvent cancelEvent = new HandlerEvent<Object>() {
            @Override
            public void handleMessage(HttpResult<Object> result) {
                super.handleMessage(result);
                if (result.success == 0) {
                    // The stored count is kept as text, so it is parsed, lowered by one and saved
                    // back; this runs only on success, so a failed cancel leaves both the count
                    // and the list unchanged.
                    SPUtils.saveCollections(Integer.parseInt(SPUtils.getCollections()) - 1);
                    mList.remove(collected);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // The reply type is Object because only the success flag is read.
        NetWorkUtils.getInstance().PostRequest("edit_collection", param, cancelEvent, Object.class);
    }
}
