/*
 * Binds a MessagesAdapter.ViewHolder by creating the binding object that fills its view fields
 * from the given source, and returns that object as the Unbinder.
 */
package com.braratro.yunyacommunity.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessagesAdapter$ViewHolder_ViewBinder implements ViewBinder<MessagesAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MessagesAdapter.ViewHolder target, Object source) {
    return new MessagesAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
