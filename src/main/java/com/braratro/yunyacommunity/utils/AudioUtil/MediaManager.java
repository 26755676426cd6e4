package com.braratro.yunyacommunity.utils.AudioUtil;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one local sound file at a time.
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;

    /**
     * Stops whatever is playing and plays the file at path; listener is told when it ends.
     */
    public static void playSound(String path, MediaPlayer.OnCompletionListener listener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setOnCompletionListener(listener);
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
