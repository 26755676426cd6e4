package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.IndexTopicBean;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.braratro.yunyacommunity.AppTest;

import org.junit.After;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the topic detail tests share: topics the tests put on the server (newest, so they head the home feed;
 * taken away again after each test), their stored replies, and opening a topic the way a user does, from the home feed.
 */
abstract class TopicDetailTestBase extends AppTest {
    private static final String[] PROFILE = {"nickname", "headphoto", "sex", "role", "rolename", "workyears", "workyearsname", "goldcoins"};
    private final List<Map<String, Object>> made = new ArrayList<>();

    /** A topic by the user, as the posting screen leaves it on the server; attachments as {url, category, ...}. */
    @SafeVarargs
    final Map<String, Object> topic(String author, int category, Map<String, Object>... attachments) {
        Map<String, Object> u = backend.findUser(author);
        Map<String, Object> t = new LinkedHashMap<>(backend.topics.get(0));
        String id = backend.newId();
        for (String k : new String[]{"nickname", "headphoto", "sex", "goldcoins", "rolename", "workyearsname"}) t.put(k, u.get(k));
        t.put("id", id);
        t.put("regid", author);
        t.put("title", "话题" + id);
        t.put("topictext", "内容" + id);
        t.put("category", category);
        t.put("updatetime", "2099-01-01 00:00:00");
        t.put("istop", 0);
        t.remove("deleted");
        t.put("reads", 0L);
        t.put("replys", 0);
        t.put("attachment", new ArrayList<>(Arrays.asList(attachments)));
        t.put("likers", new ArrayList<>());
        t.put("replies", new ArrayList<>());
        synchronized (backend) {
            backend.topics.add(t);
        }
        made.add(t);
        return t;
    }

    static Map<String, Object> attachment(String url, int category, int timelength, int videotype) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("url", url);
        a.put("category", category);
        a.put("timelength", timelength);
        a.put("imgsize", "32,32");
        a.put("videocover", "");
        a.put("videotype", videotype);
        return a;
    }

    /** A reply already on the server, stored as /Topic/Reply stores it (to the topic, or under a reply). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> reply(Map<String, Object> owner, String writer, String text) {
        Map<String, Object> u = backend.findUser(writer);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", backend.newId());
        r.put("regid", writer);
        r.put("replyregid", writer);
        r.put("replytext", text);
        r.put("addtime", "2099-01-01 00:00:00");
        r.put("deleted", false);
        boolean sub = owner.containsKey("replyregid");
        for (String k : PROFILE) {
            r.put((sub ? "reply" : "") + k, u.get(k));
            if (sub) r.put(k, k.equals("nickname") ? "" : u.get(k));
        }
        r.put(sub ? "replyattachment" : "attachment", new ArrayList<>());
        r.put("replies", new ArrayList<>());
        synchronized (backend) {
            ((List<Object>) owner.get("replies")).add(r);
        }
        return r;
    }

    /** A user of the test's own, like user 2 but with this nickname. */
    static String newUser(String nickname) {
        Map<String, Object> u = new LinkedHashMap<>();
        for (String k : PROFILE) u.put(k, backend.findUser("2").get(k));
        u.put("id", backend.newId());
        u.put("mobile", "136" + u.get("id"));
        u.put("nickname", nickname);
        synchronized (backend) {
            backend.users.add(u);
        }
        return (String) u.get("id");
    }

    /** Opens the topic from the home feed (CommunityActivity), as a user taps its row. */
    static TopicDetailActivity openFromHome(String topicId) throws Exception {
        return openFromHome(topicId, () -> { });
    }

    /** The same, with what happens on the server between the feed's loading and the tap. */
    static TopicDetailActivity openFromHome(String topicId, Runnable meanwhile) throws Exception {
        CommunityActivity home = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        ListView list = home.findViewById(R.id.lv_comm_index_topic);
        idleUntil(() -> CommunityFixture.rows(list).stream().anyMatch(t -> topicId.equals(t.getId())));
        meanwhile.run();
        List<IndexTopicBean> rows = CommunityFixture.rows(list);
        int i = 0;
        while (!topicId.equals(rows.get(i).getId())) i++;
        int position = i + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, i);
        Intent open = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(TopicDetailActivity.class, open).setup().get();
    }

    /** The list's row at this position (headers counted), scrolled into view. */
    static View rowAt(ListView list, int position) throws InterruptedException {
        list.setSelection(position);
        idleUntil(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Takes the test's topics off the server again. */
    @After
    public void removeTopics() {
        synchronized (backend) {
            backend.topics.removeAll(made);
        }
        made.clear();
    }
}
