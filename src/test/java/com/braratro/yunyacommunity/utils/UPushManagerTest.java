/*
 * Tests the push path from message to screen. The backend records each push it would send in
 * Messages.pushes; lastPush rebuilds the latest record as a UMessage, and PushAgent.deliver and
 * PushAgent.click hand that message to the app. registered() creates and logs in a user and waits
 * until the app's registration id has reached the backend, which lastPush then checks against the
 * push's device_tokens. The tests check the notification, the red dot on the "my" screen, where a
 * tap leads for each message type, and that the user's push switches hold back switched-off kinds.
 */
package com.braratro.yunyacommunity.utils;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.activity.CommunityActivity;
import com.braratro.yunyacommunity.activity.MessageActivity;
import com.braratro.yunyacommunity.activity.MessagesTestBase;
import com.braratro.yunyacommunity.activity.MyActivity;
import com.braratro.yunyacommunity.activity.TopicDetailActivity;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UPushManagerTest extends MessagesTestBase {

    /** The push the backend sent for the last message, as the push service hands it to the device. */
    @SuppressWarnings("unchecked")
    static UMessage lastPush(String deviceToken) {
        Map<String, Object> p = Messages.pushes.get(Messages.pushes.size() - 1);
        // A push addressed to any other device token fails here.
        assertEquals(deviceToken, p.get("device_tokens"));
        UMessage m = new UMessage();
        m.title = (String) p.get("title");
        m.text = (String) p.get("text");
        m.ticker = (String) p.get("ticker");
        // The extra map is read as String to String, the form UMessage.extra takes.
        m.extra.putAll((Map<String, String>) p.get("extra"));
        return m;
    }

    /** A new user, logged in, whose device token the app has submitted. */
    static String registered(Application app) throws Exception {
        String me = newUser();
        // The id must be non-empty and equal to the token stored for this user, so the app's
        // submit has completed.
        idleUntil(() -> !UmengRegistrar.getRegistrationId(app).isEmpty()
                && UmengRegistrar.getRegistrationId(app).equals(backend.deviceTokens.get(me)));
        return me;
    }

    @Test
    public void aReplyIsPushedShowsTheDotAndTheTapOpensTheTopic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = registered(app);
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        ImageView dot = my.findViewById(R.id.iv_my_message);
        // With no message yet the icon has no dot.
        assertEquals(R.mipmap.icon_message, shadowOf(dot.getDrawable()).getCreatedFromResId());

        int before = Messages.pushes.size();
        // Type 1, a reply, yields exactly one new push.
        backend.message(me, 1, fromUser1("我也遇到过"));
        assertEquals(before + 1, Messages.pushes.size());
        UMessage push = lastPush(backend.deviceTokens.get(me));
        PushAgent.deliver(app, push);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> shadowOf(nm).size() == 1);
        // The notification uses the app's own notification_view layout.
        assertEquals(R.layout.notification_view, shadowOf(nm).getAllNotifications().get(0).contentView.getLayoutId());
        idleUntil(() -> shadowOf(dot.getDrawable()).getCreatedFromResId() == R.mipmap.icon_message_with_red_dot);

        PushAgent.click(app, push);
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("101", topic.getStringExtra("topicId"));
        // After the tap the message-notice flag is off.
        assertTrue(!SPUtils.getMessageNotice());
    }

    @Test
    public void tapsRouteByTypeAndSwitchedOffKindsAreNotPushed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = registered(app);
        Robolectric.buildActivity(CommunityActivity.class).setup();

        // a system message opens the system messages
        backend.message(me, 0, java.util.Collections.singletonMap("messagetext", "今晚维护"));
        PushAgent.click(app, lastPush(backend.deviceTokens.get(me)));
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent messages = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(0, messages.getIntExtra("category", -1));

        // with the message list in front, a like push turns it to the likes
        MessageActivity open = Robolectric.buildActivity(MessageActivity.class, messages).setup().get();
        ListView list = open.findViewById(R.id.list_msg);
        // The system category first shows ten entries.
        idleUntil(() -> list.getAdapter().getCount() == 10);
        backend.message(me, 2, fromUser1(""));
        PushAgent.click(app, lastPush(backend.deviceTokens.get(me)));
        // The open list switches to the likes category: one entry, showing the liker and the
        // topic.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        idleUntil(() -> shows(list, "李医生") && shows(list, "种植体周围炎怎么处理"));

        // likes switched off: no push
        int before = Messages.pushes.size();
        @SuppressWarnings("unchecked")
        Map<String, Object> sw = (Map<String, Object>) backend.findUser(me).get("pushswitch");
        // Setting "Liked" to 0 in this user's pushswitch stops type 2 pushes, while type 1 replies
        // are still pushed.
        sw.put("Liked", 0);
        backend.message(me, 2, fromUser1(""));
        assertEquals(before, Messages.pushes.size());
        backend.message(me, 1, fromUser1("回复仍会推送"));
        assertEquals(before + 1, Messages.pushes.size());
    }
}
