/*
 * Exercises the voice-posting screen: recording by long press and release, the sixty-second cap, a
 * cancelled gesture, too-short recordings, and imports that are too long, unreadable or have no
 * file path. Durations come from ShadowMediaPlayer's media-info provider, which clipsLast sets for
 * every data source, so each test sets it before the screen measures a clip. The main test writes
 * the recording's bytes to the file named by the AttachmentLocalBean in the next intent, publishes
 * through PostNormalActivity and the PostingTest helpers, and compares the bytes the backend
 * serves. Each refusal test checks its toast and that confirming afterwards still reports no
 * recording.
 */
package com.braratro.yunyacommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.AttachmentLocalBean;
import com.czt.mp3recorder.MP3Recorder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostVoiceActivityTest extends PostingTest {

    /** Clips the player reads are this long (the shadow player knows no files). */
    private static void clipsLast(int millis) {
        // The provider is a static setting on the shadow, so it holds for every player created
        // later in the test until it is set again.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** Holds the record button (a long press) and lets go. */
    private static void record(PostVoiceActivity voice) {
        // The long click starts recording and the ACTION_UP stops it with no looper time between
        // them, so the clip length comes only from clipsLast.
        View button = voice.findViewById(R.id.btn_audio_recorder);
        button.performLongClick();
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void voicePostIsPublishedWithTheRecording() throws Exception {
        // 8000 ms shows as 8s on the post screen and as timelength 8 in the published attachment.
        clipsLast(8000);
        PostVoiceActivity voice = (PostVoiceActivity) openFromHome(R.id.iv_post_audio);
        record(voice);
        // The remaining-time label holds the success text once the release has stopped the
        // recorder.
        assertTrue(shows(voice.findViewById(R.id.tv_rest_time), "成功"));
        voice.findViewById(R.id.tv_record_sure).performClick();
        Intent next = shadowOf(voice).getNextStartedActivity();
        // the file the recorder wrote on a device
        byte[] sound = ("ID3 voice " + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8);
        // The bean's uri is a file uri; getPath turns it into the filesystem path the post screen
        // uploads from, so the bytes are written before that screen is built.
        File file = new File(Uri.parse(((AttachmentLocalBean) next.getSerializableExtra("attachment_data")).getUri()).getPath());
        Files.write(file.toPath(), sound);
        // Built straight from the intent rather than with follow, because the intent was already
        // taken from the shadow above.
        PostNormalActivity post = Robolectric.buildActivity(PostNormalActivity.class, next).setup().get();
        assertTrue(shows(post.findViewById(R.id.layout_post_audio), "8s"));

        String title = "语音病例 " + UUID.randomUUID().toString().substring(0, 8);
        send(post, title, "听听这个病例");
        // Area 5 with child 51; the topic's area is asserted as 5 below.
        pickArea(5, 51);
        idleUntil(post::isFinishing);
        Map<String, Object> topic = published(title);
        // Voice topics and their attachments carry category 1, where the video test expects 2.
        assertEquals(1, topic.get("category"));
        assertEquals(5, topic.get("area"));
        Map<String, Object> audio = attachments(topic).get(0);
        assertEquals(1, audio.get("category"));
        assertEquals(8, audio.get("timelength"));
        assertArrayEquals(sound, served((String) audio.get("url")));
    }

    @Test
    public void holdingToTheSixtySecondLimitStopsTheRecorderAndKeepsTheClipLength() throws Exception {
        PostVoiceActivity voice = Robolectric.buildActivity(PostVoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostVoiceActivity.class)).setup().get();
        // The 60000 ms answer gives the timelength of 60 asserted below once the recorder has
        // stopped at the limit.
        clipsLast(60000);
        View button = voice.findViewById(R.id.btn_audio_recorder);
        button.performLongClick();
        // Sixty seconds of looper time with no ACTION_UP: the recorder must stop by itself, which
        // the reflective read of the button's private mRecorder field checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(((MP3Recorder) ReflectionHelpers.getField(button, "mRecorder")).isRecording());
        voice.findViewById(R.id.tv_record_sure).performClick();
        Intent next = shadowOf(voice).getNextStartedActivity();
        assertEquals(60, ((AttachmentLocalBean) next.getSerializableExtra("attachment_data")).getTimelength());
    }

    @Test
    public void aGestureTakenAwayWhileRecordingStopsTheRecorderAndCancels() throws Exception {
        PostVoiceActivity voice = Robolectric.buildActivity(PostVoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostVoiceActivity.class)).setup().get();
        View button = voice.findViewById(R.id.btn_audio_recorder);
        button.performLongClick();
        // ACTION_CANCEL instead of ACTION_UP, as when a parent view takes over the gesture.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertFalse(((MP3Recorder) ReflectionHelpers.getField(button, "mRecorder")).isRecording());
        assertEquals("录音已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordingUnderASecondAndImportsOverSixtySecondsAreRefused() throws Exception {
        PostVoiceActivity voice = Robolectric.buildActivity(PostVoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostVoiceActivity.class)).setup().get();
        // 500 ms is under one second; showedToast searches all toasts shown, since the confirm
        // below shows a later one.
        clipsLast(500);
        record(voice);
        assertTrue(ShadowToast.showedToast("录音时间过短"));
        voice.findViewById(R.id.tv_record_sure).performClick();
        assertEquals("还没有录音", ShadowToast.getTextOfLatestToast());

        // 61000 ms is one second over the sixty-second import limit.
        clipsLast(61000);
        voice.findViewById(R.id.tv_import_sound).performClick();
        // The import button starts an activity for result; its intent is needed to deliver the
        // result back.
        Intent chooser = shadowOf(voice).getNextStartedActivityForResult().intent;
        File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "long.mp3");
        Files.write(mp3.toPath(), new byte[]{1, 2, 3});
        // Returns a file Uri as a chooser would; the duration the screen sees comes from the
        // provider, not from the three bytes.
        shadowOf(voice).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3)));
        assertEquals("对不起，您上传的音频时长超过60s限制", ShadowToast.getTextOfLatestToast());
        voice.findViewById(R.id.tv_record_sure).performClick();
        assertEquals("还没有录音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importsThePlayerCannotReadOrThatHaveNoFilePathAreRefused() throws Exception {
        PostVoiceActivity voice = Robolectric.buildActivity(PostVoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostVoiceActivity.class)).setup().get();
        voice.findViewById(R.id.tv_import_sound).performClick();
        Intent chooser = shadowOf(voice).getNextStartedActivityForResult().intent;
        // a file the player cannot open
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.mp3");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        shadowOf(voice).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        assertEquals("对不起，无法读取该音频文件", ShadowToast.getTextOfLatestToast());
        // a clip from an app that hands out no file path
        clipsLast(8000);
        shadowOf(voice).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://music.app/audio/7")));
        assertEquals("对不起，我们暂不支持除mp3格式以外的音频文件上传", ShadowToast.getTextOfLatestToast());
        // Neither rejected import leaves a clip behind.
        voice.findViewById(R.id.tv_record_sure).performClick();
        assertEquals("还没有录音", ShadowToast.getTextOfLatestToast());
    }
}
