/*
 * Shows one forum area: a header with icon, name, post and recommended counts and sign-in state,
 * up to two pinned topics, a row of child areas, and a paged topic list with pull-to-refresh and
 * load-more. onCreate reads the area and first child area from the arguments, and onCreateView
 * binds views and listeners. The first load runs through setlazyLoad only after onResume has set
 * isPrepared and the page is visible. Every load goes through getAreaData, whose callback uses its
 * mode to clear, split and redraw the shared topicDatas and topTopic lists, then stops both
 * refresh indicators; results from the topic detail screen patch the matching row.
 */
package com.braratro.yunyacommunity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.activity.LoginActivity;
import com.braratro.yunyacommunity.activity.TopicDetailActivity;
import com.braratro.yunyacommunity.adapter.SecondAreaAdapter;
import com.braratro.yunyacommunity.adapter.TopicDetailAdapter;
import com.braratro.yunyacommunity.bean.ChildAreaBean;
import com.braratro.yunyacommunity.bean.CommAreaBean;
import com.braratro.yunyacommunity.bean.IndexTopicBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.ImageUtils;
import com.braratro.yunyacommunity.utils.ScreenUtils;
import com.braratro.yunyacommunity.utils.YYLog;
import com.braratro.yunyacommunity.views.CustomDialog;
import com.braratro.yunyacommunity.views.RefreshLayout;
import com.braratro.yunyacommunity.views.TopicListView;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String AREA_NO = "area_no";
    public static final String CHILD_AREA = "child_area";
    /**
     * Modes passed to getAreaData as dowhat: INIT_VIEW and REFRESH clear both lists first,
     * LOADER_MORE appends, and BLANK empties the normal list so a child area without read access
     * shows nothing.
     */
    private static final int INIT_VIEW = 0;
    private static final int REFRESH = 1;
    private static final int LOADER_MORE = 2;
    private static final int BLANK = 3;
    private int areaNo;
    /**
     * Child area code sent as "areasec"; it is 0 when there are no child areas and is replaced on
     * each child area tap.
     */
    private int childAreaNo;
    TextView tv_area_name,tv_area_sign,tv_area_postsum,tv_area_recommend_sum;
    TextView tv_area_stick_title1, tv_area_stick_title2;
    AutoLinearLayout layout_stick1, layout_stick2,blank_info;
    RefreshLayout area_refresh;
    TopicListView lv_area_index_topic;
    /**
     * Normal topics in server order; the list adapter is built on this same list object, and
     * onActivityResult indexes into it by position.
     */
    final List<IndexTopicBean> topicDatas = new ArrayList<>();
    /**
     * Pinned topics (istop == 1); only the first two are ever shown.
     */
    final List<IndexTopicBean> topTopic = new ArrayList<>();
    private int pageNo = 1;// 用户话题数据分页的参数，默认第一页
    /**
     * Last header received from the server; it stays null until the first successful load, which
     * is how setlazyLoad chooses INIT_VIEW over REFRESH.
     */
    CommAreaBean areaBean;
    CircleImageView iv_area_icon;
    CustomDialog dialog;
    /**
     * Set once in onResume; until then setlazyLoad does nothing, even when the visibility hint
     * arrives first.
     */
    private boolean isPrepared;
    /**
     * Told the chosen child area code on each grid tap; it may stay null, and every use checks for
     * that.
     */
    private childSelectListener mChildSelectListener;
    //二级板块
    private AutoLinearLayout secondAreaLayout;
    private GridView secondAreaGrid;
    private SecondAreaAdapter secondAreaAdapter;
    private ArrayList<ChildAreaBean> childAreaList = new ArrayList<>();


    /**
     * Puts the area code and child area list into the arguments so that onCreate can read them
     * back when the fragment is built or re-created.
     */
    public static AreaFragment newInstance(int area_num,ArrayList<ChildAreaBean> childArea) {
        Bundle args = new Bundle();
        args.putInt(AreaFragment.AREA_NO, area_num);
        args.putSerializable(AreaFragment.CHILD_AREA, childArea);
        AreaFragment fragment = new AreaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            areaNo = bundle.getInt(AREA_NO);
            // The list comes back from the Bundle, and its first entry becomes the default child
            // area.
            childAreaList = (ArrayList<ChildAreaBean>) bundle.getSerializable(CHILD_AREA);
            if (childAreaList != null && !childAreaList.isEmpty()) {
                childAreaNo = childAreaList.get(0).getCode();
            } else {
                childAreaNo = 0;
            }
        } else {
            // Without arguments the fragment falls back to area 1 with no child area.
            areaNo = 1;
            childAreaNo = 0;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_area_topic, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Binds views and sets the refresh and load listeners; no request is sent from here.
     */
    private void initView(View rootView) {
        iv_area_icon = rootView.findViewById(R.id.iv_area_icon);
        tv_area_name = rootView.findViewById(R.id.tv_area_name);
        tv_area_sign = rootView.findViewById(R.id.tv_sign);
        tv_area_postsum = rootView.findViewById(R.id.tv_post_sum);
        tv_area_recommend_sum = rootView.findViewById(R.id.tv_recommend_sum);
        layout_stick1 = rootView.findViewById(R.id.layout_stick1);
        layout_stick2 = rootView.findViewById(R.id.layout_stick2);
        tv_area_stick_title1 = rootView.findViewById(R.id.tv_title1);
        tv_area_stick_title2 = rootView.findViewById(R.id.tv_title2);
        blank_info = rootView.findViewById(R.id.layout_blank_info);//空白视图

        area_refresh = rootView.findViewById(R.id.area_topic_refresh_layout);
        area_refresh.setColorSchemeResources(R.color.common_blue_bg, R.color.blue_light, R.color.blue_dark);
        lv_area_index_topic = rootView.findViewById(R.id.lv_area_index_topic);
        lv_area_index_topic.setHeaderDividersEnabled(false);
        lv_area_index_topic.setFooterDividersEnabled(false);

        //2级板块
        secondAreaLayout = rootView.findViewById(R.id.layout_second_area);
        secondAreaGrid = rootView.findViewById(R.id.second_area_grid);


        /**
         * 刷新
         */
        area_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always asks for page 1, and REFRESH mode clears both lists
                // before the new page is added.
                pageNo = 1;//下拉刷新第一页
                getAreaData(areaNo, childAreaNo,pageNo, REFRESH);
            }
        });
        /**
         * 列表上拉
         */
        area_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Next page is derived from the count of normal topics at 10 per page: 20 topics
                // gives 20/10 + 1 = 3, and 25 gives 2 + 2 = 4; pinned topics are not counted
                // because they live in topTopic.
                pageNo = topicDatas.size()/10+ (topicDatas.size()%10==0?1:2);
                getAreaData(areaNo, childAreaNo,pageNo, LOADER_MORE);
            }
        });


    }


    /**
     * Fills the header from areaBean, so areaBean must be non-null. It runs from getAreaData only
     * while no list adapter exists, or after a failed INIT_VIEW load when an earlier header is
     * present.
     */
    private void setUpView() {
        ImageUtils.loadHead(iv_area_icon, areaBean.getImg());
        tv_area_name.setText(areaBean.getAreaname());
        tv_area_postsum.setText(String.valueOf(areaBean.getTotals()));
        tv_area_recommend_sum.setText(String.valueOf(areaBean.getBesttotals()));
        // issignin of 1 shows the signed-in label and disables taps; otherwise taps reach onClick,
        // which starts the sign-in.
        if (areaBean.getIssignin() == 1) {
            tv_area_sign.setText("已签到");
            tv_area_sign.setClickable(false);
        } else {
            tv_area_sign.setClickable(true);
            tv_area_sign.setOnClickListener(this);
        }
        // The child area row is shown only when the list has at least one entry.
        if (childAreaList!=null&&childAreaList.size()>0){
                secondAreaLayout.setVisibility(View.VISIBLE);
                setSecondArea(childAreaList);
        }else {
            secondAreaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lays the child areas out as a single row: each column is a quarter of the screen width and
     * the grid is as wide as all columns together, so a 1080 px screen with 6 children gives 270
     * px columns and a 1620 px grid.
     */
    private void setSecondArea(final ArrayList<ChildAreaBean> childAreaList){
        int size = childAreaList.size();
        int length = ScreenUtils.getScreenWidth(getActivity()) / 4;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.width = length*size;
        secondAreaGrid.setLayoutParams(param);
        secondAreaGrid.setColumnWidth(length);// 设置列表项宽
        secondAreaGrid.setHorizontalSpacing(0);
        secondAreaGrid.setStretchMode(GridView.NO_STRETCH);
        secondAreaGrid.setNumColumns(size);// 设置列数量=列表集合数

        secondAreaAdapter = new SecondAreaAdapter(getActivity(),childAreaList);
        secondAreaGrid.setAdapter(secondAreaAdapter);
        secondAreaGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        secondAreaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap highlights the item, records its code, tells the listener, then reloads
                // page 1 for that child area.
                secondAreaAdapter.changeSelected(position);//更新选择item  
                childAreaNo = childAreaList.get(position).getCode();
                if (mChildSelectListener!=null){
                    mChildSelectListener.childSelect(childAreaNo);
                }
                // When access control is on (isopenaccess 1) and read is 0, BLANK mode empties the
                // list and a toast explains why; in every other case the page reloads with
                // REFRESH.
                if (childAreaList.get(position).getIsopenaccess()==1){
                    if (childAreaList.get(position).getAreaaccess().getRead()==0){
                        getAreaData(areaNo, childAreaNo,1, BLANK);
                        CommonUtil.showToast(getActivity(), "对不起，您尚未获得该板块的阅读权限");
                    }else {
                        getAreaData(areaNo, childAreaNo,1, REFRESH);
                    }
                }else {
                    getAreaData(areaNo, childAreaNo,1, REFRESH);
                }

            }
        });

        // Keeps the highlight in step when the selection moves without a tap.
        secondAreaGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                secondAreaAdapter.changeSelected(position);//更新选择item  
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * 设置置顶帖
     */
    private void setTopTopics(){
        // Shows one row per pinned topic, up to two, and hides the unused rows. Each click handler
        // reads topTopic at the moment of the click, so it opens whichever topic sits at that
        // index then.
        if (topTopic.size() == 0) {
            layout_stick1.setVisibility(View.GONE);
            layout_stick2.setVisibility(View.GONE);
        } else if (topTopic.size() == 1) {
            layout_stick1.setVisibility(View.VISIBLE);
            layout_stick2.setVisibility(View.GONE);
            tv_area_stick_title1.setText(topTopic.get(0).getTitle());
            tv_area_stick_title1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicDetailActivity.launchTopicDetailActivity(getActivity(),topTopic.get(0).getId());

                }
            });
        } else if (topTopic.size() >= 2) {
            layout_stick1.setVisibility(View.VISIBLE);
            layout_stick2.setVisibility(View.VISIBLE);
            tv_area_stick_title1.setText(topTopic.get(0).getTitle());
            tv_area_stick_title1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicDetailActivity.launchTopicDetailActivity(getActivity(),topTopic.get(0).getId());
                }
            });
            tv_area_stick_title2.setText(topTopic.get(1).getTitle());
            tv_area_stick_title2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicDetailActivity.launchTopicDetailActivity(getActivity(),topTopic.get(1).getId());
                }
            });
        }
    }
    /**
     * 设置板块下的帖子
     */
    TopicDetailAdapter topicAdapter;
    /**
     * The blank view appears when there are no normal topics, and the list is redrawn either way
     * so that it empties as well.
     */
    private void setAreaTopics() {
        if (topicDatas.size()==0) {
            blank_info.setVisibility(View.VISIBLE);
            setTopicList();
        } else {
            blank_info.setVisibility(View.GONE);
            setTopicList(); 
        }
    }

    /**
     * Creates the adapter once on the shared topicDatas list; on later calls the same list is
     * handed back through setList.
     */
    private void setTopicList(){
        if (topicAdapter == null) {
            topicAdapter=new TopicDetailAdapter(getActivity(),topicDatas);
            
            lv_area_index_topic.setAdapter(topicAdapter);
        } else {
            topicAdapter.setList(topicDatas);
        }
        lv_area_index_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),TopicDetailActivity.class);
                // The clicked position is shifted down by one before indexing topicDatas, so list
                // row 1 maps to topic 0; the same shifted index is sent as "position".
                intent.putExtra("topicId",topicDatas.get(position-1).getId());
                intent.putExtra("position",position-1);
                // The detail screen's result comes back to onActivityResult under this request
                // code.
                startActivityForResult(intent,OPERATION_CALL_BACK);

            }
        });
    }

    /**
     * 对话题进行分割，区分置顶帖和普通帖
     */
    private void splitTopics(IndexTopicBean[] topicBean) {

        if (topicBean == null || topicBean.length == 0) {
            return;
        }
        for (int i = 0; i < topicBean.length; i++) {

            // Every topic gets a distance of -1 before it is placed in either list.
            topicBean[i].setDistance(-1);
            if(topicBean[i].getIstop() == 1){
                topTopic.add(topicBean[i]);
            }else{
                topicDatas.add(topicBean[i]);
            }

        }

    }

    private static final int OPERATION_CALL_BACK = 1000;//对列表中的帖子点赞、评论后可能出现的回调操作

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // OPERATION_CALL_BACK is the request code used when a topic is opened from the list.
        if (requestCode == OPERATION_CALL_BACK){
            if(resultCode == Activity.RESULT_OK){
                //回调帖子点赞、评论信息，改变帖子的数据
                int fromPosition = data.getIntExtra("from_position",-1);
                // A from_position of -1, or a missing extra, means nothing changed. Otherwise the
                // like count, like state and reply count returned by the detail screen replace
                // those of the topic at that index, and the adapter redraws.
                if(fromPosition > -1){
                    int newThumbState = data.getIntExtra("new_thumb_state",-1);
                    int newThumbNum = data.getIntExtra("new_thumb_num",0);
                    int newCommentNum = data.getIntExtra("new_comm_num",0);
                    topicDatas.get(fromPosition).setLikes(newThumbNum);
                    topicDatas.get(fromPosition).setIsliked(newThumbState);
                    topicDatas.get(fromPosition).setReplys(newCommentNum);
                    topicAdapter.setList(topicDatas);
                }

            }
        }
    }

    /**
     * Scrolls to the top, shows the spinner and reloads page 1 of the current child area.
     */
    public void RefreshFragment(){
        lv_area_index_topic.setSelection(0);
        area_refresh.setRefreshing(true);
        getAreaData(areaNo,childAreaNo, 1, REFRESH);
    }


    /**
     * 请求这块的数据
     *
     * @param area_num
     * @param childArea
     * @param page
     * @param dowhat
     */
    private void getAreaData(final int area_num,final int childArea, final int page, final int dowhat) {
        // The page size of 10 sent here must match the divisor in onLoad's page calculation.
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("area", area_num);//板块code
        parameters.put("pageno", page);//话题数据的分页
        parameters.put("areasec", childArea);//子板块
        parameters.put("isfirst",1);//获取置顶帖
        parameters.put("pagesize",10);//分页记录数
        HashMap<String, Object> getMap=null;
        // Without a saved token the post map is built with flag 0, otherwise with flag 1.
        if(TextUtils.isEmpty(SPUtils.getToken())){
            getMap = HashMapUtil.getPostMap(parameters, getActivity(), 0);
        }else{
            getMap = HashMapUtil.getPostMap(parameters, getActivity(), 1);
        }
        HandlerEvent event = new HandlerEvent<CommAreaBean[]>() {
            @Override
            public void handleMessage(HttpResult<CommAreaBean[]> result) {
                super.handleMessage(result);
                // A reply that comes after the user has left the screen has nothing left to show on.
                if (getActivity() == null) {
                    return;
                }
                // A reply counts as a hit only when success is 0 and at least one entry came back;
                // only the first entry is used.
                if (result.success == 0 && result.datas.length > 0) {
                    areaBean = result.datas[0];
                    switch (dowhat) {
                        /**
                         * 进入后的请求
                         */
                        case INIT_VIEW:
                        // INIT_VIEW and REFRESH clear both lists and then fall through into
                        // LOADER_MORE, so all three split the new page and redraw; LOADER_MORE on
                        // its own appends.
                        case REFRESH:
                            topicDatas.clear();
                            topTopic.clear();
                        case LOADER_MORE:
                            splitTopics(areaBean.getTopiclist());
                            // The header is drawn only while no adapter exists, which is the first
                            // successful load.
                            if (topicAdapter == null) {
                                setUpView();
                            }
                            setTopTopics();
                            setAreaTopics();
                            break;
                        // BLANK leaves topTopic and the header as they are and only empties the
                        // normal list.
                        case BLANK:
                            topicDatas.clear();
                            setTopicList();
                            break;
                    }
                    // After splitting, the topic array is cleared from the stored header, and the
                    // two lists keep the topics.
                    areaBean.setTopiclist(null);
                } else {
                    // When the first load fails, any earlier header is still drawn before the
                    // server message is shown.
                    if (dowhat == INIT_VIEW && areaBean != null) {
                        setUpView();
                    }
                    CommonUtil.showToast(getActivity(), result.message);
                }
                // Both indicators stop on every reply, whether it succeeds or fails.
                area_refresh.post(new Runnable() {
                    @Override
                    public void run() {
                        area_refresh.setRefreshing(false);
                        area_refresh.setLoading(false);
                    }
                });
                
            }
        };
        // The request goes to "area_index", and the reply is parsed as an array of CommAreaBean.
        NetWorkUtils.getInstance().PostRequest("area_index", getMap, event, CommAreaBean[].class);
    }


    /**
     * 对板块签到
     */
    public void signTheArea() {
        // Sign-in sends the area code and the stored user id, always with flag 1.
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("area", areaNo);
        parameters.put("regid",SPUtils.getId());
        HashMap<String, Object> postMap = HashMapUtil.getPostMap(parameters, getActivity(), 1);
        HandlerEvent event = new HandlerEvent<Object>() {
            @Override
            public void handleMessage(HttpResult<Object> result) {
                super.handleMessage(result);
                // A reply that comes after the user has left the screen has nothing left to show on.
                if (getActivity() == null) {
                    return;
                }
                // On success the label switches to the signed-in text and stops taking taps, the
                // same state that setUpView sets.
                if (result.success == 0) {
                    tv_area_sign.setText("已签到");
                    tv_area_sign.setClickable(false);
                    CommonUtil.showToast(getActivity(), "签到成功");
                } else {
                    CommonUtil.showToast(getActivity(), result.message);
                }

            }
        };
        NetWorkUtils.getInstance().PostRequest("sign_in", postMap, event, Object.class);
    }


    /**
     * 该fragment需要懒加载
     */
    @Override
    protected void setlazyLoad() {
        super.setlazyLoad();
        // Loads only once onResume has run and the page is visible; whichever of the two happens
        // second starts the load.
        if (!isPrepared || !isVisible) {
            return;
        }
        // The spinner start is posted to the layout's message queue rather than set directly.
        area_refresh.post(new Runnable() {
            @Override
            public void run() {
                area_refresh.setRefreshing(true);
            }
        });
        // On the first load areaBean is null, so INIT_VIEW uses the current pageNo; after that
        // page 1 is reloaded with REFRESH.
        if (areaBean == null) {
            getAreaData(areaNo, childAreaNo,pageNo, INIT_VIEW);
        } else {
            getAreaData(areaNo, childAreaNo,1, REFRESH);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign:
                // Rapid repeat taps are ignored. A user who is not logged in gets a single reused
                // dialog whose confirm button opens the login screen.
                if (!CommonUtil.isFastClick()) {
                    if (SPUtils.isLogin()) {
                        signTheArea();
                    } else {
                        if (dialog == null) {
                            dialog = new CustomDialog(getActivity(), "提示", getResources().getString(R.string.no_login_note));
                        } else {
                            dialog.setTitle("提示");
                            dialog.setMessage(getResources().getString(R.string.no_login_note));
                        }
                        dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                            @Override
                            public void doConfirm() {
                                LoginActivity.launchLoginActivity(getActivity(), LoginActivity.FROM_OTHER);
                            }

                            @Override
                            public void doCancel() {

                            }
                        });
                        dialog.show();
                    }
                }
                break;
        }
    }

    public void setChildSelectListener(childSelectListener mChildSelectListener){
        this.mChildSelectListener = mChildSelectListener;
    }

    @Override
    public void onResume() {
        YYLog.e("test","area fragment on resume");
        super.onResume();
        // Marks readiness and loads if the page is already the visible one.
        if (!isPrepared) {
            isPrepared = true;
            setlazyLoad();
        }
    }

    /**
     * Callback for child area taps; it receives the chosen child area code.
     */
    public interface childSelectListener{
        void childSelect(int childNo);
    }
}
