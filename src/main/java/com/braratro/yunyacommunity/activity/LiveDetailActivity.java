/*
 * Shows a live or recorded stream above the inherited topic detail screen, reusing the parent's
 * loading, reply list and layout while adding a player and presenter info. The player's settings
 * come either ready-made in the "data" bundle of the launching intent, which onCreate passes
 * straight to the player, or are built in playTopicVideo from the first attachment of the loaded
 * topic and the "status" extra. getData swaps in the live item's id before the inherited load
 * runs. Rotation hides everything but the player in landscape and puts the saved layout back in
 * portrait, while the resume, pause and destroy callbacks are forwarded to the player.
 */
package com.braratro.yunyacommunity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.NowLiveBean;
import com.braratro.yunyacommunity.constant.LeCloudConst;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.views.LePlayer.LePlayerView;

/*
 * 功能描述: 直播详情
 */
public class LiveDetailActivity extends TopicDetailActivity {
    //播放器
    private LePlayerView playerView;
    //视频
    private RelativeLayout videoLayout;

    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_identity;
    private TextView tv_work_years;
    private TextView tv_send_time;

    //bundle
    private Bundle mBundle;

    /**
     * Live item sent by the bundle-carrying launchers; when present, its id replaces TopicId.
     */
    private NowLiveBean liveBean;

    private LinearLayout layout_info;
    /**
     * Playback status from the "status" extra; 3 and 4 select the two bundle layouts in
     * playTopicVideo, and it defaults to 4 when the extra is absent, as with the launchers that
     * pass a bundle.
     */
    private int status;

    /**
     * Layout params of the player container and player captured on entering landscape, so portrait
     * can restore the original sizes; both stay null until the first landscape change.
     */
    private LinearLayout.LayoutParams layout_leplayer_params;
    private LinearLayout.LayoutParams playerView_params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout_leplayer.setVisibility(View.VISIBLE);
        // A non-null bundle here means the caller already supplied the player setup, which also
        // makes playTopicVideo skip building one.
        mBundle = getIntent().getBundleExtra("data");
        status = getIntent().getIntExtra("status",4);

