/*
 * Looks up MaterialFragment's annotated views in the given source, assigns them to its fields and
 * forwards grid item clicks to the fragment's onItemClick; unbind undoes each step.
 */
package com.braratro.yunyacommunity.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.braratro.yunyacommunity.R;

public class MaterialFragment_ViewBinding<T extends MaterialFragment> implements Unbinder {
  protected T target;

  /**
   * The grid view is kept here so unbind can still clear its click listener after the fragment's
   * field is nulled.
   */
  private View gvMaterialView;

  public MaterialFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvCategory = finder.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    // Fails if the grid is missing; the description names both the field and the click method for
    // the error message.
    view = finder.findRequiredView(source, R.id.gv_material, "field 'gvMaterial' and method 'onItemClick'");
    target.gvMaterial = finder.castView(view, R.id.gv_material, "field 'gvMaterial'", GridView.class);
    gvMaterialView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCategory = null;
    target.gvMaterial = null;

    ((AdapterView<?>) gvMaterialView).setOnItemClickListener(null);
    gvMaterialView = null;

    this.target = null;
  }
}
