/*
 * Video-on-demand view that, like the live player, keeps the data bundle until the controller's
 * centre button calls startPlay. While a PlayTimeTask runs, it ticks every 500 ms and posts
 * duration, position and play state to the controller on the UI thread. The isSeeking flag is set
 * when a drag starts and cleared on event 209, which keeps the timer from moving the bar during a
 * drag. The timer starts on status 500006 of event 206 and stops on event 202 and in onDestroy.
 */
package com.braratro.yunyacommunity.views.LePlayer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.videoview.vod.VodVideoView;

public class LeVodPlayer extends VodVideoView implements PlayerContorllerListener {

    private LePlayerController playerController;
    private PlayTimeTask timeTask;
    /**
     * true from trackingTouch until event 209.
     */
    private boolean isSeeking=false;
    private long lastPosition;

    public LeVodPlayer(Context context) {
        super(context);
    }

    public void setPlayerController(LePlayerController playerController) {
        this.playerController = playerController;
        if (playerController != null) {
            playerController.setContorllerListener(this);
        }
    }

    /**
     * Created lazily; the period is only used when the timer is created.
     */
    private PlayTimeTask getTimeTask(long period) {
        if (timeTask == null) {
            timeTask = new PlayTimeTask(new PlayTimeTask.TimerListener() {
                @Override
                public void onChange() {
                    if (playerController != null) {
                        // onChange runs on the Timer's thread, so the view updates are posted to
                        // the UI thread. Progress is only set while the position is below the
                        // duration, so the bar never goes past the end.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                playerController.setPlayMaxProgress((int) player.getDuration());
                                if (!isSeeking && player.getCurrentPosition() < player.getDuration()) {
                                    playerController.setPlayProgress((int) player.getCurrentPosition());
                                }
                                playerController.setPlayState(player.isPlaying());

                            }
                        });
                    }
                }
            }, period);
        }
        return timeTask;
    }

    private void stopTimer() {
        if (timeTask != null) {
            // A cancelled java.util.Timer cannot schedule again, so it is set to null and
            // startTimer builds a new one.
            timeTask.cancel();
            timeTask = null;
        }
    }

    private void startTimer() {
        if (timeTask == null) {
            getTimeTask(500);
        }
        if (timeTask != null) {
            // Each call schedules another repeating task on the current timer; stopTimer cancels
            // all of them.
            timeTask.start();
        }
    }

    private Bundle bundle;

    @Override
    public void setDataSource(Bundle bundle) {
        this.bundle = bundle;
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
        if (player != null) {
            // Playing pauses; isComplete seeks to 0 and retries; anything else starts.
            if (player.isPlaying()) {
                player.pause();
            } else if (isComplete()) {
                player.seekTo(0);
                player.retry();
            } else {
                player.start();
            }
        }
    }

    @Override
    public void seekTo(long progress) {
        if (player != null) {
            // After a drag: isComplete retries, and a paused player is started. isSeeking stays
            // true until event 209.
            player.seekTo(progress);
            if (isComplete()) {
                player.retry();
            } else if (!player.isPlaying()) {
                player.start();
            }
        }
    }

    @Override
    public void trackingTouch() {
        isSeeking=true;
    }

    @Override
    public void setRequestedOrientation(int orientation) {
        // Changes orientation only when the base class's context is an Activity and the video
        // height is known to be above 0.
        if(context instanceof Activity&&player.getVideoHeight()>0){
            ((Activity)context).setRequestedOrientation(orientation);
        }
    }

    @Override
    public void replay() {
        if(player!=null){
            playerController.setErrorShow(false);
            player.retry();
        }
    }

    @Override
    protected void notifyPlayerEvent(int event, Bundle bundle) {
        super.notifyPlayerEvent(event, bundle);
        switch (event) {
            case 202:
                // Event 202 hides the spinner, shows the play icon, pushes the final duration and
                // position to the bar, and stops the timer.
                playerController.setLoading(false);
                playerController.setPlayState(false);
                if (playerController != null && player != null) {
                    playerController.setPlayMaxProgress((int) player.getDuration());
                    playerController.setPlayProgress((int) player.getCurrentPosition());
                }
                stopTimer();
                break;
            case 205:
                playerController.setLoading(false);
                playerController.setErrorShow(true);
                break;
            case 206:
                int statusCode = bundle.getInt("status_code");
                // Status 500006 also starts the timer before the spinner is hidden below.
                if (statusCode == 500006) {
                    startTimer();
                }
                switch (statusCode) {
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
                playerController.setErrorShow(false);
                break;
            case 209:
                isSeeking=false;
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, so the timer thread ends with the view.
        stopTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public boolean isComplete() {
        return player != null && player.getStatus() == 5;
    }

    private void setLastPostion(){
        lastPosition=player.getCurrentPosition();
    }
}
