/*
 * Binds a MaterialActivity's views by id and sends their clicks to it. The constructor looks up
 * each view through the Finder and stores five of them on the target: two text tabs, the tab
 * layout, the pager and the title. It then attaches a debouncing click listener to six views, and
 * all six call the same target.onClick, so the activity must tell them apart by the view passed
 * in. unbind reverses this once: it nulls the target's fields, detaches every listener and drops
 * the target.
 */
package com.braratro.yunyacommunity.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.braratro.yunyacommunity.R;

public class MaterialActivity_ViewBinding<T extends MaterialActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * These six View fields are kept only so unbind can remove the click listeners. The search,
   * comm, live and my views are not stored on the target at all.
   */
  private View tvMaterialUnselectedView;

  private View tvInstrumentUnselectedView;

  private View ivSearchView;

  private View tvCommUnselectedView;

  private View tvLiveUnselectedView;

  private View tvMySelectedView;

  public MaterialActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is not in the layout, so every
    // id used here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.tv_material_unselected, "field 'tvMaterialUnselected' and method 'onClick'");
    target.tvMaterialUnselected = finder.castView(view, R.id.tv_material_unselected, "field 'tvMaterialUnselected'", TextView.class);
    tvMaterialUnselectedView = view;
    // The listener holds a reference to target until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_instrument_unselected, "field 'tvInstrumentUnselected' and method 'onClick'");
    target.tvInstrumentUnselected = finder.castView(view, R.id.tv_instrument_unselected, "field 'tvInstrumentUnselected'", TextView.class);
    tvInstrumentUnselectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.headTitle = finder.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    // This view and the next three are bound only for clicks, so findRequiredView is used without
    // a cast.
    view = finder.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comm_unselected, "method 'onClick'");
    tvCommUnselectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_live_unselected, "method 'onClick'");
    tvLiveUnselectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_selected, "method 'onClick'");
    tvMySelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of unbinding again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMaterialUnselected = null;
    target.tvInstrumentUnselected = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.headTitle = null;

    // Each listener is cleared before the field is dropped; otherwise the view would keep reaching
    // the activity through target.
    tvMaterialUnselectedView.setOnClickListener(null);
    tvMaterialUnselectedView = null;
    tvInstrumentUnselectedView.setOnClickListener(null);
    tvInstrumentUnselectedView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    tvCommUnselectedView.setOnClickListener(null);
    tvCommUnselectedView = null;
    tvLiveUnselectedView.setOnClickListener(null);
    tvLiveUnselectedView = null;
    tvMySelectedView.setOnClickListener(null);
    tvMySelectedView = null;

    this.target = null;
  }
}
