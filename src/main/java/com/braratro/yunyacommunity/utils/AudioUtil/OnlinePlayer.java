package com.braratro.yunyacommunity.utils.AudioUtil;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.TextView;

import java.io.IOException;

/**
 * Streams an audio URL and shows the seconds left in the given TextView ("12s") while it plays,
 * and the whole length again when it ends.
 */
public class OnlinePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private final TextView timeView;
    private final Handler handler = new Handler();
    private MediaPlayer mediaPlayer;
    private boolean prepared;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int left = (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000;
                timeView.setText(left + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    public OnlinePlayer(TextView timeView) {
        this.timeView = timeView;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Loads url from its start; playback begins once enough of it has arrived.
     */
    public void playUrl(String url) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } else {
            mediaPlayer.reset();
        }
        prepared = false;
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes; while the URL is still loading it starts by itself when ready.
     */
    public void play() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            handler.post(tick);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(tick);
        timeView.setText(mp.getDuration() / 1000 + "s");
    }
}
