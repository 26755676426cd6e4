// Stand-in for the LeCloud SDK's VodVideoView: gets the play URL of the bundle's "uuid"/"vuid" through the
// app's CPVodMediaData (backend stand-in, GET /lecloud/vod), then plays it through
// android.media.MediaPlayer on a SurfaceView. Not the real SDK.
//
// Player events, raised through notifyPlayerEvent (which hands them to the VideoViewListener):
// 208 prepared (the listener starts play with onStart()), 206 info with "status_code" 500004 buffering /
// 500005 buffered / 500006 playing from the start, 202 complete (status 5), 205 error, 209 seek done,
// 210 video size known ("width", "height").
package com.lecloud.sdk.videoview.vod;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.lecloud.cp.sdk.api.md.a.CPVodMediaData;
import com.lecloud.cp.sdk.api.md.entity.vod.cp.CPVideo;
import com.lecloud.sdk.api.md.IVodMediaData;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;

public class VodVideoView extends RelativeLayout implements IMediaDataVideoView {

    protected Context context;
    protected Player player;
    private VideoViewListener videoViewListener;
    private IVodMediaData mediaData;
    private boolean pausedByHost;

    public VodVideoView(Context context) {
        super(context);
        this.context = context;
        player = new Player();
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setVideoViewListener(VideoViewListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    /** Plays the first rate of the media list the backend gives for "uuid"/"vuid"; a failed lookup is event 205. */
    @Override
    public void setDataSource(Bundle bundle) {
        if (mediaData != null) {
            mediaData.destroy();
        }
        final IVodMediaData vod = new CPVodMediaData(context);
        mediaData = vod;
        vod.setMediaDataParams(bundle);
        vod.setMediaDataListener(new IVodMediaData.MediaDataListener() {
            @Override
            public void onMediaDataEvent(int event, Bundle result) {
                if (result.getInt("status_code") == 600001) {
                    CPVideo video = result.getParcelable("data");
                    setDataSource(vod.findUrlByRate(video.getData().getVideoInfo().getMedialist().get(0).getVtype()));
                } else {
                    notifyPlayerEvent(205, result);
                }
            }
        });
        vod.requestVod();
    }

    @Override
    public void setDataSource(String path) {
        player.open(path);
    }

    @Override
    public int getVideoWidth() {
        return player.videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    /** Starts play once prepared (or resumes it). */
    @Override
    public void onStart() {
        player.start();
    }

    @Override
    public void onResume() {
        if (pausedByHost) {
            pausedByHost = false;
            player.start();
        }
    }

    @Override
    public void onPause() {
        if (player.isPlaying()) {
            player.pause();
            pausedByHost = true;
        }
    }

    @Override
    public void onDestroy() {
        if (mediaData != null) {
            mediaData.destroy();
        }
        stopAndRelease();
    }

    @Override
    public void stopAndRelease() {
        player.stop();
        player.release();
    }

    /** The host resizes this view; the surface fills it. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void notifyPlayerEvent(int event, Bundle bundle) {
        if (videoViewListener != null) {
            videoViewListener.onStateResult(event, bundle);
        }
    }

    private void notifyStatus(int statusCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("status_code", statusCode);
        notifyPlayerEvent(206, bundle);
    }

    /** The object behind the player field: one MediaPlayer and its state. getStatus() 5 means complete. */
    public class Player {
        public static final int STATUS_IDLE = 0;
        public static final int STATUS_PREPARING = 1;
        public static final int STATUS_PREPARED = 2;
        public static final int STATUS_PLAYING = 3;
        public static final int STATUS_PAUSED = 4;
        public static final int STATUS_COMPLETE = 5;
        public static final int STATUS_STOPPED = 6;
        public static final int STATUS_ERROR = 7;

        private MediaPlayer mediaPlayer;
        private String url;
        private int status = STATUS_IDLE;
        private SurfaceHolder display;
        private int videoWidth;
        private int videoHeight;

        void setDisplay(SurfaceHolder display) {
            this.display = display;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(display);
            }
        }

        /** Drops any current media and prepares url; 208 follows when it is ready. */
        void open(String url) {
            release();
            this.url = url;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDisplay(display);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    status = STATUS_PREPARED;
                    notifyPlayerEvent(208, new Bundle());
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    status = STATUS_COMPLETE;
                    notifyPlayerEvent(202, new Bundle());
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    error(what, extra);
                    return true;
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        notifyStatus(500004);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        notifyStatus(500005);
                    }
                    return false;
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    notifyPlayerEvent(209, new Bundle());
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    videoWidth = width;
                    videoHeight = height;
                    Bundle bundle = new Bundle();
                    bundle.putInt("width", width);
                    bundle.putInt("height", height);
                    notifyPlayerEvent(210, bundle);
                }
            });
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                status = STATUS_PREPARING;
                notifyStatus(500004);
            } catch (Exception e) {
                Log.w("VodVideoView", "cannot open " + url, e);
                error(0, 0);
            }
        }

        private void error(int what, int extra) {
            status = STATUS_ERROR;
            Bundle bundle = new Bundle();
            bundle.putInt("what", what);
            bundle.putInt("extra", extra);
            notifyPlayerEvent(205, bundle);
        }

        /** Whether the MediaPlayer holds prepared media. */
        private boolean hasMedia() {
            return mediaPlayer != null && status >= STATUS_PREPARED && status <= STATUS_STOPPED;
        }

        public boolean isPlaying() {
            return status == STATUS_PLAYING;
        }

        /** Starts when prepared, paused or complete; from prepared or complete that is event 206/500006. */
        public void start() {
            if (status == STATUS_PREPARED || status == STATUS_PAUSED || status == STATUS_COMPLETE) {
                boolean fromStart = status != STATUS_PAUSED;
                mediaPlayer.start();
                status = STATUS_PLAYING;
                if (fromStart) {
                    notifyStatus(500006);
                }
            }
        }

        public void pause() {
            if (status == STATUS_PLAYING) {
                mediaPlayer.pause();
                status = STATUS_PAUSED;
            }
        }

        public void stop() {
            if (hasMedia()) {
                mediaPlayer.stop();
                status = STATUS_STOPPED;
            }
        }

        public void reset() {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                status = STATUS_IDLE;
            }
        }

        public void release() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
                status = STATUS_IDLE;
            }
        }

        /** Plays on from where it is when it can, else opens the URL again. */
        public void retry() {
            if (status == STATUS_PREPARED || status == STATUS_PAUSED || status == STATUS_COMPLETE) {
                start();
            } else if (url != null) {
                open(url);
            }
        }

        public int getStatus() {
            return status;
        }

        public long getDuration() {
            return hasMedia() ? mediaPlayer.getDuration() : 0;
        }

        public long getCurrentPosition() {
            return hasMedia() ? mediaPlayer.getCurrentPosition() : 0;
        }

        public void seekTo(long position) {
            if (hasMedia() && status != STATUS_STOPPED) {
                mediaPlayer.seekTo((int) position);
            }
        }

        public int getVideoHeight() {
            return videoHeight;
        }
    }
}
