// Stand-in for the LeCloud SDK's IVodMediaData: a source of on-demand play URLs (the app's
// CPVodMediaData implements it; the VOD view of this stand-in uses it). Not the real SDK.
package com.lecloud.sdk.api.md;

import android.os.Bundle;

public interface IVodMediaData {

    interface MediaDataListener {
        /** event 6000: the lookup is done; bundle "status_code" 600001 (bundle "data" the video), else failed. */
        void onMediaDataEvent(int event, Bundle bundle);
    }

    void setMediaDataParams(Bundle bundle);

    void setMediaDataListener(MediaDataListener listener);

    void requestVod();

    String findUrlByRate(String rate);

    /** Drops the reply of a lookup still out. */
    void destroy();
}
