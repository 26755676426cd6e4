package com.braratro.yunyacommunity.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Passes binding to MsgCategoryActivity_ViewBinding, whose unbind clears what it set.
 */
public final class MsgCategoryActivity_ViewBinder implements ViewBinder<MsgCategoryActivity> {
  @Override
  public Unbinder bind(Finder finder, MsgCategoryActivity target, Object source) {
    return new MsgCategoryActivity_ViewBinding<>(target, finder, source);
  }
}
