/*
 * Robolectric tests drive TopicActivity against the backend stub: opening it from the home
 * screen's horizontal strip, an area page's topics, sign-in and posting, a refused child area,
 * failed area loading, the paging reset and row reuse. Helpers read the seeded areas from
 * backend.seedList("areas") and find an area's page as the AreaFragment whose AREA_NO argument
 * equals the area's code. Tests that add topics to backend.topics or replace a backend route undo
 * it in finally, so later tests see the seed data again. Asynchronous replies are awaited with
 * idleUntil before anything is asserted.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.IndexTopicBean;
import com.braratro.yunyacommunity.fragment.AreaFragment;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import backend.Backend;

import static com.braratro.yunyacommunity.activity.CommunityFixture.pastFastClickGuard;
import static com.braratro.yunyacommunity.activity.CommunityFixture.rows;
import static com.braratro.yunyacommunity.activity.CommunityFixture.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Areas (J15): the home's area strip opens TopicActivity at that area; its page, child areas, sign-in and posting. */
public class TopicActivityTest extends AppTest {

    /**
     * Index is the position in the seed list; the tests rely on the pager using the same order, as
     * the check that index 2 opens at pager item 2 shows.
     */
    private static Map<String, Object> area(int index) {
        return backend.seedList("areas").get(index);
    }

