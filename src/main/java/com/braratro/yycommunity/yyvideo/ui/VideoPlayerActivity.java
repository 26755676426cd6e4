/*
 * Plays one long video chosen by the caller: the bean passed in the start intent supplies the
 * title, cover and video id, and the presenter is asked for play info, whose URL becomes the
 * player source. A second callback can instead build an STS-credential source for the same id.
 * Static listener classes hold only a weak reference to the activity and forward player events to
 * private handlers. The prepared handler stores the duration on the bean, and later position
 * updates turn it into a watch percentage. The settings dialog, gesture brightness and rotation
 * all change the player view and the window together.
 */
package com.braratro.yycommunity.yyvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.util.AliyunScreenMode;
import com.aliyun.player.alivcplayerexpand.util.ScreenUtils;
import com.aliyun.player.alivcplayerexpand.view.choice.AlivcShowMoreDialog;
import com.aliyun.player.alivcplayerexpand.view.control.ControlView;
import com.aliyun.player.alivcplayerexpand.view.gesturedialog.BrightnessDialog;
import com.aliyun.player.alivcplayerexpand.view.more.AliyunShowMoreValue;
import com.aliyun.player.alivcplayerexpand.view.more.ShowMoreView;
import com.aliyun.player.alivcplayerexpand.view.more.SpeedValue;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.braratro.yycommunity.common.base.BaseActivity;
import com.braratro.yycommunity.yyvideo.R;
import com.braratro.yycommunity.yyvideo.bean.LongVideoBean;
import com.braratro.yycommunity.yyvideo.bean.LongVideoStsBean;
import com.braratro.yycommunity.yyvideo.bean.PlayInfoBean;
import com.braratro.yycommunity.yyvideo.contract.VideoPlayerContract;
import com.braratro.yycommunity.yyvideo.model.VideoPlayerModel;
import com.braratro.yycommunity.yyvideo.presenter.VideoPlayerPresenter;
import com.braratro.yycommunity.yyvideo.utils.VideoBeanConvertUtil;

import java.lang.ref.WeakReference;

public class VideoPlayerActivity extends BaseActivity<VideoPlayerPresenter, VideoPlayerModel> implements VideoPlayerContract.View {
    /**
     * Intent extra key for the LongVideoBean; startVideoPlayerActivity writes it and initView
     * reads it back with getSerializableExtra.
     */
    public static final String INTENT_PLAY_MEDIA = "intent_play_media";

    /**
     * Video id copied from the bean in initData; returnVideoSts uses it as the vid of the STS
     * source.
     */
    private String mVid = null;
    private String mTvId;
    private String mTvCoverUrl;
    private boolean mIsSerier;
    private LongVideoBean mLongVideoBean;
    private VidSts mVidSts;
    private LongVideoStsBean stsInfoBean;
    private String mCoverUrl;
    private String mVideoTitle;
    private boolean mIsVip;
    private boolean mIsSingle;
    /**
     * True when the bean has a non-empty save URL; set in judgeVideoType, and in that case the
     * orientation listener closes the screen on return to small mode.
     */
    private boolean mIsLocal;
    /**
     * Time in milliseconds of the last accepted "more" click, used to ignore repeat clicks within
     * one second; it starts at 0, so the first click always passes.
     */
    private long oldTime;

    private boolean mSettingSpUtilsVip;
    private String mSettingSpUtilsVideoQuantity;
    private boolean mSettingSpUtilsHardDecoding;
    private boolean mSettingSpUtilsOperatorPlay;
    private boolean mSettingSpUtilsOperatorDownload;

    AliyunVodPlayerView playerView;
    TextView tvVideoTitle;

    /**
     * Dialog most recently opened by showMore; each open replaces it, and hideShowMoreDialog and
     * the dialog's own buttons dismiss it.
     */
    private AlivcShowMoreDialog showMoreDialog;

    /**
     * Entry point for other screens; the bean travels as an intent extra, so it must be
     * serializable for initView to read it back.
     */
    public static void startVideoPlayerActivity(Context context, LongVideoBean data) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(INTENT_PLAY_MEDIA, data);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        // Everything below reads this bean, so a start intent without the extra fails at the first
        // use of mLongVideoBean.
        mLongVideoBean = (LongVideoBean) getIntent().getSerializableExtra(INTENT_PLAY_MEDIA);

