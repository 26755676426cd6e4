package com.braratro.yunyacommunity.utils.LetvUtils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Orientation, height and full-screen switch for the LeCloud player views.
 */
public class ScreenUtils {

    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Hides the status bar when full is true and shows it again when false.
     */
    public static void showFullScreen(Activity activity, boolean full) {
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Screen height in pixels for the current orientation.
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
