/*
 * Eagerly built singleton that remembers the most recently registered activity through a weak
 * reference, so holding it does not keep that activity from being garbage collected. Each
 * setCurrentActivity call replaces the previous reference. Until the first call, or after
 * collection, getCurrentActivity gives null and getCurrentActivityName gives an empty string.
 */
package com.braratro.yunyacommunity.application;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class YYMyActivityManager {
    private static YYMyActivityManager sInstance = new YYMyActivityManager();
    private WeakReference<Activity> sCurrentActivityWeakRef;

    private YYMyActivityManager() {
    }

    public static YYMyActivityManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
            return sCurrentActivityWeakRef != null ? sCurrentActivityWeakRef.get() : null;
    }
    public String getCurrentActivityName() {
        if (sCurrentActivityWeakRef == null) {
            return "";
        }
        Activity activity = sCurrentActivityWeakRef.get();
        // the referenced activity may already have been collected
        if (activity == null) {
            return "";
        }
        return activity.getClass().getSimpleName();
    }

    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity);
    }
}
