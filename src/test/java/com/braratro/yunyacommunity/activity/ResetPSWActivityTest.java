/*
 * Resets a user's password from the login screen using the mobile and a sent code, then logs in
 * with the new password. newUser gives a fresh account whose password is old111. After the reset,
 * the app starts LoginActivity again with a success toast. Logging in with new222 must then save
 * that user's id and a token that the backend maps back to the same user.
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

public class ResetPSWActivityTest extends AccountTestBase {

    @Test
    public void resetByCodeFromLoginThenTheNewPasswordLogsIn() throws Exception {
        Map<String, Object> user = newUser("old111");
        String mobile = String.valueOf(user.get("mobile"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_toResetPsw).performClick();
        ResetPSWActivity reset = Robolectric.buildActivity(ResetPSWActivity.class, started(ResetPSWActivity.class)).setup().get();

        ((EditText) reset.findViewById(R.id.edt_reset_psw_mobile)).setText(mobile);
        // The code is requested before the code field is filled from code(mobile).
        clickAfterPause(reset.findViewById(R.id.tv_reset_psw_codeNum));
        ((EditText) reset.findViewById(R.id.edt_reset_psw_codeNum)).setText(code(mobile));
        ((EditText) reset.findViewById(R.id.edt_reset_new_psw)).setText("new222");
        reset.findViewById(R.id.tvBtn_reset_psw_next).performClick();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        assertEquals("密码修改成功，请重新登录!", ShadowToast.getTextOfLatestToast());

        ((EditText) again.findViewById(R.id.edt_login_mobile)).setText(mobile);
        ((EditText) again.findViewById(R.id.edt_login_psw)).setText("new222");
        again.findViewById(R.id.tvBtn_login).performClick();
        // Login finishes the screen only after the backend answers, so the test waits for that.
        idleUntil(again::isFinishing);
        assertEquals(user.get("id"), SPUtils.getId());
        assertEquals(user.get("id"), backend.tokens.get(SPUtils.getToken()));
    }
}
