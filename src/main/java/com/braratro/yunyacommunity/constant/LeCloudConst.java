/*
 * Reads the LeCloud uuid from string resources through MyApplication.getInstance() on each call,
 * so it needs the application instance to exist.
 */
package com.braratro.yunyacommunity.constant;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.application.MyApplication;

/**
 * LeCloud account settings, from string resources.
 */
public class LeCloudConst {

    public static String getUUID() {
        return MyApplication.getInstance().getString(R.string.lecloud_uuid);
    }
}
