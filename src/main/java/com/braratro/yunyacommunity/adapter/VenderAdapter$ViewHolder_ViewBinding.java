/*
 * Fills the logo, name and total views of a vendor row holder from the source, and clears them on
 * unbind. Each lookup fails if the id is missing or the view has the wrong type. unbind nulls the
 * fields and then target.
 */
package com.braratro.yunyacommunity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.braratro.yunyacommunity.R;

public class VenderAdapter$ViewHolder_ViewBinding<T extends VenderAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public VenderAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.venderLogo = finder.findRequiredViewAsType(source, R.id.vender_logo, "field 'venderLogo'", ImageView.class);
    target.venderName = finder.findRequiredViewAsType(source, R.id.vender_name, "field 'venderName'", TextView.class);
    target.venderTotal = finder.findRequiredViewAsType(source, R.id.vender_total, "field 'venderTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.venderLogo = null;
    target.venderName = null;
    target.venderTotal = null;

    this.target = null;
  }
}
