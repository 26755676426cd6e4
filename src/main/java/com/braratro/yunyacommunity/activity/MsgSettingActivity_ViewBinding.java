package com.braratro.yunyacommunity.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.kyleduo.switchbutton.SwitchButton;
import com.braratro.yunyacommunity.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Fills the activity's bound views and wires its click targets. Fields must match the layout's
 * view types, and unbind may run only once.
 */
public class MsgSettingActivity_ViewBinding<T extends MsgSettingActivity> implements Unbinder {
  protected T target;

  private View view2131297054;

  private View view2131296893;

  private View view2131296457;

  private View view2131296939;

  private View view2131297106;

  public MsgSettingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type.
    target.headTitle = finder.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    target.ivMyMessage = finder.findRequiredViewAsType(source, R.id.iv_my_message, "field 'ivMyMessage'", ImageView.class);
    target.layoutMsg = finder.findRequiredViewAsType(source, R.id.layout_msg, "field 'layoutMsg'", AutoRelativeLayout.class);
    target.layoutCrit = finder.findRequiredViewAsType(source, R.id.layout_crit, "field 'layoutCrit'", AutoRelativeLayout.class);
    target.layoutPraise = finder.findRequiredViewAsType(source, R.id.layout_praise, "field 'layoutPraise'", AutoRelativeLayout.class);
    View view;
    // switch_btn and the three checkboxes are both fields and click targets. Each is looked up
    // once, cast to its field type, then given its listener.
    view = finder.findRequiredView(source, R.id.switch_btn, "field 'switchBtn' and method 'onClick'");
    target.switchBtn = finder.castView(view, R.id.switch_btn, "field 'switchBtn'", SwitchButton.class);
    view2131297054 = view;
    // For a CheckBox the listener fires after the toggle, so onClick sees the new isChecked.
    // Debouncing drops repeat taps until the next main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.msg_chk, "field 'msgChk' and method 'onClick'");
    target.msgChk = finder.castView(view, R.id.msg_chk, "field 'msgChk'", CheckBox.class);
    view2131296893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.crit_chk, "field 'critChk' and method 'onClick'");
    target.critChk = finder.castView(view, R.id.crit_chk, "field 'critChk'", CheckBox.class);
    view2131296457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.praise_chk, "field 'praiseChk' and method 'onClick'");
    target.praiseChk = finder.castView(view, R.id.praise_chk, "field 'praiseChk'", CheckBox.class);
    view2131296939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_back is bound only to onClick and has no field.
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
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to the layout's views.
    target.headTitle = null;
    target.ivMyMessage = null;
    target.layoutMsg = null;
    target.layoutCrit = null;
    target.layoutPraise = null;
    target.switchBtn = null;
    target.msgChk = null;
    target.critChk = null;
    target.praiseChk = null;

    // Each listener is detached before its reference is dropped, so the views stop holding target.
    view2131297054.setOnClickListener(null);
    view2131297054 = null;
    view2131296893.setOnClickListener(null);
    view2131296893 = null;
    view2131296457.setOnClickListener(null);
    view2131296457 = null;
    view2131296939.setOnClickListener(null);
    view2131296939 = null;
    view2131297106.setOnClickListener(null);
    view2131297106 = null;

    this.target = null;
  }
}
