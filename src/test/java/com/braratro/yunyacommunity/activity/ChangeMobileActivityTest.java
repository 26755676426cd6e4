/*
 * Checks the change-of-mobile job from the settings screen. A number already registered is refused
 * when a code is asked for. A fresh number, with the code the backend sent, replaces the mobile
 * both in the backend's user record and in SPUtils.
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

public class ChangeMobileActivityTest extends AccountTestBase {

    @Test
    public void changeTheBoundMobileByCodeButNotToARegisteredOne() throws Exception {
        Map<String, Object> user = newUser("123456");
        logIn(String.valueOf(user.get("id")));
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_setting_mobile).performClick();
        // The tap only records the start intent, so the screen is built from it here.
        ChangeMobileActivity change = Robolectric.buildActivity(ChangeMobileActivity.class, started(ChangeMobileActivity.class)).setup().get();
        EditText mobile = change.findViewById(R.id.edt_change_mobile);

        mobile.setText("13800000002"); // seeded user 2's
        // clickAfterPause gets past the fast-click guard, which the second code request below
        // would otherwise hit.
        clickAfterPause(change.findViewById(R.id.tv_change_mobile_get_code));
        idleUntil(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));

        String fresh = freshMobile();
        mobile.setText(fresh);
        clickAfterPause(change.findViewById(R.id.tv_change_mobile_get_code));
        ((EditText) change.findViewById(R.id.edt_change_mobile_code)).setText(code(fresh));
        change.findViewById(R.id.tv_change_mobile_submit).performClick();
        idleUntil(change::isFinishing);
        assertEquals("手机号更换成功", ShadowToast.getTextOfLatestToast());
        // user is the same map that newUser added to the backend's users, so the backend's change
        // shows here.
        assertEquals(fresh, user.get("mobile"));
        assertEquals(fresh, SPUtils.getMobile());
    }
}
