/*
 * Shows a paged list of the posts published under the id from SPUtils.getId(), with pull-down
 * refresh, pull-up loading and delete after confirmation. Both pull gestures go through
 * requestMyPublishList, which posts to "user_publish". The shared handlerEvent receives the reply,
 * rebuilds or extends mList, advances cur_page_no and moves curState between init, refreshing,
 * loading and over. Deleting runs in order through onDelete, the dialog's doConfirm or doCancel,
 * and the reply inside deleteTopic, with deletePosition holding the row index across those steps.
 * The first load starts lazily from onResume through setlazyLoad.
 */
package com.braratro.yunyacommunity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.activity.LiveDetailActivity;
import com.braratro.yunyacommunity.activity.TopicDetailActivity;
import com.braratro.yunyacommunity.adapter.HistoryTopicAdapter;
import com.braratro.yunyacommunity.bean.HistoryTopicBean;
import com.braratro.yunyacommunity.bean.NowLiveBean;
import com.braratro.yunyacommunity.constant.LeCloudConst;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.YYLog;
import com.braratro.yunyacommunity.views.BaseListView;
import com.braratro.yunyacommunity.views.CustomDialog;
import com.braratro.yunyacommunity.views.RefreshLayout;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 我的发布
 *
 */

public class MyPublishFragment extends BaseFragment implements HistoryTopicAdapter.OnDeleteListener, CustomDialog.CustomClickListener {

    /**
     * Rows behind the list: a refresh reply clears it, each non-empty page is appended, and a
     * successful delete removes one row.
     */
    private ArrayList<HistoryTopicBean> mList=new ArrayList<>();
    private BaseListView listview;
    private RefreshLayout refreshLayout;
    private HistoryTopicAdapter adapter;
    private CustomDialog dialog;

    /**
     * Values of curState. INIT allows any request. REFRSHING and LOADING mark a request of that
     * kind in flight. OVER means the last page was read, so pull-up loading stops until a refresh.
     */
    private static final int STATE_INIT=0;
    private static final int STATE_REFRSHING=1;
    private static final int STATE_LOADING =2;
    private static final int STATE_OVER=3;

    /**
     * Page number the next pull-up load asks for; it is advanced only when a reply holds a full
     * page.
     */
    private int cur_page_no=1;
    private int pageSize=10;

    /**
     * Index of the row chosen for deletion, or -1 when none. It stays set from the delete tap
     * until the server reply, which is what blocks a second delete meanwhile.
     */
    private int deletePosition=-1;
    private int curState = STATE_INIT;

    /**
     * Set on the first onResume so that path starts the lazy load only once; setlazyLoad also
     * requires it.
     */
    private boolean isPrepared = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same fragment_my_track layout that MyTrackFragment inflates, so both need the
        // list_topic and refresh_layout ids.
        return inflater.inflate(R.layout.fragment_my_track,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners can only be attached once the inflated view exists, so setup waits for this
        // callback.
        initView(view);

    }

