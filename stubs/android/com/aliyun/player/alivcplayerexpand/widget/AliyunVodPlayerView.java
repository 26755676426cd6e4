// Stand-in for the Aliyun player-expand module's AliyunVodPlayerView: plays a UrlSource through
// android.media.MediaPlayer on a SurfaceView, under the source's cover until play starts, with a ControlView bar
// (play/pause, time, seek, more, full screen); a tap on the video shows/hides the bar, a vertical drag on its
// left half asks for another brightness. Raises prepared, info (CurrentPosition every 500 ms while playing and
// at the end) and completion; speed and volume reach the MediaPlayer, brightness is kept for the caller. It has
// no danmaku, ads, casting or vid (VidSts) service. Not the real SDK.
package com.aliyun.player.alivcplayerexpand.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.util.AliyunScreenMode;
import com.aliyun.player.alivcplayerexpand.view.control.ControlView;
import com.aliyun.player.alivcplayerexpand.view.more.SpeedValue;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.bumptech.glide.Glide;

public class AliyunVodPlayerView extends RelativeLayout {

    private static final String TAG = "AliyunVodPlayerView";
    private static final int POSITION_PERIOD_MS = 500;

    public interface OnOrientationChangeListener {
        /** from: true when the full-screen button asked for the change, false when the device turned. */
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    public interface OnScreenBrightnessListener {
        /** brightness 0-255 the user asked for by dragging. */
        void onScreenBrightness(int brightness);
    }

    /** What getMediaInfo() returns: the length of the prepared media. */
    public static class MediaInfo {
        private final int duration;

        MediaInfo(int duration) {
            this.duration = duration;
        }

        /** ms. */
        public int getDuration() {
            return duration;
        }
    }

