// Stand-in for the Umeng push SDK's UmengRegistrar: returns the device token that PushAgent.enable made for
// this install ("" before the first enable). Not the real SDK.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    static final String PREFS = "umeng_push_stand_in";
    static final String KEY_TOKEN = "device_token";

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }
}
