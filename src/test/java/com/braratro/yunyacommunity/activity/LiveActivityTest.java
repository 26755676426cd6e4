/*
 * Checks the live screen, which is opened from the home screen and shows a cycling banner over two
 * tabs. Each tab is a fragment holding a RecyclerView: the history tab lists recordings and the
 * now tab lists lives on air. Tapping a row starts the detail screen with a "data" bundle that
 * sets how it plays, plus a serialized NowLiveBean. openFromHome, rows, tapRow and the two titles
 * are reused by LiveDetailActivityTest. The other tests wrap the /Comm/OnLive route for now-tab
 * requests (category 3) to check refresh after a failure, an empty reply, and leaving the screen
 * before a reply arrives.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.NowLiveBean;
import com.braratro.yunyacommunity.fragment.LiveHistoryFragment;
import com.braratro.yunyacommunity.fragment.LiveNowFragment;
import com.braratro.yunyacommunity.views.CycleViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import backend.Backend;

import static com.braratro.yunyacommunity.activity.CommunityFixture.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class LiveActivityTest extends AppTest {

    /**
     * Titles of the seeded live on air and the seeded recording.
     */
    static final String ON_AIR = "种植手术直播", RECORDED = "隐形矫治病例讨论（回放）";

    /** The live screen, started from the home screen. */
    static LiveActivity openFromHome() {
        CommunityActivity home = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        // The screen's own static launcher starts it from home; the intent is read back and built,
        // so its extras are exactly what the launcher set.
        LiveActivity.launchLiveActivity(home);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LiveActivity.class, next).setup().get();
    }

    static RecyclerView rows(LiveActivity live, Class<? extends Fragment> tab) {
        // Tab fragments are looked up by type in the support fragment manager; the result is null
        // when no such fragment is attached.
        for (Fragment f : live.getSupportFragmentManager().getFragments()) if (tab.isInstance(f)) return f.getView().findViewById(R.id.recycler_view);
        return null;
    }

    /** Waits for the row with this title in the tab's list, taps it and returns the screen it starts. */
    static Intent tapRow(LiveActivity live, Class<? extends Fragment> tab, String title) throws Exception {
        RecyclerView rows = rows(live, tab);
        // The wait ends once the title shows in the list, so the tap below finds a laid-out row.
        idleUntil(() -> shows(rows, title));
        for (int i = 0; i < rows.getChildCount(); i++) if (shows(rows.getChildAt(i), title)) rows.getChildAt(i).performClick();
        Intent next = shadowOf(live).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void liveScreenShowsBannerRecordingsAndLivesNowAndOpensEachForItsPlayer() throws Exception {
        LiveActivity live = openFromHome();
        // The banner is a fragment of the platform fragment manager, unlike the tabs, which are
        // support fragments.
        ViewPager banner = ((CycleViewPager) live.getFragmentManager().findFragmentById(R.id.cvp_live_ads))
                .getView().findViewById(R.id.cycle_view_pager);
        // the history tab comes first: recordings (status 4) only, played on demand by their vuid
        Intent recorded = tapRow(live, LiveHistoryFragment.class, RECORDED);
        assertFalse(shows(rows(live, LiveHistoryFragment.class), ON_AIR));
        Bundle data = recorded.getBundleExtra("data");
        // A recording is expected with play mode 10000 together with its uuid and vuid; the live
        // at 437 carries 10002 and an actionId instead.
        assertEquals(10000, data.getInt("playMode"));
        assertEquals("yyuuid01", data.getString("uuid"));
        assertEquals("V2026112001", data.getString("vuid"));
        // The bean passed along is the row's own: 202 for the recording, 201 for the live.
        assertEquals("202", ((NowLiveBean) recorded.getSerializableExtra("liveBean")).getId());
        // the server's banners, with a copy at each end for cycling
        idleUntil(() -> banner.getAdapter() != null);
        // The adapter holds the seeded banners plus two, one copy at each end; for example, 3
        // banners give 5 pages.
        assertEquals(backend.seedList("banners").size() + 2, banner.getAdapter().getCount());

        // Tapping the now tab's label moves the pager to page 1 and turns that label blue.
        live.findViewById(R.id.tv_tab_now).performClick();
        assertEquals(1, ((ViewPager) live.findViewById(R.id.vp_live_content)).getCurrentItem());
        assertEquals(live.getResources().getColor(R.color.common_blue_bg), ((TextView) live.findViewById(R.id.tv_tab_now)).getCurrentTextColor());
        Intent onAir = tapRow(live, LiveNowFragment.class, ON_AIR);
        // Each tab lists only its own status, so neither shows the other's title.
        assertFalse(shows(rows(live, LiveNowFragment.class), RECORDED));
        assertEquals(10002, onAir.getBundleExtra("data").getInt("playMode"));
        assertEquals("A2026112801", onAir.getBundleExtra("data").getString("actionId"));
        assertEquals("201", ((NowLiveBean) onAir.getSerializableExtra("liveBean")).getId());
    }

    @Test
    public void theNowTabPullsAgainAfterAFailedReplyAndEmptiesWhenNothingIsOnAir() throws Exception {
        // When set, the reply given to now-tab requests; null means the real route answers.
        AtomicReference<Backend.Reply> now = new AtomicReference<>();
        // Counts only category-3 requests, the ones the now tab makes.
        AtomicInteger asked = new AtomicInteger();
        Function<Backend.Req, Backend.Reply> real = backend.routes.get("/Comm/OnLive");
        backend.routes.put("/Comm/OnLive", req -> {
            // Every other category, such as the history tab's requests, goes straight to the real
            // route.
            if (req.getInt("category", -1) != 3) return real.apply(req);
            asked.incrementAndGet();
            return now.get() != null ? now.get() : real.apply(req);
        });
        try {
            LiveActivity live = openFromHome();
            live.findViewById(R.id.tv_tab_now).performClick();
            RecyclerView rows = rows(live, LiveNowFragment.class);
            SwipeRefreshLayout pull = (SwipeRefreshLayout) rows.getParent();
            // The first load of the now tab is request 1.
            idleUntil(() -> shows(rows, ON_AIR) && !pull.isRefreshing());
            now.set(Backend.fail(1, "服务器繁忙"));
            // Request 2 fails, and its message is expected as a toast.
            swipe(pull, 20, 400);
            idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()) && !pull.isRefreshing());
            // the next pull is asked of the server again
            now.set(null);
            swipe(pull, 20, 400);
            // Request 3 reaching the server proves that the pull after a failed reply is not
            // dropped: first load, failed pull, then this one.
            idleUntil(() -> asked.get() == 3 && !pull.isRefreshing());
            // the live ends: pulling again takes its row away
            now.set(Backend.ok(new ArrayList<>()));
            swipe(pull, 20, 400);
            idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()) && !shows(rows, ON_AIR));
        } finally {
            backend.routes.put("/Comm/OnLive", real);
        }
    }

    @Test
    public void leavingBeforeTheNowTabsReplyComesIsNoCrash() throws Exception {
        // Now-tab requests are held until the screen has been destroyed; they are then answered
        // with an empty list, and the test passes if handling that reply throws nothing.
        GuideTestBase.leaveBeforeReply("/Comm/OnLive", req -> req.getInt("category", -1) == 3, req -> Backend.ok(new ArrayList<>()), () -> {
            // Built directly rather than from home, and the now tab is tapped so that its request
            // is made.
            ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class).setup();
            screen.get().findViewById(R.id.tv_tab_now).performClick();
            return screen;
        });
    }
}
