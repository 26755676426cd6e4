/*
 * Keeps a paged list of past lives in mList and shows it through a LiveHistoryGVAdapter in a
 * vertical RecyclerView. A pull to refresh or the first visible resume asks for page 1, and
 * scrolling to the end asks for page cur_page_no; both go through getData, which posts to the same
 * endpoint and answers into one HandlerEvent. curState is both the in-flight guard and the paging
 * marker: getData drops a request of a kind already running, STATE_OVER stops load-more, and the
 * handler sets it again after each reply. The adapter is built only when the first non-empty page
 * arrives.
 */
package com.braratro.yunyacommunity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.activity.LiveActivity;
import com.braratro.yunyacommunity.activity.LiveDetailActivity;
import com.braratro.yunyacommunity.adapter.LiveHistoryGVAdapter;
import com.braratro.yunyacommunity.adapter.RecyclerAdapter;
import com.braratro.yunyacommunity.bean.NowLiveBean;
import com.braratro.yunyacommunity.constant.LeCloudConst;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The history tab of LiveActivity: past lives (category 4, recorded) paged from
 * query_history_onlive the way LiveNowFragment pages the lives now on. A tap plays the recording in
 * LiveDetailActivity as on-demand video (playMode 10000, uuid, vuid = activity id), the way the
 * status-4 entries of MyPublishFragment are opened.
 */
public class LiveHistoryFragment extends BaseFragment {

	private RecyclerView mRecyclerView;
	private LinearLayoutManager linearLayoutManager;
	private SwipeRefreshLayout refreshLayout;
	private LiveHistoryGVAdapter liveHistoryAdapter;
	/**
	 * The handler clears and appends to this list in place, and the adapter is constructed with
	 * it.
	 */
	private List<NowLiveBean> mList = new ArrayList<>();
	/**
	 * curState values: INIT is idle with more pages to fetch, REFRSHING and LOADING mean a request
	 * is in flight, OVER means no more pages or a failed request.
	 */
	private final static int STATE_INIT = 0;
	private final static int STATE_REFRSHING = 1;
	private final static int STATE_LOADING = 2;
	private final static int STATE_OVER = 3;
	/**
	 * Next page for load-more; a refresh reply resets it to 1 and each full page adds 1.
	 */
	private int cur_page_no = 1;
	/**
	 * A reply shorter than this ends paging: e.g. 7 items sets STATE_OVER, while 10 items moves on
	 * to the next page.
	 */
	private int pageSize = 10;
	private int curState = STATE_INIT;
	/**
	 * Set on the first onResume so the lazy load is tried once.
	 */
	private boolean isPrepared = false;

