/*
 * Fills every view field of a MessagesAdapter.ViewHolder from its source view by resource id, and
 * clears those fields again on unbind. The constructor does all the lookups at once. unbind nulls
 * each field and drops the target, so a binding can be unbound only once.
 */
package com.braratro.yunyacommunity.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.braratro.yunyacommunity.R;
import com.zhy.autolayout.AutoLinearLayout;

public class MessagesAdapter$ViewHolder_ViewBinding<T extends MessagesAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being bound. It becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  protected T target;

  public MessagesAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup finds the view by id in the source and casts it to the given class. A missing
    // view makes the lookup fail, and the quoted field name is the text used to report which field
    // it was.
    target.checkbox = finder.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSex = finder.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvCoin = finder.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.tvCritTime = finder.findRequiredViewAsType(source, R.id.tv_crit_time, "field 'tvCritTime'", TextView.class);
    target.tvCritMsg = finder.findRequiredViewAsType(source, R.id.tv_crit_msg, "field 'tvCritMsg'", TextView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutCritPraise = finder.findRequiredViewAsType(source, R.id.layout_crit_praise, "field 'layoutCritPraise'", AutoLinearLayout.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMsg = finder.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.layoutSysMsg = finder.findRequiredViewAsType(source, R.id.layout_sys_msg, "field 'layoutSysMsg'", AutoLinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkbox = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvCoin = null;
    target.tvCritTime = null;
    target.tvCritMsg = null;
    target.tvTitle = null;
    target.layoutCritPraise = null;
    target.tvTime = null;
    target.tvMsg = null;
    target.layoutSysMsg = null;

    this.target = null;
  }
}
