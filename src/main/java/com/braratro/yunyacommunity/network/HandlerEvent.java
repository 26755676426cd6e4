package com.braratro.yunyacommunity.network;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives a request's HttpResult on the main thread: sendData(result) is delivered to
 * handleMessage(HttpResult), which subclasses override (by default it does nothing).
 */
public class HandlerEvent<T> extends Handler implements BaseHandler<T> {

    public HandlerEvent() {
        super(Looper.getMainLooper());
    }

    public void sendData(final HttpResult<T> result) {
        // Already on the main thread (Volley's delivery): handled at once, so a newer request with the
        // same tag, which cancels this one, cannot be sent before this result reaches the screen.
        if (Looper.myLooper() == getLooper()) {
            handleMessage(result);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                handleMessage(result);
            }
        });
    }

    @Override
    public void handleMessage(HttpResult<T> msg) {
    }

    @Override
    public void handleMessage(T msg) {
    }
}
