/*
 * Robolectric test that drives the video player screen from a tap on the home list through a whole
 * playback. It registers a 5 s media entry for the first seeded video's play URL and records every
 * ShadowMediaPlayer as it is created. Both must be in place before the activity is built, and the
 * last recorded shadow is the player in use. The test then checks autoplay, the more dialog's
 * speed, brightness and volume, full screen after turning, and the end of play. The find helper
 * locates the control bar and the more panel, which carry no ids.
 */
package com.braratro.yycommunity.yyvideo.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.aliyun.player.alivcplayerexpand.view.control.ControlView;
import com.aliyun.player.alivcplayerexpand.view.more.ShowMoreView;
import com.aliyun.player.alivcplayerexpand.view.more.SpeedValue;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.braratro.yycommunity.yyvideo.ui.VideoHomeActivityTest.openVideoHome;
import static com.braratro.yycommunity.yyvideo.ui.VideoHomeActivityTest.row;
import static com.braratro.yycommunity.yyvideo.ui.VideoHomeActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h1000dp")
public class VideoPlayerActivityTest extends AppTest {

    /** The first view under this one of the given type. */
    static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first with the parent before its children: the view itself wins,
        // then each child subtree in index order, so the first match in layout order comes back.
        // It returns null when nothing under the view matches, including a leaf View of another
        // type.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aTappedVideoPlaysToTheEndWithTheMoreDialogsSpeedBrightnessAndVolume() throws Exception {
        // The assertion further down expects this first seeded video's URL to be the one the
        // tapped row plays.
        String url = String.valueOf(backend.seedList("videos").get(0).get("playURL"));
        // MediaInfo(5000, 0) describes a 5000 ms video that prepares with no delay. It is
        // registered before any player exists, so the entry is known when the URL is set as data
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer built during the test lands here. The player view makes a new one for
        // each source it opens, so the last entry is the live one.
        ShadowMediaPlayer.setCreateListener((MediaPlayer p, ShadowMediaPlayer shadow) -> players.add(shadow));

        VideoHomeActivity video = openVideoHome("1");
        // tap returns the Intent that the row's click started, and the next line replays it to
        // build the player screen.
        Intent play = tap(row(video.findViewById(R.id.video_home_recycler), "种植体植入基础"), video);
        ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        VideoPlayerActivity player = screen.get();
        assertTrue(shows(player.findViewById(R.id.tv_video_player_title), "种植体植入基础"));
        AliyunVodPlayerView view = player.findViewById(R.id.video_player_window);
        // the play info's URL is prepared and plays: the bar shows pause and the length
        idleUntil(() -> shows(view, "暂停") && shows(view, "/00:05"));
        // The newest shadow must hold the seeded URL, so the screen played that source and no
        // other.
        assertEquals(DataSource.toDataSource(url), players.get(players.size() - 1).getDataSource());

        // "more": speed, brightness and volume reach the player and the window
        row(find(view, ControlView.class), "更多").performClick();
        // The more button's dialog is the latest one shown, and its decor view holds the
        // ShowMoreView panel.
        View more = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RadioButton) more.findViewById(R.id.rb_speed_onehalf)).setChecked(true);
        // Checking the 1.5X radio must reach the view as SpeedValue.OneHalf.
        assertEquals(SpeedValue.OneHalf, view.getCurrentSpeed());
        LinearLayout panel = find(more, ShowMoreView.class);
        List<SeekBar> bars = new ArrayList<>();
        // The panel adds its brightness bar before its volume bar, so index 0 is brightness (max
        // 255) and index 1 is volume (max 100).
        for (int i = 0; i < panel.getChildCount(); i++) if (panel.getChildAt(i) instanceof SeekBar) bars.add((SeekBar) panel.getChildAt(i));
        bars.get(0).setProgress(51);
        // 51 of 255 is 0.2, which the screen must copy to its window, while the view keeps the raw
        // 51.
        assertEquals(0.2f, player.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(51, view.getScreenBrightness());
        bars.get(1).setProgress(60);
        // 60 of 100 must become a 0.6 volume on the current MediaPlayer.
        assertEquals(0.6f, players.get(players.size() - 1).getLeftVolume(), 0.001);

        // turned: full screen
        Configuration land = new Configuration(player.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(land);
        // In landscape the player view must take the full height.
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);

        // played to the end: the position reaches the length and the completion toast shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(shows(view, "00:05/00:05"));
        assertEquals("恭喜已学完本视频", ShadowToast.getTextOfLatestToast());
    }
}
