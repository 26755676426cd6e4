/*
 * Covers the follows and fans lists, opened from my page or built directly with a type and a user
 * id extra. The first test makes a round trip: unfollow from the follows list, follow back from
 * the fans list, check my page's follow count after it resumes, and open a profile. The other two
 * check pull to refresh: a failed request must not block the next pull, and reaching the list end
 * during a pull must not append rows twice.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.widget.ListView;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.Function;

import backend.Backend;

import static com.braratro.yunyacommunity.activity.SocialFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FollowListActivityTest extends AppTest {

    @Test
    public void myFollowsAndFansListUsersWhoCanBeUnfollowedFollowedAndOpened() throws Exception {
        Map<String, Object> me = newUser(backend, "列表主人"), followed = newUser(backend, "我关注的"), fan = newUser(backend, "我的粉丝");
        list(me, "follows").add(followed.get("id"));
        list(fan, "follows").add(me.get("id"));
        logIn(String.valueOf(me.get("id")));
        // My page shows the follow count kept in SPUtils, so it is seeded to match the one follow
        // in the backend.
        SPUtils.saveFollows(1);
        ActivityController<MyActivity> myPage = myPage();

        tap(myPage.get().findViewById(R.id.layout_my_follow));
        FollowListActivity follows = next(myPage.get(), FollowListActivity.class);
        ListView rows = follows.findViewById(R.id.lv_follow_list);
        idleUntil(() -> rows.getAdapter().getCount() == 1);
        assertTrue(shows(row(rows, 0), "我关注的") && shows(row(rows, 0), "已关注"));
        // Tapping the followed button unfollows: the row leaves the list, the backend's follows
        // empty, and a toast confirms.
        row(rows, 0).findViewById(R.id.tv_followed).performClick();
        idleUntil(() -> rows.getAdapter().getCount() == 0);
        assertTrue(list(me, "follows").isEmpty());
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());

        tap(myPage.get().findViewById(R.id.layout_my_fans));
        FollowListActivity fans = next(myPage.get(), FollowListActivity.class);
        ListView fanRows = fans.findViewById(R.id.lv_follow_list);
        idleUntil(() -> fanRows.getAdapter().getCount() == 1);
        assertTrue(shows(row(fanRows, 0), "我的粉丝") && shows(row(fanRows, 0), "加关注"));
        // Following the fan back takes the count from 0 to 1 and turns the button to followed.
        row(fanRows, 0).findViewById(R.id.tv_followed).performClick();
        idleUntil(() -> list(me, "follows").contains(fan.get("id")) && shows(row(fanRows, 0), "已关注"));

        // the follow count the app keeps in SPUtils moved with each change and shows on my page
        myPage.pause().resume();
        assertTrue(shows(myPage.get().findViewById(R.id.tv_my_follow_num), "1"));

        // Row 0 opens the fan's profile; the position needs no header offset here.
        fanRows.performItemClick(row(fanRows, 0), 0, 0);
        assertEquals(fan.get("id"), started(fans, OthersActivity.class).getStringExtra("id"));
    }

    @Test
    public void aFailedPullDoesNotStopTheNextPull() throws Exception {
        Map<String, Object> me = newUser(backend, "拉列表的人");
        // Twelve follows are enough for the first load to hold at least 10 rows.
        for (int i = 0; i < 12; i++) list(me, "follows").add(newUser(backend, "旧关注" + i).get("id"));
        logIn(String.valueOf(me.get("id")));
        FollowListActivity follows = Robolectric.buildActivity(FollowListActivity.class, new Intent()
                .putExtra("type", FollowListActivity.FOLLOWED_ACTIVITY).putExtra("id", String.valueOf(me.get("id")))).setup().get();
        ListView rows = follows.findViewById(R.id.lv_follow_list);
        idleUntil(() -> rows.getAdapter().getCount() >= 10);
        // The route returned by down is put back in the finally block, so only the first pull
        // meets the failing server.
        Function<Backend.Req, Backend.Reply> route = down(backend, "/User/Follows");
        try {
            CommunityFixture.swipe(follows.findViewById(R.id.refresh_layout), 20, 400);
            // The busy-server toast shows the failed reply was handled before the route is
            // restored.
            idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.routes.put("/User/Follows", route);
        }
        // A follow added after the failure must appear in the first row, proving the second pull
        // reached the server.
        list(me, "follows").add(newUser(backend, "新关注").get("id"));
        CommunityFixture.swipe(follows.findViewById(R.id.refresh_layout), 20, 400);
        idleUntil(() -> shows(row(rows, 0), "新关注"));
    }

    @Test
    public void theListEndInViewDuringAPullAddsNoRowsTwice() throws Exception {
        Map<String, Object> me = newUser(backend, "关注三人的人");
        for (int i = 0; i < 3; i++) list(me, "follows").add(newUser(backend, "三关注" + i).get("id"));
        logIn(String.valueOf(me.get("id")));
        FollowListActivity follows = Robolectric.buildActivity(FollowListActivity.class, new Intent()
                .putExtra("type", FollowListActivity.FOLLOWED_ACTIVITY).putExtra("id", String.valueOf(me.get("id")))).setup().get();
        ListView rows = follows.findViewById(R.id.lv_follow_list);
        GuideTestBase.idleUntilRepliesHandled();
        // Three follows fit within one partial page.
        assertEquals(3, rows.getAdapter().getCount());
        list(me, "follows").add(newUser(backend, "第四个关注").get("id"));
        CommunityFixture.swipe(follows.findViewById(R.id.refresh_layout), 20, 400);
        // Selecting the last row while the pull runs brings the list end into view. Once all
        // replies are handled there must be exactly 4 rows, none added twice.
        rows.setSelection(2); // the end, while the pull is out
        GuideTestBase.idleUntilRepliesHandled();
        assertEquals(4, rows.getAdapter().getCount());
    }
}
