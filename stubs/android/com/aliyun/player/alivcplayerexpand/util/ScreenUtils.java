// Stand-in for the Aliyun player-expand module's ScreenUtils: the screen width. Not the real SDK.
package com.aliyun.player.alivcplayerexpand.util;

import android.content.Context;

public class ScreenUtils {

    /** Screen width in px. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
