/*
 * Drives the community home screen under Robolectric against the backend object inherited from
 * AppTest, checking the topic feed, the banner pager, likes from a row and the trend selector.
 * Each test opens CommunityActivity through openHome, which stores the activity and its topic
 * ListView in fields the helpers share. The test then changes backend data or taps the screen and
 * waits until the list adapter's topics, read through CommunityFixture.rows, reach the expected
 * state. Drags come from CommunityFixture.swipe, and repeated taps first wait out the app's
 * one-second click guard. The one change made to seeded topic data, the head topic's read count,
 * is put back in a finally block.
 */
package com.braratro.yunyacommunity.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.IndexTopicBean;
import com.braratro.yunyacommunity.bean.TrendBean;
import com.braratro.yunyacommunity.views.CycleViewPager;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import static com.braratro.yunyacommunity.activity.CommunityFixture.pastFastClickGuard;
import static com.braratro.yunyacommunity.activity.CommunityFixture.row;
import static com.braratro.yunyacommunity.activity.CommunityFixture.rows;
import static com.braratro.yunyacommunity.activity.CommunityFixture.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed (J12), its banner (J13) and likes from a row (J14), with the rules they rest on. */
public class CommunityActivityFeedTest extends AppTest {

    /**
     * home and list are set only by openHome, so every helper that reads them needs openHome to
     * have run first in the current test.
     */
    private CommunityActivity home;
    private ListView list;

    /**
     * Runs the activity's full setup lifecycle, then waits until the adapter holds at least one
     * topic. Calling it again, as the empty-view test does after logging in another user, replaces
     * both fields with the new activity.
     */
    private void openHome() throws Exception {
        home = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        list = home.findViewById(R.id.lv_comm_index_topic);
        idleUntil(() -> rows(list).size() > 0);
    }

    /**
     * Searches the backend's topic maps by id and returns the live map, so a put on it changes
     * what the server answers. Returns null when no topic has that id, and callers then fail on
     * their next get.
     */
    private static Map<String, Object> topic(String id) {
        for (Map<String, Object> t : backend.topics) if (id.equals(t.get("id"))) return t;
        return null;
    }

    /**
     * A missing or non-Boolean "deleted" value counts as live. Tests expect min(10, n) rows after
     * the first page and min(20, n) after one load more: with 14 live topics that is 10, then 14.
     */
    private static int liveTopics() {
        int n = 0;
        for (Map<String, Object> t : backend.topics) if (!Boolean.TRUE.equals(t.get("deleted"))) n++;
        return n;
    }

