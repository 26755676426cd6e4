/*
 * Creates the VenderFragment_ViewBinding that binds a VenderFragment's views from the given
 * source.
 */
package com.braratro.yunyacommunity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenderFragment_ViewBinder implements ViewBinder<VenderFragment> {
  @Override public Unbinder bind(Finder finder, VenderFragment target, Object source) {
    return new VenderFragment_ViewBinding<>(target, finder, source);
  }
}
