package com.braratro.yunyacommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.application.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** For the materials and guides tests (issue 15): the steps their jobs share. */
public abstract class GuideTestBase extends AppTest {

    /** Builds the screen the given one started last, after checking which screen it is. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Idles until every request the app has queued has had its reply handled (for replies that change nothing seen). */
    protected static void idleUntilRepliesHandled() throws Exception {
        Field queue = MyApplication.class.getDeclaredField("mRequestQueue");
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        queue.setAccessible(true);
        current.setAccessible(true);
        Set<?> out = (Set<?>) current.get(queue.get(MyApplication.getInstance()));
        idleUntil(() -> {
            synchronized (out) {
                return out.isEmpty();
            }
        });
    }

    /**
     * Opens a screen while the server holds back its reply to the requests on the route that {@code held} picks, leaves
     * the screen once such a request is in, then lets the reply come and has the app handle it.
     */
    protected static void leaveBeforeReply(String route, Predicate<Backend.Req> held, Function<Backend.Req, Backend.Reply> reply,
                                           Supplier<ActivityController<?>> open) throws Exception {
        CountDownLatch asked = new CountDownLatch(1);
        CompletableFuture<Void> answer = new CompletableFuture<>();
        Function<Backend.Req, Backend.Reply> real = backend.routes.get(route);
        backend.routes.put(route, req -> {
            if (!held.test(req)) return real.apply(req);
            asked.countDown();
            answer.join();
            return reply.apply(req);
        });
        try {
            ActivityController<?> screen = open.get();
            idleUntil(() -> asked.getCount() == 0);
            screen.pause().stop().destroy();
            answer.complete(null);
            idleUntilRepliesHandled();
        } finally {
            answer.complete(null);
            backend.routes.put(route, real);
        }
    }

    /** Scrolls the list to its end and pulls it up with a finger. */
    protected static void pullUp(ListView list) throws Exception {
        list.setSelection(list.getAdapter().getCount() - 1);
        idleUntil(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    /** A user of the test's own (so its collections are its own), logged in. */
    protected static String newLoggedInUser() {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", backend.newId());
        u.put("mobile", "139" + u.get("id"));
        u.put("nickname", "用户" + u.get("id"));
        u.put("sex", 1);
        u.put("headphoto", "");
        synchronized (backend.users) {
            backend.users.add(u);
        }
        logIn((String) u.get("id"));
        return (String) u.get("id");
    }
}
