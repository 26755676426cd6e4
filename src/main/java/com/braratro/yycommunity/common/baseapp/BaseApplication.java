package com.braratro.yycommunity.common.baseapp;

import android.app.Application;
import android.content.Context;

/**
 * Application base of the app and the video module: keeps the application context for the
 * common code (SPUtils, ApiSession).
 */
public class BaseApplication extends Application {

    private static BaseApplication baseApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
    }

    public static Context getAppContext() {
        return baseApplication;
    }
}
