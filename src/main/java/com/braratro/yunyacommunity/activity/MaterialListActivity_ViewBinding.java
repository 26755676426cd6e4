/*
 * Butter Knife binding for MaterialListActivity: the constructor looks up the views, fills the
 * activity's bound fields and routes clicks and list item clicks to its onClick and onItemClick,
 * while unbind reverses each step. The three view fields keep the views that carry listeners so
 * that unbind can detach them.
 */
package com.braratro.yunyacommunity.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.views.CommListView;

public class MaterialListActivity_ViewBinding<T extends MaterialListActivity> implements Unbinder {
  protected T target;

  private View view2131296648;

  private View view2131296447;

  private View view2131297106;

  /**
   * findRequiredView throws if a view is missing, so the layout must contain head_title,
   * iv_my_message, comm_list_view and tv_back.
   */
  public MaterialListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.headTitle = finder.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_my_message, "field 'ivMyMessage' and method 'onClick'");
    target.ivMyMessage = finder.castView(view, R.id.iv_my_message, "field 'ivMyMessage'", ImageView.class);
    view2131296648 = view;
    // DebouncingOnClickListener drops further clicks that arrive right after one it has handled,
    // so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comm_list_view, "field 'commListView' and method 'onItemClick'");
    target.commListView = finder.castView(view, R.id.comm_list_view, "field 'commListView'", CommListView.class);
    view2131296447 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded, matching onItemClick(int).
        target.onItemClick(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view2131297106 = view;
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
    // unbind may run only once; a second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.ivMyMessage = null;
    target.commListView = null;

    view2131296648.setOnClickListener(null);
    view2131296648 = null;
    ((AdapterView<?>) view2131296447).setOnItemClickListener(null);
    view2131296447 = null;
    view2131297106.setOnClickListener(null);
    view2131297106 = null;

    this.target = null;
  }
}
