/*
 * Creates a MaterialDetialActivity_ViewBinding, which does all the binding in its constructor and
 * is returned as the Unbinder.
 */
package com.braratro.yunyacommunity.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MaterialDetialActivity_ViewBinder implements ViewBinder<MaterialDetialActivity> {
  @Override
  public Unbinder bind(Finder finder, MaterialDetialActivity target, Object source) {
    return new MaterialDetialActivity_ViewBinding<>(target, finder, source);
  }
}
