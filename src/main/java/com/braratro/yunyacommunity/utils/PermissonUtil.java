/*
 * Offers one static entry point taking a Context; its body is empty.
 */
package com.braratro.yunyacommunity.utils;

import android.content.Context;

public class PermissonUtil {

    public static void requestPermissions(final Context activity) {
    }
}
