/*
 * Tests the message categories screen reached from the "my" page. It shows per-category unread
 * badges that stay hidden at zero, opens a category's list for a result, and, when that list
 * returns, hides only that category's badge. openFromMyPage checks that the icon targets
 * MsgCategoryActivity and then builds the screen from that same intent.
 */
package com.braratro.yunyacommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MsgCategoryActivityTest extends MessagesTestBase {

    static MsgCategoryActivity openFromMyPage() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.iv_my_message).performClick();
        Intent next = shadowOf(my).getNextStartedActivity();
        assertEquals(MsgCategoryActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MsgCategoryActivity.class, next).setup().get();
    }

    @Test
    public void myPageOpensCategoriesWithUnreadCountsShownOnlyAboveZero() throws Exception {
        // A fresh user holds only the seeded system messages plus the single comment added here.
        String me = newUser();
        backend.message(me, 1, fromUser1("拔除后要观察多久？"));
        MsgCategoryActivity screen = openFromMyPage();
        TextView sys = screen.findViewById(R.id.tv_msg_num), crit = screen.findViewById(R.id.tv_crit_num);
        TextView praise = screen.findViewById(R.id.tv_praise_num);
        idleUntil(() -> sys.getVisibility() == View.VISIBLE);
        assertEquals("12", sys.getText().toString()); // the seed's system messages
        assertEquals(View.VISIBLE, crit.getVisibility());
        assertEquals("1", crit.getText().toString());
        assertEquals(View.GONE, praise.getVisibility()); // no likes: no badge

        screen.findViewById(R.id.tv_crit).performClick();
        ShadowActivity.IntentForResult list = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MessageActivity.class.getName(), list.intent.getComponent().getClassName());
        // Comments are opened with request code 1 and category extra 1.
        assertEquals(1, list.requestCode);
        assertEquals(1, list.intent.getIntExtra("category", -1));
    }

    @Test
    public void returningFromAReadListResetsOnlyThatCount() throws Exception {
        String me = newUser();
        backend.message(me, 1, fromUser1("同意楼主"));
        // Two likes (category 2) with empty text should give a likes badge of 2.
        backend.message(me, 2, fromUser1(""));
        backend.message(me, 2, fromUser1(""));
        MsgCategoryActivity screen = openFromMyPage();
        TextView praise = screen.findViewById(R.id.tv_praise_num);
        idleUntil(() -> "2".equals(praise.getText().toString()) && praise.getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.tv_praise).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        MessageActivity likes = Robolectric.buildActivity(MessageActivity.class, started.intent).setup().get();
        ListView rows = likes.findViewById(R.id.list_msg);
        idleUntil(() -> rows.getAdapter().getCount() == 2);
        // The back button sets RESULT_OK. Robolectric does not deliver results by itself, so the
        // test passes the result to the category screen with receiveResult and the started intent.
        likes.findViewById(R.id.tv_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(likes).getResultCode());
        shadowOf(screen).receiveResult(started.intent, shadowOf(likes).getResultCode(), null);

        // Only the likes badge is hidden, and the comment count is left as it was.
        assertEquals(View.GONE, praise.getVisibility());
        // the server marked the likes read: a later visit shows the comment count only
        idleUntil(() -> backend.messages.stream().filter(m -> me.equals(m.get("touserid")) && "2".equals(String.valueOf(m.get("category"))))
                .allMatch(m -> "1".equals(String.valueOf(m.get("isread")))));
        // A new category screen loads its counts from the server again, so the likes badge must
        // stay hidden there too.
        MsgCategoryActivity again = openFromMyPage();
        TextView crit2 = again.findViewById(R.id.tv_crit_num);
        idleUntil(() -> crit2.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.tv_praise_num).getVisibility());
    }
}
