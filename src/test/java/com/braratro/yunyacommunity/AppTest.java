package com.braratro.yunyacommunity;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the backend stand-in runs in-process on the port the app's settings name. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    /**
     * Re-arms the click guards that are static: ButterKnife's debounce flag (re-armed by a post to the main looper,
     * which a test that ended right after a click leaves unrun) and the app's one-second fast-click guard.
     */
    @Before
    public void resetClickGuards() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Field lastClick = CommonUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    /** The window is in touch mode, as after a user's first touch, whichever test ran before. */
    @Before
    public void startInTouchMode() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /**
     * Puts a seeded user in the logged-in state the login screen leaves (token known to the backend, profile in
     * SPUtils), for tests of jobs that start logged in. The login job itself is tested through its screen.
     */
    protected static Map<String, Object> logIn(String userId) {
        Map<String, Object> user = backend.findUser(userId);
        String token = "test-token-" + userId;
        backend.tokens.put(token, userId);
        SPUtils.saveId(userId);
        SPUtils.saveToken(token);
        SPUtils.saveMobile(String.valueOf(user.get("mobile")));
        SPUtils.saveNickname(String.valueOf(user.get("nickname")));
        SPUtils.saveSex(((Number) user.get("sex")).intValue());
        SPUtils.saveHeadphoto(String.valueOf(user.get("headphoto")));
        return user;
    }

    /**
     * Idles the main looper until the condition holds, while the app's requests are out; fails after 10 s. A condition
     * that throws (a view or row not there yet) counts as not holding; the last throw is reported at the time-out.
     */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException notYet) {
                if (System.currentTimeMillis() >= end) throw notYet;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Whether some visible text under the view contains the given text. */
    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
