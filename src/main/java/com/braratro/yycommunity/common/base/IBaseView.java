package com.braratro.yycommunity.common.base;

/**
 * What every MVP view offers its presenter.
 */
public interface IBaseView {
    void showLoading(String title);

    void stopLoading();

    void showErrorTip(String msg);
}
