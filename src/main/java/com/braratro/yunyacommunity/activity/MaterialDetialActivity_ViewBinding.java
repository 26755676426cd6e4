/*
 * Binds MaterialDetialActivity's title, icon, collect button and WebView fields by id, and sends
 * clicks on collect, back and share to its single onClick through debouncing listeners. Binding
 * has to finish before the activity's init runs, since init reads these fields. unbind may run
 * once: it nulls the four fields, detaches the three listeners and clears the target.
 */
package com.braratro.yunyacommunity.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.braratro.yunyacommunity.R;

public class MaterialDetialActivity_ViewBinding<T extends MaterialDetialActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only for unbind, because back and share are not fields on the activity.
   */
  private View tvCollectView;

  private View tvBackView;

  private View tvShareView;

  public MaterialDetialActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.headTitle = finder.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    target.ivMyMessage = finder.findRequiredViewAsType(source, R.id.iv_my_message, "field 'ivMyMessage'", ImageView.class);
    // The description names both uses of this view, and findRequiredView reports it if tv_collect
    // is missing.
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onClick'");
    target.tvCollect = finder.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    tvCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.ivMyMessage = null;
    target.tvCollect = null;
    target.webView = null;

    // Detached so the views no longer reach the activity through the listeners.
    tvCollectView.setOnClickListener(null);
    tvCollectView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;

    this.target = null;
  }
}
