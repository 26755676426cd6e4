/*
 * FrameLayout that creates a LePlayerController filling its whole area and exposes it through
 * getPlayerController. LePlayerView uses it to wire the controller to the video view.
 */
package com.braratro.yunyacommunity.views.LePlayer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LePlayerUI extends FrameLayout {

    private LePlayerController playerController;

    public LePlayerUI(Context context) {
        super(context);
        init();
    }

    private void init() {
       initPlayerController();
    }

    private void initPlayerController() {
        playerController=new LePlayerController(getContext());
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT both ways, so the controller catches taps anywhere over the video.
        addView(playerController,lp);
    }

    public LePlayerController getPlayerController() {
        return playerController;
    }
}
