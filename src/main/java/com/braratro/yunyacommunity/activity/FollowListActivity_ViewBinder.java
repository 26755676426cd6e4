/*
 * Butter Knife binder for FollowListActivity: bind creates a FollowListActivity_ViewBinding from
 * the target, finder and source, and returns it as the Unbinder.
 */
package com.braratro.yunyacommunity.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FollowListActivity_ViewBinder implements ViewBinder<FollowListActivity> {
  @Override public Unbinder bind(Finder finder, FollowListActivity target, Object source) {
    return new FollowListActivity_ViewBinding<>(target, finder, source);
  }
}
