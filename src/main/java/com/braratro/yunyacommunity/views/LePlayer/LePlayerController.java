/*
 * Overlay view, inflated from a layout, holding the play and retry buttons, seek bar, time label,
 * loading spinner, error layout, centre play button and full-screen toggle. User actions go out
 * through a PlayerContorllerListener, which is the live or VOD player. The player calls back
 * setters such as setLoading, setErrorShow, setPlayState and setPlayProgress to show its state.
 * Orientation changes pass through an OrientationSensorUtils that sends message codes to mHandler,
 * and mHandler turns them into activity orientation requests through the listener. The context is
 * cast to Activity, so the view must be built with an Activity.
 */
package com.braratro.yunyacommunity.views.LePlayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.utils.LetvUtils.OrientationSensorUtils;
import com.braratro.yunyacommunity.utils.LetvUtils.ScreenUtils;
import com.braratro.yunyacommunity.views.CustomDialog;
import com.braratro.yycommunity.common.commonutils.SPUtils;

/**
 * 乐视+播放器控制器
 */
public class LePlayerController extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    private CustomDialog dialog;
    private Button btnPlay;
    private Button btnRetry;
    private SeekBar playBar;
    private Button btnPlayCenter;
    private TextView tvPlayTime;
    private ProgressBar prgBarLoading;
    private LinearLayout layout_error;
    private RelativeLayout layout_control;
    /**
     * Set by the player's setPlayerController; the click handlers check it for null, so taps
     * before wiring are ignored.
     */
    private PlayerContorllerListener contorllerListener;
    private Button btnChangeScreen;

    /**
     * Created at the end of init with the Activity and mHandler; it reports orientation codes
     * through that handler.
     */
    private OrientationSensorUtils mOrientationSensorUtils;

    public LePlayerController(Context context) {
        super(context);
        init();
    }

    public void setContorllerListener(PlayerContorllerListener contorllerListener) {
        this.contorllerListener = contorllerListener;
    }

    private void init() {
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.leplayer_controller, this, true);
        btnPlay = findViewById(R.id.btn_play);
        playBar = findViewById(R.id.play_bar);
        btnPlayCenter=findViewById(R.id.btn_play_center);
        tvPlayTime=findViewById(R.id.tv_play_time);
        prgBarLoading=findViewById(R.id.prgbar_loading);
        layout_error=findViewById(R.id.layout_error);
        btnRetry=findViewById(R.id.btn_retry);
        layout_control=findViewById(R.id.layout_control);
        btnChangeScreen=findViewById(R.id.play_full_screen);

        btnChangeScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当前横竖屏状态
                if (ScreenUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                    mOrientationSensorUtils.setOrientation(4);// 切换竖屏
                } else {// 竖屏
                    mOrientationSensorUtils.setOrientation(3);// 切换横屏
                }
                if (mOrientationSensorUtils != null) {
                    mOrientationSensorUtils.getmOrientationSensorListener().lockOnce(((Activity)getContext()).getRequestedOrientation());// 锁定方向一次，主要为了方向锁定处理
                }
            }
        });

        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contorllerListener != null) {
                    // The icon is not changed here; the listener updates it through setPlayState.
                    contorllerListener.playStateChanged();
                }
            }
        });
        playBar.setOnSeekBarChangeListener(this);
        btnRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contorllerListener != null) {
                    // The error layout and centre button are hidden before replay, so the user
                    // sees the player instead of the error.
                    setErrorShow(false);
                    btnPlayCenter.setVisibility(View.GONE);
                    contorllerListener.replay();
                }
            }
        });
        btnPlayCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network type 4 starts at once. Any other type of 1 or more starts only if the
                // saved mobile-network preference is set, and shows the confirm dialog if not.
                // Below 1, the tap does nothing.
                if(CommonUtil.getNetWorkType(getContext())==4){
                    if (contorllerListener != null) {
                        contorllerListener.startPlay();
                    }
                }else if(CommonUtil.getNetWorkType(getContext())>=1){
                    if(SPUtils.getPlayInMobileNet()){
                        if (contorllerListener != null) {
                            contorllerListener.startPlay();
                        }
                    }else {
                        showDialog();
                    }
                }
            }
        });
        // Built last, after all listeners are set; the cast fails if the context is not an
        // Activity.
        mOrientationSensorUtils = new OrientationSensorUtils((Activity)getContext(), mHandler);
    }

    /**
     * Created with no explicit Looper, so it runs on the thread that builds this view. Codes 1 to
     * 4 map to reverse landscape, reverse portrait, landscape and portrait; other codes are
     * ignored, and every code needs a listener to have any effect.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (contorllerListener != null) {
                        contorllerListener.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);// 横屏
                    }
                    break;
                case 2:
                    if (contorllerListener != null) {
                        contorllerListener.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);// 竖屏
                    }
                    break;
                case 3:
                    if (contorllerListener != null) {
                        contorllerListener.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
                    }
                    break;
                case 4:
                    if (contorllerListener != null) {
                        contorllerListener.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void showDialog() {
        // Built once and reused on later taps. Confirm saves the preference, so later taps on a
        // mobile network skip the dialog, and then starts playback. Cancel only closes the dialog.
        if (dialog == null) {
            dialog = new CustomDialog(getContext(),"提示","当前使用非wifi网络，继续播放将消耗流量");
            dialog.setConfirmText("继续播放");
            dialog.setCancelText("停止播放");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                @Override
                public void doConfirm() {
                    SPUtils.savePlayInMobileNet(true);
                    if (contorllerListener != null) {
                        contorllerListener.startPlay();
                    }
                }

                @Override
                public void doCancel() {

                }
            });
        }
        // Stops a second show while the dialog is already on screen.
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    public void setErrorShow(boolean show) {
        // The centre button is hidden whenever this is called, even when the error layout is being
        // hidden.
        btnPlayCenter.setVisibility(GONE);
        layout_error.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setLoading(boolean show) {
        prgBarLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by the player once it has passed the data to its base view.
     */
    public void startPlay() {
        btnPlayCenter.setVisibility(View.GONE);
        layout_control.setVisibility(View.VISIBLE);
    }

    public void setLiveModel() {
        // INVISIBLE rather than GONE, so the bar keeps its space and the other controls do not
        // move.
        playBar.setVisibility(View.INVISIBLE);
        tvPlayTime.setVisibility(View.INVISIBLE);
    }

    public void setPlayState(boolean start) {
        // true means playing, shown with the pause icon; false shows the play icon.
        if (start) {
            btnPlay.setBackgroundResource(R.mipmap.le_icon_pause);
        } else {
            btnPlay.setBackgroundResource(R.mipmap.le_icon_play);
        }
    }

    public void setPlayProgress(int progress) {
        playBar.setProgress(progress);
        // The label reads the bar's current max, so setPlayMaxProgress comes first, as in the VOD
        // timer. For example, progress 65000 with max 180000 shows both values, each formatted by
        // longToStrTime.
        String playTime=CommonUtil.longToStrTime(progress)+"/"+CommonUtil.longToStrTime(playBar.getMax());
        tvPlayTime.setText(playTime);
    }

    public void setPlayMaxProgress(int maxProgress) {
        playBar.setMax(maxProgress);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
       // Starting a drag tells the listener to set its seeking flag, so the VOD timer stops moving
       // the bar under the finger.
       if(contorllerListener!=null){
           contorllerListener.trackingTouch();
       }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(contorllerListener!=null){
            // The bar's final progress at release is the seek target.
            contorllerListener.seekTo(playBar.getProgress());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches the children did not consume count. Each ACTION_UP toggles the control bar,
        // and returning true keeps the gesture, so ACTION_UP still arrives after ACTION_DOWN.
        if(!super.onTouchEvent(event)){
            if(event.getAction()==MotionEvent.ACTION_UP){
                layout_control.setVisibility(layout_control.getVisibility()==View.VISIBLE?GONE:View.VISIBLE);
            }
        }
        return true;
    }


}
