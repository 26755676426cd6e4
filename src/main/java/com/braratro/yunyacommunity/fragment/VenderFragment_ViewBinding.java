/*
 * Connects VenderFragment's annotated fields to views found in a source and forwards item clicks
 * on comm_list_view to the fragment's onItemClick. unbind later clears those fields and the
 * listener.
 */
package com.braratro.yunyacommunity.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.views.CommListView;
import com.zhy.autolayout.AutoRelativeLayout;

public class VenderFragment_ViewBinding<T extends VenderFragment> implements Unbinder {
  protected T target;

  private View view2131296447;

  public VenderFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the source has no comm_list_view; the found view is then cast to
    // CommListView.
    target.commListView = finder.castView(view = finder.findRequiredView(source, R.id.comm_list_view, "field 'commListView' and method 'onItemClick'"), R.id.comm_list_view, "field 'commListView'", CommListView.class);
    // Kept so unbind can remove the click listener from the same view.
    view2131296447 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.top = finder.findRequiredViewAsType(source, R.id.top, "field 'top'", AutoRelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commListView = null;
    target.top = null;

    ((AdapterView<?>) view2131296447).setOnItemClickListener(null);
    view2131296447 = null;

    this.target = null;
  }
}
