package com.braratro.yunyacommunity.utils.LetvUtils;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Size of the player container.
 */
public class VideoLayoutParams {

    /**
     * Full screen width, height from the aspect ratio width:height (16:9 on a 1080 px wide
     * screen gives 1080 x 607).
     */
    public static RelativeLayout.LayoutParams computeContainerSize(Context context, int width, int height) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return new RelativeLayout.LayoutParams(screenWidth, screenWidth * height / width);
    }
}
