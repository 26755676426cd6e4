package com.braratro.yycommunity.common.baserx;

import android.content.Context;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Hands a result to _onNext and a failure to _onError as text: an HTTP error gives its status
 * code ("406" = no authority), any other error its message. Callers pass showDialog false, so no
 * dialog is shown.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {

    public RxSubscriber(Context context, boolean showDialog) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            _onError(String.valueOf(((HttpException) e).code()));
        } else {
            _onError(String.valueOf(e.getMessage()));
        }
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
