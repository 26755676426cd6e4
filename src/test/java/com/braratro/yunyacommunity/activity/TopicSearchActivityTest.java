/*
 * Drives the topic search screen through Robolectric against the test backend, opening it the way
 * a user would: from the community home's search icon. Each test types keys, taps the search
 * button and reads the result list and the history list back through the helpers. All helpers
 * share the `screen` field, so open() must run before search(), titles() or history(). Expected
 * results are worked out from backend.topics instead of being fixed in the test. Tests that add
 * topics remove them in a finally block, so later tests still see the original seed.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.HistoryTopicBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.braratro.yunyacommunity.activity.CommunityFixture.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topic search (J16): by title, the last five searches kept and clearable, load more, open a result. */
public class TopicSearchActivityTest extends AppTest {

    /**
     * The screen built by the most recent open(); every helper reads from it, and a second open()
     * replaces it.
     */
    private TopicSearchActivity screen;

    /**
     * Builds the home activity, clicks its search icon and builds the search activity from the
     * very intent that click started, so any extras the home passes arrive as they would in the
     * app.
     */
    private TopicSearchActivity open() {
        CommunityActivity home = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        home.findViewById(R.id.iv_search_topic).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return screen = Robolectric.buildActivity(TopicSearchActivity.class, next).setup().get();
    }

    /**
     * The search runs asynchronously, so callers wait with idleUntil before reading results.
     */
    private void search(String key) {
        ((EditText) screen.findViewById(R.id.edt_topic_search_input)).setText(key);
        screen.findViewById(R.id.tv_topic_search_btn).performClick();
    }

    private List<String> titles() {
        List<String> out = new ArrayList<>();
        ListAdapter a = ((ListView) screen.findViewById(R.id.lv_topic_search_result)).getAdapter();
        // The null check covers the time before the first search has set an adapter; each item is
        // read as a HistoryTopicBean.
        for (int i = 0; a != null && i < a.getCount(); i++) out.add(((HistoryTopicBean) a.getItem(i)).getTitle());
        return out;
    }

    private List<Object> history() {
        ListView records = screen.findViewById(R.id.lv_search_records);
        List<Object> out = new ArrayList<>();
        ListAdapter a = records.getAdapter();
        // A hidden records list counts as an empty history, whatever its adapter still holds.
        if (records.getVisibility() != View.VISIBLE || a == null) return out;
        // The records adapter is a HeaderViewListAdapter, so entries are read from the wrapped
        // adapter; click positions on the list itself are offset by the header, which is why the
        // test clicks position 1 to reach the first entry.
        for (int i = 0; i < ((HeaderViewListAdapter) a).getWrappedAdapter().getCount(); i++) out.add(((HeaderViewListAdapter) a).getWrappedAdapter().getItem(i));
        return out;
    }

