// Stand-in for the Aliyun player-expand module's ShowMoreView: the "more" panel, built in code: download,
// barrage and screen-cast buttons, the speed choice (radio ids rb_speed_* from res/values/stubs_players.xml),
// a brightness bar (0-255) and a volume bar (0-100). Not the real SDK.
package com.aliyun.player.alivcplayerexpand.view.more;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braratro.yycommunity.yyvideo.R;

/**
 * Builds, in code, a vertical panel: a row of three equal-width buttons, a radio group of four
 * speeds, a brightness bar (max 255) and a volume bar (max 100). Each control passes its event to
 * a listener that is set later, and does nothing while that listener is null. The speed radio
 * whose SpeedValue matches the given AliyunShowMoreValue starts checked. The group's change
 * listener is attached only after the radios are added, so that first check is not reported.
 * setVoiceVolume scales 0-1 onto the bar, so 0.5f gives progress 50. Both bars stay at 0 until
 * setBrightness and setVoiceVolume are called.
 */
public class ShowMoreView extends LinearLayout {

    public interface OnDownloadButtonClickListener {
        void onDownloadClick();
    }

    public interface OnSpeedCheckedChangedListener {
        void onSpeedChanged(RadioGroup group, int checkedId);
    }

    public interface OnLightSeekChangeListener {
        void onStart(SeekBar seekBar);

        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStop(SeekBar seekBar);
    }

    public interface OnVoiceSeekChangeListener {
        void onStart(SeekBar seekBar);

        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStop(SeekBar seekBar);
    }

    public interface OnBarrageButtonClickListener {
        void onBarrageClick();
    }

    public interface OnScreenCastButtonClickListener {
        void onScreenCastClick();
    }

    private OnDownloadButtonClickListener onDownloadButtonClickListener;
    private OnSpeedCheckedChangedListener onSpeedCheckedChangedListener;
    private OnLightSeekChangeListener onLightSeekChangeListener;
    private OnVoiceSeekChangeListener onVoiceSeekChangeListener;
    private OnBarrageButtonClickListener onBarrageButtonClickListener;
    private OnScreenCastButtonClickListener onScreenCastButtonClickListener;
    private final SeekBar lightBar;
    private final SeekBar voiceBar;

    public ShowMoreView(Context context, AliyunShowMoreValue value) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        LinearLayout buttons = new LinearLayout(context);
        addView(buttons);
        addButton(buttons, "下载").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDownloadButtonClickListener != null) {
                    onDownloadButtonClickListener.onDownloadClick();
                }
            }
        });
        addButton(buttons, "弹幕").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBarrageButtonClickListener != null) {
                    onBarrageButtonClickListener.onBarrageClick();
                }
            }
        });
        addButton(buttons, "投屏").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onScreenCastButtonClickListener != null) {
                    onScreenCastButtonClickListener.onScreenCastClick();
                }
            }
        });

        addLabel("倍速");
        RadioGroup speeds = new RadioGroup(context);
        speeds.setOrientation(HORIZONTAL);
        addView(speeds);
        addSpeed(speeds, R.id.rb_speed_normal, "1.0X", value.getSpeed() == SpeedValue.One);
        addSpeed(speeds, R.id.rb_speed_onequartern, "1.25X", value.getSpeed() == SpeedValue.OneQuartern);
        addSpeed(speeds, R.id.rb_speed_onehalf, "1.5X", value.getSpeed() == SpeedValue.OneHalf);
        addSpeed(speeds, R.id.rb_speed_twice, "2.0X", value.getSpeed() == SpeedValue.Twice);
        speeds.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (onSpeedCheckedChangedListener != null) {
                    onSpeedCheckedChangedListener.onSpeedChanged(group, checkedId);
                }
            }
        });

        addLabel("亮度");
        lightBar = new SeekBar(context);
        lightBar.setMax(255);
        addView(lightBar);
        lightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onLightSeekChangeListener != null) {
                    onLightSeekChangeListener.onProgress(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onLightSeekChangeListener != null) {
                    onLightSeekChangeListener.onStart(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onLightSeekChangeListener != null) {
                    onLightSeekChangeListener.onStop(seekBar);
                }
            }
        });

        addLabel("音量");
        voiceBar = new SeekBar(context);
        voiceBar.setMax(100);
        addView(voiceBar);
        voiceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onVoiceSeekChangeListener != null) {
                    onVoiceSeekChangeListener.onProgress(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onVoiceSeekChangeListener != null) {
                    onVoiceSeekChangeListener.onStart(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onVoiceSeekChangeListener != null) {
                    onVoiceSeekChangeListener.onStop(seekBar);
                }
            }
        });
    }

    private Button addButton(LinearLayout row, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private void addLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        addView(label);
    }

    private void addSpeed(RadioGroup group, int id, String text, boolean checked) {
        RadioButton button = new RadioButton(getContext());
        button.setId(id);
        button.setText(text);
        group.addView(button);
        button.setChecked(checked);
    }

    /** 0-255. */
    public void setBrightness(int brightness) {
        lightBar.setProgress(brightness);
    }

    /** 0-1. */
    public void setVoiceVolume(float volume) {
        voiceBar.setProgress((int) (volume * 100));
    }

    public void setOnDownloadButtonClickListener(OnDownloadButtonClickListener listener) {
        this.onDownloadButtonClickListener = listener;
    }

    public void setOnSpeedCheckedChangedListener(OnSpeedCheckedChangedListener listener) {
        this.onSpeedCheckedChangedListener = listener;
    }

    public void setOnLightSeekChangeListener(OnLightSeekChangeListener listener) {
        this.onLightSeekChangeListener = listener;
    }

    public void setOnVoiceSeekChangeListener(OnVoiceSeekChangeListener listener) {
        this.onVoiceSeekChangeListener = listener;
    }

    public void setOnBarrageButtonClickListener(OnBarrageButtonClickListener listener) {
        this.onBarrageButtonClickListener = listener;
    }

    public void setOnScreenCastButtonClickListener(OnScreenCastButtonClickListener listener) {
        this.onScreenCastButtonClickListener = listener;
    }
}
