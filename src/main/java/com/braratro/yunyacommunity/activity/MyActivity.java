/*
 * Shows a profile screen built from values stored in SPUtils, with two fragment pages under tabs.
 * onCreate inflates the layout, binds the views with ButterKnife and then runs setUpView once to
 * fill the header and build the pager. onResume re-reads the four counters and the message flag
 * every time the screen returns, so values saved elsewhere appear without rebuilding. Taps on the
 * ten listed controls all reach onClick, which switches on the view id and starts another screen.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.adapter.FragmentAdapter;
import com.braratro.yunyacommunity.fragment.MyPublishFragment;
import com.braratro.yunyacommunity.fragment.MyTrackFragment;
import com.braratro.yunyacommunity.utils.ImageUtils;
import com.braratro.yunyacommunity.utils.NavUtils;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyActivity extends CommBaseActivity {
    /**
     * Every bound field is package-private, not private, because the binding class in this same
     * package assigns and clears them directly.
     */
    @BindView(R.id.iv_my_message)
    ImageView ivMyMsgNotice;
    @BindView(R.id.layout_my_top)
    AutoRelativeLayout layoutMyTop;
    @BindView(R.id.iv_my_avatar)
    CircleImageView ivMyAvatar;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_follow_others)
    TextView tvFollowOthers;
    @BindView(R.id.tv_my_name)
    TextView tvMyName;
    @BindView(R.id.iv_my_sex)
    ImageView ivMySex;
    @BindView(R.id.tv_my_job)
    TextView tvMyJob;
    @BindView(R.id.tv_my_work_year)
    TextView tvMyWorkYear;
    @BindView(R.id.tv_my_sign)
    TextView tvMySign;
    @BindView(R.id.tv_my_follow_num)
    TextView tvMyFollowNum;
    @BindView(R.id.tv_my_collect_num)
    TextView tvMyCollectNum;
    @BindView(R.id.tv_my_followed_num)
    TextView tvMyFollowedNum;
    @BindView(R.id.tv_my_coin_num)
    TextView tvMyCoinNum;
    @BindView(R.id.layout_others_publish)
    AutoLinearLayout layoutOthersPublish;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tv_my_selected)
    TextView tvMySelected;

    private MyPublishFragment publishFragment;
    private MyTrackFragment trackFragment;
    /**
     * Starts empty and is filled once in setUpView, in the same order as titles: index 0 is
     * publishFragment and index 1 is trackFragment.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentAdapter mFragmentAdapter;
    /**
     * Tab labels, passed to the adapter together with fragmentList; two titles for two pages,
     * matched by position.
     */
    private String[] titles = {"我的发布", "我的足迹"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up each required
        // view in the content and fails if one is absent. setUpView comes after binding so that
        // every field it touches is already assigned.
        setContentView(R.layout.activity_my);
        ButterKnife.bind(this);
        setUpView();
    }

    private void setUpView() {
        hideOthersView();

        // Puts this label in the selected state, so selector drawables or colour lists show it as
        // the active choice.
        tvMySelected.setSelected(true);

        ImageUtils.loadHead(ivMyAvatar, SPUtils.getHeadphoto());

        // Only the codes "1" and "2" change the icon; any other value leaves whatever image the
        // layout gives ivMySex.
        if (SPUtils.getSex().equals("1")) {
            ivMySex.setImageResource(R.mipmap.icon_male);
        } else if (SPUtils.getSex().equals("2")) {
            ivMySex.setImageResource(R.mipmap.icon_female);
        }

        tvMyName.setText(SPUtils.getNickname());

        tvMyWorkYear.setText(SPUtils.getWorkyearsname());
        // A null or empty motto falls back to a fixed placeholder sentence instead of leaving the
        // line blank.
        if (SPUtils.getMotto() == null || TextUtils.isEmpty(SPUtils.getMotto())) {
            tvMySign.setText("这个人很懒，还没有签名");
        } else {
            tvMySign.setText(SPUtils.getMotto());
        }
        tvMyJob.setText(SPUtils.getRoleName());

        // Each run would add two more pages to fragmentList, so setUpView is called only from
        // onCreate.
        publishFragment = new MyPublishFragment();
        trackFragment = new MyTrackFragment();

        fragmentList.add(publishFragment);
        fragmentList.add(trackFragment);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(mFragmentAdapter);

        // Called after setAdapter so the tabs are created from the adapter's pages; linking a
        // pager that has no adapter yields no tabs.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Hides three views whose names refer to another user's profile: the back text, the follow
     * control and the others-publish layout.
     */
    private void hideOthersView() {
        tvBack.setVisibility(View.GONE);
        tvFollowOthers.setVisibility(View.GONE);
        layoutOthersPublish.setVisibility(View.GONE);
    }

    /**
     * Starts this screen with no extras, since everything it shows is read from SPUtils.
     */
    public static void launchMyActivity(Context context) {
        Intent intent = new Intent(context, MyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: tapping the message icon saves false, so when the user comes back this call
        // swaps the red-dot icon for the plain one.
        setNotice();

        tvMyFollowNum.setText(SPUtils.getFollows());
        tvMyCollectNum.setText(SPUtils.getCollections());
        tvMyFollowedNum.setText(SPUtils.getFans());
        tvMyCoinNum.setText(SPUtils.getGoldCoins());
    }

    /**
     * Picks the message icon from the stored flag: true shows the red-dot variant, false the plain
     * icon.
     */
    public void setNotice() {
        if (SPUtils.getMessageNotice()) {
            ivMyMsgNotice.setImageResource(R.mipmap.icon_message_with_red_dot);
        } else {
            ivMyMsgNotice.setImageResource(R.mipmap.icon_message);
        }
    }

    @OnClick({R.id.iv_my_setting, R.id.tv_instrument_unselected, R.id.iv_my_message, R.id.layout_my_follow,
            R.id.layout_my_collection, R.id.layout_my_fans, R.id.layout_my_coin, R.id.tv_live_unselected, R.id
            .tv_comm_unselected, R.id.tv_material_unselected})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_my_setting: {
                MySettingActivity.launchMySettingActivity(this);
            }
            break;

            case R.id.tv_instrument_unselected: {
                MaterialActivityCopy.launch(this, 2);
            }
            break;

            case R.id.iv_my_message: {
                // The flag is cleared before leaving, so the next onResume shows the plain icon
                // whatever the message screen does.
                SPUtils.saveMessageNotice(false);
                MsgCategoryActivity.launch(this);
            }
            break;

            case R.id.layout_my_follow: {
                // Follow and fans open the same list screen for the stored user id and differ only
                // in the mode constant passed.
                FollowListActivity.launchFollowListActivity(this, SPUtils.getId(), FollowListActivity.FOLLOWED_ACTIVITY);
            }
            break;

            case R.id.layout_my_collection: {
                CollectionActivity.launchCollectionActivity(this);
            }
            break;

            case R.id.layout_my_fans: {
                FollowListActivity.launchFollowListActivity(this, SPUtils.getId(), FollowListActivity.FANS_ACTIVITY);
            }
            break;

            case R.id.layout_my_coin: {
                CoinDetailActivity.launchCoinDetailActivity(this);
            }
            break;
            case R.id.tv_live_unselected: {
                NavUtils.navToVideoHome(this);
            }
            break;

            case R.id.tv_comm_unselected: {
                CommunityActivity.launchCommunityActivity(this);
            }
            break;
            case R.id.tv_material_unselected: {
                MaterialActivity.launch(this, 1);
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
