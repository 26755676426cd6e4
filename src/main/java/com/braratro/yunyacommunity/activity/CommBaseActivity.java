package com.braratro.yunyacommunity.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.braratro.yunyacommunity.utils.ActivityCollector;

/**
 * Base of the app's screens: keeps them in ActivityCollector while they live, and runs delayed
 * work on the main thread (dropped when the screen is destroyed).
 */
public class CommBaseActivity extends FragmentActivity {
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }
}
