/*
 * Robolectric tests drive the login screen against the test backend. The first test signs a fresh
 * account in from the home screen's "my" tab, then checks the local store, the backend's token and
 * device-token maps, and the fields a new login screen prefills. The second test checks the
 * client-side empty-field refusals and the server's reply to a wrong password.
 */
package com.braratro.yunyacommunity.activity;

import android.widget.EditText;

import com.braratro.yunyacommunity.R;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LoginActivityTest extends AccountTestBase {

    @Test
    public void logInFromMyTabKeepsTheTokenRemembersAndSubmitsTheDeviceToken() throws Exception {
        Map<String, Object> user = newUser("pass123");
        String id = String.valueOf(user.get("id"));
        // Tapping the "my" tab is what starts LoginActivity here, and the login screen is then
        // built from the intent that started(LoginActivity.class) returns rather than from a bare
        // intent.
        CommunityActivity home = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        home.findViewById(R.id.tv_my_selected).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_mobile)).setText(String.valueOf(user.get("mobile")));
        ((EditText) login.findViewById(R.id.edt_login_psw)).setText("pass123");
        login.findViewById(R.id.tvBtn_login).performClick();
        // A successful login finishes the activity, so this condition means the reply has been
        // handled before the stored values are read.
        idleUntil(login::isFinishing);

        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(id, SPUtils.getId());
        // backend.tokens maps each issued token to a user id, so the saved token must be one the
        // server issued for this same user.
        assertEquals(id, backend.tokens.get(SPUtils.getToken()));
        assertEquals(user.get("nickname"), SPUtils.getNickname());
        // The device token reaches the backend in its own request after the login reply, so the
        // test waits for it rather than asserting it at once.
        idleUntil(() -> backend.deviceTokens.containsKey(id));

        // A new LoginActivity with no extras prefills both fields from the last successful login,
        // including the plain-text password.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(user.get("mobile"), ((EditText) again.findViewById(R.id.edt_login_mobile)).getText().toString());
        assertEquals("pass123", ((EditText) again.findViewById(R.id.edt_login_psw)).getText().toString());
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServersMessage() throws Exception {
        Map<String, Object> user = newUser("pass123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty the mobile check fires first, and the password check shows only
        // once a mobile is entered.
        login.findViewById(R.id.tvBtn_login).performClick();
        assertEquals("登录名不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.edt_login_mobile)).setText(String.valueOf(user.get("mobile")));
        login.findViewById(R.id.tvBtn_login).performClick();
        assertEquals("登录密码不能为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edt_login_psw)).setText("wrong1");
        login.findViewById(R.id.tvBtn_login).performClick();
        // The wrong password does reach the server, whose message is shown as the toast, while the
        // user stays logged out and the screen stays open.
        idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.isLogin());
        assertFalse(login.isFinishing());
    }
}
