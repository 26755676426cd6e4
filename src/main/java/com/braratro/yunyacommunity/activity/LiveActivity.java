/*
 * Live section screen: a two-page pager holds a history fragment and a current fragment, under tab
 * labels with a sliding marker image. Bottom navigation text views open the other sections, and a
 * cycling banner at the top is filled from the query_banner request. onCreate must find the views
 * before wiring listeners, measuring the marker and requesting banners, because those steps use
 * the found views. The pager listener moves the marker while dragging and recolours the labels on
 * selection. onResume refreshes the icon on the personal entry.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.adapter.FragmentAdapter;
import com.braratro.yunyacommunity.bean.ADInfo;
import com.braratro.yunyacommunity.fragment.LiveHistoryFragment;
import com.braratro.yunyacommunity.fragment.LiveNowFragment;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.MassUtil;
import com.braratro.yunyacommunity.utils.ViewFactory;
import com.braratro.yunyacommunity.views.CycleViewPager;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveActivity extends CommBaseActivity implements View.OnClickListener {

    private ViewPager mLiveVp;
    private LiveHistoryFragment mHistroyFragment;
    private LiveNowFragment mNowFragment;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentAdapter mFragmentAdapter;
    private TextView tv_tab_history, tv_tab_now;
    private ImageView iv_live_switch_tab;
    /**
     * Display width in pixels, read once in initTabLineWidth; each tab spans half of it.
     */
    private int screenWidth;
    /**
     * Left margin that centres the 124-pixel marker within one half-width tab.
     */
    private int TabTextOffset;
    /**
     * Page last reported by onPageSelected; it starts at 0, matching the pager's first page.
     */
    private int currentIndex;
    TextView tv_material_unselected, tv_comm_unselected, tv_my_unselected, tv_live_unselected, tv_instrument_unselected;
    private CycleViewPager mCycleViewPager;
    private List<ADInfo> adInfoList = new ArrayList<ADInfo>();
    /**
     * Image views handed to the banner pager, holding two more entries than adInfoList.
     */
    private List<ImageView> mAdViews = new ArrayList<ImageView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        initView();
        setUpView();
        initTabLineWidth();
        getLiveBanner();
    }

    private void initView() {
        tv_material_unselected = findViewById(R.id.tv_material_unselected);
        tv_comm_unselected = findViewById(R.id.tv_comm_unselected);
        // The personal entry is looked up by R.id.tv_my_selected, which is the same id onClick
        // matches for it.
        tv_my_unselected = findViewById(R.id.tv_my_selected);
        tv_live_unselected = findViewById(R.id.tv_live_unselected);
        tv_live_unselected.setSelected(true);
        tv_instrument_unselected = findViewById(R.id.tv_instrument_unselected);
        tv_tab_history = findViewById(R.id.tv_tab_history);
        tv_tab_now = findViewById(R.id.tv_tab_now);
        iv_live_switch_tab = findViewById(R.id.iv_live_switch_tab);
        mLiveVp = findViewById(R.id.vp_live_content);
        // Found through the framework fragment manager, not the support one used for the content
        // pager.
        mCycleViewPager = (CycleViewPager) getFragmentManager()
                .findFragmentById(R.id.cvp_live_ads);
    }

    private void setUpView() {
        tv_comm_unselected.setOnClickListener(this);
        tv_my_unselected.setOnClickListener(this);
        tv_material_unselected.setOnClickListener(this);
        tv_instrument_unselected.setOnClickListener(this);
        tv_tab_history.setOnClickListener(this);
        tv_tab_now.setOnClickListener(this);

        mHistroyFragment = new LiveHistoryFragment();
        mNowFragment = new LiveNowFragment();
        mFragmentList.add(mHistroyFragment);
        mFragmentList.add(mNowFragment);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mLiveVp.setAdapter(mFragmentAdapter);
        mLiveVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Only callbacks with position 0, the left page of the pair, move the marker. The
                // formula depends on which page was selected before the drag.
                AutoLinearLayout.LayoutParams layoutParams = (AutoLinearLayout.LayoutParams) iv_live_switch_tab.getLayoutParams();
                if (currentIndex == 0 && position == 0) {
                    // From page 0 the margin grows with the offset. With screenWidth 1080,
                    // TabTextOffset is 208, so offset 0.5 gives 0.5*540 + 0 + 208 = 478.
                    layoutParams.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2) + TabTextOffset);
                } else if (currentIndex == 1 && position == 0) {
                    // From page 1 the offset is shifted by -1 so the marker starts from the second
                    // tab. Offset 0.5 gives -0.5*540 + 540 + 208 = 478, the same point as the
                    // forward drag.
                    layoutParams.leftMargin = (int) ((positionOffset - 1) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2) + TabTextOffset);
                }
                iv_live_switch_tab.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {

                // Both labels go back to white first, so only the selected one ends up blue.
                resetTextView();
                switch (position) {
                    case 0:
                        tv_tab_history.setTextColor(getResources().getColor(R.color.common_blue_bg));
                        break;
                    case 1:
                        tv_tab_now.setTextColor(getResources().getColor(R.color.common_blue_bg));
                        break;
                }
                // Updated after the colour change, so the next drag measures from this page.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_material_unselected:
                MaterialActivity.launch(this, GuideSearchActivity.MATERIAL_GUIDE);
                break;
            case R.id.tv_instrument_unselected:
                MaterialActivityCopy.launch(this, GuideSearchActivity.INSTRUMENT_GUIDE);
                break;
            case R.id.tv_comm_unselected:
                CommunityActivity.launchCommunityActivity(this);
                break;
            case R.id.tv_tab_history:
                mLiveVp.setCurrentItem(0);
                break;
            case R.id.tv_tab_now:
                mLiveVp.setCurrentItem(1);
                break;
            case R.id.tv_my_selected:
                // The personal page needs a login. Otherwise a short toast is shown and the login
                // screen opens with the FROM_OTHER origin.
                if (SPUtils.isLogin()) {
                    MyActivity.launchMyActivity(this);
                } else {
                    Toast.makeText(LiveActivity.this, "还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                    LoginActivity.launchLoginActivity(LiveActivity.this, LoginActivity.FROM_OTHER);
                }
                break;
        }
    }


    private void initTabLineWidth() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        screenWidth = mDisplayMetrics.widthPixels;
        AutoLinearLayout.LayoutParams mLayoutParams = (AutoLinearLayout.LayoutParams) iv_live_switch_tab.getLayoutParams();

        // Centres the marker in a half-screen tab: for a 1080-pixel screen, (540 - 124) / 2 = 208.
        TabTextOffset =(screenWidth/2-124)/2;
        // The width must stay equal to the 124 subtracted in the offset above, or the marker is no
        // longer centred.
        mLayoutParams.width = 124;
        iv_live_switch_tab.setLayoutParams(mLayoutParams);
    }

    private void resetTextView() {
        tv_tab_history.setTextColor(Color.WHITE);
        tv_tab_now.setTextColor(Color.WHITE);

    }

    public static void launchLiveActivity(Context context) {
        context.startActivity(new Intent(context, LiveActivity.class));
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // Clicks open the banner's URL in a web view only while isCycle() is true, which
            // getLiveBanner sets before handing over the data.
            if (mCycleViewPager.isCycle()) {
                WebViewActivity.launchWebViewActivity(LiveActivity.this, info.getUrl());
            }
        }

    };

    /**
     * Issues a new banner request only when no banners are loaded yet.
     */
    public void refreshBanner() {
        if (adInfoList.isEmpty()) {
            getLiveBanner();
        }
    }

    /**
     * Posts the query_banner request with version, device type and device id parameters. The reply
     * handler fills adInfoList and builds the cycling banner.
     */
    public void getLiveBanner() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", "");
        map.put("version", MassUtil.getAppVersionCode(getApplicationContext()));// 版本号
        map.put("sign", "~!@@!~");
        map.put("devicetype", "2");// 设备类型
        map.put("deviceid", MassUtil.getDeviceId(this));

        HandlerEvent<ADInfo[]> handlerEvent = new HandlerEvent<ADInfo[]>() {
            @Override
            public void handleMessage(HttpResult<ADInfo[]> result) {
                super.handleMessage(result);
                // Only a success value of 0 builds the banner; any other value shows
                // result.message in a toast.
                if (result.success == 0) {
                    // A null or empty reply keeps the previous list, and the handler stops if that
                    // list is also empty. The banner is therefore built only from at least one
                    // entry.
                    if (result.datas != null && result.datas.length > 0) {
                        adInfoList.clear();
                        Collections.addAll(adInfoList, result.datas);
                    }
                    if (adInfoList.isEmpty()) {
                        return;
                    }
                    // extra copies of the last and first banner at both ends for endless cycling
                    mAdViews.add(ViewFactory.getImageView(LiveActivity.this, adInfoList.get(adInfoList.size() - 1).getImg()));
                    // With three banners A, B and C, the views become C, A, B, C, A.
                    for (int i = 0; i < adInfoList.size(); i++) {
                        mAdViews.add(ViewFactory.getImageView(LiveActivity.this, adInfoList.get(i).getImg()));
                    }
                    mAdViews.add(ViewFactory.getImageView(LiveActivity.this, adInfoList.get(0).getImg()));
                        /* 设置上下翻页 */
                    mCycleViewPager.setCycle(true);
                    // The view list is two longer than the info list because of the wrapped copies
                    // at both ends.
                    mCycleViewPager.setData(mAdViews, adInfoList,
                            mAdCycleViewListener);
                    mCycleViewPager.setWheel(true);
                    mCycleViewPager.setTime(2000);
                    mCycleViewPager.setIndicatorCenter();
                } else {
                    Toast.makeText(LiveActivity.this, result.message, Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetWorkUtils.getInstance().PostRequest("query_banner", map, handlerEvent, ADInfo[].class);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on each resume, so a notice flag changed elsewhere shows when the user
        // returns here.
        setNotice();
    }

    /**
     * Picks the personal entry's top icon from the stored message-notice flag.
     */
    public void setNotice(){
        if (SPUtils.getMessageNotice()){
            tv_my_unselected.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResources().getDrawable(R.mipmap.icon_self_note), null, null);
        }else{
            tv_my_unselected.setCompoundDrawablesWithIntrinsicBounds(
                    null, getResources().getDrawable(R.mipmap.icon_self_default), null, null);
        }
    }
}
