package com.braratro.yunyacommunity.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.utils.Md5Lock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import backend.Account;

import static org.robolectric.Shadows.shadowOf;

/** For the account tests (issue 8): users of their own with fresh mobiles, and the steps several jobs share. */
public abstract class AccountTestBase extends AppTest {
    private static final AtomicLong MOBILES = new AtomicLong(System.nanoTime() % 50000000L);

    protected static String freshMobile() {
        return String.format("137%08d", MOBILES.incrementAndGet());
    }

    /** A user as registration leaves it (male doctor), with the given password; log in with logIn(id). */
    protected static Map<String, Object> newUser(String password) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", backend.newId());
        u.put("mobile", freshMobile());
        u.put("pwd", Md5Lock.md5(password));
        u.put("nickname", "用户" + u.get("id"));
        u.put("sex", 1);
        u.put("role", 0);
        u.put("rolename", "医生");
        u.put("workyears", 0);
        u.put("workyearsname", "1年以下");
        u.put("headphoto", "");
        u.put("motto", "");
        u.put("goldcoins", 0);
        synchronized (backend.users) {
            backend.users.add(u);
        }
        return u;
    }

    /** The code the backend sent to a mobile (its stand-in for the SMS), once the screen has said it was sent. */
    protected static String code(String mobile) throws InterruptedException {
        idleUntil(() -> Account.code(mobile) != null && "验证码已发送到，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        return Account.code(mobile);
    }

    /** Clicks a view guarded by CommonUtil.isFastClick as a user would after a pause (the test clock barely moves). */
    protected static void clickAfterPause(View view) throws Exception {
        Field last = CommonUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        view.performClick();
    }

    /** Waits for the app to start the given screen and returns its intent. */
    protected static Intent started(Class<? extends Activity> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the avatar view, chooses "from gallery" in the photo box and returns a picture to the screen. */
    protected static void pickPicture(Activity screen, View avatar) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        avatar.performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        box.findViewById(R.id.btn_select_img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/backend/files/avatar.png").getAbsoluteFile())));
    }
}
