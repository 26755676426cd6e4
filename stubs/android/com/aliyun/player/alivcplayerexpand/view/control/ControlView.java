// Stand-in for the Aliyun player-expand module's ControlView: the control bar of AliyunVodPlayerView, built in
// code: play/pause, time, seek bar, "more" and full screen. Hiding it (a tap on the video) tells the hide
// listener. Not the real SDK.
package com.aliyun.player.alivcplayerexpand.view.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.alivcplayerexpand.util.AliyunScreenMode;
import com.aliyun.player.alivcplayerexpand.util.TimeFormater;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;

/**
 * Builds, in code, a bar of text buttons, a time label and a seek bar, and passes taps to the
 * given AliyunVodPlayerView: play/pause calls switchPlayerState, full screen calls
 * changeScreenMode, and letting go of the seek bar calls seekTo with its progress in ms. While the
 * bar is dragged, the seeking flag keeps setProgress from moving it, though the time label still
 * changes; setProgress(65000, 3725000), for example, shows "01:05/1:02:05". toggle calls the hide
 * listener only when it hides the bar.
 */
public class ControlView extends LinearLayout {

    public interface OnControlViewHideListener {
        void onControlViewHide();
    }

    public interface OnShowMoreClickListener {
        void showMore();
    }

    private OnControlViewHideListener onControlViewHideListener;
    private OnShowMoreClickListener onShowMoreClickListener;
    private final Button playButton;
    private final TextView timeText;
    private final SeekBar seekBar;
    private final Button screenButton;
    private boolean seeking;

    public ControlView(Context context, final AliyunVodPlayerView playerView) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);

        playButton = addButton("播放");
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.switchPlayerState();
            }
        });

        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        addView(timeText);

        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seeking = false;
                playerView.seekTo(bar.getProgress());
            }
        });
        setProgress(0, 0);

        addButton("更多").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShowMoreClickListener != null) {
                    onShowMoreClickListener.showMore();
                }
            }
        });

        screenButton = addButton("全屏");
        screenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.changeScreenMode();
            }
        });
    }

    private Button addButton(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        // no minimum width, so that the seek bar keeps room on a narrow screen
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        addView(button);
        return button;
    }

    public void setOnControlViewHideListener(OnControlViewHideListener listener) {
        this.onControlViewHideListener = listener;
    }

    public void setOnShowMoreClickListener(OnShowMoreClickListener listener) {
        this.onShowMoreClickListener = listener;
    }

    public void setPlayState(boolean playing) {
        playButton.setText(playing ? "暂停" : "播放");
    }

    public void setScreenMode(AliyunScreenMode mode) {
        screenButton.setText(mode == AliyunScreenMode.Full ? "退出全屏" : "全屏");
    }

    /** Position and length in ms; the bar is left alone while it is dragged. */
    public void setProgress(int position, int duration) {
        if (!seeking) {
            seekBar.setMax(duration);
            seekBar.setProgress(position);
        }
        timeText.setText(TimeFormater.formatMs(position) + "/" + TimeFormater.formatMs(duration));
    }

    /** Shows the bar when hidden, hides it when shown. */
    public void toggle() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (onControlViewHideListener != null) {
                onControlViewHideListener.onControlViewHide();
            }
        } else {
            setVisibility(VISIBLE);
        }
    }
}
