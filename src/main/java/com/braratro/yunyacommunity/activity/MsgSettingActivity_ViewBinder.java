package com.braratro.yunyacommunity.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Passes binding to MsgSettingActivity_ViewBinding, whose unbind clears what it set.
 */
public final class MsgSettingActivity_ViewBinder implements ViewBinder<MsgSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, MsgSettingActivity target, Object source) {
    return new MsgSettingActivity_ViewBinding<>(target, finder, source);
  }
}
