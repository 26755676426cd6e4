/*
 * Drives video posting end to end under Robolectric. A held record button on the recorder screen
 * starts the editor. The test then does the camera's part: it writes bytes to the path named in
 * the editor intent and gives the shadow player and metadata retriever the clip's length and first
 * frame. The editor's surface is created by hand, and its confirm leads to the normal post screen.
 * After send and the area pick, the test reads the published topic from the in-process backend. A
 * second test checks that a three-second hold is refused with a toast and starts nothing.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.braratro.yunyacommunity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.UUID;

import backend.Posting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PostVideoActivityTest extends PostingTest {

    /** Holds the record button for the given seconds. */
    private static void record(PostVideoActivity screen, int seconds) {
        // Down and up are separate touch events with the main looper advanced between them, so a
        // timer the button posts on press sees the given seconds pass before the release; both
        // events use point (5, 5) so the up lands inside the view.
        View button = screen.findViewById(R.id.btn_video_recorder);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void recordedVideoPostIsPublishedWithTheLeCloudVideoAndItsCover() throws Exception {
        PostVideoActivity screen = (PostVideoActivity) openFromHome(R.id.iv_post_video);
        // Six seconds is above the floor that the second test probes with a three-second hold.
        record(screen, 6);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // what the camera wrote, its length and its first frame on a device
        String path = edit.getStringExtra("video_path");
        byte[] video = ("mp4 video " + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8);
        Files.write(new File(path).toPath(), video);
        // The provider answers every data source with 6000 ms, which the published attachment
        // reports as a timelength of 6.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        // The frame at time 0 gives the editor a 64x48 bitmap to take as the video cover.
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));

        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, edit).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) editor.findViewById(R.id.play_surfaceV)).getFakeSurfaceHolder();
        // The fake holder does not call its callbacks by itself, so surfaceCreated is fired for
        // each registered callback, then the looper runs what they posted.
        for (SurfaceHolder.Callback c : surface.getCallbacks()) c.surfaceCreated(surface);
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.tv_video_edit_sure).performClick();
        PostNormalActivity post = follow(editor);

        // The random suffix keeps the title unique, so published(title) finds this test's topic
        // among topics that other tests left in the backend.
        String title = "正畸视频 " + UUID.randomUUID().toString().substring(0, 8);
        send(post, title, "托槽粘接过程");
        // Area 2 with child 21 must be in the seeded area list, or indexOf fails with an
        // AssertionError.
        pickArea(2, 21);
        // Waits until the post screen finishes, which comes after the upload and publish complete.
        idleUntil(post::isFinishing);
        Map<String, Object> topic = published(title);
        assertEquals(2, topic.get("category"));
        Map<String, Object> a = attachments(topic).get(0);
        assertEquals(2, a.get("category"));
        assertEquals(1, a.get("videotype"));
        assertEquals(6, a.get("timelength"));
        // the url is the LeCloud vuid, which the playback lookup resolves to the uploaded file
        assertArrayEquals(video, served(Posting.videos.get(a.get("url"))));
        assertNotNull(served((String) a.get("videocover")));
    }

    @Test
    public void recordingUnderFiveSecondsIsRefused() throws Exception {
        PostVideoActivity screen = Robolectric.buildActivity(PostVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostVideoActivity.class)).setup().get();
        record(screen, 3);
        assertEquals("视频太短，请重新录制", ShadowToast.getTextOfLatestToast());
        // Null means no editor intent was started after the refused recording.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
