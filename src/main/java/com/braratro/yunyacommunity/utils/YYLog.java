/*
 * Thin wrappers over android.util.Log that drop every message while DEBUG is false.
 */
package com.braratro.yunyacommunity.utils;

import android.util.Log;

public class YYLog {
    /**
     * Compile-time constant; setting it to true lets all four wrappers reach Log.
     */
    private static final boolean DEBUG = false;

    public static void v(String TAG, String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String TAG, String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }
}
