/*
 * A shared static list that activities join and leave.
 */
package com.braratro.yunyacommunity.utils;

import android.app.Activity;

import java.util.LinkedList;

/**
 * The app's live activities, oldest first.
 */
public class ActivityCollector {

    public static LinkedList<Activity> activities = new LinkedList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // Removes only the first equal entry; an activity that was never added leaves the list
        // unchanged.
        activities.remove(activity);
    }
}
