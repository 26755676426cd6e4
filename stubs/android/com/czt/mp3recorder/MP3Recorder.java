// Stand-in for the czt MP3Recorder: records the microphone into the given file with Android's
// MediaRecorder. MediaRecorder cannot write MP3, so the file holds AAC in an MPEG-4 container (players
// read it whatever its name). A small replacement, not the library's code.
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {

    private final File mFile;
    private MediaRecorder mRecorder;

    public MP3Recorder(File file) {
        mFile = file;
    }

    /** Throws IOException when the microphone or the file cannot be used. */
    public void start() throws IOException {
        mFile.getParentFile().mkdirs();
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(mFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        mRecorder = recorder;
    }

    public boolean isRecording() {
        return mRecorder != null;
    }

    public void stop() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder throws when stopped before any audio was written; the file is then empty.
        }
        mRecorder.release();
        mRecorder = null;
    }
}
