/*
 * Binds FollowListActivity's views and click handlers. The constructor looks up each required view
 * in source through the Finder and stores it in the target's fields. Clicks on the search and back
 * views both go to target.onClick, which tells them apart by the clicked view. unbind clears the
 * fields and listeners again and may run only once per binding.
 */
package com.braratro.yunyacommunity.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.braratro.yunyacommunity.R;

public class FollowListActivity_ViewBinding<T extends FollowListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach its click listener, since the back view has no field on the
   * target.
   */
  private View tvBackView;

  private View tvSearchView;

  public FollowListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.headTitle = finder.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    target.ivMyMessage = finder.findRequiredViewAsType(source, R.id.iv_my_message, "field 'ivMyMessage'", ImageView.class);
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.lvFollowList = finder.findRequiredViewAsType(source, R.id.lv_follow_list, "field 'lvFollowList'", ListView.class);
    target.listFooter = finder.findRequiredViewAsType(source, R.id.list_footer, "field 'listFooter'", LinearLayout.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The back view is only a click target, so it is looked up but not cast or stored on the
    // activity.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.ivMyMessage = null;
    target.tvSearch = null;
    target.lvFollowList = null;
    target.listFooter = null;
    target.refreshLayout = null;

    // Removing the listeners drops the anonymous listeners' references to target, so the views no
    // longer hold the activity after unbinding.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;

    this.target = null;
  }
}