    /**
     * The code may be stored as any Number type, so it is read through intValue rather than cast
     * to Integer.
     */
    private static int code(Map<String, ?> area) {
        return ((Number) area.get("code")).intValue();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> children(int index) {
        // "areasec" holds the area's child areas, each a map with its own "code".
        return (List<Map<String, Object>>) area(index).get("areasec");
    }

    /**
     * Scans every fragment of the activity and returns the view of the AreaFragment made for this
     * area code, or null while that page has not been created, which is why every wait checks for
     * null first.
     */
    private static View page(TopicActivity screen, int areaCode) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AreaFragment && f.getArguments().getInt(AreaFragment.AREA_NO) == areaCode) return f.getView();
        }
        return null;
    }

    private static ListView topics(View page) {
        return page.findViewById(R.id.lv_area_index_topic);
    }

    @Test
    public void theStripOpensTheAreaWithItsTopicsSignInAndPostingToTheAreaShown() throws Exception {
        logIn("1");
        CommunityActivity home = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        RecyclerView strip = home.findViewById(R.id.recyclerview_horizonal);
        // At least three items must be laid out before adapter position 2 has a view holder to
        // tap.
        idleUntil(() -> strip.getChildCount() > 2);
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), open.getComponent().getClassName());
        // Building from the captured intent gives TopicActivity exactly the extras the home screen
        // set.
        TopicActivity screen = Robolectric.buildActivity(TopicActivity.class, open).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);

        // opened at the third area: its page loads at once, with the first child area's topics
        int third = code(area(2)), firstChild = code(children(2).get(0));
        // Both the page and its topics arrive asynchronously, so the wait needs the page to exist
        // and its list to be non-empty.
        idleUntil(() -> page(screen, third) != null && !rows(topics(page(screen, third))).isEmpty());
        View page = page(screen, third);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(shows(page, (String) area(2).get("name")));
        // Each listed topic is looked up in the backend's store to prove it belongs to the third
        // area and to its first child area, not just that some rows appeared.
        for (IndexTopicBean t : rows(topics(page))) {
            Map<String, Object> stored = topic(t.getId());
            assertEquals(third, ((Number) stored.get("areacode")).intValue());
            assertEquals(firstChild, ((Number) stored.get("areasec")).intValue());
        }

        // sign in to the area
        TextView sign = page.findViewById(R.id.tv_sign);
        pastFastClickGuard();
        sign.performClick();
        idleUntil(() -> "已签到".contentEquals(sign.getText()));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // The user's "signins" value, in string form, must contain the area code followed by "@".
        assertTrue(String.valueOf(backend.findUser("1").get("signins")).contains(third + "@"));

        // swipe to the next area and post: the post goes to the area shown and its first child area
        pager.setCurrentItem(3);
        // The new page loads on its own after the swipe, so the test waits for it before posting.
        idleUntil(() -> page(screen, code(area(3))) != null && !rows(topics(page(screen, code(area(3))))).isEmpty());
        screen.findViewById(R.id.fab_post_topic).performClick();
        // The post button opens a dialog, and its picture-and-text option is what starts the
        // posting screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_post_pic_txt).performClick();
        Intent post = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostNormalActivity.class.getName(), post.getComponent().getClassName());
        // The -1 defaults make a missing extra fail the assertion instead of matching by accident.
        assertEquals(code(area(3)), post.getIntExtra("areaNo", -1));
        assertEquals(code(children(3).get(0)), post.getIntExtra("childNo", -1));
    }

    /**
     * Linear search of the live topic list by id; returns null when absent, so copies made from
     * topic("101") need the seeded topic "101" to exist.
     */
    private static Map<String, Object> topic(String id) {
        for (Map<String, Object> t : backend.topics) if (id.equals(t.get("id"))) return t;
        return null;
    }

    @Test
    public void aChildAreaWithoutReadPermissionIsRefusedAndShowsNoTopics() throws Exception {
        // -1 in both means no matching child area has been found yet.
        int index = -1, refused = -1;
        // The outer loop stops after the first area with a match, but the inner loop runs on, so
        // the last matching child of that area is used.
        for (int i = 0; i < backend.seedList("areas").size() && refused < 0; i++) {
            List<Map<String, Object>> kids = children(i);
            for (int j = 0; j < kids.size(); j++) {
                Map<?, ?> access = (Map<?, ?>) kids.get(j).get("areaaccess");
                // A child area counts as refused when isopenaccess is 1 and its areaaccess "read"
                // is 0.
                if (((Number) kids.get(j).get("isopenaccess")).intValue() == 1 && ((Number) access.get("read")).intValue() == 0) {
                    index = i;
                    refused = j;
                }
            }
        }
        // Requiring refused > 0 keeps child 0 out, since child 0 is the readable area tapped
        // afterwards.
        assertTrue("a seeded child area without read permission", refused > 0);
        // a topic in the area's first child area, so that there is something to hide
        Map<String, Object> mine = new LinkedHashMap<>(topic("101"));
        mine.put("id", "c" + System.nanoTime());
        mine.put("title", "会员区外的帖子");
        mine.put("istop", 0);
        mine.put("areacode", code(area(index)));
        mine.put("areasec", code(children(index).get(0)));
        backend.topics.add(mine);
        try {
            // The "position" extra picks the area by its index in the seed list.
            Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("position", index);
            TopicActivity screen = Robolectric.buildActivity(TopicActivity.class, open).setup().get();
            int areaCode = code(area(index));
            idleUntil(() -> page(screen, areaCode) != null && shows(topics(page(screen, areaCode)), "会员区外的帖子"));
            GridView grid = page(screen, areaCode).findViewById(R.id.second_area_grid);
            ListView list = topics(page(screen, areaCode));
            int at = refused;
            // performItemClick needs a row view, so one is built from the grid's adapter for the
            // refused position.
            grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
            assertEquals("对不起，您尚未获得该板块的阅读权限", ShadowToast.getTextOfLatestToast());
            idleUntil(() -> rows(list).isEmpty() && !shows(list, "会员区外的帖子"));
            // the first child area is readable again
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            idleUntil(() -> shows(list, "会员区外的帖子"));
        } finally {
            // Removed in finally so the extra topic does not leak into other tests.
            backend.topics.remove(mine);
        }
    }

    @Test
    public void backToTopWhenTheAreasFailedToLoadJustClosesTheMenu() throws Exception {
        // The real handler is kept so it can be put back in finally.
        Function<Backend.Req, Backend.Reply> real = backend.routes.get("/Comm/GetArea");
        // Every area request now fails with code 1 and this message, which the screen shows as a
        // toast.
        backend.routes.put("/Comm/GetArea", req -> Backend.fail(1, "服务器繁忙"));
        try {
            TopicActivity screen = Robolectric.buildActivity(TopicActivity.class,
                    new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TopicActivity.class)).setup().get();
            idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            FloatingActionsMenu menu = screen.findViewById(R.id.fab_menu);
            // The menu is expanded first so the assertion shows that back-to-top collapses it even
            // with no areas loaded.
            menu.expand();
            screen.findViewById(R.id.fab_back_to_top).performClick();
            assertTrue(!menu.isExpanded());
        } finally {
            backend.routes.put("/Comm/GetArea", real);
        }
    }

    /** A topic of the fifth area's first child area, updated at the given minute, with one attachment of the category (0: none). */
    private static Map<String, Object> childTopic(List<Map<String, Object>> made, String title, int minute, int category) {
        // A shallow copy of topic 101; the attachment list is replaced below, so the seeded
        // topic's own list and attachment map stay untouched.
        Map<String, Object> t = new LinkedHashMap<>(topic("101"));
        Map<String, Object> a = new LinkedHashMap<>((Map<String, Object>) ((List<?>) t.get("attachment")).get(0));
        a.put("category", category);
        a.put("timelength", 12);
        t.put("id", "c" + System.nanoTime());
        t.put("title", title);
        t.put("istop", 0);
        t.put("areacode", code(area(4)));
        t.put("areasec", code(children(4).get(0)));
        // A larger minute means a newer topic, e.g. minute 11 gives "2026-12-30 10:11:00", the one
        // expected first in the list.
        t.put("updatetime", String.format("2026-12-30 10:%02d:00", minute));
        t.put("attachment", category == 0 ? new ArrayList<>() : Collections.singletonList(a));
        // Kept in made so the caller's finally can remove every topic it added.
        made.add(t);
        backend.topics.add(t);
        return t;
    }

    private static TopicActivity openAt(int index) {
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("position", index);
        return Robolectric.buildActivity(TopicActivity.class, open).setup().get();
    }

    @Test
    public void comingBackToAnAreaAfterLoadingMoreShowsItsFirstPageAgain() throws Exception {
        List<Map<String, Object>> made = new ArrayList<>();
        try {
            // Twelve topics at minutes 0 to 11, two more than the first page of 10.
            for (int i = 0; i < 12; i++) childTopic(made, "分页帖" + i, i, 0);
            TopicActivity screen = openAt(4);
            int areaCode = code(area(4));
            idleUntil(() -> page(screen, areaCode) != null && rows(topics(page(screen, areaCode))).size() == 10);
            ListView list = topics(page(screen, areaCode));
            // The list is scrolled to its last row so the following upward drag counts as pulling
            // for more.
            list.setSelection(list.getAdapter().getCount() - 1);
            idleUntil(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
            // The drag from 300 to 40 goes upward at the end of the list and loads the remaining 2
            // topics, making 12.
            swipe(page(screen, areaCode).findViewById(R.id.area_topic_refresh_layout), 300, 40);
            idleUntil(() -> rows(list).size() == 12);
            ViewPager pager = screen.findViewById(R.id.pager);
            // Going to area index 3 and back to 4 re-enters the area whose list held 12 rows.
            pager.setCurrentItem(3);
            pager.setCurrentItem(4);
            // Re-entering shows the first page again: 10 rows, headed by the newest, "分页帖11".
            idleUntil(() -> rows(list).size() == 10 && "分页帖11".equals(rows(list).get(0).getTitle()));
        } finally {
            backend.topics.removeAll(made);
        }
    }

    @Test
    public void anImagePostInTheRowThatShowedAVoicePostShowsNoVoice() throws Exception {
        List<Map<String, Object>> made = new ArrayList<>();
        try {
            // One topic whose only attachment has category 1, the voice kind the row shows.
            childTopic(made, "语音帖", 1, 1);
            TopicActivity screen = openAt(4);
            int areaCode = code(area(4));
            idleUntil(() -> page(screen, areaCode) != null && rows(topics(page(screen, areaCode))).size() == 1);
            ListView list = topics(page(screen, areaCode));
            idleUntil(() -> CommunityFixture.row(list, 0) != null);
            View voice = CommunityFixture.row(list, 0).findViewById(R.id.layout_topic_voice);
            assertEquals(View.VISIBLE, voice.getVisibility());
            // a newer post with a picture only comes on top, into the same row
            childTopic(made, "图片帖", 2, 3);
            // The drag from 20 to 400 goes downward, a pull to refresh that brings the newer topic
            // to the top.
            swipe(page(screen, areaCode).findViewById(R.id.area_topic_refresh_layout), 20, 400);
            idleUntil(() -> rows(list).size() == 2 && shows(CommunityFixture.row(list, 0), "图片帖"));
            // The same first row now holds the picture topic, and its voice layout must be hidden
            // rather than left from the earlier topic.
            assertEquals(View.GONE, CommunityFixture.row(list, 0).findViewById(R.id.layout_topic_voice).getVisibility());
        } finally {
            backend.topics.removeAll(made);
        }
    }

    @Test
    public void leavingAnAreaBeforeItsTopicsComeIsNoCrash() throws Exception {
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("position", 1);
        // The helper gets the /Comm/Index route, a predicate matching every request, the real
        // handler and the start of the activity at area index 1; the test passes when nothing
        // throws.
        GuideTestBase.leaveBeforeReply("/Comm/Index", req -> true, backend.routes.get("/Comm/Index"),
                () -> Robolectric.buildActivity(TopicActivity.class, open).setup());
    }
}
