package com.braratro.yycommunity.common.base;

import android.content.Context;

import com.braratro.yycommunity.common.baserx.RxManager;

/**
 * Holds the view, the model and the context of an MVP screen; BaseActivity creates it, sets
 * mContext, and clears its subscriptions when the screen is destroyed.
 */
public abstract class BasePresenter<V, M> {
    public Context mContext;
    public M mModel;
    public V mView;
    public RxManager mRxManager = new RxManager();

    public void setVM(V v, M m) {
        this.mView = v;
        this.mModel = m;
    }

    public void onDestroy() {
        mRxManager.clear();
    }
}
