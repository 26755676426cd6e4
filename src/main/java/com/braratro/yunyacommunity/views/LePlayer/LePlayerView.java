/*
 * Container view that reads playMode from the data bundle, then creates a live or VOD player and
 * stacks it under a LePlayerUI overlay. It passes lifecycle calls and queries on to that player.
 * Until setDataSource(Context, Bundle) creates a player, each method does nothing or returns 0.
 * The view listens to its own player's state events and resizes the video to keep its aspect, both
 * on event 210 and when the orientation changes.
 */
package com.braratro.yunyacommunity.views.LePlayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.braratro.yunyacommunity.utils.LetvUtils.ScreenUtils;
import com.braratro.yunyacommunity.utils.LetvUtils.VideoLayoutParams;

public class LePlayerView extends RelativeLayout implements VideoViewListener {

    /**
     * Filled on the first landscape change and restored when leaving landscape; it is not filled
     * again after that.
     */
    private RelativeLayout.LayoutParams prevParams;
    /**
     * Stays null if playMode is neither known value.
     */
    private IMediaDataVideoView player;
    private Context mContext;
    private LePlayerUI playerUI;

    public LePlayerView(Context context) {
        super(context);
    }

    public LePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void initVodPlayer(Context mContext) {
        // The video view is added before the overlay, so the overlay draws on top and gets touches
        // first. The video view's first size comes from computeContainerSize with a 16:9 ratio.
        player=new LeVodPlayer(getContext());
        playerUI=new LePlayerUI(getContext());
        player.setVideoViewListener(this);
        ((LeVodPlayer)player).setPlayerController(playerUI.getPlayerController());

        addView((LeVodPlayer)player, VideoLayoutParams.computeContainerSize(getContext(), 16, 9));
        LayoutParams lp=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        addView(playerUI,lp);
    }

    private void initLivePlayer(Context mContext) {
        player=new LeLivePlayer(getContext());
        playerUI=new LePlayerUI(getContext());
        player.setVideoViewListener(this);
        ((LeLivePlayer)player).setPlayerController(playerUI.getPlayerController());

        addView((LeLivePlayer)player, VideoLayoutParams.computeContainerSize(getContext(), 16, 9));
        LayoutParams lp=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        addView(playerUI,lp);
    }
    public void setDataSource(Context mContext, Bundle bundle) {
        this.mContext=mContext;
        // Defaults to -1 when playMode is missing; then no player is made.
        int playMode = bundle.getInt("playMode", -1);
        // 10002: live, 10000: vod
        if (playMode == 10002) {
            initLivePlayer(mContext);
        } else if (playMode == 10000) {
            initVodPlayer(mContext);
        }

        if (player != null) {
            // The player only stores the bundle here; playback waits for the centre play button.
            player.setDataSource(bundle);
        }
    }

    /**
     * 0 without a player. Callers test for a value above 0 before dividing by the height.
     */
    public int getVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    public int getVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    public void onStart() {
        if (player != null) {
            player.onStart();
        }
    }

    public void onResume() {
        if (player != null) {
            player.onResume();
        }
    }

    public void onPause() {
        if (player != null) {
            player.onPause();
        }
    }

    public void onDestroy() {
        if (player != null) {
            player.onDestroy();
        }
    }

    public void stopAndRelease() {
        if (player != null) {
            player.stopAndRelease();
        }
    }


    /**
     * Passed on only when a player exists, so calling it before setDataSource has no effect.
     */
    public void setVideoViewListener(VideoViewListener videoViewListener) {
        if (player != null) {
            player.setVideoViewListener(videoViewListener);
        }
    }

    public void setDataSource(String path) {
        if (player != null) {
            player.setDataSource(path);
        }
    }

    /**
     * In landscape, the original params are saved once. The video then takes the full screen
     * height with width kept to its aspect: a 1280x720 video at height 1080 gets width 1920; while
     * the video size is not known yet it takes the full width. Other orientations restore the saved params,
     * if a landscape change has saved them.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            // Full-screen mode is turned on for every orientation, not only landscape.
            ScreenUtils.showFullScreen((Activity)getContext(), true);

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (prevParams == null) {
                    prevParams = (RelativeLayout.LayoutParams) ((RelativeLayout) player).getLayoutParams();
                }
                int height = ScreenUtils.getHeight(mContext);
                // The width is multiplied before dividing, so integer division loses less. When
                // the height is still 0, MATCH_PARENT is used.
                int width = getVideoHeight() > 0 ? getVideoWidth() * height / getVideoHeight() : RelativeLayout.LayoutParams.MATCH_PARENT;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                ((RelativeLayout) player).setLayoutParams(layoutParams);
            } else if (prevParams != null) {
                ((RelativeLayout) player).setLayoutParams(prevParams);
            }
            // The player is told of the new configuration after its layout params are set.
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onStateResult(int event, Bundle bundle) {
        switch (event) {
            // Event 208 calls the player's onStart. Event 210 posts a resize to run after the
            // current layout pass.
            case 208:
                onStart();
                break;
            case 210:
                post(new Runnable() {

                    @Override
                    public void run() {
                        if (getVideoHeight() > 0 && getVideoWidth() > 0) {
                            // The height comes from this container's layout params. For example, a
                            // height of 405 with a 640x360 video gives a width of 640*405/360 =
                            // 720, centred.
                            int height = getLayoutParams().height;
                            int width = getVideoWidth() * height / getVideoHeight();
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            layoutParams.width = width;
                            layoutParams.height = height;
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ((RelativeLayout) player).setLayoutParams(layoutParams);
                        }
                    }
                });
                break;
        }
    }


}