	/**
	 * Handles every query_history_onlive reply, for refresh and load-more alike, telling them
	 * apart by curState.
	 */
	private HandlerEvent<NowLiveBean[]> handlerEvent = new HandlerEvent<NowLiveBean[]>() {
		@Override
		public void handleMessage(HttpResult<NowLiveBean[]> result) {
			super.handleMessage(result);
			// A reply that comes after the user has left the screen has nothing left to show on.
			if (getContext() == null) {
				return;
			}
			// Hides the load-more footer before the outcome is known, for success and failure
			// alike.
			if (curState == STATE_LOADING) {
				liveHistoryAdapter.setLoadMore(false);
			}
			// The code takes success 0 as the reply with data; any other value shows
			// result.message.
			if (result.success == 0) {
				// Only a refresh replaces the list; e.g. a full refresh page leaves cur_page_no at
				// 2 for the next load-more.
				if (curState == STATE_REFRSHING) {
					mList.clear();
					cur_page_no = 1;
				}
				if (result.datas != null && result.datas.length > 0) {
					if (result.datas.length < pageSize) {
						curState = STATE_OVER;
					} else {
						curState = STATE_INIT;
						cur_page_no ++;
					}
					Collections.addAll(mList, result.datas);
					// The first non-empty page builds the adapter; later pages only notify it.
					if (liveHistoryAdapter == null) {
						initAdapter();
					} else {
						liveHistoryAdapter.notifyDataSetChanged();
					}
				} else {
					// An empty refresh shows the no-data toast; an empty load-more ends paging
					// without one.
					if (curState == STATE_REFRSHING) {
						Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
					}
					curState = STATE_OVER;
					if (liveHistoryAdapter != null) {
						liveHistoryAdapter.notifyDataSetChanged();
					}
				}
			} else {
				Toast.makeText(getContext(), result.message, Toast.LENGTH_SHORT).show();
				// STATE_OVER blocks load-more, but a pull to refresh still runs, because getData
				// only skips a refresh while another refresh is in flight.
				curState = STATE_OVER;
			}
			// Turns off the spinner that either the swipe or setlazyLoad turned on.
			if (refreshLayout.isRefreshing())
				refreshLayout.setRefreshing(false);
		}
	};

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live_history, null);
		// initView must run first, since setViewUp uses mRecyclerView and refreshLayout.
		initView(view);
		setViewUp();
		return view;
	}

	private void initAdapter() {
		// Guarded so a second call keeps the existing adapter and its click listener.
		if (liveHistoryAdapter == null) {
			// The adapter's own item layout, gridview_live_content_item.
			liveHistoryAdapter = new LiveHistoryGVAdapter(mList, getContext());
			liveHistoryAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View v, int position) {
					// Skips a position past the list's end, e.g. a tap on a footer row or a tap
					// after a refresh shrank the list.
					if (position < mList.size()) {
						NowLiveBean liveBean = mList.get(position);
						Bundle bundle = new Bundle();
						// The bean and this bundle go to LiveDetailActivity; vuid is the live's
						// activity id, not the row id.
						bundle.putInt("playMode", 10000);
						bundle.putString("uuid", LeCloudConst.getUUID());
						bundle.putString("vuid", liveBean.getActivityid());
						LiveDetailActivity.launchLiveDetailActivity(getContext(), liveBean, bundle);
					}
				}
			});
			mRecyclerView.setAdapter(liveHistoryAdapter);
		}
	}

	private void setViewUp() {
		linearLayoutManager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// True once the last item is in view: e.g. 20 items, 5 on screen and the first
				// visible at 15 gives 15 <= 15. It fires on every scroll event, and getData's
				// curState check keeps that to one request.
				if (linearLayoutManager.getItemCount() - linearLayoutManager.getChildCount() <= linearLayoutManager.findFirstVisibleItemPosition()) {
					getData(STATE_LOADING);
				}
			}
		});

		refreshLayout.setColorSchemeResources(R.color.common_blue_bg, R.color.blue_light, R.color.blue_dark);
		// A pull reloads LiveActivity's banner as well as page 1; the cast needs this fragment to
		// be hosted in LiveActivity, or it throws ClassCastException.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				((LiveActivity) getActivity()).refreshBanner();
				getData(STATE_REFRSHING);
			}
		});
	}

	private void initView(View view) {
		mRecyclerView = view.findViewById(R.id.recycler_view);
		refreshLayout = view.findViewById(R.id.refresh_layout);
	}

	/**
	 * n is the wanted state; a request of the same kind already running is ignored, while a
	 * refresh can start during a load-more.
	 */
	private void getData(int n) {
		if (curState == n) {
			return;
		}

		if (n == STATE_REFRSHING) {
			curState = STATE_REFRSHING;
			HashMap<String, Object> parameters = new HashMap<>();
			// A refresh always asks for page 1; category 4 selects the recorded lives.
			parameters.put("pageno", 1);
			parameters.put("pagesize", pageSize);
			parameters.put("category", 4);
			HashMap<String, Object> requestParams = HashMapUtil.getPostMap(parameters, getActivity(), 1);
			NetWorkUtils.getInstance().PostRequest("query_history_onlive", requestParams, handlerEvent, NowLiveBean[].class);
		} else if (n == STATE_LOADING) {
			// After the last page, a scroll only keeps the footer hidden.
			if (curState == STATE_OVER) {
				liveHistoryAdapter.setLoadMore(false);
				return;
			}
			curState = STATE_LOADING;
			liveHistoryAdapter.setLoadMore(true);
			HashMap<String, Object> parameters = new HashMap<>();
			// cur_page_no was already advanced by the previous full page, so this asks for the
			// next unseen one.
			parameters.put("pageno", cur_page_no);
			parameters.put("pagesize", pageSize);
			parameters.put("category", 4);
			HashMap<String, Object> requestParams = HashMapUtil.getPostMap(parameters, getActivity(), 1);
			NetWorkUtils.getInstance().PostRequest("query_history_onlive", requestParams, handlerEvent, NowLiveBean[].class);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// First resume only; later resumes keep the list as loaded.
		if (!isPrepared) {
			isPrepared = true;
			setlazyLoad();
		}
	}

	@Override
	protected void setlazyLoad() {
		// isVisible comes from BaseFragment; the fetch waits until the tab has been resumed once
		// and is visible, and never reloads a list that already holds items.
		if (isPrepared && isVisible && mList.isEmpty()) {
			// Posted to the view's queue instead of called directly, so the spinner is turned on
			// after the view is laid out.
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					refreshLayout.setRefreshing(true);
				}
			});
			getData(STATE_REFRSHING);
		}
	}

}
