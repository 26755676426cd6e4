/*
 * Tests the user's own page: the profile header, the tab of own posts and the tab of viewed
 * topics, deleting from each tab, recovery after failed loads, and closing the page before its
 * data arrives. Users and topics are created on the shared fake backend through the SocialFixture
 * helpers. Pages are found by fragment class and rows by index. Topics made by one test are
 * cleared after it by removeTopics.
 */
package com.braratro.yunyacommunity.activity;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.fragment.MyPublishFragment;
import com.braratro.yunyacommunity.fragment.MyTrackFragment;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.Function;

import backend.Backend;

import static com.braratro.yunyacommunity.activity.SocialFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyActivityTest extends AppTest {

    /**
     * Logs in with the user's id as a string, then builds the page through the fixture's myPage
     * builder.
     */
    private MyActivity openMyPage(Map<String, Object> me) {
        logIn(String.valueOf(me.get("id")));
        return myPage().get();
    }

    /**
     * Topics live on the shared backend, so each test clears them and leaves no stray rows in the
     * next test's lists.
     */
    @After
    public void removeTopics() {
        SocialFixture.removeTopics(backend);
    }

    @Test
    public void myPageShowsMyProfileMyPostsAndMyTrackAndDeletesFromBoth() throws Exception {
        Map<String, Object> me = newUser(backend, "我的页甲");
        // The topic made with 2 is expected in row 0, ahead of the one made with 1, so the list
        // shows the higher value first.
        Map<String, Object> older = newTopic(backend, me, "我的旧帖子", 1);
        newTopic(backend, me, "我的新帖子", 2);
        Map<String, Object> viewed = newTopic(backend, newUser(backend, "别人"), "看过的帖子", 3);
        // Adding the other user's topic id to this user's "history" list is what makes it appear
        // on the track tab.
        list(me, "history").add(viewed.get("id"));
        // No follows exist on the backend, so the "3" in the header can only come from this
        // locally saved count.
        SPUtils.saveFollows(3);
        MyActivity my = openMyPage(me);
        assertTrue(shows(my.findViewById(R.id.tv_my_name), "我的页甲"));
        assertTrue(shows(my.findViewById(R.id.tv_my_follow_num), "3"));

        View publish = fragmentView(my, MyPublishFragment.class);
        ListView posts = publish.findViewById(R.id.list_topic);
        idleUntil(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 2);
        assertTrue(shows(row(posts, 0), "我的新帖子"));
        // Deleting row 1 (the older topic) needs a confirmation. The backend marks the topic
        // "deleted", and the list then drops to one row.
        row(posts, 1).findViewById(R.id.iv_delete).performClick();
        confirm();
        idleUntil(() -> Boolean.TRUE.equals(older.get("deleted")));
        idleUntil(() -> posts.getAdapter().getCount() == 1);

        ((TabLayout) my.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ListView track = fragmentView(my, MyTrackFragment.class).findViewById(R.id.list_topic);
        idleUntil(() -> track.getAdapter() != null && track.getAdapter().getCount() == 1);
        assertTrue(shows(row(track, 0), "看过的帖子"));
        row(track, 0).findViewById(R.id.iv_delete).performClick();
        confirm();
        // Deleting from the track must empty the server-side history as well as the list.
        idleUntil(() -> list(me, "history").isEmpty() && track.getAdapter().getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadOfMyPostsOrTrackDoesNotStopTheNextPull() throws Exception {
        Map<String, Object> me = newUser(backend, "我的页乙");
        newTopic(backend, me, "拉下来的帖子", 4);
        list(me, "history").add(newTopic(backend, newUser(backend, "别人乙"), "看过的", 5).get("id"));
        // down swaps the /User/Index route for a failing one and returns the original route, which
        // the finally block puts back so later pulls succeed.
        Function<Backend.Req, Backend.Reply> index = down(backend, "/User/Index");
        MyActivity my;
        try {
            my = openMyPage(me);
            idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            // Counting toasts lets the track tab's own failure show as exactly one more toast,
            // proving that its load was attempted.
            int toasts = ShadowToast.shownToastCount();
            ((TabLayout) my.findViewById(R.id.tab_layout)).getTabAt(1).select();
            idleUntil(() -> ShadowToast.shownToastCount() == toasts + 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager settles on the tab
        } finally {
            backend.routes.put("/User/Index", index);
        }
        View publish = fragmentView(my, MyPublishFragment.class), track = fragmentView(my, MyTrackFragment.class);
        // Pull-to-refresh on both tabs, swiping from y 20 to y 400, must refill both lists, so
        // neither earlier failure leaves a list stuck.
        CommunityFixture.swipe(publish.findViewById(R.id.refresh_layout), 20, 400);
        CommunityFixture.swipe(track.findViewById(R.id.refresh_layout), 20, 400);
        ListView posts = publish.findViewById(R.id.list_topic), viewed = track.findViewById(R.id.list_topic);
        idleUntil(() -> posts.getAdapter() != null && shows(row(posts, 0), "拉下来的帖子"));
        idleUntil(() -> viewed.getAdapter() != null && viewed.getAdapter().getCount() == 1);
    }

    @Test
    public void leavingMyPageBeforeMyEmptyPostListComesIsNoCrash() throws Exception {
        logIn(String.valueOf(newUser(backend, "我的页丙").get("id")));
        // Every /User/Index request is answered with an empty array, and the page comes from
        // SocialFixture::myPage; leaveBeforeReply closes the page before that reply is handled,
        // and the test passes if nothing throws.
        GuideTestBase.leaveBeforeReply("/User/Index", req -> true, req -> Backend.ok(new Object[0]), SocialFixture::myPage);
    }
}
