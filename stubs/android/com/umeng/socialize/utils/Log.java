// Stand-in for the Umeng share SDK's utils.Log: writes to android.util.Log. Not the real SDK.
package com.umeng.socialize.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
