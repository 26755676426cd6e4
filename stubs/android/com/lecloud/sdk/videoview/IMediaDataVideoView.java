// Stand-in for the LeCloud SDK's IMediaDataVideoView: what a LeCloud video view (VodVideoView,
// ActionLiveVideoView) offers its host. Not the real SDK.
package com.lecloud.sdk.videoview;

import android.content.res.Configuration;
import android.os.Bundle;

public interface IMediaDataVideoView {

    void setVideoViewListener(VideoViewListener videoViewListener);

    /** Looks the play URL up from the bundle's keys, then plays it. */
    void setDataSource(Bundle bundle);

    /** Plays this URL. */
    void setDataSource(String path);

    int getVideoWidth();

    int getVideoHeight();

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();

    void stopAndRelease();

    void onConfigurationChanged(Configuration newConfig);
}