        if (null != mBundle) {
            // initPlayer dereferences playerView, so initHeaderView must already have looked it up
            // by this point.
            initPlayer();
        }
    }

    @Override
    protected void getData() {
        initHeaderView();
        // TopicId is assigned before delegating, so inherited loading that reads it gets the live
        // item's id; without a liveBean extra the existing TopicId is kept.
        liveBean = (NowLiveBean) getIntent().getSerializableExtra("liveBean");
        if (null != liveBean) {
            TopicId = liveBean.getId();
        }
        super.getData();
    }

    @Override
    protected void initHeaderView() {
        playerView = findViewById(R.id.video_layout);
        tv_title = findViewById(R.id.tv_title);
        tv_name = findViewById(R.id.tv_name);
        tv_identity = findViewById(R.id.tv_identity);
        tv_work_years = findViewById(R.id.tv_work_years);
        tv_send_time = findViewById(R.id.tv_send_time);
        layout_info = findViewById(R.id.layout_info);
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        if (null != mBundle) {
            playerView.setDataSource(this,mBundle);
        }
    }

    @Override
    protected void setUpHeaderView() {
        topicDetailData.getReplylist();
        tv_title.setText(topicDetailData.getTopictext());
        tv_name.setText(topicDetailData.getNickname());
        tv_identity.setText(topicDetailData.getRolename());
        tv_work_years.setText(topicDetailData.getWorkyearsname());
        tv_send_time.setText(CommonUtil.howLongAgo(topicDetailData.getUpdatetime()));
        tv_back_to_area.setText("返回");
        tv_topic_title.setText(topicDetailData.getTitle());

        // The order, collect and share controls of the parent header are hidden on this screen.
        topic_order.setVisibility(View.GONE);
        collect_topic.setVisibility(View.GONE);
        share_topic.setVisibility(View.GONE);
    }

    /**
     * 播放视频
     */
    @Override
    protected void playTopicVideo() {
        // Views are looked up and filled again first, so the header reflects the freshly loaded
        // topicDetailData before playback is set up.
        initHeaderView();
        setUpHeaderView();
        if (null == mBundle) {
            // Only the first attachment is read, so the topic must carry at least one; a bundle is
            // built only for video type 2 with status 3 or 4, otherwise no player source is set.
            if (topicDetailData.getAttachment()[0].getVideotype() == 2) {
                if (status == 3) {
                    // Status 3: the attachment url goes in as "actionId" with play mode 10002,
                    // e.g. for a topic opened through the topicId/status launcher with status 3,
                    // which sends no bundle.
                    mBundle = new Bundle();
                    mBundle.putInt("playMode", 10002);
                    mBundle.putString("actionId", topicDetailData.getAttachment()[0].getUrl());
                    mBundle.putBoolean("usehls", false);
                    initPlayer();
                } else if (status == 4) {
                    // Status 4, also the default: the url goes in as "vuid" beside the uuid from
                    // LeCloudConst, with play mode 10000.
                    mBundle = new Bundle();
                    mBundle.putInt("playMode", 10000);
                    mBundle.putString("uuid", LeCloudConst.getUUID());
                    mBundle.putString("vuid", topicDetailData.getAttachment()[0].getUrl());
                    mBundle.putBoolean("usehls", false);
                    initPlayer();
                }
            }
        }
    }

    /**
     * Opens by topic id with an explicit status; no "data" bundle is sent, so playback setup is
     * left to playTopicVideo.
     */
    public static void launchLiveDetailActivity(Context context, String topicId,int status) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("topicId",topicId);
        intent.putExtra("status",status);
        context.startActivity(intent);
    }

    /**
     * Opens with a prepared player bundle and live item; no status is sent, so it reads as 4.
     */
    public static void launchLiveDetailActivity(Context context, NowLiveBean liveBean,Bundle mBundle) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("liveBean",liveBean);
        intent.putExtra("data",mBundle);
        context.startActivity(intent);
    }

    /**
     * Like the bundle launcher but also sends the topic id and list position and waits for a
     * result under OPERATION_CALL_BACK; context must be an Activity because of the cast.
     */
    public static void launchLiveDetailActivity(Context context, String topicId, int position, NowLiveBean liveBean,Bundle mBundle) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("topicId",topicId);
        intent.putExtra("position",position);
        intent.putExtra("liveBean",liveBean);
        intent.putExtra("data",mBundle);
        ((Activity)context).startActivityForResult(intent,OPERATION_CALL_BACK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded in case playerView was never looked up before the screen is destroyed.
        if (null != playerView) {
            playerView.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape: the reply bar, top menu, refresh list and presenter info are hidden so the
        // player can fill the screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottom_reply.setVisibility(View.GONE);
            top_menu.setVisibility(View.GONE);
            refreshLayout_topic_detail.setVisibility(View.GONE);
            layout_info.setVisibility(View.GONE);

            if (null != playerView) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Sticky immersive mode hides the navigation bar while letting a swipe bring
                    // it back briefly.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
                // The current params are captured before being replaced with MATCH_PARENT ones, so
                // the portrait branch can put back the original sizes.
                layout_leplayer_params = (LinearLayout.LayoutParams) layout_leplayer.getLayoutParams();
                playerView_params = (LinearLayout.LayoutParams) playerView.getLayoutParams();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                layout_leplayer.setLayoutParams(params);
                LinearLayout.LayoutParams playerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                playerView.setLayoutParams(playerParams);
            }
        } else {
            //取消沉浸式状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }

            // Restores only if a landscape change stored both; rotating to portrait first keeps
            // the current layout.
            if (null != layout_leplayer_params && null != playerView_params) {
                layout_leplayer.setLayoutParams(layout_leplayer_params);
                playerView.setLayoutParams(playerView_params);
            }
            bottom_reply.setVisibility(View.VISIBLE);
            top_menu.setVisibility(View.VISIBLE);
            refreshLayout_topic_detail.setVisibility(View.VISIBLE);
            layout_info.setVisibility(View.VISIBLE);

        }
        // Hands the change to the parent after this screen's views are adjusted.
        super.configurationChanged(newConfig);
    }




}
