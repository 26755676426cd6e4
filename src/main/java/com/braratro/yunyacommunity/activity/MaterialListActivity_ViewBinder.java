/*
 * Butter Knife binder that binds a MaterialListActivity by building its
 * MaterialListActivity_ViewBinding, which it returns as the Unbinder.
 */
package com.braratro.yunyacommunity.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MaterialListActivity_ViewBinder implements ViewBinder<MaterialListActivity> {
  @Override public Unbinder bind(Finder finder, MaterialListActivity target, Object source) {
    return new MaterialListActivity_ViewBinding<>(target, finder, source);
  }
}
