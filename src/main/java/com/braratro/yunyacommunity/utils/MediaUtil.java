/*
 * Grabs a single frame from a local video file.
 */
package com.braratro.yunyacommunity.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class MediaUtil {
    /**
     * 获取本地视频指定时间的帧
     **/
    public static Bitmap getFrameFromVideo(String mPath, long frameTime) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mPath);
            // frameTime is in microseconds; OPTION_CLOSEST_SYNC returns the sync frame nearest
            // that time. A source that is rejected with IllegalArgumentException gives null.
            return retriever.getFrameAtTime(frameTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
            return null;
        } finally {
            // The retriever is released on every path, and any error from release is swallowed so
            // the frame or null still returns.
            try {
                retriever.release();
            } catch (Exception ex) {
            }
        }
    }
}