    private final SurfaceView surfaceView;
    private final ImageView coverView;
    private final ControlView controlView;
    private final int touchSlop;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playing;
    private boolean resumeOnResume;
    private int videoWidth;
    private int videoHeight;
    private IPlayer.ScaleMode scaleMode;
    private boolean autoPlay = true;
    private boolean clearFrameWhenStop;
    private SpeedValue speed = SpeedValue.One;
    private float volume = 1f;
    private int screenBrightness;
    private int screenCostingVolume;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnInfoListener onInfoListener;
    private OnOrientationChangeListener orientationChangeListener;
    private OnScreenBrightnessListener onScreenBrightnessListener;
    private float downX;
    private float downY;
    private int downBrightness;
    private boolean dragging;

    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                reportPosition(mediaPlayer.getCurrentPosition());
                postDelayed(this, POSITION_PERIOD_MS);
            }
        }
    };

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        LayoutParams surfaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        surfaceParams.addRule(CENTER_IN_PARENT);
        addView(surfaceView, surfaceParams);

        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        controlView = new ControlView(context, this);
        LayoutParams controlParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        controlParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(controlView, controlParams);
    }

    public void setLocalSource(UrlSource source) {
        if (source.getCoverPath() != null) {
            setCoverUri(source.getCoverPath());
        }
        open(source.getUri());
    }

    /** There is no video service behind the stand-in: a VidSts source plays nothing. */
    public void setVidSts(VidSts vidSts) {
        // The SDK view prepares and plays a VidSts source through Aliyun's VOD service. This one
        // only logs the source and leaves the current player as it is.
        Log.w(TAG, "no vid service in the stand-in; VidSts source ignored");
    }

    private void open(String url) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                controlView.setProgress(0, mp.getDuration());
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                controlView.setPlayState(false);
                reportPosition(mp.getDuration());
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "play error " + what + "/" + extra);
                prepared = false;
                playing = false;
                controlView.setPlayState(false);
                return true;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                fitSurface();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + url, e);
        }
    }

    private void release() {
        removeCallbacks(positionTicker);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playing = false;
    }

    private void start() {
        if (prepared && !playing) {
            mediaPlayer.start();
            playing = true;
            applySpeed();
            coverView.setVisibility(GONE);
            controlView.setPlayState(true);
            removeCallbacks(positionTicker);
            post(positionTicker);
        }
    }

    private void pausePlay() {
        if (playing) {
            mediaPlayer.pause();
            playing = false;
            controlView.setPlayState(false);
        }
    }

    private void reportPosition(int position) {
        controlView.setProgress(position, mediaPlayer.getDuration());
        if (onInfoListener != null) {
            onInfoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, position));
        }
    }

    private void applySpeed() {
        if (playing) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed.getSpeed()));
        }
    }

    /** The control bar's play/pause button. */
    public void switchPlayerState() {
        if (playing) {
            pausePlay();
        } else {
            start();
        }
    }

    /** ms; from the control bar. */
    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    /** The control bar's full-screen button: turns the activity and switches the mode. */
    public void changeScreenMode() {
        boolean toFull = screenMode == AliyunScreenMode.Small;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(toFull
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setScreenMode(toFull ? AliyunScreenMode.Full : AliyunScreenMode.Small, true);
    }

    private void setScreenMode(AliyunScreenMode mode, boolean fromButton) {
        if (mode != screenMode) {
            screenMode = mode;
            controlView.setScreenMode(mode);
            if (orientationChangeListener != null) {
                orientationChangeListener.orientationChange(fromButton, mode);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setScreenMode(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? AliyunScreenMode.Full : AliyunScreenMode.Small, false);
    }

    /** With SCALE_ASPECT_FIT the surface keeps the video's shape inside this view; otherwise it fills it. */
    private void fitSurface() {
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        int width = getWidth();
        int height = getHeight();
        if (scaleMode == IPlayer.ScaleMode.SCALE_ASPECT_FIT && videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            if (videoWidth * height > width * videoHeight) {
                params.width = width;
                params.height = width * videoHeight / videoWidth;
            } else {
                params.width = height * videoWidth / videoHeight;
                params.height = height;
            }
        } else {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        }
        surfaceView.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                fitSurface();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downBrightness = screenBrightness;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (downX < getWidth() / 2 && (dragging || Math.abs(event.getY() - downY) > touchSlop)) {
                    dragging = true;
                    int brightness = downBrightness + (int) ((downY - event.getY()) * 255 / getHeight());
                    if (onScreenBrightnessListener != null) {
                        onScreenBrightnessListener.onScreenBrightness(Math.max(0, Math.min(255, brightness)));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    controlView.toggle();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    public void onResume() {
        if (resumeOnResume) {
            resumeOnResume = false;
            start();
        }
    }

    /** Pauses; onResume plays on. */
    public void pause() {
        if (playing) {
            pausePlay();
            resumeOnResume = true;
        }
    }

    /** Pauses like pause(), and shows the cover again when clearFrameWhenStop(true). */
    public void onStop() {
        pause();
        if (clearFrameWhenStop) {
            coverView.setVisibility(VISIBLE);
        }
    }

    public void setCoverUri(String uri) {
        Glide.with(getContext()).load(uri).into(coverView);
    }

    public void clearFrameWhenStop(boolean clearFrameWhenStop) {
        this.clearFrameWhenStop = clearFrameWhenStop;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVideoScalingMode(IPlayer.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
        fitSurface();
    }

    /** MediaPlayer picks its decoder itself. */
    public void setEnableHardwareDecoder(boolean enable) {
    }

    /** There is no danmaku layer. */
    public void hideDanmakuView() {
    }

    /** There is no ad view. */
    public void setNoAdvView() {
    }

    /** Nothing here depends on multi-window mode. */
    public void setMultiWindow(boolean isInMultiWindowMode) {
    }

    /** There is no casting. */
    public boolean getIsCreenCosting() {
        return false;
    }

    public int getScreenCostingVolume() {
        return screenCostingVolume;
    }

    public void setScreenCostingVolume(int screenCostingVolume) {
        this.screenCostingVolume = screenCostingVolume;
    }

    public MediaInfo getMediaInfo() {
        return new MediaInfo(prepared ? mediaPlayer.getDuration() : 0);
    }

    public SpeedValue getCurrentSpeed() {
        return speed;
    }

    public void changeSpeed(SpeedValue speed) {
        this.speed = speed;
        applySpeed();
    }

    /** 0-1. */
    public float getCurrentVolume() {
        return volume;
    }

    public void setCurrentVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** 0-255; kept for the caller, which sets the window's brightness itself. */
    public int getScreenBrightness() {
        return screenBrightness;
    }

    public void setScreenBrightness(int screenBrightness) {
        this.screenBrightness = screenBrightness;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnControlViewHideListener(ControlView.OnControlViewHideListener listener) {
        controlView.setOnControlViewHideListener(listener);
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener listener) {
        controlView.setOnShowMoreClickListener(listener);
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        this.orientationChangeListener = listener;
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener listener) {
        this.onScreenBrightnessListener = listener;
    }
}
