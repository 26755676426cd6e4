/*
 * Opens the camera once the preview surface exists and shows the preview rotated 90 degrees.
 * record() unlocks the camera, gives it to a MediaRecorder set up for MPEG-4 with H.264 and AAC,
 * and then starts a tick that runs every 200 ms. The tick updates the seconds bar and calls
 * stopRecord at MAX_TIME. stopRecord works out the length, stops and releases the recorder, and
 * then notifies the listener. Destroying the surface removes the tick and releases both the
 * recorder and the camera.
 */
package com.braratro.yunyacommunity.views;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;

/**
 * Camera preview that records video to a new file in the app's movies folder. record() starts a
 * recording; stopRecord(), or reaching MAX_TIME seconds, ends it and calls the
 * OnRecordFinishListener. A bar under the preview shows the seconds recorded.
 */
public class MovieRecorderView extends LinearLayout implements SurfaceHolder.Callback {

    /**
     * This is also the progress bar's maximum, so one bar step is one second.
     */
    private static final int MAX_TIME = 60;

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private ProgressBar mProgressBar;
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private File mVecordFile;
    private OnRecordFinishListener mOnRecordFinishListener;
    private long mStartTime;
    private float mVideoLength;
    private Handler mHandler = new Handler();

    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Elapsed time comes from uptimeMillis since start. 12,600 ms gives 12.6, which shows
            // as 12 on the bar.
            float seconds = (SystemClock.uptimeMillis() - mStartTime) / 1000f;
            mProgressBar.setProgress((int) seconds);
            if (seconds >= MAX_TIME) {
                // At 60 seconds the tick stops the recording itself and does not repost. Because
                // it runs only every 200 ms, the recorded length can slightly exceed 60.
                stopRecord();
            } else {
                mHandler.postDelayed(this, 200);
            }
        }
    };

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSurfaceView = new SurfaceView(context);
        // A zero height with weight 1 gives the preview all the height the bar does not take.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(MAX_TIME);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is opened only once a surface exists, because setPreviewDisplay needs a live
        // holder.
        initCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The tick is removed first so it cannot call stopRecord on a recorder that is being
        // released.
        mHandler.removeCallbacks(mTick);
        releaseRecorder();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void initCamera() {
        // Returning early keeps record() and surfaceCreated from opening the camera twice.
        if (mCamera != null) {
            return;
        }
        mCamera = Camera.open();
        mCamera.setDisplayOrientation(90);
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
    }

    public void record(OnRecordFinishListener listener) {
        mOnRecordFinishListener = listener;
        initCamera();
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        mVecordFile = new File(dir, "recording_" + System.currentTimeMillis() + ".mp4");

        // The camera must be unlocked before MediaRecorder.setCamera can use it.
        mCamera.unlock();
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setCamera(mCamera);
        mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        // MediaRecorder needs this order: sources, then output format, then size, bit rate and
        // encoders, then output file. Changing the order makes its setters throw.
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // The settings give 640x480 at 1 Mbit/s, and the rotation hint matches the 90-degree
        // preview.
        mMediaRecorder.setVideoSize(640, 480);
        mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        mMediaRecorder.setOrientationHint(90);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
        try {
            // If prepare fails, the recorder is released and the method returns without starting
            // the tick or calling the listener. mMediaRecorder is then null, so stopRecord does
            // nothing.
            mMediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            releaseRecorder();
            return;
        }
        mMediaRecorder.start();
        // The start time is taken only after start() succeeds, so the tick and the length measure
        // actual recording time.
        mStartTime = SystemClock.uptimeMillis();
        mVideoLength = 0;
        mProgressBar.setProgress(0);
        mHandler.post(mTick);
    }

    /**
     * Ends a running recording and calls the listener; does nothing when none runs.
     */
    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        mHandler.removeCallbacks(mTick);
        // The length is measured before stop(), so a stop that throws still leaves a length
        // behind.
        mVideoLength = (SystemClock.uptimeMillis() - mStartTime) / 1000f;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet (a very short hold); the length is then
            // under a second and the caller rejects it.
            e.printStackTrace();
        }
        // Releasing nulls mMediaRecorder, so a second stopRecord call returns at once.
        releaseRecorder();
        mProgressBar.setProgress(0);
        if (mOnRecordFinishListener != null) {
            mOnRecordFinishListener.onRecordFinish();
        }
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /** Length of the last recording in seconds. */
    public float getVideoLength() {
        return mVideoLength;
    }

    public File getmVecordFile() {
        return mVecordFile;
    }

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }
}
