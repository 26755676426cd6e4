/*
 * Tests another user's page: the profile and the follow count, topics loaded page by page,
 * following and unfollowing, the links to that user's follow and fan lists, recovery after a
 * failed pull, and taps made before the profile has loaded. openFromMyFans reaches the page the
 * way a user does, through my fans list; open builds it directly from an intent with the user's
 * id. Failing routes are swapped in with down and always restored in a finally block, because the
 * backend is shared.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.widget.ListView;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.Function;

import backend.Backend;

import static com.braratro.yunyacommunity.activity.SocialFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OthersActivityTest extends AppTest {

    /** My fans list (where the other user is), then the other user's page opened from its row. */
    private OthersActivity openFromMyFans(Map<String, Object> me, Map<String, Object> them) throws Exception {
        // Putting my id in the other user's follows makes that user my one fan, which is the
        // single row the fans list waits for.
        list(them, "follows").add(me.get("id"));
        logIn(String.valueOf(me.get("id")));
        Intent fans = new Intent(RuntimeEnvironment.getApplication(), FollowListActivity.class)
                .putExtra("type", FollowListActivity.FANS_ACTIVITY).putExtra("id", String.valueOf(me.get("id")));
        FollowListActivity list = Robolectric.buildActivity(FollowListActivity.class, fans).setup().get();
        ListView rows = list.findViewById(R.id.lv_follow_list);
        idleUntil(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(row(rows, 0), 0, 0);
        return next(list, OthersActivity.class);
    }

    @After
    public void removeTopics() {
        SocialFixture.removeTopics(backend);
    }

    @Test
    public void anotherUsersPageShowsTheirProfileAndTopicsPageByPageAndFollowsThem() throws Exception {
        Map<String, Object> me = newUser(backend, "看主页的人"), them = newUser(backend, "被看的主页");
        // Twelve topics with values 1 to 12; the first load brings at least 10 of them, and the
        // rest come only when the list end is reached.
        for (int day = 1; day <= 12; day++) newTopic(backend, them, "主页帖子" + day, day);
        OthersActivity others = openFromMyFans(me, them);
        ListView topics = others.findViewById(R.id.list_others_publish);
        idleUntil(() -> topics.getAdapter().getCount() >= 10);
        assertTrue(shows(others.findViewById(R.id.tv_my_name), "被看的主页"));
        // The follow count of "1" is the follow of me added in openFromMyFans.
        assertTrue(shows(others.findViewById(R.id.tv_my_follow_num), "1"));
        assertTrue(shows(row(topics, 0), "主页帖子12"));
        // Selecting row 9 brings the end of the loaded rows into view, which loads the next page,
        // up to all 12, with the topic made with 1 last.
        topics.setSelection(9);
        idleUntil(() -> topics.getAdapter().getCount() == 12);
        assertTrue(shows(row(topics, 11), "主页帖子1"));

        tap(others.findViewById(R.id.tv_follow_others));
        // Following updates the server list, the button text and the locally saved follow count
        // ("1"); unfollowing undoes all three, down to "0".
        idleUntil(() -> list(me, "follows").contains(them.get("id")) && shows(others.findViewById(R.id.tv_follow_others), "已关注"));
        assertEquals("1", SPUtils.getFollows());
        tap(others.findViewById(R.id.tv_follow_others));
        idleUntil(() -> shows(others.findViewById(R.id.tv_follow_others), "加关注"));
        assertFalse(list(me, "follows").contains(them.get("id")));
        assertEquals("0", SPUtils.getFollows());

        // The follow-count row opens that user's followed list, keyed by their id.
        tap(others.findViewById(R.id.layout_my_follow));
        Intent theirFollows = started(others, FollowListActivity.class);
        assertEquals(them.get("id"), theirFollows.getStringExtra("id"));
        assertEquals(FollowListActivity.FOLLOWED_ACTIVITY, theirFollows.getIntExtra("type", -1));
    }

    @Test
    public void aFailedPullDoesNotStopTheNextPull() throws Exception {
        Map<String, Object> me = newUser(backend, "拉取的人"), them = newUser(backend, "拉取的主页");
        for (int day = 1; day <= 12; day++) newTopic(backend, them, "旧帖" + day, day);
        OthersActivity others = openFromMyFans(me, them);
        ListView topics = others.findViewById(R.id.list_others_publish);
        idleUntil(() -> topics.getAdapter().getCount() >= 10);
        // /User/Index fails only during the first pull and is restored before the second.
        Function<Backend.Req, Backend.Reply> index = down(backend, "/User/Index");
        try {
            CommunityFixture.swipe(others.findViewById(R.id.refresh_layout), 20, 400);
            idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.routes.put("/User/Index", index);
        }
        // The new topic's value of 28 is higher than all twelve earlier ones, so a working second
        // pull must show it in row 0.
        newTopic(backend, them, "新帖", 28);
        CommunityFixture.swipe(others.findViewById(R.id.refresh_layout), 20, 400);
        idleUntil(() -> shows(row(topics, 0), "新帖"));
    }

    /**
     * Builds the page directly by the other user's id, with no follow between the two users set
     * up.
     */
    private static OthersActivity open(Map<String, Object> me, Map<String, Object> them) {
        logIn(String.valueOf(me.get("id")));
        return Robolectric.buildActivity(OthersActivity.class, new Intent(RuntimeEnvironment.getApplication(), OthersActivity.class)
                .putExtra("id", String.valueOf(them.get("id")))).setup().get();
    }

    @Test
    public void theListEndInViewDuringAPullAddsNoRowsTwice() throws Exception {
        Map<String, Object> me = newUser(backend, "看三帖的人"), them = newUser(backend, "三帖主页");
        for (int day = 1; day <= 3; day++) newTopic(backend, them, "三帖" + day, day);
        OthersActivity others = open(me, them);
        ListView topics = others.findViewById(R.id.list_others_publish);
        // Waits until every pending backend reply has been handled, so the count is final.
        GuideTestBase.idleUntilRepliesHandled();
        assertEquals(3, topics.getAdapter().getCount());
        newTopic(backend, them, "第四帖", 4);
        CommunityFixture.swipe(others.findViewById(R.id.refresh_layout), 20, 400);
        topics.setSelection(2); // the end, while the pull is out
        GuideTestBase.idleUntilRepliesHandled();
        // Four rows, not more: the refresh replaces the list, and reaching the end during the pull
        // must not append rows a second time.
        assertEquals(4, topics.getAdapter().getCount());
    }

    @Test
    public void followAndCountsTappedBeforeTheProfileCameDoNotCrash() throws Exception {
        Map<String, Object> me = newUser(backend, "早点的人"), them = newUser(backend, "没加载的主页");
        Function<Backend.Req, Backend.Reply> index = down(backend, "/User/Index");
        try {
            OthersActivity others = open(me, them);
            idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            // With the profile never loaded, the follow tap must not crash, and the count rows
            // still start the lists with the id taken from the intent.
            tap(others.findViewById(R.id.tv_follow_others));
            tap(others.findViewById(R.id.layout_my_follow));
            assertEquals(them.get("id"), started(others, FollowListActivity.class).getStringExtra("id"));
            tap(others.findViewById(R.id.layout_my_fans));
            Intent fans = started(others, FollowListActivity.class);
            assertEquals(them.get("id"), fans.getStringExtra("id"));
            assertEquals(FollowListActivity.FANS_ACTIVITY, fans.getIntExtra("type", -1));
        } finally {
            backend.routes.put("/User/Index", index);
        }
    }
}
