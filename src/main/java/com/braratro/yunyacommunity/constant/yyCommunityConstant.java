package com.braratro.yunyacommunity.constant;

import android.content.Context;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.application.MyApplication;

import java.io.File;

/**
 * Server addresses (string resources service_host and umeng_api_url) and the app's folders
 * under its external files dir (or its cache dir when there is no external storage).
 */
public class yyCommunityConstant {
    public static String PHOTO_PATH = folder("photo");
    public static String AUDIO_PATH = folder("audio");
    public static String DOWNLOAD_PATH = folder("download");

    /** Host without trailing "/"; the request paths start with "/". */
    public static String getServiceHost() {
        return MyApplication.getInstance().getString(R.string.service_host);
    }

    public static String getUmengApiUrl() {
        return MyApplication.getInstance().getString(R.string.umeng_api_url);
    }

    private static String folder(String name) {
        Context context = MyApplication.getInstance();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
