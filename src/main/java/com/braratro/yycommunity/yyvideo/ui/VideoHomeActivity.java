/*
 * Home screen of the video module: a bottom tab bar that opens other screens, and a
 * swipe-to-refresh two-column grid of videos grouped under section headers. initView wires the
 * views and calls onRefresh, which resets paging and asks the presenter for the list. The
 * presenter answers through returnVideoSeriesList, onNoAuthority or onError. returnVideoSeriesList
 * flattens series into header and video rows and passes them to setData. onNoAuthority swaps the
 * grid for the no-authority layout. onError stops the spinner and shows a toast. mPageNum and
 * mIsRefresh are shared between onRefresh and setData.
 */
package com.braratro.yycommunity.yyvideo.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.solution.longvideo.activity.AlivcHomeActivity;
import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.braratro.yycommunity.common.base.BaseActivity;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.braratro.yycommunity.yyvideo.R;
import com.braratro.yycommunity.yyvideo.adapter.VideoHomeAdapter;
import com.braratro.yycommunity.yyvideo.bean.LongVideoBean;
import com.braratro.yycommunity.yyvideo.bean.VideoSectionBean;
import com.braratro.yycommunity.yyvideo.bean.VideoSeriesBean;
import com.braratro.yycommunity.yyvideo.contract.VideoHomeContract;
import com.braratro.yycommunity.yyvideo.model.VideoHomeModel;
import com.braratro.yycommunity.yyvideo.presenter.VideoHomePresenter;

import java.util.ArrayList;
import java.util.List;

public class VideoHomeActivity extends BaseActivity<VideoHomePresenter, VideoHomeModel> implements VideoHomeContract.View, SwipeRefreshLayout.OnRefreshListener {

    private RelativeLayout layoutNoAuthority;//无权访问展示页，list为空

    private FloatingActionButton fabTest;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private VideoHomeAdapter mAdapter;

    /**
     * Rebuilt from scratch on each returnVideoSeriesList call.
     */
    private ArrayList<VideoSectionBean> sectionBeans;

    /**
     * Set to true by onRefresh and never set to false in this class. Since initView calls
     * onRefresh before any result arrives, setData always takes the setNewData branch.
     */
    boolean mIsRefresh;
    /**
     * Starts at 1 and is reset to 1 by onRefresh. setData increments it after every result.
     */
    private int mPageNum = 1;
    /**
     * In the append branch of setData, a row count below this ends load-more.
     */
    private int mPageSize = 10;

    /**
     * 跳转其他页面时携带的参数
     */
    public static final int TYPE_MATERIAL = 1;
    /**
     * FROM_OTHER and TYPE_INSTRUMENT share the value 2, but they go under different extra keys:
     * "fromActivity" and "type".
     */
    public static final int FROM_OTHER = 2;
    public static final int TYPE_INSTRUMENT = 2;

    //tab 栏
    TextView tv_material_unselected;//学习资料
    TextView tv_comm_unselected;
    TextView tv_my_unselected;

    TextView tv_live_unselected;//跳转

    TextView tv_instrument_unselected;//跳转

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_home;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        /**无权查看视频的展示*/
        layoutNoAuthority = findViewById(R.id.layout_no_authority);

        //tab栏跳转
        tv_material_unselected = findViewById(R.id.tv_material_unselected);
        tv_comm_unselected = findViewById(R.id.tv_comm_unselected);
        tv_my_unselected = findViewById(R.id.tv_my_unselected);
        tv_live_unselected =  findViewById(R.id.tv_live_unselected);
        // Only the live tab is marked selected, and it gets no click listener here.
        tv_live_unselected.setSelected(true);
        tv_instrument_unselected = findViewById(R.id.tv_instrument_unselected);

