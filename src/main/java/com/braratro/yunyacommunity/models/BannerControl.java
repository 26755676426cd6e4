/*
 * Fetches the ad banners from "query_banner" and feeds them to a CycleViewPager set up for
 * cycling. Taps on a banner are routed to a screen chosen by its category. The constructor only
 * configures the pager; nothing is requested until start() is called, and start() does nothing
 * when context or pager is null. On a successful, non-empty reply, the banner list and its image
 * views are rebuilt together and passed to the pager with the tap listener.
 */
package com.braratro.yunyacommunity.models;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.braratro.yunyacommunity.activity.LiveDetailActivity;
import com.braratro.yunyacommunity.activity.TopicDetailActivity;
import com.braratro.yunyacommunity.activity.WebViewActivity;
import com.braratro.yunyacommunity.bean.ADInfo;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.ViewFactory;
import com.braratro.yunyacommunity.views.CycleViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerControl {

    private Context context;

    private CycleViewPager viewPager;
    private ArrayList<ADInfo> bannerList = new ArrayList<ADInfo>();
    private List<ImageView> views = new ArrayList<>();

    public BannerControl(@NonNull Context cxt, @NonNull CycleViewPager pager){
        this.viewPager = pager;
        this.context = cxt;
        setUpViewPager();
    }

    /**
     * Applied once at construction, before any banner data exists; the null check skips it when no
     * pager was given.
     */
    private void setUpViewPager(){
        if (null != viewPager){
            viewPager.setCycle(true);
            viewPager.setWheel(true);
            viewPager.setTime(2000);
            viewPager.setIndicatorCenter();
        }
    }

    /**
     * Number of banners from the last non-empty reply; 0 until one arrives.
     */
    public int getADConut() {
        return bannerList.size();
    }

    public void start(){
        if (null != context && null != viewPager) {
            getBanners();
        }
    }

    private void getBanners() {
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> postMap = HashMapUtil.getPostMap(map, context, 0);

        HandlerEvent<ADInfo[]> handlerEvent = new HandlerEvent<ADInfo[]>() {
            @Override
            public void handleMessage(HttpResult<ADInfo[]> httpResult) {
                super.handleMessage(httpResult);
                if (httpResult.success == 0) {
                    // An empty or missing array leaves the banners already shown unchanged.
                    if (httpResult.datas != null && httpResult.datas.length > 0) {
                        bannerList.clear();
                        views.clear();
                        for (int i = 0; i < httpResult.datas.length; i++) {
                            // Each server item is copied into a fresh ADInfo carrying only image,
                            // url, category and topic id.
                            ADInfo bannerBean = new ADInfo();
                            bannerBean.setImg(httpResult.datas[i].getImg());
                            bannerBean.setUrl(httpResult.datas[i].getUrl());
                            bannerBean.setCategory(httpResult.datas[i].getCategory());
                            bannerBean.setTopicid(httpResult.datas[i].getTopicid());
                            bannerList.add(bannerBean);
                        }
                        // views gets an extra copy of the last banner in front and of the first
                        // banner at the end. For banners A, B, C it becomes C, A, B, C, A (n + 2
                        // views), so the pager can wrap around in both directions. Both lists are
                        // cleared first, so a later load replaces the banners.
                        views.add(ViewFactory.getImageView(context, bannerList.get(bannerList.size() - 1).getImg()));
                        for (int i = 0; i < bannerList.size(); i++) {
                            views.add(ViewFactory.getImageView(context, bannerList.get(i).getImg()));
                        }
                        views.add(ViewFactory.getImageView(context, bannerList.get(0).getImg()));
                        viewPager.setData(views, bannerList, mAdCycleViewListener);
                    }
                } else {
                    // A failed reply only shows the server message; the current banners stay.
                    Toast.makeText(context, httpResult.message, Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetWorkUtils.getInstance().PostRequest("query_banner", postMap, handlerEvent, ADInfo[].class);
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int postion, View imageView) {
            // Taps are handled only while the pager is in cycle mode, which setUpViewPager turns
            // on.
            if (viewPager.isCycle()){
                int type = info.getCategory();
                // Category picks the target: 1 opens the url in a web view, 2 opens the topic by
                // topic id, and 3 and 4 open the live detail by topic id with the category passed
                // along. Any other value ignores the tap.
                switch (type){
                    case 1:
                        WebViewActivity.launchWebViewActivity(context,info.getUrl());
                        break;
                    case 2:
                        TopicDetailActivity.launchTopicDetailActivity(context,info.getTopicid());
                        break;
                    case 3:
                        LiveDetailActivity.launchLiveDetailActivity(context,info.getTopicid(), 3);
                        break;
                    case 4:
                        LiveDetailActivity.launchLiveDetailActivity(context,info.getTopicid(), 4);
                        break;
                }
            }


        }

    };
}
