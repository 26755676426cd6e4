// Stand-in for the Aliyun player-expand module's BrightnessDialog: only its helper that reads an activity's
// brightness. Not the real SDK.
package com.aliyun.player.alivcplayerexpand.view.gesturedialog;

import android.app.Activity;
import android.provider.Settings;

public class BrightnessDialog {

    /** The window's brightness, or the system's when the window has none of its own; 0-255. */
    public static int getActivityBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness >= 0) {
            return (int) (brightness * 255);
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
