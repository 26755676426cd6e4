package com.braratro.yunyacommunity.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.braratro.yunyacommunity.R;

/**
 * Fills the activity's bound view fields and wires its click targets. unbind reverses both and may
 * run only once.
 */
public class MsgCategoryActivity_ViewBinding<T extends MsgCategoryActivity> implements Unbinder {
  protected T target;

  private View view2131297106;

  private View view2131297184;

  private View view2131297136;

  private View view2131297223;

  public MsgCategoryActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type, so layout and field types must match.
    target.headTitle = finder.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    target.ivMyMessage = finder.findRequiredViewAsType(source, R.id.iv_my_message, "field 'ivMyMessage'", ImageView.class);
    target.tvMsgNum = finder.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'tvMsgNum'", TextView.class);
    target.tvCritNum = finder.findRequiredViewAsType(source, R.id.tv_crit_num, "field 'tvCritNum'", TextView.class);
    target.tvPraiseNum = finder.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
    View view;
    // tv_back and the three rows share onClick, which dispatches by view id. The view is kept so
    // unbind can detach its listener.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view2131297106 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables on the next main-thread
    // pass, so a double tap does not launch MessageActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_msg, "method 'onClick'");
    view2131297184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_crit, "method 'onClick'");
    view2131297136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_praise, "method 'onClick'");
    view2131297223 = view;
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
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.ivMyMessage = null;
    target.tvMsgNum = null;
    target.tvCritNum = null;
    target.tvPraiseNum = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // listeners that point at target.
    view2131297106.setOnClickListener(null);
    view2131297106 = null;
    view2131297184.setOnClickListener(null);
    view2131297184 = null;
    view2131297136.setOnClickListener(null);
    view2131297136 = null;
    view2131297223.setOnClickListener(null);
    view2131297223 = null;

    this.target = null;
  }
}
