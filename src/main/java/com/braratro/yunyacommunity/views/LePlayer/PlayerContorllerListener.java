/*
 * Callbacks the controller calls on the player for the user's actions.
 */
package com.braratro.yunyacommunity.views.LePlayer;

public interface PlayerContorllerListener {

    void startPlay();
    void playStateChanged();
    void seekTo(long progress);
    void trackingTouch();
    void setRequestedOrientation(int orientation);
    void replay();
}
