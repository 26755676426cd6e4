package com.braratro.yycommunity.common.baserx;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A presenter's subscriptions, unsubscribed together when its screen is destroyed.
 */
public class RxManager {
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public void add(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }

    public void clear() {
        mCompositeSubscription.clear();
    }
}
