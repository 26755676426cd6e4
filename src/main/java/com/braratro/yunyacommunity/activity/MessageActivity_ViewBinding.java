/*
 * Butter Knife binding for MessageActivity: it sets the listMsg field and sends debounced clicks
 * on tv_back and iv_delete to the activity's onClick. It keeps both views so unbind can detach
 * their listeners and clear every reference.
 */
package com.braratro.yunyacommunity.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.braratro.yunyacommunity.R;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  private View view2131297106;

  private View view2131296622;

  public MessageActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup is required, so the layout must contain list_msg, tv_back and iv_delete.
    target.listMsg = finder.findRequiredViewAsType(source, R.id.list_msg, "field 'listMsg'", ListView.class);
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view2131297106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listMsg = null;

    view2131297106.setOnClickListener(null);
    view2131297106 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;

    this.target = null;
  }
}
