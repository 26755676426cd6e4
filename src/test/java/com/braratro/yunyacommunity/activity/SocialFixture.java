package com.braratro.yunyacommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.braratro.yunyacommunity.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the social tests (issue 12) share: users and topics of their own in the backend, and steps between screens. */
class SocialFixture {

    /** A user of its own (so tests do not depend on each other's order), with the given nickname. */
    static Map<String, Object> newUser(Backend b, String nickname) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", b.newId());
        u.put("mobile", "136" + u.get("id"));
        u.put("nickname", nickname);
        u.put("sex", 2);
        u.put("role", 0);
        u.put("rolename", "医生");
        u.put("workyears", 1);
        u.put("workyearsname", "1-3年");
        u.put("headphoto", "");
        u.put("motto", "");
        u.put("goldcoins", "35");
        synchronized (b.users) {
            b.users.add(u);
        }
        return u;
    }

    private static final List<Map<String, Object>> TOPICS = new ArrayList<>();

    /** A topic posted by the user (old times, so the community feeds' heads stay the seed's); see removeTopics. */
    static Map<String, Object> newTopic(Backend b, Map<String, Object> user, String title, int day) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", b.newId());
        t.put("regid", user.get("id"));
        t.put("nickname", user.get("nickname"));
        t.put("title", title);
        t.put("topictext", title);
        t.put("areaname", "种植");
        t.put("category", 16);
        t.put("addtime", String.format("2020-01-%02d 09:00:00", day));
        t.put("updatetime", t.get("addtime"));
        synchronized (b.topics) {
            b.topics.add(t);
        }
        TOPICS.add(t);
        return t;
    }

    /** Takes the topics the test made out of the backend again, so other features' tests see the feeds they expect. */
    static void removeTopics(Backend b) {
        synchronized (b.topics) {
            b.topics.removeAll(TOPICS);
        }
        TOPICS.clear();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> user, String key) {
        return (List<Object>) user.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** Taps a view and lets the main looper run what the tap posted (ButterKnife re-arms its debounce so). */
    static void tap(View view) throws Exception {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the last screen of this class the app started (others it started, such as permission requests, are passed over). */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent found = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found = i;
        }
        assertNotNull(screen.getSimpleName() + " not started", found);
        return found;
    }

    /** That screen, built. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** My page, reached (logged in) from the home screen's bottom bar. */
    static ActivityController<MyActivity> myPage() {
        CommunityActivity home = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        home.findViewById(R.id.tv_my_selected).performClick();
        return Robolectric.buildActivity(MyActivity.class, started(home, MyActivity.class)).setup();
    }

    /** Taps the confirm button of the dialog shown last (CustomDialog). */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /** The row view the list's adapter gives for this position. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The view of a fragment of the activity that is an instance of the given class. */
    static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Makes the server answer this path with a failure until restored (the previous route is returned). */
    static Function<Backend.Req, Backend.Reply> down(Backend b, String path) {
        return b.routes.put(path, req -> Backend.fail(1, "服务器繁忙"));
    }
}
