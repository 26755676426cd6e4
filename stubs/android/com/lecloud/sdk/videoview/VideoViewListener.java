// Stand-in for the LeCloud SDK's VideoViewListener: receives every player event of a video view (numbers as
// listed in VodVideoView). Not the real SDK.
package com.lecloud.sdk.videoview;

import android.os.Bundle;

public interface VideoViewListener {

    void onStateResult(int event, Bundle bundle);
}
