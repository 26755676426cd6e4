/*
 * Gives ButterKnife the binder for VenderAdapter.ViewHolder; each bind builds a ViewBinding that
 * fills the holder's views from source.
 */
package com.braratro.yunyacommunity.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenderAdapter$ViewHolder_ViewBinder implements ViewBinder<VenderAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder, VenderAdapter.ViewHolder target, Object source) {
    return new VenderAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
