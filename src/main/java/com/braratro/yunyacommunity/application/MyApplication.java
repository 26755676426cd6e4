/*
 * Sets up process-wide services once in onCreate, in order: the static instance, a Volley queue
 * with a disk cache under the app's cache directory, and a lifecycle hook that records each
 * resumed activity. Push, updater and downloader start-up follow. Other code reaches the queue
 * through getInstance and the addToRequestQueue methods, and cancels requests by tag.
 */
package com.braratro.yunyacommunity.application;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.braratro.yunyacommunity.utils.UPushManager;
import com.braratro.yunyacommunity.utils.UpdaterManager;
import com.braratro.yunyacommunity.utils.YFileDownloader;
import com.braratro.yycommunity.common.baseapp.BaseApplication;

import java.io.File;

/**
 * The app's Application: owns the Volley request queue, starts push, the updater and the file
 * downloader, and tells YYMyActivityManager which activity is in front.
 */
public class MyApplication extends BaseApplication {
    private static final String TAG = "MyApplication";

    private static MyApplication instance;
    private RequestQueue mRequestQueue;

    public static MyApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The cache lives in the "volley" folder of getCacheDir, and requests go over HurlStack.
        mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // start launches the queue's dispatcher threads; until then, added requests would only
        // wait.
        mRequestQueue.start();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume is tracked, so the manager holds the most recently resumed activity.
                YYMyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        UPushManager.getInstance().start(this);
        UpdaterManager.getInstance().init(this);
        YFileDownloader.getInstance().init(this);
    }

    public Context getContext() {
        return this;
    }

    /**
     * The request is tagged so that cancelPendingRequests(tag) finds it.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) cancels these along
        // with requests added without a tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        mRequestQueue.add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        mRequestQueue.add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // cancelAll matches requests whose tag equals the given one; requests already delivered
        // are unaffected.
        mRequestQueue.cancelAll(tag);
    }
}