        //视图试图
        playerView = findViewById(R.id.video_player_window);
        tvVideoTitle = findViewById(R.id.tv_video_player_title);

        playerView.setKeepScreenOn(true);
        playerView.setEnableHardwareDecoder(true);
        //设置画面对不大（留黑边），还是长的对齐长边。
        playerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        playerView.hideDanmakuView();

        // Order matters: listeners are attached and the cover and title are set before the
        // presenter request, whose answer sets the player source.
        initSetting();
        initListener();
        initData();

        // The presenter answers through returnPlayInfo or returnVideoSts, either of which hands a
        // source to the player view.
        mPresenter.requestPlayInfo(mLongVideoBean.getVideoId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerView != null) {
            playerView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the base class tears down, then drops the reference so any later
        // lifecycle callback skips the player through its null check.
        if (playerView != null) {
            //页面销毁时候调用stop
            playerView.onStop();
            playerView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        //如果开启了分屏功能，还需要对分屏状态进行单独处理。
        if (playerView != null) {
            playerView.setMultiWindow(isInMultiWindowMode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the video is being cast, the volume keys change the cast volume by 5 per press and
        // consume the event; otherwise the key goes to the default handling and changes the device
        // volume.
        switch (keyCode) {
            // 投屏时音量键调节投屏音量
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (playerView != null) {
                    if (playerView.getIsCreenCosting()) {
                        int volume = playerView.getScreenCostingVolume() + 5;
                        playerView.setScreenCostingVolume(volume);
                        return true;
                    }
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (playerView != null) {
                    if (playerView.getIsCreenCosting()) {
                        int volume = playerView.getScreenCostingVolume() - 5;
                        playerView.setScreenCostingVolume(volume);
                        return true;
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Listener classes keep only a weak reference to the activity, so the player holding them does
     * not keep a finished activity alive; each one does nothing once the activity has been
     * collected.
     */
    public static class PlayerPreparedListener implements IPlayer.OnPreparedListener {
        private WeakReference<VideoPlayerActivity> mWeakReference;

        public PlayerPreparedListener(VideoPlayerActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPrepared() {
            VideoPlayerActivity activity = mWeakReference.get();
            if (activity != null) {
                activity.onPlayerPrepared();
            }
        }
    }

    public static class PlayerInfoListener implements IPlayer.OnInfoListener {
        private WeakReference<VideoPlayerActivity> mWeakReference;

        public PlayerInfoListener(VideoPlayerActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onInfo(InfoBean infoBean) {
            VideoPlayerActivity activity = mWeakReference.get();
            if (activity != null) {
                // Only position updates are forwarded; every other info code is ignored. The extra
                // value is the current position in the player's time units, compared against the
                // stored duration.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    activity.onPlayerCurrentPositionChanged(infoBean.getExtraValue());
                }
            }
        }
    }

    public static class PlayerCompletionListener implements IPlayer.OnCompletionListener {
        private WeakReference<VideoPlayerActivity> mWeakReference;

        public PlayerCompletionListener(VideoPlayerActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion() {
            VideoPlayerActivity activity = mWeakReference.get();
            if (activity != null) {
                activity.onPlayerCompletion();
            }
        }
    }

    public static class PlayerControlViewHideListener implements ControlView.OnControlViewHideListener {
        private WeakReference<VideoPlayerActivity> weakReference;

        public PlayerControlViewHideListener(VideoPlayerActivity activity) {
            weakReference = new WeakReference<VideoPlayerActivity>(activity);
        }

        @Override
        public void onControlViewHide() {

        }
    }


    /**
     * Unlike its neighbours this class is an inner class, so finish() below acts on the enclosing
     * activity.
     */
    public class PlayerOrientationChangeListner implements AliyunVodPlayerView.OnOrientationChangeListener {
        private WeakReference<VideoPlayerActivity> weakReference;

        public PlayerOrientationChangeListner(VideoPlayerActivity activity) {
            weakReference = new WeakReference<VideoPlayerActivity>(activity);
        }

        @Override
        public void orientationChange(boolean from, AliyunScreenMode currentMode) {
            VideoPlayerActivity activity = weakReference.get();
            if (activity != null) {
                // 处理设置界面弹出的Dialog.
                if (activity.mIsLocal && currentMode == AliyunScreenMode.Small) {
                    finish();
                } else {
                    activity.hideShowMoreDialog(from, currentMode);
                }
            }
        }
    }


    public static class PlayerControlViewShowMoreClickListener implements ControlView.OnShowMoreClickListener {
        private WeakReference<VideoPlayerActivity> weakReference;

        public PlayerControlViewShowMoreClickListener(VideoPlayerActivity activity) {
            weakReference = new WeakReference<VideoPlayerActivity>(activity);
        }

        @Override
        public void showMore() {
            VideoPlayerActivity activity = weakReference.get();
            if (activity != null) {
                long now = System.currentTimeMillis();
                // Throttle: a second click 800 ms after the first is ignored, and so is one
                // exactly 1000 ms later, because the test is inclusive.
                if ((now - activity.oldTime) <= 1000) {
                    return;
                }
                activity.oldTime = now;
                activity.showMore(activity);
            }
        }
    }


    public static class PlayerControlViewScreenBrightnessListener implements AliyunVodPlayerView.OnScreenBrightnessListener {
        private WeakReference<VideoPlayerActivity> weakReference;

        public PlayerControlViewScreenBrightnessListener(VideoPlayerActivity activity) {
            weakReference = new WeakReference<VideoPlayerActivity>(activity);
        }

        @Override
        public void onScreenBrightness(int brightness) {
            VideoPlayerActivity activity = weakReference.get();
            if (activity != null) {
                activity.onScreenBrightness(brightness);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playerView != null) {
            // The orientation is read from the current resources rather than from newConfig; both
            // should agree by the time this callback runs.
            Configuration configuration = getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerView.getLayoutParams();
                // Portrait keeps a 16:9 box at full width; a width of 1080 px gives 1080 * 9 / 16
                // = 607.5, truncated to a height of 607 px.
                layoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The devices listed in isStrangePhone skip the fullscreen flags and immersive
                // system UI, but still get a player that fills the screen.
                if (!isStrangePhone()) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    playerView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerView.getLayoutParams();
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            }
        }
    }

    protected boolean isStrangePhone() {
        // Matches Build.DEVICE case-insensitively against a fixed list; two entries also need a
        // matching Build.MANUFACTURER, so the same device name from another maker does not match.
        boolean strangePhone = "mx5".equalsIgnoreCase(Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER));
        Log.e("mwj", " Build.Device = " + Build.DEVICE + " , isStrange = " + strangePhone);
        return strangePhone;
    }

    /**
     * Sets fixed defaults for the settings flags instead of reading stored values.
     */
    private void initSetting() {
        mSettingSpUtilsVip = false;
        mSettingSpUtilsHardDecoding = true;
        mSettingSpUtilsOperatorPlay = false;
        mSettingSpUtilsOperatorDownload = false;
    }

    private void initData() {
        mCoverUrl = mLongVideoBean.getCoverUrl();
        mVideoTitle = mLongVideoBean.getTitle();
        judgeVideoType();
        // 播放源
        mVid = mLongVideoBean.getVideoId();
        refreshView();
    }

    /**
     * A non-empty save URL marks the video as local and clears the VIP and series flags. Otherwise
     * an empty tvId means a single video, so mIsSingle and mIsSerier are always opposites, and VIP
     * is true only when getIsVip() equals the string "true".
     */
    private void judgeVideoType() {
        if (mLongVideoBean != null) {
            mIsLocal = !TextUtils.isEmpty(mLongVideoBean.getSaveUrl());
            if (mIsLocal) {
                mIsVip = false;
                mIsSerier = false;
            } else {
                mIsSingle = TextUtils.isEmpty(mLongVideoBean.getTvId());
                mIsSerier = TextUtils.isEmpty(mLongVideoBean.getTvId()) ? false : true;
                mIsVip = mLongVideoBean.getIsVip().equals("true") ? true : false;
            }
        }
    }

    private void refreshView() {
        // 视频封面, 标题
        tvVideoTitle.setText(VideoBeanConvertUtil.dropTitleSuffix(mVideoTitle));
        playerView.setCoverUri(mCoverUrl);
        playerView.setNoAdvView();
        // Asks the player to clear the last frame on stop, so a stopped video does not leave its
        // final image on screen.
        playerView.clearFrameWhenStop(true);
    }

    private void initListener() {
        playerView.setOnPreparedListener(new PlayerPreparedListener(this));
        playerView.setOnCompletionListener(new PlayerCompletionListener(this));
        playerView.setOnInfoListener(new PlayerInfoListener(this));
        // 控制栏隐藏事件监听器
        playerView.setOnControlViewHideListener(new PlayerControlViewHideListener(this));
        // 全屏小屏切换
        playerView.setOrientationChangeListener(new PlayerOrientationChangeListner(this));
        // 亮度调整
        playerView.setOnScreenBrightness(new PlayerControlViewScreenBrightnessListener(this));
        // 点击更多.
        playerView.setOnShowMoreClickListener(new PlayerControlViewShowMoreClickListener(this));

        // Starts the player's brightness control from the activity's current window brightness, so
        // the first gesture adjusts from the real value.
        playerView.setScreenBrightness(BrightnessDialog.getActivityBrightness(this));
    }

    /**
     * 设置窗口亮度
     *
     * @param brightness 亮度, 0-255
     */
    private void setWindowBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Maps the 0-255 scale to the window's 0.0-1.0 range; 128 becomes about 0.502.
        lp.screenBrightness = brightness / 255.0f;
        window.setAttributes(lp);
    }

    @Override
    public void returnVideoSts(LongVideoStsBean stsInfoBean) {
        // 播放源 用户信息
        this.stsInfoBean = stsInfoBean;
        // The STS source combines the stored video id with the three temporary credential values
        // returned by the presenter.
        mVidSts = new VidSts();
        mVidSts.setVid(mVid);
        mVidSts.setAccessKeyId(stsInfoBean.getAccessKeyId());
        mVidSts.setSecurityToken(stsInfoBean.getSecurityToken());
        mVidSts.setAccessKeySecret(stsInfoBean.getAccessKeySecret());
        // 点播任务
        playerView.setAutoPlay(!playerView.getIsCreenCosting());
        playerView.setVidSts(mVidSts);
    }

    @Override
    public void returnPlayInfo(PlayInfoBean data) {
        // 播放源
        UrlSource urlSource = new UrlSource();
        // Plays directly from the URL in the play info, with the bean's cover shown until playback
        // starts.
        urlSource.setUri(data.getPlayURL());
        urlSource.setCoverPath(mCoverUrl);
        playerView.setLocalSource(urlSource);
    }

    @Override
    public void showLoading(String loading) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void showErrorTip(String error) {

    }

    private void onPlayerPrepared() {
        // 设置视频时长
        int duration = playerView.getMediaInfo().getDuration();
        mLongVideoBean.setDuration(duration + "");
    }

    private void onPlayerCurrentPositionChanged(long current) {
        String duration = mLongVideoBean.getDuration();
        // Until the player is prepared the duration is empty and the percentage stays 0.
        double percentTemp = 0;
        if (!TextUtils.isEmpty(duration)) {
            // Worked example: duration "200000" at position 50000 gives 100 * 0.25 = 25; a
            // position of 250000 reaches or passes the duration and is capped at 100.
            percentTemp = current >= Double.valueOf(mLongVideoBean.getDuration()) ? 100 : 100 * (1.0 * current / (Double.valueOf(mLongVideoBean.getDuration())));
        }
        int percent = (int) percentTemp;
        // The bean is written only when the whole-number percentage changes, so the watched
        // position moves in steps of one percent rather than on every update.
        if (percent != mLongVideoBean.getWatchPercent()) {
            mLongVideoBean.setWatchPercent(percent);
            mLongVideoBean.setWatchDuration(current + "");
        }
    }

    private void onPlayerCompletion() {
        // Shows a short congratulation toast when playback reaches the end of the video.
        Toast.makeText(this, "恭喜已学完本视频", Toast.LENGTH_SHORT).show();
    }

    private void showMore(final VideoPlayerActivity activity) {
        //弹出更多的界面
        showMoreDialog = new AlivcShowMoreDialog(activity);
        AliyunShowMoreValue value = new AliyunShowMoreValue();
        value.setSpeed(playerView.getCurrentSpeed());
        value.setVolume((int) playerView.getCurrentVolume());
        final ShowMoreView showMoreView = new ShowMoreView(activity, value);
        showMoreDialog.setContentView(showMoreView);
        showMoreDialog.show();

        showMoreView.setOnDownloadButtonClickListener(new ShowMoreView.OnDownloadButtonClickListener() {
            @Override
            public void onDownloadClick() {
            }
        });

        showMoreView.setOnSpeedCheckedChangedListener(new ShowMoreView.OnSpeedCheckedChangedListener() {
            @Override
            public void onSpeedChanged(RadioGroup group, int checkedId) {
                // Each radio button id maps to one fixed speed; an id outside these four leaves
                // the speed unchanged.
                if (checkedId == R.id.rb_speed_normal) {
                    playerView.changeSpeed(SpeedValue.One);
                } else if (checkedId == R.id.rb_speed_onequartern) {
                    playerView.changeSpeed(SpeedValue.OneQuartern);
                } else if (checkedId == R.id.rb_speed_onehalf) {
                    playerView.changeSpeed(SpeedValue.OneHalf);
                } else if (checkedId == R.id.rb_speed_twice) {
                    playerView.changeSpeed(SpeedValue.Twice);
                }
                //根据不同的倍速,佳作不同的选择
            }
        });

        if (playerView != null) {
            showMoreView.setBrightness(playerView.getScreenBrightness());
        }
        showMoreView.setOnLightSeekChangeListener(new ShowMoreView.OnLightSeekChangeListener() {
            @Override
            public void onStart(SeekBar seekBar) {

            }

            @Override
            public void onProgress(SeekBar seekBar, int progress, boolean fromUser) {
                // The brightness slider uses the same 0-255 scale as setWindowBrightness and
                // updates both the window and the player, so later gestures start from the slider
                // value.
                setWindowBrightness(progress);
                if (playerView != null) {
                    playerView.setScreenBrightness(progress);
                }
            }

            @Override
            public void onStop(SeekBar seekBar) {

            }
        });

        if (playerView != null) {
            showMoreView.setVoiceVolume(playerView.getCurrentVolume());
        }
        showMoreView.setOnVoiceSeekChangeListener(new ShowMoreView.OnVoiceSeekChangeListener() {
            @Override
            public void onStart(SeekBar seekBar) {

            }

            @Override
            public void onProgress(SeekBar seekBar, int progress, boolean fromUser) {
                // The volume slider runs 0-100 while the player takes 0.0-1.0, so a progress of 50
                // sets 0.5.
                playerView.setCurrentVolume(progress / 100f);
            }

            @Override
            public void onStop(SeekBar seekBar) {

            }
        });


        //发送弹幕
        showMoreView.setOnBarrageButtonClickListener(new ShowMoreView.OnBarrageButtonClickListener() {
            @Override
            public void onBarrageClick() {
                // The barrage button only closes the dialog when it is open; no message is sent.
                if (showMoreDialog != null && showMoreDialog.isShowing()) {
                    showMoreDialog.dismiss();
                }
            }
        });


        showMoreView.setOnScreenCastButtonClickListener(new ShowMoreView.OnScreenCastButtonClickListener() {
            @Override
            public void onScreenCastClick() {
                // The screen cast button likewise only closes the dialog when it is open.
                if (showMoreDialog != null && showMoreDialog.isShowing()) {
                    showMoreDialog.dismiss();
                }
            }
        });
    }

    private void hideShowMoreDialog(boolean from, AliyunScreenMode currentMode) {
        if (showMoreDialog != null) {
            // Only a switch to the small screen closes the dialog; a switch to full screen leaves
            // it open.
            if (currentMode == AliyunScreenMode.Small) {
                showMoreDialog.dismiss();
            }
        }
    }

    private void onScreenBrightness(int brightness) {
        if (playerView != null) {
            // Brightness from a player gesture is applied to the player and also to the window, so
            // the screen changes along with the gesture.
            playerView.setScreenBrightness(brightness);
            setWindowBrightness(brightness);
        }
    }

}
