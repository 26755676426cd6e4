/*
 * Tests two settings actions: logging out, which must end the session on the server and locally
 * and then open the login screen, and the about screen's name and version labels.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MySettingActivityTest extends AccountTestBase {

    @Test
    public void logOutEndsTheSessionAndOpensLogin() throws Exception {
        logIn(String.valueOf(newUser("123456").get("id")));
        String token = SPUtils.getToken();
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_btn_quit).performClick();
        // The quit button only opens a confirmation dialog; the session ends when its confirm
        // button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        Intent login = started(LoginActivity.class);
        // The login screen must get fromActivity set to LoginActivity.FROM_MY; a missing extra
        // would read as 0.
        assertEquals(LoginActivity.FROM_MY, login.getIntExtra("fromActivity", 0));
        // Logging out must also remove the token from the backend's token map, not only from the
        // device.
        assertFalse(backend.tokens.containsKey(token));
        assertFalse(SPUtils.isLogin()); // the feed's requests go without a token now
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() throws Exception {
        logIn(String.valueOf(newUser("123456").get("id")));
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_setting_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(AboutActivity.class)).setup().get();
        // The expected version comes from the package manager, so the assertion follows whatever
        // version the build carries.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tv_about_app_name)).getText().toString());
        assertEquals("版本 " + version, ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
    }
}
