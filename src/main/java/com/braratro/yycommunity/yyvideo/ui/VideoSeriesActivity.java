/*
 * Shows one category's videos page by page. initView reads the category from the intent, wires a
 * pull-to-refresh and an end-of-list scroll listener, then starts the first load by calling
 * onRefresh itself. Both paths ask the presenter for page mPageNum, and the presenter answers
 * through returnVideoSeriesList or onError, each of which clears the shared loading flag. The
 * flags and page number are the state both paths share: a refresh resets them to page 1, each
 * answered page moves the page on, and a page shorter than mPageSize ends paging.
 */
package com.braratro.yycommunity.yyvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.braratro.yycommunity.common.base.BaseActivity;
import com.braratro.yycommunity.yyvideo.R;
import com.braratro.yycommunity.yyvideo.bean.LongVideoBean;
import com.braratro.yycommunity.yyvideo.bean.VideoListItem;
import com.braratro.yycommunity.yyvideo.contract.VideoSeriesContract;
import com.braratro.yycommunity.yyvideo.model.VideoSeriesModel;
import com.braratro.yycommunity.yyvideo.presenter.VideoSeriesPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One category's videos (the home screen's "more" link): a list with pull-to-refresh that loads the
 * next page when scrolled to the end; a tap plays the video in VideoPlayerActivity.
 */
public class VideoSeriesActivity extends BaseActivity<VideoSeriesPresenter, VideoSeriesModel> implements VideoSeriesContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra keys, written by startAction and read back in initView; the CATE_ID value goes
     * with every list request.
     */
    public static final String CATE_ID = "cateId";
    public static final String CATE_NAME = "cateName";

    private String mCateId;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CommonRecycleViewAdapter<VideoListItem> mAdapter;

    /**
     * Tells returnVideoSeriesList whether the pending answer replaces the list (a refresh) or is
     * appended (a scroll load); it is set before each request.
     */
    private boolean mIsRefresh;
    private boolean mIsLoading;
    /**
     * Set when a page comes back shorter than mPageSize; it blocks further scroll loads until a
     * refresh clears it.
     */
    private boolean mIsOver;
    /**
     * The next page to request; pages start at 1, and each answered page adds one.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_series;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        mCateId = getIntent().getStringExtra(CATE_ID);
        TextView tvBack = findViewById(R.id.tv_video_series_back);
        TextView tvCate = findViewById(R.id.tv_video_series_cate);
        tvCate.setText(getIntent().getStringExtra(CATE_NAME));
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = findViewById(R.id.video_series_recycler);
        mSwipeRefreshLayout = findViewById(R.id.video_series_swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The presenter builds the adapter, so row binding is done there, not in this screen.
        mAdapter = mPresenter.createAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page only when nothing is in flight, paging has not ended and the
                // last row is on screen; with 10 rows, position 9 becoming visible asks for page
                // 2. mIsLoading is set first, so further scroll events during the request do
                // nothing.
                if (!mIsLoading && !mIsOver && mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    mIsLoading = true;
                    mIsRefresh = false;
                    mPresenter.getVideoList(mPageNum, mPageSize, mCateId);
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Shows the spinner by hand and calls onRefresh directly, since setRefreshing does not
        // fire the listener; this is the first load.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Starts again from page 1 and clears mIsOver, so a list whose paging had ended can page
        // again; mIsLoading blocks scroll loads while the refresh is out.
        mPageNum = 1;
        mIsRefresh = true;
        mIsLoading = true;
        mIsOver = false;
        mPresenter.getVideoList(mPageNum, mPageSize, mCateId);
    }

    @Override
    public void returnVideoSeriesList(List<VideoListItem> result) {
        // Both kinds of request clear the loading flag and the spinner here; a null list is
        // handled as an empty one.
        mIsLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
        if (result == null) {
            result = new ArrayList<>();
        }
        int size = result.size();
        // A refresh replaces all rows, so an empty first page empties the list and shows a toast;
        // an empty scroll page changes nothing.
        if (mIsRefresh) {
            mAdapter.replaceAll(result);
            if (size == 0) {
                Toast.makeText(this, "暂无视频", Toast.LENGTH_SHORT).show();
            }
        } else if (size > 0) {
            mAdapter.addAll(result);
        }
        // A page shorter than the page size is the last one.
        mIsOver = size < mPageSize;
        // Worked through: page 1 brings 10 items, so mIsOver stays false and the next scroll asks
        // for page 2; if that brings 7, mIsOver becomes true and scrolling stops asking.
        mPageNum++;
    }

    @Override
    public void playVideo(LongVideoBean currentBean) {
        VideoPlayerActivity.startVideoPlayerActivity(this, currentBean);
    }

    @Override
    public void onError(String errMsg) {
        // The page number is left unchanged, so the next scroll load asks for the same page again.
        mIsLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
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

    /**
     * VideoHomeActivity passes the category id and name from VideoHomeAdapter.OnMoreClickListener.
     */
    public static void startAction(Context context, String cateId, String cateName) {
        Intent intent = new Intent(context, VideoSeriesActivity.class);
        intent.putExtra(CATE_ID, cateId);
        intent.putExtra(CATE_NAME, cateName);
        context.startActivity(intent);
    }
}
