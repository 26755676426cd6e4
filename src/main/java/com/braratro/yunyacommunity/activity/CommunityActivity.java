/*
 * Runs the community home screen: a paged list of topics loaded from one of four server endpoints
 * picked by the current trend, with a banner carousel, an area strip and bottom buttons that open
 * other screens. onCreate wires the views and then starts the first load. Pull-to-refresh,
 * scroll-to-load, the back-to-top button, trend switching and a pending-refresh flag all go
 * through getIndexTopic, whose action code decides whether results replace or extend
 * indexTopicList. The list adapter is built on the first successful response and is only notified
 * after that. Returning from a topic's detail screen updates that entry's counters, and location
 * tracking follows onResume, onStop and onDestroy.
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
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.adapter.TopicDetailAdapter;
import com.braratro.yunyacommunity.bean.IndexTopicBean;
import com.braratro.yunyacommunity.bean.TrendBean;
import com.braratro.yunyacommunity.models.BannerControl;
import com.braratro.yunyacommunity.models.LocationManager;
import com.braratro.yunyacommunity.models.ScrollArea;
import com.braratro.yunyacommunity.models.TrendSelector;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.NavUtils;
import com.braratro.yunyacommunity.utils.UpdaterManager;
import com.braratro.yunyacommunity.views.CommunityListView;
import com.braratro.yunyacommunity.views.CustomDialog;
import com.braratro.yunyacommunity.views.CycleViewPager;
import com.braratro.yunyacommunity.views.PostChooseBox;
import com.braratro.yunyacommunity.views.RefreshLayout;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 社区首页
 */

public class CommunityActivity extends CheckPermissionsActivity implements View.OnClickListener {

    private TextView tv_live;
    private TextView tv_post;
    private TextView tv_my;
    private TextView tv_instrument_unselected;
    private TextView tv_material_unselected;
    private CycleViewPager cycleViewPager;

    private ImageView searchTopic;
    private AutoLinearLayout layout_empty_list;
    private LocationManager locationManager;
    private CommunityListView commIndexTopicListView;
    /**
     * Stays null until the first successful response; getIndexTopic's callback uses that null
     * check to choose between building the adapter in setCommData and calling
     * notifyDataSetChanged.
     */
    private TopicDetailAdapter indexTopicAdapter;
    /**
     * Response handlers clear and append to this one list in place. Positions from the list view
     * and from onActivityResult index into it.
     */
    private final List<IndexTopicBean> indexTopicList = new ArrayList<>();
    private BannerControl bannerControl;//轮播控件
    private ScrollArea scrollArea;
    private TextView tv_selected_type;
    private RefreshLayout refreshLayout;
    private TrendSelector trendSelector;
    /**
     * Its id is passed as the requestType of every load, so it must be set by initTrend before the
     * first getIndexTopic call in onCreate.
     */
    private TrendBean selectedTrend;
    /**
     * One dialog is reused for every login prompt: checkLogin and the post button both reset its
     * text and listener before showing it.
     */
    private CustomDialog dialog;

