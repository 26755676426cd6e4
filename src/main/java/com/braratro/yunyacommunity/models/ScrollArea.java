/*
 * Shows a horizontal strip of areas: this RelativeLayout inflates its own layout with a
 * RecyclerView between a left and a right arrow. getAreaData posts to "area_list", adds each
 * returned area to mList, over which the adapter is built, and then refreshes the list. Tapping an
 * arrow scrolls by about one sixth of the screen width. A scroll listener hides whichever arrow
 * points past an end. Tapping an area opens TopicActivity with the tapped position.
 */
package com.braratro.yunyacommunity.models;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.activity.TopicActivity;
import com.braratro.yunyacommunity.adapter.RecyclerAreaAdapter;
import com.braratro.yunyacommunity.bean.AreaBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScrollArea extends RelativeLayout {

    private Context mContext;
    private RecyclerView recyclerView;
    private RecyclerAreaAdapter adapter;

    private ImageView ivLeft;
    private ImageView ivRight;

    private List<AreaBean> mList = new ArrayList<>();

    public ScrollArea(Context context) {
        // Delegates to the two-argument constructor so both creation paths run init.
        this(context,null);
    }

    public ScrollArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context cxt){
        mContext = cxt;
        // Inflates straight into this layout, so the arrows and the list become its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.scroll_area_layout, this);
        ivLeft = view.findViewById(R.id.iv_recycle1);
        ivRight = view.findViewById(R.id.iv_recycle2);
        recyclerView = view.findViewById(R.id.recyclerview_horizonal);
        initRecyclerView();
    }

    /**
     * Count of areas loaded so far; 0 before getAreaData has returned data.
     */
    public int getAreaCount(){
       return mList.size();
    }

    public void getAreaData(){
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> postMap = HashMapUtil.getPostMap(map, mContext, 0);

        HandlerEvent<AreaBean[]> handlerEvent = new HandlerEvent<AreaBean[]>() {
            @Override
            public void handleMessage(HttpResult<AreaBean[]> httpResult) {
                super.handleMessage(httpResult);
                if (httpResult.success == 0) {
                    // Items are appended to mList and shown once notifyDataSetChanged runs; a null
                    // array changes nothing.
                    if (httpResult.datas != null) {
                        for (int i = 0; i < httpResult.datas.length; i++) {
                            // Each server item is copied into a fresh AreaBean carrying only code,
                            // name and image.
                            AreaBean areaBean = new AreaBean();
                            areaBean.setCode(httpResult.datas[i].getCode());
                            areaBean.setName(httpResult.datas[i].getName());
                            areaBean.setImg(httpResult.datas[i].getImg());
                            mList.add(areaBean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(mContext, httpResult.message, Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetWorkUtils.getInstance().PostRequest("area_list", postMap, handlerEvent, AreaBean[].class);
    }

    private void initRecyclerView(){

        // Scroll step for the arrows: one sixth of the screen width plus 10, e.g. a width of 1080
        // gives 1080 / 6 + 10 = 190.
        final int length = (ScreenUtils.getScreenWidth(mContext) / 6) + 10;
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RecyclerAreaAdapter(mContext, mList);
        adapter.setmOnItemClickListener(new RecyclerAreaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the list position, not the area's code, to TopicActivity.
                TopicActivity.launchTopicActivity(mContext,position);
            }
        });
        recyclerView.setAdapter(adapter);


        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollBy(-length, 0);
            }
        });
        ivRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollBy(length, 0);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // One past the last visible index: first visible item plus the number of attached
                // children. For example, with items 3 to 7 showing, 3 + 5 = 8, so with 8 items the
                // end is reached.
                int lastItemPostion = linearLayoutManager.getChildCount() + linearLayoutManager.findFirstVisibleItemPosition();
                int firstItemPostion = linearLayoutManager.findFirstVisibleItemPosition();
                int itemCount = linearLayoutManager.getItemCount();
                // At the end only the left arrow shows, at the start only the right one, and in
                // between both. When all items fit on screen, the end check wins.
                if (lastItemPostion >= itemCount) {
                    ivLeft.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.INVISIBLE);
                } else if (firstItemPostion == 0) {
                    ivLeft.setVisibility(View.INVISIBLE);
                    ivRight.setVisibility(View.VISIBLE);
                } else {
                    ivLeft.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
