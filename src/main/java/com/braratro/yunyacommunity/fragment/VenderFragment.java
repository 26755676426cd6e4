/*
 * Lists companies from the "query_company" endpoint in pages of 20, filtered by the type given to
 * newInstance, and opens MaterialCategoryActivity for the tapped row. The first fetch happens
 * lazily once the fragment has resumed and is visible. Further pages are requested when
 * CommListView signals load-more. A single curState field both marks a request in flight and
 * records whether more pages may exist. handlerEvent updates it, the page counter and mList when a
 * reply arrives, so getData and the handler must agree on its values.
 */
package com.braratro.yunyacommunity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.activity.MaterialCategoryActivity;
import com.braratro.yunyacommunity.adapter.VenderAdapter;
import com.braratro.yunyacommunity.bean.VenderBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.views.CommListView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class VenderFragment extends BaseFragment {
    @BindView(R.id.comm_list_view)
    CommListView commListView;

    @BindView(R.id.top)
    AutoRelativeLayout top;

    private VenderAdapter adapter;
    private ArrayList<VenderBean> mList = new ArrayList<>();
    private boolean isPrepared = false;
    /**
     * Next page that load-more asks for; advanced only after a full page arrives.
     */
    private int cur_page_no = 1;
    private int pageSize = 20;
    private static final int STATE_INIT = 0;
    private static final int STATE_REFRSHING = 1;
    private static final int STATE_LOADING  = 2;
    private static final int STATE_OVER     = 3;
    /**
     * INIT is idle, REFRSHING and LOADING mark a request in flight, and OVER blocks load-more
     * until a refresh.
     */
    private int curState = STATE_INIT;
    private int type;

    public VenderFragment() {
    }

    public static VenderFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type",type);
        VenderFragment fragment = new VenderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance; without them getArguments() returns null and this
        // line throws.
        type = getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.acivity_comm_list,null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init(){
        top.setVisibility(View.GONE);
        adapter = new VenderAdapter(mList, getContext());
        commListView.setAdapter(adapter);
        commListView.setOnLoadListener(new CommListView.OnLoadListener() {
            @Override
            public void onLoad() {
                getData(STATE_LOADING);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs setlazyLoad only on the first resume; later resumes leave the list as it is.
        if (!isPrepared){
            isPrepared = true;
            setlazyLoad();
        }
    }
    @Override
    protected void setlazyLoad() {
        // isVisible comes from BaseFragment; the fetch waits until both flags hold, and only an
        // empty list triggers a refresh.
        if (!isPrepared || !isVisible)
            return;
        if (mList.isEmpty()) getData(STATE_REFRSHING);
    }

    @OnItemClick(R.id.comm_list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the end of mList are ignored.
        VenderBean bean = position < mList.size() ? mList.get(position) : null;
        if (null != bean){
            MaterialCategoryActivity.launch(getContext(), bean.getId(), type);
        }
    }

    private void getData(int state){
        // Drops a second request of the same kind while one is in flight, e.g. repeated load-more
        // events while page 2 is still loading.
        if (curState == state){
            return;
        }
        // Once the last page has arrived or a reply has failed, only a refresh may fetch again;
        // load-more just stops the list's loading indicator.
        if (curState == STATE_OVER && state != STATE_REFRSHING){
            commListView.setLoading(false);
            return;
        }
        // A refresh always asks for page 1 but leaves cur_page_no alone until the reply resets it.
        int pageNo = cur_page_no;
        if (state == STATE_REFRSHING){
            pageNo = 1;
        }
        curState = state;
        HashMap<String,Object> map = new HashMap<>();
        map.put("pageno",pageNo);
        map.put("pagesize",pageSize);
        map.put("gtype",type);
        HashMap<String,Object> postmap = HashMapUtil.getPostMap(map,getActivity(),1);
        // The reply is parsed as VenderBean[] and delivered to handlerEvent below.
        NetWorkUtils.getInstance().PostRequest("query_company", postmap, handlerEvent, VenderBean[].class);
    }

    private HandlerEvent<VenderBean[]> handlerEvent = new HandlerEvent<VenderBean[]>(){
        @Override
        public void handleMessage(HttpResult<VenderBean[]> httpResult) {
            super.handleMessage(httpResult);
            // A reply that comes after the user has left the screen has nothing left to show on.
            if (getContext() == null) {
                return;
            }
            commListView.setLoading(false);
            if (httpResult.success == 0){
                // A successful refresh discards the old rows and restarts paging from 1.
                if (curState == STATE_REFRSHING){
                    mList.clear();
                    cur_page_no = 1;
                }
                if (null != httpResult.datas && httpResult.datas.length > 0){
                    // A short page ends paging: with pageSize 20, a reply of 7 rows sets OVER,
                    // while 20 rows sets INIT and moves cur_page_no from 1 to 2 so the next
                    // load-more asks for page 2.
                    if (httpResult.datas.length < pageSize){
                        curState = STATE_OVER;
                    }else {
                        curState = STATE_INIT;
                        cur_page_no++;
                    }
                    Collections.addAll(mList, httpResult.datas);
                    adapter.notifyDataSetChanged();
                }else {
                    // An empty page is reported to the user only on refresh; an empty load-more
                    // just stops paging.
                    if (curState == STATE_REFRSHING){
                        Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                    curState = STATE_OVER;
                }
            }else {
                // Any non-zero success code shows the server message and stops further load-more.
                Toast.makeText(getContext(), httpResult.message, Toast.LENGTH_SHORT).show();
                curState = STATE_OVER;
            }
        }
    };
}
