/*
 * Checks the player screen for a live stream and for a recording. The checks cover which player
 * view LePlayerView holds (LeLivePlayer or LeVodPlayer), the prompt on a mobile network, the play
 * and pause icons, the time text and seeking, the layout in each orientation, and opening by topic
 * id and status. Playback runs on Robolectric's ShadowMediaPlayer. Before each test every seeded
 * live's URL is registered as media 2000 ms long, and each player the screen creates is recorded
 * in order, so plays() checks the newest player. Unless onWifi is called, the network is not wifi
 * and tapping play shows the prompt first.
 */
package com.braratro.yunyacommunity.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.fragment.LiveHistoryFragment;
import com.braratro.yunyacommunity.fragment.LiveNowFragment;
import com.braratro.yunyacommunity.views.LePlayer.LeLivePlayer;
import com.braratro.yunyacommunity.views.LePlayer.LePlayerView;
import com.braratro.yunyacommunity.views.LePlayer.LeVodPlayer;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.braratro.yunyacommunity.activity.LiveActivityTest.ON_AIR;
import static com.braratro.yunyacommunity.activity.LiveActivityTest.RECORDED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveDetailActivityTest extends AppTest {

    /** The media players the screens create, in order. */
    final List<ShadowMediaPlayer> players = new ArrayList<>();
    String stream, recording;

    @Before
    public void knowTheVideos() {
        // Every seeded live is registered, so whichever URL a screen sets as its data source can
        // be prepared.
        for (Map<String, Object> live : backend.seedList("lives")) {
            String url = String.valueOf(live.get("url"));
            // MediaInfo(2000, 0) means a 2000 ms duration and no preparation delay, which the time
            // text shows as "00:02".
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
            if (live.get("actionId") != null) stream = url; else recording = url;
        }
        // Collects each new player's shadow in creation order.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
    }

    /**
     * Makes the active network a connected wifi network, so play starts without the prompt.
     */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static ActivityController<LiveDetailActivity> openFromLiveScreen(Class<? extends Fragment> tab, String title) throws Exception {
        LiveActivity live = LiveActivityTest.openFromHome();
        // The history tab is the default, so only the now tab needs a tap before its row can be
        // found.
        if (tab == LiveNowFragment.class) live.findViewById(R.id.tv_tab_now).performClick();
        return Robolectric.buildActivity(LiveDetailActivity.class, LiveActivityTest.tapRow(live, tab, title)).setup();
    }

    /** Whether the last player plays this URL. */
    boolean plays(String url) {
        // Only the newest player is checked, since earlier ones may already be stopped or
        // released.
        ShadowMediaPlayer p = players.isEmpty() ? null : players.get(players.size() - 1);
        // Playing means the player is in STARTED state with this exact URL as its data source.
        return p != null && p.getState() == ShadowMediaPlayer.State.STARTED && DataSource.toDataSource(url).equals(p.getDataSource());
    }

    static int icon(LiveDetailActivity detail) {
        // The resource the play button's background was created from tells which icon it shows.
        return shadowOf(detail.findViewById(R.id.btn_play).getBackground()).getCreatedFromResId();
    }

    @Test
    public void aLiveNowPlaysItsStreamAfterTheMobileNetworkPromptAndGoesFullScreen() throws Exception {
        ActivityController<LiveDetailActivity> screen = openFromLiveScreen(LiveNowFragment.class, ON_AIR);
        LiveDetailActivity detail = screen.get();
        // the topic's info under the player
        idleUntil(() -> shows(detail.findViewById(R.id.layout_info), "李医生"));
        assertTrue(((LePlayerView) detail.findViewById(R.id.video_layout)).getChildAt(0) instanceof LeLivePlayer);
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_play_time).getVisibility()); // a live has no time

        // Not on wifi, so the centre play button shows the prompt instead of playing.
        detail.findViewById(R.id.btn_play_center).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(shows(prompt.getWindow().getDecorView(), "当前使用非wifi网络"));
        prompt.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> plays(stream));
        assertEquals(R.mipmap.le_icon_pause, icon(detail));

        // For a live the button stops play, so the player ends rather than pausing.
        detail.findViewById(R.id.btn_play).performClick(); // stops the live
        assertEquals(R.mipmap.le_icon_play, icon(detail));
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());

        detail.findViewById(R.id.play_full_screen).performClick();
        // Full screen requests landscape; Robolectric does not turn the configuration by itself,
        // so the test sends the change at 591.
        idleUntil(() -> detail.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Configuration land = new Configuration(detail.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(land);
        // In landscape both the bottom bar and the info block are hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_info).getVisibility());
    }

    @Test
    public void aScreenOpenedInLandscapeTurnsToPortraitWithItsPlayer() throws Exception {
        onWifi();
        // "+land" makes the screen start out in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<LiveDetailActivity> screen = openFromLiveScreen(LiveHistoryFragment.class, RECORDED);
        LiveDetailActivity detail = screen.get();
        Configuration port = new Configuration(detail.getResources().getConfiguration());
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        screen.configurationChange(port);
        // After turning to portrait the bottom bar shows again, and the recording still has its
        // on-demand player.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_layout).getVisibility());
        assertTrue(((LePlayerView) detail.findViewById(R.id.video_layout)).getChildAt(0) instanceof LeVodPlayer);
    }

    @Test
    public void aRecordingPlaysOnDemandWithItsTimePausesAndSeeks() throws Exception {
        onWifi();
        LiveDetailActivity detail = openFromLiveScreen(LiveHistoryFragment.class, RECORDED).get();
        assertTrue(((LePlayerView) detail.findViewById(R.id.video_layout)).getChildAt(0) instanceof LeVodPlayer);

        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.btn_play_center).performClick(); // on wifi: no prompt
        // The same latest dialog as before the tap shows that no prompt was created.
        assertSame(before, ShadowDialog.getLatestDialog());
        idleUntil(() -> plays(recording));
        TextView time = detail.findViewById(R.id.tv_play_time);
        // The text is position/duration: 0 s of the 2000 ms media gives "00:00/00:02".
        idleUntil(() -> "00:00/00:02".equals(time.getText().toString()) && icon(detail) == R.mipmap.le_icon_pause);

        detail.findViewById(R.id.btn_play).performClick();
        // For a recording the button pauses, unlike a live, which ends.
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(players.size() - 1).getState());
        idleUntil(() -> icon(detail) == R.mipmap.le_icon_play);

        SeekBar bar = detail.findViewById(R.id.play_bar); // dragging the bar seeks and plays on
        // The listener is driven the way a drag would drive it: start tracking, set progress to
        // 1000, stop, after which play goes on from "00:01".
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(1000);
        drag.onStopTrackingTouch(bar);
        idleUntil(() -> plays(recording) && "00:01/00:02".equals(time.getText().toString()));
    }

    @Test
    public void theStatusALiveIsOpenedWithPicksLiveOrOnDemandPlayOfTheTopicsVideo() throws Exception {
        onWifi();
        CommunityActivity home = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        // Each case is a topic id, a status, and the title expected on screen.
        String[][] cases = {{"201", "3", ON_AIR}, {"202", "4", RECORDED}, {"202", "3", RECORDED}};
        for (String[] c : cases) { // topic id and status, as the home banner's categories 3/4 open a live
            // Opens the screen with the static launcher, with no row tap.
            LiveDetailActivity.launchLiveDetailActivity(home, c[0], Integer.parseInt(c[1]));
            LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            LePlayerView player = detail.findViewById(R.id.video_layout);
            idleUntil(() -> player.getChildCount() > 0 && shows(detail.findViewById(R.id.tv_topic_title), c[2]));
            detail.findViewById(R.id.btn_play_center).performClick();
            // Topic 201 with status 3 plays the live stream.
            if (c[0].equals("201")) {
                assertTrue(player.getChildAt(0) instanceof LeLivePlayer);
                idleUntil(() -> plays(stream));
            } else if (c[1].equals("4")) {
                assertTrue(player.getChildAt(0) instanceof LeVodPlayer);
                idleUntil(() -> plays(recording));
            } else { // a recording opened as a live: no stream has its id
                // The status alone picks the live player here, and with no stream to play the
                // error layout shows.
                assertTrue(player.getChildAt(0) instanceof LeLivePlayer);
                idleUntil(() -> detail.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void theMobileNetworkPromptStopsPlayUntilConfirmedAndIsNotAskedAgain() throws Exception {
        LiveDetailActivity first = openFromLiveScreen(LiveHistoryFragment.class, RECORDED).get();
        first.findViewById(R.id.btn_play_center).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Cancelling closes the prompt without storing a choice and without creating any player.
        prompt.findViewById(R.id.tv_cancel).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(SPUtils.getPlayInMobileNet());
        assertTrue(players.isEmpty());
        first.findViewById(R.id.btn_play_center).performClick();
        // With nothing stored, the next tap asks again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming stores the choice through SPUtils.
        assertTrue(SPUtils.getPlayInMobileNet());
        idleUntil(() -> plays(recording));

        // A second screen, with a different video, skips the prompt because the choice is stored.
        LiveDetailActivity next = openFromLiveScreen(LiveNowFragment.class, ON_AIR).get();
        Dialog before = ShadowDialog.getLatestDialog();
        next.findViewById(R.id.btn_play_center).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        idleUntil(() -> plays(stream));
    }
}
