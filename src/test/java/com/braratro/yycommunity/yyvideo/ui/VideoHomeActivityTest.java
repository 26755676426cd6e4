/*
 * Tests the video home screen reached from the community home's live tab. openVideoHome logs in,
 * taps the tab and builds the activity from the intent it started; row() waits for a text and
 * returns the direct child of the list that shows it; tap() clicks and returns the next started
 * intent. The h1000dp qualifier gives a tall screen, so more of the list is laid out as children
 * that row() can search. The tests cover the category sections, refresh, the bottom bar, login and
 * rights checks, and empty or failed refreshes.
 */
package com.braratro.yycommunity.yyvideo.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.activity.CommunityActivity;
import com.braratro.yunyacommunity.activity.LoginActivity;
import com.braratro.yunyacommunity.activity.MaterialActivity;
import com.braratro.yunyacommunity.activity.MaterialActivityCopy;
import com.braratro.yunyacommunity.activity.MyActivity;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h1000dp")
public class VideoHomeActivityTest extends AppTest {

    /** The user logs in, then taps the live tab on the home screen: the video home it opens. */
    static VideoHomeActivity openVideoHome(String userId) {
        logIn(userId);
        CommunityActivity home = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        home.findViewById(R.id.tv_live_unselected).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // After login the tab leads straight to the video home, not to login.
        assertEquals(VideoHomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VideoHomeActivity.class, next).setup().get();
    }

    /** The list's row that shows this text, once it is there. */
    static View row(ViewGroup list, String text) throws InterruptedException {
        idleUntil(() -> shows(list, text));
        // Returns the first direct child showing the text; null is reached only when the text
        // matches the list but no single child.
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    static Intent tap(View view, android.app.Activity from) {
        view.performClick();
        // getNextStartedActivity returns null when the click started nothing.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void videoHomeShowsCategorySectionsRefreshesAndItsBarReachesTheAppsScreens() throws Exception {
        VideoHomeActivity video = openVideoHome("1");
        RecyclerView list = video.findViewById(R.id.video_home_recycler);
        // one section per category, in list order, with at most four videos each; "more" only above four
        View implant = row(list, "种植技术"), ortho = row(list, "正畸入门");
        // The implant category has more than four videos, so "more" shows; the ortho category has
        // four or fewer.
        assertEquals(View.VISIBLE, implant.findViewById(R.id.tv_rv_header_more).getVisibility());
        assertEquals(View.GONE, ortho.findViewById(R.id.tv_rv_header_more).getVisibility());
        row(list, "种植二期与取模");
        assertFalse(shows(list, "种植修复并发症")); // the fifth is behind "more"
        // 125.4 seconds is shown as whole minutes and seconds: 125 = 2 × 60 + 5, giving 02:05,
        // with the fraction dropped.
        assertTrue(shows(row(list, "种植体植入基础"), "02:05")); // 125.4 s, without ".mp4"
        assertFalse(shows(list, ".mp4"));

        // pull to refresh: the spinner stops when the list is back
        SwipeRefreshLayout swipe = video.findViewById(R.id.video_home_swipe_refresh);
        // onRefresh is called directly, not by a pull gesture, so the spinner is switched on by
        // hand and the wait below sees it stop.
        swipe.setRefreshing(true);
        video.onRefresh();
        idleUntil(() -> !swipe.isRefreshing());
        assertTrue(shows(list, "托槽粘接技巧"));

        // the bottom bar
        assertEquals(CommunityActivity.class.getName(), tap(video.findViewById(R.id.tv_comm_unselected), video).getComponent().getClassName());
        assertEquals(MyActivity.class.getName(), tap(video.findViewById(R.id.tv_my_unselected), video).getComponent().getClassName());
        Intent material = tap(video.findViewById(R.id.tv_material_unselected), video);
        assertEquals(MaterialActivity.class.getName(), material.getComponent().getClassName());
        // The material tab passes type 1; the instrument tab below passes type 2 and opens
        // MaterialActivityCopy.
        assertEquals(1, material.getIntExtra("type", 0));
        Intent instrument = tap(video.findViewById(R.id.tv_instrument_unselected), video);
        assertEquals(MaterialActivityCopy.class.getName(), instrument.getComponent().getClassName());
        assertEquals(2, instrument.getIntExtra("type", 0));
    }

    @Test
    public void videosNeedALoginAndVideoRights() throws Exception {
        CommunityActivity home = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        // Without a login the tab opens LoginActivity instead.
        Intent login = tap(home.findViewById(R.id.tv_live_unselected), home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // fromActivity 2 marks the video tab as the caller.
        assertEquals(2, login.getIntExtra("fromActivity", 0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("视频仅可登陆后观看"));

        // user 2 has no video rights: the API answers 406, the no-authority page shows instead of the list
        VideoHomeActivity video = openVideoHome("2");
        idleUntil(() -> video.findViewById(R.id.layout_no_authority).getVisibility() == View.VISIBLE);
        // The list's refresh layout is hidden behind the no-authority page.
        assertEquals(View.GONE, video.findViewById(R.id.video_home_swipe_refresh).getVisibility());
        assertTrue(shows(video.findViewById(R.id.layout_no_authority), "暂无权限"));
    }

    @Test
    public void refreshEndsOnAnEmptyOrFailedReply() throws Exception {
        VideoHomeActivity video = openVideoHome("1");
        RecyclerView list = video.findViewById(R.id.video_home_recycler);
        SwipeRefreshLayout swipe = video.findViewById(R.id.video_home_swipe_refresh);
        row(list, "种植技术");
        // seedList gives the backend's live list; kept is a copy the finally block puts back.
        List<Map<String, Object>> videos = backend.seedList("videos"), kept = new ArrayList<>(videos);
        try {
            videos.clear(); // the operator has no videos
            swipe.setRefreshing(true);
            video.onRefresh();
            idleUntil(() -> !swipe.isRefreshing());
            // An empty reply still stops the spinner and leaves the adapter with no items.
            assertEquals(0, list.getAdapter().getItemCount());
        } finally {
            videos.addAll(kept);
        }
        SPUtils.saveToken("expired-token"); // the backend refuses it
        swipe.setRefreshing(true);
        video.onRefresh();
        idleUntil(() -> !swipe.isRefreshing());
        // A failed reply also stops the spinner and toasts that the list could not be fetched.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("视频列表获取失败"));
    }
}
