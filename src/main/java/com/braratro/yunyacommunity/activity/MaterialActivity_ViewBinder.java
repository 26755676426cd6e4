/*
 * Lets ButterKnife bind MaterialActivity by handing the target, finder and source to a new
 * MaterialActivity_ViewBinding.
 */
package com.braratro.yunyacommunity.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MaterialActivity_ViewBinder implements ViewBinder<MaterialActivity> {
    @Override
    public Unbinder bind(Finder finder, MaterialActivity target, Object source) {

        return new MaterialActivity_ViewBinding<>(target, finder, source);
    }
}
