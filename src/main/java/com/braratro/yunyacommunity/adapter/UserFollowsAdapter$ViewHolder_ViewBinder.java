/*
 * Gives ButterKnife the binder for UserFollowsAdapter.ViewHolder; each bind call builds a
 * ViewBinding that fills the holder's views from source.
 */
package com.braratro.yunyacommunity.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserFollowsAdapter$ViewHolder_ViewBinder implements ViewBinder<UserFollowsAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder, UserFollowsAdapter.ViewHolder target, Object source) {
    return new UserFollowsAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
