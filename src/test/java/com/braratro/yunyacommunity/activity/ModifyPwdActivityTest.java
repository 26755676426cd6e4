/*
 * Tests changing the password from the settings screen. Each check is hit in turn by filling only
 * what the earlier checks need, and then a valid change must update the backend's stored MD5 and
 * the locally saved password. The account comes from AccountTestBase, and the login state is set
 * up by hand before the settings screen opens.
 */
package com.braratro.yunyacommunity.activity;

import android.view.View;
import android.widget.EditText;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.utils.Md5Lock;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class ModifyPwdActivityTest extends AccountTestBase {

    @Test
    public void changePasswordFromSettingsAfterItsChecks() throws Exception {
        Map<String, Object> user = newUser("old111");
        logIn(String.valueOf(user.get("id")));
        SPUtils.savePwd("old111"); // as the login screen leaves it
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_setting_pwd).performClick();
        // The change-password screen is built from the intent the settings row started.
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class, started(ModifyPwdActivity.class)).setup().get();
        View submit = modify.findViewById(R.id.tvBtn_modify_psw_submit);

        // The refusals come in this order: old password empty, new password empty, old password
        // wrong, and confirmation not matching.
        clickAfterPause(submit);
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.edt_old_pwd)).setText("bad000");
        clickAfterPause(submit);
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.edt_new_pwd)).setText("new222");
        ((EditText) modify.findViewById(R.id.edt_confirm_new_pwd)).setText("new223");
        clickAfterPause(submit);
        assertEquals("旧密码输入有误，请重输", ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.edt_old_pwd)).setText("old111");
        clickAfterPause(submit);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // After every refusal, the backend still stores the MD5 of the old password.
        assertEquals(Md5Lock.md5("old111"), user.get("pwd"));

        ((EditText) modify.findViewById(R.id.edt_confirm_new_pwd)).setText("new222");
        clickAfterPause(submit);
        // The screen finishes on success, which marks that the reply has been handled.
        idleUntil(modify::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Md5Lock.md5("new222"), user.get("pwd")); // what the login screen sends for it
        // The locally saved password becomes the new plain-text one, so later logins prefill it.
        assertEquals("new222", SPUtils.getPwd());
    }
}
