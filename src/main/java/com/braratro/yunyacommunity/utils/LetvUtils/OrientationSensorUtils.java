package com.braratro.yunyacommunity.utils.LetvUtils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held and tells the player through the handler, with message
 * codes 1 reverse landscape, 2 reverse portrait, 3 landscape, 4 portrait.
 */
public class OrientationSensorUtils {

    private final Handler mHandler;
    private final OrientationSensorListener mOrientationSensorListener;

    public OrientationSensorUtils(Activity activity, Handler handler) {
        mHandler = handler;
        mOrientationSensorListener = new OrientationSensorListener(activity);
        mOrientationSensorListener.enable();
    }

    /**
     * Asks for one of the codes 1-4 as if the device had turned that way.
     */
    public void setOrientation(int code) {
        mHandler.obtainMessage(code).sendToTarget();
    }

    public OrientationSensorListener getmOrientationSensorListener() {
        return mOrientationSensorListener;
    }

    /**
     * Code for the requested orientation constant of ActivityInfo, 0 for others.
     */
    private static int codeOf(int requestedOrientation) {
        switch (requestedOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                return 1;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                return 2;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                return 3;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                return 4;
            default:
                return 0;
        }
    }

    public class OrientationSensorListener extends OrientationEventListener {

        private int lastCode;
        private int lockedCode;

        OrientationSensorListener(Activity activity) {
            super(activity);
        }

        /**
         * After the user switches by hand, the device still points the old way: ignore that
         * way until the device is turned elsewhere.
         */
        public void lockOnce(int requestedOrientation) {
            lockedCode = codeOf(requestedOrientation);
            lastCode = lockedCode;
        }

        @Override
        public void onOrientationChanged(int degrees) {
            if (degrees == ORIENTATION_UNKNOWN) {
                return;
            }
            int code;
            if (degrees > 45 && degrees <= 135) {
                code = 1;
            } else if (degrees > 135 && degrees <= 225) {
                code = 2;
            } else if (degrees > 225 && degrees <= 315) {
                code = 3;
            } else {
                code = 4;
            }
            if (code == lastCode) {
                return;
            }
            lastCode = code;
            if (code == lockedCode) {
                return;
            }
            lockedCode = 0;
            mHandler.obtainMessage(code).sendToTarget();
        }
    }
}
