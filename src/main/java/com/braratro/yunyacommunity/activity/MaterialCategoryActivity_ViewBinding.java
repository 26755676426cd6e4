/*
 * Binds MaterialCategoryActivity's title and right-hand icon fields by id, and sends clicks on the
 * icon and the back button to its onClick through debouncing listeners. unbind may run once: it
 * clears the two fields and both listeners, then drops the target.
 */
package com.braratro.yunyacommunity.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.braratro.yunyacommunity.R;

public class MaterialCategoryActivity_ViewBinding<T extends MaterialCategoryActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listeners, since tv_back has no field on the activity.
   */
  private View ivMyMessageView;

  private View tvBackView;

  public MaterialCategoryActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.headTitle = finder.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_my_message, "field 'ivMyMessage' and method 'onClick'");
    target.ivMyMessage = finder.castView(view, R.id.iv_my_message, "field 'ivMyMessage'", ImageView.class);
    ivMyMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.ivMyMessage = null;

    // Removing the listeners stops the views from keeping a reference to the activity through
    // target.
    ivMyMessageView.setOnClickListener(null);
    ivMyMessageView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;

    this.target = null;
  }
}
