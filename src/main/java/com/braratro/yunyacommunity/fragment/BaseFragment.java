/*
 * Tracks whether the fragment is the page the user sees through setUserVisibleHint, keeping
 * isVisible for subclasses and a private copy for getVisibleState. Becoming visible calls
 * onVisible, which calls setlazyLoad; subclasses override setlazyLoad to load data and onInvisible
 * to react when hidden.
 */
package com.braratro.yunyacommunity.fragment;

import android.support.v4.app.Fragment;

import com.braratro.yunyacommunity.utils.YYLog;

public class BaseFragment extends Fragment {

    protected boolean isVisible;//判断fragment是否可见

    private boolean visibleState;//记录当前是否可见


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        YYLog.e("test","set user visible hint   "+isVisibleToUser);
        // The hint is read back through getUserVisibleHint after the superclass call instead of
        // using the argument.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
            setVisibleState(true);
        } else {
            isVisible = false;
            onInvisible();
            setVisibleState(false);
        }
    }


    /**
     * 可见时调用的方法
     */
    protected void onVisible() {
        setlazyLoad();
    }


    private void setVisibleState(boolean isVisible) {
        this.visibleState = isVisible;
    }

    public boolean getVisibleState() {
        return visibleState;
    }

    protected void onInvisible() {

    }

    //载入对应fragment的数据
    protected void setlazyLoad(){
        
    }


}