        fabTest = findViewById(R.id.fab_video_home_test);
        fabTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(VideoHomeActivity.this, "打开案例demo", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(VideoHomeActivity.this, AlivcHomeActivity.class);
                startActivity(intent);
            }
        });
        // Hidden right after it is wired, so its listener runs only if the button is made visible
        // elsewhere.
        fabTest.setVisibility(View.GONE);//TODO For demo



        /**跳转实施*/
        tv_comm_unselected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The target is looked up by name at run time, so no compile-time reference is
                    // needed. If the class is absent, the exception is only printed and the tap
                    // does nothing.
                    Class clazz = Class.forName("com.braratro.yunyacommunity.activity.CommunityActivity");
                    Intent intent = new Intent(VideoHomeActivity.this, clazz);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        tv_my_unselected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users open MyActivity. Others get a toast and are sent to
                // LoginActivity with fromActivity set to FROM_OTHER.
                if(SPUtils.isLogin()){
                    try {
                        Class clazz = Class.forName("com.braratro.yunyacommunity.activity.MyActivity");
                        Intent intent = new Intent(VideoHomeActivity.this, clazz);
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(VideoHomeActivity.this, "还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                    try {
                        Class clazz = Class.forName("com.braratro.yunyacommunity.activity.LoginActivity");
                        Intent intent = new Intent(VideoHomeActivity.this, clazz);
                        intent.putExtra("fromActivity",FROM_OTHER);
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        tv_material_unselected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Class clazz = Class.forName("com.braratro.yunyacommunity.activity.MaterialActivity");
                    Intent intent = new Intent(VideoHomeActivity.this, clazz);
                    intent.putExtra("type",TYPE_MATERIAL);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });

        tv_instrument_unselected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Class clazz = Class.forName("com.braratro.yunyacommunity.activity.MaterialActivityCopy");
                    Intent intent = new Intent(VideoHomeActivity.this, clazz);
                    intent.putExtra("type",TYPE_INSTRUMENT);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        /**视频列表*/
        mRecyclerView = findViewById(R.id.video_home_recycler);
        mSwipeRefreshLayout = findViewById(R.id.video_home_swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        // Starts with null data. One layout is given for video rows and another for section
        // headers.
        mAdapter = new VideoHomeAdapter(R.layout.video_home_rv_content_item, R.layout.video_home_rv_header_item, null);
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // "More" on a section header opens VideoSeriesActivity for that section's category id and
        // name.
        mAdapter.setOnMoreClickListener(new VideoHomeAdapter.OnMoreClickListener() {
            @Override
            public void openVideoSeries(String cateId, String cateName) {
                VideoSeriesActivity.startAction(VideoHomeActivity.this, cateId, cateName);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoSectionBean section = (VideoSectionBean) adapter.getData().get(position);
                // 如果点击的 section 为标题，则不做任何操作
                LongVideoBean video = section.t;
                if (video == null) {
                    return;
                }
                VideoPlayerActivity.startVideoPlayerActivity(VideoHomeActivity.this, video);
            }
        });
        // Load-more is switched off here and again in onRefresh; nothing in this class turns it
        // on.
        mAdapter.setEnableLoadMore(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The first load is started directly; the listener set above only covers user pulls.
        onRefresh();
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void onRefresh() {
        // Each refresh restarts at page 1 before the request goes out.
        mPageNum = 1;
        mIsRefresh = true;
        mAdapter.setEnableLoadMore(false);
        mPresenter.getVideoSeriesList(mPageNum, mPageSize);
    }

    @Override
    public void returnVideoSeriesList(List<VideoSeriesBean> videoSeriesBeans) {
        //有权访问视频
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        layoutNoAuthority.setVisibility(View.GONE);

        // The spinner is stopped before the rows are built, so it also stops on an empty result.
        mSwipeRefreshLayout.setRefreshing(false);
        // Must be non-null; the presenter sends an empty list when the response has no data.
        boolean isEmpty = videoSeriesBeans.isEmpty();
        sectionBeans = new ArrayList<>();
        if (!isEmpty) {
            for (VideoSeriesBean series : videoSeriesBeans) {
                // Each series yields one header row, carrying its tag, tag id and total, then one
                // row per video. Two series of 3 and 2 videos give 2 + 3 + 2 = 7 rows.
                VideoSectionBean videoSectionHeader = new VideoSectionBean(true, series.getTag());
                videoSectionHeader.setCateId(series.getTagId());
                videoSectionHeader.setTotalCount(series.getTotal());

                sectionBeans.add(videoSectionHeader);
                for (LongVideoBean video : series.getVideoList()) {
                    sectionBeans.add(new VideoSectionBean(video));
                }
            }
        }

        setData(mIsRefresh, sectionBeans);
    }

    /**
     * 用户没有权限的情况
     */
    @Override
    public void onNoAuthority() {
        //无权访问视频
        mSwipeRefreshLayout.setVisibility(View.GONE);
        layoutNoAuthority.setVisibility(View.VISIBLE);
    }

    private void setData(boolean isRefresh, ArrayList<VideoSectionBean> sectionBeans) {
        // The increment happens on every result, including a refresh, so mPageNum is 2 after the
        // first load.
        mPageNum++;
        // Header rows count toward size. For example, 1 header plus 4 videos gives 5, which is
        // below 10, so the append branch would call loadMoreEnd.
        final int size = sectionBeans == null ? 0 : sectionBeans.size();
        if (isRefresh) {
            // Replaces all rows; an empty list clears the grid.
            mAdapter.setNewData(sectionBeans);
        } else {
            if (size > 0) {
                mAdapter.addData(sectionBeans);
            }
            if (size < mPageSize) {
                mAdapter.loadMoreEnd(true);
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onError(String message) {
        // Only the spinner and a toast change here. Layout visibility is untouched, so a
        // no-authority page already on screen stays.
        mSwipeRefreshLayout.setRefreshing(false);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
