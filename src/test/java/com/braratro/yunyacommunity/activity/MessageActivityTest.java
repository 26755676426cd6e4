/*
 * Tests the message list of one category: paging system messages, opening a comment's topic, and
 * deleting only the checked rows both on screen and in the backend. openCategory builds
 * MessageActivity from the exact intent the category screen started, box finds a row's checkbox,
 * and mine reads the user's non-system messages straight from the backend.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.braratro.yunyacommunity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends MessagesTestBase {

    /**
     * getNextStartedActivityForResult works here because the category screen starts the list for a
     * result, so its category extra is whatever that screen sets.
     */
    static MessageActivity openCategory(int labelId) throws Exception {
        MsgCategoryActivity categories = Robolectric.buildActivity(MsgCategoryActivity.class).setup().get();
        categories.findViewById(labelId).performClick();
        Intent next = shadowOf(categories).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MessageActivity.class, next).setup().get();
    }

    @Test
    public void systemMessagesPageInAtTheListEnd() throws Exception {
        // A fresh user makes the list hold only the seeded system messages, 12 of them, of which
        // the first page shows 10.
        newUser();
        MessageActivity screen = openCategory(R.id.tv_msg);
        ListView list = screen.findViewById(R.id.list_msg);
        idleUntil(() -> list.getAdapter().getCount() == 10);
        idleUntil(() -> shows(list, "消息提醒可在“设置-消息提醒”中按类别开关。")); // newest first
        assertEquals(10, list.getAdapter().getCount()); // no second page before the end is reached
        // Selecting row 9 reaches the end, which loads the remaining 2: 10 + 2 = 12.
        list.setSelection(9);
        idleUntil(() -> list.getAdapter().getCount() == 12);
        list.setSelection(11);
        // Newest first, so the oldest message shows only at the end.
        idleUntil(() -> shows(list, "欢迎加入社区！"));
    }

    @Test
    public void aCommentOpensItsTopic() throws Exception {
        String me = newUser();
        // Category 1 makes this a comment sent to me about topic 101.
        backend.message(me, 1, fromUser1("这个病例很典型"));
        MessageActivity screen = openCategory(R.id.tv_crit);
        ListView list = screen.findViewById(R.id.list_msg);
        idleUntil(() -> shows(list, "这个病例很典型"));
        assertTrue(shows(list, "李医生")); // the sender
        assertTrue(shows(list, "种植体周围炎怎么处理"));
        // The tap opens the topic named by the message's topicid field.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent topic = shadowOf(screen).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("101", topic.getStringExtra("topicId"));
    }

    @Test
    public void deleteRemovesOnlyTheCheckedRowsHereAndOnTheServer() throws Exception {
        String me = newUser();
        // The messages are added in order, and the list shows the newest first, so 第三条 is at row 0
        // and 第一条 at row 2.
        for (String t : new String[]{"第一条", "第二条", "第三条"}) backend.message(me, 1, fromUser1(t));
        MessageActivity screen = openCategory(R.id.tv_crit);
        ListView list = screen.findViewById(R.id.list_msg);
        idleUntil(() -> list.getChildCount() == 3);
        View delete = screen.findViewById(R.id.iv_delete);
        // with nothing checked, the second tap just leaves the check mode
        delete.performClick();
        idleUntil(() -> box(list, 0).getVisibility() == View.VISIBLE);
        delete.performClick();
        idleUntil(() -> box(list, 0).getVisibility() == View.GONE);
        // Leaving check mode without any rows checked deleted nothing on the backend.
        assertEquals(3, mine(me).size());

        delete.performClick();
        idleUntil(() -> box(list, 0).getVisibility() == View.VISIBLE);
        box(list, 0).performClick(); // newest first: 第三条
        box(list, 2).performClick(); // 第一条
        delete.performClick();
        idleUntil(() -> list.getAdapter().getCount() == 1);
        // Both the adapter and the visible rows are waited for, since the views are laid out after
        // the adapter changes.
        idleUntil(() -> list.getChildCount() == 1);
        assertTrue(shows(list, "第二条"));
        assertFalse(shows(list, "第三条"));
        List<Map<String, Object>> left = mine(me);
        assertEquals(1, left.size());
        assertEquals("第二条", left.get(0).get("messagetext"));
    }

    /**
     * row is a child index, which equals the list position only while the list is scrolled to the
     * top, as in this test.
     */
    static CheckBox box(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.checkbox);
    }

    /**
     * Category 0 holds the system messages, which are left out, and the read holds the lock on
     * backend like the backend's other accesses in these tests.
     */
    static List<Map<String, Object>> mine(String me) {
        synchronized (backend) {
            return backend.messages.stream().filter(m -> me.equals(m.get("touserid")) && !"0".equals(String.valueOf(m.get("category"))))
                    .collect(Collectors.toList());
        }
    }
}
