/*
 * Shows a paged, pull-to-refresh list of current live sessions fetched from the "query_now_onlive"
 * endpoint, and opens a session's detail screen when a row is tapped. The first load waits until
 * onResume and setlazyLoad find the fragment visible with an empty list. After that, swipe refresh
 * and scrolling to the end call getData with a target state, which posts a request whose reply
 * lands in handlerEvent. curState is the shared state machine: getData drops a request whose state
 * equals the current one, and the handler moves it to STATE_INIT after a full page, or to
 * STATE_OVER after a short page, an empty reply or an error. The adapter is created on the first
 * non-empty reply and notified after each later change to mList.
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
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LiveNowFragment extends BaseFragment {

	private RecyclerView mRecyclerView;
	private LinearLayoutManager linearLayoutManager;
	private SwipeRefreshLayout refreshLayout;
	private LiveHistoryGVAdapter liveNowAdapter;
	/**
	 * Rows shown by the adapter; it is handed to the adapter in initAdapter and only changed by
	 * the reply handler.
	 */
	private List<NowLiveBean> mList = new ArrayList<>();
	/**
	 * Values of curState: STATE_INIT means idle with more pages possibly available, and STATE_OVER
	 * means loads stop until a refresh succeeds.
	 */
	private final static int STATE_INIT = 0;
	private final static int STATE_REFRSHING = 1;
	private final static int STATE_LOADING = 2;
	private final static int STATE_OVER = 3;
	/**
	 * Page to ask for on the next load. A refresh resets it to 1 and a full page then bumps it, so
	 * a refresh returning 10 rows leaves it at 2.
	 */
	private int cur_page_no = 1;
	/**
	 * A reply with fewer rows than this is taken as the last page.
	 */
	private int pageSize = 10;
	private boolean isRequesting = false;
	private boolean isOver = false;
	private int curState = STATE_INIT;
	/**
	 * Set on the first onResume so the lazy load is only triggered from there once.
	 */
	private boolean isPrepared = false;

	private HandlerEvent<NowLiveBean[]> handlerEvent = new HandlerEvent<NowLiveBean[]>() {
		@Override
		public void handleMessage(HttpResult<NowLiveBean[]> result) {
			super.handleMessage(result);
			// A reply that comes after the user has left the screen has nothing left to show on.
			if (getContext() == null) {
				return;
			}
			// The load-more footer is hidden whatever the reply turns out to be.
			if (curState == STATE_LOADING) {
				liveNowAdapter.setLoadMore(false);
			}
			if (result.success == 0) {
				// Old rows are cleared only when a refresh succeeds, so a failed refresh keeps
				// what is already shown.
				if (curState == STATE_REFRSHING) {
					mList.clear();
					cur_page_no = 1;
				}
				if (result.datas != null && result.datas.length > 0) {
					// With pageSize 10, a reply of 7 rows sets STATE_OVER and leaves cur_page_no
					// alone; later scroll loads then only hide the footer.
					if (result.datas.length < pageSize) {
						curState = STATE_OVER;
					} else {
						curState = STATE_INIT;
						cur_page_no ++;
					}
					Collections.addAll(mList, result.datas);
					if (liveNowAdapter == null) {
						initAdapter();
					} else {
						liveNowAdapter.notifyDataSetChanged();
					}
				} else {
					if (curState == STATE_REFRSHING) {
						Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
					}
					// An empty reply ends paging the same way a short page does.
					curState = STATE_OVER;
					if (liveNowAdapter != null) {
						liveNowAdapter.notifyDataSetChanged();
					}
				}
			} else {
				Toast.makeText(getContext(), result.message, Toast.LENGTH_SHORT).show();
				// An error also ends paging; a swipe refresh can still run because STATE_REFRSHING
				// differs from STATE_OVER.
				curState = STATE_OVER;
			}
			// The spinner is stopped in every branch, including errors and empty replies.
			if (refreshLayout.isRefreshing())
				refreshLayout.setRefreshing(false);
		}
	};

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_livenowfragment, null);
		initView(view);
		setViewUp();
		return view;
	}

	private void initAdapter() {
		if (liveNowAdapter == null) {
			liveNowAdapter = new LiveHistoryGVAdapter(mList, getContext());
			liveNowAdapter.setItemViewRes(R.layout.item_livenowfragment);
			liveNowAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View v, int position) {
					// Positions at or past the end of mList are ignored, so only rows backed by a
					// loaded item open the detail screen.
					if (position < mList.size()) {
						NowLiveBean nowLiveBean = mList.get(position);
						Bundle bundle = new Bundle();
						bundle.putInt("playMode", 10002);
						bundle.putString("actionId", nowLiveBean.getActivityid());
						bundle.putBoolean("usehls", false);
						LiveDetailActivity.launchLiveDetailActivity(getContext(), nowLiveBean, bundle);
					}
				}
			});
			mRecyclerView.setAdapter(liveNowAdapter);
		}
	}

	private void setViewUp() {
		linearLayoutManager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// True once the last item is on screen. For example, with 20 items, 6 visible and
				// the first visible at 14, 20 - 6 = 14 <= 14 triggers a load. It fires on every
				// scroll event, and getData's same-state check stops repeated loads while one is
				// pending.
				if (linearLayoutManager.getItemCount() - linearLayoutManager.getChildCount() <= linearLayoutManager.findFirstVisibleItemPosition()) {
					getData(STATE_LOADING);
				}
			}
		});

		refreshLayout.setColorSchemeResources(R.color.common_blue_bg, R.color.blue_light, R.color.blue_dark);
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

	private void getData(int n) {
		// Drops a second refresh while one is running, or a second load while loading. A refresh
		// during a load, or a load during a refresh, still goes through.
		if (curState == n) {
			return;
		}

		// A refresh always asks for page 1, whatever cur_page_no holds.
		if (n == STATE_REFRSHING) {
			curState = STATE_REFRSHING;
			HashMap<String, Object> parameters = new HashMap<>();
			parameters.put("pageno", 1);
			parameters.put("pagesize", pageSize);
			parameters.put("category", 3);
			HashMap<String, Object> requestParams = HashMapUtil.getPostMap(parameters, getActivity(), 1);
			NetWorkUtils.getInstance().PostRequest("query_now_onlive", requestParams, handlerEvent, NowLiveBean[].class);
		} else if (n == STATE_LOADING) {
			// Once the last page is reached or a reply has failed, a load request only hides the
			// footer.
			if (curState == STATE_OVER) {
				liveNowAdapter.setLoadMore(false);
				return;
			}
			curState = STATE_LOADING;
			// The footer is shown before the request and hidden again by the handler.
			liveNowAdapter.setLoadMore(true);
			HashMap<String, Object> parameters = new HashMap<>();
			parameters.put("pageno", cur_page_no);
			parameters.put("pagesize", pageSize);
			parameters.put("category", 3);
			HashMap<String, Object> requestParams = HashMapUtil.getPostMap(parameters, getActivity(), 1);
			NetWorkUtils.getInstance().PostRequest("query_now_onlive", requestParams, handlerEvent, NowLiveBean[].class);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isPrepared) {
			isPrepared = true;
			setlazyLoad();
		}
	}

	@Override
	protected void setlazyLoad() {
		// isVisible is inherited from BaseFragment; the empty-list check keeps later visits from
		// refetching.
		if (isPrepared && isVisible && mList.isEmpty()) {
			// The spinner is switched on through the view's message queue rather than immediately.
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
