/*
 * Creates a MaterialCategoryActivity_ViewBinding, which does all the binding in its constructor
 * and is returned as the Unbinder.
 */
package com.braratro.yunyacommunity.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MaterialCategoryActivity_ViewBinder implements ViewBinder<MaterialCategoryActivity> {
  @Override
  public Unbinder bind(Finder finder, MaterialCategoryActivity target, Object source) {
    return new MaterialCategoryActivity_ViewBinding<>(target, finder, source);
  }
}