    private void initView(View v) {
        listview = v.findViewById(R.id.list_topic);
        refreshLayout=v.findViewById(R.id.refresh_layout);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 详情 主题
                if(mList.get(position).getStatus()==3){
                    // Status 3 opens the live detail screen with a bean built from the row's id,
                    // title and update time, and playMode 10002 with the row's activity video id
                    // as actionId.
                    NowLiveBean bean=new NowLiveBean();
                    bean.setId(mList.get(position).getId());
                    bean.setTitle(mList.get(position).getTitle());
                    bean.setAddtime(mList.get(position).getUpdatetime());

                    Bundle bundle=new Bundle();
                    bundle.putInt("playMode", 10002);
                    bundle.putString("actionId",mList.get(position).getActivityvideoid());
                    bundle.putBoolean("usehls",false);

                    LiveDetailActivity.launchLiveDetailActivity(getContext(),bean,bundle);
                }
                else if(mList.get(position).getStatus()==4){
                    //点播
                    NowLiveBean bean=new NowLiveBean();
                    bean.setId(mList.get(position).getId());
                    bean.setTitle(mList.get(position).getTitle());
                    bean.setAddtime(mList.get(position).getUpdatetime());

                    Bundle bundle=new Bundle();
                    // Status 4 fills the bean the same way but sends playMode 10000, the uuid from
                    // LeCloudConst and the video id as vuid instead of actionId.
                    bundle.putInt("playMode", 10000);
                    bundle.putString("uuid", LeCloudConst.getUUID());
                    bundle.putString("vuid",mList.get(position).getActivityvideoid());

                    LiveDetailActivity.launchLiveDetailActivity(getContext(),bean,bundle);
                }
                else {
                    // Every other status opens the topic detail screen by the row id.
                    TopicDetailActivity.launchTopicDetailActivity(getContext(),mList.get(position).getId());
                }
            }
        });
        refreshLayout.setColorSchemeResources(R.color.common_blue_bg,R.color.blue_light,R.color.blue_dark);
        // A pull-down always refetches from page 1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //请求下拉最新数据
                requestMyPublishList(STATE_REFRSHING);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                //请求上拉加载
                requestMyPublishList(STATE_LOADING);
            }
        });
    }

    /**
     * 获取我的发布列表
     * @param type
     */
    private void requestMyPublishList(int type) {
        // Drops a repeat of the kind already in flight. Only the same kind is compared, so a
        // refresh can still start while a load runs.
        if(curState==type)
            return;
        if (type == STATE_REFRSHING) {
            curState=STATE_REFRSHING;
            HashMap<String, Object> map = new HashMap<>();
            // Page 1 is fixed here; cur_page_no is reset when the reply arrives, not now.
            map.put("pageno", 1);
            map.put("pagesize", pageSize);
            map.put("id",SPUtils.getId());
            map.put("category",0);// 0：发布 1：足迹
            HashMap<String, Object> poMap = HashMapUtil.getPostMap(map, getActivity(), 1);
            NetWorkUtils.getInstance().PostRequest("user_publish", poMap, handlerEvent,HistoryTopicBean[].class);
        }
        else if (type == STATE_LOADING) {
            // After the last page, a pull-up only hides the loading footer and sends nothing.
            if(curState==STATE_OVER){
                refreshLayout.setLoading(false);
                return;
            }
            curState=STATE_LOADING;
            HashMap<String, Object> map = new HashMap<>();
            // Asks for the page that the handler moved cur_page_no to after the previous full
            // page.
            map.put("pageno", cur_page_no);
            map.put("pagesize", pageSize);
            map.put("id", SPUtils.getId());
            map.put("category",0);// 0：发布 1：足迹
            HashMap<String, Object> postMap = HashMapUtil.getPostMap(map, getActivity(), 1);
            NetWorkUtils.getInstance().PostRequest("user_publish", postMap, handlerEvent,HistoryTopicBean[].class);
        }
    }

    @Override
    public void doConfirm() {
        // Acts only if onDelete recorded a row; the request goes out with that row's id.
        if(deletePosition>=0){
            deleteTopic(mList.get(deletePosition).getId());
        }
    }

    @Override
    public void doCancel() {
        // Clearing the index lets the next delete tap through.
        deletePosition=-1;
    }

    /**
     * Serves both refresh and load replies; it reads curState to tell which kind of request this
     * reply answers.
     */
    private HandlerEvent<HistoryTopicBean[]> handlerEvent = new HandlerEvent<HistoryTopicBean[]>() {
        @Override
        public void handleMessage(HttpResult<HistoryTopicBean[]> result) {
            super.handleMessage(result);
            // A reply that comes after the user has left the screen has nothing left to show on.
            if (getContext() == null) {
                return;
            }
            if (result.success == 0) {
                // A refresh reply replaces the list instead of adding to it.
                if(curState == STATE_REFRSHING){
                    mList.clear();
                    cur_page_no=1;
                }

                // A non-empty page decides whether more may follow. With pageSize 10, a refresh
                // returning 10 rows sets INIT and cur_page_no 2, so the next load asks for page 2.
                // A page of 4 rows sets OVER.
                if (result.datas != null && result.datas.length>0) {
                    //判断是否已查完全部数据
                    if(result.datas.length < pageSize){
                        curState=STATE_OVER;
                    }
                    else{
                        curState=STATE_INIT;
                        cur_page_no+=1;
                    }
                    Collections.addAll(mList,result.datas);
                    // The adapter is built on the first non-empty page; later pages only notify
                    // it.
                    if(adapter==null){
                        adapter=new HistoryTopicAdapter(getContext(),mList, 0);
                        adapter.setOnDeleteListener(MyPublishFragment.this);
                        listview.setAdapter(adapter);
                    }
                    else {
                        adapter.notifyDataSetChanged();
                    }
                }
                else {
                    // An empty page shows a toast only after a refresh. Either kind ends in OVER,
                    // and the adapter is notified so a list cleared by the refresh redraws empty.
                    if(curState == STATE_REFRSHING)
                        Toast.makeText(getContext(),"暂无数据",Toast.LENGTH_SHORT).show();
                    curState=STATE_OVER;
                    if(adapter!=null)
                        adapter.notifyDataSetChanged();
                }
            } else {
                // A server error also sets OVER, so pull-up loading stays off until the next
                // refresh.
                Toast.makeText(getContext(), result.message, Toast.LENGTH_SHORT).show();
                curState=STATE_OVER;
            }
            // Both indicators are switched off on every path that reaches here.
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
        }
    };


    @Override
    public void onDelete(int deletePosition) {
        //删除话题
        //确认删除对话框
        if(this.deletePosition>=0){
            // A non-negative index means a delete is still awaiting confirmation or its reply, so
            // this one is refused.
            Toast.makeText(getContext(),"正在删除，请稍后再试。",Toast.LENGTH_SHORT).show();
            return;
        }
        this.deletePosition = deletePosition;
        // One dialog is built on first use and reused, with this fragment receiving its confirm
        // and cancel.
        if(dialog==null){
            dialog=new CustomDialog(getContext(),"提示","确定删除该帖子吗？");
            dialog.setCustomClickListener(this);
        }
        dialog.show();
    }

    /**
     * 删除话题
     * @param topicId
     */
    private void deleteTopic(String topicId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("topicid", topicId);

        HashMap<String, Object> postMap = HashMapUtil.getPostMap(map, getActivity(), 1);
        NetWorkUtils.getInstance().PostRequest("delete_topic", postMap, new HandlerEvent() {
            @Override
            public void handleMessage(HttpResult result) {
                super.handleMessage(result);
                // A reply that comes after the user has left the screen has nothing left to show on.
                if (getContext() == null) {
                    return;
                }
                if (result.success == 0) {
                    // Removes the row at the index saved in onDelete.
                    mList.remove(deletePosition);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getContext(),"删除成功",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), result.message, Toast.LENGTH_SHORT).show();
                }
                // Reset after success or failure so another delete can start.
                deletePosition=-1;
            }
        },null);
    }


    @Override
    public void onResume() {
        super.onResume();
        YYLog.e("test","fragment on resume");
        // Only the first resume triggers the lazy load.
        if(!isPrepared){
            isPrepared = true;
            setlazyLoad();
        }
    }
    @Override
    protected void setlazyLoad() {
        // Loads only when both flags are set and the list is empty, so returning to an already
        // filled list does not refetch.
        if(isPrepared&&isVisible){
            if(mList.isEmpty()){
                // Posted to the layout's queue rather than called directly, so the spinner is
                // switched on from there after the current pass.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
                requestMyPublishList(STATE_REFRSHING);
            }
        }
    }
}
