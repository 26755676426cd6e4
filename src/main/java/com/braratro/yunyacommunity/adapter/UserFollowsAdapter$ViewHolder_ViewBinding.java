/*
 * Fills the seven view fields of a follow-list row holder from the source, and clears them again
 * on unbind. The constructor looks up each id with findRequiredViewAsType, which fails if a view
 * is absent or has the wrong type. unbind nulls the fields and then its own target, so each
 * binding can be unbound once.
 */
package com.braratro.yunyacommunity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.braratro.yunyacommunity.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserFollowsAdapter$ViewHolder_ViewBinding<T extends UserFollowsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public UserFollowsAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name is handed to the lookup so a missing or mistyped view can be reported
    // against that field.
    target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivIconSex = finder.findRequiredViewAsType(source, R.id.iv_icon_sex, "field 'ivIconSex'", ImageView.class);
    target.tvCoin = finder.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.tvIdentity = finder.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", TextView.class);
    target.tvWorkYears = finder.findRequiredViewAsType(source, R.id.tv_work_years, "field 'tvWorkYears'", TextView.class);
    target.tvFollowed = finder.findRequiredViewAsType(source, R.id.tv_followed, "field 'tvFollowed'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tvName = null;
    target.ivIconSex = null;
    target.tvCoin = null;
    target.tvIdentity = null;
    target.tvWorkYears = null;
    target.tvFollowed = null;

    this.target = null;
  }
}
