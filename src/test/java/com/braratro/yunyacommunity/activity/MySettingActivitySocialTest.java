/*
 * Tests the settings screen opened from the settings icon on my page. It checks the name and role
 * in the header, the measured cache size and clearing it, sharing through the invite dialog, and
 * that each entry row starts its own screen.
 */
package com.braratro.yunyacommunity.activity;

import android.app.Activity;
import android.app.Dialog;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.braratro.yunyacommunity.activity.SocialFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings (issue 12): the profile summary, the cache, inviting friends and the entries to other screens. */
public class MySettingActivitySocialTest extends AppTest {

    @Test
    public void settingsShowMyProfileAndCacheClearTheCacheInviteFriendsAndOpenTheEntries() throws Exception {
        // The role shown on the settings screen is read from locally saved preferences, so it is
        // saved before the screen is built.
        logIn(String.valueOf(newUser(backend, "设置的人").get("id")));
        SPUtils.saveRolename("医生");
        MyActivity my = myPage().get();
        tap(my.findViewById(R.id.iv_my_setting));
        // The 51200-byte file is written after the tap but before next builds the settings screen,
        // so the screen measures it: 51200 / 1024 = 50, shown as "50.00K".
        Files.write(new File(my.getCacheDir(), "pictures.tmp").toPath(), new byte[51200]);
        MySettingActivity settings = next(my, MySettingActivity.class);
        assertTrue(shows(settings.findViewById(R.id.tv_name), "设置的人") && shows(settings.findViewById(R.id.tv_my_setting_job), "医生"));
        assertTrue(shows(settings.findViewById(R.id.tv_my_setting_cache), "50.00K"));

        settings.findViewById(R.id.layout_my_setting_clean).performClick();
        assertEquals("缓存清理完毕", ShadowToast.getTextOfLatestToast());
        // Clearing must delete the files themselves, leaving an empty cache directory, and the
        // size label drops to "0K".
        assertEquals(0, settings.getCacheDir().listFiles().length);
        assertTrue(shows(settings.findViewById(R.id.tv_my_setting_cache), "0K"));

        settings.findViewById(R.id.tv_setting_friend).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        invite.findViewById(R.id.btn_invite_wechat).performClick();
        // The share result arrives asynchronously, so the test polls for its toast before checking
        // that the dialog has closed.
        idleUntil(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(invite.isShowing());

        // entries and screens are parallel: entries[i] must start screens.get(i), so both keep the
        // same order and length.
        int[] entries = {R.id.layout_my_setting_info, R.id.tv_setting_mobile, R.id.tv_setting_pwd, R.id.tv_setting_msg, R.id.tv_setting_suggest};
        List<Class<? extends Activity>> screens = Arrays.asList(PersonalInfoActivity.class, ChangeMobileActivity.class, ModifyPwdActivity.class, MsgSettingActivity.class, FeedBackActivity.class);
        for (int i = 0; i < entries.length; i++) {
            settings.findViewById(entries[i]).performClick();
            started(settings, screens.get(i));
        }
    }
}
