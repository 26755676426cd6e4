/*
 * Each test opens a reply's thread through the topic detail screen and drives it against the test
 * backend, checking both what the backend stores and what the list shows. Inherited helpers seed
 * topics, replies and users; rows and send read and write the thread screen. Tests that make the
 * backend fail or leave out a field swap the /Topic/ReplyMore route and put the real one back in
 * finally, so later tests get normal answers.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.application.MyApplication;
import com.braratro.yunyacommunity.bean.CommentReplyBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import backend.Backend;

import static com.braratro.yunyacommunity.activity.CommunityFixture.pastFastClickGuard;
import static com.braratro.yunyacommunity.activity.CommunityFixture.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reply and its own replies (J19), from the topic detail, with the paths it rests on. */
public class CommentDetailActivityTest extends TopicDetailTestBase {

    /** Opens the topic from the home feed and taps the reply's row (meanwhile: what the server sees before the tap). */
    private static CommentDetailActivity openComment(Map<String, Object> topic, Map<String, Object> reply, Runnable meanwhile) throws Exception {
        TopicDetailActivity d = openFromHome((String) topic.get("id"));
        // Waits until the topic detail has loaded the reply, then finds its index in
        // replyBeanList.
        idleUntil(() -> d.replyBeanList.stream().anyMatch(r -> reply.get("id").equals(r.getId())));
        int i = 0;
        while (!reply.get("id").equals(d.replyBeanList.get(i).getId())) i++;
        // Runs after the topic detail's own load, so a change made here only affects what the
        // thread screen loads.
        meanwhile.run();
        ListView list = d.findViewById(R.id.lv_topic_detail_comment);
        // Item positions count header views but the adapter's list does not: with one header and
        // the reply at index 0, the position is 1 and the id passed is 0.
        int position = i + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, i);
        // Robolectric only records the intent the tap started, so the thread screen is built from
        // it.
        Intent open = shadowOf(d).getNextStartedActivity();
        return Robolectric.buildActivity(CommentDetailActivity.class, open).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static List<CommentReplyBean> rows(ListView lv) {
        List<CommentReplyBean> out = new java.util.ArrayList<>();
        // Only the reply rows are read: with one header, three replies and a load-more footer the
        // adapter counts 5, and positions 1 to 3 are read.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            out.add((CommentReplyBean) lv.getAdapter().getItem(i));
        }
        return out;
    }

    private static void send(CommentDetailActivity c, String text) throws Exception {
        ((EditText) c.findViewById(R.id.edt_comment_reply_input)).setText(text);
        // Clears the fast-click guard so sends made in quick succession all go through.
        pastFastClickGuard();
        c.findViewById(R.id.tv_comment_reply_submit).performClick();
    }

    @Test
    public void aReplysThreadShowsTakesRepliesToItAndToAUserAndLosesOnesOwn() throws Exception {
        // User 2 sends; the assertions expect the name 王护士 for user 2 and 李医生 for user 1.
        logIn("2");
        String third = newUser("张医生");
        Map<String, Object> t = topic("1", 0);
        Map<String, Object> r = reply(t, "1", "原评论");
        reply(r, third, "楼中楼一");
        CommentDetailActivity c = openComment(t, r, () -> { });
        ListView lv = c.findViewById(R.id.lv_comment_detail_reply);
        idleUntil(() -> "原评论".contentEquals(((TextView) c.findViewById(R.id.tv_comment_detail_content)).getText()) && lv.getAdapter() != null);
        assertEquals("李医生", ((TextView) c.findViewById(R.id.tv_comment_detail_user_name)).getText().toString());
        assertTrue(shows(rowAt(lv, 1), "张医生: 楼中楼一"));
        // Notices from the two sends below land at this index and the next one.
        int messages = backend.messages.size();

        // to the reply itself
        send(c, "赞同");
        idleUntil(() -> rows(lv).size() == 2);
        assertTrue(shows(rowAt(lv, 2), "王护士: 赞同"));
        List<?> subs = (List<?>) r.get("replies");
        // The new sub-reply is stored second, with the sender as replyregid, and its notice goes
        // to user 1, who wrote the reply.
        assertEquals("2", ((Map<?, ?>) subs.get(1)).get("replyregid"));
        assertEquals("1", backend.messages.get(messages).get("touserid"));

        // to a user in the thread: tapping their row puts "回复 <name>:" before the text
        lv.performItemClick(rowAt(lv, 1), 1, 0);
        EditText input = c.findViewById(R.id.edt_comment_reply_input);
        assertEquals("回复 张医生:", input.getText().toString());
        // Sending the prefilled text plus 好的 makes a sub-reply addressed to the third user: its
        // regid and its notice both point to them.
        send(c, input.getText() + "好的");
        idleUntil(() -> rows(lv).size() == 3);
        assertTrue(shows(rowAt(lv, 3), "王护士: 回复 张医生: 好的"));
        assertEquals(third, ((Map<?, ?>) subs.get(2)).get("regid"));
        assertEquals(third, backend.messages.get(messages + 1).get("touserid"));

        // one's own reply carries a delete mark
        TextView own = rowAt(lv, 2).findViewById(R.id.tv_comment_reply);
        // The delete mark is the last clickable span in the row's text; calling its onClick does
        // what a tap on it would.
        ClickableSpan[] spans = ((Spanned) own.getText()).getSpans(0, own.length(), ClickableSpan.class);
        spans[spans.length - 1].onClick(own);
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows(lv).size() == 2);
        // The backend flags the sub-reply as deleted rather than dropping it, so index 1 still
        // holds it.
        assertEquals(Boolean.TRUE, ((Map<?, ?>) subs.get(1)).get("deleted"));
        assertFalse(rows(lv).stream().anyMatch(row -> "赞同".equals(row.getReplytext())));
    }

    @Test
    public void loadMoreAtTheEndOfAPartPageKeepsTheRepliesAndAddsNewOnes() throws Exception {
        logIn("2");
        Map<String, Object> t = topic("1", 0);
        Map<String, Object> r = reply(t, "1", "原评论");
        // Nine replies come in the first load; a tenth is added only after it.
        for (int i = 1; i <= 9; i++) reply(r, "1", "第" + i + "条");
        CommentDetailActivity c = openComment(t, r, () -> { });
        ListView lv = c.findViewById(R.id.lv_comment_detail_reply);
        idleUntil(() -> lv.getAdapter() != null && rows(lv).size() == 9);
        reply(r, "1", "第10条");
        // Scrolls to the last row and waits until it is visible, so the drag below is a load-more
        // at the list end.
        lv.setSelection(lv.getAdapter().getCount() - 1);
        idleUntil(() -> lv.getLastVisiblePosition() == lv.getAdapter().getCount() - 1);
        // Dragging from y 300 to 40 pulls up.
        swipe(c.findViewById(R.id.refresh_layout_comment_detail), 300, 40);
        // Ten rows and no footer left: the nine are kept and the tenth is appended once, in order.
        idleUntil(() -> rows(lv).size() == 10 && lv.getFooterViewsCount() == 0);
        assertEquals("第1条", rows(lv).get(0).getReplytext());
        assertEquals("第10条", rows(lv).get(9).getReplytext());
    }

    @Test
    public void aReplyDeletedMeanwhileSaysSoAndCloses() throws Exception {
        Map<String, Object> t = topic("1", 0);
        Map<String, Object> r = reply(t, "1", "原评论");
        // The reply is marked deleted after the topic detail has listed it but before its thread
        // loads.
        CommentDetailActivity c = openComment(t, r, () -> r.put("deleted", true));
        idleUntil(() -> "对不起，您访问的词条评论可能已被删除".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper a second, so a close posted with a delay after the toast runs
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(c.isFinishing());
    }

    @Test
    public void afterAFailedFirstLoadBackWorksAndPullingDownLoadsTheReply() throws Exception {
        Map<String, Object> t = topic("1", 0);
        Map<String, Object> r = reply(t, "1", "原评论");
        reply(r, "2", "楼中楼");
        Function<Backend.Req, Backend.Reply> real = backend.routes.get("/Topic/ReplyMore");
        // Counts down per call: calls 1 and 2 fail, and from call 3 on the real route answers. The
        // first open uses call 1, the reopened screen uses call 2 and the pull uses call 3.
        AtomicInteger failures = new AtomicInteger(2);
        try {
            // the server fails twice
            backend.routes.put("/Topic/ReplyMore", req -> failures.getAndDecrement() > 0 ? Backend.fail(1, "服务器繁忙") : real.apply(req));
            CommentDetailActivity c = openComment(t, r, () -> { });
            idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            // Back must still close the screen after a failed first load.
            c.findViewById(R.id.layout_comment_detail_back).performClick();
            assertTrue(c.isFinishing());

            // Cleared so that the wait below needs the second failure's own toast, not the first
            // one's.
            ShadowToast.reset();
            CommentDetailActivity again = Robolectric.buildActivity(CommentDetailActivity.class, c.getIntent()).setup().get();
            idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            swipe(again.findViewById(R.id.refresh_layout_comment_detail), 20, 400);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ListView lv = again.findViewById(R.id.lv_comment_detail_reply);
            idleUntil(() -> "原评论".contentEquals(((TextView) again.findViewById(R.id.tv_comment_detail_content)).getText()) && shows(lv, "楼中楼"));
        } finally {
            backend.routes.put("/Topic/ReplyMore", real);
        }
    }

    @Test
    public void aReplyWhoseListOfRepliesIsLeftOutOpensAndTakesAReply() throws Exception {
        logIn("2");
        Map<String, Object> t = topic("1", 0);
        Map<String, Object> r = reply(t, "1", "原评论");
        Function<Backend.Req, Backend.Reply> real = backend.routes.get("/Topic/ReplyMore");
        try {
            // a reply nobody has answered comes without its list
            backend.routes.put("/Topic/ReplyMore", req -> {
                // The list field is removed from the first item of the real answer before it
                // reaches the app.
                Backend.Reply reply = real.apply(req);
                ((Map<?, ?>) ((Object[]) reply.datas)[0]).remove("replyreplylist");
                return reply;
            });
            CommentDetailActivity c = openComment(t, r, () -> { });
            ListView lv = c.findViewById(R.id.lv_comment_detail_reply);
            idleUntil(() -> "原评论".contentEquals(((TextView) c.findViewById(R.id.tv_comment_detail_content)).getText()) && lv.getAdapter() != null);
            // The real route is back before the send, so requests from here on get normal answers.
            backend.routes.put("/Topic/ReplyMore", real);
            send(c, "赞同");
            // The sub-reply shows up in a list that started with none.
            idleUntil(() -> rows(lv).size() == 1);
            assertTrue(shows(rowAt(lv, 1), "王护士: 赞同"));
        } finally {
            backend.routes.put("/Topic/ReplyMore", real);
        }
    }

    @Test
    public void aPullWhileOnesDeleteIsOnItsWayTakesOffOnlyThatReply() throws Exception {
        logIn("2");
        Map<String, Object> t = topic("1", 0);
        Map<String, Object> r = reply(t, "1", "原评论");
        Map<String, Object> gone = reply(r, "1", "别人的");
        // Three sub-replies: 别人的 and 再一条 by user 1, and 我的 by user 2, the logged-in user.
        reply(r, "2", "我的");
        reply(r, "1", "再一条");
        CommentDetailActivity c = openComment(t, r, () -> { });
        ListView lv = c.findViewById(R.id.lv_comment_detail_reply);
        idleUntil(() -> lv.getAdapter() != null && rows(lv).size() == 3);
        // Position 2 counts the header, as rowAt does, so this is the user's own reply, 我的.
        TextView own = lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_comment_reply);
        ClickableSpan[] spans = ((Spanned) own.getText()).getSpans(0, own.length(), ClickableSpan.class);
        // its writer takes the first reply away; the user pulls the list and deletes their own before it comes back
        gone.put("deleted", true);
        // the pull's reply is handed to the main looper before the delete is tapped
        CountDownLatch delivered = new CountDownLatch(1);
        // The app's Volley queue, read from its field; the listener fires once a network
        // dispatcher has finished with a request, after its response is posted for delivery.
        RequestQueue queue = ReflectionHelpers.getField(MyApplication.getInstance(), "mRequestQueue");
        RequestQueue.RequestEventListener pulled = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED) delivered.countDown();
        };
        queue.addRequestEventListener(pulled);
        try {
            swipe(c.findViewById(R.id.refresh_layout_comment_detail), 20, 400);
            // The delete is tapped only once the pull's answer is waiting on the main looper, so
            // both are handled in the next idle.
            assertTrue(delivered.await(10, TimeUnit.SECONDS));
            spans[spans.length - 1].onClick(own);
            idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, rows(lv).size());
            // The pull drops 别人的, which was deleted on the server, and the delete drops 我的;
            // neither brings the other back, leaving only 再一条.
            assertEquals("再一条", rows(lv).get(0).getReplytext());
        } finally {
            // Removed so the listener does not stay on the shared queue for later tests.
            queue.removeRequestEventListener(pulled);
        }
    }
}
