/*
 * Live-stream video view that keeps the data bundle until the controller's centre play button
 * calls startPlay, then hands it to the base view. It registers itself as the controller's
 * listener and switches the controller into live mode. Player events from the base class drive the
 * controller's loading spinner, error layout and play-button icon. Orientation requests go to the
 * current activity given by the app's activity manager.
 */
package com.braratro.yunyacommunity.views.LePlayer;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.videoview.live.ActionLiveVideoView;
import com.braratro.yunyacommunity.application.YYMyActivityManager;

public class LeLivePlayer extends ActionLiveVideoView implements PlayerContorllerListener {

    /**
     * Stays null until setDataSource; while null, startPlay does nothing.
     */
    private Bundle bundle;
    private LePlayerController playerController;


    public LeLivePlayer(Context context) {
        super(context);
    }

    /**
     * startPlay and notifyPlayerEvent use the controller without a null check, so it is set before
     * playback begins.
     */
    public void setPlayerController(LePlayerController playerController) {
        this.playerController = playerController;
        if (playerController != null) {
            playerController.setLiveModel();
            playerController.setContorllerListener(this);
        }
    }

    @Override
    public void setDataSource(Bundle bundle) {
        // Only stored, not passed to the base view, so nothing plays until startPlay.
        this.bundle=bundle;
    }

    @Override
    public void startPlay() {
        if (bundle != null) {
            super.setDataSource(bundle);
            playerController.startPlay();
        }
    }

    @Override
    public void playStateChanged() {
        // The icon is chosen from the state before the toggle: a playing stream gets the play icon
        // and is stopped, reset and released rather than paused; a stopped one is retried unless
        // isComplete.
        playerController.setPlayState(!player.isPlaying());
        if (player.isPlaying()) {
            player.stop();
            player.reset();
            player.release();
        } else if (!isComplete()) {
            player.retry();
        }
    }

    @Override
    public void seekTo(long progress) {

    }

    public boolean isComplete() {
        // False when there is no player; otherwise compares the base player's status with 5.
        return player != null && player.getStatus() == 5;
    }

    //控制旋转方向
    @Override
    public void setRequestedOrientation(int orientation) {
       // Uses the activity from the manager rather than this view's own context.
       YYMyActivityManager.getInstance().getCurrentActivity().setRequestedOrientation(orientation);
    }

    @Override
    public void replay() {
        if (player != null) {
            player.retry();
        }
    }

    @Override
    public void trackingTouch() {
    }

    @Override
    protected void notifyPlayerEvent(int event, Bundle bundle) {
        // The base class handles the event first. Event 205 hides the spinner and shows the error
        // layout. Event 206 reads status_code: 500004 shows the spinner, 500005 and 500006 hide
        // it, and other codes are ignored. Event 208 sets the pause icon.
        super.notifyPlayerEvent(event, bundle);
        switch (event) {
            case 205:
                playerController.setLoading(false);
                playerController.setErrorShow(true);
                break;
            case 206:
                switch (bundle.getInt("status_code")) {
                    case 500004:
                        playerController.setLoading(true);
                        break;
                    case 500005:
                        playerController.setLoading(false);
                        break;
                    case 500006:
                        playerController.setLoading(false);
                        break;
                }
                break;
            case 208:
                playerController.setPlayState(true);
                break;
        }
    }
}