    /**
     * Opens the trend popup by clicking the selected-type label, takes the newest popup
     * Robolectric recorded, and clicks the first row whose TrendBean name matches exactly. The row
     * view is built fresh and passed to performItemClick, so the activity's item listener runs as
     * it would on a tap. A name with no match throws, so the test fails instead of going on with
     * the previous feed.
     */
    private void chooseTrend(String name) throws Exception {
        home.findViewById(R.id.tv_selected_type).performClick();
        ListView trends = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_area_type);
        for (int i = 0; i < trends.getAdapter().getCount(); i++) {
            if (((TrendBean) trends.getAdapter().getItem(i)).getTrendName().equals(name)) {
                trends.performItemClick(trends.getAdapter().getView(i, null, trends), i, i);
                return;
            }
        }
        throw new AssertionError("no trend " + name);
    }

    @Test
    public void feedRefreshesLoadsMoreAndGoesBackToTop() throws Exception {
        openHome();
        // Waits for the whole first page, not just any row, so the count after load more is
        // measured from a known start.
        idleUntil(() -> rows(list).size() == Math.min(10, liveTopics()));
        View refresh = home.findViewById(R.id.layout_comm_index);
        // pull to refresh shows what changed on the server since
        Map<String, Object> head = topic(rows(list).get(0).getId());
        Object reads = head.get("reads");
        head.put("reads", 777L);
        try {
            // Robolectric idles the looper between the lifecycle steps, so here the first reply is handled before the
            // window attaches, and the spinner onCreate posts for the attach comes on after that reply (on a device it
            // comes on first and the reply stops it). Stopped as the device shows it, the layout takes the pull.
            ((SwipeRefreshLayout) refresh).setRefreshing(false);
            swipe(refresh, 20, 400);
            // The bean value shows the reply was parsed, and the row text shows the adapter
            // redrew.
            idleUntil(() -> rows(list).get(0).getReads() == 777 && shows(list, "阅读 777"));
        } finally {
            // Runs even when the wait fails, so nothing after this step sees 777.
            head.put("reads", reads);
        }
        // load more: a finger drawn up at the end of the list appends the next page
        loadMore();
        // One load more should bring the list to two pages, capped by the live count.
        idleUntil(() -> rows(list).size() == Math.min(20, liveTopics()));
        View top = home.findViewById(R.id.fab_top);
        // Once the list is scrolled to its end, the back-to-top button is expected to be visible.
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        // A tap is expected to scroll to the first row, cut the list back to a first page of 10,
        // and hide the button.
        idleUntil(() -> rows(list).size() == 10 && list.getFirstVisiblePosition() == 0);
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void bannerOpensTheWebPageTheTopicAndTheLives() throws Exception {
        openHome();
        List<Map<String, Object>> banners = backend.seedList("banners");
        ViewPager pager = ((CycleViewPager) home.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content))
                .getView().findViewById(R.id.cycle_view_pager);
        // The adapter counts two pages more than there are banners, and the loop reads banner i at
        // pager item i + 1. With 3 banners the count is 5 and the banners are items 1 to 3.
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == banners.size() + 2);
        Intent web = null;
        for (int i = 0; i < banners.size(); i++) {
            // Jumps without smooth scrolling, so after layout the page sits exactly at the scroll
            // offset that shownPage looks for.
            pager.setCurrentItem(i + 1, false);
            idleUntil(() -> shownPage(pager) != null);
            shownPage(pager).performClick();
            // getNextStartedActivity takes the recorded intent off the queue, so each banner's
            // check sees only its own click.
            Intent next = shadowOf(home).getNextStartedActivity();
            int category = ((Number) banners.get(i).get("category")).intValue();
            // Category 1 expects the web page, 2 the topic, and any other value the live screen.
            // For example, category 3 expects LiveDetailActivity with a "status" extra of 3.
            Class<?> expected = category == 1 ? WebViewActivity.class : category == 2 ? TopicDetailActivity.class : LiveDetailActivity.class;
            assertEquals(expected.getName(), next.getComponent().getClassName());
            if (category == 1) {
                assertEquals(banners.get(i).get("url"), next.getStringExtra("url"));
                web = next;
            } else {
                assertEquals(banners.get(i).get("topicid"), next.getStringExtra("topicId"));
            }
            if (category > 2) assertEquals(category, next.getIntExtra("status", -1));
        }
        // At least one seeded banner must be category 1, or there is no web intent to follow
        // through.
        assertNotNull(web);
        // Starts WebViewActivity from the exact intent the banner produced, so the URL is checked
        // all the way into the WebView.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Returns the child whose left edge equals the pager's scroll offset, which is the page in
     * view. Before layout the width is 0, and every left edge and the scroll would be 0, so the
     * first child would match wrongly; null is returned instead.
     */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            if (pager.getWidth() > 0 && v.getLeft() == pager.getScrollX()) return v;
        }
        return null;
    }

    @Test
    public void likeAndUnlikeFromARowAndTheDetailsCountsComeBack() throws Exception {
        // User "2" does the liking, so a like on user "1"'s topic should produce a message to user
        // "1".
        logIn("2");
        openHome();
        int index = -1;
        // Takes the first topic by user "1" that is not yet liked, so the first tap is a like and
        // not an unlike.
        for (int i = 0; i < rows(list).size() && index < 0; i++) {
            if ("1".equals(rows(list).get(i).getRegid()) && rows(list).get(i).getIsliked() == 0) index = i;
        }
        assertTrue("a topic by user 1", index >= 0);
        // setSelection takes adapter positions, which count the header views before the topics.
        list.setSelection(index + list.getHeaderViewsCount());
        int at = index;
        idleUntil(() -> row(list, at) != null);
        IndexTopicBean bean = rows(list).get(index);
        Map<String, Object> stored = topic(bean.getId());
        int likes = bean.getLikes();
        // The row and its count view are held across both taps, so the test relies on the row
        // staying on screen in between.
        View r = row(list, index);
        TextView count = r.findViewById(R.id.tv_topic_thumb_num);
        // New messages are appended, so the current size is the index the like's message will
        // take.
        int messages = backend.messages.size();

        // Taps less than a second after the previous one are ignored by the app, so each tap waits
        // that second out first.
        pastFastClickGuard();
        r.findViewById(R.id.iv_topic_thumb).performClick();
        // For example, the count goes from 4 to 5. The server must then hold user "2" among the
        // likers and the new total.
        idleUntil(() -> count.getText().toString().equals(String.valueOf(likes + 1)));
        assertTrue(((List<?>) stored.get("likers")).contains("2"));
        assertEquals(likes + 1, ((Number) stored.get("likes")).intValue());
        // The like's message must go to the author, "1", with category 2 and this topic's id.
        Map<String, Object> m = backend.messages.get(messages);
        assertEquals("1", m.get("touserid"));
        assertEquals(2, m.get("category"));
        assertEquals(bean.getId(), m.get("topicid"));

        pastFastClickGuard();
        // The same icon again toggles the like off, bringing the count back to its starting value.
        r.findViewById(R.id.iv_topic_thumb).performClick();
        idleUntil(() -> count.getText().toString().equals(String.valueOf(likes)));
        assertFalse(((List<?>) stored.get("likers")).contains("2"));
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());

        // open the topic, like it there, go back: the row takes the detail's counts
        list.performItemClick(r, index + list.getHeaderViewsCount(), index);
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(bean.getId(), open.getStringExtra("topicId"));
        // Building the detail from the captured intent lets the same topic id flow in.
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
        // the count is in the list's header, taken from the list's adapter (it is a child only once the list is laid out)
        ListView comments = detail.findViewById(R.id.lv_topic_detail_comment);
        // The header is rebuilt from the adapter on each read, so the text always reflects the
        // currently bound data.
        Supplier<View> header = () -> comments.getAdapter().getView(0, null, comments);
        Supplier<CharSequence> detailCount = () -> ((TextView) header.get().findViewById(R.id.tv_topic_detail_thumb_num)).getText();
        // The detail starts from the unliked count left by the two taps above.
        idleUntil(() -> String.valueOf(likes).contentEquals(detailCount.get()));
        pastFastClickGuard();
        header.get().findViewById(R.id.iv_topic_detail_thumb).performClick();
        idleUntil(() -> String.valueOf(likes + 1).contentEquals(detailCount.get()));
        // The area label is expected to finish the detail with RESULT_OK. The test hands the
        // result intent to home itself with receiveResult.
        detail.findViewById(R.id.tv_topic_detail_area).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // The row at the same index must show likes + 1 and be marked as liked, taken from the
        // detail's result.
        idleUntil(() -> String.valueOf(likes + 1).contentEquals(((TextView) row(list, at).findViewById(R.id.tv_topic_thumb_num)).getText()));
        assertEquals(1, rows(list).get(at).getIsliked());
    }

    @Test
    public void eachTrendAsksForItsOwnFeed() throws Exception {
        logIn("1");
        // Grants fine location and plants a last known GPS fix at 31.3, 121.54, so the activity
        // has a position to store and to send.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.3);
        here.setLongitude(121.54);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        openHome();
        // Waits until the activity has saved the planted latitude, so later trend requests can
        // carry it.
        idleUntil(() -> SPUtils.getLastLat() == 31.3);

        chooseTrend("最热");
        // Waits for both the label and the order, since the label can change before the new page
        // arrives.
        idleUntil(() -> ((TextView) home.findViewById(R.id.tv_selected_type)).getText().toString().equals("最热") && hottestFirst());

        chooseTrend("参与");
        // In the joined feed, each topic must have user "1" as its poster or among its repliers.
        idleUntil(() -> !rows(list).isEmpty() && allJoinedBy("1"));

        chooseTrend("附近");
        // Distance 0 cannot come from the newest feed, whose rows carry -1, so this wait ends only
        // once the nearby page has replaced the list.
        idleUntil(() -> rows(list).get(0).getDistance() == 0);
        List<IndexTopicBean> near = rows(list);
        // The nearby feed must be sorted by distance, nearest first.
        for (int i = 1; i < near.size(); i++) assertTrue(near.get(i - 1).getDistance() <= near.get(i).getDistance());
        assertTrue(shows(row(list, 0), "0米"));

        chooseTrend("最新");
        // Distance -1 marks the newest feed's page. Its rows are then checked in descending order
        // of their updatetime strings.
        idleUntil(() -> rows(list).get(0).getDistance() == -1);
        List<IndexTopicBean> newest = rows(list);
        for (int i = 1; i < newest.size(); i++) assertTrue(newest.get(i - 1).getUpdatetime().compareTo(newest.get(i).getUpdatetime()) >= 0);
    }

    /**
     * Each row's likes plus replies must be at least the next row's. For example, 5+3 before 4+4
     * passes and 5+2 before 4+4 fails. Fewer than two rows returns false, so the wait keeps going
     * until a page that can be ordered is shown.
     */
    private boolean hottestFirst() {
        List<IndexTopicBean> hot = rows(list);
        for (int i = 1; i < hot.size(); i++) {
            if (hot.get(i - 1).getLikes() + hot.get(i - 1).getReplys() < hot.get(i).getLikes() + hot.get(i).getReplys()) return false;
        }
        return hot.size() > 1;
    }

    /**
     * A topic counts as joined when the user posted it or appears among its repliers in the
     * backend data. An empty list passes, which is why the caller also checks for rows.
     */
    private boolean allJoinedBy(String user) {
        for (IndexTopicBean t : rows(list)) if (!user.equals(t.getRegid()) && !backendRepliers(t.getId()).contains(user)) return false;
        return true;
    }

    /**
     * Collects each reply's "regid" and gives an empty list when "replies" is missing or not a
     * list. The topic itself must exist.
     */
    private static List<Object> backendRepliers(String topicId) {
        List<Object> ids = new ArrayList<>();
        Object replies = topic(topicId).get("replies");
        if (replies instanceof List) for (Object r : (List<?>) replies) ids.add(((Map<?, ?>) r).get("regid"));
        return ids;
    }

    /**
     * Selects one past the last topic, waits until the adapter's last item is visible, then drags
     * up from 300 to 40. The list takes this gesture as load more only at its end.
     */
    private void loadMore() throws Exception {
        list.setSelection(rows(list).size());
        idleUntil(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        swipe(home.findViewById(R.id.layout_comm_index), 300, 40);
    }

    @Test
    public void loadMoreAfterAPartPageAsksForThePageBeyondIt() throws Exception {
        openHome();
        idleUntil(() -> rows(list).size() == Math.min(10, liveTopics()));
        loadMore();
        idleUntil(() -> rows(list).size() == Math.min(20, liveTopics()));
        int shown = rows(list).size();
        // Clears toasts so the wait below can only match a toast from this third load.
        ShadowToast.reset();
        loadMore();
        idleUntil(() -> "暂无更多帖子了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(shown, rows(list).size());
        HashSet<String> ids = new HashSet<>();
        // HashSet.add returns false for an id already seen, so any topic appended twice fails
        // here.
        for (IndexTopicBean t : rows(list)) assertTrue(ids.add(t.getId()));
    }

    @Test
    public void emptyViewShowsWhenTheFeedHasNoTopicsAndJoinedAsksToLogIn() throws Exception {
        openHome();
        View empty = home.findViewById(R.id.layout_empty_list);
        // With the newest feed loaded, the empty view stays hidden.
        assertEquals(View.GONE, empty.getVisibility());
        // logged out, "joined" asks to log in and sends nothing
        chooseTrend("参与");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.no_login_note)));

        // a user who has posted and replied nothing: the joined feed is empty and says so
        Map<String, Object> user = new LinkedHashMap<>(backend.findUser("2"));
        user.put("id", "c" + System.nanoTime());
        user.put("mobile", "139" + (System.nanoTime() % 100000000L));
        backend.users.add(user);
        logIn((String) user.get("id"));
        // Reopens home as the new user, which replaces home and list. The empty view is therefore
        // read again from the new activity.
        openHome();
        View emptyNow = home.findViewById(R.id.layout_empty_list);
        chooseTrend("参与");
        idleUntil(() -> rows(list).isEmpty() && emptyNow.getVisibility() == View.VISIBLE);
        assertTrue(shows(emptyNow, "暂无帖子"));
        // Switching back to newest must bring rows and hide the empty view again.
        chooseTrend("最新");
        idleUntil(() -> !rows(list).isEmpty() && emptyNow.getVisibility() == View.GONE);
    }
}
