/*
 * Shows the community's areas as a row of scrollable tabs above a ViewPager holding one
 * AreaFragment per area, and lets the user post a topic in the current area. onCreate wires the
 * views and requests the area list; the response handler fills commAreaList, builds the tabs and
 * the pager, and picks the page passed in the launch intent. The tab strip, the pager and the page
 * listener share item_width and the indicator offsets, keeping the indicator image under the
 * active tab as pages move. areaNo and childNo follow the selected page and child, and are handed
 * to whichever posting screen is chosen.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.AreaBean;
import com.braratro.yunyacommunity.bean.ChildAreaBean;
import com.braratro.yunyacommunity.fragment.AreaFragment;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.views.CustomDialog;
import com.braratro.yunyacommunity.views.PostChooseBox;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicActivity extends CommBaseActivity implements View.OnClickListener {

    private static final int OPERATION_CALL_BACK = 1000;

    private LinearLayout mLinearLayout;
    private HorizontalScrollView mHorizontalScrollView;
    private ViewPager pager;
    private AutoRelativeLayout exit_topic_activity;

    private int mScreenWidth;
    /**
     * Index of the page to open first, taken from the "position" extra and used to index
     * commAreaList.
     */
    private int selectPosition;

    private MyFragmentPagerAdapter fragmentPagerAdapter;
    private ArrayList<Fragment> fragments;
    AreaFragment fragment;
    private FloatingActionsMenu fab_menu;
    private FloatingActionButton fab_back_to_top;
    private FloatingActionButton fab_post_topic;

    Handler mHandle;
    private CustomDialog dialog;

    private List<AreaBean> commAreaList = new ArrayList<>();
    /**
     * Code of the area on the current page; passed to the posting screens.
     */
    private int areaNo;//当前分区
    /**
     * Code of the chosen child area, or 0 when the current area has no children; changed by page
     * selection and by the fragment's child listener.
     */
    private int childNo;//当前子分区

    public void setmHandle(Handler mHandle) {
        this.mHandle = mHandle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        // Defaults to the first tab when the extra is absent.
        selectPosition = getIntent().getIntExtra("position", 0);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;      // 屏幕宽度（像素）

        mHorizontalScrollView = findViewById(R.id.hsv_view);
        mLinearLayout = findViewById(R.id.hsv_content);

        mImageView = findViewById(R.id.img1);
        // One tab is a fifth of the screen width, rounded: on a 1080 px screen, 1080 / 5 + 0.5 =
        // 216.5, truncated to 216, so five tabs fill the strip and the indicator image matches one
        // tab.
        item_width = (int) ((double) mScreenWidth / 5 + 0.5f);
        mImageView.getLayoutParams().width = item_width;

        pager = findViewById(R.id.pager);
        fab_back_to_top = findViewById(R.id.fab_back_to_top);
        fab_post_topic = findViewById(R.id.fab_post_topic);
        fab_menu = findViewById(R.id.fab_menu);
        fab_back_to_top.setOnClickListener(this);
        fab_post_topic.setOnClickListener(this);

        exit_topic_activity = findViewById(R.id.layout_topic_activity_back);
        exit_topic_activity.setOnClickListener(this);

        // Tabs and pages are built only after the area list arrives, so until then fragments is
        // null and the pager is empty.
        getCommAreaData();
    }

    private void getCommAreaData() {
        HashMap<String, Object> Body = new HashMap<>();
        HashMap<String, Object> PostMap;
        // The post map is built with flag 1 when logged in and 0 otherwise.
        if (SPUtils.isLogin()) {
            PostMap = HashMapUtil.getPostMap(Body, this, 1);
        } else {
            PostMap = HashMapUtil.getPostMap(Body, this, 0);
        }

        HandlerEvent<AreaBean[]> handlerEvent = new HandlerEvent<AreaBean[]>() {
            @Override
            public void handleMessage(HttpResult<AreaBean[]> result) {
                super.handleMessage(result);
                // An empty list with success 0 falls to the toast branch as well, so no tabs or
                // pages are built.
                if (result.success == 0 && result.datas.length > 0) {
                    for (int i = 0; i < result.datas.length; i++) {
                        // Each area's fields are copied into a fresh AreaBean appended to
                        // commAreaList, which the page listener later reads by page index.
                        AreaBean areaBean = new AreaBean();
                        areaBean.setCode(result.datas[i].getCode());
                        areaBean.setName(result.datas[i].getName());
                        areaBean.setImg(result.datas[i].getImg());
                        areaBean.setAreaaccess(result.datas[i].getAreaaccess());
                        areaBean.setAreasec(result.datas[i].getAreasec());
                        areaBean.setIsopenaccess(result.datas[i].getIsopenaccess());
                        commAreaList.add(areaBean);
                    }
                    initNav(commAreaList);
                    // The starting page's code and its first child code (or 0) set the initial
                    // posting target here.
                    areaNo = commAreaList.get(selectPosition).getCode();
                    if (commAreaList.get(selectPosition).getAreasec() == null || commAreaList.get(selectPosition).getAreasec().length <= 0) {
                        childNo = 0;
                    } else {
                        childNo = commAreaList.get(selectPosition).getAreasec()[0].getCode();
                    }
                    initViewPager(selectPosition, commAreaList);
                } else {
                    Toast.makeText(TopicActivity.this, result.message, Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetWorkUtils.getInstance().PostRequest("area_list", PostMap, handlerEvent, AreaBean[].class);
    }

    private void initNav(List<AreaBean> areaBeans) {
        for (int i = 0; i < areaBeans.size(); i++) {
            RelativeLayout rLayout = new RelativeLayout(this);
            TextView textView = new TextView(this);
            textView.setText(areaBeans.get(i).getName());
            textView.setTextColor(getResources().getColor(R.color.white));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rLayout.addView(textView, params);
            // Each tab cell is a fifth of the screen wide and 50 px high, the same width as
            // item_width, so tab i starts at i * item_width.
            mLinearLayout.addView(rLayout, (int) (mScreenWidth / 5 + 0.5f), 50);
            rLayout.setOnClickListener(this);
            // The tag holds the tab's index; onClick reads it to switch the pager.
            rLayout.setTag(i);
        }
    }

    private void initViewPager(int currentIndex, List<AreaBean> areaBeans) {
        fragments = new ArrayList<>();
        //根据children集合是否有数据判断该节点是否有子集合，
        for (int i = 0; i < areaBeans.size(); i++) {
            if (areaBeans.get(i).getAreasec() != null && areaBeans.get(i).getAreasec().length > 0) {
                ArrayList<ChildAreaBean> childAreaBean = new ArrayList<>();
                for (int j = 0; j < areaBeans.get(i).getAreasec().length; j++) {
                    childAreaBean.add(areaBeans.get(i).getAreasec()[j]);
                }
                fragment = AreaFragment.newInstance(areaBeans.get(i).getCode(), childAreaBean);
                fragment.setChildSelectListener(new AreaFragment.childSelectListener() {
                    @Override
                    public void childSelect(int code) {
                        childNo = code;
                    }
                });

            } else {
                fragment = AreaFragment.newInstance(areaBeans.get(i).getCode(), null);
            }
            fragments.add(fragment);
        }
        fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        // The limit equals the page count, so every area's fragment stays alive instead of being
        // rebuilt when swiped away.
        pager.setOffscreenPageLimit(areaBeans.size());
        pager.setAdapter(fragmentPagerAdapter);
        fragmentPagerAdapter.notifyDataSetChanged();
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
        pager.setCurrentItem(currentIndex);
        // When the start index is 0 the pager is already on that item, so no page selection is
        // reported; the delayed call marks the first fragment visible explicitly after 200 ms.
        if (currentIndex == 0) {
            pager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragments.get(0).setUserVisibleHint(true);
                }
            }, 200);
        }
    }

    /**
     * Set while the pager settles, so onPageScrolled stops moving the indicator and the settle
     * snap controls it.
     */
    private boolean isEnd;
    private int item_width;
    private ImageView mImageView;
    /**
     * Indicator offsets in pixels from the strip's left edge; beginPosition is where the last
     * translation ended.
     */
    private int beginPosition;
    private int endPosition;
    private int currentFragmentIndex;  // 当前页面索引

    @Override
    public void onClick(View v) {
        // Only tab cells carry a tag; they have no view id, so for them the switch below matches
        // no case.
        if (v.getTag() != null) {
            pager.setCurrentItem((int) v.getTag());
        }

        switch (v.getId()) {
            case R.id.layout_topic_activity_back:
                finish();
                break;
            case R.id.fab_back_to_top:           //点击FloatingActionButton返回顶部
                // Asks the current page's fragment to refresh; nothing happens before the area
                // list has loaded.
                if (fragments != null) ((AreaFragment) fragments.get(pager.getCurrentItem())).RefreshFragment();
                fab_menu.collapse();
                break;

            case R.id.fab_post_topic:            //点击FloatingActionButton发表话题
                // Logged-in users choose a topic type: button 0 opens the normal post screen, 1
                // voice, 2 video, each with the current areaNo and childNo.
                if (SPUtils.isLogin()) {
                    final PostChooseBox box = new PostChooseBox(this);
                    box.setOnTSDialogClickListener(new PostChooseBox.onTSDialogClickListener() {
                        @Override
                        public void onTSClick(int button) {
                            switch (button) {
                                case 0:
                                    PostNormalActivity.launchPostNormalActivity(TopicActivity.this, null, PostNormalActivity.NORMAL_TOPIC, areaNo, childNo);
                                    break;
                                case 1:
                                    PostVoiceActivity.launchPostVoiceActivity(TopicActivity.this, areaNo, childNo);
                                    break;
                                case 2:
                                    PostVideoActivity.launchPostVideoActivity(TopicActivity.this, areaNo, childNo);
                                    break;
                            }
                        }
                    });
                    box.show();
                    fab_menu.collapse();
                } else {  //未登录状态
                    // The dialog is created once and reused, resetting its title and message on
                    // later taps.
                    if (dialog == null) {
                        dialog = new CustomDialog(this, "提示", getResources().getString(R.string.no_login_note));
                    } else {
                        dialog.setTitle("提示");
                        dialog.setMessage(getResources().getString(R.string.no_login_note));
                    }
                    dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                        @Override
                        public void doConfirm() {  //点击确认按钮时调用
                            LoginActivity.launchLoginActivity(TopicActivity.this, LoginActivity.FROM_OTHER);
                        }

                        @Override
                        public void doCancel() {   //点击取消按钮时调用

                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    /**
     * 重写ViewPager页面切换的监听方法
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While dragging, the indicator tracks the finger: from page 2 with offset 0.25 and
            // width 216, endPosition = 432 + 54 = 486; dragging back from page 2 (position 1,
            // offset 0.75) gives 432 - 54 = 378.
            if (isEnd == false) {
                if (currentFragmentIndex == position) {
                    endPosition = item_width * currentFragmentIndex
                            + (int) (item_width * positionOffset);
                }
                if (currentFragmentIndex == position + 1) {
                    endPosition = item_width * currentFragmentIndex
                            - (int) (item_width * (1 - positionOffset));
                }
                // A zero-length translation with fill-after moves the image at once and keeps it
                // there; starting from beginPosition continues from the previous frame.
                Animation animation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(0);
                mImageView.startAnimation(animation);// 开始移动
                mHorizontalScrollView.invalidate();
                beginPosition = endPosition;
            }
        }

        @Override
        public void onPageSelected(int pageIndex) {
            Animation animation = new TranslateAnimation(endPosition, item_width
                    * pageIndex, 0, 0);
            beginPosition = item_width * (pageIndex);
            currentFragmentIndex = pageIndex;
            // Page selection resets the posting target to this area and its first child,
            // discarding any child picked on the previous page.
            areaNo = commAreaList.get(pageIndex).getCode();
            childNo = commAreaList.get(pageIndex).getAreasec() == null || commAreaList.get(pageIndex).getAreasec().length <= 0 ? 0 : commAreaList.get(pageIndex).getAreasec()[0].getCode();
            animation.setFillAfter(true);
            animation.setDuration(0);
            mImageView.startAnimation(animation);// 开始移动
            // Scrolls the strip so the selected tab sits second from the left: selecting page 3
            // with width 216 scrolls to 432.
            mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1)
                    * item_width, 0);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {// 正在滑动
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {// 滑动结束
                isEnd = true;
                beginPosition = currentFragmentIndex * item_width;
                // If the pager's current item differs from the index recorded by onPageSelected,
                // the snap is skipped and left to onPageSelected.
                if (pager.getCurrentItem() != currentFragmentIndex) {
                    return;
                }
                mImageView.clearAnimation();
                Animation animation = new TranslateAnimation(endPosition,
                        currentFragmentIndex * item_width, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(1);
                mImageView.startAnimation(animation);// 开始移动
                mHorizontalScrollView.invalidate();
                // Keeps endPosition equal to the snapped slot, so the next drag or selection
                // animates from there.
                endPosition = currentFragmentIndex * item_width;

            }

        }

    }

    /**
     * 定义适配器
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;
        /**
         * The list is shared with the activity's fragments field, so both refer to the same pages.
         */
        private ArrayList<Fragment> fragments;

        public MyFragmentPagerAdapter(FragmentManager fi) {
            super(fi);
            this.fm = fi;
        }

        public MyFragmentPagerAdapter(FragmentManager fi,
                                      ArrayList<Fragment> fs) {
            super(fi);
            this.fm = fi;
            this.fragments = fs;
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged drop and re-add the pages
            // rather than keep cached positions.
            return PagerAdapter.POSITION_NONE;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the activity contributes no menu entries.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //转发给当前页的Fragment
        fragments.get(pager.getCurrentItem()).onActivityResult(requestCode,resultCode,data);

    }

    public static void launchTopicActivity(Context context, int selectPosition) {
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra("position", selectPosition);
        // The new-task flag lets callers start this screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
