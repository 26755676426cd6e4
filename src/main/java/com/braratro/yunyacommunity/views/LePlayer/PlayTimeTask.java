/*
 * Timer subclass that calls listener.onChange on the Timer's background thread, first after one
 * period and then once every period.
 */
package com.braratro.yunyacommunity.views.LePlayer;

import java.util.Timer;
import java.util.TimerTask;

public class PlayTimeTask extends Timer {

    private TimerListener listener;
    private long delayTime;

    public PlayTimeTask(TimerListener listener, long period) {
        this.listener = listener;
        this.delayTime = period;
    }


    public void start() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onChange();
                }
            }
        };
        // The delay equals the period. Each start adds a new task to this same Timer.
        schedule(task, delayTime, delayTime);
    }

    public interface TimerListener {
        void onChange();
    }
}
