/*
 * Tests the collections list against the test backend, seeding each user's collections directly
 * and then driving the screen. The tests cover newest-first order, opening and removing a row,
 * recovery after a failed pull, and pulls that overlap a load at the list end or a removal. Topics
 * made here are removed after each test.
 */
package com.braratro.yunyacommunity.activity;

import android.widget.ListView;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import backend.Backend;

import static com.braratro.yunyacommunity.activity.SocialFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CollectionActivityTest extends AppTest {

    /**
     * Appends the topic to the user's collections in the backend, with category 1 and the topic's
     * id; a later call lands later in that list.
     */
    private static void collect(Map<String, Object> user, Map<String, Object> topic) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("category", 1);
        c.put("id", topic.get("id"));
        list(user, "collections").add(c);
    }

    @After
    public void removeTopics() {
        SocialFixture.removeTopics(backend);
    }

    @Test
    public void myCollectionsListTheCollectedTopicsWhichOpenAndCanBeRemoved() throws Exception {
        Map<String, Object> me = newUser(backend, "收藏的人"), author = newUser(backend, "作者");
        Map<String, Object> first = newTopic(backend, author, "先收藏的帖子", 5), last = newTopic(backend, author, "后收藏的帖子", 6);
        collect(me, first);
        collect(me, last);
        logIn(String.valueOf(me.get("id")));
        // The stored count that the screen lowers on removal; the last assertion expects 2 to
        // become 1.
        SPUtils.saveCollections(2);
        MyActivity my = myPage().get();
        tap(my.findViewById(R.id.layout_my_collection));
        CollectionActivity collections = next(my, CollectionActivity.class);
        ListView rows = collections.findViewById(R.id.list_collect);
        idleUntil(() -> rows.getAdapter().getCount() == 2);
        // The topic collected last shows first.
        assertTrue(shows(row(rows, 0), "后收藏的帖子") && shows(row(rows, 1), "先收藏的帖子"));

        rows.performItemClick(row(rows, 0), 0, 0);
        // Tapping the newest row opens its topic by id.
        assertEquals(last.get("id"), started(collections, TopicDetailActivity.class).getStringExtra("topicId"));

        // Removing row 1, the first topic collected, takes it out of the backend list and lowers
        // the stored count from 2 to 1.
        row(rows, 1).findViewById(R.id.iv_delete).performClick();
        idleUntil(() -> rows.getAdapter().getCount() == 1);
        assertEquals(1, list(me, "collections").size());
        assertEquals("1", SPUtils.getCollections());
    }

    @Test
    public void aFailedPullDoesNotStopTheNextPull() throws Exception {
        Map<String, Object> me = newUser(backend, "拉收藏的人"), author = newUser(backend, "收藏作者");
        for (int day = 1; day <= 12; day++) collect(me, newTopic(backend, author, "旧收藏" + day, day));
        logIn(String.valueOf(me.get("id")));
        CollectionActivity collections = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView rows = collections.findViewById(R.id.list_collect);
        // Waits for the first rows, at least 10 of the 12, before the route is taken down.
        idleUntil(() -> rows.getAdapter().getCount() >= 10);
        // The route that down returns is put back in finally, so the path answers again even if
        // the wait fails.
        Function<Backend.Req, Backend.Reply> route = down(backend, "/User/HistoryCollection");
        try {
            // Dragging from y 20 to 400 pulls down to refresh.
            CommunityFixture.swipe(collections.findViewById(R.id.refresh_layout), 20, 400);
            idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.routes.put("/User/HistoryCollection", route);
        }
        collect(me, newTopic(backend, author, "新收藏", 20));
        CommunityFixture.swipe(collections.findViewById(R.id.refresh_layout), 20, 400);
        // The second pull reaching the server shows that the failure left no loading state
        // blocking it.
        idleUntil(() -> shows(row(rows, 0), "新收藏"));
    }

    @Test
    public void theListEndInViewDuringAPullAddsNoRowsTwice() throws Exception {
        Map<String, Object> me = newUser(backend, "只收藏三个的人"), author = newUser(backend, "三帖作者");
        for (int day = 1; day <= 3; day++) collect(me, newTopic(backend, author, "三收藏" + day, day));
        logIn(String.valueOf(me.get("id")));
        CollectionActivity collections = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView rows = collections.findViewById(R.id.list_collect);
        GuideTestBase.idleUntilRepliesHandled();
        // With only three rows, the end of the list is already in view.
        assertEquals(3, rows.getAdapter().getCount());
        collect(me, newTopic(backend, author, "第四个收藏", 4));
        CommunityFixture.swipe(collections.findViewById(R.id.refresh_layout), 20, 400);
        rows.setSelection(2); // the end, while the pull is out
        GuideTestBase.idleUntilRepliesHandled();
        // Exactly four rows: the pull's answer is applied once, and reaching the end while it was
        // out appended nothing more.
        assertEquals(4, rows.getAdapter().getCount());
    }

    @Test
    public void aRowRemovedWhileAPullIsOutLeavesTheOtherRows() throws Exception {
        Map<String, Object> me = newUser(backend, "边拉边删的人"), author = newUser(backend, "边删作者");
        for (int day = 1; day <= 3; day++) collect(me, newTopic(backend, author, "边删收藏" + day, day));
        logIn(String.valueOf(me.get("id")));
        CollectionActivity collections = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView rows = collections.findViewById(R.id.list_collect);
        idleUntil(() -> rows.getAdapter().getCount() == 3);
        collect(me, newTopic(backend, author, "别处收藏的", 4)); // collected elsewhere meanwhile
        CommunityFixture.swipe(collections.findViewById(R.id.refresh_layout), 20, 400);
        row(rows, 2).findViewById(R.id.iv_delete).performClick(); // 边删收藏1, before the pull's reply
        GuideTestBase.idleUntilRepliesHandled();
        // Rows are newest first: 边删收藏3, 2, 1 before the pull. The pull puts 别处收藏的 on top and the
        // removed 1 stays gone, so row 2 is 边删收藏2.
        assertTrue(shows(row(rows, 0), "别处收藏的") && shows(row(rows, 2), "边删收藏2"));
    }
}
