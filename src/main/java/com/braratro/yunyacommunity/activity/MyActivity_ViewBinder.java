/*
 * Builds a MyActivity_ViewBinding for the target and view source and returns it as the Unbinder
 * that later clears those bindings.
 */
package com.braratro.yunyacommunity.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked, UnusedDeclaration")
public final class MyActivity_ViewBinder implements ViewBinder<MyActivity> {
    @Override
    public Unbinder bind(Finder finder, MyActivity target, Object source) {
        return new MyActivity_ViewBinding<>(target, finder, source);
    }
}
