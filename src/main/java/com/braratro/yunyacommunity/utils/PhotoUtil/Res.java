package com.braratro.yunyacommunity.utils.PhotoUtil;

import android.content.Context;

/**
 * Keeps the application context for the photo-picking helpers.
 */
public class Res {

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
