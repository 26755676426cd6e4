/*
 * Lets ButterKnife bind a MaterialFragment by creating a MaterialFragment_ViewBinding, which does
 * the view lookups and serves as the Unbinder.
 */
package com.braratro.yunyacommunity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MaterialFragment_ViewBinder implements ViewBinder<MaterialFragment> {
  @Override
  public Unbinder bind(Finder finder, MaterialFragment target, Object source) {
    return new MaterialFragment_ViewBinding<>(target, finder, source);
  }
}
