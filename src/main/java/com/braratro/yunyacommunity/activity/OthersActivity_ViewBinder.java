/*
 * Creates the OthersActivity_ViewBinding that wires an OthersActivity's views and clicks, and
 * returns it as the Unbinder that later clears them.
 */
package com.braratro.yunyacommunity.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OthersActivity_ViewBinder implements ViewBinder<OthersActivity> {
  @Override public Unbinder bind(Finder finder, OthersActivity target, Object source) {
    return new OthersActivity_ViewBinding<>(target, finder, source);
  }
}