    private FloatingActionButton fab_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        // initView must run before setUpView, which attaches listeners to the views it looks up.
        initView();
        setUpView();
        // Created here, before onResume calls startLocation on it.
        locationManager = new LocationManager(this);
        // The spinner start is posted to the view's message queue, so it runs after onCreate
        // returns rather than immediately.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        initTrend();
        initBanner();
        scrollArea.getAreaData();
        UpdaterManager.getInstance().checkUpdate(this);
        // First load: page 1 of the saved trend, with INIT_VIEW so the empty-list view shows until
        // data arrives.
        getIndexTopic(selectedTrend.getId(), 1, INIT_VIEW);
    }

    private void initTrend() {
        trendSelector = new TrendSelector(this);
        selectedTrend = trendSelector.getSelectedTrend();
        tv_selected_type.setText(selectedTrend.getTrendName());
        trendSelector.setSelectListener(new TrendSelector.TrendSelectListener() {
            @Override
            public void onTrendSelected(TrendBean trendBean) {
                selectedTrend = trendBean;
                refreshLayout.setRefreshing(true);
                CommunityActivity.this.tv_selected_type.setText(selectedTrend.getTrendName());
                page_no = 1;
                getIndexTopic(selectedTrend.getId(), page_no, SWITCH_AREA);
            }
        });
    }

    private void initBanner() {
        //初始化轮播控制
        if (bannerControl == null) {
            bannerControl = new BannerControl(this, cycleViewPager);
        }
        // A carousel that already holds ads is left running. So a pull-to-refresh only starts it
        // again while it has no ads.
        if (bannerControl.getADConut() == 0) {
            bannerControl.start();
        }
    }

    //初始化各控件
    private void initView() {
        //轮播控件
        cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(
                R.id.fragment_cycle_viewpager_content);
        scrollArea = findViewById(R.id.scroll_area);
        searchTopic = findViewById(R.id.iv_search_topic);
        tv_instrument_unselected = findViewById(R.id.tv_instrument_unselected);
        tv_material_unselected = findViewById(R.id.tv_material_unselected);
        tv_live = findViewById(R.id.tv_live_unselected);
        tv_post = findViewById(R.id.tv_comm_unselected);
        tv_my = findViewById(R.id.tv_my_selected);
        tv_selected_type = findViewById(R.id.tv_selected_type);

        refreshLayout = findViewById(R.id.layout_comm_index);
        refreshLayout.setColorSchemeResources(R.color.common_blue_bg, R.color.blue_light, R.color.blue_dark);
        commIndexTopicListView = findViewById(R.id.lv_comm_index_topic);
        fab_top = findViewById(R.id.fab_top);
        layout_empty_list = findViewById(R.id.layout_empty_list);
    }

    //设置各控件
    private void setUpView() {
        fab_top.setOnClickListener(this);
        searchTopic.setOnClickListener(this);
        tv_live.setOnClickListener(this);
        tv_post.setOnClickListener(this);
        tv_my.setOnClickListener(this);
        tv_material_unselected.setOnClickListener(this);
        tv_instrument_unselected.setOnClickListener(this);
        tv_selected_type.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always reloads page 1 and replaces the list. The area strip is reloaded
                // only when it has no entries.
                getIndexTopic(selectedTrend.getId(), 1, REFRESH);
                initBanner();
                //如果微景区数据为0，刷新
                if (scrollArea.getAreaCount() == 0) {
                    scrollArea.getAreaData();
                }
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Pages hold 10 topics, so the next page comes from the current size. With 20
                // items it gives 20/10 + 1 = 3; with 23 items it gives 2 + 2 = 4.
                page_no = indexTopicList.size() / 10 + (indexTopicList.size() % 10 == 0 ? 1 : 2);
                getIndexTopic(selectedTrend.getId(), page_no, LOAD_MORE);
            }
        });
    }

    /**
     * 设置列表显示
     */
    private void setCommData() {
        // The empty-list view is hidden only when there are items; when the list is empty its
        // visibility is left as it was.
        if (indexTopicList.size() != 0) layout_empty_list.setVisibility(View.GONE);
        indexTopicAdapter = new TopicDetailAdapter(CommunityActivity.this, indexTopicList);
        commIndexTopicListView.setAdapter(indexTopicAdapter);
        //滚动时显示或隐藏回到顶部按钮
        commIndexTopicListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the back-to-top button once the first row has scrolled out of view, and
                // hides it while row 0 is visible.
                if (firstVisibleItem >= 1) {
                    fab_top.setVisibility(View.VISIBLE);
                } else {
                    fab_top.setVisibility(View.GONE);
                }
            }
        });
        commIndexTopicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CommunityActivity.this, TopicDetailActivity.class);
                // The list view position is reduced by one to index indexTopicList. That same
                // index goes to the detail screen, and onActivityResult later reads the entry to
                // update from the "from_position" extra.
                intent.putExtra("topicId", indexTopicList.get(position-1).getId());
                intent.putExtra("position", position-1);
                startActivityForResult(intent, OPERATION_CALL_BACK);
            }
        });
    }

    /******************** 各接口请求 *****************************/
    private static final int INIT_VIEW = 1;
    /**
     * Action codes for getIndexTopic. They decide whether a successful response clears
     * indexTopicList first (INIT_VIEW, REFRESH, SWITCH_AREA) or appends to it (LOAD_MORE).
     */
    private static final int REFRESH = 2;
    private static final int LOAD_MORE = 3;
    private static final int SWITCH_AREA = 4;
    /**
     * Set only by the trend listener and the load listener; getIndexTopic reads its own page_no
     * parameter, which shadows this field.
     */
    private int page_no = 1;
    /**
     * 分页获取社区主题
     *
     * @param requestType 最新0/最热1/我参与2/附近3
     */
    private void getIndexTopic(int requestType, int page_no, int action) {
        if (action == INIT_VIEW) {
            layout_empty_list.setVisibility(View.VISIBLE);
        }
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("pageno", page_no);
        // The page size of 10 must match the divisor in onLoad and the "fewer than 10" end-of-list
        // check in the callback.
        parameter.put("pagesize", 10);
        //我参与
        if (requestType == TrendSelector.GET_PARTIN_TOPIC) {
            // For "my participation" a logged-out user gets the login dialog and no request is
            // sent. The spinners are stopped by a post, so that this also ends the one onCreate
            // posts before its first load.
            if (!checkLogin()) {
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                    }
                });
                return;
            }
            parameter.put("regid", SPUtils.getId());
        }
        //附近
        if (requestType == TrendSelector.GET_NEAR_TOPIC) {
            // For "nearby", the last latitude and longitude stored in SPUtils are sent, passed
            // through CommonUtil.roundDouble with 3.
            parameter.put("positionx", CommonUtil.roundDouble(SPUtils.getLastLat(), 3));
            parameter.put("positiony", CommonUtil.roundDouble(SPUtils.getLastLon(), 3));
        }
        // A logged-in user always sends regid, which for "my participation" overwrites the same
        // value. The flag given to HashMapUtil.getPostMap is 1 when logged in and 0 otherwise.
        if (SPUtils.isLogin()) {
            parameter.put("regid", SPUtils.getId());
            parameter = HashMapUtil.getPostMap(parameter, this, 1);
        } else {
            parameter = HashMapUtil.getPostMap(parameter, this, 0);
        }
        HandlerEvent callBack = new HandlerEvent<IndexTopicBean[]>() {
            @Override
            public void handleMessage(HttpResult<IndexTopicBean[]> httpResult) {
                super.handleMessage(httpResult);
                // The request counts as successful only when success is 0 and datas is non-null;
                // anything else takes the failure branch.
                if (httpResult.success == 0 && httpResult.datas != null) {//接口调用成功
                    // An empty page shows the empty-list view, except on LOAD_MORE, where earlier
                    // pages are still on screen.
                    layout_empty_list.setVisibility(httpResult.datas.length == 0 && action != LOAD_MORE ? View.VISIBLE : View.GONE);
                    switch (action) {
                        case INIT_VIEW:
                            indexTopicList.clear();
                            break;
                        case REFRESH:
                            indexTopicList.clear();
                            break;
                        case LOAD_MORE:

                            break;
                        case SWITCH_AREA:
                            indexTopicList.clear();
                            break;
                        default:
                            return;
                    }
                    for (int i = 0; i < httpResult.datas.length; i++) {
                        IndexTopicBean indexTopicBean = httpResult.datas[i];
                        // Outside "nearby" mode every topic gets distance -1, so distance is set
                        // only for nearby results.
                        if (requestType != TrendSelector.GET_NEAR_TOPIC) {//如果不是附近模式
                            indexTopicBean.setDistance(-1);
                        }
                        indexTopicList.add(indexTopicBean);
                    }
                    // Both paths run after the list is filled, so a first-time adapter sees the
                    // new items as well.
                    if (indexTopicAdapter == null) {
                        setCommData();
                    } else {
                        indexTopicAdapter.notifyDataSetChanged();
                    }
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    // A page of fewer than 10 items is read as the end of the data, and a toast
                    // says there are no more posts.
                    if (httpResult.datas.length < 10) {
                        CommonUtil.showToast(CommunityActivity.this, "暂无更多帖子了");
                    }
                } else {//接口调用失败

                    // On failure the server's message is shown and both spinners stop. Only
                    // SWITCH_AREA changes the list: it empties it and rebuilds the adapter, so the
                    // old trend's topics don't stay under the new trend's name.
                    Toast.makeText(CommunityActivity.this, httpResult.message, Toast.LENGTH_SHORT).show();
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    switch (action) {
                        case INIT_VIEW:

                            break;
                        case REFRESH:

                            break;
                        case LOAD_MORE:

                            break;
                        case SWITCH_AREA:
                            indexTopicList.clear();
                            setCommData();
                            break;
                    }
                }
            }
        };
        // The trend id picks the endpoint. An id matching none of the four constants sends no
        // request, so no callback runs and the spinners keep their state.
        switch (requestType) {
            case TrendSelector.GET_NEWEST_TOPIC://最新
                NetWorkUtils.getInstance().PostRequest("topic_new", parameter, callBack, IndexTopicBean[].class);
                break;
            case TrendSelector.GET_HOTEST_TOPIC://最热
                NetWorkUtils.getInstance().PostRequest("topic_hot", parameter, callBack, IndexTopicBean[].class);
                break;
            case TrendSelector.GET_PARTIN_TOPIC://我参与
                NetWorkUtils.getInstance().PostRequest("topic_join", parameter, callBack, IndexTopicBean[].class);
                break;
            case TrendSelector.GET_NEAR_TOPIC://附近
                NetWorkUtils.getInstance().PostRequest("topic_nearby", parameter, callBack, IndexTopicBean[].class);
                break;
        }
    }

    /**
     * Returns true when logged in. Otherwise it shows the login prompt and returns false: confirm
     * opens the login screen and cancel only closes the prompt.
     */
    private boolean checkLogin() {
        if (!SPUtils.isLogin()) {
            if (dialog == null) {
                dialog = new CustomDialog(this, "提示", getResources().getString(R.string.no_login_note));
            } else {
                dialog.setTitle("提示");
                dialog.setMessage(getResources().getString(R.string.no_login_note));
            }
            dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                @Override
                public void doConfirm() {
                    LoginActivity.launchLoginActivity(CommunityActivity.this, LoginActivity.FROM_OTHER);
                }

                @Override
                public void doCancel() {

                }
            });
            dialog.show();
            return false;
        }
        return true;
    }
    /******************** 各控件点击处理 *****************************/


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the trend picker anchored to the tapped label; a choice comes back through the
            // listener set in initTrend.
            case R.id.tv_selected_type://切换地域
                trendSelector.show(v);
                break;
            case R.id.iv_search_topic:
                TopicSearchActivity.launchTopicSearchActivity(this);
                break;
            case R.id.tv_instrument_unselected:
                //仪器商城
                MaterialActivityCopy.launch(this, GuideSearchActivity.INSTRUMENT_GUIDE);
                break;
            case R.id.tv_material_unselected:
                //配套材料
                MaterialActivity.launch(this, GuideSearchActivity.MATERIAL_GUIDE);
                break;
            // Posting needs a login. A logged-out user gets the same prompt as checkLogin and the
            // chooser is not shown.
            case R.id.tv_comm_unselected:
                if (!SPUtils.isLogin()) {
                    if (dialog == null) {
                        dialog = new CustomDialog(this, "提示", getResources().getString(R.string.no_login_note));
                    } else {
                        dialog.setTitle("提示");
                        dialog.setMessage(getResources().getString(R.string.no_login_note));
                    }
                    dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                        @Override
                        public void doConfirm() {
                            LoginActivity.launchLoginActivity(CommunityActivity.this, LoginActivity.FROM_OTHER);

                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                    dialog.show();
                    return;
                }
                PostChooseBox postChooseBox = new PostChooseBox(this);
                postChooseBox.setOnTSDialogClickListener(new PostChooseBox.onTSDialogClickListener() {
                    @Override
                    public void onTSClick(int index) {
                        // Chooser index 0, 1 and 2 open the normal, voice and video post screens;
                        // any other index does nothing.
                        switch (index) {
                            case 0:
                                PostNormalActivity.launchPostNormalActivity(CommunityActivity.this, null, PostNormalActivity.FROM_COMM_INDEX, -1, -1);
                                break;
                            case 1:
                                PostVoiceActivity.launchPostVoiceActivity(CommunityActivity.this, -1, -1);
                                break;
                            case 2:
                                PostVideoActivity.launchPostVideoActivity(CommunityActivity.this, -1, -1);
                                break;
                        }
                    }
                });
                postChooseBox.show();
                break;
            case R.id.tv_live_unselected:
                //秀场
                NavUtils.navToVideoHome(CommunityActivity.this);
                break;
            case R.id.tv_my_selected:
                // A logged-out user is sent straight to login with a toast, with no confirmation
                // dialog.
                if (SPUtils.isLogin()) {
                    MyActivity.launchMyActivity(this);
                } else {
                    CommonUtil.showToast(CommunityActivity.this, "还没有登录，请先登录");
                    LoginActivity.launchLoginActivity(this, LoginActivity.FROM_OTHER);
                }
                break;
            case R.id.fab_top:
                // Back-to-top also reloads page 1 with REFRESH, so the list is replaced, not just
                // scrolled.
                refreshLayout.setRefreshing(true);
                getIndexTopic(selectedTrend.getId(), 1, REFRESH);
                commIndexTopicListView.setSelection(0);
                fab_top.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Request code for topic detail screens opened from list items; onActivityResult handles only
     * this code.
     */
    public static final int OPERATION_CALL_BACK = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result from a detail screen is applied. Cancelled or other results leave the
        // list as it is.
        if (requestCode == OPERATION_CALL_BACK && resultCode == RESULT_OK) {
            //详情页返回后更新对应帖子的数据
            int fromPosition = data.getIntExtra("from_position", -1);
            // The counter extras fall back to 0 when missing, and the like state falls back to -1.
            // A missing "from_position" gives -1, and then nothing is updated.
            if (fromPosition > -1) {
                //是否点赞
                int isThumb = data.getIntExtra("new_thumb_state", -1);

                int thumbNum = data.getIntExtra("new_thumb_num", 0);
                int commentNum = data.getIntExtra("new_comm_num", 0);
                int readNum = data.getIntExtra("new_read_num", 0);
                indexTopicList.get(fromPosition).setLikes(thumbNum);
                indexTopicList.get(fromPosition).setIsliked(isThumb);
                indexTopicList.get(fromPosition).setReplys(commentNum);
                indexTopicList.get(fromPosition).setReads(readNum);
                // The edited entry is already in indexTopicList; handing the list back to the
                // adapter makes the row show the new counts.
                indexTopicAdapter.setList(indexTopicList);
            }
        }
    }

    public static void launchCommunityActivity(Context context) {
        Intent intent = new Intent(context, CommunityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location tracking starts on every resume and is paired with stopLocation in onStop and
        // destroyLocation in onDestroy.
        locationManager.startLocation();
        //如果需要刷新
        if (SPUtils.getNeedRefresh() == 1) {
            refreshLayout.setRefreshing(true);
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getIndexTopic(selectedTrend.getId(), 1, REFRESH);
                }
            }, 1000);
            SPUtils.saveNeedRefresh(0);
        }
        //消息提示
        setNotice();
    }

    public void setNotice() {
        // The "my" button's top icon follows the stored message-notice flag; onResume calls this
        // again each time.
        if (SPUtils.getMessageNotice()) {
            tv_my.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_self_note), null, null);
        } else {
            tv_my.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_self_default), null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationManager.destroyLocation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen in a new task rather than finishing this activity, so the
        // screen and its list stay alive.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationManager.stopLocation();
    }
}
