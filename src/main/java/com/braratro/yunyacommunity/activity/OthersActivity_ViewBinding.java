/*
 * Looks up each view of an OthersActivity by id from the given source, casts it and stores it in
 * the activity's matching field. It then attaches click listeners that forward to the activity's
 * onClick. Every lookup uses the required form, so a missing view or one of the wrong type makes
 * binding throw rather than leaving a null field; the strings passed name the field or method for
 * that error. The views that got listeners are kept in fields so unbind can detach them. unbind
 * nulls every view field, detaches those listeners and finally clears the target, so a second call
 * throws.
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
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class OthersActivity_ViewBinding<T extends OthersActivity> implements Unbinder {
  protected T target;

  /**
   * These views hold click listeners and are kept only so unbind can remove them.
   */
  private View view2131297160;

  private View view2131297106;

  private View view2131296755;

  private View view2131296754;

  private View view2131296752;

  /**
   * Runs once per bind. target is final so the anonymous listeners can call back into it.
   */
  public OthersActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ivMyAvatar = finder.findRequiredViewAsType(source, R.id.iv_my_avatar, "field 'ivMyAvatar'", CircleImageView.class);
    target.ivMyMessage = finder.findRequiredViewAsType(source, R.id.iv_my_message, "field 'ivMyMessage'", ImageView.class);
    target.ivMySetting = finder.findRequiredViewAsType(source, R.id.iv_my_setting, "field 'ivMySetting'", ImageView.class);
    // tv_follow_others is both a field and a click target. It is found once untyped, cast for the
    // field, and kept for its listener.
    view = finder.findRequiredView(source, R.id.tv_follow_others, "field 'tvFollowed' and method 'onClick'");
    target.tvFollowed = finder.castView(view, R.id.tv_follow_others, "field 'tvFollowed'", TextView.class);
    view2131297160 = view;
    // DebouncingOnClickListener ignores a click that comes in right after one it just passed on,
    // so a double tap does not run onClick twice, for example toggling follow and back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMyName = finder.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tvMyName'", TextView.class);
    target.ivMySex = finder.findRequiredViewAsType(source, R.id.iv_my_sex, "field 'ivMySex'", ImageView.class);
    target.tvMyJob = finder.findRequiredViewAsType(source, R.id.tv_my_job, "field 'tvMyJob'", TextView.class);
    target.tvMyWorkYear = finder.findRequiredViewAsType(source, R.id.tv_my_work_year, "field 'tvMyWorkYear'", TextView.class);
    target.tvMySign = finder.findRequiredViewAsType(source, R.id.tv_my_sign, "field 'tvMySign'", TextView.class);
    target.tvMyFollowNum = finder.findRequiredViewAsType(source, R.id.tv_my_follow_num, "field 'tvMyFollowNum'", TextView.class);
    target.layoutMyCollection = finder.findRequiredViewAsType(source, R.id.layout_my_collection, "field 'layoutMyCollection'", AutoLinearLayout.class);
    target.tvMyFollowedNum = finder.findRequiredViewAsType(source, R.id.tv_my_followed_num, "field 'tvMyFollowedNum'", TextView.class);
    target.tvMyCoinNum = finder.findRequiredViewAsType(source, R.id.tv_my_coin_num, "field 'tvMyCoinNum'", TextView.class);
    target.listOthersPublish = finder.findRequiredViewAsType(source, R.id.list_others_publish, "field 'listOthersPublish'", ListView.class);
    target.listFooter = finder.findRequiredViewAsType(source, R.id.list_footer, "field 'listFooter'", LinearLayout.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.layoutMyPublish = finder.findRequiredViewAsType(source, R.id.layout_my_publish, "field 'layoutMyPublish'", AutoRelativeLayout.class);
    // tv_back and the three layout views are only click targets with no field, so each view is
    // held just for its listener.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view2131297106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_my_follow, "method 'onClick'");
    view2131296755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_my_fans, "method 'onClick'");
    view2131296754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_my_coin, "method 'onClick'");
    view2131296752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks an earlier unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity drop its references to its views.
    target.ivMyAvatar = null;
    target.ivMyMessage = null;
    target.ivMySetting = null;
    target.tvFollowed = null;
    target.tvMyName = null;
    target.ivMySex = null;
    target.tvMyJob = null;
    target.tvMyWorkYear = null;
    target.tvMySign = null;
    target.tvMyFollowNum = null;
    target.layoutMyCollection = null;
    target.tvMyFollowedNum = null;
    target.tvMyCoinNum = null;
    target.listOthersPublish = null;
    target.listFooter = null;
    target.refreshLayout = null;
    target.layoutMyPublish = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference
    // target.
    view2131297160.setOnClickListener(null);
    view2131297160 = null;
    view2131297106.setOnClickListener(null);
    view2131297106 = null;
    view2131296755.setOnClickListener(null);
    view2131296755 = null;
    view2131296754.setOnClickListener(null);
    view2131296754 = null;
    view2131296752.setOnClickListener(null);
    view2131296752 = null;

    // Clearing target last is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
