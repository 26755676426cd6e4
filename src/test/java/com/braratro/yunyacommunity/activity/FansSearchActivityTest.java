/*
 * Exercises the follow and fan search screen, reached through FollowListActivity's search button
 * as a freshly created, logged-in user. Each test builds its own users and follow links in the
 * backend through SocialFixture, types a keyword, presses search and waits on the result adapter's
 * count. Load more is driven by an upward drag on the screen's refresh layout. Keywords include
 * the new user's id, so results cannot pick up seeded users or users from other tests.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.braratro.yunyacommunity.activity.SocialFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FansSearchActivityTest extends AppTest {

    /** My follows (or fans) list, then its search button. */
    private FansSearchActivity openSearch(Map<String, Object> me, int type) throws Exception {
        // The type extra decides whether the list, and so the search opened from it, covers
        // follows or fans.
        logIn(String.valueOf(me.get("id")));
        FollowListActivity follows = Robolectric.buildActivity(FollowListActivity.class, new Intent()
                .putExtra("type", type).putExtra("id", String.valueOf(me.get("id")))).setup().get();
        tap(follows.findViewById(R.id.tv_search));
        return next(follows, FansSearchActivity.class);
    }

    /**
     * Selects the last adapter position, waits until it is visible, then drags up from 400 to 40,
     * so the refresh layout sees the drag at the list's end.
     */
    private static void loadMore(FansSearchActivity search, ListView results) throws Exception {
        results.setSelection(results.getAdapter().getCount() - 1);
        idleUntil(() -> results.getLastVisiblePosition() == results.getAdapter().getCount() - 1);
        CommunityFixture.swipe(search.findViewById(R.id.fans_search_refresh), 400, 40);
    }

    @Test
    public void searchFindsMyFollowsByNicknamePageByPageAndOpensOne() throws Exception {
        Map<String, Object> me = newUser(backend, "搜索的人");
        String key = "牙友" + me.get("id");
        // Fifteen follows are named key号1 to key号15. The fan follows me but is not followed back,
        // so a follows search must leave it out.
        for (int i = 1; i <= 15; i++) list(me, "follows").add(newUser(backend, key + "号" + i).get("id"));
        Map<String, Object> fan = newUser(backend, key + "粉丝");
        list(fan, "follows").add(me.get("id"));
        FansSearchActivity search = openSearch(me, FollowListActivity.FOLLOWED_ACTIVITY);
        ((EditText) search.findViewById(R.id.edt_fans_search_input)).setText(key);
        search.findViewById(R.id.tv_fans_search_btn).performClick();
        ListView results = search.findViewById(R.id.lv_fans_search_result);
        // The first page holds 10 results.
        idleUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 10);
        // The tenth row shows key号10, so results come in the order the follows were added.
        assertTrue(shows(row(results, 9), key + "号10"));

        loadMore(search, results);
        // The second page adds the remaining 5. A third request returns nothing, shows a toast and
        // keeps all 15.
        idleUntil(() -> results.getAdapter().getCount() == 15);
        loadMore(search, results);
        idleUntil(() -> "暂无更多信息了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(15, results.getAdapter().getCount());

        // Row 14 must open the profile of the fifteenth follow, compared by id with the follows
        // list.
        results.performItemClick(row(results, 14), 14, 14);
        assertEquals(list(me, "follows").get(14), started(search, OthersActivity.class).getStringExtra("id"));
    }

    @Test
    public void anEmptyKeywordIsRefusedAndOnlyFollowsAreSearchedFromTheFollowsListFansFromTheFansList() throws Exception {
        Map<String, Object> me = newUser(backend, "空搜索的人");
        Map<String, Object> fan = newUser(backend, "只是粉丝" + me.get("id"));
        list(fan, "follows").add(me.get("id"));
        FansSearchActivity search = openSearch(me, FollowListActivity.FOLLOWED_ACTIVITY);
        // An empty keyword is refused with a toast before any results are shown.
        search.findViewById(R.id.tv_fans_search_btn).performClick();
        assertEquals("请输入想要搜索的关键词", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.edt_fans_search_input)).setText("只是粉丝" + me.get("id"));
        // A user who only follows me is not among my follows, so the follows search finds nothing
        // and leaves the adapter empty.
        search.findViewById(R.id.tv_fans_search_btn).performClick();
        idleUntil(() -> "抱歉，未找到相关结果".equals(ShadowToast.getTextOfLatestToast()));
        ListView results = search.findViewById(R.id.lv_fans_search_result);
        assertEquals(0, results.getAdapter().getCount());

        // a fan I do not follow: the row shows the fan as the server has them
        FansSearchActivity fans = openSearch(me, FollowListActivity.FANS_ACTIVITY);
        ((EditText) fans.findViewById(R.id.edt_fans_search_input)).setText("只是粉丝" + me.get("id"));
        fans.findViewById(R.id.tv_fans_search_btn).performClick();
        ListView found = fans.findViewById(R.id.lv_fans_search_result);
        idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        View fanRow = row(found, 0);
        assertTrue(shows(fanRow, "加关注") && shows(fanRow, "医生") && shows(fanRow, "1-3年"));
        assertEquals("35", ((TextView) fanRow.findViewById(R.id.tv_coin)).getText().toString());
        // getCreatedFromResId identifies the icon by the resource the drawable was made from.
        assertEquals(R.mipmap.icon_female, shadowOf(((ImageView) fanRow.findViewById(R.id.iv_icon_sex)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEmptyNextPageKeepsTheResultsShown() throws Exception {
        Map<String, Object> me = newUser(backend, "搜满一页的人");
        String key = "整页" + me.get("id");
        for (int i = 1; i <= 10; i++) list(me, "follows").add(newUser(backend, key + "号" + i).get("id"));
        FansSearchActivity search = openSearch(me, FollowListActivity.FOLLOWED_ACTIVITY);
        ((EditText) search.findViewById(R.id.edt_fans_search_input)).setText(key);
        search.findViewById(R.id.tv_fans_search_btn).performClick();
        ListView results = search.findViewById(R.id.lv_fans_search_result);
        idleUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 10);
        loadMore(search, results);
        idleUntil(() -> "暂无更多信息了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, results.getAdapter().getCount());
    }
}