    @Test
    public void searchByTitleOpenAResultAndReuseOrClearTheHistory() throws Exception {
        open();
        // Before any search the no-record hint is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_record).getVisibility());
        search("种植");
        idleUntil(() -> !titles().isEmpty());
        List<String> expected = new ArrayList<>();
        for (Map<String, Object> t : backend.topics) {
            // A topic is expected when its title contains the key and its "deleted" flag is not
            // TRUE; a missing flag counts as not deleted, since Boolean.TRUE.equals(null) is
            // false.
            if (String.valueOf(t.get("title")).contains("种植") && !Boolean.TRUE.equals(t.get("deleted"))) expected.add((String) t.get("title"));
        }
        assertEquals(expected.size(), titles().size());
        // Equal sizes plus containsAll compare the two as sets, leaving the server's order free.
        assertTrue(expected.containsAll(titles()));

        ListView results = screen.findViewById(R.id.lv_topic_search_result);
        // performItemClick takes a row view, so one is built from the adapter for position 0 and
        // the listener receives the first result.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the clicked bean's id as the "topicId" extra.
        assertEquals(((HistoryTopicBean) results.getAdapter().getItem(0)).getId(), detail.getStringExtra("topicId"));

        // an emptied box shows the history; a tap on an entry searches it again
        screen.findViewById(R.id.iv_topic_search_clear).performClick();
        assertEquals(1, history().size());
        assertEquals("种植", history().get(0));
        // With one entry in the history, the no-record hint is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_record).getVisibility());
        ListView records = screen.findViewById(R.id.lv_search_records);
        records.performItemClick(records.getAdapter().getView(1, null, records), 1, 0);
        assertEquals("种植", ((EditText) screen.findViewById(R.id.edt_topic_search_input)).getText().toString());
        // Reaching the first search's count again shows the tapped entry ran a fresh search.
        idleUntil(() -> titles().size() == expected.size());

        screen.findViewById(R.id.iv_topic_search_clear).performClick();
        screen.findViewById(R.id.tv_record_clear).performClick();
        assertTrue(history().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_record).getVisibility());
    }

    @Test
    public void keepsTheLastFiveSearchesAndRefusesAnEmptyKeyOrFindsNothing() throws Exception {
        open();
        // An empty key gives only a toast.
        search("");
        assertEquals("请输入想要搜索的关键词", ShadowToast.getTextOfLatestToast());
        search("没有这样的帖子");
        // A key with no match gives a toast and leaves the result list empty.
        idleUntil(() -> "抱歉，未找到相关结果".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(titles().isEmpty());
        for (String key : new String[]{"种植", "正畸", "牙周", "贴面", "托槽"}) {
            search(key);
            // Waiting until the first title holds this key makes each search finish before the
            // next is typed, so the history order is fixed.
            idleUntil(() -> !titles().isEmpty() && titles().get(0).contains(key));
        }
        screen.findViewById(R.id.iv_topic_search_clear).performClick();
        // Counting the key that found nothing, six non-empty searches ran; only these five remain,
        // newest first.
        List<Object> newestFirst = Arrays.asList("托槽", "贴面", "牙周", "正畸", "种植"); // the oldest dropped
        assertEquals(newestFirst, history());
        // kept, in order, for the next visit
        open();
        // A new open() builds a new activity, so this history can only come from what was saved.
        assertEquals(newestFirst, history());
    }

    @Test
    public void loadMoreAddsTheNextPageThenSaysThereIsNoMore() throws Exception {
        // Twelve copies of the first seed topic whose titles share a prefix; updatetime seconds 10
        // to 21 make copy 11 the newest and copy 0 the oldest.
        List<Map<String, Object>> added = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            Map<String, Object> t = new LinkedHashMap<>(backend.topics.get(0));
            // A nanoTime-based id keeps the copies apart from the seed topic they were copied
            // from.
            t.put("id", "s" + System.nanoTime());
            t.put("title", "检索分页 " + i);
            t.put("updatetime", "2020-01-01 00:00:" + (10 + i));
            added.add(t);
        }
        backend.topics.addAll(added);
        try {
            open();
            search("检索分页");
            // The first page holds ten of the twelve matches.
            idleUntil(() -> titles().size() == 10);
            // Newest first: copy 11 has time 00:21, the latest.
            assertEquals("检索分页 11", titles().get(0));
            ListView results = screen.findViewById(R.id.lv_topic_search_result);
            View refresh = screen.findViewById(R.id.topic_search_refresh);
            // The last row must be visible before the swipe counts as a load-more gesture.
            results.setSelection(9);
            idleUntil(() -> results.getLastVisiblePosition() == results.getAdapter().getCount() - 1);
            // This swipe on the refresh layout asks for the next page.
            swipe(refresh, 300, 40);
            idleUntil(() -> titles().size() == 12);
            // The second page appends the remaining two, so the oldest, copy 0 at time 00:10, ends
            // at index 11.
            assertEquals("检索分页 0", titles().get(11));
            results.setSelection(11);
            idleUntil(() -> results.getLastVisiblePosition() == results.getAdapter().getCount() - 1);
            swipe(refresh, 300, 40);
            // A third request finds nothing more and only toasts.
            idleUntil(() -> "暂无更多搜索结果".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(12, titles().size());
        } finally {
            // removeAll matches by map equality, so exactly the added copies leave the shared seed
            // list.
            backend.topics.removeAll(added);
        }
    }

    /**
     * With exactly ten matches the first page is full, so a load more is still sent and must come
     * back empty without clearing the ten already shown.
     */
    @Test
    public void loadMoreAfterAFullPageWithNothingMoreKeepsTheResults() throws Exception {
        List<Map<String, Object>> added = new ArrayList<>();
        // No updatetime is set, so each copy keeps the seed topic's time.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> t = new LinkedHashMap<>(backend.topics.get(0));
            t.put("id", "f" + System.nanoTime());
            t.put("title", "整页检索 " + i);
            added.add(t);
        }
        backend.topics.addAll(added);
        try {
            open();
            search("整页检索");
            idleUntil(() -> titles().size() == 10);
            ListView results = screen.findViewById(R.id.lv_topic_search_result);
            results.setSelection(9);
            idleUntil(() -> results.getLastVisiblePosition() == results.getAdapter().getCount() - 1);
            swipe(screen.findViewById(R.id.topic_search_refresh), 300, 40);
            idleUntil(() -> "暂无更多搜索结果".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(10, titles().size());
        } finally {
            backend.topics.removeAll(added);
        }
    }
}
